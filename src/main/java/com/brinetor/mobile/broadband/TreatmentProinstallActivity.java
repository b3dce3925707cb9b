/*
 * Shows broadband order progress (the title is installation, relocation or repair, chosen by the
 * actionbar_tag extra) and lets the user look orders up by one of four query types. On start it
 * restores the last query and its outcome from the "query_content" preferences. A past success is
 * served from the local database if it is less than an hour old; otherwise the search is sent
 * again. Each search response replaces the group list behind the expandable adapter, records the
 * outcome and the query, and rewrites the cached rows for this intents_type. Expanding a group
 * collapses the others and fetches that order's detail, which updates the group in place and saves
 * the cache again.
 */
package com.brinetor.mobile.broadband;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinetor.mobile.broadband.bean.BbBindInfo;
import com.brinetor.mobile.broadband.treatpro.ActionItem;
import com.brinetor.mobile.broadband.treatpro.Olsbean;
import com.brinetor.mobile.broadband.treatpro.QuickAction;
import com.brinetor.mobile.broadband.treatpro.TreartmentTipDialog;
import com.brinetor.mobile.broadband.treatpro.Treatdetailbean;
import com.brinetor.mobile.broadband.treatpro.TreatmentProDetailReqBean;
import com.brinetor.mobile.broadband.treatpro.TreatmentProDetailResBean;
import com.brinetor.mobile.broadband.treatpro.TreatmentProReqBean;
import com.brinetor.mobile.broadband.treatpro.TreatmentProResBean;
import com.brinetor.mobile.broadband.treatproexpand.TreatmentDetailsAdapter;
import com.brinetor.mobile.broadband.treatproexpand.TreatproDataBaseHelper;
import com.brinetor.mobile.broadband.utils.BbUtils;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.ScrollforExpandListView;
import com.brinetor.mobile.wom.view.UIActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * All state lives in fields, and the callbacks read and write them. query_qt, olsbeanlist and the
 * preferences editor are shared by the search path, the restore path and the detail path.
 */
