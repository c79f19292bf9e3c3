/*
 * Exercises the coin screens: the China and external home screens, paying from the coin balance,
 * topping up coins by SMS, and the handler messages sent by VirtualOPThreadUtil. Most tests first
 * seed the user's balance with coin("a=add..."), which adds to ChargeServer's ledger for UID. The
 * test then pushes a ChargeType onto LTCharge and waits for the background coin call's result to
 * reach the screen. Screen changes are checked through charge().chargeType().
 */
package com.garsario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.widget.RadioButton;

import com.garsario.charge.Charge.ChargeType;
import com.garsario.charge.VirtualOPThreadUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CoinChargeTest extends ChargeTestBase {
	@Test
	public void chinaHomeShowsBalanceAndOpensItsScreens() throws Exception {
		coin("a=add&amount=500");
		launch();
		// The CHINA home gets its balance from a background coin call, which is why the test waits
		// for the text rather than reading it at once.
		charge().pushCharges(ChargeType.CHINA);
		waitFor(() -> text(R.id.china_virtual_money).equals("500"));
		assertEquals(UID, text(R.id.china_uid));
		touch(R.id.btn_virtual);
		assertEquals("获取乐币正在建设中", ShadowToast.getTextOfLatestToast());
		touch(R.id.china_btn_binding);
		assertEquals("Bind account", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
		touch(R.id.china_btn_virtual_monye_charge);
		assertEquals(ChargeType.CONFIRM, charge().chargeType());
		// btn_back leaves CONFIRM and returns to the CHINA home, whose SMS button then opens the
		// SMS screen.
		touch(R.id.btn_back);
		touch(R.id.btn_charge_sms);
		assertEquals(ChargeType.SMS, charge().chargeType());
	}

	@Test
	public void externalHomeShowsBalanceAndToastsWithoutNetwork() throws Exception {
		coin("a=add&amount=70");
		launch();
		charge().pushCharges(ChargeType.EXTERNAL);
		waitFor(() -> text(R.id.virtual_money).equals("70"));
		assertEquals(UID, text(R.id.uid));
		touch(R.id.btn_virtual_monye_charge);
		assertEquals(ChargeType.CONFIRM, charge().chargeType());
		touch(R.id.btn_back);
		// With the network gone, the PayPal button only shows a toast, and the screen stays
		// EXTERNAL.
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		touch(R.id.btn_charge_paypal);
		assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
		assertEquals(ChargeType.EXTERNAL, charge().chargeType());
	}

	@Test
	public void paysWithCoinsWhenTheBalanceCoversIt() throws Exception {
		coin("a=add&amount=500");
		launch();
		charge().pushCharges(ChargeType.CHINA);
		waitFor(() -> text(R.id.china_virtual_money).equals("500"));
		touch(R.id.china_btn_virtual_monye_charge);
		// Confirming consumes 200 of the 500 coins, so the CHINA home comes back showing 500 - 200
		// = 300.
		touch(R.id.btn_confirm);
		waitFor(() -> charge().chargeType() == ChargeType.CHINA);
		assertEquals("300", text(R.id.china_virtual_money));
	}

	@Test
	public void coinPaymentFailsWhenTheBalanceIsShort() throws Exception {
		coin("a=add&amount=100");
		launch();
		// With only 100 coins, the ledger refuses the 200-coin consume, so a toast reports the
		// failure, the screen stays on CONFIRM and the balance is left at 100.
		charge().pushCharges(ChargeType.CONFIRM);
		touch(R.id.btn_confirm);
		waitFor(() -> "Failure to Pay".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(ChargeType.CONFIRM, charge().chargeType());
		assertTrue(coin("a=account").contains("\"joyCoin\":\"100\""));
	}

	@Test
	public void topsUpCoinsBySms() throws Exception {
		shadowOf(tm).setSimOperator("46001");
		coin("a=add&amount=50");
		launch();
		charge().pushCharges(ChargeType.CHINA_SMS_CHARGE);
		// Before radio_charge_4 is checked, this click leaves the screen unchanged; after it is
		// checked, the same click opens the SMS screen for 4元.
		activity.findViewById(R.id.btn_sms_charge_virtual).performClick();
		assertEquals(ChargeType.CHINA_SMS_CHARGE, charge().chargeType());
		((RadioButton) activity.findViewById(R.id.radio_charge_4)).setChecked(true);
		activity.findViewById(R.id.btn_sms_charge_virtual).performClick();
		assertEquals(ChargeType.SMS, charge().chargeType());
		assertEquals("4元", text(R.id.sms_charge_input));
		assertTrue(text(R.id.sms_charge_desc).startsWith("您目前账户上剩余:50乐币,您当前选择充值4元,"));
		// On China Unicom the top-up text goes to 10660009. Once the send is reported OK, the app
		// adds 400 coins and then consumes the 200 price, so 50 + 400 - 200 = 250, and the
		// activity finishes.
		touch(R.id.btn_sms_charge);
		assertEquals("10660009", lastSms().getDestinationAddress());
		reportSent(Activity.RESULT_OK);
		assertTrue(log().contains("a=add&uid=" + UID + "&amount=400&appid=1001"));
		assertTrue(log().contains("a=consume&uid=" + UID + "&amount=200&appid=1001"));
		assertTrue(coin("a=account").contains("\"joyCoin\":\"250\""));
		assertTrue(activity.isFinishing());
	}

	@Test
	public void coinCallsHandTheirHandlerTheBalance() throws Exception {
		launch();
		List<Message> got = new ArrayList<>();
		Handler handler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				got.add(Message.obtain(msg));
			}
		};
		// The handler runs on the main looper and keeps copies made with Message.obtain(msg),
		// because the looper recycles the original message after handleMessage returns.
		VirtualOPThreadUtil util = new VirtualOPThreadUtil(handler, activity, null);
		util.startAddVirtualThread("300");
		waitFor(() -> got.size() == 1);
		util.startConsumeVirtualThread("100");
		waitFor(() -> got.size() == 2);
		util.startGetAmountVirtualThread();
		waitFor(() -> got.size() == 3);
		// what 3 follows the add (300), what 4 the consume (300 - 100 = 200) and what 2 the
		// account read (200). In each case obj carries the balance as a String.
		assertMessage(got.get(0), 3, "300");
		assertMessage(got.get(1), 4, "200");
		assertMessage(got.get(2), 2, "200");
		// The request reaches the server through the proxy, so the log shows its full URL, host
		// included.
		assertTrue(log().contains("GET http://server1.coinserver.example/androidplus/?c=coin&a=add&loginNum=" + UID));

		// With the server stopped, the account call fails and the handler gets what -1. With no
		// network at all, the consume call reports what 5 instead.
		server.stop(0);
		util.startGetAmountVirtualThread();
		waitFor(() -> got.size() == 4);
		assertEquals(-1, got.get(3).what);
		shadowOf(app.getSystemService(ConnectivityManager.class)).setActiveNetworkInfo(null);
		util.startConsumeVirtualThread("100");
		waitFor(() -> got.size() == 5);
		assertEquals(5, got.get(4).what);
	}

	private static void assertMessage(Message msg, int what, String balance) {
		assertEquals(what, msg.what);
		assertEquals(balance, msg.obj);
	}
}
