package com.wom.floatview;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.android.volley.VolleyError;
import com.brinetor.mobile.job.bean.HotJobRequestBean;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.main.MainActivity;
import com.brinetor.mobile.wom.shared.MultiSharedPre;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.wom.floatview.bean.FloatWindowDatas;

import java.util.List;

/**
 * 悬浮球：桌面上的一个小球，点开是快捷菜单(套餐、充值、业务、任务、热门任务、设置)。
 * 选中一项后记下跳转类型(floatType，任务另记targetJobIndex)并打开首页，由首页完成跳转。
 * 收到"float_data_update"广播时重新取热门任务。
 */
public class FloatWindowService extends Service {
    private static final String TAG = FloatWindowService.class.getSimpleName();
    public static final String ACTION_DATA_UPDATE = "float_data_update";

    private WindowManager windowManager;
    private LinearLayout floatLayout;
    private LinearLayout menuLayout;
    private boolean shown = false;

    private final BroadcastReceiver updateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            requestData();
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        registerReceiver(updateReceiver, new IntentFilter(ACTION_DATA_UPDATE));
        requestData();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        showFloatBall();
        return START_STICKY;
    }

    private void showFloatBall() {
        if (shown) {
            return;
        }
        floatLayout = new LinearLayout(this);
        floatLayout.setOrientation(LinearLayout.VERTICAL);
        ImageView ball = new ImageView(this);
        ball.setImageResource(R.drawable.ic_launcher);
        ball.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (menuLayout.getVisibility() == View.VISIBLE) {
                    menuLayout.setVisibility(View.GONE);
                } else {
                    buildMenu();
                    menuLayout.setVisibility(View.VISIBLE);
                }
            }
        });
        floatLayout.addView(ball);
        menuLayout = new LinearLayout(this);
        menuLayout.setOrientation(LinearLayout.VERTICAL);
        menuLayout.setVisibility(View.GONE);
        floatLayout.addView(menuLayout);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        params.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
        try {
            windowManager.addView(floatLayout, params);
            shown = true;
        } catch (Exception e) {
            MLog.e(TAG, "add float ball:" + e);
        }
    }

    private void buildMenu() {
        menuLayout.removeAllViews();
        addMenuItem("我的套餐", 1, -1);
        addMenuItem("充值", 2, -1);
        addMenuItem("业务办理", 3, -1);
        addMenuItem("任务", 4, -1);
        List<FloatWindowDatas.JobBean> jobs = FloatWindowDatas.getInstance().jobList;
        for (int i = 0; i < jobs.size(); i++) {
            addMenuItem(jobs.get(i).na, 5, i);
        }
        addMenuItem("设置", 6, -1);
    }

    private void addMenuItem(String text, final int floatType, final int jobIndex) {
        Button button = new Button(this);
        button.setText(text);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MultiSharedPre.putInt(FloatWindowService.this, "floatType", floatType);
                if (jobIndex >= 0) {
                    MultiSharedPre.putInt(FloatWindowService.this, "targetJobIndex", jobIndex);
                }
                menuLayout.setVisibility(View.GONE);
                Intent intent = new Intent(FloatWindowService.this, MainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
                startActivity(intent);
            }
        });
        menuLayout.addView(button);
    }

    private void requestData() {
        HotJobRequestBean bean = new HotJobRequestBean();
        bean.phoneNumber = new UserInfoSharedPreferences(this).getPhoneNumber();
        HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int id) {
                if (new BaseResponseBean(response).isSuccess()) {
                    FloatWindowDatas.getInstance().setJobList(response);
                    MultiSharedPre.putString(FloatWindowService.this, "floatballbufferdata", response);
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int id) {
                MLog.e(TAG, "float data:" + erro);
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        unregisterReceiver(updateReceiver);
        if (shown) {
            windowManager.removeView(floatLayout);
            shown = false;
        }
    }
}
