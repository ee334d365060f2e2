package talrinex.android.sdk;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

public class RsaSigner {

    public static final String SIGN_ALGORITHM = "SHA1WithRSA";

	/**
	 * Signs the content with a Base64-encoded PKCS8 private key.
	 *
	 * @return the Base64-encoded signature, or null on failure
	 */
    public static String sign(String content, String privateKey) {
        String sRet = null;
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PKCS8EncodedKeySpec priPKCS8 = new PKCS8EncodedKeySpec(Base64.decode(privateKey));
            PrivateKey priKey = keyFactory.generatePrivate(priPKCS8);
            Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initSign(priKey);
            signature.update(content.getBytes("utf-8"));
            byte[] signed = signature.sign();
            sRet = Base64.encode(signed);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return sRet;
    }

    /**
	 * Verifies a Base64-encoded signature with a Base64-encoded X.509 public key.
	 *
	 * @return true if the signature matches, false otherwise or on failure
	 */
    public static boolean verify(String content, String sign, String publicKey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            java.security.Signature signature = Signature.getInstance(SIGN_ALGORITHM);
            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));
            boolean bverify = signature.verify(Base64.decode(sign));
            return bverify;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