public class TreatmentProinstallActivity extends BaseActivity {
	public ScrollforExpandListView listview;
	TextView tip, no_data_text,bb_treatmentpro_smalltip_text;
	View no_data, no_newtwork;
	LinearLayout layout_query;// 受理类型
	Button btn_search; // 查询按钮
	EditText edit_num;// 查询条件
	/**
	 * Name of the preferences file that holds only the first-run flag. It is kept apart from the
	 * "query_content" file used for queries.
	 */
	private final String SHARE_APP_TAG = "user_Isfirst";
	UIActionBar mUIActionBar;
	List<Olsbean> olsbeanlist;
	SQLiteDatabase treatproListSql;
	ScrollView bb_treatmentpro_srollview;
	TreatmentDetailsAdapter t_adapter;
	String query_qtkey, query_qnkey;
	ImageView img_query;
	/**
	 * query_qt is the query type code sent to the server. It is "1", "2", "3" or "4" and starts at
	 * "3", the phone type, until it is restored or changed from the popup.
	 */
	String query_qt = "3", intent_cn, intent_oi, intent_os;
	SharedPreferences.Editor editor;
	List<Treatdetailbean> detaillist;
	int intent_type, actionbar_tag;
	/**
	 * intents_type is used three ways: as the preferences key for the last outcome, as a prefix
	 * for the message and last_time keys, and as the sqltype that tags cached rows.
	 */
	String intents_type;// startactivity是的对应键值
	UserInfoSharedPreferences userinfo;
	BbBindInfo bbBindInfo;
	String phone;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_broad_band_treatpro_ment);
		userIsfirst();
		initControl();

	}

	/**
	 * The dialog is shown only on the very first launch. The flag is written false before the
	 * dialog opens, so it will not show again even if this launch is cut short.
	 */
	private void userIsfirst() {
		SharedPreferences setting = getSharedPreferences(SHARE_APP_TAG, 0);
		Boolean user_first = setting.getBoolean("FIRST", true);
		// 判断程序第一次使用
		if (user_first) {
			setting.edit().putBoolean("FIRST", false).commit();
			initDialog();
		}

	}

	/**
	 * Reads five extras and then binds the views. getExtras() must be non-null, or the first
	 * getInt call throws. query_qtkey and query_qnkey are the preference keys under which this
	 * screen's query type and number are stored.
	 */
	private void initControl() {
		Intent intent = getIntent();
		intent_type = intent.getExtras().getInt("intent_type");
		query_qtkey = intent.getExtras().getString("query_qtkey");
		query_qnkey = intent.getExtras().getString("query_qnkey");
		actionbar_tag = intent.getExtras().getInt("actionbar_tag");
		intents_type = intent.getExtras().getString("intents_type");
		mUIActionBar = (UIActionBar) findViewById(R.id.ui_actionbar_fault_broadband_w);
		// Tags other than 1, 2 or 3 leave the action bar title as the layout sets it.
		if (actionbar_tag == 1)
			mUIActionBar.setTitle("装机进度");
		else if (actionbar_tag == 2)
			mUIActionBar.setTitle("移机进度");
		else if (actionbar_tag == 3)
			mUIActionBar.setTitle("修障进度");
		mUIActionBar.setOnLeftBtnToBack(this, true);
		// The editor writes to the same "query_content" file that isQuery reads. The search
		// callback uses it to record what isQuery restores next time.
		SharedPreferences pp = getSharedPreferences("query_content",
				Context.MODE_PRIVATE);
		editor = pp.edit();
		tip = (TextView) findViewById(R.id.bb_treatmentpro_tip);// 提示文字
		img_query = (ImageView) findViewById(R.id.bb_treatpro_war_query_img);

		bb_treatmentpro_smalltip_text = (TextView) findViewById(R.id.bb_treatmentpro_smalltip_text);

		bb_treatmentpro_srollview = (ScrollView) findViewById(R.id.bb_treatmentpro_srollview);
		edit_num = (EditText) findViewById(R.id.bb_treatpro_war_query_edit);// 查询条件
		userinfo = new UserInfoSharedPreferences(this);
		bbBindInfo = BbUtils.getBroadbandInfo(this);
		layout_query = (LinearLayout) findViewById(R.id.bb_treatpro_war_query_layout);// 选择受理行为
		layout_query.setOnClickListener(click);
		btn_search = (Button) findViewById(R.id.bb_treatpro_war_search_btn);// 查询按钮
		btn_search.setOnClickListener(click);
		listview = (ScrollforExpandListView) findViewById(R.id.bb_treatpro_process_order_listview);
		listview.setOnGroupExpandListener(groupExpandListener);
		// 提示页面
		no_data = findViewById(R.id.treatpro_nodata_error);
		no_data_text = (TextView) findViewById(R.id.treatpro_nodata_error_text);// 无数据提示文字
		no_newtwork = findViewById(R.id.treatpro_nonetwok_error);
		olsbeanlist = new ArrayList<Olsbean>();
		t_adapter = new TreatmentDetailsAdapter(this, olsbeanlist);
		listview.setAdapter(t_adapter);
		setListViewHeightBasedOnChildren(listview);
		// Must run last: it needs edit_num, img_query, the views and the adapter list bound, and
		// it may start a request whose callback uses editor.
		isQuery();

	}

	/**
	 * Collapses every group, so that no expanded group points at a row that a new search is about
	 * to replace.
	 */
	private void closealllist() {
		for (int i = 0; i < listview.getExpandableListAdapter().getGroupCount(); i++) {
			listview.collapseGroup(i);
		}
	}

	/**
	 * Builds a fresh popup on each tap and anchors it to the tapped layout.
	 */
	private void showQuickAction(View view) {
		QuickAction quickaction = new QuickAction(this, 1);
		addQuickAction(quickaction);
		quickaction.show(view);
	}

	/**
	 * Items depend on intent_type. Type 1 offers three query kinds and type 2 adds the ID-number
	 * item. Any other type gets only the listener and shows an empty popup.
	 */
	private void addQuickAction(QuickAction quickaction) {
		if (intent_type == 1) {
			quickaction.addActionItem(new ActionItem(3,
					"宽带账号", getResources().getDrawable(R.drawable.treatpro_broadbandnum_img02)));
			quickaction.addActionItem(new ActionItem(1,
					"联系电话", getResources().getDrawable(
					R.drawable.treatpro_phone_img02)));

			quickaction.addActionItem(new ActionItem(2,
					"故障单号", getResources().getDrawable(R.drawable.treatpro_num_img02)));
		} else if (intent_type == 2) {
			quickaction.addActionItem(new ActionItem(3,
					"宽带账号", getResources().getDrawable(R.drawable.treatpro_broadbandnum_img02)));
			quickaction.addActionItem(new ActionItem(1,
					"联系电话", getResources().getDrawable(
					R.drawable.treatpro_phone_img02)));

			quickaction.addActionItem(new ActionItem(0,
					"身份证号", getResources().getDrawable(
					R.drawable.treatpro_idnum_img02)));
			quickaction.addActionItem(new ActionItem(2,
					"受理编号", getResources().getDrawable(R.drawable.treatpro_num_img02)));
		}
		quickaction
				.setOnActionItemClickListener(new QuickAction.OnActionItemClickListener() {

					@Override
					public void onItemClick(QuickAction source, int pos,
											int actionId) {
						// Maps popup action ids to query_qt and its icon: 2 to "1" (number icon),
						// 1 to "3" (phone), 3 to "4" (broadband account), 0 to "2" (ID number).
						// Unknown ids change nothing.
						switch (actionId) {
							case 2:
								img_query.setImageResource(R.drawable.treatpro_num_img);
								query_qt = "1";
								break;
							case 1:
								img_query
										.setImageResource(R.drawable.treatpro_phone_img);
								query_qt = "3";
								break;
							case 3:
								img_query
										.setImageResource(R.drawable.treatpro_broadbandnum_img);
								query_qt = "4";
								break;
							case 0:
								img_query
										.setImageResource(R.drawable.treatpro_idnum_img);
								query_qt = "2";
								break;
						}

					}
				});
	}

	/**
	 * Sends the progress search. Both callbacks dismiss the loading dialog and choose between the
	 * list, the no-data view and the no-network view.
	 */
	private void httpclientTreatment(final int type, String qt, final String qn) {
		LoadingDialog.showDialog(this);
		TreatmentProReqBean bean = new TreatmentProReqBean();
		bean.qn = qn;
		bean.qt = qt;
		bean.type = type;
		HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String json, int ty) {
				LoadingDialog.dismissDialog(TreatmentProinstallActivity.this);
				TreatmentProResBean bean = new TreatmentProResBean(json);
				bb_treatmentpro_smalltip_text.setVisibility(View.GONE);
				bb_treatmentpro_srollview.setVisibility(View.VISIBLE);
				if (bean.isSuccess()) {
					no_newtwork.setVisibility(View.GONE);
					no_data.setVisibility(View.GONE);
					listview.setVisibility(View.VISIBLE);
					tip.setText(bean.getTip());

					// Clears and refills the same list instance the adapter was built with, so
					// notifyDataSetChanged alone shows the new groups.
					olsbeanlist.clear();
					olsbeanlist.addAll(bean.olsbean);
					t_adapter.notifyDataSetChanged();
					// Outcome "1" tells isQuery to restore from the cache on the next open. "tip"
					// is one key shared by all intents_type values.
					editor.putString(intents_type, "1");
					editor.putString("tip", bean.getTip());
					editor.commit();
					savelistdata(olsbeanlist);
				} else {
					// Outcome "2" and its message let isQuery show the same no-data text on the
					// next open without a request.
					editor.putString(intents_type + "message",
							bean.getMessage());
					editor.putString(intents_type, "2");
					editor.commit();
					no_data_text.setText(bean.getMessage());
					listview.setVisibility(View.GONE);
					no_newtwork.setVisibility(View.GONE);
					no_data.setVisibility(View.VISIBLE);
					tip.setText("");
				}
				// The query is saved whether the server reports success or not. The number comes
				// from the edit box untrimmed, even though the search path sends the trimmed text.
				editor.putString(query_qtkey, query_qt);
				editor.putString(query_qnkey, edit_num.getText().toString());
				editor.commit();
				// 将最后一次请求时间保存
				SharedPreferencesUtil.putLong(TreatmentProinstallActivity.this, "last_time"
						+ intents_type, System.currentTimeMillis());
			}

			@Override
			public void onErrorResponse(VolleyError erro, int ty) {
				// A network error writes nothing to preferences or the database, so the next open
				// still sees the previous outcome.
				LoadingDialog.dismissDialog(TreatmentProinstallActivity.this);
				listview.setVisibility(View.GONE);
				no_data.setVisibility(View.GONE);
				bb_treatmentpro_srollview.setVisibility(View.VISIBLE);

				bb_treatmentpro_smalltip_text.setVisibility(View.GONE);
				no_newtwork.setVisibility(View.VISIBLE);
			}
		});
	}

	/**
	 * Deletes this type's cached rows, then stamps each bean with intents_type and saves it. A
	 * failed save part-way leaves the type only partly cached.
	 */
	private void savelistdata(List<Olsbean> olsbeanlist2) {
		TreatproDataBaseHelper ins = TreatproDataBaseHelper
				.getHelper(TreatmentProinstallActivity.this);
		ins.clearHbUnit(intents_type);
		for (int i = 0; i < olsbeanlist2.size(); i++) {
			olsbeanlist2.get(i).setSqltype(intents_type);
			ins.saveOlsbean(olsbeanlist2.get(i));
		}
	}

	/**
	 * Fetches the detail of one order by its oi. olsdata is the live element of olsbeanlist, so
	 * changes to it show in the group row.
	 */
	private void httpclientStartTreatmentProDetail(final int type,
			final Olsbean olsdata) {
		LoadingDialog.showDialog(this);
		TreatmentProDetailReqBean bean = new TreatmentProDetailReqBean();
		bean.type = type;
		bean.oi = olsdata.getOi();
		// Child data is cleared before the request, so the newly expanded group does not briefly
		// show another order's children.
		t_adapter.clearChildData();
		t_adapter.notifyDataSetChanged();
		HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String json, int ty) {
				LoadingDialog.dismissDialog(TreatmentProinstallActivity.this);
				TreatmentProDetailResBean data = new TreatmentProDetailResBean(json);
				if (data.isSuccess()) {
					// Only the first detail entry is read, and only when the tdbean list is not
					// empty. The group bean is updated in place and then
					// the whole list is saved again so the cached rows carry the fetched date,
					// content and status.
					if (!data.tdbean.isEmpty()) {
						data.tdbean.get(0).setCn(olsdata.getCn());
						olsdata.setDt(data.tdbean.get(0).getDt());
						olsdata.setCon(data.tdbean.get(0).getCon());
					}
					// os is taken from the response even when tdbean is empty, so the status
					// updates even without a first detail entry.
					olsdata.setOs(data.getOs());
					t_adapter.setChildData(data.tdbean);
					t_adapter.notifyDataSetChanged();
					// Saving the whole list writes the updated bean to the cache with the rest of
					// the list.
					savelistdata(olsbeanlist);
				} else {
					MyToast.show(TreatmentProinstallActivity.this,
							data.getMessage());
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int ty) {
				LoadingDialog.dismissDialog(TreatmentProinstallActivity.this);
				Toast.makeText(TreatmentProinstallActivity.this, "服务器连接失败",
						1000).show();
			}
		});
	}

	/**
	 * Restores the screen from preferences. Outcome "1" reloads, from the cache or the network.
	 * Outcome "2" shows the saved failure message. Any other value means no search yet, so the
	 * field is prefilled and no request is sent.
	 */
	private void isQuery() {
		SharedPreferences p = getSharedPreferences("query_content",
				MODE_PRIVATE);
		// With no saved values, the type falls back to "3" and the number to empty.
		query_qt = p.getString(query_qtkey, "3");
		String queryNumber = p.getString(query_qnkey, "");
		String isok = p.getString(intents_type, "");
		String message = p.getString(intents_type + "message", "");
		String tips = p.getString("tip", "");
		edit_num.setText(queryNumber);
		if (query_qt.equals("1"))
			img_query.setImageResource(R.drawable.treatpro_num_img);
		else if (query_qt.equals("2"))
			img_query.setImageResource(R.drawable.treatpro_idnum_img);
		else if (query_qt.equals("4"))
			img_query.setImageResource(R.drawable.treatpro_broadbandnum_img);
		else if (query_qt.equals("3"))
			img_query.setImageResource(R.drawable.treatpro_phone_img);
		if (isok.equals("1")) {
			bb_treatmentpro_smalltip_text.setVisibility(View.GONE);
			bb_treatmentpro_srollview.setVisibility(View.VISIBLE);
			no_newtwork.setVisibility(View.GONE);
			no_data.setVisibility(View.GONE);
			listview.setVisibility(View.VISIBLE);
			/** 判断是否为空，若为空网络请求，不为空判断时间 */
			TreatproDataBaseHelper helper = TreatproDataBaseHelper.getHelper(TreatmentProinstallActivity.this);
			long lastTime = SharedPreferencesUtil.getLong(TreatmentProinstallActivity.this, "last_time" + intents_type,
					0L);
			// The server is asked again when no rows are cached, no time was saved, or more than
			// 3,600,000 ms (one hour) has passed. For example, a save at t and a start at t +
			// 3,700,000 means a new request, while t + 1,000,000 reads the cache.
			if (helper.getHbUnitRuntimeDao().countOf() == 0 || lastTime == 0
					|| System.currentTimeMillis() - lastTime > 60 * 60 * 1000) {
				// This uses the stored query number, not the edit box text.
				httpclientTreatment(intent_type, query_qt, queryNumber);
			} else {
				no_newtwork.setVisibility(View.GONE);
				no_data.setVisibility(View.GONE);
				listview.setVisibility(View.VISIBLE);
				// Only rows tagged with this intents_type are loaded, so the other progress
				// screens' cache is not mixed in.
				List<Olsbean> trlist = TreatproDataBaseHelper.queryAllHbUnitBytype(
						TreatmentProinstallActivity.this, intents_type);
				olsbeanlist.clear();
				olsbeanlist.addAll(trlist);
				t_adapter.notifyDataSetChanged();
				tip.setText(tips);
			}
		} else if (isok.equals("2")) {
			no_data.setVisibility(View.VISIBLE);
			no_data_text.setText(message);
			bb_treatmentpro_smalltip_text.setVisibility(View.GONE);
			bb_treatmentpro_srollview.setVisibility(View.VISIBLE);
			listview.setVisibility(View.GONE);
			tip.setText("");
		} else {
			// A logged-in user with a phone number gets that number and keeps the restored type.
			// Otherwise a bound broadband account is used with type "4", or the field is left
			// empty.
			bb_treatmentpro_smalltip_text.setVisibility(View.VISIBLE);
			bb_treatmentpro_srollview.setVisibility(View.GONE);
			if (!userinfo.getPhoneNumber().equals("") && userinfo.isLogin()) {
				phone = userinfo.getPhoneNumber();// 登陆后，没查询过，以登录手机号自动查询
			} else {
				if (bbBindInfo != null) {
					img_query.setImageResource(R.drawable.treatpro_broadbandnum_img);
					phone = bbBindInfo.bbAccount;
					query_qt = "4";
				} else {
					phone = "";
				}
			}
			edit_num.setText(phone);
		}
	}

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
				case R.id.bb_treatpro_war_query_layout:
					showQuickAction(v);
					break;
				// The keyboard is hidden first. Then the input length is checked against a limit
				// set by intent_type and query type: 30 for account or order number, 12 for phone,
				// and 18 for ID number (type 2 only). For example, a 20-character ID number passes
				// under type 1. Only input within its limit is searched.
				case R.id.bb_treatpro_war_search_btn:
					MLog.d("TreatmentProwarrantyActivity", "ss=" + query_qt);
					if (getCurrentFocus() != null) {
						((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
								.hideSoftInputFromWindow(getCurrentFocus()
										.getWindowToken(),
										InputMethodManager.HIDE_NOT_ALWAYS);
					}
					// 进度查询包括受理编号、身份证号、联系电话、宽带账号的查询，
					if (intent_type == 2&&(edit_num.getText().toString().length() > 30) &&(query_qt
							.equals("4"))) {
						MyToast.show(TreatmentProinstallActivity.this,"宽带账号最长不能超过30个字符");
					} else if (intent_type == 2&&(edit_num.getText().toString().length() > 30) &&(query_qt
							.equals("1"))) {
						MyToast.show(TreatmentProinstallActivity.this,"受理编号最长不能超过30个字符");
					}else if (intent_type == 2&&(edit_num.getText().toString().length() > 12) &&(query_qt
							.equals("3"))) {
						MyToast.show(TreatmentProinstallActivity.this,"联系电话最长不能超过12个字符");
					} else if (intent_type == 2&&(edit_num.getText().toString().length() > 18)&&(query_qt
							.equals("2"))) {
						MyToast.show(TreatmentProinstallActivity.this,"身份证号最长不能超过18个字符");
					} else if (intent_type == 1&&(edit_num.getText().toString().length() > 30)&& (query_qt.equals("4"))) {
						MyToast.show(TreatmentProinstallActivity.this,"宽带账号最长不能超过30个字符");
					}else if (intent_type == 1&&(edit_num.getText().toString().length() > 30)&&(query_qt.equals("1"))) {
						MyToast.show(TreatmentProinstallActivity.this,"故障单号最长不能超过30个字符");
					}else if (intent_type == 1&&(edit_num.getText().toString().length() > 12) &&(query_qt
							.equals("3"))) {
						MyToast.show(TreatmentProinstallActivity.this,"联系电话最长不能超过12个字符");
					}  else {
						// The trimmed text is sent. All groups are collapsed because the reply
						// will replace the list they index.
						httpclientTreatment(intent_type, query_qt, edit_num
								.getText().toString().trim());
						closealllist();
					}
					// The analytics event fires on every press, including presses rejected by the
					// length checks.
					if (intents_type.equals("1")) {
						UmengUtils.reportEvent(TreatmentProinstallActivity.this,
								"broadbandservice_05_37");
					}
					if (intents_type.equals("2")) {
						UmengUtils.reportEvent(TreatmentProinstallActivity.this,
								"broadbandservice_05_31");
					}
					if (intents_type.equals("3")) {
						UmengUtils.reportEvent(TreatmentProinstallActivity.this,
								"broadbandservice_05_34");
					}
					break;

				default:
					break;
			}
		}
	};
	/**
	 * Keeps at most one group open, then loads detail for the group just opened. The same position
	 * indexes olsbeanlist, which the adapter also shows.
	 */
	ExpandableListView.OnGroupExpandListener groupExpandListener = new ExpandableListView.OnGroupExpandListener() {

		@Override
		public void onGroupExpand(int groupPosition) {
			if (intents_type.equals("1")) {
				UmengUtils.reportEvent(TreatmentProinstallActivity.this, "broadbandservice_05_38");
			}
			if (intents_type.equals("2")) {
				UmengUtils.reportEvent(TreatmentProinstallActivity.this, "broadbandservice_05_32");
			}
			if (intents_type.equals("3")) {
				UmengUtils.reportEvent(TreatmentProinstallActivity.this, "broadbandservice_05_35");
			}
			int cnt = listview.getExpandableListAdapter().getGroupCount();
			for (int i = 0; i < cnt; i++) {
				if (groupPosition != i && listview.isGroupExpanded(i)) {
					listview.collapseGroup(i);
				}
			}
			// The expanded check guards against the group being collapsed again before the detail
			// request starts.
			if (listview.isGroupExpanded(groupPosition)) {
				Olsbean ols = olsbeanlist.get(groupPosition);
				httpclientStartTreatmentProDetail(intent_type, ols);
			}

		}
	};

	/**
	 * The dialog window is sized to the full display after show(), so its attributes belong to a
	 * window that already exists.
	 */
	private void initDialog() {
		TreartmentTipDialog setNewDialog = new TreartmentTipDialog(this);
		setNewDialog.show();
		WindowManager windowManager = getWindowManager();

		Display display = windowManager.getDefaultDisplay();

		WindowManager.LayoutParams lp = setNewDialog.getWindow().getAttributes();

		lp.width = display.getWidth();

		lp.height = display.getHeight();

		setNewDialog.getWindow().setAttributes(lp);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Sets the list's height to fit all items, because it sits inside a ScrollView. The height is
	 * the sum of each item's measured height plus one divider per gap. For example, three 100 px
	 * items with a 2 px divider give 300 + 2 × 2 = 304.
	 */
	public static void setListViewHeightBasedOnChildren(
			ScrollforExpandListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		// With no adapter there is nothing to measure, so the height is left unchanged.
		if (listAdapter == null) {
			// pre-condition
			return;
		}

		int totalHeight = 0;
		int len = listAdapter.getCount();
		for (int i = 0; i < len; i++) { // listAdapter.getCount()返回数据项的数目
			View listItem = listAdapter.getView(i, null, listView);
			// Spec 0 is UNSPECIFIED with size 0, so each item reports its natural height, not one
			// bounded by the list.
			listItem.measure(0, 0); // 计算子项View 的宽高
			totalHeight += listItem.getMeasuredHeight(); // 统计所有子项的总高度
		}

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		// listView.getDividerHeight()获取子项间分隔符占用的高度
		// params.height最后得到整个ListView完整显示需要的高度
		listView.setLayoutParams(params);
	}

}
