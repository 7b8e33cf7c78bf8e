package com.tencent.ysdk.shell;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string (UTF-8) as lowercase hex.
 */
public class Md5Utils {
    public static String getMd5(String s) {
        try {
            // A null s throws NullPointerException.
            byte[] digest = MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte x : digest) {
                // %02x keeps leading zeros, so the result is always 32 characters.
                hex.append(String.format("%02x", x));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java runtime has MD5.
            throw new IllegalStateException(e);
        }
    }
}
