/*
 * Runs one broadband screen in four modes, chosen by the "flag" extra: login, bind, unbind, and
 * binding a new account for an old user. initData reads the flag and sets up the two fields and
 * the button. The button calls attempSubmit, which validates the account and holder name. It then
 * sends a login request or a bind/unbind request, or opens a confirmation dialog, depending on the
 * flag and on whether the user is logged in. The static startBbServicesLoginActivity picks the
 * starting mode, from locally stored binding info when logged out or from a server query when
 * logged in. A successful login returns the response bean through setResult and closes the screen.
 */
package com.brinetor.mobile.broadband;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.broadband.bean.BbBindInfo;
import com.brinetor.mobile.broadband.bean.comm.BbBindReqBean;
import com.brinetor.mobile.broadband.bean.comm.BbBindResBean;
import com.brinetor.mobile.broadband.bean.comm.BbLoginReqBean;
import com.brinetor.mobile.broadband.bean.comm.BbLoginResBean;
import com.brinetor.mobile.broadband.bean.comm.BroadBindReqBean;
import com.brinetor.mobile.broadband.utils.BbUtils;
import com.brinetor.mobile.utils.DialogUtils;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

/**
 * 宽带绑定
 */
@ContentViewById(R.layout.activity_broadband_bind)
public class BbServicesLoginActivity extends BaseActivity {
    private static final String TAG = BbServicesLoginActivity.class.getSimpleName();
    // 从前端传过来的值，0代表宽带登陆；1代表宽带绑定
    private int flag = FLAG_LOGIN;
    /**
     * These constants are also passed as type codes to recordMenuId and showPromptsDialog, where
     * they pick an analytics event or a confirm action rather than a screen mode.
     */
    public static final int FLAG_LOGIN = 0;// 宽带登陆
    public static final int FLAG_BIND = 1;// 宽带绑定
    public static final int FLAG_UNBIND = 2;// 宽带解除绑定
    public static final int FLAG_OLD_BIND = 3;// 老用户绑定新的宽带账号

    // ============== UI 布局 ===================
    @ViewById(R.id.ui_actionbar)
    private UIActionBar mUIActionBar;

    @ViewById(R.id.broad_band_bind_acc)
    private EditText bbAccountEt;

    @ViewById(R.id.broad_band_bind_acc_name)
    private EditText bbUserNameEt;

    @ViewById(R.id.login_btn)
    private Button loginBtn;

    @ViewById(R.id.warm_prompt_layer)
    LinearLayout warmPromptLayer;

    @ViewById(R.id.imageView)
    private ImageView imageView;

    // =============== 参数 =================
    private Context mContext;
    /**
     * Holds the account and holder name last read by attempSubmit; loginSubmit,
     * broadbandBindSubmit and speedAccountBind read these fields instead of the inputs, so
     * attempSubmit must set them before any of those calls.
     */
    private String bbAccount = null;
    private String bbUserName = null;
    /**
     * Set only in FLAG_OLD_BIND mode and read only by speedAccountBind, which only runs in that
     * mode.
     */
    private String uid;
    /**
     * Kept as a field so showPromptsDialog can hand the previous instance back to
     * DialogUtils.getDialog and the click listeners can dismiss it.
     */
    private Dialog promptsDialog;//宽带解绑提示框

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initComponents() {
        super.initComponents();
        mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
        mUIActionBar.setOnLeftBtnToBack(BbServicesLoginActivity.this, true);
    }

    @Override
    public void addListener() {
        super.addListener();
        loginBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                attempSubmit();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // mContext is used by the login checks and analytics calls in attempSubmit and
        // recordMenuId, so those rely on initData having run first.
        mContext = BbServicesLoginActivity.this;
        Intent intent = getIntent();
        flag = intent.getIntExtra("flag", FLAG_LOGIN);// 从前端传过来的值，0代表宽带登陆；1代表宽带绑定
        // An unknown flag leaves the layout untouched; attempSubmit then treats it as a bind flag,
        // so it sends a login when logged out and does nothing when logged in.
        switch (flag) {
            case FLAG_LOGIN:
                showLoginUI();
                break;
            case FLAG_BIND:
                showBindUI();
                break;
            case FLAG_UNBIND:
                showUnBindUI(intent);
                break;
            case FLAG_OLD_BIND:
                // The uid extra is only read for the old-user path; every other mode leaves uid
                // null.
                uid = intent.getStringExtra("uid");
                showBindUI();
                break;
            default:
                break;
        }

    }

