/*
 * Lets the user add a new delivery address or edit an existing one. The user types the name, phone
 * and detail address, and picks the province, city and county in three dialogs fed from local
 * database tables. The "ExceTag" extra selects the mode: 0 (or missing) means add, and 1 means
 * edit. Edit mode is reached through startModifyAddressActivity, which first fetches the stored
 * address and passes it in. The chosen ids pid, cid and conid are shared by the dialog callbacks,
 * the validation and the save request. A successful save ends the screen with result code 200.
 */
package com.brinetor.mobile;

import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinetor.mobile.bean.ManageAddress;
import com.brinetor.mobile.comm.AddaDialog;
import com.brinetor.mobile.comm.CityDialog;
import com.brinetor.mobile.comm.CountyDialog;
import com.brinetor.mobile.comm.KeepAddressReqBean;
import com.brinetor.mobile.comm.KeepAddressResBean;
import com.brinetor.mobile.comm.ModifyAddressReqBean;
import com.brinetor.mobile.comm.ModifyAddressResBean;
import com.brinetor.mobile.mydb.CityDataBaseHelper;
import com.brinetor.mobile.mydb.CityUnit;
import com.brinetor.mobile.mydb.CountyDataBaseHelper;
import com.brinetor.mobile.mydb.CountyUnit;
import com.brinetor.mobile.mydb.ProvinceDataBaseHelper;
import com.brinetor.mobile.mydb.ProvinceUnit;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.view.AddAddressToast;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.module.recharge.view.PhoneRechargeEditText;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * @Description: 添加收货地址
 */
