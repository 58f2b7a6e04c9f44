package com.amazon.kindlejournallib.utils;

import com.amazon.ebook.util.log.Log;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Simple md5 hashing utility.
 */
public class HashUtil {

    private static final Log log = Log.vd(HashUtil.class.getSimpleName());

    /**
     * Calculates and returns the md5 hash for the given string.
     * 
     * @param inputString
     *            string to calculate hash for.
     * @return the md5 digest as 32 lowercase hex digits, or an empty string if input is null or MD5 is unavailable.
     */
    public static String md5(String inputString) {
        byte[] hmd5;
        if (inputString != null) {
            MessageDigest md;
            try {
                md = MessageDigest.getInstance("MD5");
                // getBytes() uses the platform default charset, so the digest depends on that
                // charset for non-ASCII input.
                hmd5 = md.digest(inputString.getBytes());
                StringBuffer hex = new StringBuffer();
                for (int i = 0; i < hmd5.length; i++) {
                    hex.append(Integer.toHexString((hmd5[i] & 0xff) | 0x100).substring(1));
                }
                return hex.toString();
            } catch (NoSuchAlgorithmException e) {
                log.error("No such algorithm exception while looking for MD5.", e);
            }
        }
        // Reached for null input and for a missing MD5 provider alike; both give "".
        return "";
    }
}
