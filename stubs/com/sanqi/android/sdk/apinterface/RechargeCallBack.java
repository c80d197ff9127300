// Stand-in for the 37wan SDK (no registry serves it): only what Wan37ApiEngine calls.
package com.sanqi.android.sdk.apinterface;

public interface RechargeCallBack {
	void rechargeSuccess(UserAccount msg);

	void rechargeFaile(String msg);

	void backKey(String msg);
}
