/*
 * List row showing one day's call, SMS and data totals. setData fills the texts from a
 * DetialDataBean, and initData shows zero placeholders under a given date label. setListener makes
 * both the arrow and the row background open DetialDataOfDayActivity for that bean.
 */
package com.brinetor.mobile.view;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.mobile.meal.DetialDataOfDayActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.bean.DetialDataBean;

public class DetialDataItemView extends LinearLayout {

	private TextView detialDateDay, callTotal, smsTotal, flowTotal;
	private ImageView forward;
	private RelativeLayout detialDataBg;

	public DetialDataItemView(Context context) {
		super(context);
		init();
	}
	
	private void init(){
		String infService = Context.LAYOUT_INFLATER_SERVICE;  
        LayoutInflater li;  
        li = (LayoutInflater) getContext().getSystemService(infService);  
        li.inflate(R.layout.detial_data_of_month_list_item, this, true);
        detialDateDay = (TextView) findViewById(R.id.detial_date_day);
        callTotal = (TextView) findViewById(R.id.text_0);
        smsTotal = (TextView) findViewById(R.id.text_1);
        flowTotal = (TextView) findViewById(R.id.text_2);
        forward = (ImageView) findViewById(R.id.forward_arrows);
        detialDataBg = (RelativeLayout) findViewById(R.id.detial_data_bg);
		
	}

	public void setRightViewColor(int colorResources) {
	}

	public void setListener(final Context context,
			final DetialDataBean ddb) {
		// One Intent is built up front and shared by both listeners, so the bean under "ddb" is
		// the one passed when setListener was called.
		final Intent intent = new Intent(context,
				DetialDataOfDayActivity.class);
		intent.putExtra("ddb", ddb);
		forward.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(intent);
			}
		});

		detialDataBg.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				context.startActivity(intent);
			}
		});

	}

	public void setData(DetialDataBean ddb) {
		if (ddb != null) {
			String cdate = ddb.getCdate();
			// Keeps the characters from index 6 to the end and appends 日, so an eight-character
			// value yields its last two characters; a value shorter than six characters throws.
			detialDateDay
					.setText(cdate.substring(6, cdate.length()) + "日");
			callTotal.setText(ddb.getCall());
			smsTotal.setText(ddb.getSms());
			flowTotal.setText(ddb.getFlow());

			// postInvalidate may be called from any thread, and the redraw runs on the UI thread.
			DetialDataItemView.this.postInvalidate();
		}
	}
	
	public void initData(String date) {
			detialDateDay.setText(date);
			callTotal.setText("0分钟");
			smsTotal.setText("0条");
			flowTotal.setText("0.00MB");
	}

}
