/*
 * Shows a payment screen: onCreate copies settings from the asset file cha.pro into the intent
 * extras, builds the main layout, then runs a fixed series of set-up calls on the LTCharge object
 * from LTCharge.Instance(), ending with displaySMSChargeView. The Back key then walks back through
 * LTCharge's stack of charges and finishes the host activity when one entry is left. hostActivity
 * is this activity unless setActivity replaces it, and keys other than Back are passed to it.
 */
package com.garsario;

import android.app.Activity;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsario.charge.Charge;
import com.garsario.charge.LTCharge;
import com.garsario.language.LocalUtil;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

public class JoyChargeActivity extends Activity implements View.OnTouchListener {
	public static Class<?> class1 = null;
	public static Object object = null;
	public static Class<?> fortumoclass = null;
	public static Object fotumoobject = null;


	private Activity hostActivity = null;
	private LTCharge ltCharge = null;

	/**
	 * Each of the eleven keys is read from cha.pro and stored as a string extra on the host's
	 * intent, so they are on the intent before it is handed to initChannelDataFromIntent. A key
	 * missing from the file is stored as a null extra.
	 */
	private void initProperties() {
		InputStream is = null;
		try {
			is = hostActivity.getAssets().open("cha.pro");
			Properties pros = new Properties();
			pros.load(is);

			String chargeType = pros.getProperty("ChargeType");
			String fee = pros.getProperty("Fee");
			String channelId = pros.getProperty("channelId");
			String gameId = pros.getProperty("gameId");
			String cpId = pros.getProperty("cpId");
			String param0 = pros.getProperty("param0");
			String param1 = pros.getProperty("param1");
			String param2 = pros.getProperty("param2");
			String param3 = pros.getProperty("param3");
			String param4 = pros.getProperty("param4");
			String usd = pros.getProperty("USD");
			
			Intent intent = hostActivity.getIntent();
			intent.putExtra("ChargeType", chargeType);
			intent.putExtra("Fee", fee);
			intent.putExtra("channelId", channelId);
			intent.putExtra("gameId", gameId);
			intent.putExtra("cpId", cpId);
			intent.putExtra("param0", param0);
			intent.putExtra("param1", param1);
			intent.putExtra("param2", param2);
			intent.putExtra("param3", param3);
			intent.putExtra("param4", param4);
			intent.putExtra("USD", usd);

			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// hostActivity must be set first, because initProperties reads the assets and the intent
		// through it.
		hostActivity = this;
		initProperties();
		fillMainFrameProps();

		// These calls run in a set order: extras are placed first, then the charges are set up, an
		// SMS charge is pushed, and its view is shown.
		ltCharge = LTCharge.Instance();
		ltCharge.initChannelDataFromIntent(this, hostActivity);
		ltCharge.initAllCharges();
		ltCharge.pushCharges(Charge.ChargeType.SMS);
		ltCharge.displaySMSChargeView();
	}

	public void setPayPalCharge(Object ppChg) {
		try {
			// The object and its runtime class go into static fields, which outlive this activity
			// instance. A null argument throws at getClass; the exception is caught and printed,
			// and both fields keep their old values.
			class1 = ppChg.getClass();
			object = ppChg;
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	} 
	
	@Override
	protected void onDestroy() {
		// ltCharge is still null if onCreate stopped before LTCharge.Instance().
		if (ltCharge != null) {
			ltCharge.unregisterReceiver();
		}
		super.onDestroy();
	}

	public void initAllOptions() {
	}

	public void fillMainFrameProps() {
		setContentView(R.layout.main);

		Resources curRes = getResources();
		LinearLayout layout = (LinearLayout) findViewById(R.id.main_layout);
		layout.setBackgroundColor(Color.parseColor("#343434"));

		RelativeLayout rlt = (RelativeLayout) findViewById(R.id.title);
		rlt.setBackgroundResource(R.drawable.yemei);  

		TextView txt = (TextView) findViewById(R.id.charge_title);
	 
		txt.setText(LocalUtil.getLocalString(getResources(), "PAYMENT"));
		Button btn = (Button) findViewById(R.id.btn_back);
		btn.setText(LocalUtil.getLocalString(getResources(), "BACK"));
		btn.setBackgroundDrawable(curRes.getDrawable(R.drawable.back1));
		btn.setBackgroundResource(R.drawable.back_style);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean flag = true;

		// Only the first Back press acts, not auto-repeats, and it always counts as handled. With
		// a stack size of 3, one press pops to 2, the next to 1, and the third finishes the host.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getRepeatCount() == 0)) {
			int size = ltCharge.getStackSize();
			if (size == 1) {
				hostActivity.finish();
			} else {
				ltCharge.popCharge();
			}
		} else if (hostActivity == this) {
			flag = super.onKeyDown(keyCode, event);
		} else {
			flag = hostActivity.onKeyDown(keyCode, event);
		}

		return (flag);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Every touch that reaches the activity is reported as consumed.
		return (true);
	}

	@Override
	public boolean onTouch(View vi, MotionEvent ev) {
		return (false);
	}
	
	@Override
	public ContentResolver getContentResolver() {
			return super.getContentResolver();
	}

	@Override
	public ComponentName startService(Intent service) {
		return super.startService(service);
	}

	public void setActivity(Activity activity) {
		this.hostActivity = activity;
	}
	
	/**
	 * ltCharge must already be set by onCreate, or this line throws NullPointerException.
	 */
	public void popView() {
		hostActivity.finish();
		ltCharge.isPayPalFlag = true;
	}
}
