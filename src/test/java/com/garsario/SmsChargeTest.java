/*
 * Drives the SMS payment screen for each operator. It covers the tip served by the channel server,
 * the texts sent to the served numbers, the sent reports and the result handed back to the game,
 * the pay-status report to the server, and the back button and back key. Every test starts on
 * China Mobile, as ChargeTestBase sets it up, and some switch the SIM operator before launch.
 * Sends are checked through the shadow SmsManager, and results are fed back through reportSent.
 */
package com.garsario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;

import com.garsario.charge.Charge.ChargeType;
import com.garsario.charge.LTCharge;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SmsChargeTest extends ChargeTestBase {
	@Test
	public void opensSmsScreenWithServedTip() throws Exception {
		launch();
		assertEquals("Payment", text(R.id.charge_title));
		assertEquals("Back", text(R.id.btn_back));
		assertEquals("2元", text(R.id.sms_charge_input));
		assertEquals("尊敬的用户，点击确定即同意向1065800000009001发送短信，购买100金币，费用2元（需发送2条短信，第1条免费）",
				text(R.id.sms_charge_desc));
		// The log shows that the channel was requested for CMCC, the name that operator 46000 maps
		// to.
		assertTrue(log().contains("GET http://data.vendor.example/awlist.php?operator=CMCC"));
	}

	@Test
	public void paysByTwoSmsOnChinaMobile() throws Exception {
		launch();
		// China Mobile needs two texts. The first confirm sends the first one. After it is
		// reported sent, the tip moves to the second number and confirm stays disabled.
		touch(R.id.btn_sms_charge);
		assertEquals("1065800000009001", lastSms().getDestinationAddress());
		assertEquals("020#80010010001", lastSms().getText());
		reportSent(Activity.RESULT_OK);
		assertTrue(text(R.id.sms_charge_desc).startsWith("再次点击确定即同意向1065800000009002"));
		assertFalse(activity.findViewById(R.id.btn_sms_charge).isEnabled());
		// Advancing the paused main looper by five seconds runs the delayed step that re-enables
		// confirm.
		ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
		assertTrue(activity.findViewById(R.id.btn_sms_charge).isEnabled());
		assertEquals("确认支付", text(R.id.btn_sms_charge));

		touch(R.id.btn_sms_charge);
		assertEquals("1065800000009002", lastSms().getDestinationAddress());
		reportSent(Activity.RESULT_OK);
		assertEquals("短信支付成功", ShadowToast.getTextOfLatestToast());
		// After the second report, the game receives result code 1 with ChargeResult 5001, and
		// payStatus=0 with payType=2 is reported to the server in the background.
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals(5001, shadowOf(activity).getResultIntent().getIntExtra("ChargeResult", 0));
		assertTrue(activity.isFinishing());
		waitForLog("payStatus=0&IMEI=" + IMEI + "&payType=2");
	}

	@Test
	public void paysBySmsOnChinaUnicom() throws Exception {
		shadowOf(tm).setSimOperator("46001");
		launch();
		assertEquals("尊敬的用户，只需2元，需发送2条短信，您将购买100金币，信息费1元/条，不含通信费。", text(R.id.sms_charge_desc));
		touch(R.id.btn_sms_charge);
		// China Unicom sends both texts from one touch, so the counter reads 2 and lastSms holds
		// the second text; a single OK report then completes the payment.
		assertEquals(2, CountingSmsManager.sent);
		assertEquals("10660009", lastSms().getDestinationAddress());
		assertEquals("JOYCU80010010001", lastSms().getText());
		reportSent(Activity.RESULT_OK);
		assertEquals(5001, shadowOf(activity).getResultIntent().getIntExtra("ChargeResult", 0));
		assertTrue(activity.isFinishing());
		waitForLog("payStatus=0");
	}

	@Test
	public void paysBySmsOnChinaTelecom() throws Exception {
		shadowOf(tm).setSimOperator("46003");
		launch();
		touch(R.id.btn_sms_charge);
		// China Telecom needs only one text.
		assertEquals(1, CountingSmsManager.sent);
		assertEquals("10660000000009", lastSms().getDestinationAddress());
		assertEquals("JOYCT", lastSms().getText());
		reportSent(Activity.RESULT_OK);
		assertEquals(1, shadowOf(activity).getResultCode());
		assertEquals(5001, shadowOf(activity).getResultIntent().getIntExtra("ChargeResult", 0));
		assertTrue(activity.isFinishing());
		waitForLog("payStatus=0");
	}

	@Test
	public void failedSmsPostsFailureAndReenablesConfirm() throws Exception {
		launch();
		touch(R.id.btn_sms_charge);
		// A failed send shows a toast, re-enables confirm so the user can try again, keeps the
		// activity open and reports payStatus=2.
		reportSent(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		assertEquals("短信支付失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.findViewById(R.id.btn_sms_charge).isEnabled());
		assertFalse(activity.isFinishing());
		waitForLog("payStatus=2");
	}

	@Test
	public void backButtonPostsCancelAndCloses() throws Exception {
		launch();
		touch(R.id.btn_back);
		assertTrue(activity.isFinishing());
		// Leaving before any report counts as a cancel, which is reported as payStatus=3.
		waitForLog("payStatus=3");
	}

	@Test
	public void backButtonAfterAReportedPaymentPostsFailure() throws Exception {
		launch();
		touch(R.id.btn_sms_charge);
		reportSent(SmsManager.RESULT_ERROR_GENERIC_FAILURE);
		waitForLog("payStatus=2");
		// Resetting the log means the wait below sees only what btn_back posts. After a failed
		// report, backing out posts payStatus=2 instead of the 3 that a plain cancel posts.
		serverLog.reset();
		touch(R.id.btn_back);
		waitForLog("payStatus=2");
	}

	@Test
	public void backKeyReturnsToThePreviousScreenThenCloses() throws Exception {
		launch();
		LTCharge charge = charge();
		charge.pushCharges(ChargeType.CONFIRM);
		// While more than one screen is stacked, each back key removes one and uncovers SMS. With
		// only SMS left, the next back key finishes the activity.
		while (charge.getStackSize() > 1) {
			activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
			assertEquals(ChargeType.SMS, charge.chargeType());
			assertFalse(activity.isFinishing());
		}
		activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void otherKeyGetsTheActivitysOwnHandling() throws Exception {
		launch();
		// Keys other than back return false from onKeyDown, and the charge screen stays as it was.
		assertFalse(activity.onKeyDown(KeyEvent.KEYCODE_VOLUME_UP,
				new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertFalse(activity.isFinishing());
		assertEquals(ChargeType.SMS, charge().chargeType());
	}

	@Test
	public void reportsChargeToServer() throws Exception {
		launch();
		charge().getChannel().updateChargeToServer();
		// The report is a GET whose query carries the UID, the IMEI, gameId 1001 and charge 20.
		waitForLog("GET http://server1.vendor.example/charge.php?uid=" + UID + "&imei=" + IMEI + "&gameId=1001&charge=20");
	}

	@Test
	public void simCheckIsFalseOnlyWithoutSim() throws Exception {
		launch();
		assertTrue(charge().checkSimExist());
		// Only SIM_STATE_ABSENT makes the check false; the shadow's default SIM state counts as
		// present.
		shadowOf(tm).setSimState(TelephonyManager.SIM_STATE_ABSENT);
		assertFalse(charge().checkSimExist());
	}
}
