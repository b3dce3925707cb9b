/*
 * Runs an SMS-code login screen. The user enters an 11-character number, requests a code, and
 * submits the number and code through HttpTools. A successful reply is stored in two preference
 * stores, and the user is then routed according to intent extras that initUI reads at start;
 * initUI can also log in at once from a saved number and code. attemptLogin validates the input,
 * loadInfo sends the bean built by getRequestData, and parseResponse hands the reply to
 * loginSuccess, to broadbandLoginSuccess, or to a dialog offering another app. The fields phoneNum
 * and passwd are shared state: attemptLogin refreshes them, and the request builders and
 * saveLoginInfo read them afterwards.
 */
package com.brinetor.mobile.wom.loginfragment;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.broadband.BbServicesLoginActivity;
import com.brinetor.mobile.broadband.BbSpeedLoginActivity;
import com.brinetor.mobile.broadband.bean.comm.BbLoginReqBean;
import com.brinetor.mobile.broadband.bean.comm.BbLoginResBean;
import com.brinetor.mobile.broadband.utils.BbUtils;
import com.brinetor.mobile.meal.MyDetailBillActivity;
import com.brinetor.mobile.message.MessageDetailsActivity;
import com.brinetor.mobile.points.ExchangeGiftActivity;
import com.brinetor.mobile.points.ValueAddedServiceActivity;
import com.brinetor.mobile.utils.AppInfo;
import com.brinetor.mobile.utils.HashAlgorithms;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WomApplication;
import com.brinetor.mobile.wom.bean.comm.LoginReqBean;
import com.brinetor.mobile.wom.bean.comm.LoginResBean;
import com.brinetor.mobile.wom.bean.comm.VerifiCodeReqBean;
import com.brinetor.mobile.wom.bean.comm.VerifiCodeResBean;
import com.brinetor.mobile.wom.broadcast.SMSReceiver;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.dialog.MyLoginDialog;
import com.brinetor.mobile.wom.hb.HeartBeatUtil;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.main.MainActivity;
import com.brinetor.mobile.wom.module.pedometer.stepserviceprovider.PersonProviderHelper;
import com.brinetor.mobile.wom.points.comm.GiftInfoReqBean;
import com.brinetor.mobile.wom.shared.MultiSharedPre;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.MyWebView;
import com.rensalia.power.wow.service.impl.HeartService;
import com.rensalia.power.wow.util.MyPhoneUtil;
import com.lorvotec.service.business.BDAPService;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class LoginSmsFragment extends Fragment {
    private static final String TAG = LoginSmsFragment.class.getSimpleName();
    // UI references.
    EditText mPhoneNumEt, mPasswdEt;
    Button loginBtn;
    TextView verifiCode;
    UserInfoSharedPreferences shared;
    private String phoneNum, passwd;
    /**
     * Countdown for the resend button; a new instance is created and started after each successful
     * code request.
     */
    TimeCount time;

    /**
     * Read from the "BroadBand" extra; it shows the broadband entry layer and makes parseResponse
     * call broadbandLoginSuccess instead of loginSuccess.
     */
    private boolean isBroadBand;
    /**
     * Written by getRequestData for each login request and persisted by saveLoginInfo, so the
     * stored value belongs to the request whose reply succeeded.
     */
    private int aliasHashCode = 0;// 别名hash值

    View broadbandLoginLayer;
    LinearLayout broadbandAccountLogin;
    LinearLayout broadbandSpeedLogin;
    // 登录成功后需要启动的activity类

    private Class<?> cls;
    /**
     * Serializable extra passed through unchanged: it is returned as the result for start type 1
     * and forwarded to the target activity for start type 2.
     */
    private Serializable data;
    /**
     * Kept as a field so the dialog's own click listener can reach it and cancel it through
     * dialog.show.
     */
    MyLoginDialog dialog;
    //页面点过来的时候的启动类型。0--》默认无
    private int startActivityType = 0;
    // 传过来的webview的url
    private String url;
    private String exchangeId;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mView = inflater.inflate(R.layout.fragment_sms_login, null);
        mPhoneNumEt = (EditText) mView.findViewById(R.id.phone_number_et);
        mPasswdEt = (EditText) mView.findViewById(R.id.passwd_et);

        loginBtn = (Button) mView.findViewById(R.id.login_btn);

        verifiCode = (TextView) mView.findViewById(R.id.login_VerifiCode);

        broadbandLoginLayer = mView.findViewById(R.id.broadband_login_layer);
        broadbandAccountLogin = (LinearLayout) mView.findViewById(R.id.broadband_account_login);
        broadbandSpeedLogin = (LinearLayout) mView.findViewById(R.id.broadband_speed_login);
        // initUI may call attemptLogin right away, and that reads both edit texts, so the views
        // must be looked up before this call.
        initUI();
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                attemptLogin();
            }
        });
        verifiCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                getVericode();
            }
        });
        return mView;
    }

    /**
     * 读取启动参数和已保存的登录信息，满足条件时自动登录
     */
    private void initUI() {
        // All start parameters come from the host activity's intent, not from fragment arguments;
        // missing extras default to false, 0 or null.
        isBroadBand = getActivity().getIntent().getBooleanExtra("BroadBand", false);
        exchangeId = getActivity().getIntent().getStringExtra("exchangeid");
        startActivityType = getActivity().getIntent().getIntExtra("startType", 0);
        url = getActivity().getIntent().getStringExtra("url");
        data = getActivity().getIntent().getSerializableExtra("data");
        // Null when no "activity" extra is present, which loginSuccess checks before starting
        // anything for start type 2.
        cls = (Class<?>) getActivity().getIntent().getSerializableExtra("activity");
        shared = new UserInfoSharedPreferences(getActivity());
        phoneNum = shared.getPhoneNumber();
        if (!TextUtils.isEmpty(phoneNum)) {
            mPhoneNumEt.setText(phoneNum);
        }

        String tempPasswd = shared.getPasswd();
        if (!TextUtils.isEmpty(tempPasswd)) {
            // The saved code is copied into the field and into mPasswdEt, because attemptLogin
            // re-reads the edit text and overwrites this field.
            passwd = tempPasswd;
            mPasswdEt.setText(tempPasswd);
        }
        broadbandUI();
        boolean isLogout = shared.isLoginOut();
        //1、个人中心未登录，用户点击进入触发登录  2、机器人中心未登录，用户点击进入触发登录
        if (startActivityType == 1 || startActivityType == 2) {
            MyToast.show(getActivity(), "请先登录沃助手", 1);
        }
        // Auto-login needs a saved number and a saved code, a logout flag that is not set, and the
        // shared mAutoLoginComplete flag unset. A successful code request clears the saved code,
        // so the next visit will not auto-submit it.
        if (!TextUtils.isEmpty(phoneNum) && !TextUtils.isEmpty(tempPasswd)
                && !isLogout && !SingletonData.getInstance().mAutoLoginComplete) {
            attemptLogin();
        }
    }

    /**
     * Does anything only in broadband mode. Request codes 100 and 101 come back through
     * onActivityResult, which maps them to opty 3 and 2.
     */
    public void broadbandUI() {
        if (isBroadBand) {
            broadbandLoginLayer.setVisibility(View.VISIBLE);
            broadbandAccountLogin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UmengUtils.reportEvent(getActivity(),
                            "broadbandservice_05_04");
                    Intent intent = new Intent(getActivity(),
                            BbServicesLoginActivity.class);
                    intent.putExtra("flag", 0);
                    // Started from the fragment, not the activity, so the result is delivered to
                    // this fragment's onActivityResult.
                    startActivityForResult(intent, 100);
                }
            });
            broadbandSpeedLogin.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    UmengUtils.reportEvent(getActivity(),
                            "broadbandservice_05_06");
                    Intent intent = new Intent(getActivity(),
                            BbSpeedLoginActivity.class);
                    startActivityForResult(intent, 101);
                }
            });
        }
    }

    /**
     * Re-reads both fields every time, so the auto-login path and the button path submit whatever
     * the edit texts hold. Only the length of the number is checked, not its digits: "1380013800"
     * (10 characters) is rejected. Only the first failing check is reported.
     */
    private void attemptLogin() {
        phoneNum = mPhoneNumEt.getText().toString();
        passwd = mPasswdEt.getText().toString();

        boolean cancel = false;
        View focusView = null;
        String msg = null;
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() != 11) {
            msg = "请输入正确的中国联通手机号码！";
            focusView = mPhoneNumEt;
            cancel = true;
        } else if (TextUtils.isEmpty(passwd)) {
            msg = "请输入正确的短信验证码";
            focusView = mPasswdEt;
            cancel = true;
        }

        if (cancel) {
            focusView.requestFocus();
            MyToast.show(getActivity(), msg, 0);
        } else {
            /*登录与加载信息*/
            loadInfo();
        }
    }

    /**
     * Applies the same 11-character check as attemptLogin. The analytics event is reported whether
     * or not the number passed.
     */
    private void getVericode() {
        String num = mPhoneNumEt.getText().toString();
        if (TextUtils.isEmpty(num) || num.length() != 11) {
            MyToast.show(getActivity(), "请输入正确的中国联通手机号码");
        } else {
            verifiCodeHttpClient();
        }
        UmengUtils.reportEvent(getActivity(), "sidebar_00_04");
    }

    private void verifiCodeHttpClient() {
        // Disabled before sending so repeated taps do not send duplicate requests. It is enabled
        // again by either failure callback, or by TimeCount.onFinish after a success.
        verifiCode.setClickable(false);
        LoadingDialog.showDialog(getActivity());
        VerifiCodeReqBean reqBean = new VerifiCodeReqBean();
        reqBean.num = mPhoneNumEt.getText().toString();
        reqBean.rl = "1";
        HttpTools.addRequest(getActivity(), reqBean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int actionId) {
                LoadingDialog.dismissDialog(getActivity());
                VerifiCodeResBean resBean = new VerifiCodeResBean(response);
                if (resBean.isSuccess()) {
                    // 60000 ms counted in 1000 ms steps: onTick shows roughly 60, 59 and so on
                    // down to 1 second, and onFinish unlocks the button after about one minute.
                    time = new TimeCount(60000, 1000);
                    time.start();
                    // Clears the stored code so that initUI will not auto-submit an older code
                    // while a new one is pending.
                    shared.setPasswd("");
                } else {
                    MyToast.show(getActivity(), resBean.getMessage());
                    verifiCode.setClickable(true);
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int actionId) {
                LoadingDialog.dismissDialog(getActivity());
                MyToast.show(getActivity(), "服务器连接失败！");
                verifiCode.setClickable(true);
            }
        });
    }

    /*登录与加载信息*/
    private void loadInfo() {
        // The loading dialog is dismissed in both callbacks; only a response body reaches
        // parseResponse.
        LoadingDialog.showDialog(getActivity());

        /*获取请求数据 */
        LoginReqBean bean = getRequestData();
        HttpTools.addRequest(getActivity(), bean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int actionId) {
                LoadingDialog.dismissDialog(getActivity());
                parseResponse(response);
            }

            @Override
            public void onErrorResponse(VolleyError erro, int actionId) {
                LoadingDialog.dismissDialog(getActivity());
                MyToast.show(getActivity(), "连接服务器失败！");
            }
        });
    }

    /**
     * 请求参数
     */
    private LoginReqBean getRequestData() {
        // Builds the login request from phoneNum and passwd as last set by attemptLogin, together
        // with device details and the installed-apps list.
        LoginReqBean bean = new LoginReqBean();
        bean.setPhoneNum(phoneNum);
        bean.setPasswd(passwd);
        bean.setOsVersion(MobileInfoUtils.getSysVersion());
        bean.setModel(MobileInfoUtils.getModel());

        bean.setOtherTools(MobileInfoUtils.getInstallAppsList(getActivity()));
        bean.setLoginType("1");

        // 生成别名
        String currentTime = StringUtils.timeMillisToString(0, "yyyyMMddHHmmss");
        // The token is the absolute value of an FNV hash of the number followed by a time string
        // in yyyyMMddHHmmss form. It is sent as decimal text and kept in aliasHashCode so that
        // saveLoginInfo can persist the same value.
        aliasHashCode = Math.abs(HashAlgorithms.FNVHash1(phoneNum + currentTime));
        bean.setToken(aliasHashCode + "");

        // 日期，运行时长字段
        bean.setCurrentTime(StringUtils.timeMillisToString(0, "yyyyMMddHHmmss"));
        long elapsedTime = AppInfo.getAppElapsedTime(getActivity());
        bean.setRunningTime(elapsedTime + "");

        // ip地址字段
        bean.setIp(MobileInfoUtils.getIpAddress());
        bean.setIsRandomPasswd(1);
        bean.setVendors(AppInfo.getPhoneVendor());
        bean.lst = "1";
        return bean;
    }

    /*服务端返回接口数据*/
    private void parseResponse(String res) {
        // Handles three outcomes. On success it runs the broadband or the normal flow and then
        // updates the contact provider with the number. When ina is 1 it offers another app
        // through toAppWhat. Any other reply just shows the server message.
        LoginResBean response = new LoginResBean(res);
        if (response.isSuccess()) {
            if (isBroadBand) {
                broadbandLoginSuccess(response);
            } else {
                loginSuccess(response);
            }

            //更新联系人
            PersonProviderHelper.update(getActivity().getApplicationContext(), phoneNum);
        } else if (response.getIna() == 1) {
            String tur = response.tur;
            toAppWhat(response.getPc(), response.getMessage(), tur);
        } else {
            MyToast.show(getActivity(), response.getMessage());
        }
    }

    /**
     * After the shared bookkeeping it routes by startActivityType: 1 returns data as the result, 2
     * starts cls, 4 opens a gift screen and 3 opens MainActivity. Every type except 3 sends the
     * login-state broadcast, and the host activity is finished in every case, including type 0.
     */
    private void loginSuccess(LoginResBean response) {
        womLoginCallBack(response);
        // For type 1 the intent is returned as the result before the shared broadcast and finish
        // below.
        if (startActivityType == 1) {
            // 个人中心
            Intent intent = new Intent();
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("data", data);
            intent.putExtras(mBundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
        } else if (startActivityType == 2) {
            // 登录后跳转到指定页面
            if (cls != null) {
                Intent intent = new Intent();
                intent.setClass(getActivity(), cls);
                // The extra fields are copied only for these two target classes; any other class
                // receives just the data bundle.
                if (cls.equals(MessageDetailsActivity.class)) {
                    intent.putExtra("msgId",
                            getActivity().getIntent().getStringExtra("msgId"));
                    intent.putExtra("isPush",
                            getActivity().getIntent().getBooleanExtra("isPush", false));
                    intent.putExtra("isShowBar", getActivity().getIntent().getIntExtra("isShowBar", 0));
                }
                if (cls.equals(MyWebView.class)) {
                    intent.putExtra("url", url);
                }
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("data", data);
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        } else if (startActivityType == 4) {
            // Type 4 expects a GiftInfoReqBean extra. A giftType of 4 opens the value-added
            // service screen and any other value opens the exchange screen; for example, giftType
            // 2 goes to ExchangeGiftActivity.
            GiftInfoReqBean bean = (GiftInfoReqBean) getActivity().getIntent().getSerializableExtra("GiftInfoReqBean");
            if (bean.giftType == 4) {
                ValueAddedServiceActivity.startValueAddedServiceActivity(getActivity(), bean, true, true);
            } else {
                ExchangeGiftActivity.startExchangeGiftActivity(getActivity(), bean, true, true);
            }
        }

        if (startActivityType == 3) {

            Intent toIntent = new Intent(getActivity(), MainActivity.class);
            getActivity().startActivity(toIntent);
        } else {
            Intent intent = new Intent();
            intent.setAction("com.brinetor.mobile.wom.LOGIN_SATE_CHANGED");
            getActivity().sendBroadcast(intent);
        }
        getActivity().finish();
    }

    /**
     * Common steps for both success paths. startFloatBallService reads the stored switch before
     * saveLoginInfo overwrites it from response.bo, so the start decision uses the setting saved
     * earlier.
     */
    private void womLoginCallBack(LoginResBean response) {
        SharedPreferencesUtil.putLong(getActivity(), "detail_time", 0);
        MyDetailBillActivity.haveInto = false;
        startFloatBallService();
        SingletonData.getInstance().loginStateChanged = true;
        SingletonData.getInstance().isQueryFlowDetails = false;
        saveLoginInfo(response);

        HeartBeatUtil.startCollectData(getActivity()); // 开始统计信息
    }

    /**
     * When pc is "1", the bind-state request runs and the activity is finished later by listener
     * on success. For any other pc, MainActivity is opened and this activity is not finished here.
     */
    private void broadbandLoginSuccess(LoginResBean bean) {
        womLoginCallBack(bean);
        if ("1".equals(bean.getPc())) {
            queryBindState();
            Intent intent = new Intent();
            intent.setAction("com.brinetor.mobile.wom.LOGIN_SATE_CHANGED");
            getActivity().sendBroadcast(intent);
        } else {
            LoadingDialog.dismissDialog(getActivity());
            Intent intent = new Intent(getActivity(), MainActivity.class);
            startActivity(intent);
        }
    }

    private void queryBindState() {
        LoadingDialog.showDialog(getActivity());
        BbLoginReqBean reqBean = getBbLoginReqBean();
        HttpTools.addRequest(getActivity(), reqBean, listener);
    }

    /**
     * The broadband request reuses the phone number and SMS code as its credentials. Its opty of 1
     * matches the opty that listener puts into the result.
     */
    private BbLoginReqBean getBbLoginReqBean() {
        BbLoginReqBean reqBean = new BbLoginReqBean();
        reqBean.ud = phoneNum;
        reqBean.ps = passwd;
        reqBean.opty = 1;
        reqBean.tp = 2; // 2为沃家庭
        BbUtils.addOtherParameters(getActivity(), reqBean);
        return reqBean;
    }

    /**
     * On success it returns the BbLoginResBean under "data" with opty 1 and finishes the host
     * activity. On failure the screen stays open with a message.
     */
    private HttpTools.ResponseListener listener = new HttpTools.ResponseListener() {

        @Override
        public void onResponse(String response, int actionId) {
            LoadingDialog.dismissDialog(getActivity());
            BbLoginResBean bean = new BbLoginResBean(response);
            if (bean.isSuccess()) {
                Intent intent = new Intent();
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("data", bean);
                intent.putExtras(mBundle);
                intent.putExtra("opty", 1);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
            } else {
                MyToast.show(getActivity(), bean.getMessage());
            }
        }

        @Override
        public void onErrorResponse(VolleyError erro, int actionId) {
            LoadingDialog.dismissDialog(getActivity());
            MyToast.show(getActivity(), "网络连接失败");
        }
    };

    /*保存登录信息*/
    private void saveLoginInfo(LoginResBean response) {
        // Writes to two stores: UserInfoSharedPreferences and MultiSharedPre. The number, token,
        // login flag, pc and user type go to both. The passwd saved here is what initUI later
        // reads for auto-login.
        shared.setPhoneNumber(phoneNum);
        MultiSharedPre.setPhoneNumber(getActivity(), phoneNum);
        shared.setPasswd(passwd);
        shared.setPc(response.getPc());
        shared.setToken(response.getToken());
        MultiSharedPre.setTk(getActivity(), response.getToken());
        shared.setUserName(response.getUserName());
        shared.setUserType(response.getUserType());
        shared.setPt(response.pt);
        shared.setIsLogin(true);
        MultiSharedPre.setIsLogin(getActivity(), true);
        MultiSharedPre.setPc(getActivity(), response.getPc());
        MultiSharedPre.setUserType(getActivity(), response.getUserType());
        shared.setLoginTime(System.currentTimeMillis());
        shared.setIsAutoLogin(true);
        shared.setIsLoginOut(false);
        // A bo value of 1 turns the float ball switch on; any other value turns it off.
        shared.setFloatBallSwitchState(response.bo == 1);

        shared.setToPlace(response.getRc());
        shared.setSmsOrService("1");
        shared.setPushTags(response.getTags());

        SharedPreferencesUtil.putInt(getActivity(), "aliasHashCode", aliasHashCode);
        SharedPreferencesUtil.putString(getActivity(),
                "OutAccountTip", response.getTip());
        BDAPService.bindService(WomApplication.getInstance(),
                "1".equals(response.getPc()), phoneNum);
        // 登录成功后，启动心跳
        if (!MyPhoneUtil.signalServiceIsStart(WomApplication.getInstance(),
                "com.rensalia.power.wow.service.impl.HeartService") && "1".equals(response.getPc())) {
            // The heartbeat service starts only when pc is "1" and it is not already running. It
            // is stopped when pc is anything else, and it is left alone when pc is "1" and it is
            // already running.
            Intent myIntent = new Intent();
            // The service is started by its action within this package, so resolution relies on
            // a manifest filter for this action name.
            myIntent.setAction(HeartService.class.getName());
            myIntent.setPackage(WomApplication.getInstance().getPackageName());
            myIntent.putExtra("isFirst", true);
            WomApplication.getInstance().startService(myIntent);
            StringUtils.saveCurrentSystemTime(WomApplication.getInstance());
        } else if (!"1".equals(response.getPc())) {
            WomApplication.getInstance().stopService(
                    new Intent(WomApplication.getInstance(), HeartService.class));
        }
    }

    /**
     * Starts the float ball only when the stored switch is on; otherwise it does nothing and stops
     * nothing.
     */
    private void startFloatBallService() {
        boolean flag = shared.getFloatBallSwitchState();
        if (flag) {
            WomApplication.getInstance().startFloatBallService();
        }
    }

    //倒计时显示验证码的内部类
    class TimeCount extends CountDownTimer {
        public TimeCount(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            // Restores the label, the blue background and clickability once the countdown ends.
            verifiCode.setText("获取验证码");
            verifiCode.setBackgroundResource(R.drawable.blue_btn_bg);
            verifiCode.setClickable(true);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // The seconds are shown by integer division, so 45500 ms left is displayed as
            // "45s后重发".
            verifiCode.setClickable(false);
            verifiCode.setText(millisUntilFinished / 1000 + "s后重发");
            verifiCode.setBackgroundResource(R.drawable.gray_btn_bg);
        }
    }


    /**
     * The confirm button opens the "sc" package for pc "3" and the "gz" package for pc "4"; any
     * other pc only closes the dialog. tur is the fallback address used when the package is not
     * installed.
     */
    private void toAppWhat(final String pc, String msg, final String tur) {
        dialog = new MyLoginDialog(getActivity(), msg,
                "确定", "取消", new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                switch (view.getId()) {
                    case R.id.dialog_item_button_sure:
                        if ("3".equals(pc)) {

                            isAppWhat("com.brinetor.mobile.wom.sc", tur);
                        } else if ("4".equals(pc)) {

                            isAppWhat("com.brinetor.mobile.wom.gz", tur);
                        }
                        dialog.show.cancel();
                        break;
                    case R.id.dialog_item_button_cancle:
                        UmengUtils.reportEvent(getActivity(), "sidebar_00_06");
                        dialog.show.cancel();
                        break;
                }
            }
        });
    }

    //已安装包名为pakgeName的应用则启动它，否则打开tur
    private void isAppWhat(String pakgeName, String tur) {
        // When the package is installed, its launch intent is started. Otherwise tur is opened
        // with a VIEW intent.
        if (isAppInstalled(getActivity(), pakgeName)) {
            //获取包管理器
            PackageManager packageManager = getActivity().getPackageManager();
            Intent mainIntent = new Intent();
            //获取跳转页面的意图
            mainIntent = packageManager.getLaunchIntentForPackage(pakgeName);
            startActivity(mainIntent);
        } else {
            MLog.d("yr", "tur=" + tur);
            //未安装
            Intent viewIntent = new Intent("android.intent.action.VIEW", Uri.parse(tur));
            startActivity(viewIntent);
        }
    }

    /**
     * [判断某个应用是否安装]
     *
     * @param context     [Context]
     * @param packageName [应用包名]
     */
    public boolean isAppInstalled(Context context, String packageName) {
        // Collects the names of all installed packages and checks membership by exact string
        // match; if the list is null or empty, the result is false.
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        List<String> pName = new ArrayList<String>();// 用于存储所有已安装程序的包名
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                pName.add(pn);
            }
        }
        return pName.contains(packageName);// 判断pName中是否有目标程序的包名，有TRUE，没有FALSE
    }

    @Override
    public void onStart() {
        super.onStart();
        // The priority is the largest int value, so that for this ordered SMS broadcast the
        // receiver is ranked as high as the filter allows.
        IntentFilter intentFilter = new IntentFilter(
                "android.provider.Telephony.SMS_RECEIVED");
        intentFilter.setPriority(Integer.MAX_VALUE);
        //Intent 过滤器，过滤出出该Activity需要响应的Intent
        getActivity().registerReceiver(mSMSReceiver, intentFilter);
    }

    @Override
    public void onPause() {
        super.onPause();
        UmengUtils.onPause(getActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        UmengUtils.onResume(getActivity());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onStart.
        getActivity().unregisterReceiver(mSMSReceiver);
    }

    /**
     * Only fills the code field when an SMS code is parsed; it does not start a login, so the user
     * still has to press the button.
     */
    private SMSReceiver mSMSReceiver = new SMSReceiver(
            new SMSReceiver.MessageListener() {

                @Override
                public void onReceived(String code) {
                    // 收到验证码后自动填入输入框
                    mPasswdEt.setText(code);

                }
            });

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results from the two broadband sub-activities: 100 becomes opty 3 and 101
        // becomes opty 2, and the BbLoginResBean under "data" is passed on as this activity's
        // result. A result other than RESULT_OK leaves the screen open.
        super.onActivityResult(requestCode, resultCode, data);
        MLog.d(TAG, "onActivityResult RESULT_OK：" + resultCode + ",requestCode:"
                + requestCode);
        Intent intent = new Intent();
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 100:
                    intent.putExtra("opty", 3);
                    break;
                case 101:
                    intent.putExtra("opty", 2);
                    break;
            }
            BbLoginResBean bean = (BbLoginResBean) data.getSerializableExtra("data");
            Bundle mBundle = new Bundle();
            mBundle.putSerializable("data", bean);
            intent.putExtras(mBundle);
            getActivity().setResult(Activity.RESULT_OK, intent);
            getActivity().finish();
        }
    }
}
