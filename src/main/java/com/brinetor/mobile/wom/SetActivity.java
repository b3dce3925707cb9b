/*
 * Runs the settings screen: the flow-warning and float-ball switches, the WLAN login mode, the
 * version check and update, sharing, help, about, broadband binding and login or logout. Annotated
 * fields are bound to views before initComponents, initData and addListener set the screen up, and
 * onResume redraws the parts that depend on login state and the package code. The user's choices
 * live in UserInfoSharedPreferences and SharedPreferencesUtil, so every screen that reads those
 * keys sees them. The last version-check result is kept in mUpdateVersionResBean, which decides
 * whether the update button runs a new check or starts a download.
 */
package com.brinetor.mobile.wom;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.android.volley.VolleyError;
import com.brinetor.mobile.broadband.BbServicesLoginActivity;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.meal.MyDetailBillActivity;
import com.brinetor.mobile.utils.AppInfo;
import com.brinetor.mobile.utils.DialogUtils;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.ShareContentUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;
import com.brinetor.mobile.wom.bean.comm.SettingReqBean;
import com.brinetor.mobile.wom.bean.comm.UpdateVersionReqBean;
import com.brinetor.mobile.wom.bean.comm.UpdateVersionResBean;
import com.brinetor.mobile.wom.configs.Configs;
import com.brinetor.mobile.wom.db.DataMapUtils;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.dialog.DownloadTaskDialog;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.http.HttpTools.ResponseListener;
import com.brinetor.mobile.wom.shared.MultiSharedPre;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.umeng.share.ShareEditDialog;
import com.umeng.share.ShareManager;
import com.umeng.share.ShareManager.ShareCallBackListener;
import com.umeng.share.bean.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * 设置界面
 *
 */
@ContentViewById(R.layout.activity_set)
public class SetActivity extends BaseActivity implements OnClickListener {

    /**
     * Tag for MLog debug output; both server callbacks log the raw response body under it.
     */
    protected static final String TAG = SetActivity.class.getSimpleName();
    @ViewById(R.id.ui_actionbar_home)
    UIActionBar mUIActionBar;// 标题栏
    @ViewById(R.id.broadband_bind_btn)
    RelativeLayout broadbandBindBtn;// 宽带绑定布局
    @ViewById(R.id.login_button)
    TextView loginButton;// 登录按钮
    @ViewById(R.id.auto_wlan_login)
    TextView autoWlanLogin;// 自动登录Wlan
    @ViewById(R.id.help_text_button)
    RelativeLayout helpeBtn;// 帮助说明
    @ViewById(R.id.share_button)
    RelativeLayout shareBtn;// 分享按钮
    @ViewById(R.id.wlan_setting_btn)
    RelativeLayout wlanSettingBtn;// WLAN设置
    @ViewById(R.id.user_info_tv)
    TextView userInfoTv;// 用户信息
    @ViewById(R.id.float_switchbutton)
    ToggleButton float_switchbutton;// 悬浮球开关
    @ViewById(R.id.set_flow_toggle_btn)
    ToggleButton toggle_btn;
    @ViewById(R.id.float_ball_switch)
    RelativeLayout float_ball_layout;// 悬浮球开关布局

    @ViewById(R.id.login_image)
    ImageView loginImage;// 登陆图标
    @ViewById(R.id.about_us_button)
    RelativeLayout aboutUsBtn;// 关于我们布局
    @ViewById(R.id.current_version_tv)
    TextView currentVersionTv;// 版本号文本
    @ViewById(R.id.check_update_btn)
    Button checkUpdateBtn;// 版本更新按钮
    @ViewById(R.id.update_progressbar)
    ProgressBar updateProgressbar;// 版本更新进度条
    @ViewById(R.id.set_flow_layout)
    RelativeLayout flowLayout;// 流量警告提醒布局

    /**
     * Built once in initWlanSetDialog and reused; showWlanSetDialog only recolours its buttons and
     * shows it again.
     */
    private Dialog wlanSetDialog;// 设置wlan对话框
    private View wlanView;// WLAN布局
    private Button autoButton, remainderButton, noOperatebutton;// 自动登录，通知栏提醒，无操作按钮

