package com.valsaro.minebex.file;

import com.valsaro.base.hotfix.io.FileUtils;

import java.io.File;

/**
 * 文件工具: the file helpers of hotfix's FileUtils, with one more check.
 */
public class FileHelper extends FileUtils {

    /**
     * Whether fileName exists under dirPath.
     */
    public static boolean exists(String dirPath, String fileName) {
        return new File(dirPath, fileName).exists();
    }
}
