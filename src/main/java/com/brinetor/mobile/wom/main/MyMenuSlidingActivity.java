/*
 * Base activity that attaches a sliding side menu showing login state, prize and point counts, a
 * feedback badge, and message and settings buttons. onCreate inflates the menu, installs it behind
 * the main content and configures the SlidingMenu. It then creates the user preferences, starts
 * the push agent, runs ViewFactory.InitActivity, and finally calls the overridable initComponents
 * and initListener hooks. Each time the menu opens, it refreshes the user line and requests gift
 * and point counts, writing successful results to both the menu and SingletonData. Subclasses give
 * the menu entries their click behaviour through the public setter methods.
 */
package com.brinetor.mobile.wom.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.LoginActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ViewFactory;
import com.brinetor.mobile.wom.bean.comm.MainGiftInfoReqBean;
import com.brinetor.mobile.wom.bean.comm.MainGiftInfoResBean;
import com.brinetor.mobile.wom.bean.event.UpDateWoBeiNumEvent;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.feedback.FeedbackActivity;
import com.brinetor.mobile.wom.feedback.bean.FeedbackMarkReqBean;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.UIButtonRedDot;
import com.jeremyfeinstein.slidingmenu.lib.SlidingMenu;
import com.umeng.message.PushAgent;

import org.json.JSONObject;

public class MyMenuSlidingActivity extends MySlidingFragmentActivity {
    protected static final String TAG = MyMenuSlidingActivity.class.getSimpleName();
    public UserInfoSharedPreferences userInfoShared;
    private UIButtonRedDot messageBtn, settingBtn;
    private ImageButton loginImageBtn;
    private TextView userInfoTV;
    private TextView prizesNumberTv, pointsNumberTv;
    private ImageView feedbackNewImage;
    private RelativeLayout myGiftLayout, myPointsLayout, feedbackLayout, inviteFriendsLayout;

    private LayoutInflater mInflater;
    private LinearLayout mSlidingMenulView;
    public SlidingMenu mSlidingMenu;

    /**
     * The order matters: mSlidingMenu must be assigned before initListener installs its open
     * listener, and userInfoShared must exist before any hook that reads it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        inflateView();
        setBehindContentView(mSlidingMenulView);
        mSlidingMenu = getSlidingMenu();
        mSlidingMenu.setShadowWidthRes(R.dimen.shadow_width);
        mSlidingMenu.setShadowDrawable(R.drawable.shadow);
        mSlidingMenu.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        mSlidingMenu.setFadeDegree(0.35f);
        mSlidingMenu.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);

        userInfoShared = new UserInfoSharedPreferences(this);
        PushAgent.getInstance(this).onAppStart();
        ViewFactory.InitActivity(this);
        initComponents();
        initListener();
    }

    /**
     * Empty hook that onCreate calls after the views and preferences are ready; subclasses
     * override it.
     */
    public void initComponents() {
    }

    /**
     * The menu is inflated without a parent, and every menu view is looked up here. This runs
     * first in onCreate, so the fields are set before initListener or any setter runs.
     */
    private void inflateView() {
        mInflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mSlidingMenulView = (LinearLayout) mInflater.inflate(R.layout.cell_home_menu, null);

        messageBtn = (UIButtonRedDot) mSlidingMenulView.findViewById(R.id.message_btn);
        settingBtn = (UIButtonRedDot) mSlidingMenulView.findViewById(R.id.setting_btn);

        loginImageBtn = (ImageButton) mSlidingMenulView.findViewById(R.id.login_image_btn);
        userInfoTV = (TextView) mSlidingMenulView.findViewById(R.id.user_info_tv);

        myGiftLayout = (RelativeLayout) mSlidingMenulView.findViewById(R.id.my_prizes_layout);
        myPointsLayout = (RelativeLayout) mSlidingMenulView.findViewById(R.id.my_points_layout);
        feedbackLayout = (RelativeLayout) mSlidingMenulView.findViewById(R.id.feedback_layout);

        prizesNumberTv = (TextView) mSlidingMenulView.findViewById(R.id.my_prizes_number);
        pointsNumberTv = (TextView) mSlidingMenulView.findViewById(R.id.my_points_number);

        feedbackNewImage = (ImageView) mSlidingMenulView.findViewById(R.id.feedback_new_img);

        inviteFriendsLayout = (RelativeLayout) mSlidingMenulView.findViewById(R.id.sliding_invite_friends_layout);

        String pc = UserInfoSharedPreferences.getPc(MyMenuSlidingActivity.this);
        if ("1".equals(pc) || !"3".equals(pc)) {
        }
    }

