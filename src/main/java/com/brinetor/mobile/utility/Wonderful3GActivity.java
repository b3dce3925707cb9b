package com.brinetor.mobile.utility;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.utility.adapter.Wonderful3GAdapter;
import com.brinetor.mobile.utility.bean.comm.Wonderful3G;
import com.brinetor.mobile.utility.bean.comm.Wonderful3GReqBean;
import com.brinetor.mobile.utility.bean.comm.Wonderful3GResBean;
import com.brinetor.mobile.utils.AssetFileReader;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

import java.util.List;

/**
 * 实用工具-精彩3G页面：打开时请求列表，失败时用上次成功的数据，再没有则用 assets 中的默认数据
 */
@ContentViewById(R.layout.activity_wonderful_3g)
public class Wonderful3GActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    @ViewById(R.id.gridView)
    private GridView gridView;

    @ViewById(R.id.ui_actionbar_home)
    UIActionBar mUIActionBar;

    private List<Wonderful3G> wonderful3Gs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DBUtil.saveClickLog("tool_10_06");
    }

    @Override
    public void initComponents() {
        mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
        mUIActionBar.setOnLeftBtnToBack(this, true);
        mUIActionBar.setTitle(getResources().getString(R.string.utility_wonder_3g));
    }

    @Override
    public void initData() {
        super.initData();
        LoadingDialog.showDialog(this);
        HttpTools.addRequest(this, new Wonderful3GReqBean(), new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String responseStr, int key) {
                LoadingDialog.dismissDialog(Wonderful3GActivity.this);
                if (new Wonderful3GResBean(responseStr).isSuccess()) {
                    SharedPreferencesUtil.putString(Wonderful3GActivity.this, "WONDERFUL_3G_DATA", responseStr);
                }
                showList();
            }

            @Override
            public void onErrorResponse(VolleyError erro, int key) {
                LoadingDialog.dismissDialog(Wonderful3GActivity.this);
                showList();
            }
        });
    }

    private void showList() {
        String data = SharedPreferencesUtil.getString(this, "WONDERFUL_3G_DATA", null);
        if (TextUtils.isEmpty(data)) {
            data = new String(AssetFileReader.read(this, "default_wonderful_3g_data.txt"));
        }
        wonderful3Gs = new Wonderful3GResBean(data).getWonderful3Gs();
        gridView.setAdapter(new Wonderful3GAdapter(this, 0, wonderful3Gs));
        gridView.setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        String url = wonderful3Gs.get(position).getUrl();
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
                Intent player = new Intent(this, VideoPlayerActivity.class);
                player.putExtra("url", url);
                startActivity(player);
            }
        }
    }
}
