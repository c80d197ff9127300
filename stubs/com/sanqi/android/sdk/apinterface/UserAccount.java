// Stand-in for the 37wan SDK (no registry serves it): only what Wan37ApiEngine calls.
package com.sanqi.android.sdk.apinterface;

public class UserAccount {
	public final int uid;
	public int unixTime;
	public String session;

	public UserAccount(int uid) {
		this.uid = uid;
	}

	public int getUserUid() {
		return uid;
	}

	public int getUnixTime() {
		return unixTime;
	}

	public String getSession() {
		return session;
	}
}
