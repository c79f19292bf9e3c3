/*
 * Runs a multi-screen payment UI inside a host activity. The shared instance keeps a list of
 * inflated screens, one per charge type, and a stack of the screens shown. Only the top screen's
 * view sits in charge_content. Each button is bound to this one OnTouchListener, which picks a
 * handler from the current charge type. Setup runs in order: initChannelDataFromIntent sets the
 * activities and the SMS channel, initAllCharges inflates the screens and creates the coin worker,
 * and pushCharges then shows a screen. PayPal calls are made by reflection on
 * JoyChargeActivity.object, and background results come back as numbered messages to hRefresh,
 * which updates dialogs and labels.
 */
package com.garsario.charge;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.garsario.JoyChargeActivity;
import com.garsario.R;
import com.garsario.channel.SMSCharge;
import com.garsario.charge.Charge.ChargeType;
import com.garsario.net.PayStatusNet;
import com.garsario.net.PostPayStatusThread;
import com.garsario.util.Utils;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Stack;

/**
 * One instance serves as the touch listener for every button on every screen, so a shared button
 * such as btn_back acts according to whichever screen is current when it is touched.
 */
public class LTCharge implements View.OnTouchListener {
	/**
	 * Created lazily by Instance(). pushCharges, popCharge and the handlers reach the stack
	 * through this static field rather than through this, so the instance in use must be the one
	 * Instance() returns.
	 */
	private static LTCharge ltCharge = null;
	/**
	 * Navigation history: the top entry is the visible screen. popCharge never removes the bottom
	 * entry.
	 */
	private Stack<Charge> allStackCharges = null;
	/**
	 * Set by pushCharges and popCharge and read by onTouch to choose which handler receives a
	 * touch.
	 */
	private ChargeType curChargeType;
	/**
	 * Used for findViewById and resources, while context below is used for toasts, dialogs,
	 * finish() and the intent. Both are assigned only in initChannelDataFromIntent.
	 */
	private Activity hostActivity;
	private Activity context;
	/**
	 * Selects which pair of labels updateChargeTitle writes. It is set to true when the EXTERNAL
	 * screen is initialized and to false for CHINA.
	 */
	private boolean isExternal = false;
	/**
	 * Handed unchanged to VirtualOPThreadUtil in initAllCharges. Nothing in this class assigns it.
	 */
	public ProgressDialog pgdlg = null;
	/**
	 * Shown while the PayPal library initializes and dismissed by hRefresh on message 0 or 1. The
	 * field shares the class's name, so ProgressDialog.show(...) resolves to the field, which
	 * still invokes the static show method.
	 */
	public ProgressDialog ProgressDialog = null;
	/**
	 * Every inflated screen, one per ChargeType, rebuilt from scratch by initAllCharges.
	 */
	private ArrayList<Charge> allCharges = null;
	/**
	 * Coin balance and coin spending worker. It is bound to hRefresh, and hRefresh dismisses its
	 * progress dialog for codes 2, 4, 5 and -1.
	 */
	public VirtualOPThreadUtil virtualthread;
	/**
	 * True when PayPal is opened from the EXTERNAL screen (custom amount) and false when opened
	 * from EXTERNAL_CHARGE_SELECT (fixed amount). It is cleared by every popCharge, passed to
	 * setParams, and decides the branch in initPayPal and in hRefresh case 2.
	 */
	private boolean external_charge_flag = false;
	/**
	 * Read by the SMS back button to choose which status to post. Nothing in this class sets it.
	 */
	public static boolean hasPay = false;
	private PayInfo payInfo = null;
	/**
	 * Stays null until initChannelDataFromIntent builds it from intent extras. getChannel, the SMS
	 * and PayPal paths and unregisterReceiver all go through it.
	 */
	private SMSCharge ltChannel = null;
	//获取游戏需要充值的虚拟币
	public String needPayVirtualMoney = "200";
	//需要充值的美元金额
	public String needPayMoney = "1.99";
	
	/**
	 * When true, startPaypal does nothing and the EXTERNAL screen's PayPal button shows a toast
	 * instead of opening the PayPal screen. It is not set in this class.
	 */
	public boolean isPayPalFlag = false;
	
	public static LTCharge Instance() {
		if (ltCharge == null) {
			ltCharge = new LTCharge();
		}
		return ltCharge;
	}

	/**
	 * Only allocates empty collections. No screen exists until initAllCharges runs.
	 */
	public LTCharge() {
		allStackCharges = new Stack<Charge>();
		allCharges = new ArrayList<Charge>();
	}
	
	public SMSCharge getChannel() {
		return this.ltChannel;
	}

	public ChargeType chargeType() {
		return curChargeType;
	}

	/**
	 * Looks up the screen, pushes it, makes its type current, and then replaces the contents of
	 * charge_content with its view, sized to the container's layout params. The type must be one
	 * that initAllCharges registered, because otherwise getCharge returns null and the
	 * chargeType() call fails. Pushing the same type twice adds two stack entries that share one
	 * view.
	 */
	public void pushCharges(ChargeType type) {
		Charge chg = getCharge(type);
		ltCharge.allStackCharges.push(chg);
		curChargeType = chg.chargeType();
		LinearLayout chargeLayout = (LinearLayout) hostActivity
				.findViewById(R.id.charge_content);
		// Detaches the previous screen. This also detaches the same view if it is pushed again,
		// since addView of a view that still has a parent throws.
		chargeLayout.removeAllViews();
        chargeLayout.addView(chg.chargeView(),new LinearLayout.LayoutParams(
                chargeLayout.getLayoutParams().width,
                chargeLayout.getLayoutParams().height));
        // Runs after addView because the init methods find widgets through
        // hostActivity.findViewById, which only sees views attached to the activity.
        initChargeViews(curChargeType);
	}
	
	/**
	 * Returns to the previous screen without calling initChargeViews, so the restored screen keeps
	 * the text and listeners from its earlier push. Only curChargeType and the attached view
	 * change.
	 */
	public void popCharge() {
		// Cleared on every call, even when the stack has a single entry and nothing is popped.
		external_charge_flag = false;
		// Keeps the bottom entry. With one screen left nothing happens, which is why the PayPal
		// back button checks getStackSize() and finishes instead.
		if (ltCharge.allStackCharges.size() > 1) {
			ltCharge.allStackCharges.pop();
			Charge chg = ltCharge.allStackCharges.peek();
			if (chg != null) {
				curChargeType = chg.chargeType();
				LinearLayout chargeLayout = (LinearLayout) hostActivity
						.findViewById(R.id.charge_content);
				chargeLayout.removeAllViews();
				chargeLayout
						.addView(
								chg.chargeView(),
								new LinearLayout.LayoutParams(chargeLayout
										.getLayoutParams().width, chargeLayout
										.getLayoutParams().height));
			}
		}
	}

