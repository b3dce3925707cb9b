/*
 * Presents a grid of content entries and opens the address of the tapped one. Callers go through
 * startWonderful3GActivity, which shows a loading dialog and requests fresh data. It caches a
 * successful response string in shared preferences under WONDERFUL_3G_DATA. Then, on success,
 * failure or network error alike, it launches the activity with the cached string, or with a
 * bundled asset file if nothing is cached. initData parses that string from the "data" extra into
 * the wonderful3Gs list, which backs both the grid adapter and onItemClick; onItemClick picks how
 * to open an entry by its type value.
 */
package com.brinetor.mobile.utility;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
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
import com.brinetor.mobile.utility.bean.AhWonderful3GReqBean;
import com.brinetor.mobile.utility.bean.comm.Wonderful3G;
import com.brinetor.mobile.utility.bean.comm.Wonderful3GResBean;
import com.brinetor.mobile.utils.AssetFileReader;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

import java.util.List;

/**
 * 实用工具-精彩沃三G页面
 *
 */
@ContentViewById(R.layout.activity_wonderful_3g)
public class AhWonderful3GActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private final static String TAG = "Wonderful3GActivity";

    @ViewById(R.id.gridView)
    private GridView gridView;

    @ViewById(R.id.ui_actionbar_home)
    UIActionBar mUIActionBar;

    /**
     * This list is set in initData and read by onItemClick, and the same list is handed to the
     * adapter, so grid positions index it directly.
     */
    private List<Wonderful3G> wonderful3Gs;

    private UserInfoSharedPreferences userInfo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DBUtil.saveClickLog("tool_10_06");
        userInfo = new UserInfoSharedPreferences(this);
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
        // The page is built from the response string that toIntent puts into this extra, with no
        // second network request.
        String data = getIntent().getStringExtra("data");
        Wonderful3GResBean wonderful3GResBean = new Wonderful3GResBean(data);
        wonderful3Gs = wonderful3GResBean.getWonderful3Gs();
        Wonderful3GAdapter adapter = new Wonderful3GAdapter(AhWonderful3GActivity.this, 0, wonderful3Gs);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
    }

    /**
     * 跳转至本页面
     *
     * @param context
     */
    public static void startWonderful3GActivity(final Activity context) {
        LoadingDialog.showDialog(context);
        AhWonderful3GReqBean wonderful3GReqBean = new AhWonderful3GReqBean();
        // The listener runs after this method returns, so the loading dialog stays up until one of
        // the two callbacks dismisses it.
        HttpTools.addRequest(context, wonderful3GReqBean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String responseStr, int key) {
                LoadingDialog.dismissDialog(context);
                Wonderful3GResBean wonderful3GResBean = new Wonderful3GResBean(responseStr);
                // Only successful responses replace the cache, so a failed reply leaves the last
                // good data, or nothing, in place.
                if (wonderful3GResBean.isSuccess()) {
                    SharedPreferencesUtil.putString(context, "WONDERFUL_3G_DATA", responseStr);
                }
                // The page opens even when the response reports failure, using whatever cached or
                // bundled data toWonderful3GPage finds.
                toWonderful3GPage(context);
            }

            @Override
            public void onErrorResponse(VolleyError erro, int key) {
                LoadingDialog.dismissDialog(context);
                // On a network error the page still opens, built from the previous cache or from
                // the default asset.
                toWonderful3GPage(context);
            }
        });
    }

    /**
     * 跳转至精彩沃三G页面
     *
     * @param context
     */
    private static void toWonderful3GPage(Context context) {
        String data = SharedPreferencesUtil.getString(context, "WONDERFUL_3G_DATA", null);
        // For example, on a first launch with no network nothing has been cached yet, so the grid
        // shows the contents of default_wonderful_3g_data.txt.
        if (TextUtils.isEmpty(data)) {
            // new String(byte[]) decodes the asset bytes with the platform default charset.
            data = new String(AssetFileReader.read(context, "default_wonderful_3g_data.txt"));
        }
        toIntent(context, data);
    }

    private static void toIntent(Context context, String data) {
        Intent intent = new Intent(context, AhWonderful3GActivity.class);
        intent.putExtra("data", data);
        context.startActivity(intent);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position comes from the grid backed by this same list, so it indexes a matching entry.
        Wonderful3G wonderful3G = wonderful3Gs.get(position);
        if (wonderful3G != null) {
            // Types 1 to 3 each report their own analytics event and then open the address; any
            // other type value opens it with no event.
            switch (wonderful3G.getTp()) {
                case 1:
                    jumpToWoDoorPage(wonderful3G.getUrl());
                    break;
                case 2:
                    jumpToWoReadPage(wonderful3G.getUrl());
                    break;
                case 3:
                    jumpToWoMusicPage(wonderful3G.getUrl());
                    break;
                default:
                    jumpExternalBrowser(wonderful3G.getUrl());
                    break;
            }
        }
    }

    /**
     * 跳转至沃家门页面
     */
    private void jumpToWoDoorPage(String url) {
        recordMenuId("tool_10_09");
        jumpExternalBrowser(url);
    }

    /**
     * 跳转至沃阅读页面
     */
    private void jumpToWoReadPage(String url) {
        recordMenuId("tool_10_08");
        jumpExternalBrowser(url);
    }

    /**
     * 跳转至沃音乐页面
     */
    private void jumpToWoMusicPage(String url) {
        recordMenuId("");
        jumpExternalBrowser(url);
    }

    private void recordMenuId(String menuId) {
        UmengUtils.reportEvent(this, menuId);
    }

    /**
     * 跳转至外部浏览器：加载h5页面
     */
    private void jumpExternalBrowser(String url) {
        // Entries with an empty or null address do nothing when tapped.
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
