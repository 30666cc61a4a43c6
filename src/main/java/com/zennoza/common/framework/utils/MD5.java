/*
 * Computes the MD5 digest of a string's UTF-8 bytes and formats it as lowercase hex through a
 * nibble lookup table.
 */
package com.zennoza.common.framework.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 摘要工具
 */
public final class MD5 {

    private static final char[] HEX_DIGITS = "0123456789abcdef".toCharArray();

    private MD5() {
    }

    /**
     * 计算字符串(UTF-8)的 MD5 值
     * 
     * @param plainText
     * @return 32 位小写十六进制字符串，可用作文件名
     */
    public static String md5s(String plainText) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // A null plainText throws NullPointerException here.
            byte[] digest = md.digest(plainText.getBytes("UTF-8"));
            char[] hex = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The byte is sign-extended when shifted, so the mask keeps just the high nibble:
                // byte 0xA5 shifts to 0xFFFFFFFA, masks to 0xa and gives "a", then its low nibble
                // 5 gives "5".
                hex[i * 2] = HEX_DIGITS[(digest[i] >> 4) & 0x0f];
                hex[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0f];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException e) {
            // 每个 Java 平台都必须支持 MD5 与 UTF-8
            throw new IllegalStateException(e);
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }
}