    /**
     * A subclass that overrides this without calling super loses the open-time refresh and the
     * login and feedback clicks.
     */
    public void initListener() {
        mSlidingMenu.setOnOpenListener(new SlidingMenu.OnOpenListener() {
            @Override
            public void onOpen() {
                requestGiftInfos();
                // The line shows the phone number, with the user name appended in parentheses when
                // one is stored, giving "phone (name)".
                String userInfo = userInfoShared.getPhoneNumber();
                if (!TextUtils.isEmpty(userInfoShared.getUserName())) {
                    userInfo += " (" + userInfoShared.getUserName() + ")";
                }
                setUserInfo(userInfoShared.isLogin(), userInfo);
            }
        });

        loginImageBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The avatar only opens LoginActivity when the user is logged out; when logged in,
                // the click does nothing.
                if (!userInfoShared.isLogin()) {
                    UmengUtils.reportEvent(MyMenuSlidingActivity.this, "sidebar_00_59");//侧滑栏未登录下点击头像链接到登录页面
                    Intent intent = new Intent(MyMenuSlidingActivity.this, LoginActivity.class);
                    MyMenuSlidingActivity.this.startActivity(intent);
                }
            }
        });

        feedbackLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FeedbackActivity.startFeedbackActivity(MyMenuSlidingActivity.this, userInfoShared.getPhoneNumber(), userInfoShared.isLogin());
            }
        });
    }


    /**
     * These setters forward to views found in inflateView, so they work only after onCreate has
     * run.
     */
    public void setMsgBtnOnClickListener(View.OnClickListener listener) {
        messageBtn.setOnButtonClickListener(listener);
    }

    public void setPrizesOnClickListener(View.OnClickListener listener) {
        myGiftLayout.setOnClickListener(listener);
    }

    public void setPointsOnClickListener(View.OnClickListener listener) {
        myPointsLayout.setOnClickListener(listener);
    }

    public void setSettingBtnOnClickListener(View.OnClickListener listener) {
        settingBtn.setOnButtonClickListener(listener);
    }

    public void setInviteFriendsLayoutOnClickListener(View.OnClickListener listener) {
        inviteFriendsLayout.setOnClickListener(listener);
    }

    /**
     * For a logged-in user with a phone number, the counts come from the server; otherwise both
     * show 0 straight away. A failed response or a network error leaves the displayed numbers
     * unchanged.
     */
    public void requestGiftInfos() {
        MainGiftInfoReqBean bean = new MainGiftInfoReqBean();
        String phoneNumber = userInfoShared.getPhoneNumber();
        if (!TextUtils.isEmpty(phoneNumber) && userInfoShared.isLogin()) {
            bean.setPhoneNum(phoneNumber);
            HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {

                @Override
                public void onResponse(String response, int id) {
                    MLog.d(TAG, "GiftInfos" + response);
                    final MainGiftInfoResBean bean = new MainGiftInfoResBean(response);
                    if (bean.isSuccess()) {
                        setPrizesNumber(bean.getGiftsNum());
                        setPointsNumber(bean.getPointsNum());

                        // The same counts are also written into the SingletonData instance, beside
                        // the displayed text.
                        SingletonData.getInstance().notUsedGiftCount = bean.getGiftsNum();
                        SingletonData.getInstance().pointsCount = bean.getPointsNum();
                    }

                }

                @Override
                public void onErrorResponse(VolleyError error, int id) {
                }
            });
        } else {
            setPrizesNumber(0);
            setPointsNumber(0);
        }

    }


    /**
     * Does nothing when logged out. On success, a "flag" value of "0" shows the feedback badge and
     * sets SingletonData.showFeedbackNewImg. Any other value hides the badge without clearing that
     * shared flag. Parse failures, such as a missing key, are logged and leave the badge
     * unchanged.
     */
    void requestFeedbackMark() {
        if (!userInfoShared.isLogin()) {
            return;
        }
        FeedbackMarkReqBean req = new FeedbackMarkReqBean();
        req.setNum(userInfoShared.getPhoneNumber());
        HttpTools.addRequest(this, req, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int id) {
                try {
                    MLog.d(TAG, "FeedbackMark" + response);
                    JSONObject mJson = new JSONObject(response);
                    boolean success = mJson.getBoolean(
                            "success");
                    if (success) {
                        String flagStr = mJson.getString("flag");
                        boolean flag = false;
                        if ("0".equals(flagStr)) {
                            flag = true;
                            SingletonData.getInstance().showFeedbackNewImg = true;
                        }
                        setFeedbackNewImg(flag);
                    }

                } catch (Exception e) {
                    MLog.e(TAG, e.getLocalizedMessage(), e);
                }

            }

            @Override
            public void onErrorResponse(VolleyError error, int id) {
            }
        });
    }

    /**
     * Hidden red dots use GONE, so they take no layout space.
     */
    public void showMessageBtnRedDot(boolean flag) {
        messageBtn.setRedDotImageVisibility(flag ? View.VISIBLE : View.GONE);
    }


    public void showSettingBtnRedDot(boolean flag) {
        settingBtn.setRedDotImageVisibility(flag ? View.VISIBLE : View.GONE);
    }

    public void setFeedbackNewImageVisibility(boolean flag) {
        feedbackNewImage.setVisibility(flag ? View.VISIBLE : View.GONE);
    }


    /**
     * When logged out, the login image and the hint string are shown and userInfo is ignored.
     */
    public void setUserInfo(boolean isLogin, String userInfo) {
        if (!isLogin) {
            loginImageBtn.setImageResource(R.drawable.p_login_img);
            userInfoTV.setText(R.string.slidingmenu_login_tips);
        } else {
            loginImageBtn.setImageResource(R.drawable.p_logout_img);
            userInfoTV.setText(userInfo);
        }
    }

    public void setPrizesNumber(int number) {
        // Concatenating with "" turns the int into text, so setText(CharSequence) is called. The
        // int overload would treat the number as a string resource id.
        prizesNumberTv.setText("" + number);
    }

    public void setPointsNumber(int number) {
        pointsNumberTv.setText("" + number);
    }

    /**
     * Has the same effect as setFeedbackNewImageVisibility.
     */
    public void setFeedbackNewImg(boolean flag) {
        if (flag) {
            feedbackNewImage.setVisibility(View.VISIBLE);
        } else {
            feedbackNewImage.setVisibility(View.GONE);
        }
    }

    /**
     * Any update code other than 1 re-requests the gift and point counts; code 1 does nothing.
     */
    public void onEvent(@NonNull UpDateWoBeiNumEvent event) {
        if (event.upDayteCode == 1) {
        } else {
            requestGiftInfos();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
