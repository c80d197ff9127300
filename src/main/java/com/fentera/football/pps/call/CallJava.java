/*
 * Static bridge methods that forward requests to the main Football instance and to the
 * DownloadTask and ResTask singletons. Action methods build a Message with a fixed what code and
 * put any string or int arguments in a Bundle under the KEY_ constants. They then post it to
 * Football's mHandler, so the work runs later on that handler's thread and the call returns at
 * once. Query methods instead read state synchronously from DownloadTask, ResTask or Utils.
 * Football.getInstance() must return an instance with mHandler set before any posting method is
 * called.
 */
package com.fentera.football.pps.call;

import android.os.Bundle;
import android.os.Message;

import com.fentera.football.pps.Football;
import com.fentera.football.pps.download.DownloadTask;
import com.fentera.football.pps.res.ResTask;
import com.fentera.football.pps.utils.Utils;

public class CallJava {

	private final static String TAG = "CallJava";

	/**
	 * The handler reads arguments back under these keys. KEY_USER_NAME and KEY_USERNAME hold the
	 * same string, so they name the same Bundle slot.
	 */
	public static final String KEY_DOWNLOAD_URL = "key_download_url";
	public static final String KEY_DOWNLOAD_TYPE = "key_download_type";
	public static final String KEY_DECOMPRESS_ZIP_PATH = "decompress_zip_path";
	public static final String KEY_USER_NAME = "key_username";
	public static final String KEY_ROOM_ID = "key_roomid";
	public static final String KEY_ROOM_NAME = "key_roomname";
	public static final String KEY_USERNAME = "key_username";
	public static final String KEY_NICK_NAME = "key_nickname";

	public static final String KEY_TOKEN = "key_token";
	public static final String KEY_QIHOOID = "key_qihooid";
	public static final String KEY_PRICE = "key_price";
	public static final String KEY_ITEMNAME = "key_itemname";
	public static final String KEY_ITEMID = "key_itemid";
	public static final String KEY_IP = "key_ip";
	public static final String KEY_DBC = "key_dbc";
	public static final String KEY_UID = "key_uid";
	public static final String KEY_EXCHANGERATE = "key_exchangerate";

	public static final String KEY_MOB_EVENTID = "key_mob_eventid";
	public static final String KEY_MOB_EVENTVALUE = "key_mob_eventvalue";

	
	/**
	 * The event id and value both travel as strings, and the receiver must read them with the
	 * KEY_MOB_ keys.
	 */
	public static void mobEvent(String eventId,String value){
		Message msg = new Message();
		msg.what = 20;
		Bundle bundle = new Bundle();
		bundle.putString(KEY_MOB_EVENTID, eventId);
		bundle.putString(KEY_MOB_EVENTVALUE, value);
		msg.setData(bundle);
		Football.getInstance().mHandler.sendMessage(msg);
	}
	public static void startChat(String roomId, String roomName, String userName, String nickName) {
		Message msg = new Message();
		msg.what = 19;
		Bundle bundle = new Bundle();
		bundle.putString(KEY_ROOM_ID, roomId);
		bundle.putString(KEY_ROOM_NAME, roomName);
		bundle.putString(KEY_USER_NAME, userName);
		bundle.putString(KEY_NICK_NAME, nickName);
		msg.setData(bundle);
		Football.getInstance().mHandler.sendMessage(msg);
	}
	
	/**
	 * All ten payment parameters, price and exchange rate included, are passed as strings and
	 * bundled unchanged for the handler.
	 */
	public static void setSdkPayParms(String token,String qihooId,String price,
			String itemname,String itemid,String ip,
			String dbc,String username,String uid,String exchangerate){
		Message msg = new Message();
		msg.what = 17;
		Bundle bundle = new Bundle();
		bundle.putString(KEY_TOKEN, token);
		bundle.putString(KEY_QIHOOID, qihooId);
		bundle.putString(KEY_PRICE, price);
		bundle.putString(KEY_ITEMNAME, itemname);
		bundle.putString(KEY_ITEMID, itemid);
		bundle.putString(KEY_IP, ip);
		bundle.putString(KEY_DBC, dbc);
		bundle.putString(KEY_USERNAME, username);
		bundle.putString(KEY_UID, uid);
		bundle.putString(KEY_EXCHANGERATE, exchangerate);
		msg.setData(bundle);
		Football.getInstance().mHandler.sendMessage(msg);
	}
	
	/**
	 * Posts a bare message with no data, so only the what code tells the handler what to do.
	 */
	public static void gotoUserCenter() {
		Message msg = new Message();
		msg.what = 16;
		Football.getInstance().mHandler.sendMessage(msg);
	}

	/**
	 * Login and logout use separate codes and are posted without arguments.
	 */
	public static void gameLogin() {
		Message msg = new Message();
		msg.what = 15;
		Football.getInstance().mHandler.sendMessage(msg);
	}
	public static void gameLogout() {
		Message msg = new Message();
		msg.what = 18;
		Football.getInstance().mHandler.sendMessage(msg);
	}

	public static void exitGame() {
		Message msg = new Message();
		msg.what = 1;
		Football.getInstance().mHandler.sendMessage(msg);
	}

	/**
	 * Answers synchronously from Utils, using the Football instance as the context.
	 */
	public static String getDeviceUuid() {
		return Utils.getDeviceUuid(Football.getInstance());
	}

