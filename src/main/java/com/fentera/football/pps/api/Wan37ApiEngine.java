/*
 * Wraps the payment SDK's PayManager for a single Activity. init registers that Activity with the
 * app key, installs an empty logout callback and opens the user center. It must run before
 * onLogin, sendServer or onPay, since they use the stored Activity. On login success the user id,
 * timestamp and session go to native code through CallCpp; other login and payment outcomes appear
 * only as toasts and log lines.
 */
package com.fentera.football.pps.api;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.sanqi.android.sdk.apinterface.InitCallBack;
import com.sanqi.android.sdk.apinterface.LoginCallBack;
import com.sanqi.android.sdk.apinterface.LogoutCallBack;
import com.sanqi.android.sdk.apinterface.RechargeCallBack;
import com.sanqi.android.sdk.apinterface.UserAccount;
import com.sanqi.android.sdk.ui.PayManager;
import com.fentera.football.pps.call.CallCpp;

public class Wan37ApiEngine {

	public String TAG = "Wan37ApiEngine";

	public static Wan37ApiEngine getInstance() {
		if (mInstance == null) {
			mInstance = new Wan37ApiEngine();
		}
		return mInstance;
	}

	protected final String appkey = "YOUR_37WAN_APP_KEY";
	private Activity mActivity;
	public LogoutCallBack mLogoutCallBack;
	public static Wan37ApiEngine mInstance = null;

	public void init(Activity activity) {
		mActivity = activity;
		
		// Both init callbacks only log, so callers never learn whether initialisation worked.
		PayManager.getInstance().init(mActivity, appkey, new InitCallBack() {

			@Override
			public void initSuccess(String msg, String state) {
				Log.d(TAG, "初始化成功");

			}

			@Override
			public void initFaile(String msg) {
				Log.d(TAG, "初始化失败");

			}
		},
				true,
				2);

		// The same no-op listener is registered for logout and also passed to the user center.
		mLogoutCallBack = new LogoutCallBack() {

			@Override
			public void logoutCallBack() {
			}
		};


		// 注册退出回调接口
		PayManager.getInstance().setLogoutCallBackImp(mLogoutCallBack);
		PayManager.getInstance()
				.enterUserCenter(mActivity, mLogoutCallBack);
	}

	public void onLogin() {
		
		PayManager.getInstance().login(mActivity, new LoginCallBack() {

			@Override
			public void loginSuccess(UserAccount account) {
				int uid = account.getUserUid();// 获取用户id
				int time = account.getUnixTime();// 获取时间戳

				String token = account.getSession();// 获取token

				showMessage("登陆成功");
				
				// Uid and time are joined with a dash, so uid 42 and time 1000 give "42-1000",
				// which is sent with the session token.
				String wdjParam = uid+"-"+time;
				CallCpp.setWdjParam(wdjParam, token);
			}

			@Override
			public void loginFaile(String msg) {
				Log.v(TAG, msg);
				showMessage("登陆失败");
			}

			// Leaving the login screen with the back key is reported the same way as a failure.
			@Override
			public void backKey(String msg) {
				Log.v(TAG, msg);
				showMessage("登陆失败");
			}

		});

	}

	public void sendServer() {
		Log.d(TAG, "sendServerStatics--------------------");
		PayManager.getInstance().sendServerStatics(mActivity,dbc);
	}
	
	/**
	 * Sent by sendServer; stays "1" until setDbc replaces it.
	 */
	public String dbc = "1";
	public void setDbc(String mdbc){
		dbc = mdbc;
	}

	public void onPay(String serverName, String roleName, float money) {
		// customInfo is empty and the server name is reused as the extra field.
		String customInfo = "";
		String extra = serverName;
		PayManager.getInstance()
				.rechargeByQuota(mActivity, serverName, roleName, customInfo, extra,
						money, new RechargeCallBack() {

							@Override
							public void rechargeSuccess(UserAccount msg) {
								showMessage("支付成功");
							}

							@Override
							public void rechargeFaile(String msg) {
								Log.v(TAG, msg);
								showMessage("支付失败");
							}

							@Override
							public void backKey(String msg) {
								Log.v(TAG, msg);
								showMessage("支付失败");
							}
						});

	}


	private void showMessage(String msg) {
		Toast.makeText(mActivity, msg, Toast.LENGTH_LONG).show();
	}
}
