/*
 * Stand-in for the game's native library, libgame.so (the Cocos2d-x engine and the game), which
 * is not part of this project. It implements the native callbacks that the Java side calls, by
 * printing their arguments. The build compiles it with gcc into target/native/libgame.so.
 */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_welmelin_bbrr_ChannelLauncher_onFLProductReady(JNIEnv *env, jclass cls, jboolean successful)
{
	printf("native onFLProductReady(%s)\n", successful ? "true" : "false");
	fflush(stdout);
}

JNIEXPORT void JNICALL Java_com_welmelin_bbrr_TaiwanLauncher_onFLPay(JNIEnv *env, jclass cls, jboolean successful, jstring detail)
{
	const char *text = detail ? (*env)->GetStringUTFChars(env, detail, NULL) : NULL;
	printf("native onFLPay(%s, %s)\n", successful ? "true" : "false", text ? text : "null");
	fflush(stdout);
	if (text)
	{
		(*env)->ReleaseStringUTFChars(env, detail, text);
	}
}
