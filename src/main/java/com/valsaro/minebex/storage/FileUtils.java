package com.valsaro.minebex.storage;

import android.content.Context;

import com.valsaro.minebex.utils.IoUtils;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Text documents that web pages keep in the app's private files (the JS bridge's readDoc,
 * writeDoc and deleteDoc).
 */
public class FileUtils {

    /**
     * The document's text, or null when it does not exist or cannot be read.
     */
    public static String read(Context context, String fileName) {
        try {
            FileInputStream in = context.openFileInput(fileName);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            IoUtils.copy(in, out);
            in.close();
            return out.toString("UTF-8");
        } catch (IOException e) {
            return null;
        }
    }

    /**
     * Replaces the document's text.
     */
    public static void write(Context context, String fileName, String content) {
        try {
            FileOutputStream out = context.openFileOutput(fileName, Context.MODE_PRIVATE);
            out.write(content.getBytes("UTF-8"));
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void deleteFile(Context context, String fileName) {
        context.deleteFile(fileName);
    }
}
