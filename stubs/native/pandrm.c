/*
 * Stand-in for the native library "pandrm" that com.soldatec.android.drm.SoldatecDrmImpl loads.
 * It implements each jni* method plainly and holds no DRM: nothing is encrypted or decrypted, no
 * API token or data-store hash is given, the login answer is never decrypted (so no session is
 * ever opened), and the native code never calls back into Java (fp, gps, gpd, r, w).
 * The default CAS server URL is the system property or environment variable gallebex.cas.url,
 * else "".
 */
#include <jni.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>

#define PROPERTY_CAS_URL "gallebex.cas.url"

/* Returns System.getProperty(name), or NULL when unset or on any JNI failure. */
static jstring system_property(JNIEnv *env, const char *name)
{
	jclass system = (*env)->FindClass(env, "java/lang/System");
	jmethodID getProperty;
	jstring key, value;

	if (system == NULL) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	getProperty = (*env)->GetStaticMethodID(env, system, "getProperty", "(Ljava/lang/String;)Ljava/lang/String;");
	if (getProperty == NULL) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	key = (*env)->NewStringUTF(env, name);
	if (key == NULL)
		return NULL;
	value = (jstring) (*env)->CallStaticObjectMethod(env, system, getProperty, key);
	if ((*env)->ExceptionCheck(env)) {
		(*env)->ExceptionClear(env);
		return NULL;
	}
	return value;
}

JNIEXPORT jint JNICALL Java_com_soldatec_android_drm_SoldatecDrmImpl_jniInit(JNIEnv *env, jclass clazz,
		jobject drm, jstring vendor, jstring branding, jstring minOsVersion, jstring packageName,
		jstring deviceId, jbyteArray uid)
{
	return 0;
}

JNIEXPORT jstring JNICALL Java_com_soldatec_android_drm_SoldatecDrmImpl_jniTranslateErrorCode(JNIEnv *env, jclass clazz,
		jint errorCode)
{
	char text[64];

	switch (errorCode) {
	case 0:
		return (*env)->NewStringUTF(env, "No error");
	case -1:
		return (*env)->NewStringUTF(env, "Not decrypted");
	default:
		snprintf(text, sizeof text, "DRM error %d", (int) errorCode);
		return (*env)->NewStringUTF(env, text);
	}
}

JNIEXPORT jstring JNICALL Java_com_soldatec_android_drm_SoldatecDrmImpl_jniGetDefaultServerUrl(JNIEnv *env, jclass clazz)
{
	jstring url = system_property(env, PROPERTY_CAS_URL);
	const char *fromEnv;

	if (url != NULL)
		return url;
	fromEnv = getenv(PROPERTY_CAS_URL);
	return (*env)->NewStringUTF(env, fromEnv != NULL ? fromEnv : "");
}

JNIEXPORT jint JNICALL Java_com_soldatec_android_drm_SoldatecDrmImpl_jniDestroy(JNIEnv *env, jclass clazz)
{
	return 0;
}

JNIEXPORT jint JNICALL Java_com_soldatec_android_drm_SoldatecDrmImpl_jniDeinit(JNIEnv *env, jclass clazz)
{
	return 0;
}

JNIEXPORT jstring JNICALL Java_com_soldatec_android_drm_SoldatecDrmImpl_jniGetApiToken(JNIEnv *env, jclass clazz)
{
	return (*env)->NewStringUTF(env, "");
}

/* No data-store hash: the buffer is left as the caller made it (zeros). */
JNIEXPORT void JNICALL Java_com_soldatec_android_drm_SoldatecDrmImpl_jniGetDataStoreHash(JNIEnv *env, jclass clazz,
		jbyteArray buf)
{
}

/* No encryption: copies data into buf and returns its length, or -1 when buf is too small. */
JNIEXPORT jint JNICALL Java_com_soldatec_android_drm_SoldatecDrmImpl_jniEncrypt(JNIEnv *env, jclass clazz,
		jbyteArray key, jbyteArray data, jbyteArray buf)
{
	jsize len;
	jbyte *bytes;

	if (data == NULL || buf == NULL)
		return -1;
	len = (*env)->GetArrayLength(env, data);
	if ((*env)->GetArrayLength(env, buf) < len)
		return -1;
	bytes = (*env)->GetByteArrayElements(env, data, NULL);
	if (bytes == NULL)
		return -1;
	(*env)->SetByteArrayRegion(env, buf, 0, len, bytes);
	(*env)->ReleaseByteArrayElements(env, data, bytes, JNI_ABORT);
	return len;
}

JNIEXPORT jstring JNICALL Java_com_soldatec_android_drm_SoldatecDrmImpl_jniGetDrmVersion(JNIEnv *env, jclass clazz)
{
	return (*env)->NewStringUTF(env, "stand-in");
}

/* Never decrypts: -1 tells CasSessionClient.login that the answer was not decrypted. */
JNIEXPORT jint JNICALL Java_com_soldatec_android_drm_SoldatecDrmImpl_jniDecryptSession(JNIEnv *env, jclass clazz,
		jbyteArray data)
{
	return -1;
}
