/*
 * Shows a hall's name, phone number and address. The static starter first fetches the detail from
 * the server under a loading dialog. Only on success does it open this screen, passing the parsed
 * response as the serializable extra "data". initData reads that extra back into the three text
 * views. A failed response shows the server's message and a network error shows a
 * connection-failure toast; in both cases the screen does not open.
 */
package com.brinetor.mobile.utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utility.bean.ObviLorHallDetailReqBean;
import com.brinetor.mobile.utility.bean.ObviLorHallDetailResBean;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

@ContentViewById(R.layout.activity_business_hall_detail)
public class ObviLorHallDetailActivity extends BaseActivity {

	protected static final String TAG = ObviLorHallDetailActivity.class
			.getSimpleName();
	@ViewById(R.id.ui_actionbar_home)
	UIActionBar mUIActionBar;

	@ViewById(R.id.name)
	private TextView nameTv;

	@ViewById(R.id.tel)
	private TextView telTv;

	@ViewById(R.id.add)
	private TextView addTv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initComponents() {
		// 左侧关闭按钮
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(this, true);
		mUIActionBar.setTitle("营业厅详情");
	}

	@Override
	public void initData() {
		// Reads the bean that startBussinessHallDetailActivity stored under "data"; this screen
		// sends no request of its own.
		ObviLorHallDetailResBean data = (ObviLorHallDetailResBean) getIntent()
				.getSerializableExtra("data");
		nameTv.setText(data.name);
		telTv.setText(data.phone);
		addTv.setText(data.address);
	}

	public static void startBussinessHallDetailActivity(final Activity context,
			String id) {
		// The dialog belongs to the calling activity, and both callbacks dismiss it before doing
		// anything else.
		LoadingDialog.showDialog(context);
		ObviLorHallDetailReqBean bean = new ObviLorHallDetailReqBean();
		bean.id = id;
		// The request is made before this screen exists, so its callbacks act through the calling
		// activity.
		HttpTools.addRequest(context, bean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int headId) {
				MLog.d(TAG, "response=" + response);
				LoadingDialog.dismissDialog(context);
				ObviLorHallDetailResBean bean = new ObviLorHallDetailResBean(response);
				if (bean.isSuccess()) {
					Intent intent = new Intent(context, ObviLorHallDetailActivity.class);
					Bundle mBundle = new Bundle();
					// The whole parsed response bean travels in the Intent, which is why
					// ObviLorHallDetailResBean must be Serializable.
					mBundle.putSerializable("data", bean);
					intent.putExtras(mBundle);
					context.startActivity(intent);
				} else {					
					// On failure the caller stays on its own screen and only the server's message
					// is shown.
					MyToast.show(context, bean.getMessage());
				}

			}

			@Override
			public void onErrorResponse(VolleyError erro, int headId) {
				LoadingDialog.dismissDialog(context);
				MyToast.show(context, "服务器连接失败！");
			}
		});
	}
	
}
