/*
 * Keeps one SmsManager wrapper per process and sends each message with a sent PendingIntent for
 * action LT_SENT. That intent is bound to this app's package and carries a random key generated at
 * class load. SMSCharge's receiver checks the key before acting on the result.
 */
package com.garsario.channel;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;

import java.math.BigInteger;
import java.security.SecureRandom;

public class SmsUtil {
	public static final String LT_SENT = "LT_SMS_SEND";
	public static final String LT_DELIVERED = "LT_SMS_DELIVERED";

	static final String EXTRA_SENT_KEY = "LT_SMS_SENT_KEY";
	/**
	 * 16 random bytes as a hex string, generated once per process start.
	 */
	static final String SENT_KEY = newSentKey();

	// just start once
	private static SmsUtil su;
	private SmsManager sms = null;
	private Context ctx;

	PendingIntent sentPI = null;
	PendingIntent deliveredPI = null;

	private SmsUtil(Context context) {
		ctx = context;

		sms = SmsManager.getDefault();

		try {
			Intent sent = new Intent(LT_SENT);
			sent.setPackage(context.getPackageName());
			sent.putExtra(EXTRA_SENT_KEY, SENT_KEY);
			// Uses request code 0 with FLAG_UPDATE_CURRENT, so every send reuses this same sent
			// PendingIntent.
			sentPI = PendingIntent.getBroadcast(context, 0, sent,
							PendingIntent.FLAG_UPDATE_CURRENT);
			deliveredPI = PendingIntent.getBroadcast(context, 0, new Intent(
							LT_DELIVERED), 0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static String newSentKey() {
		byte[] bytes = new byte[16];
		new SecureRandom().nextBytes(bytes);
		return new BigInteger(1, bytes).toString(16);
	}

	/**
	 * The first caller's context is kept; contexts passed on later calls are ignored.
	 */
	public static SmsUtil getInstance(Context context) {
		if (su == null) {
			su = new SmsUtil(context);
		}
		return su;
	}

	/**
	 * send sms
	 * @param phoneNum		目的号码
	 * @param content		短信内容
	 */
	public void sendTextMessage(String phoneNum, String content) {
		sms.sendTextMessage(phoneNum, null, content, sentPI, deliveredPI);
	}

}
