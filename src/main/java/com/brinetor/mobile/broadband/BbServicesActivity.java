/*
 * Shows a grid of broadband service tiles and a header that switches between a bind button and the
 * bound account's details. Each time the screen resumes with beRefresh set, it picks one of three
 * logins: a bind check for a logged-in app user, a login with remembered speed-up credentials, or
 * an automatic login from stored bind info. Every successful response becomes loginBean and
 * refreshes the header and tiles through updateUI. A tile that needs an account stores the
 * requested service in flag and goes through broadbandLogin. That call may open the login or bind
 * screens for a result, and onActivityResult or the shared listener then calls loginSuccess, whose
 * jumpPage opens the page named by flag and resets it to 0.
 */
package com.brinetor.mobile.broadband;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.broadband.adapter.BbServicesAdapter;
import com.brinetor.mobile.broadband.bean.BbBindInfo;
import com.brinetor.mobile.broadband.bean.comm.BbLoginReqBean;
import com.brinetor.mobile.broadband.bean.comm.BbLoginResBean;
import com.brinetor.mobile.broadband.bean.comm.BroadBandServicesItem;
import com.brinetor.mobile.broadband.utils.BbUtils;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.LoginActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WebViewActivity;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

import java.util.ArrayList;
import java.util.List;

@ContentViewById(R.layout.activity_broadband)
public class BbServicesActivity extends BaseActivity {
    private static final String TAG = BbServicesActivity.class.getSimpleName();
    @ViewById(R.id.ui_actionbar)
    UIActionBar mUIActionBar;
    @ViewById(R.id.gridView)
    GridView gridView;
    @ViewById(R.id.broadband_info_layer)
    RelativeLayout broadbandInfoLayer;
    @ViewById(R.id.broadband_account)
    TextView broadbandAccountTv;
    @ViewById(R.id.broadband_user_name)
    TextView broadbandUserTv;
    @ViewById(R.id.broadband_type)
    TextView broadbandTypeTv;
    @ViewById(R.id.expiration_date)
    TextView expirationDateTv;
    @ViewById(R.id.broadband_bind_btn)
    LinearLayout broadbandBindBtn;
    @ViewById(R.id.broadband_tc)
    TextView tc;
    private BbServicesAdapter adapter = null;
    private Context mContext;
    /**
     * Backs the grid adapter, so a grid position is an index into this list; initModuleUI fills it
     * once, in a fixed order.
     */
    private List<BroadBandServicesItem> moduleList = null;
    private UserInfoSharedPreferences userInfo = null;
    /**
     * Latest successful login response, or null until one arrives; the tile handler treats null
     * the same as an unbound account.
     */
    private BbLoginResBean loginBean;
    /**
     * Static, so every instance shares it and any code can set it; onResume runs a login only
     * while it is true and then clears it, so later resumes reuse loginBean.
     */
    public static boolean beRefresh = true;
    /**
     * Set before a login attempt and read by jumpPage once the login succeeds, which then resets
     * it to 0; the listener also uses values 1 to 3 to decide whether an unbound result should
     * open the bind page.
     */
    private int flag = 0; //0--仅登录 1--提速 2--续费 3--报障 6--处理进度

