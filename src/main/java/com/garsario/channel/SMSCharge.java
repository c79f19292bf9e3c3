/*
 * Drives an SMS carrier-billing screen: it reads the carrier from Utils.getSPType, loads channel
 * parameters over HTTP on a worker thread or falls back to built-in defaults, fills the
 * description text, and sends billing messages through SmsUtil when the user confirms. Send
 * results arrive as broadcasts at the inner SMSReceiver, which posts message codes to mHandler.
 * The handler then updates the button, starts the countdown between the two CMCC messages, or
 * reports success or failure and finishes the activity. Callers should call setFee and addValue
 * before checkChannelDesc, because tip texts are substituted and message counts are computed from
 * them when parameters load.
 */
package com.garsario.channel;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.garsario.R;
import com.garsario.charge.LTCharge;
import com.garsario.net.PostPayStatusThread;
import com.garsario.util.Utils;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

public class SMSCharge  {
	/**
	 * Message codes for mHandler; each switch case there matches one of these values.
	 */
	private static final int SMS_GET_CHANNEL = 101;

	private static final int SMS_SHOW_WAIT = 501;
	private static final int SMS_BTN_ENABLE = 502;

	private static final int SMS_SEC_BEGIN = 601;
	private static final int SMS_SEC_SUCC = 602;
	private static final int SMS_SEC_SUCC_2 = 603;
	private static final int SMS_SEND_FAIL = 604;

	/**
	 * Status and type values passed to PostPayStatusThread when reporting a send result.
	 */
	private static final int PAY_STATUS_SUCCESS = 0;
	private static final int PAY_STATUS_FAILURE = 2;
	private static final int PAY_TYPE_SMS = 2;

	private static final String KEY_CHARGE_RESULT = "ChargeResult";
	private static final int CHARGE_RESULT_SUCC = 5001;
	private static final int RESULT_CODE_SUCC = 1;
	
	/**
	 * Carrier codes appended to URL_GET_CHANNEL; any carrier not mapped sends "other".
	 */
	private static final String SP_CMCC = "CMCC";
	private static final String SP_CT = "CT";
	private static final String SP_CU = "CU";
	private static final String URL_GET_CHANNEL = "http://data.vendor.example/awlist.php?operator=";
	private static final String URL_POST_CHARGE = "http://server1.vendor.example/charge.php?uid=%s&imei=%s&gameId=%s&charge=%d";
	
	/**
	 * Prefix put before CU tips; after token replacement its %d becomes the message count
	 * fee*10/dstPrice.
	 */
	private static final String CUT_PRICE = "{0}只需{1}元，需发送%d条短信，";
	public  static  String str_virtual_url ="http://server1.vendor.example/androidplus/?c=coin&a=";
	/**
	 * Set only by display_charge_view and cleared by jumpToSmsView; when true, a successful send
	 * also tops up and spends virtual coins.
	 */
	private boolean sms_charge_flag=false;	
	
	private String channelId;
	private String cpId;
	private String gameId;

	/**
	 * CMCC two-step state: false means the next send goes to dstNum. The receiver sets it after
	 * the first OK result, which makes sendSms use dstNum2. A failure resets it.
	 */
	private boolean isFirstSms = false;
	/**
	 * Set after a successful send; confirmSmsCharge then only shows a toast instead of sending
	 * again.
	 */
	private boolean isSendOut = false;
			
	/**
	 * Shown as fee/10 yuan, so fee 100 displays "10元"; it also feeds the message count and the
	 * CMCC content.
	 */
	private int fee;
	/**
	 * 0, 1 and 2 select the CMCC, CU and CT branches; any other value gets no defaults and no
	 * sending.
	 */
	private int dstSPType;
	/**
	 * Divisor for the CU/CT message count; a zero value throws ArithmeticException during parsing,
	 * which is caught and makes the load return false.
	 */
	private int dstPrice;

	private String dstType;
	private String dstNum;
	private String dstNum2;
	private String dstCode;
	/**
	 * True when the channel field is "0"; when false, CU/CT content gets cpId, gameId and
	 * channelId appended to dstCode.
	 */
	private boolean isCodeAccurate;
	private String dstTip;
	private String dstTip2;

	private Activity hostActivity;
	private Activity context;
	/**
	 * Literal substring replacements (key to value) applied to tip texts; filled through addValue.
	 */
	private HashMap<String, String> token = new HashMap<String, String>();
	private ProgressDialog progDlg = null;
	
