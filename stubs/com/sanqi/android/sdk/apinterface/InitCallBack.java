// Stand-in for the 37wan SDK (no registry serves it): only what Wan37ApiEngine calls.
package com.sanqi.android.sdk.apinterface;

public interface InitCallBack {
	void initSuccess(String msg, String state);

	void initFaile(String msg);
}
