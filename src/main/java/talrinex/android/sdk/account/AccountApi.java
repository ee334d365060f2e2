/*
 * Turns account actions (login, registration, nickname and password changes, sending and verifying
 * phone codes, resetting a password by phone) into parameter maps. Each map is wrapped in a
 * SignedPostPacket addressed by a UrlPaths base plus path and handed to execute. execute pairs the
 * packet with a JsonResponseParser for the expected response class (Account for login and
 * registration, BaseResult otherwise), keys the parser with the session's user name and session
 * id, and submits it through TaskRegistry. Every request reads the shared session field, so none
 * may be made after release() nulls it.
 */
package talrinex.android.sdk.account;

import talrinex.android.sdk.charge.BaseResult;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.Random;

public class AccountApi {
	/** {@hide} */
    talrinex.android.sdk.TalriNexSession sdk;
    /**
     * Creates the API for the given session.
     * 
     * @param session
     */
    public AccountApi(talrinex.android.sdk.TalriNexSession session){
        sdk = session;
    }

    /** {@hide} */
    public void release() {
        // The digest is recreated lazily by md5, but the session is not, so any request method
        // then throws NullPointerException when it reads the session.
        sdk = null;
        md5Digest = null;
    }

    /**
     * {@hide}
     * 
     * @param username
     * @param password
     * @param callback
     * @param taskId
     * 
     * @see JsonResponseParser.ResultListener
     */
    void login(String username, String password, JsonResponseParser.ResultListener callback,
            int taskId) {
        // Plain login is loginWithType with the type value fixed at "10".
        loginWithType(username, password, callback, taskId, "10");
    }

    /** {@hide} */
    void loginWithType(String username, String password,
            JsonResponseParser.ResultListener callback, int taskId, String type) {
        HashMap<String, String> content = new HashMap<String, String>();
        content.put(ParamKeys.TYPE, type);
        content.put(ParamKeys.ACCOUNT, username);
        content.put(ParamKeys.PWD, password);
        // FLAG_Z is only a marker: SignedPostPacket strips it before signing and, because it is
        // present, leaves out the "token" parameter.
        content.put(ParamKeys.FLAG_Z, "");
        SignedPostPacket packet = new SignedPostPacket(UrlPaths.AUTH_BASE
                + UrlPaths.LOGIN_PATH, content, sdk);
        execute(Account.class, sdk, callback, packet, taskId);
    }

    /** {@hide} */
    private void execute(Class<? extends ApiResponse> clazz,
            talrinex.android.sdk.TalriNexSession credential, JsonResponseParser.ResultListener callback, BasePacket packet,
            int taskId) {
        JsonResponseParser parser = new JsonResponseParser(callback, clazz);
        // The parser is keyed with the same user name and session id that SignedPostPacket hashes
        // into its encryption key and IV.
        parser.setCipherKeys(credential.getUserName(), credential.getSessionId());
        sendRequest(parser, packet, taskId);
    }

    /** {@hide} */
    void register(String username, String password, JsonResponseParser.ResultListener callback,
            int taskId) {
        HashMap<String, String> content = new HashMap<String, String>();
        content.put("username", username);
        content.put(ParamKeys.PASSWORD, password);
        content.put("channelid", sdk.getChannel());
        content.put(ParamKeys.FLAG_Z, "");
        SignedPostPacket packet = new SignedPostPacket(UrlPaths.ACCOUNT_BASE
                + UrlPaths.FASTREG_PATH, content, sdk);
        execute(Account.class, sdk, callback, packet, taskId);
    }

    /** {@hide} */
    void updateNickname(String nickname, JsonResponseParser.ResultListener callback, int taskId) {
        HashMap<String, String> content = new HashMap<String, String>();
        content.put(ParamKeys.TYPE, "4");
        content.put("nickname", nickname);
        // No FLAG_Z here, so the packet adds the session's user id as "token"; the same holds for
        // changePassword and verifyPhoneCode.
        SignedPostPacket packet = new SignedPostPacket(UrlPaths.PROFILE_BASE
                + UrlPaths.RESETINFO_PATH, content, sdk);
        execute(BaseResult.class, sdk, callback, packet, taskId);
    }

