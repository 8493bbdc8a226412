/*
 * Stand-in for the native game (engine and game code), which is not part of this repository.
 * It implements exactly the native methods of ixdanor.Untangle.OpenGLView, decides nothing and
 * writes one line per call to standard error, so that a run shows what reached the game.
 */
#include <jni.h>
#include <stdio.h>

#define GAME_EVENT(name) \
    JNIEXPORT void JNICALL Java_ixdanor_Untangle_OpenGLView_Native##name(JNIEnv *env, jobject view) \
    { \
        fprintf(stderr, "game: " #name "\n"); \
    }

GAME_EVENT(SurfaceCreated)
GAME_EVENT(DrawFrame)
GAME_EVENT(Start)
GAME_EVENT(Restart)
GAME_EVENT(Resume)
GAME_EVENT(Pause)
GAME_EVENT(Stop)
GAME_EVENT(Destroy)
GAME_EVENT(BackPressed)

JNIEXPORT void JNICALL Java_ixdanor_Untangle_OpenGLView_NativeInit(JNIEnv *env, jobject view, jobject act, jint languageID)
{
    fprintf(stderr, "game: Init language %d\n", (int) languageID);
}

JNIEXPORT void JNICALL Java_ixdanor_Untangle_OpenGLView_NativeSurfaceChanged(JNIEnv *env, jobject view, jint width, jint height)
{
    fprintf(stderr, "game: SurfaceChanged %dx%d\n", (int) width, (int) height);
}

JNIEXPORT void JNICALL Java_ixdanor_Untangle_OpenGLView_NativeAdEvent(JNIEnv *env, jobject view, jint adID, jint eventID)
{
    fprintf(stderr, "game: AdEvent ad %d event %d\n", (int) adID, (int) eventID);
}

JNIEXPORT void JNICALL Java_ixdanor_Untangle_OpenGLView_NativeSaveState(JNIEnv *env, jobject view, jobject outState)
{
    fprintf(stderr, "game: SaveState\n");
}

JNIEXPORT void JNICALL Java_ixdanor_Untangle_OpenGLView_NativeBillingTransaction(JNIEnv *env, jobject view, jstring itemName, jint errorCode)
{
    const char *name = (*env)->GetStringUTFChars(env, itemName, NULL);
    fprintf(stderr, "game: BillingTransaction item %s error %d\n", name, (int) errorCode);
    (*env)->ReleaseStringUTFChars(env, itemName, name);
}