	/**
	 * Linear search that returns the first screen whose type matches, or null when none does. For
	 * example, with an empty list the loop never runs and null is returned.
	 */
	public Charge getCharge(ChargeType type) {
		Charge chg = null;
		Iterator<Charge> chargeIter = allCharges.iterator();
		while (chargeIter.hasNext()) {
			chg = chargeIter.next();
			if (chg.chargeType() == type) {
				break;
			}
			// Resetting after each miss makes a full pass without a match return null rather than
			// the last element checked.
			chg = null;
		}
		return chg;
	}

	/**
	 * Inflates the seven screens against context with no parent, so each stays detached until
	 * pushCharges adds it. context and hostActivity must already be set by
	 * initChannelDataFromIntent. Clearing both collections first lets a second call start fresh,
	 * which also drops any navigation history.
	 */
	public void initAllCharges() {
		allStackCharges.clear();
		allCharges.clear();
		//sms
		View chargeView = View.inflate(this.context, R.layout.lt_charge_sms, null);
		allCharges.add(new Charge(ChargeType.SMS, chargeView, true));
		
		//paypal
		chargeView = View.inflate(this.context, R.layout.lt_charge_paypal, null);
		allCharges.add(new Charge(ChargeType.PAYPAL, chargeView, true));
		
		//external
		chargeView = View.inflate(this.context, R.layout.lt_external_charge, null);
		allCharges.add(new Charge(ChargeType.EXTERNAL, chargeView, true));
		
		//china
		chargeView = View.inflate(this.context, R.layout.lt_china_charge, null);
		allCharges.add(new Charge(ChargeType.CHINA, chargeView, true));
		//china sms_charge
		chargeView = View.inflate(this.context, R.layout.lt_china_sms_charge_virtual, null);
		allCharges.add(new Charge(ChargeType.CHINA_SMS_CHARGE, chargeView, true));
		//确认支付页面
		chargeView = View.inflate(this.context, R.layout.confirm_layout, null);
		allCharges.add(new Charge(ChargeType.CONFIRM, chargeView, true));
		//选择支付provider页面
		chargeView = View.inflate(this.context, R.layout.external_charge_virtual, null);
		allCharges.add(new Charge(ChargeType.EXTERNAL_CHARGE_SELECT, chargeView, true));
		
		// Back and close are looked up on the host activity itself, not inside any inflated
		// screen, and are shared by all screens. onTouch gives them a meaning for each screen
		// type.
		Button btn = (Button) hostActivity.findViewById(R.id.btn_back);
		btn.setOnTouchListener(this);
		Button btn1 = (Button) hostActivity.findViewById(R.id.btn_close);
		btn1.setOnTouchListener(this);
		//需要传进handler以起到更新ui的效果
		virtualthread = new VirtualOPThreadUtil(hRefresh, context,pgdlg);
	}

	/**
	 * Binds the freshly attached screen. isExternal is set before the coin fetch starts so that
	 * the balance reply in hRefresh case 2 writes to the labels of the screen that asked for it.
	 */
	private void initChargeViews(ChargeType type) {
		if (type == ChargeType.SMS) {
			initSMSView();
		} else if (type == ChargeType.CHINA) {
			isExternal = false;
			// The CHINA screen fetches the balance only when online. The EXTERNAL screen below
			// fetches it without checking.
			if (Utils.IsNetworkAvailable(context)) {
				//获取对应的游戏虚拟币并更新
				virtualthread.startGetAmountVirtualThread();
			}
			initChinaView();
		} 
		//国内短信支付虚拟币类型界面
		else if (type == ChargeType.CHINA_SMS_CHARGE) {
			smsChargeVirtualView();
		} else if (type == ChargeType.PAYPAL) {
			initPayPalView();
		} else if (type == ChargeType.CONFIRM) {
			initConfirmView();
		} else if (type == ChargeType.EXTERNAL) {
			isExternal = true;
			virtualthread.startGetAmountVirtualThread();
			initExternalView();
		} 
		//国外通过虚拟币支付方案界面
		else if (type == ChargeType.EXTERNAL_CHARGE_SELECT) {
			initExternalChargeSelectView();
		}
	}
	
	/**
	 * Shows last_money when the network is available and "0" otherwise, together with the uid.
	 * isExternal chooses the label pair: virtual_money and uid, or china_virtual_money and
	 * china_uid. For example, with isExternal false, the network up and "350", china_virtual_money
	 * shows 350. The chosen screen must be attached, or findViewById finds nothing.
	 */
	private void updateChargeTitle(String last_money) {
		StringBuilder title = new StringBuilder();
		if (Utils.IsNetworkAvailable(context)) {
			title.append(last_money);
		} else {
			title.append("0");
		}
		if (isExternal) {
			TextView tvCharge = (TextView) hostActivity
					.findViewById(R.id.virtual_money);
			tvCharge.setText(title.toString());
			TextView txt_uid = (TextView) hostActivity.findViewById(R.id.uid);
			txt_uid.setText(Utils.getUid(context));
		} else {
			TextView tvCharge = (TextView) hostActivity
					.findViewById(R.id.china_virtual_money);
			tvCharge.setText(title.toString());
			TextView txt_uid = (TextView) hostActivity
					.findViewById(R.id.china_uid);
			txt_uid.setText(Utils.getUid(context));
		}
	}

	/**
	 * Frames the confirm screen and builds its text as PAYMENT_DESCRIPT, then 200, then COINS,
	 * matching the "200" that handleConfirmCharge spends.
	 */
	private void initConfirmView() {
		Resources hostRes = hostActivity.getResources();
		Drawable frameStyle = hostRes
				.getDrawable(R.drawable.charge_layout_style);
		LinearLayout typesLayout = (LinearLayout) hostActivity
				.findViewById(R.id.confirm_charge_content);
		// Only the frame layout is null-checked. The text and button lookups assume confirm_layout
		// is attached.
		if (typesLayout != null) {
			typesLayout.setBackgroundDrawable(frameStyle);
		}
		TextView tv_confirm = (TextView) hostActivity.findViewById(R.id.tv_confirm);
		tv_confirm.setText(com.garsario.language.LocalUtil.getLocalString(hostRes, "PAYMENT:"));
		TextView label_confirm = (TextView) hostActivity.findViewById(R.id.label_ok);
		StringBuilder str = new StringBuilder();
		str.append(com.garsario.language.LocalUtil.getLocalString(hostRes, "PAYMENT_DESCRIPT"));
		str.append(200);
		str.append(com.garsario.language.LocalUtil.getLocalString(hostRes, "COINS"));
		label_confirm.setText(str);
		Button btn = (Button) hostActivity.findViewById(R.id.btn_confirm);
		btn.setText(com.garsario.language.LocalUtil.getLocalString(hostRes, "CONFIRM_PAYMENT"));
		btn.setOnTouchListener(this);
	}

