/*
 * Lets the user log in with a broadband account and password, then returns the server's login bean
 * to the caller. initData prefills both fields from stored values when "speedIsRemember" is set.
 * The button validates the input and sends a login request with opty 2; on success, the shared
 * listener records the login, stores the returned an/un, and finishes with RESULT_OK.
 */
package com.brinetor.mobile.broadband;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.android.volley.VolleyError;
import com.brinetor.mobile.broadband.bean.comm.BbLoginReqBean;
import com.brinetor.mobile.broadband.bean.comm.BbLoginResBean;
import com.brinetor.mobile.broadband.utils.BbUtils;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WebViewActivity;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.configs.Configs;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

/**
 * 宽带登陆
 */
@ContentViewById(R.layout.activity_broadband_speed_login)
public class BbSpeedLoginActivity extends BaseActivity {
    // ============== UI 布局 ===================
    @ViewById(R.id.ui_actionbar)
    private UIActionBar mUIActionBar;

    @ViewById(R.id.account_et)
    private EditText bbAccountEt;

    @ViewById(R.id.passwd_et)
    private EditText passwdEt;

    @ViewById(R.id.login_btn)
    private Button loginBtn;
    // =============== 参数 =================
    private Context mContext;
    private String bbAccount = null;
    private String passwd = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initComponents() {
        super.initComponents();
        // mContext is assigned here and again in initData; the listeners and the analytics call
        // read it.
        mContext = BbSpeedLoginActivity.this;
        mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
        mUIActionBar.setOnLeftBtnToBack(BbSpeedLoginActivity.this, true);
        mUIActionBar.setTitle("登录");
        // The right action bar button opens the broadband help page on the configured server in
        // WebViewActivity.
        mUIActionBar.addRightAction(new UIActionBar.Action() {
            public void performAction(View view) {
                Intent mIntent = new Intent(BbSpeedLoginActivity.this, WebViewActivity.class);
                mIntent.putExtra("url", Configs.SERVER_URL + "/html/help/broadband.html");
                BbSpeedLoginActivity.this.startActivity(mIntent);
            }

            public int getDrawable() {
                return R.drawable.broad_band_description;
            }
        });
    }

    @Override
    public void addListener() {
        super.addListener();
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The event is reported on every tap, before validation, so taps rejected by
                // validation are also counted.
                UmengUtils.reportEvent(mContext, "broadbandservice_05_07");
                attempLogin();

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        mContext = BbSpeedLoginActivity.this;
        // 获取本地宽带账号和密码
        if (SharedPreferencesUtil.getBoolean(this, "speedIsRemember", false)) {
            bbAccount = SharedPreferencesUtil.getString(this, "acc", "");
            passwd = SharedPreferencesUtil.getString(this, "pass", "");
            // Prefill happens only when both stored values are non-empty; a stored account without
            // a password leaves both fields blank.
            if (!TextUtils.isEmpty(bbAccount) && !TextUtils.isEmpty(passwd)) {
                bbAccountEt.setText(bbAccount);
                passwdEt.setText(passwd);
            }
        }
    }

    /**
     * 验证信息：判断账号和密码是否填写完整
     */
    private void attempLogin() {
        // Unlike BbServicesLoginActivity, this input is not trimmed, so surrounding spaces are
        // sent as typed and a field of only spaces passes the emptiness checks.
        bbAccount = bbAccountEt.getText().toString();
        passwd = passwdEt.getText().toString();
        boolean cancel = false;
        View focusView = null;
        String msg = null;
        //检测账号和密码是否都为空
        if (TextUtils.isEmpty(bbAccount) && TextUtils.isEmpty(passwd)) {
            msg = "请输入账号和密码！";
            focusView = bbAccountEt;
            cancel = true;
        }
        // 检测宽带账号为空
        else if (TextUtils.isEmpty(bbAccount)) {
            msg = "请输入账号！";
            focusView = bbAccountEt;
            cancel = true;
        } else if (TextUtils.isEmpty(passwd)) {
            msg = "请输入密码！";
            focusView = passwdEt;
            cancel = true;
        }
        if (cancel) {
            // There was an error; don't attempt login and focus the first
            // form field with an error.
            focusView.requestFocus();
            MyToast.show(BbSpeedLoginActivity.this, msg, 0);
        } else {
            loadInfo();
        }
    }

    private void loadInfo() {
        LoadingDialog.showDialog(this);
        BbLoginReqBean reqBean = getBbBindReqBean();
        HttpTools.addRequest(this, reqBean, listener);
    }

    /**
     * Same handling as the listener in BbServicesLoginActivity: on success, set
     * "BbServiceLoginFlag", store an/un through recountLoginData, and return the bean; otherwise
     * show the server message.
     */
    private HttpTools.ResponseListener listener = new HttpTools.ResponseListener() {
        @Override
        public void onResponse(String response, int flag) {
            LoadingDialog.dismissDialog(BbSpeedLoginActivity.this);
            BbLoginResBean bean = new BbLoginResBean(response);
            // 登陆成功
            if (bean.isSuccess()) {
                SharedPreferencesUtil.putBoolean(BbSpeedLoginActivity.this, "BbServiceLoginFlag", true);
                BbUtils.recountLoginData(mContext, bean.an, bean.un);
                sendResult(bean);
            }
            // 登陆失败
            else {
                MyToast.show(BbSpeedLoginActivity.this, bean.getMessage());
            }
        }

        @Override
        public void onErrorResponse(VolleyError erro, int flag) {
            LoadingDialog.dismissDialog(BbSpeedLoginActivity.this);
            MyToast.show(BbSpeedLoginActivity.this, "网络连接失败");
        }
    };

    private void sendResult(BbLoginResBean bean) {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("data", bean);
        intent.putExtras(mBundle);
        // -1 is Activity.RESULT_OK, and the login bean is returned under the "data" key.
        setResult(-1, intent);
        finish();
    }

    private BbLoginReqBean getBbBindReqBean() {
        BbLoginReqBean reqBean = new BbLoginReqBean();
        reqBean.ud = bbAccount;
        // ps carries the typed password here, and opty 2 marks this as the account/password login
        // rather than the opty 3 holder-name login.
        reqBean.ps = passwd;
        reqBean.opty = 2;//宽带op参数
        reqBean.tp = 2;//宽带tp参数
        BbUtils.addOtherParameters(this, reqBean);
        return reqBean;
    }
}
