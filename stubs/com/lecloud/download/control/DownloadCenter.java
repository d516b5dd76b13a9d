// Stand-in for the LeCloud SDK's downloads (com.lecloud.download): answers from the folder
// <files dir>/lecloud/download, where a downloaded video is the file <vuid>.mp4.
package com.lecloud.download.control;

import android.content.Context;

import java.io.File;

public class DownloadCenter {
    private static DownloadCenter instance;

    private final File folder;

    private DownloadCenter(Context context) {
        folder = new File(context.getFilesDir(), "lecloud/download");
    }

    public static synchronized DownloadCenter getInstances(Context context) {
        if (instance == null) {
            instance = new DownloadCenter(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isDownloadCompleted(String vuid) {
        File file = new File(folder, vuid + ".mp4");
        return file.isFile() && file.length() > 0;
    }

    public String getDownloadFilePath(String vuid) {
        return new File(folder, vuid + ".mp4").getAbsolutePath();
    }
}