	/**
	 * Sets the localized SMS texts. The confirm button reaches handleSMSCharge through onTouch.
	 */
	private void initSMSView() {
		Resources hostRes = hostActivity.getResources();
		Drawable frameStyle = hostRes
				.getDrawable(R.drawable.charge_round_corner_style);
		LinearLayout typesLayout = (LinearLayout) hostActivity
				.findViewById(R.id.sms_charge_content);
		if (typesLayout != null) {
			typesLayout.setBackgroundDrawable(frameStyle);
		}
		TextView sms_charge_des = (TextView) hostActivity.findViewById(R.id.label_description);
		sms_charge_des.setText(com.garsario.language.LocalUtil.getLocalString(hostRes, "SMS_PAYMENT"));
		TextView charge_account = (TextView) hostActivity.findViewById(R.id.charge_amount);
		charge_account.setText(com.garsario.language.LocalUtil.getLocalString(hostRes, "PAY_ACOUNT"));
		TextView charge_des = (TextView) hostActivity.findViewById(R.id.charge_description);
		charge_des.setText(com.garsario.language.LocalUtil.getLocalString(hostRes, "PAYMENT_DESCRIPT"));
		Button btn = (Button) hostActivity.findViewById(R.id.btn_sms_charge);
		btn.setText(com.garsario.language.LocalUtil.getLocalString(hostRes, "CONFIRM_PAYMENT"));
		btn.setOnTouchListener(this);
	}

	//执行paypal界面初始化
	private void initPayPalView() {
		// Defaults to false, so a failed reflective lookup or call counts as "not initialized" and
		// leads to an init attempt.
		boolean ret = false;
		//paypal是否已初始化
		Class[] tempClasses1 = {};
		Object[] tempObjects1 = {};
		try {
			// Calls the no-argument is_init_paypal on JoyChargeActivity.object. Any exception,
			// including a null return unboxed to boolean, is printed and leaves ret false.
			Method is_paypal_init = JoyChargeActivity.class1.getDeclaredMethod("is_init_paypal", tempClasses1);// 获取这个方法
			ret = (Boolean) is_paypal_init.invoke(JoyChargeActivity.object, tempObjects1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(ret == false) {
			// The dialog is shown before the worker starts so that hRefresh always has one to
			// dismiss when the result arrives.
			ProgressDialog = ProgressDialog.show(context, "", "Init paypal...");
			// Runs iniPayPallib off the UI thread and reports back to hRefresh with 1 for success
			// or 0 for failure. A new thread each time, so reopening the screen tries again.
			new Thread(libraryInitializationThread).start();
		}else {
			// The library is already up, so the screen is set up at once without a worker.
			initPayPal();
		}
		
	}

	/**
	 * Stores both activities, then reads the intent extras. Any exception inside the try is only
	 * printed, so a bad extra can leave payInfo and ltChannel unset while the activities stay
	 * assigned.
	 */
	public void initChannelDataFromIntent(Activity act, Activity ctx) {
		hostActivity = act;
		context = ctx;
		Intent ist = ctx.getIntent();

		try {
			if (ist != null) {
				String chargeTypeStr = ist.getStringExtra("ChargeType");
				if (chargeTypeStr != null) {
					// The parsed value is discarded. A non-numeric ChargeType throws here and
					// skips the rest of the block, including channel creation.
					Integer.parseInt(chargeTypeStr);
				}
				String feeStr = ist.getStringExtra("Fee");
				// The fee defaults to 10 when the extra is missing or empty. For example, "30"
				// gives 30, and a non-numeric value throws and skips channel creation.
				int fee = 10; // default is 10
				if (feeStr != null && !feeStr.equals("")) {
					fee = Integer.parseInt(feeStr);
				}
				String channelId = ist.getStringExtra("channelId");
				String gameId = ist.getStringExtra("gameId");
				String cpId = ist.getStringExtra("cpId");					
				payInfo = new PayInfo(gameId, channelId, cpId, fee);
				// Receives the same three ids as PayInfo but in the order channelId, cpId, gameId.
				ltChannel = new SMSCharge(channelId, cpId, gameId, hostActivity, ctx);
				ltChannel.setFee(fee);
				
				// Copies param0 to param4 into the channel under the placeholder keys "{0}" to
				// "{4}", trimmed. For example, param2 " abc " becomes "{2}" → "abc". Missing or
				// empty values are skipped.
				for (int i =0; i < 5; i++) {
					String p = ist.getStringExtra("param"+i);
					if (p != null && !p.equals("")) {
						ltChannel.addValue("{" + i + "}", p.trim());
					}
				}
			}
		} catch (Exception e) {
            System.out.print(e.getMessage());
        }
	}

	public Activity getHostActivity() {
		return hostActivity;
	}

	/**
	 * Acts only on ACTION_UP. Close is deliberately ignored on this screen, and back posts a
	 * status and finishes the activity instead of popping.
	 */
	private void handleSMSCharge(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// check if exit_btn is clicked
			int viewId = v.getId();
			if (viewId == R.id.btn_back) {
				if (LTCharge.hasPay == false) {
					// The status is posted on its own thread, and finish() below does not wait for
					// it.
					new PostPayStatusThread(PayStatusNet.SEE_PRICE_CANCEL, PayStatusNet.TYPE_LT_SMS, Utils.getIMEI(context)).start();
				}else{
					new PostPayStatusThread(PayStatusNet.PAY_FAILURE, PayStatusNet.TYPE_LT_SMS, Utils.getIMEI(context)).start();
				}
				context.finish();
			} else if (viewId == R.id.btn_close) {
				// close button is not handled here
			} else if (viewId == R.id.btn_sms_charge) {
				SMSCharge channel = ltCharge.getChannel();
				// The channel is null when intent parsing failed, and then the tap does nothing.
				if (channel != null) {
					channel.confirmSmsCharge();
				}
			}
		}
	}

	/**
	 * Back finishes the activity when PayPal is the only screen and otherwise pops. Checkout
	 * converts the typed dollar amount to hundredths and hands it to the PayPal activity.
	 */
	private void handlePayPalCharge(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			int viewId = v.getId();
			if (viewId == R.id.btn_back) {
				if (ltCharge.getStackSize() == 1) {
					context.finish();
				} else {
					popCharge();
				}
			} else if (viewId == R.id.btn_close) {
				context.finish();
			} else if (viewId == R.id.btn_checkout) {
				EditText paypaledit = (EditText) hostActivity
						.findViewById(R.id.paypaledit);
				float count = 0;
				if (paypaledit.getText() != null) {
					try {
						// For example, "1.99" gives 199.0, which becomes "199.0" in setParams.
						// Empty or non-numeric text throws, shows the toast and returns before
						// anything is sent.
						count = Float
								.parseFloat(paypaledit.getText().toString()) * 100;
					} catch (Exception e) {
						Toast.makeText(
								context,
								com.garsario.language.LocalUtil.getLocalString(hostActivity
								.getResources(),"PAYPAL_CHARGE_DESCRIPT_2"), Toast.LENGTH_LONG)
								.show();
						return;
					}
					
				}
				// The game id comes from the channel, so ltChannel must exist. startPaypal then
				// does nothing while isPayPalFlag is true.
				setParams("" + count,Utils.getUid(context), getChannel().getGameId(), external_charge_flag);
				startPaypal();
			}
		}
	}