    /**
     * Request codes matched in onActivityResult: the login screen, the bind page opened with flag
     * extra 1, and the historical bind page opened with flag extra 3.
     */
    private static final int CODE_LOGIN = 100;
    private static final int CODE_BIND = 101;
    private static final int CODE_OLD_BIND = 102;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        mContext = this;
        mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
        mUIActionBar.setOnLeftBtnToBack(this, true);
        mUIActionBar.setTitle("宽带服务");
    }

    @Override
    public void initData() {
        super.initData();
        userInfo = new UserInfoSharedPreferences(this);
        moduleList = new ArrayList<>();
        // The adapter holds this same list instance, so items changed later show up after
        // notifyDataSetChanged.
        adapter = new BbServicesAdapter(this, 0, moduleList);

        gridView.setAdapter(adapter);
        initModuleUI();

        // Forces the first onResume of this instance to log in, even if an earlier instance
        // cleared the shared static flag.
        beRefresh = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Only one of the three requests is sent, in priority order: app login first, then
        // remembered speed-up credentials, then stored bind info.
        if (beRefresh) {
            if (userInfo.isLogin()) {
                checkBbBind();
            } else if (SharedPreferencesUtil.getBoolean(this, "speedIsRemember", false)) {
                String speedAccount = SharedPreferencesUtil.getString(this, "acc", "");
                String passwd = SharedPreferencesUtil.getString(this, "pass", "");

                // The remember flag is set but a value is missing, so the stale data is cleared
                // instead of sending an incomplete login.
                if (TextUtils.isEmpty(speedAccount) || TextUtils.isEmpty(passwd)) {
                    BbUtils.clearOldBbSpeedData(mContext);
                } else {
                    oldBbSpeedLogin(speedAccount, passwd);
                }
            } else {
                // If autoLogin finds no stored bind info, nothing is sent and the header keeps
                // showing the bind button.
                autoLogin();
            }

            // Cleared as soon as the request is queued, not when it answers, so a quick resume
            // does not send a second request.
            beRefresh = false;
        }
    }

    /**
     * 用户已经登录，检查是否绑定宽带
     */
    private void checkBbBind() {
        LoadingDialog.showDialog(this);

        // Uses the app user's phone number and password with opty 1 and tp 1, the same values
        // broadbandLogin and the CODE_BIND path send.
        BbLoginReqBean reqBean = getBbBindReqBean(userInfo.getPhoneNumber(), userInfo.getPasswd(), 1, 1);

        HttpTools.addRequest(this, reqBean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int code) {
                LoadingDialog.dismissDialog(BbServicesActivity.this);
                MLog.d(TAG, response);

                BbLoginResBean bean = new BbLoginResBean(response);
                if (bean.isSuccess()) {
                    loginBean = bean;
                    // loginBean is kept even when unbound, so a later tile tap sees bind other
                    // than "1" and broadbandLogin opens the bind page directly.
                    boolean isBind = "1".equals(loginBean.bind);
                    if (!TextUtils.isEmpty(bean.an) && isBind) {
                        // Once the app account has a bound broadband account, the remembered
                        // speed-up credentials are no longer needed.
                        BbUtils.clearOldBbSpeedData(mContext);
                        updateUI();
                    }
                } else {
                    MyToast.show(BbServicesActivity.this, bean.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                LoadingDialog.dismissDialog(BbServicesActivity.this);
                MyToast.show(BbServicesActivity.this, "网络连接失败");
            }
        });
    }

    /**
     * 自动登录宽带
     */
    private boolean autoLogin() {
        // Returns true only when a request was actually sent; broadbandLogin falls back to
        // LoginActivity on false. Sending with opty 3 means the listener's code == 1 test fails,
        // so any success goes straight to loginSuccess.
        BbBindInfo bbBindInfo = BbUtils.getBroadbandInfo(mContext);
        if (bbBindInfo != null && !TextUtils.isEmpty(bbBindInfo.bbAccount) && !TextUtils.isEmpty(bbBindInfo.bbUserName)) {
            loginSubmit(bbBindInfo.bbAccount, bbBindInfo.bbUserName, 3, 1);
            return true;
        }

        return false;
    }

    // 初始化界面
    private void initModuleUI() {
        // Starts with the bind button showing until a response fills the header.
        showBroadBandBindBtn(true);
        // 宽带提速
        bbSpeedItem = new BroadBandServicesItem();
        bbSpeedItem.moduleName = "宽带提速";
        bbSpeedItem.moduleType = 1;
        bbSpeedItem.descr = "一键提速，享受极限带宽";
        bbSpeedItem.topTip = "";
        // The list order sets grid positions (speed, renewal, fault, progress, new install,
        // blank), while the click handler switches on moduleType, so progress is type 5 even
        // though it sits before new install.
        moduleList.add(bbSpeedItem);

        bbRenewalItem = new BroadBandServicesItem();
        bbRenewalItem.moduleName = "宽带续费";
        bbRenewalItem.moduleType = 2;
        bbRenewalItem.descr = "快捷续费，立省78元";
        bbRenewalItem.topTip = "";
        moduleList.add(bbRenewalItem);

        // 宽带故障处理
        bbFaultItem = new BroadBandServicesItem();
        bbFaultItem.moduleName = "宽带报障";
        bbFaultItem.moduleType = 3;
        bbFaultItem.descr = "宽带故障处理更加便捷 ";
        bbFaultItem.topTip = "";
        moduleList.add(bbFaultItem);
        //宽带处理进度
        bbTreatmentItem = new BroadBandServicesItem();
        bbTreatmentItem.moduleName = "处理进度";
        bbTreatmentItem.moduleType = 5;
        bbTreatmentItem.descr = "宽带装、移、修进度查询";
        bbTreatmentItem.topTip = "";
        moduleList.add(bbTreatmentItem);

        // 新装宽带
        bbNewInstallItem = new BroadBandServicesItem();
        bbNewInstallItem.moduleName = "新装宽带";
        bbNewInstallItem.moduleType = 4;
        bbNewInstallItem.descr = "新装有礼，推荐有礼";
        bbNewInstallItem.topTip = "";
        moduleList.add(bbNewInstallItem);

        // 空白占位项
        addfill1 = new BroadBandServicesItem();
        // A blank cell with no fields set, added last; the click handler ignores any item whose
        // isEmptyData is set.
        moduleList.add(addfill1);

        adapter.notifyDataSetChanged();
    }

    /**
     * 切换绑定按钮与宽带信息的显示
     */
    private void showBroadBandBindBtn(boolean bool) {
        // The bind button and the account details are never visible together.
        broadbandBindBtn.setVisibility(bool ? View.VISIBLE : View.GONE);
        broadbandInfoLayer.setVisibility(bool ? View.GONE : View.VISIBLE);
    }

    @Override
    public void addListener() {
        super.addListener();

        broadbandBindBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With flag 0, jumpPage opens nothing after the login, so this button only fills
                // the header.
                flag = 0;
                UmengUtils.reportEvent(mContext, "broadbandservice_05_01");
                broadbandLogin();
            }
        });

        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BroadBandServicesItem data = moduleList.get(position);
                if (data.isEmptyData) {
                    return;
                }
                switch (data.moduleType) {
                    case 1:// 宽带提速
                        UmengUtils.reportEvent(mContext, "broadbandservice_05_08");
                        // Speed-up and renewal need bind equal to "1", but fault reporting only
                        // needs a non-empty an; new install needs no login, and progress opens
                        // directly.
                        if (loginBean == null || !"1".equals(loginBean.bind)) {
                            flag = 1;
                            broadbandLogin();
                        } else {
                            jumpSpeedPage();
                        }
                        break;
                    case 2: //宽带续费
                        UmengUtils.reportEvent(mContext, "broadbandservice_05_20");
                        if (loginBean == null || !"1".equals(loginBean.bind)) {
                            flag = 2;
                            broadbandLogin();
                        } else {
                            jumpRenewalPage();
                        }
                        break;
                    case 3: //宽带报障
                        UmengUtils.reportEvent(mContext, "broadbandservice_05_22");
                        if (loginBean == null || TextUtils.isEmpty(loginBean.an)) {
                            flag = 3;
                            broadbandLogin();
                        } else {
                            jumpFaultPage();
                        }
                        break;
                    case 4: //新装宽带
                        jumpNewInstallPage();
                        break;
                    case 5://宽带处理进度
                        flag = 6;
                        UmengUtils.reportEvent(mContext, "broadbandservice_05_29");
                        jumpTreatmentPro();
                }
            }
        });
    }

    private void broadbandLogin() {
        if (userInfo.isLogin()) {
            // A response with bind other than "1" means the app account has no bound broadband, so
            // the bind page opens. A null loginBean means no answer has come yet, so the login is
            // sent again through the shared listener.
            if (loginBean != null && !"1".equals(loginBean.bind)) {
                jumpBandPage();
            } else {
                loginSubmit(userInfo.getPhoneNumber(), userInfo.getPasswd(), 1, 1);
            }
        } else if (!autoLogin()) {
            // Neither app login nor stored bind info is available, so the login screen opens; its
            // result arrives in onActivityResult under CODE_LOGIN.
            Intent intent = new Intent(mContext, LoginActivity.class);
            intent.putExtra("BroadBand", true);
            startActivityForResult(intent, CODE_LOGIN);
        }
    }

    private void jumpSpeedPage() {
        Intent intent = new Intent(BbServicesActivity.this, BbSpeedUpActivity.class);
        Bundle mBundle = new Bundle();
        // The speed-up page gets the whole response object, not single fields.
        mBundle.putSerializable("data", loginBean);
        intent.putExtras(mBundle);
        startActivity(intent);
    }

    private void jumpFaultPage() {
        // st equal to 2 opens the cue page with pro; any other value loads the fault list with un,
        // an and addr.
        if (loginBean.st == 2) {
            Intent intent = new Intent(BbServicesActivity.this, BroadBandFaultCueActivity.class);
            intent.putExtra("pro", loginBean.pro);
            startActivity(intent);
        } else {
            BroadBandFaultActivity.loadFaultList(BbServicesActivity.this, loginBean.un, loginBean.an, loginBean.addr);
        }
    }

    private void jumpRenewalPage() {
        Intent intent = new Intent(mContext, BroadBandWebViewActivity.class);
        intent.putExtra("title", "宽带续费");
        // The renewal page URL comes from the server response's rw field.
        intent.putExtra("url", loginBean.rw);
        intent.putExtra("showBar", true);
        startActivity(intent);
    }

    /**
     * 跳转到新装宽带订购页面
     */
    private void jumpNewInstallPage() {
        Intent intent = new Intent(mContext, WebViewActivity.class);
        intent.putExtra("title", "新装宽带");
        intent.putExtra("url", "http://portal.example/broad/index.html");
        intent.putExtra("showBar", false);
        startActivity(intent);
    }

    private void jumpTreatmentPro() {
        Intent intent = new Intent(mContext, TreatmentProActivity.class);
        startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled screen does nothing here, and flag keeps its value until the next jumpPage.
        if (resultCode != RESULT_OK) {
            return;
        }

        if (requestCode == CODE_LOGIN) {
            int type = data.getIntExtra("opty", 0); //1--宽带    2--历史宽带    3--自动登录
            loginBean = (BbLoginResBean) data.getSerializableExtra("data");

            switch (type) {
                case 1:
                    boolean isBind = "1".equals(loginBean.bind);

                    if (!isBind) {
                        jumpBandPage();
                    } else {
                        loginSuccess();
                    }
                    break;

                case 2:
                    // For a historical account, bind equal to "2" sends the user to the historical
                    // bind page; any other value counts as logged in.
                    if ("2".equals(loginBean.bind)) {
                        jumpOldBandPage();
                    } else {
                        loginSuccess();
                    }
                    break;

                case 3:
                    loginSuccess();
                    break;
            }
        } else if (requestCode == CODE_BIND) {//绑定本地宽带
            // After binding, the app-credential login runs again, and flag is unchanged. Example:
            // flag 1, and the new response has bind "1", so the listener calls loginSuccess and
            // jumpPage opens the speed-up page.
            loginSubmit(userInfo.getPhoneNumber(), userInfo.getPasswd(), 1, 1);
        } else if (requestCode == CODE_OLD_BIND) {//绑定历史宽带
            loginBean = (BbLoginResBean) data.getSerializableExtra("data");
            loginSuccess();
        }
    }

    private void loginSuccess() {
        // The header needs both an and un, but jumpPage runs either way so the requested page
        // still opens.
        if (!TextUtils.isEmpty(loginBean.an) && !TextUtils.isEmpty(loginBean.un)) {
            updateUI();
        }
        jumpPage();
    }

    private void jumpBandPage() {
        Intent intent = new Intent(mContext, BbServicesLoginActivity.class);
        // The flag extra 1 and the extra 3 in jumpOldBandPage tell BbServicesLoginActivity which
        // bind screen to show.
        intent.putExtra("flag", 1);
        startActivityForResult(intent, CODE_BIND);
    }

    private void jumpOldBandPage() {
        Intent intent = new Intent(mContext, BbServicesLoginActivity.class);
        intent.putExtra("flag", 3);
        intent.putExtra("uid", loginBean.uid);
        startActivityForResult(intent, CODE_OLD_BIND);
    }

    /**
     * opty is also handed to addRequest, and the shared listener tests code == 1 to pick out
     * app-credential logins.
     */
    private void loginSubmit(String ud, String ps, int opty, int tp) {
        LoadingDialog.showDialog(this);
        BbLoginReqBean reqBean = getBbBindReqBean(ud, ps, opty, tp);
        HttpTools.addRequest(this, reqBean, listener, opty);
    }

    /**
     * Shared by every loginSubmit call; its branch depends on flag as it stands when the response
     * arrives.
     */
    private HttpTools.ResponseListener listener = new HttpTools.ResponseListener() {
        @Override
        public void onResponse(String response, int code) {
            LoadingDialog.dismissDialog(BbServicesActivity.this);
            MLog.d(TAG, response);
            BbLoginResBean bean = new BbLoginResBean(response);
            if (bean.isSuccess()) {
                loginBean = bean;
                boolean isBind = "1".equals(loginBean.bind);
                // Example: flag 2, code 1, bind "0" opens the bind page. The same response with
                // flag 0 goes to loginSuccess, which fills nothing because of the empty an check
                // and opens nothing.
                if (code == 1 && (flag == 1 || flag == 2 || flag == 3) && !isBind) {
                    jumpBandPage();
                } else {
                    loginSuccess();
                }
            } else {
                MyToast.show(BbServicesActivity.this, bean.getMessage());
            }
        }

        @Override
        public void onErrorResponse(VolleyError erro, int code) {
            LoadingDialog.dismissDialog(BbServicesActivity.this);
            MyToast.show(BbServicesActivity.this, "网络连接失败");
        }
    };

    /**
     * Case 4 is absent because new install never asks for a login; the progress tile maps to flag
     * 6.
     */
    private void jumpPage() {
        switch (flag) {
            case 1:
                jumpSpeedPage();
                break;
            case 2:
                jumpRenewalPage();
                break;
            case 3:
                jumpFaultPage();
                break;
            case 6:
                jumpTreatmentPro();
                break;
        }
        // Reset so a later login started by the bind button does not reopen the last page.
        flag = 0;
    }

    /**
     * 显示宽带用户信息
     *
     * @param an 宽带号码
     * @param un 姓名
     * @param ed 有效期
     */
    private void setBroadbandUI(String an, String pn, String un, String ed) {
        broadbandAccountTv.setText(an);//宽带账号
        broadbandUserTv.setText(un);//用户名

        // The package value and its label tc are shown or hidden together.
        if (pn != null && !TextUtils.isEmpty(pn)) {//套餐
            broadbandTypeTv.setVisibility(View.VISIBLE);
            tc.setVisibility(View.VISIBLE);
            broadbandTypeTv.setText(pn);
        } else {
            broadbandTypeTv.setVisibility(View.GONE);
            tc.setVisibility(View.GONE);
        }

        // An empty ed hides the date line instead of showing the prefix alone.
        if (TextUtils.isEmpty(ed)) {//到期日期
            expirationDateTv.setVisibility(View.GONE);
        } else {
            expirationDateTv.setText("宽带到期日期：" + ed);
        }

        // Called last, so the details are filled before the layer becomes visible.
        showBroadBandBindBtn(false);
    }

    private BroadBandServicesItem bbSpeedItem;

    private BroadBandServicesItem addfill1;

    /**
     * has equal to 2 takes the text before the first '#' in tr as the remaining hours; for
     * example, tr "12#30" shows 12. Any other value restores the default text and clears the
     * badge.
     */
    private void setSpeedUI(int has, String tr) {
        if (has == 2) {//有提速，剩余时长
            bbSpeedItem.descr = "提速剩余" + tr.split("#")[0] + "小时";
            bbSpeedItem.topTip = "提速中";
            adapter.notifyDataSetChanged();
        } else {
            bbSpeedItem.descr = "一键提速，享受极限带宽";
            bbSpeedItem.topTip = "";
            adapter.notifyDataSetChanged();
        }

    }

    private BroadBandServicesItem bbRenewalItem;

    private BroadBandServicesItem bbFaultItem;

    /**
     * 填充宽带信息
     */
    private void updateUI() {
        // The header is filled from loginBean first, then the speed-up tile, then the fault tile,
        // so loginBean must be set before calling this.
        setBroadbandUI(loginBean.an, loginBean.pn, loginBean.un, loginBean.ed);

        setSpeedUI(loginBean.has, loginBean.tr);

        setFaultUI(loginBean.st);

    }


    private BroadBandServicesItem bbTreatmentItem;

    //设置宽带报障状态
    private void setFaultUI(int state) {
        // A state of 1 shows the in-progress badge on the fault tile; any other value clears it.
        bbFaultItem.topTip = state == 1 ? "处理中" : "";
    }


    //新装宽带
    private BroadBandServicesItem bbNewInstallItem;

    /**
     * Sets the credentials and the two request types, then BbUtils.addOtherParameters adds the
     * remaining shared fields; every opty 1 and opty 3 request is built here.
     */
    private BbLoginReqBean getBbBindReqBean(String ud, String ps, int opty, int tp) {
        BbLoginReqBean reqBean = new BbLoginReqBean();
        reqBean.ud = ud;
        reqBean.ps = ps;
        reqBean.opty = opty;
        reqBean.tp = tp;

        BbUtils.addOtherParameters(this, reqBean);

        return reqBean;
    }


    /**
     * 使用历史的宽带账号登录
     */
    private void oldBbSpeedLogin(String speedAccount, String passwd) {
        // Logs in with the remembered speed-up account using opty 2 and its own listener, so flag
        // and jumpPage play no part.
        LoadingDialog.showDialog(this);

        BbLoginReqBean reqBean = getBbSpeedLoginData(speedAccount, passwd);
        //获取登录结果
        HttpTools.addRequest(this, reqBean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int code) {
                LoadingDialog.dismissDialog(BbServicesActivity.this);
                BbLoginResBean bean = new BbLoginResBean(response);
                if (bean.isSuccess()) {
                    // Any bind value except "0" saves an and un through recountLoginData, clears
                    // the remembered credentials and fills the header. A "0" shows nothing and
                    // keeps the credentials for the next resume.
                    if (!"0".equals(bean.bind)) {
                        BbUtils.recountLoginData(mContext, bean.an, bean.un);
                        BbUtils.clearOldBbSpeedData(mContext);

                        loginBean = bean;
                        updateUI();
                    }
                } else {
                    MyToast.show(BbServicesActivity.this, bean.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                LoadingDialog.dismissDialog(BbServicesActivity.this);
                MyToast.show(mContext, "网络连接失败");
            }
        });
    }

    /**
     * 组织宽带登录的参数
     */
    private BbLoginReqBean getBbSpeedLoginData(String speedAccount, String passwd) {
        // Built the same way as getBbBindReqBean, but with opty fixed to 2 and tp to 1.
        BbLoginReqBean reqBean = new BbLoginReqBean();
        reqBean.ud = speedAccount;
        reqBean.ps = passwd;
        reqBean.opty = 2;
        reqBean.tp = 1;
        BbUtils.addOtherParameters(this, reqBean);
        return reqBean;
    }

}