	public static void showWaiting() {
		Message msg = new Message();
		msg.what = 2;
		Football.getInstance().mHandler.sendMessage(msg);

	}

	public static void hideWaiting() {
		Message msg = new Message();
		msg.what = 3;
		Football.getInstance().mHandler.sendMessage(msg);
	}

	/**
	 * This check runs inline on the caller's thread, whereas the show methods below post to the
	 * handler.
	 */
	public static boolean checkSdCard() {
		return ResTask.getInstance().checkSdCard();
	}

	public static void showSdCardError() {
		Message msg = new Message();
		msg.what = 4;
		Football.getInstance().mHandler.sendMessage(msg);
	}

	public static boolean checkMemorySpace() {
		return ResTask.getInstance().checkSdCardFreeSize();
	}

	public static void showOutOfSpace() {
		Message msg = new Message();
		msg.what = 5;
		Football.getInstance().mHandler.sendMessage(msg);
	}

	public static void restartGame() {
		Message msg = new Message();
		msg.what = 13;
		Football.getInstance().mHandler.sendMessage(msg);
	}

	public static boolean checkConnectingToInternet() {
		return DownloadTask.getInstance().checkConnectingToInternet();
	}

	/**
	 * downloadType is stored with putInt, so the handler must read it with getInt under
	 * KEY_DOWNLOAD_TYPE.
	 */
	public static void download(String url, int downloadType) {
		Message msg = new Message();
		msg.what = 10;
		Bundle bundle = new Bundle();
		bundle.putString(KEY_DOWNLOAD_URL, url);
		bundle.putInt(KEY_DOWNLOAD_TYPE, downloadType);
		msg.setData(bundle);
		Football.getInstance().mHandler.sendMessage(msg);
	}

	/**
	 * Reports completion only once per download. When m_bStartDownload is set and DownloadTask
	 * reports done, the flag is cleared, so later calls return false until the flag is set again.
	 */
	public static boolean isDownloadComplete() {
		boolean bRet = false;
		if (Football.getInstance().m_bStartDownload) {
			if (DownloadTask.getInstance().isDownloadComplete()) {
				bRet = true;
				Football.getInstance().m_bStartDownload = false;
			}
		}
		return bRet;
	}

	/**
	 * Only the path is sent, and completion is polled later through isDecompressionComplete.
	 */
	public static void decompressZipFile(String path) {
		Message msg = new Message();
		msg.what = 12;
		Bundle bundle = new Bundle();
		bundle.putString(KEY_DECOMPRESS_ZIP_PATH, path);
		msg.setData(bundle);
		Football.getInstance().mHandler.sendMessage(msg);
	}

	public static boolean isDecompressionComplete() {
		return DownloadTask.getInstance().isDecompressionComplete();
	}

	public static boolean isDeleteFileComplete() {
		return DownloadTask.getInstance().isDeleteFileComplete();
	}

	/**
	 * Returns 0 without asking DownloadTask whenever m_bStartDownload is false, both before a
	 * download starts and after isDownloadComplete has cleared the flag.
	 */
	public static int getDownloadProgress() {
		int percent = 0;
		if (Football.getInstance().m_bStartDownload) {
			percent = DownloadTask.getInstance().getDownloadProgress();
		}
		return percent;
	}

	public static String getDownloadProgressWithString() {
		return DownloadTask.getInstance().getDownloadProgressWithString();
	}

	public static int getDecompressionProgress() {
		return DownloadTask.getInstance().getDecompressionProgress();
	}

	public static int getDownloadSpeed() {
		return DownloadTask.getInstance().getDownloadSpeed();
	}

	public static boolean isGameSoExsits() {
		return Utils.isGameSoExsits();
	}

	/**
	 * Starts the size check asynchronously; isCheckResSizeOk gives the outcome.
	 */
	public static void gotoCheckResSize() {
		Message msg = new Message();
		msg.what = 7;
		Football.getInstance().mHandler.sendMessage(msg);
	}

	public static boolean isCheckResSizeOk() {
		return ResTask.getInstance().isCountPackSizeOk();
	}

	public static void gotoDecompressResToCard() {
		Message msg = new Message();
		msg.what = 8;
		Football.getInstance().mHandler.sendMessage(msg);
	}

	public static int getDecompressResProgress() {
		return ResTask.getInstance().getDecompressResProgress();
	}

	/**
	 * Deletion progress can be followed by comparing getCurDeleteFileCount with getResFileCount.
	 */
	public static void startDeleteResFiles() {
		Message msg = new Message();
		msg.what = 6;
		Football.getInstance().mHandler.sendMessage(msg);
	}

	public static int getResFileCount() {
		return ResTask.getInstance().getResFileCount();
	}

	public static int getCurDeleteFileCount() {
		return ResTask.getInstance().getCurDeleteFileCount();
	}

	public static String getSdCardResRoot() {
		return DownloadTask.getInstance().getSdCardResRoot();
	}

	public static String getSdCardResUpdateRoot() {
		return DownloadTask.getInstance().getSdCardResUpdateRoot();
	}
	
	/**
	 * Posts a request with no payload, and the method returns nothing, so the caller gets no
	 * result from it.
	 */
	public static void checkNetWorkType(){
		Message msg = new Message();
		msg.what = 21;
		Football.getInstance().mHandler.sendMessage(msg);
	}
}
