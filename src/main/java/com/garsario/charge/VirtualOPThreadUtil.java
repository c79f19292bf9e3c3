/*
 * Runs virtual-coin requests (balance query, consume, add) on background threads and reports each
 * outcome to the caller's Handler. Each start method builds a request URL carrying the device uid
 * and starts a VirtualOPThread. That thread fetches the response through the LTCharge channel and
 * posts a Message whose what code tells the Handler which operation finished.
 */
package com.garsario.charge;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Handler;
import android.os.Message;

import com.garsario.util.Utils;

public class VirtualOPThreadUtil {
	private Activity context;
	private Handler hRefresh = null;
    private ProgressDialog pgdlg =null;
	
    public 	VirtualOPThreadUtil(Handler h,Activity act,ProgressDialog dlg){
		hRefresh = h;
		context = act;
		pgdlg = dlg;
	}
    
	 /**
	  * 获取帐户虚拟币变动*/
	 public void startGetAmountVirtualThread() {
		 // Overwrites the dialog passed to the constructor, so getProgressDlg returns the one
		 // shown last.
		 pgdlg = ProgressDialog.show(context, "","Loading...");
		 String virtual_url = LTCharge.Instance().getChannel().str_virtual_url;
		 // The action name is appended straight onto the channel's base URL, and run() later
		 // identifies the operation by finding this word in the URL.
		 virtual_url += "account";
		 virtual_url += "&loginNum=";
		 virtual_url += Utils.getUid(context);
		 
		 VirtualOPThread thread = new VirtualOPThread(virtual_url);
		 thread.start();
	 }
	 
	 /**
	  * 消费虚拟币
	  * @param amount 消费数额
	 */
	public void startConsumeVirtualThread(String amount)
	{
		pgdlg = ProgressDialog.show(context, "","Paying...");
		String virtual_url = "http://server1.coinserver.example/androidplus/?c=coin&a=";
		virtual_url += "consume";
		virtual_url += "&loginNum=";
		virtual_url += Utils.getUid(context);
		virtual_url += "&amount=";
		virtual_url += amount;
		virtual_url += "&appid=";
		virtual_url += LTCharge.Instance().getChannel().getGameId();
		VirtualOPThread thread = new VirtualOPThread(virtual_url);
		thread.start();
	}
	
	 
	/**
	 * 增加虚拟币
	 * @param amount 增加数额
	 */
	public void startAddVirtualThread(String amount) {
		
		 // Unlike query and consume, adding shows no progress dialog.
		 String virtual_url = "http://server1.coinserver.example/androidplus/?c=coin&a=";
		 virtual_url += "add";
		 virtual_url += "&loginNum=";
		 virtual_url += Utils.getUid(context);
		 virtual_url += "&amount=";
		 virtual_url += amount;
		 virtual_url += "&appid=";
		 virtual_url += LTCharge.Instance().getChannel().getGameId();
		 VirtualOPThread thread = new VirtualOPThread(virtual_url);
		 thread.start();
	 }
	 class VirtualOPThread extends Thread{
		 
		 String url;
		 
		 public VirtualOPThread(String url){
			 this.url = url;
		 }
		 
			@Override
			public void run() {	
				// Exactly one message is sent per run, whichever branch is taken.
				Message msg = Message.obtain();
				
				if(Utils.IsNetworkAvailable(context)){
				String amount = LTCharge.Instance().getChannel().getVirtual(url);
					
				// The checks run in order (account, then add, then consume), and each needs a
				// non-null response; a null response from any operation ends in the failure code
				// -1.
				int index = url.indexOf("account");
				if(index != -1&&amount!=null){
					msg.what = 2;//account queried
					msg.obj = amount;
					hRefresh.sendMessage(msg);
				}else if(url.indexOf("add")!=-1&&amount!=null){
					msg.what = 3;
					msg.obj = amount;
					hRefresh.sendMessage(msg);
				}
				else if(url.indexOf("consume")!=-1&&amount!=null){
					msg.what = 4;
					msg.obj = amount;
					hRefresh.sendMessage(msg);
				}
				else{
					msg.what = -1;//failed!
					
					hRefresh.sendMessage(msg);
				}
				}else{
					// Code 5 means no network was available, so no request was made.
					msg.what = 5;//no net!
					hRefresh.sendMessage(msg);
				}
			}
		 
	 }

	public ProgressDialog getProgressDlg() {
		return pgdlg;
	}
	 
	 
	
}