public class AddAddressActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = AddAddressActivity.class.getSimpleName();
	EditText name;
	EditText address;
	PhoneRechargeEditText phone;
	EditText mail;
	TextView city;
	TextView province;
	TextView county;
	AddaDialog provinceDialog;
	/**
	 * Selected region ids, where -1 means nothing chosen yet; the city and county pickers refuse
	 * to open while their parent id is still -1.
	 */
	int pid = -1;
	int cid = -1;
	int conid = -1;
	LinearLayout layout_province;
	LinearLayout layout_city;
	LinearLayout layout_con;
	/**
	 * Static, so the reference is replaced by every instance that runs createView, and request
	 * callbacks toggle whichever button was stored last.
	 */
	static Button btn;
	CityDialog citydialog;
	CountyDialog countydialog;
	private int exceTag; // 是从 哪个地方进来的，0 表示从新增地址进来的，1表示从修改地址进来的

	String mail_temp;
	private UIActionBar mUIActionBar;
	private ModifyAddressResBean mModifyAddressBean;
	private UserInfoSharedPreferences userInfo;

	/**
	 * Taken from the "intentType" extra; it only chooses which counter key is incremented on
	 * confirm, with 1 picking one key and any other value the second.
	 */
	private int type;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_addaddress);
		userInfo = new UserInfoSharedPreferences(this);
		// The dialogs are built before the views, and createView must run before init, because
		// init's updateUI writes into the fields that createView looks up.
		initProvinceDialog();
		initCityDialog();
		initConuntyDialog();
		createView();
		init();

	}

	private void createView() {
		mUIActionBar = (UIActionBar) findViewById(R.id.adda_actionbar);
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(AddAddressActivity.this, true);
		btn = (Button) findViewById(R.id.adda_ok);// 确定按钮
		name = (EditText) findViewById(R.id.adda_name);// 姓名
		phone = (PhoneRechargeEditText) findViewById(R.id.adda_phone);// 电话
		address = (EditText) findViewById(R.id.adda_detail);// 详细地址
		mail = (EditText) findViewById(R.id.adda_mail);// 邮编
		province = (TextView) findViewById(R.id.adda_province_text);// 省
		city = (TextView) findViewById(R.id.adda_city_text);// 市
		county = (TextView) findViewById(R.id.adda_county_text);// 区/县
		layout_province = (LinearLayout) findViewById(R.id.adda_province);
		layout_city = (LinearLayout) findViewById(R.id.adda_city);
		layout_con = (LinearLayout) findViewById(R.id.adda_district);
		layout_province.setOnClickListener(this);
		layout_city.setOnClickListener(this);
		layout_con.setOnClickListener(this);
		btn.setOnClickListener(this);
	}

	/** 
	 * @Description: 初始化
	 */
	private void init() {
		// A missing extra defaults to 0, so a plain launch opens in add mode.
		exceTag = getIntent().getIntExtra("ExceTag", 0);
		type = getIntent().getIntExtra("intentType", 0);
		switch (exceTag) {
		case 0:
			mUIActionBar.setTitle(getString(R.string.addaddress));
			break;
		case 1:
			mUIActionBar.setTitle(getString(R.string.modify_addaddress));
			// Holds the address fetched by startModifyAddressActivity, including the aid it set;
			// request() reads that aid back in edit mode.
			mModifyAddressBean = (ModifyAddressResBean) getIntent().getSerializableExtra("ModifyAddress");
			updateUI();

			break;
		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.adda_province:
			List<Address> adlist = new ArrayList<Address>();

			provinceDialog.showProvince(adlist);
			break;
		case R.id.adda_city:
			// The city list is queried by the current pid each time, so it always matches the last
			// chosen province.
			if (this.pid == -1) {
				AddAddressToast.show(getApplicationContext(), "请选择省份");
				return;
			}
			List<CityUnit> citylist = CityDataBaseHelper.queryCitiesByProvinceId(
					this, pid);
			citydialog.showCity(citylist);
			break;
		case R.id.adda_district:
			// The county picker needs both a province and a city; the province check comes first,
			// so with neither chosen only the province message shows.
			if (this.pid == -1) {
				AddAddressToast.show(getApplicationContext(), "请选择省份");
				return;
			} else if (this.cid == -1) {
				AddAddressToast.show(getApplicationContext(), "请选择城市");
				return;
			}
			List<CountyUnit> conlist = CountyDataBaseHelper.queryCountiesByCityId(
					this, cid);
			countydialog.showCounty(conlist);
			break;
		case R.id.adda_ok:
			// The counter is incremented before validation runs, so a confirm tap is counted even
			// when judgetext then rejects the form.
			exceTag = getIntent().getIntExtra("ExceTag", 0);
			switch (exceTag) {
			case 0:
				if (type == 1) {
					HbDataBaseHelper.incrementCount(
							AddAddressActivity.this,
							"1.1.11.1.1");
				} else {
					HbDataBaseHelper.incrementCount(AddAddressActivity.this,
							"2.1.1.1.4.1.1.1");
				}
				break;
			case 1:
				MLog.d(TAG, "type=" + type);
				if (type == 1) {
					HbDataBaseHelper.incrementCount(
							AddAddressActivity.this,
							"1.1.11.2.1");
				} else {
					HbDataBaseHelper.incrementCount(AddAddressActivity.this,
							"2.1.1.1.4.1.3.1");
				}
				break;
			default:
				break;
			}
			judgetext();
			break;
		default:
			break;
		}
	}

	/**
	 * Checks the fields in a fixed order and shows only the first failure. For example, with the
	 * name filled and the phone blank, only the phone message appears. The province check also
	 * requires pid, but city and county are judged by their text alone. The detail address must be
	 * at least 5 characters after trimming: "ab cd" passes and "abcd" fails. On success the button
	 * is disabled so the save cannot be sent twice, and it is enabled again only when the request
	 * fails.
	 */
	public void judgetext() {
		if (TextUtils.isEmpty(name.getText().toString().trim())) {
			AddAddressToast.show(getApplicationContext(), "请填写您的姓名");
		} else if (TextUtils.isEmpty(phone.getText().toString().trim())) {
			AddAddressToast.show(getApplicationContext(), "请填写您的联系电话");
		} else if (TextUtils.isEmpty(province.getText().toString().trim()) || pid == -1) {
			AddAddressToast.show(getApplicationContext(), "请选择省份");
		} else if (TextUtils.isEmpty(city.getText().toString().trim())) {
			AddAddressToast.show(getApplicationContext(), "请选择市");
		} else if (TextUtils.isEmpty(county.getText().toString().trim())) {
			AddAddressToast.show(getApplicationContext(), "请选择区/县");
		} else if (TextUtils.isEmpty(address.getText().toString().trim())) {
			AddAddressToast.show(getApplicationContext(), "请填写详细地址");
		} else if (address.getText().toString().trim().length() < 5) {
			AddAddressToast.show(getApplicationContext(), "详细地址不能少于5个字");
		} else {
			btn.setClickable(false);
			request();
		}
	}

	/**
	 * Sends the untrimmed field text together with the selected ids; the postal code is shown on
	 * screen but is not put in the request.
	 */
	private void request() {
		KeepAddressReqBean bean = new KeepAddressReqBean();
		bean.num = userInfo.getPhoneNumber();
		bean.dn = name.getText().toString();
		bean.dp = phone.getText().toString();
		bean.pid = pid;
		bean.cid = cid;
		bean.conid = conid;
		bean.da = address.getText().toString();
		switch (exceTag) {
		case 1:
			// Only edit mode sets aid, which identifies the address being replaced; in add mode it
			// is left at its default.
			bean.aid = mModifyAddressBean.getAid();
			break;

		default:
			break;
		}

		httpRequestListData(bean);
	}

	/**
	 * Entry point for edit mode. It shows the loading dialog, fetches the address by aid and, on
	 * success, starts this screen for result with request code 304, passing ExceTag 1, the fetched
	 * bean and type. A failed reply shows the server message, and a network error shows the
	 * connection toast; both dismiss the loading dialog first.
	 */
	public static void startModifyAddressActivity(final Activity context, final int aid, final int type) {
		LoadingDialog.showDialog(context);
		final UserInfoSharedPreferences userInfo = new UserInfoSharedPreferences(
				context);
		ModifyAddressReqBean bean = new ModifyAddressReqBean();
		bean.num = userInfo.getPhoneNumber();
		bean.aid = aid;
		HttpTools.addRequest(context, bean, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String response, int paserid) {
				LoadingDialog.dismissDialog(context);
				Log.e(TAG, "修改地址response：" + response);
				ModifyAddressResBean bean = new ModifyAddressResBean(response);
				if (bean.isSuccess()) {
					// The aid argument is stored on the response bean so that the later save
					// request can send it back.
					bean.setAid(aid);
					Intent intent = new Intent(context, AddAddressActivity.class);
					intent.putExtra("ExceTag", 1);
					intent.putExtra("ModifyAddress", bean);
					intent.putExtra("intentType", type);
					context.startActivityForResult(intent, 304);
				} else {
					MyToast.show(context, bean.getMessage());
				}

			}

			@Override
			public void onErrorResponse(VolleyError erro, int paserid) {
				LoadingDialog.dismissDialog(context);
				MyToast.show(context, R.string.connection_server_faild, Toast.LENGTH_LONG);
			}
		});

	}

	/**
	 * 修改地址的情况下显示到界面上的
	 */
	private void updateUI() {
		// Resolves the stored province, city and county ids against the local tables. A lookup
		// that returns null leaves its id at -1 and its text empty, so judgetext will then demand
		// a new selection. The postal code is copied from the county row.
		name.setText(mModifyAddressBean.getDn());
		phone.setText(mModifyAddressBean.getPhone());
		address.setText(mModifyAddressBean.getDetaila());
		ProvinceUnit provinceUnit;
		ProvinceDataBaseHelper proinceHelper = ProvinceDataBaseHelper.getHelper(this);
		provinceUnit = proinceHelper.queryProvinceById(mModifyAddressBean.getProvinceid());
		CityDataBaseHelper cityDataHelper = CityDataBaseHelper.getHelper(this);
		CityUnit cityUnit = cityDataHelper.queryCityById(mModifyAddressBean.getCityid());
		CountyDataBaseHelper countyDataHelper = CountyDataBaseHelper.getHelper(this);
		CountyUnit countyUnit = countyDataHelper.queryCountyById(mModifyAddressBean.getContyid());
		if (provinceUnit != null) {
			pid = provinceUnit.getProvinceid();
			province.setText(provinceUnit.getProvincename());
		}
		if (cityUnit != null) {
			cid = cityUnit.getCityid();
			city.setText(cityUnit.getCityname());
		}
		if (countyUnit != null) {
			conid = countyUnit.getCountyid();
			county.setText(countyUnit.getCountyname());
			mail.setText(countyUnit.getMail());
		}

	}

	/**
	 * On success, returns ExceTag with result 200 and finishes. In add mode it also builds a
	 * ManageAddress whose address joins the four texts with no separator: for example, province
	 * "A", city "B", county "C" and detail "D" give "ABCD". That address, with the aid from the
	 * response, is stored in the static GoodsDetailActivity.address. Any failure re-enables the
	 * confirm button.
	 */
	protected void httpRequestListData(final KeepAddressReqBean addressBean) {
		LoadingDialog.showDialog(this);
		HttpTools.addRequest(AddAddressActivity.this, addressBean,
				new HttpTools.ResponseListener() {
					@Override
					public void onResponse(String response, int paserid) {
						LoadingDialog.dismissDialog(AddAddressActivity.this);
						Log.e(TAG, "保存地址" + response);
						KeepAddressResBean bean = new KeepAddressResBean(
								response);
						if (bean.isSuccess()) {
							Intent intent = new Intent();
							ManageAddress manageAddress = new ManageAddress();
							intent.putExtra("ExceTag", exceTag);
							switch (exceTag) {
							case 0:
								String daddr = new StringBuilder(province
										.getText().toString()).append(
										city.getText().toString()).append(
										county.getText().toString()).append(
										address.getText().toString()).toString();
								manageAddress.address = daddr;
								manageAddress.aid = bean.getAid();
								manageAddress.name = name.getText().toString();
								manageAddress.phone = phone.getText()
										.toString();
								GoodsDetailActivity.address = manageAddress;
								break;
							default:
								break;
							}
							setResult(200, intent);
							finish();
						} else {
							MyToast.show(AddAddressActivity.this,
									bean.getMessage());
							btn.setClickable(true);
						}

					}

					@Override
					public void onErrorResponse(VolleyError erro, int paserid) {
						LoadingDialog.dismissDialog(AddAddressActivity.this);
						btn.setClickable(true);
						MyToast.show(AddAddressActivity.this,
								R.string.connection_server_faild,
								Toast.LENGTH_LONG);
					}
				});
	}

	private void initConuntyDialog() {
		countydialog = new CountyDialog(this, R.style.myDialog,
				new CountyDialog.PriorityListener() {

					@Override
					public void refreshPriorityUI(String string, int id) {
						county.setText(string);
						conid = id;
						mail_temp = CountyDataBaseHelper.getHelper(
								getApplicationContext()).queryCountyById(
								conid).mail;
						mail.setText(mail_temp);
					}
				});
	}

	private void initCityDialog() {
		citydialog = new CityDialog(this, R.style.myDialog,
				new CityDialog.PriorityListener() {

					@Override
					public void refreshPriorityUI(String string, int id) {
						// A new city clears the county text but leaves conid unchanged; the empty
						// county text makes judgetext require a fresh county choice.
						city.setText(string);
						cid = id;
						county.setText("");
					}
				});
	}

	private void initProvinceDialog() {
		provinceDialog = new AddaDialog(this, R.style.myDialog,
				new AddaDialog.PriorityListener() {

					@Override
					public void refreshPriorityUI(String string, int id) {
						// A new province clears the city, county and postal code text and resets
						// cid, so the county picker stays blocked until a city is chosen again.
						province.setText(string);
						city.setText("");
						county.setText("");
						mail.setText("");
						pid = id;
						cid = -1;
					}
				});
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Called in step with onResume, so the helper sees every pause and resume of this screen.
		UmengUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengUtils.onResume(this);
	}

}
