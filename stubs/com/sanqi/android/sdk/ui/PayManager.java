// Stand-in for the 37wan SDK (no registry serves it): only what Wan37ApiEngine calls. It signs in
// account (null: the player backs out) and answers every payment unpaid unless paid is set.
package com.sanqi.android.sdk.ui;

import android.app.Activity;
import android.util.Log;

import java.util.UUID;

import com.sanqi.android.sdk.apinterface.InitCallBack;
import com.sanqi.android.sdk.apinterface.LoginCallBack;
import com.sanqi.android.sdk.apinterface.LogoutCallBack;
import com.sanqi.android.sdk.apinterface.RechargeCallBack;
import com.sanqi.android.sdk.apinterface.UserAccount;

public class PayManager {
	private static final String TAG = "PayManager";
	private static PayManager mInstance;

	public UserAccount account = new UserAccount(10001);
	public boolean paid = false;
	public LogoutCallBack logoutCallBack;

	public static PayManager getInstance() {
		if (mInstance == null) {
			mInstance = new PayManager();
		}
		return mInstance;
	}

	public void init(Activity activity, String appkey, InitCallBack callBack, boolean landscape, int type) {
		callBack.initSuccess("init " + appkey, "1");
	}

	public void setLogoutCallBackImp(LogoutCallBack callBack) {
		logoutCallBack = callBack;
	}

	public void enterUserCenter(Activity activity, LogoutCallBack callBack) {
		logoutCallBack = callBack;
	}

	public void login(Activity activity, LoginCallBack callBack) {
		if (account == null) {
			callBack.backKey("login cancelled");
			return;
		}
		account.unixTime = (int) (System.currentTimeMillis() / 1000);
		account.session = UUID.randomUUID().toString();
		callBack.loginSuccess(account);
	}

	public void sendServerStatics(Activity activity, String dbc) {
		Log.d(TAG, "sendServerStatics " + dbc);
	}

	public void rechargeByQuota(Activity activity, String server, String role, String customInfo,
			String extra, float money, RechargeCallBack callBack) {
		Log.d(TAG, "rechargeByQuota " + server + " " + role + " " + money + " " + extra);
		if (paid) {
			callBack.rechargeSuccess(account);
		} else {
			callBack.rechargeFaile("unpaid");
		}
	}
}
