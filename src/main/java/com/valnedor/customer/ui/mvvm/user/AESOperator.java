/*
 * Encrypts and decrypts text with AES in CBC mode with PKCS5 padding, carrying ciphertext as
 * Base64 strings. The static Encrypt and decrypt methods take the key and IV as strings on each
 * call. The instance encrypt and decrypt methods use the key and IV held in the two string fields
 * instead. Every call builds its own Cipher, so no cipher state is shared between calls.
 * encodeBytes is a separate helper that turns bytes into lowercase letters.
 */
package com.valnedor.customer.ui.mvvm.user;

import android.util.Log;

import com.blankj.utilcode.util.EncodeUtils;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class AESOperator {

    /**
     * Key and IV for the instance methods. AES accepts only 16, 24 or 32 key bytes, and CBC needs
     * exactly 16 IV bytes, counted from what getBytes() returns.
     */
    private String sKey = "YOUR_SECRET_KEY0";
    private String ivParameter = "YOUR_SECRET_IV00";
    private static AESOperator instance;

    private AESOperator() {
    }

    /**
     * Returns null rather than throwing when the key is null or not 16 chars long, but a null IV
     * or source still throws. The plaintext is encoded as UTF-8 before encryption, and the
     * ciphertext comes back as Base64 text.
     */
    public static String Encrypt(String sSrc, String sKey, String ivParameter) throws Exception {
        if (sKey == null) {
            return null;
        }
        if (sKey.length() != 16) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));
        return EncodeUtils.base64Encode2String(encrypted);
    }
    /**
     * Same key checks and cipher setup as the String overload, but it encrypts the given bytes
     * unchanged, with no charset step.
     */
    public static String Encrypt(byte[] sSrc, String sKey, String ivParameter) throws Exception {
        if (sKey == null) {
            return null;
        }
        if (sKey.length() != 16) {
            return null;
        }
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(sSrc);
        return EncodeUtils.base64Encode2String(encrypted);
    }

    /**
     * No length check here, so a key or IV of the wrong size surfaces as an exception from
     * cipher.init, which goes up to the caller.
     */
    public String encrypt(String sSrc) throws Exception {
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        byte[] raw = sKey.getBytes();
        SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
        IvParameterSpec iv = new IvParameterSpec(ivParameter.getBytes());
        cipher.init(Cipher.ENCRYPT_MODE, skeySpec, iv);
        byte[] encrypted = cipher.doFinal(sSrc.getBytes("utf-8"));

        return EncodeUtils.base64Encode2String(encrypted);

    }

    /**
     * Reverses encrypt by Base64-decoding the input, decrypting it and reading the result as
     * UTF-8. Any failure, such as bad Base64, a wrong key or bad padding, is caught and returned
     * as null.
     */
    public String decrypt(String sSrc) throws Exception {
        try {
            // The key is read as ASCII here but with the default charset when encrypting, so the
            // two sides give the same bytes only for ASCII keys.
            byte[] raw = sKey.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivs = new IvParameterSpec(ivParameter.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivs);
            byte[] encrypted1 = EncodeUtils.base64Decode(sSrc);
            byte[] original = cipher.doFinal(encrypted1);
            String originalString = new String(original, "utf-8");
            return originalString;
        } catch (Exception ex) {
            return null;
        }
    }
    /**
     * Static form of decrypt with the key and IV passed in. A null key or IV fails inside the try,
     * so it is logged and returned as null like any other error.
     */
    public static String decrypt(String sSrc, String Key, String KVector) throws Exception {
        try {
            byte[] raw = Key.getBytes("ASCII");
            SecretKeySpec skeySpec = new SecretKeySpec(raw, "AES");
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            IvParameterSpec ivs = new IvParameterSpec(KVector.getBytes());
            cipher.init(Cipher.DECRYPT_MODE, skeySpec, ivs);
            byte[] encrypted1 = EncodeUtils.base64Decode(sSrc);
            byte[] original = cipher.doFinal(encrypted1);
            String originalString = new String(original, "utf-8");
            return originalString;
        } catch (Exception ex) {
            Log.e("zphs","解密报错2：");
            return null;
        }
    }
    /**
     * 数组的每字节（8位）拆成高低两个4位
     * 先转换为有符号的int类型
     * 然后对15做&运算
     * 以及十进制 +97转化为a-p的字符
     */
    public static String encodeBytes(byte[] bytes) {
        int b;
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < bytes.length; i++) {
            //右移运算 相当于向右整移4位
            b = (bytes[i] >> 4 & 15) + 97;
            sb.append((char) b);
            b = (bytes[i] & 15) + 97;
            sb.append((char) b);
        }
        // The output is twice as long as the input, and an empty array gives an empty string.
        return sb.toString();
    }
}
