/*
 * Stand-in for the signRate native library that HttpInterceptor loads. The real library is not
 * in the tree; no server checks these values, so each function is a plain function of its input:
 * encode reverses the string (applying it twice gives the input back, as HttpInterceptor's stored
 * token expects), and both hashes are the FNV-1a hash of the string in hex.
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>

static jstring fnv1a(JNIEnv *env, jstring s)
{
    unsigned long long h = 1469598103934665603ULL;
    char out[17];

    if (s != NULL) {
        jsize n = (*env)->GetStringLength(env, s);
        const jchar *c = (*env)->GetStringChars(env, s, NULL);
        for (jsize i = 0; i < n; i++) {
            h ^= c[i];
            h *= 1099511628211ULL;
        }
        (*env)->ReleaseStringChars(env, s, c);
    }
    snprintf(out, sizeof out, "%016llx", h);
    return (*env)->NewStringUTF(env, out);
}

JNIEXPORT jstring JNICALL
Java_com_velvafen_mobile_library_http_HttpInterceptor_encode(JNIEnv *env, jclass cls, jstring s, jobject ctx)
{
    if (s == NULL) {
        return NULL;
    }
    jsize n = (*env)->GetStringLength(env, s);
    const jchar *c = (*env)->GetStringChars(env, s, NULL);
    jchar *r = malloc((n + 1) * sizeof(jchar));
    for (jsize i = 0; i < n; i++) {
        r[i] = c[n - 1 - i];
    }
    (*env)->ReleaseStringChars(env, s, c);
    jstring result = (*env)->NewString(env, r, n);
    free(r);
    return result;
}

JNIEXPORT jstring JNICALL
Java_com_velvafen_mobile_library_http_HttpInterceptor_getHash(JNIEnv *env, jclass cls, jstring s, jobject ctx)
{
    return fnv1a(env, s);
}

JNIEXPORT jstring JNICALL
Java_com_velvafen_mobile_library_http_HttpInterceptor_getRateLimitHashNew(JNIEnv *env, jclass cls, jstring s, jobject ctx)
{
    return fnv1a(env, s);
}
