package com.lanberix.huabar.utils;

import app.util2.Md5Util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as 32 lowercase hex characters.
 */
public class MD5Util {

    /** The MD5 of the string's bytes (platform charset), e.g. "" gives d41d8cd98f00b204e9800998ecf8427e. */
    public static String getMD5String(String s) {
        try {
            // A digest per call, so threads do not share its state.
            MessageDigest digest = MessageDigest.getInstance("MD5");
            return Md5Util.bufferToHex(digest.digest(s.getBytes()));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
