/*
 * Shows one month's flow summary as two rows, a total row and a last row, taken from a server JSON
 * reply. The static requestJSONDataAndStartActivity builds a request from the stored phone number
 * and a first-of-month date made by calDate. It stores the parsed reply in the static resFlowJson
 * and, when the success flag is true, starts this activity with only the month number as an extra.
 * bindData then reads the first element of the reply's p array into four fields, and
 * updateFlowInfoUI adds the rows and shows the title and reminder views.
 */
package com.brinetor.mobile.wom.module.ah.flowlist;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utils.GetSystemInfo;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.module.ah.flowlist.bean.RequestBeanForHistoryFlow;
import com.brinetor.mobile.wom.module.ah.flowlist.view.FlowListItemView;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

import java.util.Calendar;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 历史详单流量
 *
 */
@ContentViewById(R.layout.ah_activity_flow_history)
public class HistoryFlowInfoActivity extends BaseActivity {

    public static final int SUCCESS = 1;
    public static final int ERROR = -1;
    /**
     * Written by the request callback and read by bindData; the reply is not carried in the
     * intent, so this static value is its only source here.
     */
    private static JSONObject resFlowJson;
    private UIActionBar uIActionBar;
    private TextView currentTitle, remindText;
    private LinearLayout myHistoryflowInfo;
    /**
     * Month number from the month extra, or -1 when the extra is missing; both title strings use
     * it.
     */
    private int selectMonth;
    /**
     * The four strings come from the first element of the p array: tf and tfName feed the total
     * row, and cf and cfName feed the last row.
     */
    private String sumFlowNum;
    private String sumFlowTitle;
    private String totalFlowTitle;
    private String totalFlowNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infalteComponents();
        bindData();
        bindListener();
    }

    private void updateFlowInfoUI() {
        uIActionBar.setTitle(selectMonth + "月流量明细");
        myHistoryflowInfo.addView(new FlowListItemView(this, totalFlowTitle, totalFlowNum));
        FlowListItemView lastView = new FlowListItemView(this, sumFlowTitle, sumFlowNum);
        // The second row is the final one in the list and has its line hidden.
        lastView.setLineGone();
        myHistoryflowInfo.addView(lastView);
        currentTitle.setText(selectMonth + "月流量使用情况");
        myHistoryflowInfo.setVisibility(View.VISIBLE);
        remindText.setVisibility(View.VISIBLE);
    }

    private void bindData() {

        selectMonth = getIntent().getIntExtra("month", -1);

        // When getNetWorkType returns 0, only a toast is shown and updateFlowInfoUI does not run.
        if (GetSystemInfo.getNetWorkType(this) == 0) {
            MyToast.show(this, "网络连接失败，请稍后重试！");
        } else {
            try {
                // getJSONArray throws when p is missing or not an array, and that exception is
                // handled by the catch below.
                JSONArray ja = resFlowJson.getJSONArray("p");
                JSONObject jo = null;
                for (int i = 0; i < ja.length(); i++) {
                    jo = ja.optJSONObject(i);
                    // Only the element at index 0 fills the fields.
                    if (i == 0) {
                        totalFlowTitle = jo.optString("tfName");
                        totalFlowNum = jo.optString("tf");
                        sumFlowNum = jo.optString("cf");
                        sumFlowTitle = jo.optString("cfName");
                        // tf标识为总流量
                    }
                }

                updateFlowInfoUI();

            } catch (Exception e) {
                e.printStackTrace();
                // Any exception, including a null resFlowJson or a JSON error, leads here:
                // dismissDialog is called and a toast replaces the rows.
                LoadingDialog.dismissDialog(this);
                Toast.makeText(this, "服务器连接失败，请稍后重试！", Toast.LENGTH_SHORT).show();
            }
        }
    }

    private void infalteComponents() {
        myHistoryflowInfo = (LinearLayout) findViewById(R.id.myHistoryflowInfo);
        currentTitle = (TextView) findViewById(R.id.currentTitle);
        remindText = (TextView) findViewById(R.id.remindText);
        uIActionBar = (UIActionBar) findViewById(R.id.ui_actionbar_flow_history);
    }

    private void bindListener() {
        uIActionBar.setOnLeftBtnToBack(this, true);
    }

    /**
     * 请求网络流量数据
     *
     * @param context
     */
    public static void requestJSONDataAndStartActivity(final Activity context, final int selectMonth) {
        // Both callbacks dismiss the dialog, so it closes on success, on a failed reply and on a
        // request error.
        LoadingDialog.showDialog(context);
        RequestBeanForHistoryFlow blBean = new RequestBeanForHistoryFlow();
        UserInfoSharedPreferences preferences = new UserInfoSharedPreferences(context);
        blBean.setNum(preferences.getPhoneNumber());
        // dm is the yyyyMMdd form of the first day of the selected month, taken from the previous
        // year when that month lies ahead of the current one.
        blBean.setDm(calDate(context, selectMonth));
        HttpTools.addRequest(context, blBean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int code) {
                LoadingDialog.dismissDialog(context);

                try {
                    // Stored before the success check, so a failed reply still replaces the
                    // previous static value.
                    resFlowJson = new JSONObject(response);
                    if (!resFlowJson.optBoolean("success")) {
                        MyToast.show(context, resFlowJson.optString("msg"));
                    } else {
                        Intent intent = new Intent(context, HistoryFlowInfoActivity.class);
                        // Only the month travels in the intent; the new activity reads the reply
                        // from resFlowJson.
                        intent.putExtra("month", selectMonth);
                        context.startActivity(intent);
                    }
                } catch (JSONException e) {
                    // Unparseable replies are only logged; nothing opens and no message appears.
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                LoadingDialog.dismissDialog(context);
                MyToast.show(context, "请求失败！");
            }
        });
    }

    private static String calDate(Context context, int selectMonth) {
        Calendar calendar = Calendar.getInstance();
        // Reads the time saved under wom_systime_long, with the device clock passed as the
        // default.
        long millis = SharedPreferencesUtil.getLong(context, "wom_systime_long", System.currentTimeMillis());
        calendar.setTimeInMillis(millis);
        // a month later than the current one belongs to the previous year
        if (selectMonth - 1 > calendar.get(Calendar.MONTH)) {
            calendar.add(Calendar.YEAR, -1);
        }
        calendar.set(Calendar.MONTH, selectMonth - 1);
        // Setting the day to 1 makes the result the first of the month whatever today's day is, so
        // selectMonth 11 yields MM 11 and dd 01.
        calendar.set(Calendar.DATE, 1);

        return StringUtils.convertDate(calendar.getTimeInMillis(), "yyyyMMdd");
    }

}
