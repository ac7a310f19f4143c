/*
 * Stand-in for the game's native library (the engine that hosts com.pelvotia.lib). It implements
 * the two native methods that the Java side calls back, and only makes each call visible: it logs
 * the values it received through android.util.Log, tag "GameHost".
 */
#include <jni.h>
#include <stdio.h>

static void log_info(JNIEnv *env, const char *text) {
    jclass log = (*env)->FindClass(env, "android/util/Log");
    jmethodID info = (*env)->GetStaticMethodID(env, log, "i", "(Ljava/lang/String;Ljava/lang/String;)I");
    jstring tag = (*env)->NewStringUTF(env, "GameHost");
    jstring msg = (*env)->NewStringUTF(env, text);
    (*env)->CallStaticIntMethod(env, log, info, tag, msg);
}

JNIEXPORT void JNICALL
Java_com_pelvotia_lib_Connectivity_didConnectivityChange(JNIEnv *env, jclass cls, jboolean connected) {
    char text[64];
    snprintf(text, sizeof text, "didConnectivityChange connected=%s", connected ? "true" : "false");
    log_info(env, text);
}

JNIEXPORT void JNICALL
Java_com_pelvotia_lib_HttpDataTask_didNativeComlection(JNIEnv *env, jclass cls, jint taskId,
        jbyteArray data, jobject response, jobject error) {
    jint length = data ? (*env)->GetArrayLength(env, data) : -1;
    jint status = -1;
    if (response) {
        jclass responseClass = (*env)->GetObjectClass(env, response);
        jmethodID getStatusCode = (*env)->GetMethodID(env, responseClass, "getStatusCode", "()I");
        status = (*env)->CallIntMethod(env, response, getStatusCode);
    }
    char text[128];
    snprintf(text, sizeof text, "didNativeComlection task=%d length=%d status=%d error=%s",
             (int) taskId, (int) length, (int) status, error ? "yes" : "no");
    log_info(env, text);
}
