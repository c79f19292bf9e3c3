package com.garsario;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import stubs.ChargeServer;

/**
 * The README's start: plays the game's part. It starts the stand-in server on the proxy port,
 * sets the phone up as a China Mobile device with a network, launches JoyChargeActivity with the
 * shipped cha.pro and prints what the SMS screen shows. It reports no SMS as sent.
 */
@RunWith(RobolectricTestRunner.class)
public class StartExample {
	@Test
	public void start() throws Exception {
		HttpServer server = ChargeServer.start(Integer.getInteger("http.proxyPort"), System.out);
		try {
			TelephonyManager tm = RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class);
			shadowOf(tm).setSimOperator("46000");
			shadowOf(tm).setDeviceId("860000000000001");
			Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
					Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");

			Intent intent = new Intent(RuntimeEnvironment.getApplication(), JoyChargeActivity.class);
			ActivityController<JoyChargeActivity> controller = Robolectric.buildActivity(JoyChargeActivity.class, intent);
			JoyChargeActivity activity = controller.setup().get();

			// The channel is fetched on a worker thread; its answer reaches the screen through the
			// main looper.
			TextView tip = activity.findViewById(R.id.sms_charge_desc);
			for (int i = 0; i < 500 && tip.getText().length() == 0; i++) {
				Thread.sleep(10);
				shadowOf(Looper.getMainLooper()).idle();
			}
			System.out.println("title:  " + text(activity, R.id.charge_title));
			System.out.println("back:   " + text(activity, R.id.btn_back));
			System.out.println("amount: " + text(activity, R.id.sms_charge_input));
			System.out.println("tip:    " + tip.getText());
			System.out.println("button: " + text(activity, R.id.btn_sms_charge));
		} finally {
			server.stop(0);
		}
	}

	private static CharSequence text(JoyChargeActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText();
	}
}
