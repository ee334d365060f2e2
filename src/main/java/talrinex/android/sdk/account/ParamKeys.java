/*
 * Names of the request parameters shared by AccountApi and SignedPostPacket.
 */
package talrinex.android.sdk.account;

/** {@hide} */
public class ParamKeys {
    public static String TYPE = "type";
    public static final String USER = "user";
    public static final String PWD = "pwd";
    public static final String NAME = "name";
    public static final String ID = "id";
    public static final String NICK = "nick";
    public static final String CLIENT = "client";
    public static final String NEW = "new";
    public static final String PASSWORD = "password";
    public static final String PHONE = "phone";
    public static final String CODE = "code";
    public static final String MONEY = "money";
    public static final String CATEGORY = "category";
    public static final String CARD = "card";
    public static final String AMT = "amt";
    public static final String NO = "no";
    /**
     * APP followed by ID forms the "appid" field name that SignedPostPacket appends after the
     * encrypted params.
     */
    public static final String APP = "app";
    /**
     * Name of the signature field, appended last inside the string that gets encrypted.
     */
    public static final String SIGN = "sign";
    /**
     * A marker key rather than a sent field: SignedPostPacket removes it and, whenever it maps to
     * a non-null value, leaves out the "token" parameter.
     */
    public static final String FLAG_Z = "z";
    public static final String ACCOUNT = "account";
    public static final String CHANNEL = "channel";
    
    public static final String SECRET_SALT = "sxd55";
    
    public static final String COM_SUFFIX = ".com";
    public static final String CN_SUFFIX = ".cn";

}
