/*
 * Hashing and DES helpers built on the common-jni native library. md5, desEncrypt and desDecrypt
 * take their results from native code. When LogUtils.logEnabled is set, each result is compared
 * with a Java computation that uses jniValue1 as the DES key and jniValue2 around the md5 input,
 * and the method shows a toast and throws if the two differ. md5Bytes and md5File hash with
 * MessageDigest alone.
 */
package com.valsaro.minebex.utils;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.SecretKey;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class SecurityUtils {

    static {
        System.loadLibrary("common-jni");     // load common-jni library
    }

    private static native void nativeSetup(Context context);
    private static native byte[] nativeMD5(String str, boolean longKey);

    private static native byte[] nativeDESEncrypt(byte[] data);
    private static native byte[] nativeDESDecrypt(byte[] data);

    public static void setup(Context context) {
        nativeSetup(context);
    }

    public static String md5(String str, boolean longKey) {
        String result = null;

        // Null or empty input returns null without reaching native code.
        if (!TextUtils.isEmpty(str)) {
            byte[] retBuf = nativeMD5(str, longKey);
            if (retBuf != null) {
                // Each byte becomes two uppercase hex characters, so a 16-byte digest gives 32
                // characters.
                String hex = toHex(retBuf);

                try {
                    // With logging on, the native digest must equal the Java MD5 of the same
                    // input, wrapped in jniValue2 when longKey is true. Otherwise a toast is shown
                    // and a RuntimeException reaches the caller.
                    if (LogUtils.logEnabled) {
                        String raw = md5WithPrefix(str, longKey);
                        if (!TextUtils.equals(hex, raw)) {
                            ToastUtils.showToast("md5 failed");
                            throw new RuntimeException("md5 failed");
                        }
                    }
                    result = hex;
                } catch (UnsupportedEncodingException uee) {
                    uee.printStackTrace();
                }
            }
        }
        return result;
    }

    public static String md5Bytes(byte[] content) {
        String result = null;

        if (content != null) {
            try {
                MessageDigest messageDigest = MessageDigest.getInstance("MD5");
                result = toHex(messageDigest.digest(content));

            } catch (NoSuchAlgorithmException e) {
                e.printStackTrace();
            }
        }
        return result;
    }

    public static String desEncrypt(String str) {
        String result = null;

        if (!TextUtils.isEmpty(str)) {
            try {
                byte[] buf = str.getBytes("utf-8");
                byte[] retBuf = nativeDESEncrypt(buf);
                if (retBuf != null) {
                    // Base64.DEFAULT wraps lines and ends with a newline. The Java path uses the
                    // same flag, so both strings share that format.
                    String encoded = new String(Base64.encode(retBuf, Base64.DEFAULT), "utf-8");
                    // This Java encryption runs whether or not logging is on. A checked exception
                    // from it goes to the last catch, which leaves result null even though the
                    // native call succeeded.
                    String rawString = desEncryptWithDefaultKey(str);

                    if (LogUtils.logEnabled) {
                        if (!TextUtils.equals(encoded, rawString)) {
                            ToastUtils.showToast("des encrypt failed");
                            throw new RuntimeException("des encrypt failed");
                        }
                    }
                    result = encoded;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (RuntimeException re) {
                throw re;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    public static String desDecrypt(String str) {
        String result = null;

        if (!TextUtils.isEmpty(str)) {
            try {
                // Expects Base64 text as desEncrypt produces it. Malformed input throws
                // IllegalArgumentException, which the RuntimeException catch rethrows.
                byte[] buf = Base64.decode(str, Base64.DEFAULT);
                byte[] retBuf = nativeDESDecrypt(buf);
                if (retBuf != null) {
                    String decrypted = new String(retBuf, "utf-8");

                    if (LogUtils.logEnabled) {
                        String rawString = desDecryptWithDefaultKey(str);
                        if (!TextUtils.equals(decrypted, rawString)) {
                            ToastUtils.showToast("des decrypt failed");
                            throw new RuntimeException("des decrypt failed");
                        }
                    }
                    result = decrypted;
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (RuntimeException re) {
                throw re;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return result;
    }

    //
    // internal helper functions
    //

    public static String toHex(byte[] bytes) {
        // Null gives null and an empty array gives an empty string. %02X prints a negative byte as
        // its unsigned value, so -1 becomes FF.
        if (bytes == null) {
            return null;
        } else {
            StringBuilder sb = new StringBuilder();

            for (byte temp : bytes) {
                sb.append(String.format("%02X", temp));
            }

            return sb.toString();
        }
    }

    private static String desEncryptWithKey(String str, String key) throws Exception{
        byte[] result = null;

        SecureRandom sr = new SecureRandom();
        // DESKeySpec uses the first 8 bytes of the key and throws InvalidKeyException when there
        // are fewer. getBytes uses the platform charset.
        DESKeySpec dks = new DESKeySpec(key.getBytes());
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(dks);
        // Only the algorithm is named, so mode and padding come from the provider's defaults. The
        // native output must use the same ones for the logged comparison to pass.
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.ENCRYPT_MODE, secretKey, sr);
        result = cipher.doFinal(str.getBytes());

        return (new String(Base64.encode(result, Base64.DEFAULT)));
    }

    private static String desEncryptWithDefaultKey(String str) throws Exception{

        return desEncryptWithKey(str, Consts.jniValue1);
    }

    private static String desDecryptWithKey(String str, String key) throws Exception {
        byte[] result = null;

        SecureRandom sr = new SecureRandom();
        byte[] keyBytes = key.getBytes();
        DESKeySpec dks = new DESKeySpec(keyBytes);
        SecretKeyFactory keyFactory = SecretKeyFactory.getInstance("DES");
        SecretKey secretKey = keyFactory.generateSecret(dks);
        Cipher cipher = Cipher.getInstance("DES");
        cipher.init(Cipher.DECRYPT_MODE, secretKey, sr);
        result = cipher.doFinal(Base64.decode(str, Base64.DEFAULT));

        // Decoded with the platform charset, while desDecrypt decodes the native result as UTF-8.
        return new String(result);
    }

    private static String desDecryptWithDefaultKey(String str) throws Exception {

        return desDecryptWithKey(str, Consts.jniValue1);
    }

    private static String md5WithPrefix(String str, boolean longKey)
            throws UnsupportedEncodingException {
        String result = null;

        try {
            String realStr;
            // With longKey, the input is wrapped in jniValue2 on both sides before hashing.
            // Without it, the plain UTF-8 bytes are hashed.
            if (longKey) {
                realStr = Consts.jniValue2 + str + Consts.jniValue2;
            } else {
                realStr = str;
            }

            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            result = toHex(messageDigest.digest(realStr.getBytes("utf-8")));
        } catch (NoSuchAlgorithmException e) {
        }

        return result;
    }

    protected static char[] hexChars = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    /**
     * Shared across calls and reset on each use, which is why md5File is synchronized.
     */
    protected static MessageDigest md5Digest = null;

    public static synchronized String md5File(File file) throws IOException {
        InputStream fis = null;
        try {

            fis = new FileInputStream(file);
            byte[] buffer = new byte[1024];

            if (md5Digest == null) {
                md5Digest = MessageDigest.getInstance("MD5");
            }
            md5Digest.reset();

            int numRead = 0;
            // Reads in 1024-byte chunks until read returns -1 at end of file. A zero-byte file
            // hashes as empty input.
            while ((numRead = fis.read(buffer)) > 0) {
                md5Digest.update(buffer, 0 , numRead);
            }

            // The stream is closed here on success and in the catch on failure. Any exception,
            // including a missing file, returns null instead of throwing.
            fis.close();
            byte[] bytes = md5Digest.digest();
            // Produces lowercase hex from hexChars, unlike toHex's uppercase, so comparing with
            // md5Bytes output needs a case-insensitive match.
            return toHexRange(bytes, 0, bytes.length);
        }catch (Exception e) {
            e.printStackTrace();
            IoUtils.closeQuietly(fis);
        }

        return  null;
    }

    private static String toHexRange(byte[] bytes, int startIndex, int len) {
        StringBuffer buff = new StringBuffer(len*2);

        int end = startIndex + len;
        for (int i = startIndex; i < end; i++) {
            appendHexByte(bytes[i], buff);
        }

        return buff.toString();
    }

    private static void appendHexByte(byte b, StringBuffer appendBuff) {
        // The high nibble picks the first character and the low nibble the second. For byte 0xA7,
        // (b & 0xf0) >> 4 is 10 and b & 0x0f is 7, giving "a7".
        char first = hexChars[(b & 0xf0) >> 4];
        char second = hexChars[b & 0x0f];
        appendBuff.append(first);
        appendBuff.append(second);
    }
}
