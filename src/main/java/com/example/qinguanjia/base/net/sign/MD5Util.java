/*
 * Hashes a string's UTF-8 bytes with MD5 and returns the digest as 32 lowercase hex characters, or
 * an empty string if hashing throws.
 */
package com.example.qinguanjia.base.net.sign;

import java.security.MessageDigest;

/**
 * MD5加密
 */
public class MD5Util {

    /**
     * 对字符串(UTF-8)做MD5, 返回32位小写十六进制字符串
     */
    public static String EncodingMD5(String str) {
        try {
            MessageDigest md5 = MessageDigest.getInstance("MD5");
            byte[] bytes = md5.digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                // Masking turns the signed byte into 0–255; for example byte -1 gives "ff" instead
                // of "ffffffff".
                String hex = Integer.toHexString(b & 0xff);
                // Pads one-digit values, e.g. 0x0a becomes "0a", so each of the 16 bytes adds
                // exactly two characters.
                if (hex.length() == 1) {
                    sb.append("0");
                }
                sb.append(hex);
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception, including a null input, yields "" instead of propagating.
            return "";
        }
    }
}
