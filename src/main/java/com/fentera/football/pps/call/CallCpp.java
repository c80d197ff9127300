/*
 * Declares static native methods through which Java notifies the native game layer of download,
 * decompression, login, payment and account events. The native library that implements them must
 * be loaded before any of them is called.
 */
package com.fentera.football.pps.call;

public class CallCpp {

	private static final String TAG = "CallCpp";

	public static native void completeResourceUpdateFile();

	public static native void decompressZipCount();

	public static native void completeGameSoFile();

	public static native void downloadZipCount();

	public static native void completeClientUpdateFile();
	
	public static native void downloadPlayingZipCount();
	
	public static native void downloadPlayingUpdateFile();

	public static native void completePlayingUpdateFile();

	public static native void setAccessToken(String token);
	
	public static native void loginSuccess();
	
	public static native void payOk();

	public static native void switchAccount();

	
	public static native void setWdjParam(String token,String sessionId);
}
