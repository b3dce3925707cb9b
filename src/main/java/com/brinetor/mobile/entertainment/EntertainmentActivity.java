package com.brinetor.mobile.entertainment;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.brinetor.mobile.entertainment.adapter.EntertainmentAdapter;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WebViewActivity;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.bean.ModuleData;
import com.brinetor.mobile.wom.view.UIActionBar;

import java.util.List;

/**
 * 休闲娱乐页面：extra "data" 的子模块（沃视频、沃音乐…）以图片格子列出，点开为网页
 */
@ContentViewById(R.layout.activity_entertainment)
public class EntertainmentActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewById(R.id.ui_actionbar_home)
    UIActionBar mUIActionBar;
    @ViewById(R.id.entertainment_gridView)
    GridView gridView;

    private List<ModuleData> childList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initComponents() {
        mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
        mUIActionBar.setOnLeftBtnToBack(this, true);
    }

    @Override
    public void initData() {
        super.initData();
        ModuleData data = (ModuleData) getIntent().getSerializableExtra("data");
        mUIActionBar.setTitle(data.name);
        childList = data.childDataList;
        gridView.setAdapter(new EntertainmentAdapter(this, 0, childList));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        ModuleData child = childList.get(position);
        if (child.isEmptyData) {
            return;
        }
        Intent intent = new Intent(this, WebViewActivity.class);
        intent.putExtra("title", child.name);
        intent.putExtra("url", child.url);
        intent.putExtra("zoom", false);
        startActivity(intent);
    }
}
