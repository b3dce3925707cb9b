/*
 * Shows the utility-tools menu. On creation it records a click log, and initComponents sets up the
 * action bar with a back button and routes taps on all five item views to this activity. onClick
 * reports an analytics event for the tapped item and then opens its screen. Four items start
 * another activity directly, while business_map_item opens an embedded web page through
 * jumpAHHallBrowser.
 */
package com.brinetor.mobile.utility;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.utility.view.UtilityItemView;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WebViewActivity;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.zxing.activity.CaptureActivity;

/**
 * 实用工具页面
 *
 */
@ContentViewById(R.layout.ah_activity_utility)
public class AhUtilityActivity extends BaseActivity implements View.OnClickListener {
    @ViewById(R.id.ui_actionbar_home)
    UIActionBar mUIActionBar;
    @ViewById(R.id.attribution_search_item)
    UtilityItemView attributionSearchItem;
    @ViewById(R.id.business_map_item)
    UtilityItemView businessMapItem;
    @ViewById(R.id.wonder_3g_item)
    UtilityItemView wonder3gItem;
    @ViewById(R.id.qr_code_item)
    UtilityItemView QRCodeItem;

    // 业务厅地图
    @ViewById(R.id.utility_businesshallmap)
    UtilityItemView bmap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This log is written once each time the menu is created, separately from the per-item
        // analytics events reported in onClick.
        DBUtil.saveClickLog("tool_10_00");
    }

    @Override
    public void initComponents() {
        mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
        mUIActionBar.setOnLeftBtnToBack(this, true);
        mUIActionBar.setTitle(getResources().getString(R.string.utility));

        attributionSearchItem.setOnClickListener(this);
        businessMapItem.setOnClickListener(this);
        wonder3gItem.setOnClickListener(this);
        QRCodeItem.setOnClickListener(this);
        // All items share one listener, so a new item needs both a listener here and a matching
        // case in onClick, or taps on it do nothing.
        bmap.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Dispatch is by view id, and an id without a case falls through the switch with no
        // effect.
        switch (v.getId()) {
            // Despite its id, this item opens the web hall page in WebViewActivity rather than a
            // map; the map screen is reached through utility_businesshallmap below.
            case R.id.business_map_item: //安徽网厅
                UmengUtils.reportEvent(this, "tool_10_03");
                jumpAHHallBrowser();
                break;
            case R.id.attribution_search_item://进入归属地查询页
                UmengUtils.reportEvent(this, "tool_10_01");
                Intent mIntent = new Intent(this, AttributionActivity.class);
                startActivity(mIntent);
                break;


            case R.id.qr_code_item:
                //进入二维码扫描界面
                UmengUtils.reportEvent(this, "tool_10_05");
                Intent intent = new Intent(this, CaptureActivity.class);
                startActivity(intent);

                break;
            case R.id.wonder_3g_item://进入精彩3G页
                UmengUtils.reportEvent(this, "tool_10_06");
                // This does not start the page directly: the static helper first requests data
                // over the network and launches the activity only from its callbacks.
                AhWonderful3GActivity
                        .startWonderful3GActivity(this);
                break;
            case R.id.utility_businesshallmap://业务厅地图
                UmengUtils.reportEvent(this, "AHtool_28_01");
                Intent homeIntent = new Intent(this, ObviLorHallActivity.class);
                startActivity(homeIntent);
                break;

        }
    }

    /**
     * 跳转至安徽网厅页面
     */
    private void jumpAHHallBrowser() {
        Intent intent = new Intent(this, WebViewActivity.class);
        // WebViewActivity receives the page address and the title through the "url" and "title"
        // extras.
        intent.putExtra("url", getString(R.string.utility_business_map_url));
        intent.putExtra("title", "安徽网厅");
        startActivity(intent);
    }
}
