/*
 * Shows a fixed speed-up description page. Its back button finishes the activity, and its go
 * button counts the tap and asks the system to open a web page with ACTION_VIEW. One text view
 * gets HTML markup so part of its text is drawn in red. On creation the activity registers itself
 * with ExitApplication.
 */
package com.brinetor.mobile.wom.broadband;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.exit.ExitApplication;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;

public class SpeedInfoActivity extends Activity {

	private Button back;
	private Button speedGo;
	private Context context;

	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.broad_band_description_page);
		context = this;
		ExitApplication.getInstance().addActivity(this);
		initComponets();
		addListener();

	}

	private void initComponets() {
		back = (Button) findViewById(R.id.call_record_back);
		speedGo = (Button) findViewById(R.id.tisu_go);
		TextView tx = (TextView) findViewById(R.id.string4);
		String s = "联通自助宽带客户端下载地址：<font color=\"#ff0000\">www.speed-portal.example/tisu </font> ";
		// Html.fromHtml turns the font tag into a color span; plain setText of the raw string
		// would show the markup instead.
		tx.setText(Html.fromHtml(s));
	}

	private void addListener() {
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();

			}
		});

		speedGo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				HbDataBaseHelper.incrementCount(context, "1.8.1.3.1");
				// startActivity throws when no installed app handles the view intent; the empty
				// catch drops that, so the tap then does nothing.
				try {
					Intent intent2 = new Intent(Intent.ACTION_VIEW);
					intent2.setData(Uri.parse("http://www.speed-portal.example/tisu"));
					SpeedInfoActivity.this.startActivity(intent2);
				} catch (Exception e) {
					;
				}
			}
		});
	}

	protected void onPause() {
		super.onPause();
		UmengUtils.onPause(this);
	}

	protected void onResume() {
		super.onResume();
		UmengUtils.onResume(this);
	}
}
