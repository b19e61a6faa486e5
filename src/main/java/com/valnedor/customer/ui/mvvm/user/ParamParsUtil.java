/*
 * Wraps AESOperator for request and response payloads. encrypt and decrypt use the key and IV
 * stored in MMKV under AESKEY1 and AESKEY2, while the Src variants use fixed strings. The parse
 * methods decrypt first and then turn the JSON into an object with one shared Gson. The encrypt,
 * decrypt and parse methods give null on failure rather than throwing.
 */
package com.valnedor.customer.ui.mvvm.user;

import android.util.Log;

import com.google.gson.Gson;
import com.tencent.mmkv.MMKV;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ParamParsUtil<L> {
    protected static Logger logger = LoggerFactory.getLogger(ParamParsUtil.class);

    private static Gson gson = new Gson();
    private static ParamParsUtil instance;



    //解密
    public <L> L parse(String param, Class<L> l) {
        try {
            // A failed decrypt yields null, and Gson returns null for a null string, so bad input
            // ends as null. The decrypted text is logged at info level.
            String urlDecoder = AESOperator.decrypt(param, MMKV.defaultMMKV().decodeString("AESKEY1"), MMKV.defaultMMKV().decodeString("AESKEY2"));
            logger.info("================param:" + urlDecoder);


            return gson.fromJson(urlDecoder, l);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Same as parse, but the caller supplies the key and IV.
     */
    public <L> L parse(String param, Class<L> l, String aeskey1, String aeskey2) {
        try {
            String urlDecoder = AESOperator.decrypt(param, aeskey1, aeskey2);
            logger.info("================param:" + urlDecoder);
            return gson.fromJson(urlDecoder, l);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    //加密
    public static String encrypt(String param) {
        try {
            // If either MMKV value is missing or the key is not 16 chars, the result is null.
            // DelModelIml.router then turns that null into a NullPointerException.
            return AESOperator.Encrypt(param, MMKV.defaultMMKV().decodeString("AESKEY1"), MMKV.defaultMMKV().decodeString("AESKEY2"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String encryptSrc(String param) {
        try {
            // Fixed key and IV, so this works before anything is stored in MMKV.
            return AESOperator.Encrypt(param, "YOUR_AES_KEY_016", "YOUR_AES_IV_0016");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public static String decrypt(String param) {
        try {
            // Gives null when the stored keys are missing or do not match the ciphertext.
            return AESOperator.decrypt(param, MMKV.defaultMMKV().decodeString("AESKEY1"), MMKV.defaultMMKV().decodeString("AESKEY2"));
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("zphs","解密报错：");
        }
        return null;
    }

    public static String decryptSrc(String param) {
        try {
            return AESOperator.decrypt(param, "YOUR_AES_KEY_016", "YOUR_AES_IV_0016");
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("zphs","解密报错：");
        }
        return null;
    }

    public String ob2String(Object o) {
        // Unlike the other methods, this one does not catch exceptions.
        return gson.toJson(o);
    }
}
