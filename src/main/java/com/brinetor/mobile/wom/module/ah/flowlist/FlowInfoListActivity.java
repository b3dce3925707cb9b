/*
 * Lists the current month and the five months before it as six tappable rows, each labelled with a
 * two-digit month number. Labels and request months come from currentMonth, which bindData reads
 * from today's date, and calMonth steps back across the year boundary. Tapping the first row
 * fetches current flow data through CurrentFlowInfoActivity. Tapping any other row fetches the
 * history of its month through HistoryFlowInfoActivity, and each of these opens its screen only
 * after a successful reply.
 */
package com.brinetor.mobile.wom.module.ah.flowlist;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.view.UIActionBar;

/**
 * 流量信息
 *
 */
@ContentViewById(R.layout.ah_activity_flow_list)
public class FlowInfoListActivity extends BaseActivity implements View.OnClickListener {

    private UIActionBar uIActionBar;
    /**
     * Rows in display order: currentMonLay is the current month and currentMonLay_n is n months
     * back, with the matching currentText views holding their labels.
     */
    private RelativeLayout currentMonLay, currentMonLay_1, currentMonLay_2, currentMonLay_3, currentMonLay_4,
            currentMonLay_5;
    private TextView currentText, currentText_1, currentText_2, currentText_3, currentText_4, currentText_5;
    /**
     * Month of the year, from 1 to 12, set in bindData before any label or click uses it.
     */
    private int currentMonth;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateComponents();
        bindData();
        bindListener();
    }

    private void bindData() {
        uIActionBar.setTitle("流量信息");

        // Formatting as yyyy-MM-dd and splitting on dashes leaves the month in times[1], so "03"
        // parses to 3.
        String[] times = StringUtils.convertDate(System.currentTimeMillis(), "yyyy-MM-dd").split("-");
        currentMonth = Integer.parseInt(times[1]);
        currentText.setText(calMonthStr(0));
        currentText_1.setText(calMonthStr(1));
        currentText_2.setText(calMonthStr(2));
        currentText_3.setText(calMonthStr(3));
        currentText_4.setText(calMonthStr(4));
        currentText_5.setText(calMonthStr(5));
    }

    private void bindListener() {
        uIActionBar.setOnLeftBtnToBack(this, true);
    }

    private int calMonth(int lastMonth) {
        // Results stay in 1 to 12 for lastMonth up to 11. With currentMonth 2, lastMonth 3 gives
        // -1 + 12 = 11, and lastMonth 2 gives 0 + 12 = 12.
        return currentMonth - lastMonth <= 0 ? currentMonth - lastMonth + 12 : currentMonth - lastMonth;
    }

    private String calMonthStr(int lastMonth) {
        int temp = calMonth(lastMonth);
        // Pads single digits, so 3 becomes "03" while 11 stays "11".
        return temp < 10 ? ("0" + temp) : "" + temp;
    }

    private void inflateComponents() {
        uIActionBar = (UIActionBar) findViewById(R.id.ui_actionbar_flowinfolist);
        currentMonLay = (RelativeLayout) findViewById(R.id.currentMonLay1);
        currentMonLay_1 = (RelativeLayout) findViewById(R.id.currentMonLay2);
        currentMonLay_2 = (RelativeLayout) findViewById(R.id.currentMonLay3);
        currentMonLay_3 = (RelativeLayout) findViewById(R.id.currentMonLay4);
        currentMonLay_4 = (RelativeLayout) findViewById(R.id.currentMonLay5);
        currentMonLay_5 = (RelativeLayout) findViewById(R.id.currentMonLay6);
        currentText = (TextView) findViewById(R.id.currentMonTxt1);
        currentText_1 = (TextView) findViewById(R.id.currentMonTxt2);
        currentText_2 = (TextView) findViewById(R.id.currentMonTxt3);
        currentText_3 = (TextView) findViewById(R.id.currentMonTxt4);
        currentText_4 = (TextView) findViewById(R.id.currentMonTxt5);
        currentText_5 = (TextView) findViewById(R.id.currentMonTxt6);

        // All six rows share this activity's onClick, which tells them apart by view id.
        currentMonLay.setOnClickListener(this);
        currentMonLay_1.setOnClickListener(this);
        currentMonLay_2.setOnClickListener(this);
        currentMonLay_3.setOnClickListener(this);
        currentMonLay_4.setOnClickListener(this);
        currentMonLay_5.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The same event name is reported for every click, including ids that match no case below.
        UmengUtils.reportEvent(this, "AHflow_24_01");

        switch (v.getId()) {
            case R.id.currentMonLay1:
                CurrentFlowInfoActivity.requestJSONDataAndStartActivity(this);
                break;

            case R.id.currentMonLay2:
                // calMonth(n) passes the month number n months back, which calDate in
                // HistoryFlowInfoActivity turns into a request date.
                HistoryFlowInfoActivity.requestJSONDataAndStartActivity(this, calMonth(1));
                break;
            case R.id.currentMonLay3:
                HistoryFlowInfoActivity.requestJSONDataAndStartActivity(this, calMonth(2));
                break;
            case R.id.currentMonLay4:
                HistoryFlowInfoActivity.requestJSONDataAndStartActivity(this, calMonth(3));
                break;
            case R.id.currentMonLay5:
                HistoryFlowInfoActivity.requestJSONDataAndStartActivity(this, calMonth(4));
                break;
            case R.id.currentMonLay6:
                HistoryFlowInfoActivity.requestJSONDataAndStartActivity(this, calMonth(5));
                break;
            default:
                break;
        }
    }
}
