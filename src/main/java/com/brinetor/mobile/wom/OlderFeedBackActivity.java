/*
 * Screen for the network-age (网龄) reward. Tapping net_btn disables the button, and loadInfo runs
 * addInfo on a background thread that queries the server with the stored username. The shared
 * handler shows a progress dialog on message 0. On message 1 it re-enables the button and closes
 * the dialog, and these two messages bracket every request. The JSON reply then leads either to
 * NetAgeOkActivity with the reward figures, to NetAgeActivity when the user has not joined, or to
 * a toast with the server's msg. When the isApply extra is set, onCreate also hands the same
 * handler to RewardUtils.
 */
package com.brinetor.mobile.wom;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.exit.ExitApplication;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.HttpConnectedTools;
import com.brinetor.mobile.wom.tools.RewardUtils;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.ToastFactory;

import java.io.IOException;

import org.json.JSONObject;

/**
 * 网龄活动界面
 */
public class OlderFeedBackActivity extends Activity {
    private static final String TAG = "OlderFeedBackActivity";

    // 网龄领取钮
    private RelativeLayout netBtn;
    // 返回按钮
    private Button back;
    //菜单按钮
    private Button menu;
    /**
     * Set in onCreate, so the background thread in addInfo can use it for toasts and logging.
     */
    private Context mContext;
    // 是否是第一次申请
    private boolean isApply = false;
    /**
     * 线程交流，用于从联网线程发送信息给UI主线程
     */
    private Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {

            // Both messages come from the worker thread in loadInfo. Because addInfo catches every
            // Exception, message 1 follows whatever the outcome, so the button is re-enabled after
            // each request.
            switch (msg.what) {
                case 0:
                    DialogTools.showDialog(OlderFeedBackActivity.this, "",
                            false, OlderFeedBackActivity.this);
                    break;
                case 1:
                    netBtn.setClickable(true);
                    DialogTools.dismissDialog(OlderFeedBackActivity.this);
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.net_age_plan);
        ExitApplication.getInstance().addActivity(this);
        getIntentData();
        initComponets();
        addListener();
        // getIntentData must run first, because isApply is read from the intent; RewardUtils
        // receives the same handler that drives the progress dialog.
        if (isApply) {
            //申请后初始化奖励
            RewardUtils.getInstance().init(this, handler, this);
        }
    }

    private void getIntentData() {
        // 是否是第一次申请
        isApply = getIntent().getBooleanExtra("isApply", false);
    }

    /**
     * 初始化控件
     */
    private void initComponets() {
        netBtn = (RelativeLayout) findViewById(R.id.net_btn);
        back = (Button) findViewById(R.id.call_record_back);
        menu = (Button) findViewById(R.id.call_record_menu);

    }

    /**
     * 添加监听
     */
    private void addListener() {

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // 设置
        menu.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(OlderFeedBackActivity.this,
                        SetActivity.class);
                startActivity(intent);
            }
        });
        netBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Disabled before loadInfo so that repeated taps cannot start parallel requests;
                // it becomes clickable again on the no-network path or through handler message 1.
                netBtn.setClickable(false);
                loadInfo();
            }
        });
    }

    /**
     * 领取网龄
     */
    public void loadInfo() {
        // A network type of 0 is treated as no connection: no thread is started and the button is
        // enabled again at once.
        if (GetSystemInfo.getNetWorkType(this) == 0) {
            ToastFactory.getToast(this, "网络连接失败，请稍后再试!", true).show();
            netBtn.setClickable(true);
        } else {
            // The network call must stay off the main thread; every UI change it causes goes
            // through handler or runOnUiThread.
            new Thread() {
                public void run() {
                    // 启动转圈
                    handler.sendEmptyMessage(0);
                    addInfo(); // 调用接口
                    handler.sendEmptyMessage(1);

                }
            }.start();
        }

    }

    /**
     * 加载数据
     */
    private void addInfo() {
        try {
            //通过接口获得结果
            final JSONObject jsonObj = HttpConnectedTools.netAge(this, SharedPreferencesUtil.getString(this, "username", ""));
            // msg is read before success is checked, so a reply without a msg key throws
            // JSONException and ends in the generic catch with the server-failure toast.
            final String msg = jsonObj.getString("msg");
            // 判断是否成功返回异常
            if (jsonObj.getBoolean("success")) {
                // 判断是否获取网龄
                if (jsonObj.getBoolean("join")) {
                    // 获取奖品名称
                    final String tname = jsonObj.getString("tname");
                    // 获取网龄
                    final int mon = jsonObj.getInt("mon");
                    // 获取网龄差值
                    final int nmon = jsonObj.getInt("nmon");
                    // 获取总网龄
                    final int tmon = jsonObj.getInt("tmon");
                    // Activities are started on the main thread through handler.post; the final
                    // locals let the Runnable carry the parsed values across threads.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //跳转情况说明
                            Intent intent = new Intent(
                                    OlderFeedBackActivity.this,
                                    NetAgeOkActivity.class);
                            intent.putExtra("tname", tname);
                            intent.putExtra("mon", mon);
                            intent.putExtra("nmon", nmon);
                            intent.putExtra("tmon", tmon);
                            startActivity(intent);

                        }
                    });

                } else {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            //没有参加活动，跳转说明
                            Intent intent = new Intent(
                                    OlderFeedBackActivity.this,
                                    NetAgeActivity.class);
                            startActivity(intent);
                        }
                    });
                }

            } else {
                // When success is false and msg is empty, the only visible effect is the dialog
                // closing via message 1.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        //提示错误信息

                        if (!TextUtils.isEmpty(msg)) {
                            ToastFactory
                                    .getToast(mContext, msg, true)
                                    .show();
                        }
                    }
                });

            }
        } catch (IOException e) {
            // This branch leaves re-enabling the button to message 1, which the worker thread
            // still sends after addInfo returns.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    DialogTools.dismissDialog(OlderFeedBackActivity.this);
                    ToastFactory.getToast(OlderFeedBackActivity.this,
                            "网络连接失败！", true).show();
                }
            });
            MLog.e(TAG, e.getLocalizedMessage(), e, mContext);
        } catch (Exception e) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    netBtn.setClickable(true);
                    DialogTools.dismissDialog(OlderFeedBackActivity.this);
                    ToastFactory.getToast(OlderFeedBackActivity.this,
                            "服务器连接失败，请稍后再试！", true).show();
                }
            });
            MLog.e(TAG, e.getLocalizedMessage(), e, mContext);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Pairs with the onResume call below, so each visible period is reported to UmengUtils.
        UmengUtils.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.onResume(this);
    }

}
