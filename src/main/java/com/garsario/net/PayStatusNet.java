/*
 * Reports a payment outcome to a fixed server endpoint by HTTP POST, sending the status code,
 * IMEI, payment type and a testing flag as form parameters. The constants name the values used for
 * payType and payStatus. The call blocks on the network, which is why PostPayStatusThread runs it
 * on its own thread.
 */
package com.garsario.net;

import android.util.Log;

import com.garsario.util.HttpClientUtil;

import java.util.ArrayList;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

// 向服务器发送支付状态
public class PayStatusNet {
	
	private static final String TAG = "PayStatusNet";
	// 服务器端地址
	private static final String POST_PAY_STATUS = "http://data.paystatus.example/androidplus/?c=coin&a=consume2";
	// 测试标志 
	private static final boolean IS_TESTING = false;
	
	// 支付方式
	public static final int TYPE_PAY_PAL = 0;
	public static final int TYPE_FORTUMO = 1;
	public static final int TYPE_LT_SMS = 2;
	// 支付结果
	public static final int PAY_SUCCESS = 0;
	public static final int PAY_CANCEL = 1;
	public static final int PAY_FAILURE = 2;
	public static final int SEE_PRICE_CANCEL = 3;
	
	/**
	 * 上传支付结果给服务器
	 */
	public String postPayStatusToServer(int payStatus, String IMEI, int payType) {
		String url = POST_PAY_STATUS;
		String respStr = null;
		ArrayList<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("payStatus", String.valueOf(payStatus)));
		params.add(new BasicNameValuePair("IMEI", IMEI));
		params.add(new BasicNameValuePair("payType", String.valueOf(payType)));
		// The flag is sent as the text "true" or "false".
		params.add(new BasicNameValuePair("isTesting", String.valueOf(IS_TESTING)));
		try {
			respStr = HttpClientUtil.postString(url, params);
			Log.d(TAG, "respStr:" + respStr);
		} catch (Exception e) {
			e.printStackTrace();
		} 
		// The raw response body, or null if the request threw; failures are only logged.
		return respStr;
	}
}
