/*
 * Holds app-wide constants: strings fetched by index from the common-jni native library,
 * directories under the app's folder on external storage, a map from tab names to tab indexes, and
 * an initialized flag.
 */
package com.valsaro.minebex.utils;

import android.os.Environment;

import java.io.File;
import java.util.HashMap;

public class Consts {

    public native static String stringFromJNI(int index);
    static {
        System.loadLibrary("common-jni");
    }

    public final static String jniValue1 = stringFromJNI(1);
    public final static String jniValue2 = stringFromJNI(2);
    public final static String jniValue3 = stringFromJNI(3);
    public final static String jniValue4 = stringFromJNI(4);
    public final static String jniValue5 = stringFromJNI(5);
    public static String wxAppId = "YOUR_WECHAT_APP_ID";
    public final static String jniValue10 = stringFromJNI(10);


    /**
     * Each path is built once at class load and ends with a separator, so file names can be
     * appended directly.
     */
    public static final String tmpDir = Environment.getExternalStorageDirectory() + "/Android/data/com.valsaro.minebex" + File.separator + "tmp" + File.separator;
    public static final String defaultTmpDir = Environment.getExternalStorageDirectory() + "/Android/data/com.valsaro.minebex" + File.separator + "default_tmp" + File.separator;
    public static final String defaultAdsTmpDir = Environment.getExternalStorageDirectory() + "/Android/data/com.valsaro.minebex" + File.separator + "default_ads_tmp" + File.separator;
    public static final String apkDir = Environment.getExternalStorageDirectory() + "/Android/data/com.valsaro.minebex" + File.separator + "apk" + File.separator;
    public static final String cameraDir = Environment.getExternalStorageDirectory() + "/Android/data/com.valsaro.minebex" + File.separator + "camera" + File.separator;

    /**
     * HashMap keeps the last put for each key, so tuan ends at 0 and discovery ends at 0.
     */
    public static HashMap<String, Integer> tabIndexMap = new HashMap<String, Integer>() {
        {
            put("home", 0);
            put("martshow", 0);
            put("tuan", 1);
            put("cart", 2);
            put("mine", 3);

            put("oversea", 1);
            put("tuan", 4);
            put("discovery", 4);
            put("tuan", 0);
            put("wego", 4);
            put("discovery", 0);
        }
    };

    public static boolean initialized = false;
}