    /** {@hide} */
    void changePassword(String oldPassword, String newPassword,
            JsonResponseParser.ResultListener callback, int taskId) {
        HashMap<String, String> content = new HashMap<String, String>();
        content.put("oldpwd", oldPassword);
        content.put("newpwd", newPassword);
        SignedPostPacket packet = new SignedPostPacket(UrlPaths.PROFILE_BASE
                + UrlPaths.RESETPWD_PATH, content, sdk);
        execute(BaseResult.class, sdk, callback, packet, taskId);
    }

    /** {@hide} */
    void sendPhoneCode(String phone, int type, JsonResponseParser.ResultListener callback,
            int taskId) {
        HashMap<String, String> content = new HashMap<String, String>();
        content.put(ParamKeys.PHONE, phone);
        // The type is sent as its decimal string; ResetPwdPhoneStep passes 4.
        content.put(ParamKeys.TYPE, String.valueOf(type));
        content.put(ParamKeys.FLAG_Z, "");
        SignedPostPacket packet = new SignedPostPacket(UrlPaths.MISC_PATH
                + UrlPaths.SENDCODE_PATH, content, sdk);
        execute(BaseResult.class, sdk, callback, packet, taskId);
    }

    /** {@hide} */
    void verifyPhoneCode(String code, String phone, JsonResponseParser.ResultListener callback,
            int taskId) {
        HashMap<String, String> content = new HashMap<String, String>();
        content.put(ParamKeys.PHONE, phone);
        content.put("phonecode", code);
        SignedPostPacket packet = new SignedPostPacket(UrlPaths.PROFILE_BASE
                + UrlPaths.BIND_PATH + UrlPaths.PHONE_PATH, content, sdk);
        execute(BaseResult.class, sdk, callback, packet, taskId);
    }

    /** {@hide} */
    void resetPasswordByPhone(String phone, String phoneCode, String password,
            JsonResponseParser.ResultListener callback, int taskId) {
        HashMap<String, String> content = new HashMap<String, String>();
        content.put(ParamKeys.PHONE, phone);
        content.put("phonecode", phoneCode);
        content.put(ParamKeys.PWD, password);
        content.put(ParamKeys.FLAG_Z, "");
        SignedPostPacket packet = new SignedPostPacket(UrlPaths.ACCOUNT_BASE
                + UrlPaths.FINDPWD_PATH + UrlPaths.PHONE_PATH, content, sdk);
        execute(BaseResult.class, sdk, callback, packet, taskId);
    }

    /** {@hide} */
    int sendRequest(ResponseCallback callback, BasePacket request, int taskId) {
        // Returns whatever TaskRegistry.submitTask returns for the submission; the request methods
        // above ignore it.
        return TaskRegistry.submitTask(request, callback, taskId);
    }

    /** {@hide} */
    Account createGuestAccount() {
        Random random = new Random();
        Account account = new Account();
        account.username = " ";
        // base is a multiple of 100000 from 100000 to 900000, and the added value runs from 0 to
        // 99998, so the result always has six digits. For example, nextInt(9)=2 and
        // nextInt(99999)=4567 give 300000+4567 = "304567".
        int base = (random.nextInt(9) + 1) * 100000;
        account.pwdHash = String.valueOf(random.nextInt(99999) + base);
        return account;
    }


    /** {@hide} */
    private MessageDigest md5Digest;


    /** {@hide} */
    byte[] md5(String source) {
        byte[] result = null;
        try {
            // One digest instance is cached in the field and reused, and digest() resets it after
            // each call, so every hash starts fresh. Any failure is printed and null is returned.
            if (md5Digest == null) {
                md5Digest = MessageDigest.getInstance("MD5");
            }

            md5Digest.update(source.getBytes("utf-8"));
            result = md5Digest.digest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

}