    private UserInfoSharedPreferences userInfoShared = null;// 用户信息存储
    /**
     * The latest version-check result. initData, updateVersion, the update button and
     * setUpdateVersionView all read or replace it, and a null value means no check has been made
     * yet.
     */
    private UpdateVersionResBean mUpdateVersionResBean = null;// 版本更新实体
    /**
     * The click callbacks read this only on a click, which is always after onCreate has set it.
     */
    private Context mContext;// 上下文

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public void initComponents() {

        // Must be created before any other setup, because the toggles, onResume, setLoginInfo and
        // both server callbacks all read it.
        userInfoShared = new UserInfoSharedPreferences(this);

        mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
        mUIActionBar.setTitle("设置");
        mUIActionBar.setOnLeftBtnToBack(this, true);

        // A stored value of 1 means the flow warning is on; any other value, including a value
        // never saved, shows the switch off.
        int flag = userInfoShared.getFlowWarnSwitchState();
        if (flag == 1) {
            toggle_btn.setChecked(true);
        } else {
            toggle_btn.setChecked(false);
        }

        // The listener is attached only after the switch has been set from the stored state, so
        // that first setChecked call does not save anything, show a toast or report an event.
        toggle_btn.setOnCheckedChangeListener(new OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    SetActivity.this.toggle_btn.setChecked(true);

                    // Saves 1 for on and 0 for off under the same preference that the start of
                    // initComponents reads.
                    userInfoShared.setFlowWarnSwitchState(1);
                    MyToast.show(SetActivity.this, "开启流量告警提醒");
                    UmengUtils.reportEvent(SetActivity.this, "AHsidebar_20_01");

                } else {
                    userInfoShared.setFlowWarnSwitchState(0);
                    SetActivity.this.toggle_btn.setChecked(false);
                    MyToast.show(SetActivity.this, "关闭流量告警提醒");
                    UmengUtils.reportEvent(SetActivity.this, "AHsidebar_20_02");
                }
            }
        });
        // Besides the WLAN dialog, this also wires the check-update button, so it must run after
        // the injected views are bound.
        initWlanSetDialog();

    }

    /**
     * 初始化wlan设置对话框
     */
    private void initWlanSetDialog() {
        // Inflated with no parent because the dialog, not the activity layout, holds this view.
        wlanView = LayoutInflater.from(this).inflate(R.layout.cell_set_wlan_dialog, null); // WLAN对话框布局
        autoButton = (Button) wlanView.findViewById(R.id.auto_login_wlan_btn); // 自动登录按钮
        remainderButton = (Button) wlanView.findViewById(R.id.remainder_wlan_btn); // 通知栏提醒按钮
        noOperatebutton = (Button) wlanView.findViewById(R.id.no_operate_btn); // 无操作按钮
        ImageButton closeBtn = (ImageButton) wlanView.findViewById(R.id.close_wlan_dialog); // 关闭按钮

        // The dialog is built around wlanView and stored. The three mode buttons below dismiss it
        // only after saving and refreshing the summary.
        wlanSetDialog = DialogUtils.getDialog(this, wlanView, wlanSetDialog);

        // 自动登录按钮点击监听
        autoButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.reportEvent(mContext, "sidebar_00_13");
                // The modes are stored as 1, 2 or 3 under "wlanSettingsVal".
                // updateWlanLoginSetType and showWlanSetDialog read the same key, and both default
                // to 1.
                SharedPreferencesUtil.putInt(mContext, "wlanSettingsVal", 1);
                // Refreshes the summary text before the dialog closes, so the row already shows
                // the new mode.
                updateWlanLoginSetType();
                wlanSetDialog.dismiss();
            }
        });

        // 通知栏提醒按钮点击监听
        remainderButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.reportEvent(mContext, "sidebar_00_14");
                SharedPreferencesUtil.putInt(mContext, "wlanSettingsVal", 2);
                updateWlanLoginSetType();
                wlanSetDialog.dismiss();
            }
        });

        // 无操作按钮点击监听
        noOperatebutton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.reportEvent(mContext, "sidebar_00_15");
                SharedPreferencesUtil.putInt(mContext, "wlanSettingsVal", 3);
                updateWlanLoginSetType();
                wlanSetDialog.dismiss();
            }
        });

        // 对话框关闭按钮监听
        closeBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                wlanSetDialog.dismiss();
            }
        });

        // 版本检测更新按钮点击监听
        checkUpdateBtn.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                UmengUtils.reportEvent(SetActivity.this, "sidebar_00_20");
                String oldVersion = AppInfo.getVersion(SetActivity.this);
                // A new server check runs when there is no result yet, when the last check failed,
                // or when the server version equals the installed one. For example, installed
                // "2.1" with a successful result "2.2" skips the check and downloads, while "2.1"
                // against "2.1" checks again.
                if (mUpdateVersionResBean == null || !mUpdateVersionResBean.isSuccess()
                        || oldVersion.equals(mUpdateVersionResBean.getVersion())) {
                    // 检测版本更新
                    updateVersion();
                    return;
                }
                // 开始更新
                String updateUrl = mUpdateVersionResBean.getUrl();
                // With an empty URL the click does nothing: no download starts and no message is
                // shown.
                if (!TextUtils.isEmpty(updateUrl)) {
                    DownloadTaskDialog task = new DownloadTaskDialog(SetActivity.this);
                    // The download task gets the URL and the new version string as its two
                    // parameters.
                    task.execute(updateUrl, mUpdateVersionResBean.getVersion());
                }

            }
        });

    }

    /**
     * 检查版本更新
     */
    private void updateVersion() {
        // Hides the button while the request runs, so it cannot be pressed again until one of the
        // callbacks restores it.
        showUpdateProgressbar(true);
        UpdateVersionReqBean req = new UpdateVersionReqBean();
        req.setPhoneNum(userInfoShared.getPhoneNumber());// 手机号
        req.setChl(AppInfo.getUmengChannel(this));// 渠道号
        // The request carries the stored phone number and the channel from AppInfo, and the two
        // callbacks below are the only place the result is handled.
        HttpTools.addRequest(this, req, new ResponseListener() {

            @Override
            public void onResponse(String response, int code) {
                showUpdateProgressbar(false);
                MLog.d(TAG, response);
                // The bean is replaced on every response, even a failed one, so a failed result
                // makes the next button press check again instead of downloading.
                mUpdateVersionResBean = new UpdateVersionResBean(response);
                if (mUpdateVersionResBean.isSuccess()) {// 成功

                    // Passing true makes setUpdateVersionView show the server message as a toast
                    // after it updates the labels.
                    setUpdateVersionView(true); // 显示更新提示
                    return;
                }

                // On failure the server message is shown only if it is present; a failure with no
                // message leaves the screen silent.
                if (!TextUtils.isEmpty(mUpdateVersionResBean.msg)) {
                    MyToast.show(SetActivity.this, mUpdateVersionResBean.msg);
                }

            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                // On a network error the button comes back, and the earlier result in
                // mUpdateVersionResBean stays as it was.
                showUpdateProgressbar(false);
                MyToast.show(mContext, "服务器连接失败！");
            }
        });

    }

    /**
     * 显示更新进度
     *
     * @param isShow 是否显示
     */
    private void showUpdateProgressbar(boolean isShow) {
        // Exactly one of the progress bar and the check button is visible at any time.
        updateProgressbar.setVisibility(isShow ? View.VISIBLE : View.GONE); // 更新进度条是否显示
        checkUpdateBtn.setVisibility(isShow ? View.GONE : View.VISIBLE);// 检查更新按钮是否显示
    }

    /**
     * 显示分享对话框
     */
    private void showShareDialog() {
        UmengUtils.reportEvent(this, "sidebar_00_18");
        ShareEditDialog shareDialog = new ShareEditDialog(SetActivity.this,
                new ShareEditDialog.WayCallBackListener() {

                    @Override
                    public void wayCallBack(SHARE_MEDIA way) {
                        // Content type 1 is built for the platform the user picked in the dialog.
                        ShareContent sc = new ShareContentUtils(SetActivity.this).getShareContent(1, way);

                        // 分享用户行为日志
                        DBUtil.saveClickLog("31");

                        UmengUtils.reportEvent(SetActivity.this, "sidebar_00_62");

                        // The completion callback is empty, so a finished share changes nothing on
                        // this screen.
                        ShareManager.share(SetActivity.this, sc, new ShareCallBackListener() {
                            @Override
                            public void onComplete(ShareContent shareContent) {

                            }
                        });
                    }
                });
        shareDialog.show();
    }

    @Override
    public void initData() {
        super.initData();
        // Sets the WLAN summary from the stored mode before the user opens the dialog.
        updateWlanLoginSetType();

        // 获取传入的版本检测结果
        mUpdateVersionResBean = (UpdateVersionResBean) getIntent().getSerializableExtra("data");
        if (mUpdateVersionResBean != null) {
            mUpdateVersionResBean.setSuccess(true);
        }
        // False shows the version labels with no toast when the screen opens.
        setUpdateVersionView(false);
    }

    /**
     * 设置版本更新视图
     *
     * @param isShowToast 是否弹出提示
     */
    private void setUpdateVersionView(boolean isShowToast) {
        String oldVersion = AppInfo.getVersion(this); // 获取当前版本号
        String promptMsg = null;
        // With no result or a failed one, only the installed version is shown and the button stays
        // "检查", which makes the next press run a check.
        if (mUpdateVersionResBean == null || !mUpdateVersionResBean.isSuccess()) {
            currentVersionTv.setText("当前版本为：" + oldVersion);
            checkUpdateBtn.setText("检查");
            return;
        }

        String newVersion = mUpdateVersionResBean.getVersion(); // 新版本号
        // Plain string equality, so "2.1" and "2.1.0" count as different versions and the button
        // becomes "更新".
        if (oldVersion.equals(newVersion)) {
            currentVersionTv.setText("当前版本已为最新：" + oldVersion);
            checkUpdateBtn.setText("检查");
            promptMsg = mUpdateVersionResBean.msg;
        } else {

            currentVersionTv.setText("有新版本：" + newVersion);
            checkUpdateBtn.setText("更新");
            promptMsg = mUpdateVersionResBean.msg;
        }
        // In both branches promptMsg is the server's msg field, which may be null.
        if (isShowToast) {
            MyToast.show(this, promptMsg);
        }
    }

    /**
     * 更新WLAN设置类型
     */
    private void updateWlanLoginSetType() {
        // An unknown stored value matches no case and leaves the summary text unchanged.
        int wlanSetValue = SharedPreferencesUtil.getInt(this, "wlanSettingsVal", 1);
        switch (wlanSetValue) {
            case 1:// 自动
                autoWlanLogin.setText("自动登录");
                break;
            case 2:// 通知栏
                autoWlanLogin.setText("通知栏提醒登录WLAN");
                break;
            case 3:// 无操作
                autoWlanLogin.setText("无操作");
                break;
        }
    }

    @Override
    public void addListener() {
        super.addListener();
        // All six rows share this activity's onClick, which tells them apart by view id.
        loginButton.setOnClickListener(this);
        broadbandBindBtn.setOnClickListener(this);
        wlanSettingBtn.setOnClickListener(this);
        helpeBtn.setOnClickListener(this);
        shareBtn.setOnClickListener(this);
        aboutUsBtn.setOnClickListener(this);

        // Acts only when the user is logged in. Otherwise the switch still flips on screen but
        // nothing is saved or sent, and the next onResume resets it from the stored state.
        float_switchbutton.setOnCheckedChangeListener(new OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                UmengUtils.reportEvent(mContext, "sidebar_00_16");

                if (userInfoShared.isLogin()) {
                    if (isChecked) {
                        UmengUtils.reportEvent(SetActivity.this, "sidebar_00_16");
                        float_switchbutton.setChecked(true);
                        synchFloatSettingDate(true);
                    } else {
                        // Turning off stops the float-ball service at once. It is stopped again in
                        // the server callback if the server accepts the change.
                        synchFloatSettingDate(false);
                        float_switchbutton.setChecked(false);
                        WomApplication.getInstance().endFloatBallService();
                        UmengUtils.reportEvent(SetActivity.this, "close_float_window");
                    }
                }

            }
        });
    }

    /**
     * Sends the float-ball setting to the server with ty "1" and va "1" for on or "2" for off. The
     * local state and the service change only after a successful response, and network errors are
     * ignored, so a failed request keeps the old stored state.
     */
    private void synchFloatSettingDate(final boolean state) {

        SettingReqBean bean = new SettingReqBean();
        bean.num = userInfoShared.getPhoneNumber();
        bean.ty = "1";
        bean.va = state ? "1" : "2";

        HttpTools.addRequest(this, bean, new ResponseListener() {

            @Override
            public void onResponse(String response, int code) {
                MLog.d(TAG, response);
                BaseResponseBean re = new BaseResponseBean(response);

                if (re.isSuccess()) {
                    // The state is stored only here, so the switch in onResume matches what the
                    // server accepted.
                    userInfoShared.setFloatBallSwitchState(state);
                    if (state) {
                        WomApplication.getInstance().startFloatBallService();
                    } else {
                        WomApplication.getInstance().endFloatBallService();
                    }
                }

            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {

            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 101 with RESULT_OK is handled; it opens the broadband login screen.
        // Every other result is ignored.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 101:
                    BbServicesLoginActivity.startBbServicesLoginActivity(this);
                    break;

            }
        }
    }

    @Override
    protected void onResume() {
        // Redraws the float-ball switch from the stored state each time the screen comes back,
        // which drops any change the server did not confirm.
        boolean flag = userInfoShared.getFloatBallSwitchState();
        if (flag) {
            float_switchbutton.setChecked(true);
        } else {
            float_switchbutton.setChecked(false);
        }

        // 是否显示宽带绑定页面
        String pc = UserInfoSharedPreferences.getPc(this);// 套餐编码

        // 宽带绑定登录成功的标记
        boolean bbServiceLoginFlag = SharedPreferencesUtil.getBoolean(this, "BbServiceLoginFlag", false);
        // The broadband row shows for a logged-in user whose package code is "1", or for a
        // logged-out user whose stored BbServiceLoginFlag is true.
        if ((userInfoShared.isLogin() && "1".equals(pc)) || // 登录后套餐编码是1或者
                ((!userInfoShared.isLogin()) && bbServiceLoginFlag) // 没登陆但是进行绑定
                ) {
            // 宽带套餐
            broadbandBindBtn.setVisibility(View.VISIBLE);

        } else {

            broadbandBindBtn.setVisibility(View.GONE);

        }

        // Together with the next block: a logged-in user with package code "2" sees the
        // flow-warning row instead of the float-ball row. Every other user sees the float-ball row
        // and not the flow-warning row.
        if ((userInfoShared.isLogin()) && "2".equals(pc)) {

            float_ball_layout.setVisibility(View.GONE);
        } else {

            flowLayout.setVisibility(View.GONE);
        }

        if ((userInfoShared.isLogin()) && "2".equals(pc)) {

            flowLayout.setVisibility(View.VISIBLE);

        } else {
            float_ball_layout.setVisibility(View.VISIBLE);
        }

        // The base resume runs after the layout changes above; the login row is refreshed after
        // it.
        super.onResume();
        setLoginInfo();// 设置登录信息
    }

    private void setLoginInfo() {
        MLog.d("yr", "islo=" + userInfoShared.isLogin());
        // A logged-in user sees the phone number plus the user name in brackets when one is
        // stored, for example "13800000000 (Li)", and the logout icon.
        if (userInfoShared.isLogin()) {
            loginButton.setText("注销用户");
            String userInfo = userInfoShared.getPhoneNumber();

            if (!TextUtils.isEmpty(userInfoShared.getUserName())) {
                userInfo += " (" + userInfoShared.getUserName() + ")";
            }
            userInfoTv.setText(userInfo);
            userInfoTv.setVisibility(View.VISIBLE);
            loginImage.setImageResource(R.drawable.p_logout_img);
        } else {
            loginButton.setText("点击登录");
            userInfoTv.setVisibility(View.GONE);
            loginImage.setImageResource(R.drawable.p_login_img);
        }
    }

    @Override
    public void onClick(View view) {
        // Each case reports its own event before acting; the about-us case reports its event after
        // starting the page.
        switch (view.getId()) {
            case R.id.broadband_bind_btn:
                UmengUtils.reportEvent(mContext, "sidebar_00_07");
                // 宽带套餐绑定
                BbServicesLoginActivity.startBbServicesLoginActivity(this);
                break;
            case R.id.login_button: // 登录按钮点击
                UmengUtils.reportEvent(mContext, "sidebar_00_03");
                toLoginPage();
                break;
            case R.id.wlan_setting_btn: // wlan设置按钮
                UmengUtils.reportEvent(mContext, "sidebar_00_12");
                showWlanSetDialog();
                break;
            case R.id.help_text_button: // 帮助说明按钮
                UmengUtils.reportEvent(mContext, "sidebar_00_17");
                Intent mIntent = new Intent(SetActivity.this, WebViewActivity.class);
                // The help page is SERVER_URL followed by a fixed path, opened in WebViewActivity
                // with the title "帮助说明" and zoom turned off.
                mIntent.putExtra("url", Configs.SERVER_URL + "/html/help/list.html");
                mIntent.putExtra("title", "帮助说明");
                mIntent.putExtra("zoom", false);
                startActivity(mIntent);
                break;
            case R.id.share_button: // 分享按钮
                UmengUtils.reportEvent(mContext, "sidebar_00_18");
                showShareDialog();
                break;
            case R.id.about_us_button: // 关于我们
                toAboutUsPage();
                UmengUtils.reportEvent(mContext, "sidebar_00_19");
                break;
        }
    }

    /**
     * 跳转到关于我们页面
     */
    private void toAboutUsPage() {
        Intent intent = new Intent(SetActivity.this, AboutUsActivity.class);
        SetActivity.this.startActivity(intent);
    }

    /**
     * 跳转界面到登录界面
     */
    private void toLoginPage() {
        // When logged in, this logs the user out and clears their stored data first. In both cases
        // it then opens LoginActivity.
        if (userInfoShared.isLogin()) {

            WomApplication.getInstance().endFloatBallService();
            // Sets "detail_time" back to 0 and clears MyDetailBillActivity.haveInto so the bill
            // screen starts fresh for the next user.
            SharedPreferencesUtil.putLong(SetActivity.this, "detail_time", 0L);
            MyDetailBillActivity.haveInto = false;
            // The login flag, logout flag, password and package code are cleared in both
            // UserInfoSharedPreferences and MultiSharedPre, so readers of either store see the
            // user as logged out.
            userInfoShared.setIsLogin(false);
            MultiSharedPre.setIsLogin(SetActivity.this, false);
            userInfoShared.setIsLoginOut(true);
            userInfoShared.setPasswd("");
            userInfoShared.setPc("");
            MultiSharedPre.setPc(SetActivity.this, "");
            MultiSharedPre.setUserType(SetActivity.this, "");
            if (!userInfoShared.isAutoLogin()) {
                userInfoShared.setPasswd("");
            }

            // Clears the cached ad data kept in DataMapUtils and SharedPreferencesUtil.
            DataMapUtils.putDataMap(SetActivity.this, "main_ad_data", "");
            SharedPreferencesUtil.putString(mContext, "AdverRes", "");
            SharedPreferencesUtil.removeString(SetActivity.this, "open_window_mogo_id");
            DataMapUtils.putDataMap(SetActivity.this, "launch_ad", "");

            // Resets the login row here directly, because onResume will not run again before
            // LoginActivity opens.
            loginImage.setImageResource(R.drawable.p_login_img);
            userInfoTv.setVisibility(View.GONE);
            loginButton.setText("点击登录");
            // Sets flags in SingletonData that other screens read to learn that the login state
            // changed and to reset their feedback and bill markers.
            SingletonData.getInstance().loginStateChanged = true;
            SingletonData.getInstance().showFeedbackNewImg = false;// 反馈提示是否显示标记
            SingletonData.getInstance().isQueryFlowDetails = false;// 账单标记

            Intent intent = new Intent();
            // Broadcasts the login-state change so other listening components can react to it.
            intent.setAction("com.brinetor.mobile.wom.LOGIN_SATE_CHANGED");
            sendBroadcast(intent);
            UmengUtils.reportEvent(mContext, "sidebar_00_02");
        } else {
            UmengUtils.reportEvent(mContext, "sidebar_00_03");
        }
        // Reached from both branches, so the button always ends on the login screen.
        Intent intent = new Intent(SetActivity.this, LoginActivity.class);
        SetActivity.this.startActivity(intent);
    }

    /**
     * 显示wlan设置对话框
     */
    private void showWlanSetDialog() {
        // Colours the stored mode's button with blue_color and the other two with text_color
        // before showing the dialog. A value outside 1 to 3 leaves all three buttons in the normal
        // colour.
        int value = SharedPreferencesUtil.getInt(this, "wlanSettingsVal", 1);

        int selectColor = getResources().getColor(R.color.blue_color);
        int normalColor = getResources().getColor(R.color.text_color);
        autoButton.setTextColor(value == 1 ? selectColor : normalColor);
        remainderButton.setTextColor(value == 2 ? selectColor : normalColor);
        noOperatebutton.setTextColor(value == 3 ? selectColor : normalColor);
        wlanSetDialog.show();
    }

}
