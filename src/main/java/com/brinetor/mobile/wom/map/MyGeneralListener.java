/*
 * Turns map SDK network and permission callbacks into short toasts, using the context given at
 * construction. Only network codes 2 and 3 and permission code 300 produce a message. Every other
 * code is ignored without any output.
 */
package com.brinetor.mobile.wom.map;

import android.content.Context;
import android.widget.Toast;

import com.baidu.mapapi.MKGeneralListener;

public class MyGeneralListener implements MKGeneralListener {
	
	private Context mContext;
	
	public MyGeneralListener(Context context){
		mContext=context;
	}

	@Override
	public void onGetNetworkState(int iError) {
		String msg = null;
		switch(iError) {
			case 2:
				msg = "连接失败，再努力试试";
				break;
			case 3:
				msg = "网络数据错误";
				break;
		}
		if (msg != null) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onGetPermissionState(int iError) {
		String msg = null;
		switch(iError) {
			case 300:
				msg = "地图连接异常";
				break;
		}
		if (msg != null) {
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}

}
