/*
 * Hosts the native game: loading the class loads the game library, onCreate publishes the instance
 * and a main-thread handler, and onAction turns each numbered message into a UI step or a job on
 * DownloadTask, ResTask, Wan37ApiEngine or PayManager. Messages may be sent from any thread but
 * are handled on the main thread, so dialogs, toasts and finish() always run there. DownloadTask
 * and ResTask reach the activity through getInstance(), so it must be created before they run.
 */
package com.fentera.football.pps;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.fentera.football.pps.api.Wan37ApiEngine;
import com.fentera.football.pps.call.CallJava;
import com.fentera.football.pps.download.DownloadTask;
import com.fentera.football.pps.res.ResTask;
import com.sanqi.android.sdk.ui.PayManager;

/**
 * The game's activity. Its view comes from the native game code; CallJava posts its actions to
 * mHandler.
 */
public class Football extends Activity {

	private static final String TAG = "Football";

	static {
		// Runs once when the class is first loaded, so the game library is in the process before
		// any Football is made.
		System.loadLibrary("game");
	}

	/**
	 * Last created activity; null until the first onCreate. DownloadTask and ResTask use it for
	 * system services and assets.
	 */
	private static Football mInstance = null;
	public Handler mHandler;
	public boolean m_bStartDownload = false;
	private ProgressDialog mWaiting;

	public static Football getInstance() {
		return mInstance;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInstance = this;
		// Bound to the main looper, so a message sent from a game or worker thread is handled on
		// the UI thread.
		mHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				onAction(msg.what, msg.getData());
			}
		};
		Wan37ApiEngine.getInstance().init(this);
	}

	/**
	 * what picks the action; data carries the string arguments, read only by the cases that need
	 * them. Numbers with no case, such as 9, 11, 14 or anything above 21, are ignored.
	 */
	private void onAction(int what, Bundle data) {
		Wan37ApiEngine engine = Wan37ApiEngine.getInstance();
		switch (what) {
		case 1:
			finish();
			break;
		case 2:
			// Made on first use and reused, so repeated show requests keep one dialog; case 3 does
			// nothing if none was ever made.
			if (mWaiting == null) {
				mWaiting = ProgressDialog.show(this, null, "请稍候...");
			}
			mWaiting.show();
			break;
		case 3:
			if (mWaiting != null) {
				mWaiting.dismiss();
			}
			break;
		case 4:
			showExitDialog("SD卡不可用，无法进行游戏");
			break;
		case 5:
			showExitDialog("存储空间不足，请清理后再进行游戏");
			break;
		case 6:
			ResTask.getInstance().startDeleteResFiles();
			break;
		case 7:
			ResTask.getInstance().countPackSize();
			break;
		case 8:
			ResTask.getInstance().decompressResToCard();
			break;
		case 10:
			m_bStartDownload = true;
			// Returns at once; the transfer runs on a worker thread and is polled through
			// DownloadTask.
			DownloadTask.getInstance().download(data.getString(CallJava.KEY_DOWNLOAD_URL));
			break;
		case 12:
			DownloadTask.getInstance().decompressZipFile(data.getString(CallJava.KEY_DECOMPRESS_ZIP_PATH));
			break;
		case 13:
			// Starts a fresh Football, then finishes this one; the new onCreate replaces
			// mInstance.
			startActivity(new Intent(this, Football.class));
			finish();
			break;
		case 15:
		case 18:
			// Both numbers start the same login through the engine.
			engine.onLogin();
			break;
		case 16:
			PayManager.getInstance().enterUserCenter(this, engine.mLogoutCallBack);
			break;
		case 17:
			// The dbc is stored on the engine before sendServer and onPay run. KEY_PRICE must hold
			// number text, since Float.parseFloat throws NumberFormatException otherwise; "6"
			// gives 6.0.
			String dbc = data.getString(CallJava.KEY_DBC);
			engine.setDbc(dbc);
			engine.sendServer();
			engine.onPay(dbc, data.getString(CallJava.KEY_USERNAME),
					Float.parseFloat(data.getString(CallJava.KEY_PRICE)));
			break;
		case 19:
			Log.d(TAG, "startChat " + data.getString(CallJava.KEY_ROOM_ID) + " "
					+ data.getString(CallJava.KEY_ROOM_NAME) + " " + data.getString(CallJava.KEY_USER_NAME)
					+ " " + data.getString(CallJava.KEY_NICK_NAME));
			break;
		case 20:
			Log.d(TAG, "mobEvent " + data.getString(CallJava.KEY_MOB_EVENTID) + " "
					+ data.getString(CallJava.KEY_MOB_EVENTVALUE));
			break;
		case 21:
			NetworkInfo info = ((ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE))
					.getActiveNetworkInfo();
			// No active network counts as not WiFi, so the warning shows then too.
			if (info == null || info.getType() != ConnectivityManager.TYPE_WIFI) {
				Toast.makeText(this, "当前不是WiFi网络，下载将使用移动数据流量", Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	private void showExitDialog(String message) {
		// Not cancelable, so back presses and outside taps do nothing; the button is the only way
		// out, and it finishes the activity.
		new AlertDialog.Builder(this).setTitle("提示").setMessage(message).setCancelable(false)
				.setPositiveButton("退出游戏", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						finish();
					}
				}).show();
	}
}
