/*
 * Hashes bytes or a string with MD5 and returns 32 lowercase hex characters, or null if the digest
 * fails.
 */
package com.pelbeza.commons.tools;

import java.security.MessageDigest;

public class MD5 {

    public static String getMD5(String content) {
        // The string is encoded with the platform default charset before hashing.
        return getMD5(content.getBytes());
    }

    public static String getMD5(byte[] source) {
        String s = null;
        char[] hexDigits = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(source);
            byte[] digest = md.digest();
            char[] hex = new char[32];
            int k = 0;
            for (int i = 0; i < 16; i++) {
                byte b = digest[i];
                // The byte is sign-extended to int, so the mask keeps only the high nibble: 0xA5
                // gives 10 and then 5, written as "a5".
                hex[k++] = hexDigits[b >>> 4 & 0xf];
                hex[k++] = hexDigits[b & 0xf];
            }
            s = new String(hex);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return s;
    }
}
