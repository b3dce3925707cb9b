/*
 * Shows the per-day bill details for one month. The static requestJSONDataAndStartActivity stores
 * the month and phone in static fields and requests the details. It keeps the reply in the static
 * billResponseJson and starts this screen only when the reply has success true. onCreate then
 * turns the data array into beans, using the first as the header and listing the rest as rows in
 * alternating styles. Because the reply, month and phone are static, the new instance reads
 * whatever the last request stored.
 */
package com.brinetor.mobile.wom.module.billquery;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.bean.DetialDataBean;
import com.brinetor.mobile.wom.module.billquery.bean.RequestBeanForDetial;
import com.brinetor.mobile.wom.module.billquery.view.DetialDataHeadView;
import com.brinetor.mobile.wom.module.billquery.view.DetialDataItemView;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 明细账单信息查询
 *
 */
@ContentViewById(R.layout.ah_bill_detial)
public class MyDetailBillActivity extends BaseActivity {
	@ViewById(R.id.ui_actionbar)
	private UIActionBar mUiActionBar;
	private static JSONObject billResponseJson = null;
	@ViewById(R.id.head)
	private LinearLayout head;
	@ViewById(R.id.content)
	private LinearLayout content;
	private List<DetialDataBean> listAll = null;
	/**
	 * date holds year and month as six digits, and phone holds the number sent with the last
	 * request; both are copied into every bean.
	 */
	private static String date, phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		infalteComponents();
		bindData();
		bindListener();
	}

	public void infalteComponents() {
		mUiActionBar.setTitle("账单详情");
	}

	public void bindListener() {
		mUiActionBar.setOnLeftBtnToBack(this, true);
	}

	public void bindData() {
		jsonToList();
		updateBillBalanceUi();
	}

	/***
	 * 显示明细账单：第一条作为表头，其余逐行列出
	 */
	private void updateBillBalanceUi() {
		if (listAll.isEmpty()) {
			return;
		}
		DetialDataHeadView dataHeadView=new DetialDataHeadView(this);
		// The first entry fills the header; an empty list shows nothing.
		dataHeadView.setDate(listAll.get(0));
		head.addView(dataHeadView);
		// Starts at 1 because index 0 was used for the header.
		for (int i = 1; i < listAll.size(); i++) {
			DetialDataBean bean = listAll.get(i);
			DetialDataItemView dataItemView=new DetialDataItemView(this);
			dataItemView.setData(bean);
			// Even indexes get the alternate line and background, so rows 2, 4 and so on differ
			// from rows 1, 3 and so on.
			if (i % 2 == 0) {
				dataItemView.setLineAndBackgroudColor();
			}
			content.addView(dataItemView);
		}
	}

	private void jsonToList() {
		listAll = new ArrayList<DetialDataBean>();
		if (billResponseJson == null) {
			return;
		}
		JSONObject json;
		try {
			// A missing data key throws and leaves the list empty. A missing key inside an entry
			// stops the loop and keeps the entries read before it.
			JSONArray jsonArray = billResponseJson.getJSONArray("data");
			if (jsonArray != null) {
				for (int i = 0; i < jsonArray.length(); i++) {
					json = jsonArray.getJSONObject(i);
					DetialDataBean ddb = new DetialDataBean();
					String call = json.getString("call"); // 语音
					String flow = json.getString("flow");// 流量
					String sms = json.getString("sms"); // 短信
					String da = json.getString("da"); // 日期
					// A JSON null read through getString comes back as the text "null", which
					// marks an entry with no day.
					if (!"null".equals(da)) {
						if (da.length() == 1) {
							// Pads single-digit days so that date plus day gives eight digits;
							// e.g. day "5" becomes "05".
							da = "0" + da;
						}
					}
					String dateTemp;
					if (!"null".equals(da)) {
						dateTemp = date + da; // 日期
					} else {
						// With no day, the entry's date is the six-digit month alone and its Da
						// stays unset.
						dateTemp = date;
					}
					ddb.setCall(call);
					ddb.setFlow(flow);
					ddb.setSms(sms);
					ddb.setCdate(dateTemp);
					ddb.setPhone(phone);
					if (!"null".equals(da)) {
						ddb.setDa(da + "日");
					}
					listAll.add(ddb);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public static void requestJSONDataAndStartActivity(Activity context,
			String dateStr) {
		LoadingDialog.showDialog(context);
		try {
			// Keeps the first six characters, year and month; a shorter string throws and is
			// caught, so no request is sent.
			date = dateStr.substring(0, 6);
			getDetialData(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private static void getDetialData(Activity context) throws Exception {
		getDetialDataFromNet(context);
	}

	// 请求明细账单
	private static void getDetialDataFromNet(Activity context) {
		phone = new UserInfoSharedPreferences(context).getPhoneNumber();
		RequestBeanForDetial blBean = new RequestBeanForDetial();
		blBean.setNum(phone);
		blBean.setDate(date);
		// 15000 is passed as the timeout for this request.
		int timeout = 15000;
		HttpTools.addRequest(context, blBean, timeout, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int requestTag) {
				LoadingDialog.dismissDialog(context);
				try {
					// The reply is stored before the success check, so a failed reply still
					// replaces the earlier data.
					billResponseJson = new JSONObject(response);
					if (!billResponseJson.optBoolean("success")) {
						MyToast.show(context, billResponseJson.optString("msg"));
					} else {
						Intent intent = new Intent(context,
								MyDetailBillActivity.class);
						context.startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onErrorResponse(VolleyError erro, int requestTag) {
				LoadingDialog.dismissDialog(context);
				MyToast.show(context, "网络连接失败，请稍后重试");
			}
		});
	}
}
