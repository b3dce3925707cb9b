package com.brinetor.mobile.wom.tools;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.installer.DownTask;

import java.io.File;

import org.json.JSONObject;

public class CheckWomUpdateUtils {
	private final static String TAG = "CheckWomUpdateUtils";
	AlertDialog dialog = null;
	private  String versionName = "";
	private  String nextVersion;
	private  String url;
	private TextView del_content;
	private Button call_guard_delete_ok;
	private Button call_guard_delete_cancel;
	private String installPackageName="MobileWokeeper";
	private String content;
	Dialog mDialog;
	private String nmsg;


	public void checkWomUpdate(final Context context, final Activity act) {
		try {
			if(ThreadMonitorTools.getSingleInstance().isSuc()){
				ThreadMonitorTools.getSingleInstance().setSuc(false);
			}else {
				if(!isNetworkMissing(context)){
					JSONObject jsonObj = HttpConnectedTools.hasNewVerson(context);
					MLog.d(TAG, "jsonObj:" + jsonObj);
					if (jsonObj != null) {

						nextVersion = jsonObj.optString("version");
						url = jsonObj.optString("location");
						content = jsonObj.optString("content");
						nmsg = jsonObj.optString("nmsg");
						MLog.d(TAG, url);
						act.runOnUiThread(new Runnable() {
							public void run() {
								try {
									newVersion(context, act,content);
								} catch (Exception e) {
									// 新版本提示中发现错误
									MLog.d(TAG, e.getLocalizedMessage(), e);
								}
							}
						});
					}
				}
			}
		} catch (Exception e) {
			// 检查新版本中发现错误
			MLog.e(TAG, e.getLocalizedMessage(), e, context);
			DialogTools.dismissDialog(act);
		}

	}

	/**
	 * 检查网络
	 * @param context
	 * @return 无网络时返回true
     */
	private boolean isNetworkMissing(Context context) {
		if(GetSystemInfo.getNetWorkType(context)==0){
			ToastFactory.getToast(context, "网络连接失败，请稍后再试!",
					true).show();
			return true;
		}else {
			return false;
		}

	}

	private  void newVersion(final Context context, Activity act,
			String content) throws Exception {
		File installFile = new File(Environment.getExternalStorageDirectory()
				+ "/" + installPackageName + versionName + ".apk");
		if (installFile.exists()) {
			// 删除之前下载好的安装包
			installFile.delete();
		}
		PackageManager pm = context.getPackageManager();

		PackageInfo packageInfo = pm.getPackageInfo(context.getPackageName(),
				0);

		versionName = packageInfo.versionName;

		MLog.d(TAG, "this version:" + versionName);
		MLog.d(TAG, "server version:" + nextVersion);		
		MLog.d(TAG, "update msg" + content);
		
		if (nextVersion!=null&&!versionName.equals(nextVersion)) {
			LayoutInflater inflater = LayoutInflater.from(context);
	    	View call_guard_delete_layout = inflater.inflate(R.layout.call_guard_item_long_click_dialog_delete,null);
	    	AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    	call_guard_delete_ok = (Button) call_guard_delete_layout.findViewById(R.id.call_guard_delete_ok);
	    	call_guard_delete_cancel = (Button) call_guard_delete_layout.findViewById(R.id.call_guard_delete_cancel);
	    	del_content = (TextView) call_guard_delete_layout.findViewById(R.id.del_content);
	    	call_guard_delete_ok.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					dialog.dismiss();
					MLog.d(TAG, "新版本沃助手的url: " + url);
					if (Environment.getExternalStorageState().equals(
							Environment.MEDIA_MOUNTED)) {
						// 下载新版本安装包到sd卡
						DownTask downTask = new DownTask(context,
								1, false);
						downTask.execute(new String[] { url, installPackageName });
					} else {
						ToastFactory.getToast(context, "无SD卡",
								true).show();
					}
				}
			});
	    	
	    	call_guard_delete_cancel.setOnClickListener(new OnClickListener() {
				
				public void onClick(View v) {
					dialog.dismiss();
					
				}
			});
	    	 
			del_content.setText(content);
			dialog = builder.create();

			if(!act.isFinishing()){
				dialog.show();
			}
			call_guard_delete_layout.setPadding(32, 0, 32, 0);
			Window window = dialog.getWindow();
			window.setContentView(call_guard_delete_layout);
		}else if (nextVersion!=null) {
				if(mDialog!=null&&mDialog.isShowing()){
					mDialog.dismiss();
					mDialog = null;
				}
				LayoutInflater inflater = LayoutInflater.from(context);
				View dataBandLayout = inflater.inflate(R.layout.broad_band_error_info_dialog, null);
				mDialog = new Dialog(context);
				dataBandLayout.setPadding(32, 0, 32, 0);
				if(!act.isFinishing()){
					mDialog.show();
				}
				mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
				mDialog.setContentView(dataBandLayout);
				Button bindBtn = (Button) dataBandLayout.findViewById(R.id.broad_band_bind_ok);
				TextView msgInfo = (TextView) dataBandLayout.findViewById(R.id.broad_band_msg_info);
				msgInfo.setText(nmsg);
				bindBtn.setOnClickListener(new OnClickListener() {
					
					public void onClick(View v) {
						mDialog.dismiss();
					}
				});
		}
	}
}
