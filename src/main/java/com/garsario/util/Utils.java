package com.garsario.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.telephony.TelephonyManager;

import java.util.Arrays;
import java.util.List;

public class Utils {
	private static final List<String> CMCC_OPERATORS = Arrays.asList("46000", "46002", "46004", "46007", "46008");
	private static final List<String> CU_OPERATORS = Arrays.asList("46001", "46006", "46009");
	private static final List<String> CT_OPERATORS = Arrays.asList("46003", "46005", "46011");

	/**
	 * The SIM's operator, as SMSCharge reads it: 0 China Mobile, 1 China Unicom, 2 China Telecom,
	 * -1 any other or none.
	 */
	public static int getSPType(Context context) {
		String operator = getTelephonyManager(context).getSimOperator();
		if (CMCC_OPERATORS.contains(operator)) {
			return (0);
		} else if (CU_OPERATORS.contains(operator)) {
			return (1);
		} else if (CT_OPERATORS.contains(operator)) {
			return (2);
		}
		return (-1);
	}

	public static boolean IsNetworkAvailable(Context context) {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		return (info != null && info.isConnected());
	}

	public static String getIMEI(Context context) {
		return (getTelephonyManager(context).getDeviceId());
	}

	/**
	 * The user id that the coin server and the screens use: nothing logs a user in, so it is the
	 * device's ANDROID_ID.
	 */
	public static String getUid(Context context) {
		return (Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
	}

	private static TelephonyManager getTelephonyManager(Context context) {
		return ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE));
	}
}
