/*
 * Stand-in for the native back-code library that com.solmero.hcrzzyc.BackCodeLoader loads:
 * a() and b() return the level in the Java system property "backcode" (0 when unset).
 */
#include <jni.h>
#include <stdlib.h>

static jint level(JNIEnv *env) {
    jclass system = (*env)->FindClass(env, "java/lang/System");
    jmethodID getProperty = (*env)->GetStaticMethodID(env, system, "getProperty",
            "(Ljava/lang/String;)Ljava/lang/String;");
    jstring value = (*env)->CallStaticObjectMethod(env, system, getProperty,
            (*env)->NewStringUTF(env, "backcode"));
    if (value == NULL) {
        return 0;
    }
    const char *text = (*env)->GetStringUTFChars(env, value, NULL);
    jint result = atoi(text);
    (*env)->ReleaseStringUTFChars(env, value, text);
    return result;
}

JNIEXPORT jint JNICALL Java_com_solmero_hcrzzyc_BackCodeLoader_a(JNIEnv *env, jclass cls, jstring blank) {
    return level(env);
}

JNIEXPORT jint JNICALL Java_com_solmero_hcrzzyc_BackCodeLoader_b(JNIEnv *env, jclass cls) {
    return level(env);
}
