/*
 * Stores a payment status, type and IMEI when built and posts them once through PayStatusNet when
 * started, ignoring the server's response.
 */
package com.garsario.net;

public class PostPayStatusThread extends Thread {
	
	private int mPayStatus;
	private int mPayType;
	private String mIMEI;
	
	public PostPayStatusThread(int payStatus, int payType, String IMEI) {
		mPayStatus = payStatus;
		mPayType = payType;
		mIMEI = IMEI;
	}
	
	@Override
	public void run() {
		PayStatusNet psn = new PayStatusNet();
		psn.postPayStatusToServer(mPayStatus, mIMEI, mPayType);
	}
	
	
}
