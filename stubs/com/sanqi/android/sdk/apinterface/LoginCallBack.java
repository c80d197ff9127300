// Stand-in for the 37wan SDK (no registry serves it): only what Wan37ApiEngine calls.
package com.sanqi.android.sdk.apinterface;

public interface LoginCallBack {
	void loginSuccess(UserAccount account);

	void loginFaile(String msg);

	void backKey(String msg);
}
