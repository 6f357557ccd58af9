/*
 * Produces and checks RSA signatures over UTF-8 text, with keys and signatures passed as Base64
 * strings through the package's Base64 helper. sign and sign2 decode a PKCS#8 private key, sign
 * with SHA1WithRSA or MD5WithRSA respectively, and return the signature Base64-encoded. doCheck
 * decodes an X.509 public key and verifies a Base64 signature with SHA1WithRSA. No state is shared
 * between the methods, and any exception is logged and turned into null or false instead of being
 * thrown.
 */
package cn.mividor.android.qibao.paymentutils;

import android.util.Log;

import java.security.KeyFactory;
import java.security.PrivateKey;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.PKCS8EncodedKeySpec;
import java.security.spec.X509EncodedKeySpec;

/**
 * RSA的签名和检查签名是否有效类。
 */
public class Rsa {


    /**
     * 签名算法
     */
    public static final String SIGN_ALGORITHMS = "SHA1WithRSA";

    /**
     * Algorithm used only by sign2; doCheck never verifies with it.
     */
    public static final String SIGN_ALGORITHMS2 = "MD5WithRSA";


    /**
     * RSA签名（MD5WithRSA）
     *
     * @param content      待签名数据
     * @param privateKey   Base64编码的PKCS8私钥
     * @return 签名值，出错时为null
     */
    public static String sign2(String content, String privateKey) {
        AppHelper.logD(content);
        AppHelper.logD(content);
        try {
            // A key that is not valid Base64 or not PKCS#8 makes generatePrivate throw, which is
            // caught below so the method returns null.
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(
                    Base64.decode(privateKey));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey privateK = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS2);
            signature.initSign(privateK);
            // The UTF-8 bytes are what gets hashed, so a verifier must hash the same UTF-8 bytes;
            // a null content throws here and also ends as null.
            signature.update(content.getBytes("utf-8"));
            byte[] signed = signature.sign();
            return Base64.encode(signed);
        } catch (Exception e) {
            AppHelper.logE("RSA ERROR:", e);
        }
        return null;
    }

    /**
     * RSA签名（SHA1WithRSA）
     *
     * @param content      待签名数据
     * @param privateKey   Base64编码的PKCS8私钥
     * @return 签名值，出错时为null
     */
    public static String sign(String content, String privateKey) {
        AppHelper.logD(content);
        AppHelper.logD(content);
        try {
            PKCS8EncodedKeySpec pkcs8EncodedKeySpec = new PKCS8EncodedKeySpec(
                    Base64.decode(privateKey));
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            PrivateKey privateK = keyFactory.generatePrivate(pkcs8EncodedKeySpec);
            // Same steps as sign2, differing only in the SHA1WithRSA algorithm.
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initSign(privateK);
            signature.update(content.getBytes("utf-8"));
            byte[] signed = signature.sign();
            return Base64.encode(signed);
        } catch (Exception e) {
           AppHelper.logE("RSA ERROR:", e);
        }
        return null;
    }

    /**
     * RSA验签名检查
     *
     * @param content   待签名数据
     * @param sign      签名值
     * @param publicKey Base64编码的X509公钥
     * @return 布尔值
     */
    public static boolean doCheck(String content, String sign, String publicKey) {
        try {
            KeyFactory keyFactory = KeyFactory.getInstance("RSA");
            byte[] encodedKey = Base64.decode(publicKey);
            PublicKey pubKey = keyFactory.generatePublic(new X509EncodedKeySpec(encodedKey));
            // Verification is fixed to SHA1WithRSA, so with a matching key pair only a signature
            // from sign, not sign2, can return true.
            Signature signature = Signature.getInstance(SIGN_ALGORITHMS);
            signature.initVerify(pubKey);
            signature.update(content.getBytes("utf-8"));
            // A well-formed but non-matching signature gives false directly; input that makes any
            // step throw also ends as false through the catch.
            boolean bverify = signature.verify(Base64.decode(sign));
            Log.i("----->", "bverify is " + bverify);
            return bverify;
        } catch (Exception e) {
            AppHelper.logE("RSA ERROR:", e);
        }
        return false;
    }

}
