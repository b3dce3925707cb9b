/*
 * Shows the login screen as a tab host with an SMS-password tab (index 0) and a service-password
 * tab (index 1). The matching radio buttons switch between them. The starting tab comes from the
 * saved SmsOrService value, which also holds LOGIN_BROADCAST, the action LaunchActivitys sends
 * when auto-login finishes.
 */
package com.brinetor.mobile.wom;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TabHost;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.loginfragment.LoginServiceFragment;
import com.brinetor.mobile.wom.loginfragment.LoginSmsFragment;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.UIActionBar;

@ContentViewById(R.layout.activity_login2)
public class LoginActivity extends BaseActivity {
    /**
     * LaunchActivitys sends this action from autoLoginComplete after each auto-login attempt.
     */
    public static final String LOGIN_BROADCAST = "com.brinetor.mobile.wom.LOGIN_SATE_CHANGED";
    @ViewById(R.id.login_radiobtn_smsps)
    RadioButton btnsms;
    @ViewById(R.id.login_radiobtn_serviceps)
    RadioButton btnservice;

    @ViewById(R.id.login_actionbar)
    UIActionBar mUIActionBar;
    @ViewById(R.id.login_tabhost)
    TabHost mTabHost;
    LoginServiceFragment fragment;
    LoginSmsFragment smsFragment;
    UserInfoSharedPreferences sharedPreferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sharedPreferences = new UserInfoSharedPreferences(LoginActivity.this);
        // initUi uses the annotated view fields, so it must run after super.onCreate has set up
        // the content view.
        initUi();
    }

    /**
     * The two login tabs are framework fragments declared in the layout; their tags go to the
     * activity's own fragment manager rather than the support library's.
     */
    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        if ("fragment".equals(name)) {
            return super.onCreateView(null, name, context, attrs);
        }
        return super.onCreateView(name, context, attrs);
    }

    private void initUi() {
        mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
        mUIActionBar.setOnLeftBtnToBack(this, true);
        mUIActionBar.setTitle(getResources().getString(R.string.login));
        // setup() must be called before addTab on a TabHost that was looked up by id.
        mTabHost.setup();
        mTabHost.addTab(mTabHost.newTabSpec("tab1").setIndicator("tab1")
                .setContent(R.id.login_fragment_sms));
        mTabHost.addTab(mTabHost.newTabSpec("tab2").setIndicator("tab2")
                .setContent(R.id.login_fragment_service));
        MLog.d("yr", "ss=" + sharedPreferences.getSmsOrService());
        // A saved value of "2" selects the service tab; any other value selects the SMS tab.
        if (sharedPreferences.getSmsOrService().equals("2")) {
            btnservice.setChecked(true);
            btnsms.setChecked(false);
            mTabHost.setCurrentTab(1);
        } else {
            btnsms.setChecked(true);
            btnservice.setChecked(false);
            mTabHost.setCurrentTab(0);
        }


        // These listeners only switch tabs; the initial checked state of the buttons is set just
        // above.
        btnsms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mTabHost.setCurrentTab(0);
            }
        });
        btnservice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                mTabHost.setCurrentTab(1);
            }
        });
    }

}
