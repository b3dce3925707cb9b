/*
 * Shows one month's itemised bill and fetches it from the server before the screen opens. The
 * static requestJSONDataAndStartActivity stores the yyyyMM-prefixed date, reads the phone number
 * from user preferences and sends the request. A response flagged success is kept in a static
 * field and starts this activity; any other response shows its msg as a toast. onCreate then
 * parses that stored JSON into beans, shows the first bean's totals in the three header fields and
 * lists the remaining beans under a header row. Tapping a row opens MealDetailsActivity with that
 * bean and its full date, so date, phone and billResponseJson must be set before onCreate runs.
 */
package com.brinetor.mobile.meal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.wom.bean.DetialDataBean;
import com.brinetor.mobile.meal.bean.comm.RequestBeanForDetial;
import com.brinetor.mobile.meal.commonadpter.SimpleBaseAdapter;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 详单查询
 */
@ContentViewById(R.layout.bill_detial)
public class MyDetailBillActivity extends BaseActivity {

	/**
	 * Set to true each time onCreate runs; nothing in this class sets it back to false.
	 */
	public static boolean haveInto = false;
	@ViewById(R.id.ui_actionbar)
	private UIActionBar mUiActionBar;
	@ViewById(R.id.item1)
	private TextView item1;
	@ViewById(R.id.item2)
	private TextView item2;
	@ViewById(R.id.item3)
	private TextView item3;
	@ViewById(R.id.date_month)
	private TextView date_month;
	@ViewById(R.id.detailBillList)
	private ListView detailBillList;
	/**
	 * Set from the server response before this activity is started and read in onCreate through
	 * jsonToList. It is null again in a recreated process, which leaves the list empty.
	 */
	private static JSONObject billResponseJson = null;
	/**
	 * After updateBillBalanceUi removes the totals entry, list index n matches ListView position n
	 * + 1, because the header view takes position 0.
	 */
	List<DetialDataBean> listAll;// 存储详单信息（包括表头中的本月总计）
	/**
	 * Must hold at least six characters, year then month, because substring(0, 6) and substring(4,
	 * 6) are taken from it.
	 */
	private static String date;
	/**
	 * Copied into every parsed bean so the details screen knows which number the rows belong to.
	 */
	private static String phone;
	/**
	 * Holds the response's "code" value; optString gives an empty string when the key is absent.
	 */
	String detailCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		haveInto = true;
		infalteComponents();
		// Must run before the list is clicked, because the click handler reads listAll, which this
		// call creates and trims.
		bindData();
		bindListener();

	}

	public void infalteComponents() {
		mUiActionBar.setTitle("详单查询");

	}

	public void bindListener() {
		mUiActionBar.setOnLeftBtnToBack(this, true);

		detailBillList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Position 0 is the header row added in updateBillBalanceUi, so taps on it do
				// nothing.
				if (position == 0) {// 只点击列表的item项
				} else {
					DetialDataBean bean = listAll.get(position - 1);
					// The month prefix plus cdate is parsed as yyyyMMdd, so cdate has to be the
					// two-digit day; the result is then rewritten as yyyy-MM-dd.
					String da = StringUtils.convertDate(date.substring(0, 6)
							+ bean.getCdate(), "yyyyMMdd", "yyyy-MM-dd");
					bean.setDa(da);
					Log.d("tqfff", bean.toString());

					Intent intent = new Intent(MyDetailBillActivity.this,
							MealDetailsActivity.class);
					// Passing the bean as an extra requires DetialDataBean to be Serializable or
					// Parcelable.
					intent.putExtra("DetialDataBean", bean);
					startActivity(intent);
				}

			}
		});
	}

	public void bindData() {
		jsonToList();
		updateBillBalanceUi();

	}

	/**
	 * 更新中间显示时间/4个项目的总花费
	 * 
	 */
	private void updateBillBalanceUi() {
		// An empty list leaves the month label, the totals and the adapter unset, so the screen
		// shows no rows.
		if (listAll.size() > 0) {

			// Characters 4 and 5 of the date string are the month.
			date_month.setText(date.substring(4, 6));
			// The first entry is the monthly total, so it is removed and only the daily rows reach
			// the adapter.
			DetialDataBean bean = listAll.remove(0);
			item1.setText(bean.getCall());
			item2.setText(bean.getFlow());
			item3.setText(bean.getSms());

			// 添加第一项
			LayoutInflater inflater = LayoutInflater.from(this);
			// The row layout is reused as the header. INVISIBLE keeps the arrow's space, while
			// GONE removes the circle and its space.
			View itemBar = inflater.inflate(R.layout.view_detaillist, null,
					false);
			ImageView call_arrow = (ImageView) itemBar
					.findViewById(R.id.call_arrow);
			ImageView iv_yuan = (ImageView) itemBar.findViewById(R.id.item1back);
			ImageView line = (ImageView) itemBar.findViewById(R.id.line);
			call_arrow.setVisibility(View.INVISIBLE);
			iv_yuan.setVisibility(View.GONE);
			line.setBackgroundColor(this.getResources()
					.getColor(R.color.bill_col3));

			// The header is added before setAdapter, which older platform versions require for
			// header views.
			detailBillList.addHeaderView(itemBar);

			detailBillList
					.setAdapter(new SimpleBaseAdapter<DetialDataBean>(this,
							listAll) {

						@Override
						public int getItemResource() {
							return R.layout.view_detaillist;
						}

						@Override
						public View getItemView(int position, View convertView,
								ViewHolder holder) {
							DetialDataBean bean = getItem(position);
							ImageView line = holder.getView(R.id.line);
							LinearLayout lin = holder.getView(R.id.lineItem);
							ImageView iv_yuan = holder.getView(R.id.item1back);
							// Rows alternate colours by adapter position, which does not count the
							// header. Even rows get a white background, the bill_col2 line and
							// yuan1, and odd rows get bill_back, bill_col1 and yuan2.
							if (position % 2 == 0) {
								line.setBackgroundColor(MyDetailBillActivity.this
										.getResources().getColor(
												R.color.bill_col2));
								lin.setBackgroundColor(MyDetailBillActivity.this
										.getResources()
										.getColor(R.color.white));
                                 iv_yuan.setBackgroundResource(R.drawable.detail_bill_yuan1);
							} else {

								line.setBackgroundColor(MyDetailBillActivity.this
										.getResources().getColor(
												R.color.bill_col1));
								lin.setBackgroundColor(MyDetailBillActivity.this
										.getResources().getColor(
												R.color.bill_back));
								iv_yuan.setBackgroundResource(R.drawable.detail_bill_yuan2);
							}
							TextView item1 = holder.getView(R.id.item1);
							// The four columns show the day, the call, flow and sms values, in
							// that order.
							item1.setText(bean.getCdate());
							TextView item2 = holder.getView(R.id.item2);
							item2.setText(bean.getCall());
							TextView item3 = holder.getView(R.id.item3);
							item3.setText(bean.getFlow());
							TextView item4 = holder.getView(R.id.item4);
							item4.setText(bean.getSms());

							return convertView;
						}
					});
		}
	}

	/**
	 * 处理服务器返回的json格式数据，转换成列表
	 * 
	 */
	private void jsonToList() {
		// listAll is created fresh every time, so it is never null, even when no response has been
		// stored.
		listAll = new ArrayList<DetialDataBean>();
		if (billResponseJson == null) {
			return;
		}
		try {

			detailCode = billResponseJson.optString("code");
			// getJSONArray and getString throw JSONException when a key is missing. The exception
			// is caught below, and any rows added before the failure stay in listAll.
			JSONArray jsonArray = billResponseJson.getJSONArray("data");
			if ((jsonArray != null)) {
				for (int i = 0; i < jsonArray.length(); i++) {
					JSONObject json = jsonArray.getJSONObject(i);
					DetialDataBean ddb = new DetialDataBean();
					String call = json.getString("call");
					String flow = json.getString("flow");
					String sms = json.getString("sms");
					// The server's "da" field is stored as the bean's cdate, which is later read
					// as the day of the month.
					String da = json.getString("da");
					ddb.setCall(call);
					ddb.setFlow(flow);
					ddb.setSms(sms);
					ddb.setCdate(da);
					ddb.setPhone(phone);
					listAll.add(ddb);
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 记录日期，请求网络得到详单信息
	 * 
	 * @param context
	 * @param columnDate
	 */
	public static void requestJSONDataAndStartActivity(Activity context,
			String columnDate) {
		try {
			// Stored statically so that onCreate and the click handler can read it once the new
			// activity starts.
			date = columnDate;
			MLog.d("yyyyMM", date);
			getDetialDataFromNet(context);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 请求网络，发送phone、时间，服务器返回响应的json数据
	 * 
	 * @param context
	 */
	private static void getDetialDataFromNet(final Activity context) {
		// The dialog is dismissed in both the response callback and the error callback.
		LoadingDialog.showDialog(context);

		UserInfoSharedPreferences sp = new UserInfoSharedPreferences(context);
		phone = sp.getPhoneNumber();

		RequestBeanForDetial blBean = new RequestBeanForDetial();
		blBean.setNum(phone);
		// Only the first six characters of the date, the year and month, are sent.
		blBean.setDate(date.substring(0, 6));
		HttpTools.addRequest(context, blBean,
				new HttpTools.ResponseListener() {

					@Override
					public void onResponse(String response, int id) {
						LoadingDialog.dismissDialog(context);

						try {
							// The parsed response is stored before the success check, so a failed
							// response also replaces any earlier one.
							billResponseJson = new JSONObject(response);
							// optBoolean returns false when "success" is missing, so that case is
							// treated as a failure and the msg value, or an empty string, is
							// shown.
							if (!billResponseJson.optBoolean("success")) {
								MyToast.show(context,
										billResponseJson.optString("msg"));
							} else {
								Intent intent = new Intent(context,
										MyDetailBillActivity.class);
								// The activity opens only on success, and its onCreate reads the
								// billResponseJson stored just above.
								context.startActivity(intent);
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void onErrorResponse(VolleyError erro, int id) {
						// A network failure shows a fixed retry message and does not touch the
						// stored response.
						LoadingDialog.dismissDialog(context);
						MyToast.show(context, "网络连接失败，请稍后重试");
					}
				});

	}
}
