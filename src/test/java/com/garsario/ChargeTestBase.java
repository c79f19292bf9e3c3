/*
 * Shared setup for the charge tests. Before each test it clears the static state of LTCharge,
 * SmsUtil and LocalUtil, starts ChargeServer on the proxy port with its output captured, and gives
 * the phone a China Mobile SIM, an IMEI and an ANDROID_ID. Subclasses then launch
 * JoyChargeActivity, drive it with touches, and pump the main looper until results posted from
 * worker threads arrive. They check the server log, the shadow SMS manager and the coin ledger.
 * The server is stopped after each test and a new one is started before the next, so every test
 * begins with an empty ledger.
 */
package com.garsario;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.widget.TextView;

import com.garsario.channel.SmsUtil;
import com.garsario.charge.LTCharge;
import com.garsario.language.LocalUtil;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.lang.reflect.Field;
import java.net.Proxy;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowSmsManager;

import stubs.ChargeServer;

/** Starts the stand-in server and sets the phone up; launches JoyChargeActivity as a game does. */
@Config(shadows = ChargeTestBase.CountingSmsManager.class)
public abstract class ChargeTestBase {
	/** The phone's SMS manager, counting the texts that it is given to send. */
	@Implements(SmsManager.class)
	public static class CountingSmsManager extends ShadowSmsManager {
		/**
		 * The count is static, so it covers every SmsManager instance, and setUpPhoneAndServer
		 * resets it to zero for each test.
		 */
		static int sent;

		@Implementation
		@Override
		protected void sendTextMessage(String to, String from, String text, PendingIntent sentIntent,
				PendingIntent deliveryIntent) {
			sent++;
			// Calling the superclass keeps ShadowSmsManager's record of the message, which lastSms
			// reads.
			super.sendTextMessage(to, from, text, sentIntent, deliveryIntent);
		}
	}

	static final String UID = "a1b2c3d4e5f60718";
	static final String IMEI = "860000000000001";
	/**
	 * If the http.proxyPort property is missing, Integer.getInteger returns null and unboxing it
	 * throws. The tests therefore need -Dhttp.proxyPort to be set.
	 */
	static final int PORT = Integer.getInteger("http.proxyPort");

	HttpServer server;
	/**
	 * Holds every line that ChargeServer prints; log() decodes it so tests can search it for
	 * request URLs.
	 */
	final ByteArrayOutputStream serverLog = new ByteArrayOutputStream();
	Application app;
	TelephonyManager tm;
	JoyChargeActivity activity;

	@Before
	public void setUpPhoneAndServer() throws Exception {
		// These static fields would otherwise keep an earlier test's charge state, SMS helper and
		// cached resources for the next test in the same JVM.
		for (Object[] f : new Object[][] { { LTCharge.class, "ltCharge" }, { SmsUtil.class, "su" },
				{ LocalUtil.class, "mResource" } }) {
			Field field = ((Class<?>) f[0]).getDeclaredField((String) f[1]);
			field.setAccessible(true);
			field.set(null, null);
		}
		LTCharge.hasPay = false;
		CountingSmsManager.sent = 0;
		// The PrintStream flushes on each println and writes UTF-8, so log() sees each request
		// line as soon as it is printed and the Chinese text decodes correctly.
		server = ChargeServer.start(PORT, new PrintStream(serverLog, true, "UTF-8"));
		app = RuntimeEnvironment.getApplication();
		tm = app.getSystemService(TelephonyManager.class);
		// 46000 is in Utils' China Mobile list, so the screen tests start on the China Mobile SMS
		// flow unless they change the operator.
		shadowOf(tm).setSimOperator("46000");
		shadowOf(tm).setDeviceId(IMEI);
		Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, UID);
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	/** Launches the activity and waits until the SMS screen shows its tip. */
	void launch() throws Exception {
		start();
		waitFor(() -> text(R.id.sms_charge_desc).length() > 0);
	}

	/**
	 * Runs the activity's lifecycle up to resumed without waiting for anything. Callers that need
	 * the tip use launch; callers that expect no tip wait on the log instead.
	 */
	void start() {
		activity = Robolectric.buildActivity(JoyChargeActivity.class,
				new Intent(app, JoyChargeActivity.class)).setup().get();
	}

	LTCharge charge() {
		return LTCharge.Instance();
	}

	String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/**
	 * A bare ACTION_UP at (0,0) is sent to the view, and idle then runs whatever the view's
	 * handling posted to the main looper.
	 */
	void touch(int id) {
		activity.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Runs the main looper until the condition holds, as worker threads post to it. */
	static void waitFor(BooleanSupplier condition) throws InterruptedException {
		// The loop tries at most 1000 rounds of 10 ms, about ten seconds in all, and drains the
		// main looper in each round. The final assertTrue fails the test if the condition never
		// became true.
		for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
			Thread.sleep(10);
			idle();
		}
		assertTrue(condition.getAsBoolean());
	}

	String log() {
		return new String(serverLog.toByteArray(), StandardCharsets.UTF_8);
	}

	void waitForLog(String part) throws InterruptedException {
		waitFor(() -> log().contains(part));
	}

	ShadowSmsManager.TextSmsParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
	}

	/** The phone's sent report for the last SMS: its PendingIntent's broadcast with that result. */
	void reportSent(int resultCode) {
		// The saved intent is the one the app wrapped in its sent PendingIntent. Broadcasting it
		// as an ordered broadcast with resultCode reproduces the phone's report, for example
		// Activity.RESULT_OK for success or SmsManager.RESULT_ERROR_GENERIC_FAILURE for a failure.
		Intent sent = shadowOf(lastSms().getSentIntent()).getSavedIntent();
		app.sendOrderedBroadcast(sent, null, null, null, resultCode, null, null);
		idle();
	}

	/** Calls the stand-in directly, past the proxy, as the coin server's other clients would. */
	String coin(String query) throws Exception {
		URL url = new URL("http://127.0.0.1:" + PORT + "/androidplus/?c=coin&loginNum=" + UID + "&" + query);
		try (InputStream is = url.openConnection(Proxy.NO_PROXY).getInputStream()) {
			return new String(is.readAllBytes(), StandardCharsets.UTF_8);
		}
	}
}
