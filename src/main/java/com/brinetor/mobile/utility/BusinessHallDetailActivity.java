/*
 * Shows one hall's name, phone and address. The static starter fetches the detail by id behind a
 * loading dialog and only on success starts this activity with the parsed response under the
 * "data" extra. initData reads that extra back, so the screen depends on being opened through the
 * starter. A failed or rejected request shows a toast and opens nothing.
 */
package com.brinetor.mobile.utility;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utility.bean.comm.BusinessHallDetailReqBean;
import com.brinetor.mobile.utility.bean.comm.BusinessHallDetailResBean;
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
public class BusinessHallDetailActivity extends BaseActivity {

	protected static final String TAG = BusinessHallDetailActivity.class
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
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(this, true);
		mUIActionBar.setTitle("营业厅详情");
	}

	@Override
	public void initData() {
		// The extra must hold the BusinessHallDetailResBean put there by
		// startBussinessHallDetailActivity.
		BusinessHallDetailResBean data = (BusinessHallDetailResBean) getIntent()
				.getSerializableExtra("data");
		nameTv.setText(data.name);
		telTv.setText(data.phone);
		addTv.setText(data.address);
	}

	/**
	 * The dialog is shown on the calling activity and dismissed in both callbacks before any
	 * screen opens or toast shows.
	 */
	public static void startBussinessHallDetailActivity(
			final Activity context, String id) {
		LoadingDialog.showDialog(context);
		BusinessHallDetailReqBean bean = new BusinessHallDetailReqBean();
		bean.id = id;
		HttpTools.addRequest(context, bean, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String response, int code) {
				MLog.d(TAG, "response=" + response);
				LoadingDialog.dismissDialog(context);
				BusinessHallDetailResBean bean = new BusinessHallDetailResBean(
						response);

				if (bean.isSuccess()) {
					Intent intent = new Intent(context,
							BusinessHallDetailActivity.class);
					Bundle mBundle = new Bundle();
					// The parsed response bean itself is passed, so it has to stay Serializable.
					mBundle.putSerializable("data", bean);
					intent.putExtras(mBundle);
					context.startActivity(intent);
				} else {
					// A response that is not a success shows its message and opens no screen.
					MyToast.show(context, bean.getMessage());
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int code) {
				LoadingDialog.dismissDialog(context);
				MyToast.show(context, "服务器连接失败！");
			}

		});

	}

}
