package com.valsaro.minebex.utils;

import android.util.Base64;

/**
 * 编解码
 */
public class CodecUtils {

    /**
     * Base64 text to bytes; line breaks in the text are skipped.
     */
    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
