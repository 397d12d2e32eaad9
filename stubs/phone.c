/*
 * Stand-in for the native library "phone", whose code is not in this project. The real library
 * hands ApiClient the server's address and firebase the phone id; this one reads both from
 * settings of this machine: PRIBEZO_SERVER (the stand-in server's address, with a trailing slash)
 * and PRIBEZO_PHONE.
 */
#include <jni.h>
#include <stdlib.h>

static jstring setting(JNIEnv *env, const char *name) {
    const char *value = getenv(name);
    return (*env)->NewStringUTF(env, value != NULL ? value : "");
}

JNIEXPORT jstring JNICALL Java_com_co_pribezo_ApiClient_retrofit(JNIEnv *env, jclass cls) {
    return setting(env, "PRIBEZO_SERVER");
}

JNIEXPORT jstring JNICALL Java_com_co_pribezo_ApiClient_retrofit1(JNIEnv *env, jclass cls) {
    return setting(env, "PRIBEZO_SERVER");
}

JNIEXPORT jstring JNICALL Java_com_co_pribezo_firebase_getPhoneNumber(JNIEnv *env, jobject self) {
    return setting(env, "PRIBEZO_PHONE");
}