    /**
     * 显示登录界面
     */
    private void showLoginUI() {
        mUIActionBar.setTitle("登录");
        loginBtn.setText("登录");
        bbAccountEt.setEnabled(true);
        bbUserNameEt.setEnabled(true);
        loginBtn.setBackgroundResource(R.drawable.blue_btn_bg);

        imageView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示解除绑定界面
     *
     * @param intent
     */
    private void showUnBindUI(Intent intent) {
        String account = intent.getStringExtra("account");
        String name = intent.getStringExtra("name");
        // The fields show labelled text ("account label + value"), so in unbind mode attempSubmit
        // reads the raw values from the intent extras instead of from these fields.
        bbAccountEt.setText("宽带账号：" + account);
        bbUserNameEt.setText("开户名：" + name);
        bbAccountEt.setEnabled(false);
        bbUserNameEt.setEnabled(false);
        mUIActionBar.setTitle("宽带绑定");
        loginBtn.setText("取消绑定");
        loginBtn.setBackgroundResource(R.drawable.red_button_bg);
        warmPromptLayer.setVisibility(View.VISIBLE);//显示UI提示框
    }

    /**
     * 显示更换绑定界面
     */
    private void showBindUI() {
        mUIActionBar.setTitle("宽带绑定");
        loginBtn.setText("账号绑定");
        // Clearing is needed when the confirm dialog switches from the unbind layout to bind mode
        // in place, since the fields still hold the labelled text and are re-enabled here.
        bbAccountEt.setText("");
        bbUserNameEt.setText("");
        bbAccountEt.setEnabled(true);
        bbUserNameEt.setEnabled(true);
        warmPromptLayer.setVisibility(View.VISIBLE);//显示UI提示框
        loginBtn.setBackgroundResource(R.drawable.blue_btn_bg);
    }

    /**
     * 验证信息：判断宽带账号和 开户名是否填写完整
     */
    private void attempSubmit() {
        // When logged out, an unbind only concerns locally stored data, so the confirm dialog
        // (type FLAG_LOGIN) clears it locally and sends no server request.
        if (flag == FLAG_UNBIND && !UserInfoSharedPreferences.isLogin(mContext)) {
            showPromptsDialog(FLAG_LOGIN);
            recordMenuId(FLAG_LOGIN);
        } else {
            if (flag == FLAG_UNBIND) {
                // Unbind mode validates the extras passed in by startPage, because the disabled
                // fields contain prefixed labels rather than raw values.
                bbAccount = getIntent().getStringExtra("account");
                bbUserName = getIntent().getStringExtra("name");
            } else {
                bbAccount = bbAccountEt.getText().toString().trim();
                bbUserName = bbUserNameEt.getText().toString().trim();
            }
            boolean cancel = false;
            View focusView = null;
            String msg = null;

            // 检测宽带账号为空
            if (TextUtils.isEmpty(bbAccount) && TextUtils.isEmpty(bbUserName)) {
                msg = "请输入宽带账号和开户名！";
                focusView = bbAccountEt;
                cancel = true;
            } else if (TextUtils.isEmpty(bbAccount)) {
                msg = "请输入宽带账号！";
                focusView = bbAccountEt;
                cancel = true;
            } else if (TextUtils.isEmpty(bbUserName)) {
                msg = "请输入宽带开户名！";
                focusView = bbUserNameEt;
                cancel = true;
            }

            if (cancel) {
                // There was an error; don't attempt login and focus the first
                // form field with an error.
                focusView.requestFocus();
                MyToast.show(BbServicesLoginActivity.this, msg, 0);
            } else {
                // 登陆
                if (flag == FLAG_LOGIN) {
                    // In login mode, the account goes out as ud and the holder name as ps. The
                    // analytics type FLAG_UNBIND always reports its event.
                    loginSubmit();
                    recordMenuId(FLAG_UNBIND);
                } else {
                    // 绑定
                    if (UserInfoSharedPreferences.isLogin(mContext) || flag == FLAG_OLD_BIND) {
                        if (flag == FLAG_BIND) {
                            broadbandBindSubmit();
                            recordMenuId(FLAG_BIND);
                        }
                        // 解除绑定
                        else if (flag == FLAG_UNBIND) {
                            // A logged-in unbind goes through a confirm dialog first; its confirm
                            // button calls broadbandBindSubmit while flag is still FLAG_UNBIND, so
                            // op is 2.
                            showPromptsDialog(FLAG_BIND);
                            recordMenuId(FLAG_LOGIN);
                        } else if (flag == FLAG_OLD_BIND) {
                            // Old-user binding first sends the bind request, then logs in through
                            // loginSubmit only if that request succeeds.
                            speedAccountBind();
                            recordMenuId(FLAG_BIND);
                        }
                    } else {
                        // A logged-out bind falls back to a broadband login with the entered
                        // values; on success, the listener stores them as the local binding.
                        loginSubmit();
                        recordMenuId(FLAG_BIND);
                    }
                }
            }
        }
    }

    /**
     * 友盟统计ID
     *
     * @param type
     */
    private void recordMenuId(int type) {
        // The FLAG_LOGIN and FLAG_BIND types report only for a logged-in user, while FLAG_UNBIND
        // always reports.
        switch (type) {
            case FLAG_LOGIN:
                if (UserInfoSharedPreferences.isLogin(mContext)) {
                    UmengUtils.reportEvent(mContext, "sidebar_00_09");
                }
                break;
            case FLAG_BIND:
                if (UserInfoSharedPreferences.isLogin(mContext)) {
                    UmengUtils.reportEvent(mContext, "sidebar_00_08");
                }
                break;
            case FLAG_UNBIND:
                UmengUtils.reportEvent(mContext, "broadbandservice_05_05");
                break;
            default:
                break;
        }
    }

    /**
     * 宽带账号绑定submit
     */
    private void speedAccountBind() {
        BroadBindReqBean bbBean = new BroadBindReqBean();
        // The bind request carries the stored phone number for a logged-in user and an empty
        // number otherwise.
        if (UserInfoSharedPreferences.isLogin(mContext)) {
            bbBean.setNum(UserInfoSharedPreferences.getPhoneNumber(mContext));
        } else {
            bbBean.setNum("");
        }
        bbBean.setUd(bbUserName);
        bbBean.setUn(bbAccount);
        bbBean.setUid(uid);
        bbBean.setMod(MobileInfoUtils.getModel());
        bbBean.setOsv(MobileInfoUtils.getSysVersion());

        HttpTools.addRequest(this, bbBean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int flag) {
                LoadingDialog.dismissDialog(BbServicesLoginActivity.this);
                BaseResponseBean brb = new BaseResponseBean(response);
                // On success, this chains straight into the login request with the same bbAccount
                // and bbUserName; on failure, the server message is shown and the screen stays
                // open.
                if (brb.isSuccess()) {
                    loginSubmit();
                } else {
                    MyToast.show(mContext, brb.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int flag) {
                LoadingDialog.dismissDialog(BbServicesLoginActivity.this);
                MyToast.show(mContext, "网络连接失败，请稍后重试");
                MLog.d(TAG, erro.toString());
            }
        });
    }

    /**
     * 显示宽带解绑提示弹窗
     */
    private void showPromptsDialog(final int type) {
        View view = LayoutInflater.from(this).inflate(R.layout.dialog_prompts_comfirm, null);
        ImageButton closeBtn = (ImageButton) view.findViewById(R.id.close_wlan_dialog);
        TextView msgText = (TextView) view.findViewById(R.id.msg_text);
        // Both confirm types show the same cancel-binding message; only the confirm action differs
        // by type.
        msgText.setText("确定要取消当前宽带账号绑定？");
        Button comfirmBtn = (Button) view.findViewById(R.id.comfirm_btn);
        promptsDialog = DialogUtils.getDialog(this, view, promptsDialog);
        comfirmBtn.setText("确定");
        comfirmBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // The local confirm path clears the stored login data by passing empty strings. It
                // then switches this activity to bind mode without restarting it, so the next
                // submit follows the bind branch.
                if (type == FLAG_LOGIN) {
                    BbUtils.recountLoginData(BbServicesLoginActivity.this.mContext, "", "");
                    flag = FLAG_BIND;// 绑定
                    showBindUI();// 显示绑定UI
                } else if (type == FLAG_BIND) {
                    // The server confirm path submits with flag still FLAG_UNBIND, so
                    // broadbandBindSubmit sends op 2.
                    broadbandBindSubmit();//提交解绑
                }
                // The dialog is dismissed after either action, even while a request started by
                // broadbandBindSubmit is still pending.
                promptsDialog.dismiss();
            }
        });
        closeBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                promptsDialog.dismiss();
            }
        });
        promptsDialog.show();
    }

    /**
     * Shows the loading dialog and sends the login request built from the current fields; the
     * shared listener below handles the reply and dismisses the dialog.
     */
    private void loginSubmit() {
        LoadingDialog.showDialog(this);
        BbLoginReqBean reqBean = getBbLoginReqBean();
        HttpTools.addRequest(this, reqBean, listener);
    }

    /**
     * Shared by every login path. On success, it sets "BbServiceLoginFlag", stores the returned
     * an/un through recountLoginData, and returns the bean to the caller; on failure, it only
     * shows the server message.
     */
    private HttpTools.ResponseListener listener = new HttpTools.ResponseListener() {
        @Override
        public void onResponse(String response, int flag) {
            LoadingDialog.dismissDialog(BbServicesLoginActivity.this);
            BbLoginResBean bean = new BbLoginResBean(response);
            // 登陆成功
            if (bean.isSuccess()) {
                SharedPreferencesUtil.putBoolean(BbServicesLoginActivity.this, "BbServiceLoginFlag", true);
                BbUtils.recountLoginData(mContext, bean.an, bean.un);
                sendResult(bean);
            }
            // 登陆失败
            else {
                MyToast.show(BbServicesLoginActivity.this, bean.getMessage());
            }
        }

        @Override
        public void onErrorResponse(VolleyError erro, int flag) {
            LoadingDialog.dismissDialog(BbServicesLoginActivity.this);
            MyToast.show(BbServicesLoginActivity.this, "网络连接失败");
        }
    };

    private void sendResult(BbLoginResBean bean) {
        Intent intent = new Intent();
        Bundle mBundle = new Bundle();
        mBundle.putSerializable("data", bean);
        intent.putExtras(mBundle);
        // -1 equals Activity.RESULT_OK; the bean travels under the "data" key as a Serializable.
        setResult(-1, intent);
        finish();
    }

    private BbLoginReqBean getBbLoginReqBean() {
        BbLoginReqBean reqBean = new BbLoginReqBean();
        // This screen sends the account as ud and the holder name as ps, with opty 3.
        // BbSpeedLoginActivity sends a password as ps with opty 2.
        reqBean.ud = bbAccount;
        reqBean.ps = bbUserName;
        reqBean.opty = 3;//宽带op参数
        reqBean.tp = 2;//宽带tp参数
        BbUtils.addOtherParameters(this, reqBean);
        return reqBean;
    }

    /**
     * 宽带绑定
     */
    private void broadbandBindSubmit() {
        LoadingDialog.showDialog(this);
        BbBindReqBean reqBean = new BbBindReqBean();
        reqBean.num = UserInfoSharedPreferences.getPhoneNumber(mContext);
        // op is chosen from the current mode: FLAG_BIND sends 1 (bind), and any other flag
        // reaching here, in practice FLAG_UNBIND, sends 2. startBbServicesLoginActivity uses 0 to
        // query.
        reqBean.op = flag == FLAG_BIND ? 1 : 2;
        reqBean.an = bbAccount;
        reqBean.un = bbUserName;
        reqBean.appid = MobileInfoUtils.getImei(mContext);
        HttpTools.addRequest(mContext, reqBean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int flag) {
                LoadingDialog.dismissDialog(BbServicesLoginActivity.this);
                BbBindResBean bean = new BbBindResBean(response);
                MyToast.show(BbServicesLoginActivity.this, bean.getMessage());
                // 绑定成功
                if (bean.isSuccess()) {
                    // The outer class is named explicitly because the callback's own flag
                    // parameter shadows the field. Only a successful bind sets RESULT_OK; an
                    // unbind just closes the screen.
                    if (BbServicesLoginActivity.this.flag == FLAG_BIND) {
                        BbServicesLoginActivity.this.setResult(-1);
                    }
                    finish();
                } else {
                    MyToast.show(BbServicesLoginActivity.this, bean.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int flag) {
                LoadingDialog.dismissDialog(BbServicesLoginActivity.this);
                MyToast.show(BbServicesLoginActivity.this, "网络连接失败");
            }
        });
    }

    /**
     * 联网获取当前宽带绑定信息
     *
     * @param context
     */
    public static void startBbServicesLoginActivity(final Activity context) {
        // When logged out, the mode comes from local binding info: unbind only if both the stored
        // account and name are non-empty, otherwise bind with empty extras.
        if (!UserInfoSharedPreferences.isLogin(context)) {
            BbBindInfo bbBindInfo = BbUtils.getBroadbandInfo(context);
            int flag = BbServicesLoginActivity.FLAG_BIND;
            String account = "";
            String name = "";
            if (bbBindInfo != null && !TextUtils.isEmpty(bbBindInfo.bbAccount) && !TextUtils.isEmpty(bbBindInfo.bbUserName)) {
                flag = BbServicesLoginActivity.FLAG_UNBIND;
                account = bbBindInfo.bbAccount;
                name = bbBindInfo.bbUserName;
            }
            startPage(context, flag, account, name);
        } else {
            LoadingDialog.showDialog(context);
            BbBindReqBean reqBean = new BbBindReqBean();
            reqBean.num = UserInfoSharedPreferences.getPhoneNumber(context);
            // op 0 with an empty account and name asks the server for the current binding of this
            // phone number.
            reqBean.op = 0;
            reqBean.an = "";
            reqBean.un = "";
            reqBean.appid = MobileInfoUtils.getImei(context);
            HttpTools.addRequest(context, reqBean, new HttpTools.ResponseListener() {
                @Override
                public void onResponse(String response, int flag) {
                    MLog.d(TAG, "response=" + response);
                    LoadingDialog.dismissDialog(context);
                    BbBindResBean bean = new BbBindResBean(response);
                    // 查询成功
                    if (bean.isSuccess()) {
                        // bt 0 means no binding, so the screen opens in bind mode; any other value
                        // opens unbind mode, prefilled with the server's an and un.
                        int i = bean.bt == 0
                                ? BbServicesLoginActivity.FLAG_BIND
                                : BbServicesLoginActivity.FLAG_UNBIND;
                        BbServicesLoginActivity.startPage(context, i, bean.an, bean.un);
                    } else {
                        MyToast.show(context, bean.getMessage());
                    }
                }

                @Override
                public void onErrorResponse(VolleyError erro, int flag) {
                    LoadingDialog.dismissDialog(context);
                    MyToast.show(context, "网络连接失败");
                }
            });
        }
    }

    /**
     * 启动本次页面
     *
     * @param context
     * @param flag
     * @param account
     * @param name
     */
    private static void startPage(Activity context, int flag, String account, String name) {
        // This uses startActivity, not startActivityForResult, so the setResult calls in this
        // activity never reach the code that calls startPage.
        Intent intent = new Intent(context, BbServicesLoginActivity.class);
        intent.putExtra("flag", flag);
        intent.putExtra("account", account);
        intent.putExtra("name", name);
        context.startActivity(intent);
    }
}
