/*
 * Shows the user's bill for the current month or a chosen month, with entry to a per-day detail
 * page. The static requestJSONDataAndStartActivity fetches the current balance, keeps it in the
 * static billResponseJson, and opens this screen only when the reply has success true. onCreate
 * then renders from that static reply. Picking a month from the dialog sends one of two requests;
 * both overwrite billResponseJson and redraw the content area with different row layouts.
 * selectMonth carries the chosen month, as eight digits for year, month and day, to the detail
 * page.
 */
package com.brinetor.mobile.wom.module.billquery;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.view.BillItemView;
import com.brinetor.mobile.view.BillSelectMonthDialog;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.module.billquery.bean.AhBillRequestBean;
import com.brinetor.mobile.wom.module.billquery.bean.BillCurrentReqBean;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本月账单
 *
 */
@ContentViewById(R.layout.activity_bill)
public class MyBillActivity extends BaseActivity implements View.OnClickListener {

    protected final static String TAG = MyBillActivity.class.getSimpleName();

    @ViewById(R.id.ui_actionbar_meal)
    private UIActionBar mUiActionBar;

    /** 明细账单描述. **/
    private static JSONObject billResponseJson = null;

    /** 明细账单入口按钮. **/
    @ViewById(R.id.bill_detail_btn)
    private TextView detailBillBtn;
    @ViewById(R.id.bill_select_month)
    private RelativeLayout mBillMonthSelectLayer;
    @ViewById(R.id.bill_month)
    private TextView mBillMonthText;
    @ViewById(R.id.bill_content_layout)
    private LinearLayout mBillContentLayout;

    /**
     * Created anew on each tap of the month selector; its listener dismisses it after handling the
     * choice.
     */
    BillSelectMonthDialog mMonthDialog;

