/*
 * Robolectric tests that drive Football the way the native side does: each calls a CallJava
 * static, runs the main looper with idle() so the posted message is handled, then checks toasts,
 * dialogs, logs, started activities or fields of the PayManager stub. The stub is a process-wide
 * singleton, so start() resets its account and paid flag before each test.
 */
package com.fentera.football.pps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import com.fentera.football.pps.api.OrderCheck;
import com.fentera.football.pps.api.Wan37ApiEngine;
import com.fentera.football.pps.call.CallJava;
import com.sanqi.android.sdk.apinterface.UserAccount;
import com.sanqi.android.sdk.ui.PayManager;

/** Football's own actions and the SDK jobs, called as the native game calls CallJava. */
@RunWith(RobolectricTestRunner.class)
public class FootballTest {
	private Football football;
	private final PayManager sdk = PayManager.getInstance();

	@Before
	public void start() {
		// setup() runs onCreate, which sets Football.getInstance() and mHandler, both needed by
		// CallJava.
		football = Robolectric.buildActivity(Football.class).setup().get();
		sdk.account = new UserAccount(42);
		sdk.paid = false;
	}

	static void idle() {
		// CallJava only posts to mHandler; nothing is handled until the main looper is idled here.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Joins the messages logged under tag, one per line, in logging order.
	 */
	static String logs(String tag) {
		StringBuilder text = new StringBuilder();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
			text.append(item.msg).append('\n');
		}
		return text.toString();
	}

	@Test
	public void startsAndLogsIn() {
		assertSame(football, Football.getInstance());
		CallJava.gameLogin();
		idle();
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		// With no account the stub backs out through backKey, which the engine shows as the
		// failure toast.
		sdk.account = null;
		CallJava.gameLogin();
		idle();
		assertEquals("登陆失败", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void switchAccountSignsInAgain() {
		UserAccount other = new UserAccount(7);
		sdk.account = other;
		// Logging out makes the engine log in again; the stub gives other a session, so a non-null
		// session proves that account was used.
		CallJava.gameLogout();
		idle();
		assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());
		assertNotNull(other.getSession());
	}

	@Test
	public void payPassesServerRoleAndMoney() {
		// Only the server s12, role striker and price 6 reach the SDK: the test expects the server
		// in both log lines, the price parsed to 6.0, and statistics sent before the recharge.
		// paid is false, so the stub answers with failure.
		CallJava.setSdkPayParms("token", "qihoo", "6", "gems", "item1", "ip", "s12", "striker", "uid", "10");
		idle();
		assertEquals("支付失败", ShadowToast.getTextOfLatestToast());
		assertTrue(logs("PayManager").contains("sendServerStatics s12\nrechargeByQuota s12 striker 6.0 s12"));
	}

	@Test
	public void userCenterGetsLogoutCallBack() {
		// Cleared first, so assertSame proves gotoUserCenter passed the engine's callback.
		sdk.logoutCallBack = null;
		CallJava.gotoUserCenter();
		idle();
		assertSame(Wan37ApiEngine.getInstance().mLogoutCallBack, sdk.logoutCallBack);
	}

	@Test
	public void exitFinishes() {
		CallJava.exitGame();
		idle();
		assertTrue(football.isFinishing());
	}

	@Test
	public void waitingShownThenHidden() {
		CallJava.showWaiting();
		idle();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof ProgressDialog && dialog.isShowing());
		CallJava.hideWaiting();
		idle();
		assertFalse(dialog.isShowing());
	}

	@Test
	public void restartStartsFootballAnew() {
		CallJava.restartGame();
		idle();
		assertEquals(Football.class.getName(), shadowOf(football).getNextStartedActivity().getComponent().getClassName());
		assertTrue(football.isFinishing());
	}

	@Test
	public void chatAndEventLogged() {
		CallJava.startChat("9", "lobby", "user1", "Kaka");
		CallJava.mobEvent("goal", "3");
		idle();
		// Two posts, then one idle: both are handled in posting order.
		assertEquals("startChat 9 lobby user1 Kaka\nmobEvent goal 3\n", logs("Football"));
	}

	@Test
	public void orderCheck() {
		OrderCheck orders = OrderCheck.getInstance();
		List<String> seen = new ArrayList<String>();
		// The test expects checkOredr to report b2, left after a1 was removed, and c3, which
		// checkAccount accepted as new, while b2 was refused as already saved.
		orders.init(football, seen::add);
		orders.saveOrder("a1");
		orders.saveOrder("b2");
		orders.delectOrder("a1");
		assertFalse(orders.checkAccount("b2"));
		assertTrue(orders.checkAccount("c3"));
		orders.checkOredr();
		assertEquals(Arrays.asList("b2", "c3"), seen);
	}
}
