/*
 * Keeps a list of order ids as one string in a private SharedPreferences file, under a single key,
 * with each id followed by "#". The singleton must get a Context and listener through init before
 * any other call, because the preferences and editor are only created there. saveOrder appends an
 * id, delectOrder rewrites the string without one id, and checkOredr passes every stored id to the
 * listener. checkAccount adds an id only when it is not already stored.
 */
package com.fentera.football.pps.api;

import android.content.Context;
import android.content.SharedPreferences;

public class OrderCheck {
	private final String spfName = "pps_order_xml";
	private final String mkey = "pps_order";
	private final String splitStr = "#";

	public static OrderCheck mInstance = null;
	private Context mContext;
	private SharedPreferences.Editor mEditor;
	private SharedPreferences msharedpf;
	
	private CheckListen mCheckListen = null;

	public static OrderCheck getInstance() {
		if (mInstance == null) {
			mInstance = new OrderCheck();
		}
		return mInstance;
	}

	public void init(Context context,CheckListen checklisten) {
		mContext = context;
		mCheckListen = checklisten;
		msharedpf = mContext.getSharedPreferences(spfName, Context.MODE_PRIVATE);
		mEditor = msharedpf.edit();
	}

	public void putInfoWithString(String value, String key) {
		mEditor.putString(key, value);
		mEditor.commit();
	}

	public String getInfoWithKey(String key) {
		return msharedpf.getString(key, null);
	}
	
	public void saveOrder(String orderid){
		// The first id starts the string and later ids are appended, so saving "a" then "b" stores
		// "a#" then "a#b#".
		String orders = getInfoWithKey(mkey);
		if(orders == null){
			orders = orderid+splitStr;
		}else{
			orders = orders+orderid+splitStr;
		}
		putInfoWithString(orders,mkey);
	}
	
	public void checkOredr(){
		String orders = getInfoWithKey(mkey);
		if(orders == null){
			return;
		}
		// split drops the trailing empty piece, so "a#b#" yields exactly two ids.
		String []orderList = orders.split(splitStr);
		if(orderList.length != 0){
			for(int i = 0;i<orderList.length;i++){
				String orderid = orderList[i];
				if(mCheckListen != null){
					mCheckListen.checkOrder(orderid);
				}
			}
		}
	}
	
	public void delectOrder(String orderid){
		String orders = getInfoWithKey(mkey);
		if(orders == null){
			return;
		}
		String []orderList = orders.split(splitStr);
		if(orderList.length != 0){
			String neworders = null;
			for(int i = 0;i<orderList.length;i++){
				String textorderid = orderList[i];
				// Every entry equal to orderid is left out, so duplicates of it are all removed.
				if(orderid.equals(textorderid) == false){
					if(neworders == null){
						neworders = textorderid+splitStr;
					}else{
						neworders = neworders+textorderid+splitStr;
					}
				}
			}
			putInfoWithString(neworders,mkey);
		}
	}
	
	public boolean checkAccount(String account){
		String orders = getInfoWithKey(mkey);
		if(orders == null){
			saveOrder(account);
		}else{
			String []orderList = orders.split(splitStr);
			if(orderList.length != 0){
				String neworders = null;
				for(int i = 0;i<orderList.length;i++){
					String textorderid = orderList[i];
					// A match returns false at once and leaves the stored string unchanged; with
					// no match the list is rebuilt, account is appended, and true is returned.
					if(account.equals(textorderid)){
						return false;
					}
					if(neworders == null){
						neworders = textorderid+splitStr;
					}else{
						neworders = neworders+textorderid+splitStr;
					}
				}
				neworders = neworders+account+splitStr;
				// neworders already holds the whole list, so it replaces the stored value
				putInfoWithString(neworders,mkey);
			}else{
				saveOrder(account);
			}
		}
		return true;
	}
	
	
	
}