	/**
	 * Handles only back (pop) and close (finish). The screen's charge button uses the
	 * OnClickListener set in smsChargeVirtualView instead.
	 */
	private void handleSMSChargeVirtual(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// check if exit_btn is clicked
			int viewId = v.getId();
			if (viewId == R.id.btn_back) {
				ltCharge.popCharge();
			} else if (viewId == R.id.btn_close) {
				context.finish();
			}
		}
	}
	/**
	 * Allows only one SMS payment. Once the channel reports it has sent, the screen is not pushed
	 * again. The SMS screen is attached and initialized before checkChannelDesc runs.
	 */
	public void displaySMSChargeView() {
		//不能连续多次短信支付
		if(!getChannel().isSendOut()) {
			pushCharges(ChargeType.SMS);
			getChannel().checkChannelDesc();
		}else {
			Toast.makeText(context, "短信支付已成功", Toast.LENGTH_LONG).show();
		}
	}
	/**
	 * On this screen back finishes the activity instead of popping. Coin payment and account
	 * binding both need the network.
	 */
	private void handleChina(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// check if exit_btn is clicked
			int viewId = v.getId();
			if (viewId == R.id.btn_back) {
				context.finish(); 
			} else if (viewId == R.id.btn_close) {
				context.finish();
			} else if (viewId == R.id.btn_charge_sms) {
				displaySMSChargeView();
			} else if (viewId == R.id.btn_virtual) {
				Toast.makeText(context, "获取乐币正在建设中",
						Toast.LENGTH_LONG).show();
			} else if (viewId == R.id.china_btn_virtual_monye_charge) {
				if(!Utils.IsNetworkAvailable(context)) {
					Toast.makeText(context, com.garsario.language.LocalUtil.getLocalString(hostActivity
							.getResources(),"NO_NET"), Toast.LENGTH_LONG).show();
				}else {
					pushCharges(ChargeType.CONFIRM);
				}
			} else if (viewId == R.id.china_btn_binding) {
				if(!Utils.IsNetworkAvailable(context)) {
					Toast.makeText(context,com.garsario.language.LocalUtil.getLocalString(hostActivity
							.getResources(),"NO_NET"),Toast.LENGTH_LONG).show();
				}else {
					View layout = View.inflate(context,R.layout.account_bind, null);
					TextView tv_nickname = (TextView) layout.findViewById(R.id.tv_nickname);
					TextView tv_username = (TextView) layout.findViewById(R.id.tv_username);
					TextView tv_password = (TextView) layout.findViewById(R.id.tv_password);
					TextView tv_email = (TextView) layout.findViewById(R.id.tv_email);
					// OK and Cancel have null listeners, so each only dismisses the dialog. The
					// labels are filled after show() through references to the same inflated
					// views.
					AlertDialog.Builder dlg= new AlertDialog.Builder(context);
					dlg.setIcon(0);
					dlg.setTitle(com.garsario.language.LocalUtil.getLocalString(hostActivity
					.getResources(),"ACCOUNT_BINDING")).setView(layout).setPositiveButton("OK",null).setNegativeButton("Cancel", null).show();
					tv_nickname.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
							.getResources(),"NICKNAME"));
					tv_username.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
							.getResources(),"USERNAME"));
					tv_password.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
							.getResources(),"PASSWORD"));
					tv_email.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
							.getResources(),"EMAIL"));
				}
				
			}
		}
	}

	/**
	 * Unlike the CHINA screen, back here pops to the previous screen. PayPal and coin payment
	 * first check the network.
	 */
	private void handleExternal(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// check if exit_btn is clicked
			int viewId = v.getId();
			if (viewId == R.id.btn_back) {
				ltCharge.popCharge();
			} else if (viewId == R.id.btn_close) {
				context.finish();
			} else if (viewId == R.id.btn_charge_paypal) {
				if(!Utils.IsNetworkAvailable(context)) {
					Toast.makeText(context,com.garsario.language.LocalUtil.getLocalString(hostActivity
							.getResources(),"NO_NET"),Toast.LENGTH_LONG).show();
				}else {
					// Must be set before pushCharges, because pushing PAYPAL runs initPayPalView
					// and then initPayPal, which reads this flag to choose the custom-amount
					// layout. When init is deferred to hRefresh case 1 the flag is read there
					// instead.
					external_charge_flag = true;
					if(isPayPalFlag == false) {
						pushCharges(ChargeType.PAYPAL);
					}else {
						Toast.makeText(context, "To pay has been successfully", Toast.LENGTH_LONG).show();
					}
				}
			} else if (viewId == R.id.btn_virtual_charge) {
				if(!Utils.IsNetworkAvailable(context)) {
					Toast.makeText(context,com.garsario.language.LocalUtil.getLocalString(hostActivity
							.getResources(),"NO_NET"),Toast.LENGTH_LONG).show();
				}else {
				Toast.makeText(context, "获取乐币正在建设中！", Toast.LENGTH_LONG)
					.show();
				}
			} else if (viewId == R.id.btn_virtual_monye_charge) {
				if(!Utils.IsNetworkAvailable(context)) {
					Toast.makeText(context,com.garsario.language.LocalUtil.getLocalString(hostActivity
							.getResources(),"NO_NET"),Toast.LENGTH_LONG).show();
				}else {
					pushCharges(ChargeType.CONFIRM);
				}
			} else if (viewId == R.id.btn_binding) {
				if(!Utils.IsNetworkAvailable(context)) {
					Toast.makeText(context,com.garsario.language.LocalUtil.getLocalString(hostActivity
							.getResources(),"NO_NET"),Toast.LENGTH_LONG).show();
				}else {
					View layout = View.inflate(context,R.layout.account_bind, null);
					TextView tv_nickname = (TextView) layout.findViewById(R.id.tv_nickname);
					TextView tv_username = (TextView) layout.findViewById(R.id.tv_username);
					TextView tv_password = (TextView) layout.findViewById(R.id.tv_password);
					TextView tv_email = (TextView) layout.findViewById(R.id.tv_email);
					AlertDialog.Builder dlg= new AlertDialog.Builder(context);
					dlg.setIcon(0);
					dlg.setTitle(com.garsario.language.LocalUtil.getLocalString(hostActivity
					.getResources(),"ACCOUNT_BINDING")).setView(layout).setPositiveButton("OK",null).setNegativeButton("Cancel", null).show();
					tv_nickname.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
							.getResources(),"NICKNAME"));
					tv_username.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
							.getResources(),"USERNAME"));
					tv_password.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
							.getResources(),"PASSWORD"));
					tv_email.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
							.getResources(),"EMAIL"));
				}
				
			}
		}
	}
	//Confirm view
	private void handleConfirmCharge(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// check if exit_btn is clicked
			int viewId = v.getId();
			if (viewId == R.id.btn_back) {
				ltCharge.popCharge();
			} else if (viewId == R.id.btn_close) {
				context.finish();
			}else if (viewId == R.id.btn_confirm){
				// Spends the same 200 that initConfirmView displays. hRefresh case 4 is the branch
				// that pops back from this screen on success.
				virtualthread.startConsumeVirtualThread("200");
			}
		}
	}
	//选择外国VIS支付provider方案
	private void handleExternalChargeSelect(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			// check if exit_btn is clicked
			int viewId = v.getId();
			if (viewId == R.id.btn_back) {
				context.finish();
			} else if (viewId == R.id.btn_close) {
				context.finish();
			} else if (viewId == R.id.btn_paypal_charge_virtual_external) {
				external_charge_flag = false;
				pushCharges(ChargeType.PAYPAL);
			} else if (viewId == R.id.btn_select_virtual_external) {
				pushCharges(ChargeType.EXTERNAL);
			}
		}
	}
	/**
	 * Chooses the handler from the screen that is current at touch time. Returning false leaves
	 * the event unconsumed, so the view still runs its normal touch handling.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// check which charge type is used
		ChargeType ct = ltCharge.chargeType();
		if (ct == ChargeType.SMS) {
			handleSMSCharge(v, event);
		} else if (ct == ChargeType.PAYPAL) {
			handlePayPalCharge(v, event);
		} else if (ct == ChargeType.CHINA_SMS_CHARGE) { 
			handleSMSChargeVirtual(v, event);
		} else if (ct == ChargeType.CHINA) {
			handleChina(v, event);
		} else if (ct == ChargeType.EXTERNAL) {
			handleExternal(v, event);
		} else if (ct == ChargeType.CONFIRM) {
			handleConfirmCharge(v, event);
		} else if (ct == ChargeType.EXTERNAL_CHARGE_SELECT) {
			handleExternalChargeSelect(v, event);
		}
		return false;
	}
	/**
	 * Any state other than SIM_STATE_ABSENT counts as present. For example, SIM_STATE_PIN_REQUIRED
	 * or SIM_STATE_UNKNOWN returns true.
	 */
	public boolean checkSimExist() {
		boolean cardExist = false;
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		if (tm.getSimState() != TelephonyManager.SIM_STATE_ABSENT) {
			cardExist = true;
		}
		return cardExist;
	}
	/**
	 * getDeclaredMethod matches exact parameter types, so setparam must be declared with a boxed
	 * Boolean last parameter. A method taking a primitive boolean would not be found. Any failure
	 * is only printed.
	 */
	private void setParams(String amount,String uid,String appid,Boolean charge_virtual) {
		Class[] tempClasses1 = { String.class, String.class, String.class, Boolean.class };
		Object[] tempObjects1 = { amount, uid, appid, charge_virtual };
		try {
			Method set_param = JoyChargeActivity.class1.getDeclaredMethod("setparam", tempClasses1);
			set_param.invoke(JoyChargeActivity.object, tempObjects1);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * Calls the no-argument start_paypal by reflection and returns its Boolean. Any exception
	 * yields false. It is called on the worker thread started from initPayPalView.
	 */
	public boolean iniPayPallib() {
		Class[] tempClasses1 = {};
		Object[] tempObjects1 = {};
		Method start_paypal_method;
		boolean ret = false;
		try {
			start_paypal_method = JoyChargeActivity.class1.getDeclaredMethod("start_paypal", tempClasses1);// 获取这个方法
			ret = (Boolean) start_paypal_method.invoke(JoyChargeActivity.object, tempObjects1);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ret;
	}
	/**
	 * Opens the PayPal flow through display_paypal only while isPayPalFlag is false, and prints
	 * any reflection failure.
	 */
	public void startPaypal() {
		if(isPayPalFlag == false) {
			Class[] tempClasses1 = {};
			Object[] tempObjects1 = {};
			Method start_paypal_method;
			try {
				start_paypal_method = JoyChargeActivity.class1.getDeclaredMethod("display_paypal", tempClasses1);// 获取这个方法
				start_paypal_method.invoke(JoyChargeActivity.object, tempObjects1);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs this instance.
	 * Every case runs inside one try, so a missing view or dialog is printed rather than thrown.
	 */
	private Handler hRefresh = new Handler() {
		@Override
		public void handleMessage(final Message msg) {
			try {
				switch (msg.what) {
				case 0:
				{
					Log.e("HandleMessage", "HandleMessagae Failed");
					// This is the dialog shown in initPayPalView just before the worker started.
					ProgressDialog.dismiss();
					Toast.makeText(context, "Failed to initialize PayPal", Toast.LENGTH_SHORT).show();
					break;
				}
				case 1:
				{
					Log.e("HandleMessage", "HandleMessagae successful");
					ProgressDialog.dismiss();
					// The PayPal screen must still be attached for initPayPal's view lookups to
					// succeed.
					LTCharge.this.initPayPal();
					break;
				}
				case 2:
					virtualthread.getProgressDlg().dismiss();
					// In custom-amount PayPal mode the balance goes into the PayPal description,
					// which initPayPal cleared and whose fetch it started. For example, obj "350"
					// gives PAYPAL_CHARGE_DESCRIPT_1, 350, COINS, ",", PAYPAL_CHARGE_DESCRIPT_2.
					// Otherwise the balance goes into the coin screen's title.
					if(external_charge_flag) {
						TextView lab_paypal = (TextView) hostActivity
								.findViewById(R.id.labelpaypel);
						StringBuilder sb_desc = new StringBuilder();
						sb_desc.append(com.garsario.language.LocalUtil.getLocalString(hostActivity
						.getResources(),"PAYPAL_CHARGE_DESCRIPT_1"));
						sb_desc.append(msg.obj.toString());
						sb_desc.append(com.garsario.language.LocalUtil.getLocalString(hostActivity
								.getResources(),"COINS"));
						sb_desc.append(",");
						sb_desc.append(com.garsario.language.LocalUtil.getLocalString(hostActivity
								.getResources(),"PAYPAL_CHARGE_DESCRIPT_2"));
						lab_paypal.setText(sb_desc);
						lab_paypal.setTextSize(18);
					}else {
						//更新乐币显示
						updateChargeTitle(msg.obj.toString());
					}
					
					break;
				case 4: 
					virtualthread.getProgressDlg().dismiss();
					// The string "-1" marks a failed payment and keeps the confirm screen. On
					// success popCharge runs first, so the coin screen's labels are attached again
					// before updateChargeTitle writes the returned balance.
					if(msg.obj.toString().equals("-1")) {
						Toast.makeText(context, "Failure to Pay", Toast.LENGTH_LONG).show();
					}else {
						popCharge();
					}
					updateChargeTitle(msg.obj.toString());
					break;
				case 5:
					Toast.makeText(context,com.garsario.language.LocalUtil.getLocalString(hostActivity
							.getResources(),"NO_NET"), Toast.LENGTH_SHORT).show();
					virtualthread.getProgressDlg().dismiss();
					break;
				case -1:
					virtualthread.getProgressDlg().dismiss();
					Toast.makeText(context,com.garsario.language.LocalUtil.getLocalString(hostActivity
							.getResources(),"NO_NET"), Toast.LENGTH_SHORT).show();
					break;
				default: {
					break;
				}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}

		}
	};
	//初始化paypal库，结果通过hRefresh通知：1成功，0失败
	public Thread libraryInitializationThread = new Thread() {
		@Override
		public void run() {
			try {
				Message msg = Message.obtain();
				// Message.obtain reuses a pooled Message. iniPayPallib blocks this worker rather
				// than the thread that owns hRefresh and the progress dialog.
				msg.what = iniPayPallib() ? 1 : 0;
				hRefresh.sendMessage(msg);
			} catch (Exception e) {
				Log.e("Exception", "Exception");
			}
		}
	};
	/**
	 * Sets up the attached PayPal screen in one of two modes chosen by external_charge_flag. It
	 * runs either directly from initPayPalView or from hRefresh case 1 after the library starts.
	 * In both modes the checkout button is routed to handlePayPalCharge.
	 */
	public void initPayPal() {
		Log.e("load_PayPal_btn", "load_PayPal_btn start");
		ScrollView scroll = (ScrollView) hostActivity
				.findViewById(R.id.scrollView1);
		scroll.setBackgroundResource(R.drawable.charge_layout_style);
		if(external_charge_flag) {
			//代表是通过外国VIS充值，可自定义paypal充值金额
			//设置充值标题
			TextView title = (TextView) hostActivity
					.findViewById(R.id.paypaltitlelab);
			title.setText("PayPal "+ com.garsario.language.LocalUtil.getLocalString(hostActivity
					.getResources(),"CHARGE"));
			//设置充值金额
			TextView lab_money = (TextView) hostActivity
					.findViewById(R.id.labmoney);
			lab_money.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
					.getResources(),"CHARGE_ACOUNT"));//Charge Acount
			TextView tips = (TextView) hostActivity
					.findViewById(R.id.tv_tips);
			tips.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
					.getResources(),"TIP"));
			//设置充值描述内容
			TextView lab_paypal = (TextView) hostActivity
					.findViewById(R.id.labelpaypel);
			// Left blank until the balance fetched below arrives in hRefresh case 2.
			lab_paypal.setText("");
			//设置充值输入框是否可编辑，以及充值金额
			EditText paypaledit = (EditText) hostActivity
					.findViewById(R.id.paypaledit);
			paypaledit.setText("");
			// The amount field is editable here, and checkout sends whatever the user typed.
			paypaledit.setEnabled(true);
			//更新乐币
			virtualthread.startGetAmountVirtualThread();
			//设置充值按钮
			Button btn_chk = (Button) hostActivity
					.findViewById(R.id.btn_checkout);
			btn_chk.setBackgroundResource(R.drawable.checkout_button_style);
			Log.e("load_PayPal_btn", "add checkoutbutton to pplayout");
			btn_chk.setOnTouchListener(this);
		}else {
			//固定金额支付
			//设置充值标题
			TextView title = (TextView) hostActivity
					.findViewById(R.id.paypaltitlelab);
			title.setText("PayPal "+com.garsario.language.LocalUtil.getLocalString(hostActivity
					.getResources(),"PAYMENT"));
			//设置充值金额
			TextView lab_money = (TextView) hostActivity
					.findViewById(R.id.labmoney);
			lab_money.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
					.getResources(),"PAY_ACOUNT"));
			TextView tips = (TextView) hostActivity
					.findViewById(R.id.tv_tips);
			tips.setText("");
			//设置充值输入框不可编辑，以及充值金额
			EditText paypaledit = (EditText) hostActivity
					.findViewById(R.id.paypaledit);
			// Locks the amount to needPayMoney, so checkout always sends this value. For example,
			// "1.99" is sent as "199.0".
			paypaledit.setText(needPayMoney);
			paypaledit.setEnabled(false);
			paypaledit.setFocusable(false);//不可编辑
			//设置充值描述内容
			TextView lab_paypal = (TextView) hostActivity
					.findViewById(R.id.labelpaypel);
			// For example, with needPayMoney "1.99" the text reads two spaces, CONFIRM_PAYMENT, "
			// 1.99 ", DOLLAR and ".".
			StringBuilder sb_desc = new StringBuilder();
			sb_desc.append("  ");
			sb_desc.append(com.garsario.language.LocalUtil.getLocalString(hostActivity
					.getResources(),"CONFIRM_PAYMENT"));
			sb_desc.append(" "+needPayMoney+" ");
			sb_desc.append(com.garsario.language.LocalUtil.getLocalString(hostActivity
					.getResources(),"DOLLAR")+".");
			lab_paypal.setText(sb_desc);
			lab_paypal.setTextSize(18);
			//设置充值按钮
			Button btn_chk = (Button) hostActivity
					.findViewById(R.id.btn_checkout);
			btn_chk.setBackgroundResource(R.drawable.checkout_button_style);
			btn_chk.setOnTouchListener(this);
		}
		Log.e("load_PayPal_btn", "load_PayPal_btn end");
	}
	/**
	 * Each radio button maps to one fee: 2→20, 4→40, 6→60, 8→80. The fee is set before pushing
	 * SMS, and display_charge_view runs after the SMS screen is attached. If no button is checked,
	 * a tap does nothing.
	 */
	public void smsChargeVirtualView() {
		LinearLayout layout = (LinearLayout) hostActivity.findViewById(R.id.china_sms_charge_types);
		layout.setBackgroundResource(R.drawable.charge_layout_style);
		final RadioButton radio_charge_2 = (RadioButton) hostActivity.findViewById(R.id.radio_charge_2);
		final RadioButton radio_charge_4 = (RadioButton) hostActivity.findViewById(R.id.radio_charge_4);
		final RadioButton radio_charge_6 = (RadioButton) hostActivity.findViewById(R.id.radio_charge_6);
		final RadioButton radio_charge_8 = (RadioButton) hostActivity.findViewById(R.id.radio_charge_8);
		Button btn_sms_charge_virtual = (Button) hostActivity.findViewById(R.id.btn_sms_charge_virtual);
		btn_sms_charge_virtual.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(radio_charge_2.isChecked()) {
					getChannel().setFee(20);
					pushCharges(ChargeType.SMS);
					getChannel().display_charge_view();
				}
				if(radio_charge_4.isChecked()) {
					getChannel().setFee(40);
					pushCharges(ChargeType.SMS);
					getChannel().display_charge_view();
				}
				if(radio_charge_6.isChecked()) {
					getChannel().setFee(60);
					pushCharges(ChargeType.SMS);
					getChannel().display_charge_view();
				}
				if(radio_charge_8.isChecked()) {
					getChannel().setFee(80);
					pushCharges(ChargeType.SMS);
					getChannel().display_charge_view();
				}
			}
		});
	}
	/**
	 * Sets the localized texts, icons and frames of the EXTERNAL screen and binds four buttons to
	 * onTouch. The Fortumo button gets an icon and text but no listener.
	 */
	public void initExternalView() {
		Button btn_virtual = (Button) hostActivity
				.findViewById(R.id.btn_virtual_charge);
		Button btn_fortumo = (Button) hostActivity
				.findViewById(R.id.btn_fortumo);
		Button btn_paypal = (Button) hostActivity
				.findViewById(R.id.btn_charge_paypal);
		Button btn_bind = (Button) hostActivity.findViewById(R.id.btn_binding);
		Button btn_virtual_money_charge = (Button) hostActivity.findViewById(R.id.btn_virtual_monye_charge);
		
		TextView labname = (TextView) hostActivity.findViewById(R.id.tv_labname);
		labname.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"PLAYID"));
		
		TextView lab_welcome = (TextView) hostActivity.findViewById(R.id.lab_welcome);
		lab_welcome.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"PRO"));
		//我的乐币
		TextView tv_virtual_money = (TextView) hostActivity.findViewById(R.id.virtual);
		tv_virtual_money.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"COINS"));
		TextView tv_external_select = (TextView) hostActivity.findViewById(R.id.tv_select_external);
		tv_external_select.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"SELECT_PAYMENT"));
		btn_virtual_money_charge.setBackgroundResource(R.drawable.virtual_money_charge);
		btn_bind.setBackgroundResource(R.drawable.charge_bind_btn_style);
		LinearLayout layout = (LinearLayout) hostActivity.findViewById(R.id.first_layout);
		layout.setBackgroundResource(R.drawable.charge_backeground_style);
		TextView dline = (TextView) hostActivity.findViewById(R.id.dline);
		dline.setBackgroundColor(Color.parseColor("#848684"));
		TextView charge_descript = (TextView) hostActivity.findViewById(R.id.sfsfs);
		StringBuilder sb = new StringBuilder();
		sb.append(com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"CHARGE_DESCRIPT"));
		sb.append(this.needPayVirtualMoney);
		sb.append(com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"COINS"));
		// The span covers the first occurrence of the amount. For example, "Pay " + "200" +
		// "coins" gives index 4 and colours [4, 7). A localized prefix that already contains "200"
		// would take the colour instead.
		int index = sb.indexOf(this.needPayVirtualMoney);
		int len = this.needPayVirtualMoney.length();
		SpannableString ss = new SpannableString(sb.toString());
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#9D6708")), index, index+len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		charge_descript.setText(ss);
		
		// set left icon pic
		Resources res = hostActivity.getResources();
		Drawable leftDrawable_virtual = res.getDrawable(R.drawable.virtual);
		// setCompoundDrawables draws nothing without bounds, so each icon gets its intrinsic
		// minimum size.
		leftDrawable_virtual.setBounds(0, 0,
				leftDrawable_virtual.getMinimumWidth(),
				leftDrawable_virtual.getMinimumHeight());
		
		Drawable leftDrawable_fortumo = res.getDrawable(R.drawable.fortumo);
		leftDrawable_fortumo.setBounds(0, 0,
				leftDrawable_fortumo.getMinimumWidth(),
				leftDrawable_fortumo.getMinimumHeight());

		Drawable leftDrawable_paypal = res.getDrawable(R.drawable.pp);
		leftDrawable_paypal.setBounds(0, 0,
				leftDrawable_paypal.getMinimumWidth(),
				leftDrawable_paypal.getMinimumHeight());
		btn_virtual.setCompoundDrawables(leftDrawable_virtual, null, null, null);
		btn_fortumo.setCompoundDrawables(leftDrawable_fortumo, null, null, null);
		btn_paypal.setCompoundDrawables(leftDrawable_paypal, null, null, null);
		
		LinearLayout llt = (LinearLayout) hostActivity
				.findViewById(R.id.external_charge_types);
		llt.setBackgroundResource(R.drawable.charge_layout_style);
		btn_paypal.setText("PayPal "+com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"CHARGE"));
		btn_bind.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"ACCOUNT_BINDING"));
		btn_virtual_money_charge.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"CONFIRM_PAYMENT"));
		btn_fortumo.setText("Fortumo "+com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"CHARGE"));
		btn_virtual.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"GET_CONINS"));
		
		btn_paypal.setOnTouchListener(this);
		btn_virtual.setOnTouchListener(this);
		btn_virtual_money_charge.setOnTouchListener(this);
		btn_bind.setOnTouchListener(this);
	}

	/**
	 * Mirrors initExternalView with the china_* ids. The charge-card button reuses the coin icon
	 * and gets text but no touch listener.
	 */
	public void initChinaView() {
		Button btn_sms_charge = (Button) hostActivity
				.findViewById(R.id.btn_charge_sms);
		Button btn_virtual_charge = (Button) hostActivity
				.findViewById(R.id.btn_virtual);
		Button btn_bind = (Button) hostActivity.findViewById(R.id.china_btn_binding);
		Button btn_charge_card = (Button) hostActivity.findViewById(R.id.btn_charge_card);
		Button btn_virtual_money_charge = (Button) hostActivity.findViewById(R.id.china_btn_virtual_monye_charge);
		btn_virtual_money_charge.setBackgroundResource(R.drawable.virtual_money_charge);
		btn_bind.setBackgroundResource(R.drawable.charge_bind_btn_style);
		LinearLayout layout = (LinearLayout) hostActivity.findViewById(R.id.china_first_layout);
		layout.setBackgroundResource(R.drawable.charge_backeground_style);
		TextView dline = (TextView) hostActivity.findViewById(R.id.china_dline);
		dline.setBackgroundColor(Color.parseColor("#848684"));
		TextView labname = (TextView) hostActivity.findViewById(R.id.labname);
		labname.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"PLAYID"));
		btn_bind.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"ACCOUNT_BINDING"));
		btn_virtual_money_charge.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"CONFIRM_PAYMENT"));
		btn_sms_charge.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"SMS_PAYMENT"));
		btn_charge_card.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"CHARGE_CARD"));
		btn_virtual_charge.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"GET_CONINS"));
		
		TextView lab_welcome = (TextView) hostActivity.findViewById(R.id.china_lab_welcome);
		lab_welcome.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"PRO"));
		//我的乐币
		TextView tv_virtual_money = (TextView) hostActivity.findViewById(R.id.china_virtual);
		tv_virtual_money.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"COINS"));
		TextView tv_china_select = (TextView) hostActivity.findViewById(R.id.tv_china_select);
		tv_china_select.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"SELECT_PAYMENT"));
		TextView charge_descript = (TextView) hostActivity.findViewById(R.id.china_sfsfs);
		StringBuilder sb = new StringBuilder();
		sb.append(com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"CHARGE_DESCRIPT"));
		sb.append(this.needPayVirtualMoney);
		sb.append(com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"COINS"));
		// Colours the amount inside the description exactly as the EXTERNAL screen does.
		int index = sb.indexOf(this.needPayVirtualMoney);
		int len = this.needPayVirtualMoney.length();
		SpannableString ss = new SpannableString(sb.toString());
		ss.setSpan(new ForegroundColorSpan(Color.parseColor("#9D6708")), index, index+len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		charge_descript.setText(ss);
		// set left icon pic
		Resources res = hostActivity.getResources();
		Drawable leftDrawable_virtual = res.getDrawable(R.drawable.virtual);
		leftDrawable_virtual.setBounds(0, 0,
				leftDrawable_virtual.getMinimumWidth(),
				leftDrawable_virtual.getMinimumHeight());

		Drawable leftDrawable_sms = res.getDrawable(R.drawable.sms_charge);
		leftDrawable_sms.setBounds(0, 0,
				leftDrawable_sms.getMinimumWidth(),
				leftDrawable_sms.getMinimumHeight());
		btn_sms_charge
				.setCompoundDrawables(leftDrawable_sms, null, null, null);
		btn_virtual_charge.setCompoundDrawables(leftDrawable_virtual, null,
				null, null);
		btn_charge_card.setCompoundDrawables(leftDrawable_virtual, null,
				null, null);
		
		LinearLayout china_llt = (LinearLayout) hostActivity
				.findViewById(R.id.china_charge_types);
		china_llt.setBackgroundResource(R.drawable.charge_layout_style);
		
		btn_sms_charge.setOnTouchListener(this);
		btn_virtual_charge.setOnTouchListener(this);
		btn_virtual_money_charge.setOnTouchListener(this);
		btn_bind.setOnTouchListener(this);
	}
	//只要固定金额充值,国外固定金额的支付provider选择
	public void initExternalChargeSelectView() {
		LinearLayout layout = (LinearLayout) hostActivity.findViewById(R.id.exturnal_charge_virtual_layout);
		layout.setBackgroundResource(R.drawable.charge_layout_style);
		Button btn_fortumo_charge = (Button) hostActivity.findViewById(R.id.btn_fortumo_virtual_external);
		Button btn_paypal_charge = (Button) hostActivity.findViewById(R.id.btn_paypal_charge_virtual_external);
		Button btn_virtual_charge = (Button) hostActivity.findViewById(R.id.btn_select_virtual_external);
		// set left icon pic
		Drawable leftDrawable_fortumo = hostActivity.getResources().getDrawable(R.drawable.fortumo);
		leftDrawable_fortumo.setBounds(0, 0,
				leftDrawable_fortumo.getMinimumWidth(),
				leftDrawable_fortumo.getMinimumHeight());

		Drawable leftDrawable_paypal = hostActivity.getResources().getDrawable(R.drawable.pp);
		leftDrawable_paypal.setBounds(0, 0,
				leftDrawable_paypal.getMinimumWidth(),
				leftDrawable_paypal.getMinimumHeight());
		
		Drawable leftDrawable_virtual = hostActivity.getResources().getDrawable(R.drawable.virtual);
		leftDrawable_virtual.setBounds(0, 0,
				leftDrawable_virtual.getMinimumWidth(),
				leftDrawable_virtual.getMinimumHeight());
		TextView tv_external_select_pay = (TextView) hostActivity.findViewById(R.id.tv_external_select_pay);
		tv_external_select_pay.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"SELECT_PAYMENT"));
		
		btn_fortumo_charge.setCompoundDrawables(leftDrawable_fortumo, null, null, null);
		btn_paypal_charge.setCompoundDrawables(leftDrawable_paypal, null, null, null);
		btn_virtual_charge.setCompoundDrawables(leftDrawable_virtual, null, null, null);
		
		btn_fortumo_charge.setText("Fortumo "+com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"PAYMENT"));
		btn_paypal_charge.setText("PayPal "+com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"PAYMENT"));
		btn_virtual_charge.setText(com.garsario.language.LocalUtil.getLocalString(hostActivity
				.getResources(),"COINS_PAY"));
		
		btn_fortumo_charge.setOnTouchListener(this);
		btn_paypal_charge.setOnTouchListener(this);
		btn_virtual_charge.setOnTouchListener(this);
	}
	/**
	 * Read by the PayPal back button to decide between finishing the activity and popping.
	 */
	public int getStackSize () {
		return allStackCharges.size();
	}
	/**
	 * Passes the call to the channel, and does nothing when intent parsing never created one.
	 */
	public void unregisterReceiver() {
		if(ltChannel != null) {
			ltChannel.unregisterReceiver();
		}
	}

}
