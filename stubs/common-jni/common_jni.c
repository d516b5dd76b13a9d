/*
 * Stand-in for the native library "common-jni" that com.valsaro.minebex.utils.SecurityUtils and
 * Consts load. The real library's values are not known here: it holds placeholder keys
 * (YOUR_...), and does its MD5 and DES work with them through OpenSSL's libcrypto, the same way
 * SecurityUtils' Java cross-check does (DES/ECB/PKCS5 padding on the key's first 8 bytes; MD5
 * of salt + text + salt for the long key).
 */
#include <jni.h>
#include <stdlib.h>
#include <string.h>
#include <openssl/des.h>
#include <openssl/evp.h>

#define DES_KEY "YOUR_DES_KEY"   /* Consts.jniValue1 */
#define MD5_SALT "YOUR_MD5_SALT" /* Consts.jniValue2 */

JNIEXPORT jstring JNICALL Java_com_valsaro_minebex_utils_Consts_stringFromJNI(JNIEnv *env, jclass cls, jint index) {
    char value[32];
    switch (index) {
    case 1: return (*env)->NewStringUTF(env, DES_KEY);
    case 2: return (*env)->NewStringUTF(env, MD5_SALT);
    default:
        snprintf(value, sizeof(value), "YOUR_JNI_VALUE_%d", (int) index);
        return (*env)->NewStringUTF(env, value);
    }
}

JNIEXPORT void JNICALL Java_com_valsaro_minebex_utils_SecurityUtils_nativeSetup(JNIEnv *env, jclass cls, jobject context) {
}

/* str.getBytes("utf-8"), as the Java side hashes it */
static jbyteArray utf8_bytes(JNIEnv *env, jstring str) {
    jclass string_class = (*env)->GetObjectClass(env, str);
    jmethodID get_bytes = (*env)->GetMethodID(env, string_class, "getBytes", "(Ljava/lang/String;)[B");
    return (jbyteArray) (*env)->CallObjectMethod(env, str, get_bytes, (*env)->NewStringUTF(env, "utf-8"));
}

JNIEXPORT jbyteArray JNICALL Java_com_valsaro_minebex_utils_SecurityUtils_nativeMD5(JNIEnv *env, jclass cls, jstring str, jboolean long_key) {
    jbyteArray text = utf8_bytes(env, str);
    if (text == NULL) return NULL;
    jsize len = (*env)->GetArrayLength(env, text);
    size_t salt_len = long_key ? strlen(MD5_SALT) : 0;
    unsigned char *buf = malloc(len + 2 * salt_len + 1);
    memcpy(buf, MD5_SALT, salt_len);
    (*env)->GetByteArrayRegion(env, text, 0, len, (jbyte *) (buf + salt_len));
    memcpy(buf + salt_len + len, MD5_SALT, salt_len);

    unsigned char digest[EVP_MAX_MD_SIZE];
    unsigned int digest_len = 0;
    int ok = EVP_Digest(buf, len + 2 * salt_len, digest, &digest_len, EVP_md5(), NULL);
    free(buf);
    if (!ok) return NULL;
    jbyteArray result = (*env)->NewByteArray(env, digest_len);
    (*env)->SetByteArrayRegion(env, result, 0, digest_len, (jbyte *) digest);
    return result;
}

static jbyteArray des_ecb(JNIEnv *env, jbyteArray data, int encrypt) {
    DES_cblock key;
    DES_key_schedule schedule;
    memcpy(key, DES_KEY, 8);
    DES_set_key_unchecked(&key, &schedule);

    jsize len = (*env)->GetArrayLength(env, data);
    if (!encrypt && (len == 0 || len % 8 != 0)) return NULL;
    jsize out_len = encrypt ? (len / 8 + 1) * 8 : len;
    unsigned char *in = malloc(out_len), *out = malloc(out_len);
    (*env)->GetByteArrayRegion(env, data, 0, len, (jbyte *) in);
    if (encrypt) memset(in + len, out_len - len, out_len - len); /* PKCS5 padding */
    for (jsize i = 0; i < out_len; i += 8) {
        DES_ecb_encrypt((const_DES_cblock *) (in + i), (DES_cblock *) (out + i), &schedule, encrypt ? DES_ENCRYPT : DES_DECRYPT);
    }
    if (!encrypt) {
        int pad = out[out_len - 1];
        if (pad < 1 || pad > 8) {
            free(in);
            free(out);
            return NULL;
        }
        out_len -= pad;
    }
    jbyteArray result = (*env)->NewByteArray(env, out_len);
    (*env)->SetByteArrayRegion(env, result, 0, out_len, (jbyte *) out);
    free(in);
    free(out);
    return result;
}

JNIEXPORT jbyteArray JNICALL Java_com_valsaro_minebex_utils_SecurityUtils_nativeDESEncrypt(JNIEnv *env, jclass cls, jbyteArray data) {
    return des_ecb(env, data, 1);
}

JNIEXPORT jbyteArray JNICALL Java_com_valsaro_minebex_utils_SecurityUtils_nativeDESDecrypt(JNIEnv *env, jclass cls, jbyteArray data) {
    return des_ecb(env, data, 0);
}
