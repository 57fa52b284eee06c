/*
 * Stand-in for the native encryption library (libCyroZaNativeEncrypt.so) that
 * com.cyroza.utils.EncryptUtil loads. It does NOT encrypt: the real algorithm and key live only in
 * the shipped binary. nativeEncrypt gives a plain digest string of its argument and nativeAES the
 * argument's UTF-8 bytes, so the callers run on a build and test machine.
 */
#include <jni.h>
#include <stdio.h>
#include <string.h>

/* 64-bit FNV-1a over the UTF-8 bytes, as 16 lowercase hex digits. */
JNIEXPORT jstring JNICALL
Java_com_cyroza_utils_EncryptUtil_nativeEncrypt(JNIEnv *env, jclass clazz, jstring str)
{
    unsigned long long hash = 1469598103934665603ULL;
    char out[17];
    if (str != NULL) {
        const char *chars = (*env)->GetStringUTFChars(env, str, NULL);
        const unsigned char *p;
        for (p = (const unsigned char *) chars; *p; p++) {
            hash ^= *p;
            hash *= 1099511628211ULL;
        }
        (*env)->ReleaseStringUTFChars(env, str, chars);
    }
    snprintf(out, sizeof(out), "%016llx", hash);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jbyteArray JNICALL
Java_com_cyroza_utils_EncryptUtil_nativeAES(JNIEnv *env, jclass clazz, jstring str)
{
    jsize len = 0;
    jbyteArray out;
    const char *chars = NULL;
    if (str != NULL) {
        chars = (*env)->GetStringUTFChars(env, str, NULL);
        len = (jsize) strlen(chars);
    }
    out = (*env)->NewByteArray(env, len);
    if (chars != NULL) {
        (*env)->SetByteArrayRegion(env, out, 0, len, (const jbyte *) chars);
        (*env)->ReleaseStringUTFChars(env, str, chars);
    }
    return out;
}
