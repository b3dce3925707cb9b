package com.brinetor.mobile.utility;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.utility.view.UtilityItemView;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.zxing.activity.CaptureActivity;

/**
 * 实用工具页面：归属地查询、营业厅地图、精彩3G、二维码扫描
 *
 */
@ContentViewById(R.layout.activity_utility)
public class UtilityActivity extends BaseActivity implements View.OnClickListener {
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

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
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
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.attribution_search_item://进入归属地查询页
                UmengUtils.reportEvent(this, "tool_10_01");
                startActivity(new Intent(this, AttributionActivity.class));
                break;
            case R.id.business_map_item://进入营业厅地图
                UmengUtils.reportEvent(this, "tool_10_03");
                startActivity(new Intent(this, BusinessHallActivity.class));
                break;
            case R.id.wonder_3g_item://进入精彩3G页
                UmengUtils.reportEvent(this, "tool_10_06");
                startActivity(new Intent(this, Wonderful3GActivity.class));
                break;
            case R.id.qr_code_item://进入二维码扫描界面
                UmengUtils.reportEvent(this, "tool_10_05");
                startActivity(new Intent(this, CaptureActivity.class));
                break;
        }
    }
}
