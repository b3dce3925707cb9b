/*
 * One list row of usage details for a day: init inflates the row layout into this view and keeps
 * its text views, background layout and divider line. setData fills the row from a DetialDataBean,
 * initData fills it with zero totals for a date that has no bean, and setLineAndBackgroudColor
 * recolours the row.
 */
package com.brinetor.mobile.wom.module.billquery.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.bean.DetialDataBean;

public class DetialDataItemView extends LinearLayout {

    private RelativeLayout layout;
    private ImageView line;
    private TextView detialDateDay;
    private TextView callTotal;
    private TextView smsTotal;
    private TextView flowTotal;

    public DetialDataItemView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater infService = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        infService.inflate(R.layout.detial_data_of_month_list_item, this, true);
        detialDateDay = (TextView) findViewById(R.id.detial_date_day);
        callTotal = (TextView) findViewById(R.id.text_0);
        smsTotal = (TextView) findViewById(R.id.text_1);
        flowTotal = (TextView) findViewById(R.id.text_2);
        layout = (RelativeLayout) findViewById(R.id.detial_data_bg);
        line = (ImageView) findViewById(R.id.line);
    }

    /**
     * cdate is expected as yyyyMMdd and is shown as yyyy-MM-dd through StringUtils.convertDate.
     * Call, SMS and flow are shown as the bean gives them, with no added units.
     */
    public void setData(DetialDataBean ddb) {
        String cdate = StringUtils.convertDate(ddb.getCdate(), "yyyyMMdd", "yyyy-MM-dd");
        detialDateDay.setText(cdate);
        callTotal.setText(ddb.getCall());
        smsTotal.setText(ddb.getSms());
        flowTotal.setText(ddb.getFlow());
        postInvalidate();
    }

    /**
     * Used for a day without data: the given date string is shown unchanged and each total gets a
     * zero value with its unit already written in.
     */
    public void initData(String dateStr) {
        detialDateDay.setText(dateStr);
        callTotal.setText("0分钟");
        smsTotal.setText("0条");
        flowTotal.setText("0.00MB");
    }

    /**
     * Only changes colours, so calling it again has no further effect; nothing in this class sets
     * the colours back.
     */
    public void setLineAndBackgroudColor() {
        layout.setBackgroundColor(getResources().getColor(R.color.bill_col3));
        line.setBackgroundColor(getResources().getColor(R.color.bill_col2));
    }
}
