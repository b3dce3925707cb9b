/*
 * Header row for a month of usage details: the constructor inflates its layout into this
 * LinearLayout and keeps the four text views, and setDate later fills them from one
 * DetialDataBean. Call and SMS values are shown as the bean gives them; the date field is split
 * into year and month.
 */
package com.brinetor.mobile.wom.module.billquery.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.bean.DetialDataBean;

public class DetialDataHeadView extends LinearLayout {

    private TextView phoneNum;
    private TextView smsNum;
    private TextView c_date_year;
    private TextView c_date_month;

    public DetialDataHeadView(Context context) {
        super(context);
        init();
    }

    private void init() {
        LayoutInflater infService = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        infService.inflate(R.layout.detial_data_of_head_item, this, true);
        phoneNum = (TextView) findViewById(R.id.phone_num);
        smsNum = (TextView) findViewById(R.id.sms_num);
        c_date_year = (TextView) findViewById(R.id.c_date_year);
        c_date_month = (TextView) findViewById(R.id.c_date_month);
    }

    /**
     * cdate must hold at least six characters laid out as yyyyMM at the start. Characters 0 to 3
     * go to the year view and 4 to 5 to the month view.
     */
    public void setDate(DetialDataBean bean) {
        phoneNum.setText(bean.getCall());
        smsNum.setText(bean.getSms());
        c_date_year.setText(bean.getCdate().substring(0, 4));
        c_date_month.setText(bean.getCdate().substring(4, 6));
        // postInvalidate asks for a redraw and may be called from any thread.
        postInvalidate();
    }
}
