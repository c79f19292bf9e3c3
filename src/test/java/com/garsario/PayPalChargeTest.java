/*
 * Tests the PayPal flow through an object that the game supplies. GamePayPal records each
 * reflective call so that the order and arguments can be compared. One path opens PayPal from the
 * external charge-select screen with a fixed amount, the other from the PayPal screen with a typed
 * amount. A failed start is retried when the screen is opened again.
 */
package com.garsario;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.garsario.charge.Charge.ChargeType;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PayPalChargeTest extends ChargeTestBase {
	/** The game's PayPal object: LTCharge calls these four methods by reflection. */
	public static class GamePayPal {
		/**
		 * Each entry is the method name, and for setparam its arguments joined by spaces.
		 */
		final List<String> calls = new ArrayList<>();
		boolean inited;
		/**
		 * When failInit is set, start_paypal leaves inited false, so is_init_paypal keeps
		 * reporting that PayPal is not ready.
		 */
		boolean failInit;

		public Boolean is_init_paypal() {
			calls.add("is_init_paypal");
			return inited;
		}

		public Boolean start_paypal() {
			calls.add("start_paypal");
			inited = !failInit;
			return inited;
		}

		public void setparam(String amount, String uid, String appid, Boolean open) {
			calls.add("setparam " + amount + " " + uid + " " + appid + " " + open);
		}

		public void display_paypal() {
			calls.add("display_paypal");
		}
	}

	@Test
	public void paysThroughTheGamesPayPalObject() throws Exception {
		coin("a=add&amount=80");
		launch();
		GamePayPal paypal = new GamePayPal();
		activity.setPayPalCharge(paypal);
		charge().pushCharges(ChargeType.EXTERNAL_CHARGE_SELECT);

		touch(R.id.btn_paypal_charge_virtual_external);
		// The fixed path fills in 1.99 and disables the field. setparam then receives 199.0, which
		// is the amount times 100, with open false.
		waitFor(() -> paypal.inited && text(R.id.paypaledit).equals("1.99"));
		assertFalse(activity.findViewById(R.id.paypaledit).isEnabled());
		touch(R.id.btn_checkout);
		assertEquals(List.of("is_init_paypal", "start_paypal", "setparam 199.0 " + UID + " 1001 false", "display_paypal"),
				paypal.calls);

		touch(R.id.btn_back);
		touch(R.id.btn_select_virtual_external);
		touch(R.id.btn_charge_paypal);
		assertEquals(ChargeType.PAYPAL, charge().chargeType());
		waitFor(() -> text(R.id.labelpaypel).startsWith("Your balance: 80 coins,"));
		EditText amount = activity.findViewById(R.id.paypaledit);
		assertTrue(amount.isEnabled());
		// Input that is not a number is rejected with a toast.
		amount.setText("five");
		touch(R.id.btn_checkout);
		assertEquals("please enter the amount as a number", ShadowToast.getTextOfLatestToast());
		amount.setText("5");
		paypal.calls.clear();
		touch(R.id.btn_checkout);
		// A typed 5 gives setparam 500.0 with open true, and no init calls appear in this round.
		assertEquals(List.of("setparam 500.0 " + UID + " 1001 true", "display_paypal"), paypal.calls);

		// popView closes the last screen and the activity finishes; after that, checkout no longer
		// reaches display_paypal.
		activity.popView();
		assertTrue(activity.isFinishing());
		paypal.calls.clear();
		touch(R.id.btn_checkout);
		assertFalse(paypal.calls.contains("display_paypal"));
	}

	@Test
	public void retriesPayPalInitOnReopenAfterAFailure() throws Exception {
		launch();
		GamePayPal paypal = new GamePayPal();
		paypal.failInit = true;
		activity.setPayPalCharge(paypal);
		charge().pushCharges(ChargeType.EXTERNAL_CHARGE_SELECT);

		touch(R.id.btn_paypal_charge_virtual_external);
		// The first open fails to start PayPal and shows a toast. After btn_back, opening the
		// screen again calls start_paypal once more, and this time it succeeds.
		waitFor(() -> "Failed to initialize PayPal".equals(ShadowToast.getTextOfLatestToast()));
		touch(R.id.btn_back);
		paypal.failInit = false;
		touch(R.id.btn_paypal_charge_virtual_external);
		waitFor(() -> paypal.inited && text(R.id.paypaledit).equals("1.99"));
	}
}