    /**
     * Filled when the activity is constructed with today's date from getCurrentDate, so the detail
     * page opens on the current month until another is picked.
     */
    private String selectMonth = getCurrentDate();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        infalteComponents();
        // bindData renders from the reply stored by the static request, so it must run after that
        // request has filled billResponseJson.
        bindData();
        bindListener();
    }

    public void infalteComponents() {
        mUiActionBar.setTitle("我的账单");
    }

    public void bindListener() {
        mUiActionBar.setOnLeftBtnToBack(this, true);
        mBillMonthSelectLayer.setOnClickListener(this);
        detailBillBtn.setOnClickListener(this);
    }

    public void bindData() {
        super.initData();
        updateBillBalanceUi();
    }

    /***
     * 更新当月账单余额 billResponse本月账单余额
     */
    private void updateBillBalanceUi() {
        // Reads the saved current_system_time, passing the device clock as the default, and
        // formats it as year and month for the date row.
        String tempMonth = StringUtils.convertDate(SharedPreferencesUtil.getLong(this, "current_system_time", System.currentTimeMillis()), "yyyy年MM月");
        mBillMonthText.setText("(本月)");
        // Clearing first keeps repeated responses from stacking duplicate rows.
        mBillContentLayout.removeAllViews();
        // Expects "p" with at least one object; if either is missing, or the response is gone in a
        // recreated process, only the date row is shown.
        JSONArray dataArray = billResponseJson == null ? null : billResponseJson.optJSONArray("p");
        mBillContentLayout.addView(new BillItemView(this, R.drawable.meal_bill_date, "账单日期", tempMonth));
        if (dataArray == null || dataArray.optJSONObject(0) == null) {
            return;
        }
        try {
            // getString throws on any missing key, so rows added before the throw stay and the
            // later ones are skipped.
            mBillContentLayout.addView(new BillItemView(this, R.drawable.meal_bill_money, dataArray.optJSONObject(0).getString("overName"), StringUtils.formatNumber(dataArray.optJSONObject(0).getString("over")) + "元"));
            mBillContentLayout.addView(new BillItemView(this, R.drawable.meal_bill_money, dataArray.optJSONObject(0).getString("rtName"), StringUtils.formatNumber(dataArray.optJSONObject(0).getString("rt")) + "元"));
            mBillContentLayout.addView(new BillItemView(this, R.drawable.meal_bill_money, dataArray.optJSONObject(0).getString("nName"), StringUtils.formatNumber(dataArray.optJSONObject(0).getString("n")) + "元"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void updateBillUi(String month) {
        // month arrives as eight digits for year, month and day, and only its year and month
        // appear in the label.
        String monthStr = StringUtils.convertDate(month, "yyyyMMdd", "yyyy年MM月");
        mBillMonthText.setText("(" + monthStr + ")");
        String tempMonth = StringUtils.convertDate(SharedPreferencesUtil.getLong(this, "current_system_time", System.currentTimeMillis()), "yyyyMM");
        if (tempMonth.equals(month)) {
            mBillMonthText.setText("(本月)");
        }
        mBillContentLayout.removeAllViews();
        // The date row always comes first, before any rows from the reply.
        mBillContentLayout.addView(new BillItemView(this, R.drawable.meal_bill_date, "账单日期", monthStr));
        // billResponseJson is set just before this method runs in addBillInfo, so it is not null
        // here.
        JSONArray jsonArray = billResponseJson.optJSONArray("p");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject json = jsonArray.optJSONObject(i);
                if (json != null) {
                    // Each object in p becomes one row, labelled by fn and valued by ob, with
                    // missing keys shown as empty text.
                    String fn = json.optString("fn", "");
                    String op = json.optString("ob", "");
                    mBillContentLayout.addView(new BillItemView(this, R.drawable.meal_bill_total, fn, op));
                }
            }
        }
    }

    /**
     * Sends the same balance request as requestBill, but stays on this screen and redraws with the
     * balance layout. The success flag is not checked, and an empty reply leaves the current rows
     * in place.
     */
    private void addBalanceInfo() {
        LoadingDialog.showDialog(this);
        String phoneNum = new UserInfoSharedPreferences(this).getPhoneNumber();
        BillCurrentReqBean blBean = new BillCurrentReqBean();
        blBean.setNum(phoneNum);
        HttpTools.addRequest(this, blBean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int requestTag) {
                LoadingDialog.dismissDialog(MyBillActivity.this);
                MLog.d("tqftqftqf", response);
                try {
                    if (response != null && !"".equals(response)) {
                        billResponseJson = new JSONObject(response);
                        updateBillBalanceUi();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int requestTag) {
                LoadingDialog.dismissDialog(MyBillActivity.this);
                MyToast.show(MyBillActivity.this, "网络连接失败，请稍后重试");
                MLog.e(TAG, erro.toString());
            }
        });
    }

    /***
     * 请求所选月份的账单
     */
    private void addBillInfo(final String month) {
        // month is final because the response callback passes it to updateBillUi to build the
        // label.
        LoadingDialog.showDialog(this);
        AhBillRequestBean billBean = new AhBillRequestBean();
        billBean.setNum(new UserInfoSharedPreferences(this).getPhoneNumber());
        billBean.setMtime(month);
        HttpTools.addRequest(this, billBean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int requestTag) {
                LoadingDialog.dismissDialog(MyBillActivity.this);
                try {
                    // An empty or null reply leaves both the stored JSON and the screen unchanged.
                    if (response != null && !"".equals(response)) {
                        billResponseJson = new JSONObject(response);
                        updateBillUi(month);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int requestTag) {
                LoadingDialog.dismissDialog(MyBillActivity.this);
                MyToast.show(MyBillActivity.this, "网络连接失败，请稍后重试");
                MLog.e(TAG, erro.toString());
            }
        });
    }

    /**
     * Entry point for other screens: it shows the loading dialog, which the request callback
     * dismisses on both success and error.
     */
    public static void requestJSONDataAndStartActivity(Activity context) {
        LoadingDialog.showDialog(context);
        String phoneNum = new UserInfoSharedPreferences(context).getPhoneNumber();
        requestBill(context, phoneNum);
    }

    // 请求当月账单余额
    private static void requestBill(final Activity context, String phoneNum) {
        // The request carries only the phone number saved for the user.
        BillCurrentReqBean blBean = new BillCurrentReqBean();
        blBean.setNum(phoneNum);
        HttpTools.addRequest(context, blBean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int requestTag) {
                MLog.d(TAG, response);
                LoadingDialog.dismissDialog(context);
                try {
                    // The reply is stored before the success check, so a failed reply still
                    // replaces the stored data. A reply that is not JSON ends in the catch with no
                    // toast and no screen change.
                    billResponseJson = new JSONObject(response);
                    // When success is false, the server's msg text is shown and this screen is not
                    // opened.
                    if (!billResponseJson.optBoolean("success")) {
                        MyToast.show(context, billResponseJson.optString("msg"));
                    } else {
                        jumpMyBillPage(context);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onErrorResponse(VolleyError erro, int requestTag) {
                LoadingDialog.dismissDialog(context);
                MyToast.show(context, "网络连接失败，请稍后重试");
                MLog.e(TAG, erro.toString());
            }
        });
    }

    private static void jumpMyBillPage(Activity context) {
        Intent intent = new Intent(context, MyBillActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.bill_select_month:
                DBUtil.saveClickLog("mysetmeal_01_06");
                UmengUtils.reportEvent(this, "AHmybill_22_01");
                // The dialog receives the current label text, such as "(本月)", together with the
                // listener that handles the pick.
                mMonthDialog = new BillSelectMonthDialog(this, new BillSelectMonthDialog.OnMonthSelectListener() {

                    @Override
                    public void onMonthSelect(String month) {
                        // The current month resets selectMonth to today and refetches the balance,
                        // redrawing with the balance layout.
                        if (month.equals("本月")) {
                            selectMonth = getCurrentDate();
                            addBalanceInfo();
                        } else {
                            // Any other label, in year and month form, becomes six digits of year
                            // and month plus the last day of that month from getLastDayOfMonth.
                            // That eight-digit value is sent as mtime.
                            selectMonth = StringUtils.convertDate(month, "yyyy年MM月", "yyyyMM") + StringUtils.getLastDayOfMonth(month);
                            addBillInfo(selectMonth);
                        }
                        mMonthDialog.dismiss();
                    }
                }, mBillMonthText.getText().toString());
                break;
            case R.id.bill_detail_btn:
                UmengUtils.reportEvent(this, "AHmybill_22_02");
                // Only the first six characters of selectMonth, year and month, are used by the
                // detail page.
                MyDetailBillActivity.requestJSONDataAndStartActivity(this, selectMonth);
                break;
            default:
                break;
        }

    }

    @SuppressLint("SimpleDateFormat")
    private static String getCurrentDate() {
        // Uses the device clock and default time zone; a new formatter is made on each call.
        SimpleDateFormat format = new java.text.SimpleDateFormat("yyyyMMdd");
        return format.format(new java.util.Date());
    }

}
