/*
 * Shows the name, phone and address of one business hall whose id arrives in the launching intent.
 * onCreate reads the id before loadInfo starts the worker thread. That thread asks the handler to
 * show a progress dialog, fetches the detail, then asks it to close the dialog. Only the first
 * element of the returned "bs" array is shown. Network I/O failures and other errors get different
 * toasts.
 */
package com.brinetor.mobile.wom;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.exit.ExitApplication;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.HttpConnectedTools;
import com.brinetor.mobile.wom.tools.ToastFactory;

import java.io.IOException;

import org.json.JSONArray;
import org.json.JSONObject;

public class BussinessHallDetailActivity extends Activity {
	private static final String TAG = "BussinessHallDetailActivity";
	private Button back, menu;
	private TextView name, tel, add;
	private String id;
	/**
	 * Message 0 opens the progress dialog and message 1 closes it. The worker sends both so the
	 * dialog calls happen on the main thread.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			switch (msg.what) {
			case 0:
				DialogTools.showDialog(BussinessHallDetailActivity.this, "",
						true, BussinessHallDetailActivity.this);
				break;
			case 1:
				DialogTools.dismissDialog(BussinessHallDetailActivity.this);
				break;
			default:
				break;
			}
		};
	};

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.map_cell_item);
		ExitApplication.getInstance().addActivity(this);
		// Must run before loadInfo, which reads id from the worker thread.
		getIntentData();
		initCompones();
		addListener();
		loadInfo();
	}

	private void getIntentData() {
		// Null if the launching intent carried no "id" extra.
		id = getIntent().getStringExtra("id");
	}

	private void initCompones() {
		back = (Button) findViewById(R.id.call_record_back);
		menu = (Button) findViewById(R.id.call_record_menu);
		name = (TextView) findViewById(R.id.name);
		tel = (TextView) findViewById(R.id.tel);
		add = (TextView) findViewById(R.id.add);
	}

	private void addListener() {
		back.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				BussinessHallDetailActivity.this.finish();
			}
		});
		menu.setOnClickListener(new View.OnClickListener() {

			public void onClick(View arg0) {
				Intent intent = new Intent(BussinessHallDetailActivity.this,
						SetActivity.class);
				startActivity(intent);
			}
		});
	}

	public void loadInfo() {
		new Thread() {
			public void run() {
				handler.sendEmptyMessage(0);
				addInfo();
				handler.sendEmptyMessage(1);
			}
		}.start();
	}

	/**
	 * The values from getBoolean("success"), getString("id") and getString("lonlat") are
	 * discarded. Each call still throws JSONException when its key is missing, which sends control
	 * to the generic catch. An empty bs array throws in getJSONObject(0) in the same way.
	 */
	private void addInfo() {
		try {
			JSONObject jsonObj = HttpConnectedTools.mapDetailInquiries(
					BussinessHallDetailActivity.this, id);
			jsonObj.getBoolean("success");
			JSONArray array = jsonObj.getJSONArray("bs");
			JSONObject object = array.getJSONObject(0);
			object.getString("id");
			final String hallName = object.getString("name");
			final String hallPhone = object.getString("phone");
			final String hallAddress = object.getString("address");
			object.getString("lonlat");
			// The values are captured as finals so the posted Runnable can set the views on the
			// main thread.
			handler.post(new Runnable() {

				public void run() {
					name.setText(hallName);
					tel.setText(hallPhone);
					add.setText(hallAddress);
				}
			});
		} catch (IOException e) {
			// IOException gets the network-failure toast. This clause must come before the general
			// Exception clause below, or it would never be reached.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogTools
							.dismissDialog(BussinessHallDetailActivity.this);
					ToastFactory.getToast(BussinessHallDetailActivity.this,
							"网络连接失败！", true).show();
				}
			});
			MLog.e(TAG, e.getLocalizedMessage(), e,
					BussinessHallDetailActivity.this);
		} catch (Exception e) {
			// Any other error, such as a missing key or an empty array, gets the server-failure
			// toast.
			runOnUiThread(new Runnable() {
				@Override
				public void run() {
					DialogTools
							.dismissDialog(BussinessHallDetailActivity.this);
					ToastFactory.getToast(BussinessHallDetailActivity.this,
							"服务器连接失败，请稍后再试！", true).show();
				}
			});
			MLog.e(TAG, e.getLocalizedMessage(), e,
					BussinessHallDetailActivity.this);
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
