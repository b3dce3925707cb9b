/*
 * Looks up where a mobile number belongs. The user types a number or picks one from a contact
 * picker, the input is checked, and a background thread asks the server for company, card type,
 * area code and postcode. Results and failures are posted back to the main thread through the
 * shared handler, which also closes the progress dialog when the worker ends. The four result
 * views show the same placeholder text at start, when there is no network and when the request
 * fails.
 */
package com.brinetor.mobile.wom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.exit.ExitApplication;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.HttpConnectedTools;
import com.brinetor.mobile.wom.tools.StringUtils;
import com.brinetor.mobile.wom.tools.ToastFactory;

import org.json.JSONObject;

public class AttributionSearchActivity extends Activity {
	private static final String TAG = "AttributionSearchActivity";
	private Button back, menu, searchBtn;
	private ImageView searchContactBtn;
	private EditText searchEdit;
	private TextView address, type, areaCode, zipCode;
	/**
	 * Runs on the main thread. The lookup thread sends message 1 when it ends, so the progress
	 * dialog opened in loadInfo is closed here rather than from the worker.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 1:
				DialogTools.dismissDialog(AttributionSearchActivity.this);
				break;
			default:
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.attribution_search);
		// Registers with ExitApplication so it can be closed together with the app's other
		// activities.
		ExitApplication.getInstance().addActivity(this);
		initComponets();
		setData();
		addListener();
	}

	private void initComponets() {
		back = (Button) findViewById(R.id.call_record_back);
		menu = (Button) findViewById(R.id.call_record_menu);
		searchBtn = (Button) findViewById(R.id.search_btn);
		searchContactBtn = (ImageView) findViewById(R.id.attribution_search_from_contact_btn);
		searchEdit = (EditText) findViewById(R.id.attribution_search_input);
		address = (TextView) findViewById(R.id.address);
		type = (TextView) findViewById(R.id.type);
		areaCode = (TextView) findViewById(R.id.area_code);
		zipCode = (TextView) findViewById(R.id.zip_code);
	}

	private void setData() {
		address.setText("无");
		type.setText("无");
		areaCode.setText("无");
		zipCode.setText("无");
	}

	private void addListener() {
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				AttributionSearchActivity.this.finish();
			}
		});
		menu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent(AttributionSearchActivity.this,
						SetActivity.class);
				startActivity(intent);
			}
		});
		searchBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String phoneNum = searchEdit.getText().toString();
				HbDataBaseHelper.incrementCount(AttributionSearchActivity.this,
						"1.8.2.1");
				loadInfo(phoneNum);
			}
		});
		searchContactBtn.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent(AttributionSearchActivity.this,
						GetContactPeopleActivity.class);
				// onActivityResult matches request code 1 to accept the picked number.
				startActivityForResult(intent, 1);
			}
		});
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// -1 is Activity.RESULT_OK. A cancelled pick leaves the field and the result views
		// unchanged.
		if (1 == requestCode && -1 == resultCode) {
			String phoneNum = data.getStringExtra("phone");
			searchEdit.setText(phoneNum);
			loadInfo(phoneNum);
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void loadInfo(final String phoneNum) {
		// Length is read from the edit field, not from the argument. The contact path fills the
		// field before calling here, so both agree. A 10-character entry stops at this check and
		// never reaches the format check.
		if (searchEdit.getText().toString().length() < 11) {
			ToastFactory.getToast(AttributionSearchActivity.this, "请输入11位手机号码！",
					true).show();;
			return;
		}
		if (!StringUtils.isPhoneNum(phoneNum)) {
			ToastFactory.getToast(AttributionSearchActivity.this, "请输入正确的手机号码！",
					true).show();;
			return;
		}
		// Network type 0 is treated as no connection. The views are reset so results from an
		// earlier lookup don't stay on screen.
		if (GetSystemInfo.getNetWorkType(AttributionSearchActivity.this) == 0) {
			ToastFactory.getToast(AttributionSearchActivity.this,
					"网络连接失败，请稍后再试!", true).show();;
			address.setText("无");
			type.setText("无");
			areaCode.setText("无");
			zipCode.setText("无");
			return;
		}
		DialogTools.showDialog(AttributionSearchActivity.this, "", true,
				AttributionSearchActivity.this);
		// The request runs off the main thread. Message 1 is sent whether addInfo succeeded or
		// caught an exception.
		new Thread() {
			public void run() {
				addInfo(phoneNum);
				handler.sendEmptyMessage(1);
			}
		}.start();
	}

	/**
	 * Blocks on the HTTP call, so it must run off the main thread. A failed request or any missing
	 * JSON key lands in the catch, which resets all four views rather than showing partial data.
	 */
	public void addInfo(final String phoneNum) {
		try {
			JSONObject jsonObj = HttpConnectedTools.attributionInquiries(
					AttributionSearchActivity.this, phoneNum);
			final String company = jsonObj.getString("company");
			final String cardType = jsonObj.getString("cardType");
			final String areaId = jsonObj.getString("areaId");
			final String postcode = jsonObj.getString("postcode");
			// The values are read into finals first so the posted Runnable can update the views on
			// the main thread.
			handler.post(new Runnable() {
				public void run() {
					address.setText(company);
					type.setText(cardType);
					areaCode.setText(areaId);
					zipCode.setText(postcode);
				}
			});
		} catch (Exception e) {
			handler.post(new Runnable() {
				public void run() {
					address.setText("无");
					type.setText("无");
					areaCode.setText("无");
					zipCode.setText("无");
				}
			});
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogTools.dismissDialog(AttributionSearchActivity.this);
					ToastFactory.getToast(AttributionSearchActivity.this,
							"服务器连接失败，请稍后再试！", true).show();
				}
			});
			MLog.e(TAG, e.getLocalizedMessage(), e,
					AttributionSearchActivity.this);
		}
	}

	protected void onPause() {
		super.onPause();
		// Paired with onResume for Umeng session tracking.
		UmengUtils.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		UmengUtils.onResume(this);
	}
}
