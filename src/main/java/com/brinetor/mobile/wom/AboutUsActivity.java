/*
 * Shows the about screen. BaseActivity binds the layout and action bar from the annotations,
 * initComponents then wires the back button and title, and initData fills in the version line.
 */
package com.brinetor.mobile.wom;

import android.widget.TextView;

import com.brinetor.mobile.utils.AppInfo;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.view.UIActionBar;

/**
 * 关于我们
 */
@ContentViewById(R.layout.activity_about_us)
public class AboutUsActivity extends BaseActivity {
    @ViewById(R.id.ui_actionbar_about_us)
    private UIActionBar mUIActionBar;
    @ViewById(R.id.version_tv)
    TextView versionTv;
    @Override
    public void initComponents() {
        mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
        mUIActionBar.setOnLeftBtnToBack(this, true);
        mUIActionBar.setTitle("关于我们");
    }

    @Override
    public void initData() {
        super.initData();

        // Appends the version read through AppInfo to a fixed prefix. This works because
        // BaseActivity always calls initData after the view binding and initComponents.
        versionTv.setText("沃助手"+ AppInfo.getVersion(this));
    }
}
