package com.valsaro.minebex.utils;

import android.content.Context;

import java.io.File;

/**
 * 应用数据目录
 */
public class DirectoryUtils {

    /**
     * The directory name in the app's data directory (/data/data/<package>/name). It is not
     * created here.
     */
    public static File getDirectory(Context context, String name) {
        return new File(context.getFilesDir().getParentFile(), name);
    }
}
