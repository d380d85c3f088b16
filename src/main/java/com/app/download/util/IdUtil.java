package com.app.download.util;

import com.elneren.app.util.DigestUtil;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Makes task ids.
 */
public class IdUtil {

    /**
     * The MD5 of a URL as 32 hex digits, so one URL always gives the same id.
     */
    public static String fromUrl(String url) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(url.getBytes(Charset.forName("UTF-8")));
            return DigestUtil.toHexString(md);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
