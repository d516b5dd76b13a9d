package com.valsaro.minebex.utils;

import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class IoUtils {

    /**
     * Writes to a sibling temp file named with the current time, then renames it onto the target.
     * This keeps a partial copy from appearing under the target name. Both streams are closed
     * whether or not the copy succeeds; a failed copy's temp file is deleted.
     */
    public static void saveStreamToFile(InputStream input, File file) throws IOException {
        File tmpFile = new File(file.getAbsolutePath() + "_" + System.currentTimeMillis() + "_temp");
        OutputStream output = new FileOutputStream(tmpFile);

        boolean copied = false;
        try {
            copy(input, output);
            copied = true;
        } finally {
            closeQuietly(output);
            closeQuietly(input);
            if (!copied) {
                tmpFile.delete();
            }
        }

        tmpFile.renameTo(file);
    }

    public static boolean copy(InputStream is, OutputStream os) throws IOException {
        // Does not close the streams; the caller must close them
        byte[] buffer = new byte[12 * 1024]; // 12 Kb
        int bytesRead;
        // read returns -1 only at end of stream. Each pass writes exactly the bytes just read.
        while ((bytesRead = is.read(buffer, 0, buffer.length)) != -1) {
            os.write(buffer, 0, bytesRead);
        }
        os.flush();
        return true;
    }

    public static void closeQuietly(Closeable closeable) {
        try {
            if (closeable != null) {
                closeable.close();
            }
        } catch (Exception e) {
            // Ignore
        }
    }

}