	/**
	 * Created on the constructing thread; the worker thread, the receiver and the countdown all
	 * post here, so view changes run on that thread.
	 */
	private Handler mHandler = new Handler() {
		
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

			// 显示等待剩余时长
			case SMS_SHOW_WAIT:
				String str = context.getString(R.string.cmcc_waiting);
				String btnTxt = String.format(str, msg.arg1);
				Button btn_sms = (Button) hostActivity.findViewById(R.id.btn_sms_charge);
				btn_sms.setText(btnTxt);
				break;

			// 倒计时结束，恢复确认按钮
			case SMS_BTN_ENABLE:
		        LTCharge.hasPay = true;
				Button btn_sms2 = (Button) hostActivity.findViewById(R.id.btn_sms_charge);
				btn_sms2.setEnabled(true);
				btn_sms2.setText(R.string.btn_sms_charge_confirm);
				break;

			// 获取渠道参数结束，失败则使用默认参数
			case SMS_GET_CHANNEL:
				// The worker sets 200 only when parsing succeeded and dstNum is non-empty;
				// otherwise it keeps 201 and defaults are used.
				boolean isSucc = (msg.arg1 == 200);
				//使用默认参数
				if (!isSucc) {
					setDefaultSettings();
				}
				
				// Only the network path of checkChannelDesc posts SMS_GET_CHANNEL, and that path
				// is the one that shows progDlg.
				progDlg.dismiss();
				jumpToSmsView();						
				break;

			// 秒冲开始
			case SMS_SEC_BEGIN:
				startSmsTicks();
				break;

			// 收到移动成功/联通/电信短信发送成功广播
			case SMS_SEC_SUCC:
			case SMS_SEC_SUCC_2:
		        LTCharge.hasPay = true;
				successToSendSms();
				break;
			
			// 短信支付失败
			case SMS_SEND_FAIL:
		        LTCharge.hasPay = true;
				// Reports the failure and resets both flags, so the next confirm starts again from
				// the first CMCC number.
				new PostPayStatusThread(PAY_STATUS_FAILURE, PAY_TYPE_SMS, Utils.getIMEI(context)).start();
				
				Button btn_sms3 = (Button) hostActivity.findViewById(R.id.btn_sms_charge);
				btn_sms3.setEnabled(true);
				isSendOut = false;
				isFirstSms = false;
				Toast.makeText(context, "短信支付失败，请稍后重试", Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	SMSReceiver sendSMSReceiver = null;
	SMSReceiver deliveredSMSReceiver = null;

	public SMSCharge(String channelId, String cpId, String gameId, Activity act, Activity context){
	    this.channelId = channelId;
	    this.cpId = cpId;
	    this.gameId = gameId;
	    this.hostActivity = act;
        this.context = context;

		try {
	        if(sendSMSReceiver == null){ 
	        sendSMSReceiver = new SMSReceiver();
	        }
	        // Listens for the LT_SENT action that SmsUtil's sent PendingIntent carries;
	        // unregisterReceiver undoes this.
	        context.registerReceiver(sendSMSReceiver, new IntentFilter(SmsUtil.LT_SENT));		
		}
		catch ( NullPointerException e ) {
			e.printStackTrace();
		}
		
		// Read once here; every later branch on carrier uses this value.
		dstSPType = Utils.getSPType(this.context);
	}
	

	/**
	 * 联通移动电信发送成功，直接回调给服务器，切换菜单
	 */
	private void successToSendSms(){
		// Set before anything else so a further confirm only repeats the success toast.
		isSendOut = true;
		
		String succ = hostActivity.getString(R.string.btn_sms_succ);
		Toast.makeText(context, succ, Toast.LENGTH_SHORT).show();
		
		new PostPayStatusThread(PAY_STATUS_SUCCESS, PAY_TYPE_SMS, Utils.getIMEI(context)).start();
		
		// The result code and extra go on the activity's own intent, which finish() below hands
		// back to its caller.
		Intent ist = context.getIntent();
		if (ist != null) {
			ist.putExtra(KEY_CHARGE_RESULT, CHARGE_RESULT_SUCC);
			context.setResult(RESULT_CODE_SUCC, context.getIntent());
		}

		if (sms_charge_flag) {
		    /*
             * 增加虚拟币增值功能
		     */
		    String virtual_url = str_virtual_url+"add" +"&uid=" + Utils.getUid(context) + "&amount=" + fee/10*100+"&appid="+ getGameId();
            String amount_virtual = getVirtual(virtual_url);
	        
	        Button btn_sms_desc = (Button)hostActivity.findViewById(R.id.btn_sms_charge);                    
	        btn_sms_desc.setEnabled(false);
			Toast.makeText(this.context, "短信充值成功，正在支付", Toast.LENGTH_SHORT).show();
			// Spends a fixed 200 coins; the balance returned by this call is what the text below
			// shows.
			virtual_url = str_virtual_url+"consume" +"&uid=" + Utils.getUid(context) + "&amount=" + 200+"&appid="+ getGameId();
	        amount_virtual = getVirtual(virtual_url);

			TextView consum_desc=(TextView)hostActivity.findViewById(R.id.sms_charge_desc);
			String tips = "支付成功，您当前支付200乐币, "+
					      "您当前账户余额:"+amount_virtual+"乐币";
			consum_desc.setText(tips);
	        Toast.makeText(this.context, "支付成功！", Toast.LENGTH_SHORT).show();
		}
		// Runs in both the plain and the coin path, closing the screen after a success.
		context.finish();
	}
	

	/**
	 * 秒冲模式，中国移动会发送多条短信
	 */
	private void startSmsTicks() {
		// Shows the second CMCC tip while the user waits to confirm the second message.
		TextView descText = (TextView) hostActivity.findViewById(R.id.sms_charge_desc);
		descText.setText(getDstTip2());
		
		// Five-second countdown with one-second ticks. Ticks post the remaining seconds for the
		// button label, and onFinish re-enables the button so the user can confirm the message to
		// dstNum2.
		final CountDownTimer cdt = new CountDownTimer(5000, 1000) {

			public void onFinish() {
				Message msg = Message.obtain();
				msg.what = SMS_BTN_ENABLE;
				mHandler.sendMessage(msg);
			}

			public void onTick(long millisUntilFinished) {
				Message msg = Message.obtain();
				msg.what = SMS_SHOW_WAIT;
				// The cast applies before the division, so 4990 ms gives 4.
				msg.arg1 = (int) millisUntilFinished/1000;
				mHandler.sendMessage(msg);
			}
		};

		cdt.start();
	}

	public void unregisterReceiver() {
		context.unregisterReceiver(sendSMSReceiver);
	}

	/**
	 * 创建渠道管理请求
	 * @param isUseProxy	是否使用代理
	 * @return 获取并解析渠道参数成功返回true
	 */
	public boolean postAndParseChannel(boolean isUseProxy)
			throws SecurityException {
		try {
			byte[] data;
			
			
			// Maps dstSPType to the operator query value: 0 CMCC, 1 CU, 2 CT.
			String sp = "other"; // 0 CMCC 1 CU 2 CT
			if (dstSPType == 0) {
				sp = SP_CMCC;
			} else if (dstSPType == 1) {
				sp = SP_CU;
			} else if (dstSPType == 2) {
				sp = SP_CT;
			}
			
				
			// Blocking network call; checkChannelDesc runs this method on a worker thread.
			data = HttpConnUtil.getConnectionResponse(URL_GET_CHANNEL + sp);
			if (data == null || data.length == 0) return false;
			
			int start = 0;
			int end = 0;
			
			// The response is pipe-separated fields: type|num|code|accurate|price|tip|. Each field
			// needs a following pipe; a missing one makes indexOf return -1, substring throws, and
			// the catch returns false.
			String getChannelResult = new String(data, "UTF-8");
			end = getChannelResult.indexOf("|", start);
			dstType = getChannelResult.substring(start, end);
			start = end + 1;
				
			end = getChannelResult.indexOf("|", start);
			dstNum = getChannelResult.substring(start, end);
			start = end + 1;
				
			end = getChannelResult.indexOf("|", start);
			dstCode = getChannelResult.substring(start, end);
			start = end + 1;

			end = getChannelResult.indexOf("|", start);
			isCodeAccurate = "0".equals(getChannelResult.substring(start, end));
			start = end + 1;
			
			end = getChannelResult.indexOf("|", start);
			// A non-numeric price throws NumberFormatException, caught below as a failed load.
			dstPrice = Integer.parseInt(getChannelResult.substring(start, end));
			start = end + 1;
				
			end = getChannelResult.indexOf("|", start);
			dstTip = getChannelResult.substring(start, end);
			
				
			if (dstSPType == 0) {//dst:移动
					// CMCC numbers and tips may hold two parts joined by "^"; the second parts
					// serve the second message.
					String[] strs = dstNum.split("\\^");
					if (strs.length == 2) {
						dstNum = strs[0];
						dstNum2 = strs[1];
					}
							
				Set<String> keys = token.keySet();
							
				for (String key:keys) {
					dstTip = dstTip.replace(key, token.get(key));
				}
							
				strs = dstTip.split("\\^");
				if (strs.length == 2) {
					dstTip = strs[0];
					dstTip2 = strs[1];
				}
						
				return true;
			} else if (dstSPType == 1) {
					//如果是联通，则加上条数和计费满足 所需信息
				dstTip = CUT_PRICE + dstTip;
					
				Set<String> keys = token.keySet();
				
				for (String key:keys) {
					dstTip = dstTip.replace(key, token.get(key));
				}
				
				// Example: fee 100 and dstPrice 100 give 100*10/100 = 10 messages.
				dstTip =  String.format(dstTip, (fee*10/dstPrice));
					
				return true;
			} else {
				for (String key : token.keySet()) {
					dstTip = dstTip.replace(key, token.get(key));
				}
				return true;
			}
			
		} catch (SecurityException e) {
			// SecurityException is rethrown to the caller; every other failure returns false.
			throw e;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * Used when there is no network or the load failed; it fills built-in parameters for the
	 * current carrier and leaves fields untouched for any other carrier.
	 */
	public void setDefaultSettings() {
		// CMCC
		if (dstSPType == 0) {
			dstType = "1";
			isCodeAccurate = false;
			dstTip = "{0}点击确定即同意向1065800000000001发送短信以申请购买示例精品手游{1}元充值{2}，费用为{1}元（需发送2条短信，第1条免费，不含通信费）客服电话4000000000";
			dstTip2 = "尊敬的用户，再次点击确定即同意向1065800000000002发送短信完成支付示例精品手游{1}元充值{2}，费用为{1}元，不含通信费。客服电话4000000000";
			
			dstNum = "1065800000000001";
			dstNum2 = "1065800000000002";		
					
			// Restarts the CMCC sequence at the first number.
			isFirstSms = false;
					
			Set<String> keys = token.keySet();
			
			for (String key : keys) {
				dstTip = dstTip.replace(key, token.get(key));
				dstTip2 = dstTip2.replace(key, token.get(key));
			}

		} else if (dstSPType == 1) { //CU
		
			isCodeAccurate = false;
			dstTip = "{0}只需{1}元，需发送%d条短信，您将选择使用由示例通信公司提供的最新节拍业务，信息费1元/条，不含通信费，继续点播开始享受服务，返回则不扣费。客服电话：4000000001。";
			dstNum = "10660000";
			dstCode = "X860L";
			dstPrice = 100;
			Set<String> keys = token.keySet();
			
			for (String key : keys) {
				dstTip = dstTip.replace(key, token.get(key));
			}
			
			dstTip = String.format(dstTip, fee * 10 / dstPrice);

		} else if (dstSPType == 2) {//CT
			
			isCodeAccurate = false;
			dstTip = "{0}只需{1}元，需发送%d条短信，您将使用由示例科技公司提供的互动体验业务，信息费1.95元/条，继续点播开始使用，取消则不扣费。客服电话021-00000000。";
			dstNum = "10660000000000";
			dstCode = "3DLT";
			dstPrice = 200;
			Set<String> keys = token.keySet();
			
			for (String key : keys) {
				dstTip = dstTip.replace(key, token.get(key));
			}
			
			// With dstPrice 200, fee 100 gives 1000/200 = 5 messages.
			dstTip = String.format(dstTip, fee * 10 / dstPrice);
		}

	}
	
	public String getDstCode() {
		return dstCode;
	}
	
	public String getDstNum() {
		return dstNum;
	}
	
	public String getDstTip() {
		return dstTip;
	}
	
	public int getDstPrice() {
		return dstPrice;
	}
	
	public boolean isCodeAccurate() {
		return isCodeAccurate;
	}
	
	public String getDstType() {
		return dstType;
	}
	
    public String getChannelId() {
            return channelId;
    }
    public String getCpId() {
        return cpId;
	}

    public String getGameId() {
        return gameId;
     }

    public int spType() {
		return dstSPType;
	}
    public String getDstTip2() {
		return dstTip2;

    }
    public void setFee(int fee){
    	this.fee=fee;
    }
	public boolean isSendOut() {
		return isSendOut;
	}
	
	/**
	 * Keys match as literal substrings of the tips, such as the "{1}" placeholders in the default
	 * texts; a repeated key overwrites the earlier value.
	 */
	public void addValue(String key, String value) {
		token.put(key, value);
	}
	

	/**
	 * 按运营商发送计费短信
	 */
	public void sendSms() {

		SmsUtil su = SmsUtil.getInstance(context);
		
		String phoneNumber,content;
		
		// CMCC
		if (dstSPType == 0) {
			if (!isFirstSms) {
				phoneNumber = dstNum;
			} else {
				phoneNumber = dstNum2;
			}
			
			// CMCC content: fee 100 gives "0100#" followed by cpId, gameId and channelId.
			content = "0" + fee + "#"+ cpId + gameId + channelId;

			if (phoneNumber != null && !phoneNumber.equals("")) {
				su.sendTextMessage(phoneNumber, content);
			}
		} else if (dstSPType == 1 || dstSPType == 2) { // CU, CT
			phoneNumber = dstNum;
			content = dstCode;
			
			if (!isCodeAccurate) {
				content += cpId + gameId + channelId;
			}
			
			if (!"".equals(phoneNumber)) {
				int times = fee * 10 / dstPrice;
				for (int i = 0; i < times; i ++) {
					su.sendTextMessage(phoneNumber, content);
				}
			}
		}
	}

	/**
	 * 获取渠道参数后显示短信计费描述，无网络时使用默认参数
	 */
	public boolean checkChannelDesc(){
		if (Utils.IsNetworkAvailable(context)) {
			progDlg = ProgressDialog.show(context, "", "Loading...");

			// 启动子线程创建渠道信息
			new Thread() {
				@Override
				public void run() {
					Message msg = Message.obtain();
					msg.what = SMS_GET_CHANNEL;
					// 201 marks failure unless the checks below upgrade it to 200.
					msg.arg1 = 201;

					// 若成功则获取具体的短信发送信息
					if (postAndParseChannel(false)) {
						if (getDstNum() != null && !getDstNum().equals("")) {
							msg.arg1 = 200; //成功
						}
					}

					mHandler.sendMessage(msg);
				}
			}.start();
		} else {
			setDefaultSettings();
			jumpToSmsView();
		}
		return false;
	}
	
	/**
	 * Switches the screen to coin top-up mode and shows the current balance. A null from
	 * getVirtual is shown as 0, and a "-1" status is shown as -1. Without a network the confirm
	 * button stays disabled.
	 */
	public void display_charge_view(){
		sms_charge_flag=true;
		
        String virtual_url = str_virtual_url+"account";
        virtual_url +="&uid=";
        virtual_url +=Utils.getUid(context);
        String last_amount;
        last_amount =getVirtual(virtual_url);
        if(last_amount ==null)
        	last_amount ="0";
		String charge_label = "充值：";
		TextView label_desc=(TextView)hostActivity.findViewById(R.id.label_description);
		label_desc.setText(charge_label);
        String charge_amount = "充值金额:";
        TextView charge_num=(TextView)hostActivity.findViewById(R.id.charge_amount);
        charge_num.setText(charge_amount);
        EditText text = (EditText)hostActivity.findViewById(R.id.sms_charge_input);
        text.setText(fee/10+"元");
        
        String charge_desc = "充值描述:";
		TextView desc_desc=(TextView)hostActivity.findViewById(R.id.charge_description);
		desc_desc.setText(charge_desc);
       
        TextView descText = (TextView) hostActivity.findViewById(R.id.sms_charge_desc);
        StringBuilder sb_desc = new StringBuilder();
        sb_desc.append("您目前账户上剩余:");
        sb_desc.append(last_amount);
        sb_desc.append("乐币,");
        sb_desc.append("您当前选择充值");
        sb_desc.append(fee/10);
        sb_desc.append("元,");
        sb_desc.append("今天汇率是1元人民币兑换100乐币。");
    	descText.setText(sb_desc);
        
        Button btn_sms = (Button)hostActivity.findViewById(R.id.btn_sms_charge);
        btn_sms.setText("确认充值");
 
        if( !Utils.IsNetworkAvailable(this.context) ){btn_sms.setEnabled(false);}

	}
	
	
	/**
	 * 跳转到短信渠道页
	 */
	public void jumpToSmsView() {
		// Clears coin mode so a later successful send takes the plain SMS path.
		sms_charge_flag=false;
		EditText text = (EditText)hostActivity.findViewById(R.id.sms_charge_input);
        text.setText(fee/10+"元");
		TextView descText = (TextView) hostActivity.findViewById(R.id.sms_charge_desc);
		descText.setText(getDstTip());
	}
	
	
	/**
	 * 短信确定处理:发送短信
	 */
	public void confirmSmsCharge() {
		
		// Once a send has succeeded, confirming again only repeats the success toast.
		if ( isSmsSendOut()){
			String succ = hostActivity.getString(R.string.btn_sms_succ);
			Toast.makeText(context, succ, Toast.LENGTH_SHORT).show();
		}else{

		Button btn_sms = (Button) hostActivity.findViewById(R.id.btn_sms_charge);
		// Disabled until a broadcast result or the countdown re-enables it.
		btn_sms.setEnabled(false);
		sendSms();
		}
	}
	
	   
    public boolean isSmsSendOut(){
		return isSendOut;
    }
	    
    /**
     * 短信计费成功后通知服务器
     */
	public void updateChargeToServer() {
		// Fire-and-forget report of the fee; the response is ignored and errors are only printed.
		Thread updateCha = new Thread() {

			@Override
			public void run() {
				String actualUrl = String.format(URL_POST_CHARGE,
						Utils.getUid(context), Utils.getIMEI(context), gameId,
						fee);
				try {
					HttpConnUtil.getConnectionResponse(actualUrl);
				} catch (SecurityException se) {
					se.printStackTrace();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		updateCha.start();
	}
   
    /**
     * Returns the "joyCoin" value as a string, or "-1" when status is the string "-1". Any
     * exception (network, null data, bad JSON, missing key) leaves the result null. The status
     * comparison is against a String, so a numeric -1 status does not match it.
     */
    public String getVirtual(String url) 
    {	
        String last_amount =null;
    	
        try {
		    byte data[] = HttpConnUtil.getConnectionResponse(url);
		    String resp = new String(data,"UTF-8");
			JSONObject json = new JSONObject(resp);
			if(!json.get("status").equals("-1")){
				last_amount=json.get("joyCoin").toString();
				}			
	 		else
				last_amount="-1";
            
		} catch (Exception e) {
					e.printStackTrace();
		}
		
		return last_amount;
    }
	
	
	
	/**
	 * Acts only on LT_SENT broadcasts carrying this process's SENT_KEY. On RESULT_OK, a first CMCC
	 * send starts the countdown, a second CMCC send and any CU/CT send count as success. Any other
	 * result code posts a failure.
	 */
	class SMSReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String actionName = intent.getAction();
			int resultCode = getResultCode();

			if (SmsUtil.LT_SENT.equals(actionName)
					&& SmsUtil.SENT_KEY.equals(intent.getStringExtra(SmsUtil.EXTRA_SENT_KEY))) {
				switch (resultCode) {
	            case Activity.RESULT_OK:
	            	if (dstSPType == 0) {
	            		Message msg = Message.obtain();
	            		
	            		if (!isFirstSms) {
	            			isFirstSms = true;	            			            			
	            			msg.what = SMS_SEC_BEGIN;
	    	            	mHandler.sendMessage(msg);
	            		} else if (isFirstSms) {
		            		msg.what = SMS_SEC_SUCC;
		            		mHandler.sendMessage(msg);
		            	}
	            		
	            	} else if (dstSPType == 1 || dstSPType == 2) {
	            		Message msg = Message.obtain();
	            		msg.what = SMS_SEC_SUCC_2;
	            		mHandler.sendMessage(msg);
	            	}
	                break;
	            default:
            		Message msg = Message.obtain();
            		msg.what = SMS_SEND_FAIL;
            		mHandler.sendMessage(msg);
	                break;
				}
			}
		}
	}

}
