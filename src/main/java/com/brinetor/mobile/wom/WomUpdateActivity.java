/*
 * Shows an upgrade prompt. onCreate cancels notification 1 and reads nextVersion, versionName,
 * content and url from the intent. Only when nextVersion differs from versionName does it show a
 * dialog with content. Confirming starts a DownTask for url if external storage is mounted.
 * Dismissal finishes the activity only when isUpdate is false, that is after cancel or when no
 * storage is mounted.
 */
package com.brinetor.mobile.wom;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.installer.DownTask;
import com.brinetor.mobile.wom.tools.ToastFactory;

/**
 * 功能介绍：升级公用的Activity
 */
public class WomUpdateActivity extends Activity {
	
	private static final String TAG = "CallRemindActivity";
	private Context context;
	private NotificationManager mNotificationManager;
	/**
	 * Id of the notification cancelled in onCreate.
	 */
	private int SIMPLE_NOTFICATION_ID = 1;
	private AlertDialog dialog;
	private boolean isUpdate=true;
	Button call_guard_delete_ok;
	Button call_guard_delete_cancel;
	TextView del_content;
	String content,nextVersion,versionName,url;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);	
		context = this;
		/**
		 * 获取系统的notification管理器
		 */
		mNotificationManager=(NotificationManager) getSystemService(NOTIFICATION_SERVICE);
		/**
		 * 取消升级通知
		 */
		mNotificationManager.cancel(SIMPLE_NOTFICATION_ID);
		
		Intent intent=getIntent();
		nextVersion=intent.getStringExtra("nextVersion");
		versionName=intent.getStringExtra("versionName");
		content=intent.getStringExtra("content");
		url=intent.getStringExtra("url");
		
		if(nextVersion!=null&&!versionName.equals(nextVersion)){
			View v = LayoutInflater.from(context).inflate(
					R.layout.call_guard_item_long_click_dialog_delete, null);
			
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				// The dialog is shown before its window content is replaced with v, so the builder
				// needs no layout of its own.
				dialog = builder.create();
				dialog.show();
				dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
					
					@Override
					public void onDismiss(DialogInterface dialog) {
						// isUpdate starts true, so a dismissal not caused by the buttons, such as
						// the back key, leaves the activity open.
						if (!isUpdate) {
							WomUpdateActivity.this.finish();
						}

					}
				});
				v.setPadding(32, 0, 32, 0);
				dialog.getWindow().setContentView(v);
				

				
				call_guard_delete_ok = (Button) v.findViewById(R.id.call_guard_delete_ok);
				call_guard_delete_cancel =  (Button) v.findViewById(R.id.call_guard_delete_cancel);
				del_content =  (TextView) v.findViewById(R.id.del_content);
				
				/**
				 * 确认升级
				 */
				call_guard_delete_ok.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick( View v) {
						
						// A download starts only when external storage is mounted; isUpdate true
						// keeps the activity open after the dismiss below, while false makes that
						// dismiss finish it.
						if (android.os.Environment.getExternalStorageState().equals(
								android.os.Environment.MEDIA_MOUNTED)) { // 如果有sd卡
						DownTask task = new DownTask(WomUpdateActivity.this.context,
								1, true);
						task.execute(url, "MobileWokeeper");
						isUpdate=true;
					}else {
						ToastFactory.getToast(context, "无SD卡", true).show();
						isUpdate=false;
						
					}

						dialog.dismiss();
						
					}
				});
				 
				/**
				 * 取消升级
				 */
				call_guard_delete_cancel
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View arg0) {
								isUpdate=false;
								dialog.dismiss();
							}
						});
				/**
				 *内容说明 
				 */
				del_content.setText(content);
			

		}
		
	}
	
	
	@Override
	protected void onPause() {
		super.onPause();
		UmengUtils.onPause(this);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		UmengUtils.onResume(this);
	}


  
   @Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		 super.onKeyDown(keyCode, event);
		 boolean temp; 
		 /** 按返回键,取消所有的对话框 */
			if (keyCode == KeyEvent.KEYCODE_BACK) {
			
				// Back closes the dialog and returns true to consume the key; the dismiss listener
				// then finishes the activity only if isUpdate is false.
				if (dialog != null && dialog.isShowing()) {
					dialog.dismiss();
					dialog = null;
				}
				


				temp = true;
			
			} else {
				temp = super.onKeyDown(keyCode, event);
			}
			return temp;
	}
	
}
