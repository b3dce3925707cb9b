/*
 * Shows current flow detail as a list of item views built from a server JSON reply. The static
 * requestJSONDataAndStartActivity sends a request for the stored phone number and keeps the parsed
 * reply in the static resFlowJson. It starts this activity only when the reply's success flag is
 * true, passing the raw text as the flowJson extra. onCreate then finds the views, reads the reply
 * into beans and a deadline string, and adds one FlowInfoItemView per bean that passes its
 * position's check.
 */
package com.brinetor.mobile.wom.module.ah.flowlist;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.module.ah.flowlist.bean.CurrentMyFlowInfoBean;
import com.brinetor.mobile.wom.module.ah.flowlist.bean.RequestBeanForCurrentFlow;
import com.brinetor.mobile.wom.module.ah.flowlist.view.FlowInfoItemView;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 当前详单流量
 * 
 */
@ContentViewById(R.layout.ah_activity_flow_info)
public class CurrentFlowInfoActivity extends BaseActivity {

    /**
     * Shared by the static request callback and the instance: the callback writes it before
     * starting the activity, and bindData reads it.
     */
    private static JSONObject resFlowJson;
    private UIActionBar uiActionBar;
    private LinearLayout flowListDetailLayout;
    private TextView myDeadline;
    /**
     * Filled by bindData from resFlowJson; each bean's position in the list decides which display
     * rule updateFlowInfoUi applies to it.
     */
    private List<CurrentMyFlowInfoBean> myFlowInfoBeanList = null;
    /**
     * Holds the reply's dt field; while empty, the deadline view is left as laid out.
     */
    private String deadTimeStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Views must be found before bindData runs, because bindData writes to myDeadline and
        // flowListDetailLayout.
        inflateComponents();
        bindData();
        bindListener();
    }

    private void updateFlowInfoUi() {

        // A null or empty list adds no items and also leaves the deadline text unset.
        if (myFlowInfoBeanList != null && myFlowInfoBeanList.size() > 0) {

            if (!StringUtils.isEmpty(deadTimeStr)) {
                myDeadline.setText(deadTimeStr);
                myDeadline.setVisibility(View.VISIBLE);
            }
            // Positions 0, 1 and 6 onward are always added, while 2 to 5 are checked first. For
            // example, with six beans where index 3 has an empty flow list and index 4 has
            // totalFlow "0", items appear for 0, 1, 2 and 5, provided 2 and 5 pass their checks.
            for (int i = 0; i < myFlowInfoBeanList.size(); i++) {

                if (i == 4) {
                    if (!myFlowInfoBeanList.get(i).getTotalFlow().equals("0")) {
                        flowListDetailLayout.addView(new FlowInfoItemView(this, myFlowInfoBeanList.get(i), i));
                    }
                } else if (i == 2 || i == 3) {
                    if (myFlowInfoBeanList.get(i).getFlowList().size() > 0) {
                        flowListDetailLayout.addView(new FlowInfoItemView(this, myFlowInfoBeanList.get(i), i));
                    }
                } else if (i == 5) {
                    if (!myFlowInfoBeanList.get(i).getUsedFlow().equals("0")) {
                        flowListDetailLayout.addView(new FlowInfoItemView(this, myFlowInfoBeanList.get(i), i));
                    }
                } else {
                    flowListDetailLayout.addView(new FlowInfoItemView(this, myFlowInfoBeanList.get(i), i));
                }
            }
        }
    }

    public void bindData() {

        // When resFlowJson is null (e.g. a recreated process), it is rebuilt from the response
        // carried in the launching intent.
        if (resFlowJson == null) {
            try {
                resFlowJson = new JSONObject(getIntent().getStringExtra("flowJson"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // optString gives an empty string when dt is absent, which updateFlowInfoUi treats as no
        // deadline.
        deadTimeStr = resFlowJson.optString("dt");
        myFlowInfoBeanList = CurrentMyFlowInfoBean.getFlowInfoBean(resFlowJson);
        updateFlowInfoUi();
    }

    public void inflateComponents() {
        uiActionBar = (UIActionBar) findViewById(R.id.ui_actionbar_flowinfo);
        uiActionBar.setTitle("当前流量明细");
        flowListDetailLayout = (LinearLayout) findViewById(R.id.flowListDetailLayout);
        myDeadline = (TextView) findViewById(R.id.myDeadline);
    }

    public void bindListener() {
        uiActionBar.setOnLeftBtnToBack(this, true);
    }

    /**
     * 请求网络流量数据
     *
     * @param context
     */
    public static void requestJSONDataAndStartActivity(final Activity context) {
        // Both callbacks dismiss the loading dialog, so it closes whether the request succeeds or
        // fails.
        LoadingDialog.showDialog(context);
        RequestBeanForCurrentFlow blBean = new RequestBeanForCurrentFlow();
        blBean.setNum(new UserInfoSharedPreferences(context).getPhoneNumber());
        HttpTools.addRequest(context, blBean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int code) {
                LoadingDialog.dismissDialog(context);

                try {
                    // Stored before the success check, so even a failed reply replaces the
                    // previous static value.
                    resFlowJson = new JSONObject(response);
                    if (!resFlowJson.optBoolean("success")) {
                        MyToast.show(context, resFlowJson.optString("msg"));
                    } else {
                        Intent intent = new Intent(context, CurrentFlowInfoActivity.class);
                        // The raw text travels with the intent so bindData can rebuild the JSON
                        // when the static field is null.
                        intent.putExtra("flowJson", response);
                        context.startActivity(intent);
                    }
                } catch (JSONException e) {
                    // A reply that is not valid JSON is only logged; no activity starts and no
                    // message is shown.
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

}
