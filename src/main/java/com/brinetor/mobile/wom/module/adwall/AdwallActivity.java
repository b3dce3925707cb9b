package com.brinetor.mobile.wom.module.adwall;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.module.adwall.bean.AdWallReqBean;
import com.brinetor.mobile.wom.module.adwall.bean.AdWallResBean;

/**
 * 广告商城：先查询广告墙总开关(limei_openOrClose)，关闭时提示并退出；打开时展示广告墙（没有可展示的广告时显示提示）
 */
public class AdwallActivity extends Activity {

	private TextView messageText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_adwall);
		messageText = (TextView) findViewById(R.id.adwall_message_text);
		HttpTools.addRequest(this, new AdWallReqBean(), new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int code) {
				AdWallResBean bean = new AdWallResBean(response);
				if (bean.isSuccess() && bean.getOc() == 1) {
					messageText.setText(R.string.adwall_no_ad);
				} else {
					MyToast.show(AdwallActivity.this, R.string.adwall_closed);
					finish();
				}
			}

			@Override
			public void onErrorResponse(VolleyError error, int code) {
				MyToast.show(AdwallActivity.this, "网络连接失败！");
				finish();
			}
		});
	}
}
