/* Stand-in for the game's native library libgame.so: only the CallCpp natives that Java calls. */
#include <jni.h>
#include <stdio.h>

JNIEXPORT void JNICALL Java_com_fentera_football_pps_call_CallCpp_setWdjParam(JNIEnv *env, jclass cls,
		jstring token, jstring sessionId)
{
	const char *t = (*env)->GetStringUTFChars(env, token, NULL);
	const char *s = (*env)->GetStringUTFChars(env, sessionId, NULL);
	printf("libgame setWdjParam(%s, %s)\n", t, s);
	fflush(stdout);
	(*env)->ReleaseStringUTFChars(env, token, t);
	(*env)->ReleaseStringUTFChars(env, sessionId, s);
}
