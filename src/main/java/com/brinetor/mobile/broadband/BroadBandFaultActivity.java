/*
 * Runs the broadband fault report as a series of fragment steps under a timeline view.
 * loadFaultList fetches the user's fault record and opens this screen with the raw JSON as the
 * "data" extra plus account, name and address. initData parses it, and its "st" value chooses the
 * start: 2 opens type selection at step 0, and 3 opens the accepted summary at step 3. The public
 * setters store choices in fields that regiserFault later sends, and on success it moves to step
 * 3. Address changes go through BroadBandEditAddressActivity under request code 1003.
 */
package com.brinetor.mobile.broadband;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinetor.mobile.broadband.bean.FaultListBean;
import com.brinetor.mobile.broadband.bean.RequestFaultBean;
import com.brinetor.mobile.broadband.fragment.BroadBandAcceptFragment;
import com.brinetor.mobile.broadband.fragment.BroadBandContactWayFragment;
import com.brinetor.mobile.broadband.fragment.BroadBandDisposeFragment;
import com.brinetor.mobile.broadband.fragment.BroadBandPhenomenonFragment;
import com.brinetor.mobile.broadband.fragment.BroadBandTypeFragment;
import com.brinetor.mobile.broadband.ui.UITimeLineView;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseFragmentActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

import org.json.JSONObject;

@ContentViewById(R.layout.activity_broad_band_fault)
public class BroadBandFaultActivity extends BaseFragmentActivity {
    public static final String TAG = "BroadBandFaultActivity";

    @ViewById(R.id.ui_actionbar_fault_broadband)
    UIActionBar mUIActionBar;
    @ViewById(R.id.ui_time_line)
    UITimeLineView mUITimeLineView;
    //安装地址里的修改文字
    @ViewById(R.id.text_modify_address)
    TextView mTextModify;
    @ViewById(R.id.fault_split_view)
    View mSplitView;
    @ViewById(R.id.llayout_address)
    LinearLayout mLlayoutAddress;

    @ViewById(R.id.text_broad_fault_address)
    TextView mTextAddress;
    @ViewById(R.id.text_broad_fault_account)
    TextView mTextAccount;
    @ViewById(R.id.text_broad_fault_name)
    TextView mTextUser;

    String mAddress;
    String mAccount;
    String mUserName;
    String mCreateTime;
    String mPhoneNumber;
    String mFaultCode;
    String mFaultType;
    String mStateTip;
    String mFaultPhenomenon;
    String mBroadBandType;
    /**
     * Sent as brandType in regiserFault; stays 0 until setBindType is called.
     */
    int mBroadBandTypeIndex = 0;
    /**
     * Parsed "data" response; steps 0 and 1 read their lists from it, so while it is null those
     * steps throw inside setCurrentStep, get logged, and show no fragment.
     */
    JSONObject mJsonObject;

    /**
     * Built once and reused, so returning to step 2 shows the same instance instead of a fresh
     * one.
     */
    private BroadBandContactWayFragment mContactWayFragment;

    public int getBroadBandTypeIndex() {
        return mBroadBandTypeIndex;
    }

    /**
     * Stores both the index that gets submitted and the label that the summary steps display.
     */
    public void setBindType(int index, String type) {
        this.mBroadBandTypeIndex = index;
        this.mBroadBandType = type;
    }

    public void setFaultType(String faultCode, String type) {
        this.mFaultCode = faultCode;
        this.mFaultType = type;
    }

    public void setFaultAndContactWay(String faultPhenomenon, String phoneNumber) {

        this.mPhoneNumber = phoneNumber;
        this.mFaultPhenomenon = faultPhenomenon;
    }

    /**
     * Takes a View visibility constant such as View.VISIBLE or View.GONE.
     */
    public void switchUITimeLineViewHide(int val) {
        mUITimeLineView.setVisibility(val);
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void initData() {
        super.initData();
        mAccount = getIntent().getStringExtra("account");
        mAddress = getIntent().getStringExtra("address");
        mUserName = getIntent().getStringExtra("name");
        mUIActionBar.setTitle("宽带报障");
        mUIActionBar.setOnLeftBtnToBack(this, true);
        mUITimeLineView.setOnPreClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The timeline's back control always restarts at type selection, discarding the
                // visible step.
                setCurrentStep(0);
            }
        });
        initTextAdSuf();
        try {
            // A missing "data" extra or bad JSON throws here, and the catch skips every line
            // below, so the account and name texts stay unset.
            mJsonObject = new JSONObject(getIntent().getStringExtra("data"));
            // getString throws if "addr" is absent, which also abandons the rest of this setup.
            String address = mJsonObject.getString("addr");
            // A non-empty server address wins over the intent extra; if both are empty or null,
            // mAddress becomes "" and the view shows " ".
            if (!TextUtils.isEmpty(address)) {
                mAddress = address;
            }
            if (TextUtils.isEmpty(mAddress)) {
                mAddress = "";
            }
            initTextAddress(" " + mAddress);

            mTextAccount.setText(mAccount);
            mTextUser.setText(mUserName);
            // Any "st" other than 2 or 3 leaves the fragment container empty and the timeline at
            // its default item.
            int mStep = mJsonObject.getInt("st");
            switch (mStep) {
                case 2:
                    mCreateTime = mJsonObject.getString("ct");
                    setCurrentStep(0);

                    break;

                case 3:
                    // Every key in this case must be present; one missing key throws and skips
                    // setCurrentStep(3).
                    mCreateTime = mJsonObject.getString("ct");
                    mPhoneNumber = mJsonObject.getString("tel");
                    mFaultType = mJsonObject.getString("fd");
                    mStateTip = mJsonObject.getString("sd");
                    mFaultPhenomenon = mJsonObject.getString("dc");
                    mBroadBandType = mJsonObject.getString("btype");

                    mUITimeLineView.setStateMessage(mStateTip);
                    setCurrentStep(3);
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void addListener() {
        super.addListener();
        mTextModify.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                UmengUtils.reportEvent(BroadBandFaultActivity.this, "broadbandservice_05_23");
                Intent mIntent = new Intent(BroadBandFaultActivity.this, BroadBandEditAddressActivity.class);
                mIntent.putExtra("address", mAddress);
                // onActivityResult reads the edited address back only for request code 1003.
                startActivityForResult(mIntent, 1003);
            }
        });
    }

    public static void loadFaultList(final Context ct, final String name, final String account, final String address) {
        // ct must be an Activity, or this cast and the one in the callbacks throw
        // ClassCastException.
        LoadingDialog.showDialog((Activity) ct);
        String phoneNumber = "";
        // When nobody is logged in, the request carries an empty phone number.
        if (UserInfoSharedPreferences.isLogin(ct)) {
            phoneNumber = UserInfoSharedPreferences.getPhoneNumber(ct);
        }
        FaultListBean mBean = new FaultListBean(phoneNumber, account);
        HttpTools.addRequest(ct, mBean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int code) {
                try {
                    MLog.d(TAG, response);
                    JSONObject mJson = new JSONObject(response);
                    if (mJson.getBoolean("success")) {
                        Intent mIntent = new Intent(ct, BroadBandFaultActivity.class);
                        // The whole response is forwarded so initData can parse "addr", "st" and
                        // the step lists from it.
                        mIntent.putExtra("data", response);
                        mIntent.putExtra("account", account);
                        mIntent.putExtra("name", name);
                        mIntent.putExtra("address", address);
                        ct.startActivity(mIntent);
                    } else {
                        MyToast.show(ct, mJson.getString("msg"));
                    }
                } catch (Exception e) {
                    MLog.e(TAG, "", e);
                } finally {
                    // Dismisses the dialog after a success, a failure message or a parse exception
                    // alike.
                    LoadingDialog.dismissDialog((Activity) ct);
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                MyToast.show(ct, "连接服务器失败！");
                LoadingDialog.dismissDialog((Activity) ct);
            }
        });
    }

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // Forces the fade-in entry but keeps whatever exit animation was requested.
        super.overridePendingTransition(R.anim.fade_in, exitAnim);
    }

    /**
     * 对引起修改字样和图标处理
     */
    private void initTextAdSuf() {
        String mText = "1安装地址:";//这里必须为1，耦合了安装地址文字与图标，暂时没想到其他好方法。
        SpannableString mSpanStr = new SpannableString(mText);
        Drawable mDrawable = getResources().getDrawable(R.drawable.fault_address);
        mDrawable.setBounds(0, 0, mDrawable.getIntrinsicWidth(),
                mDrawable.getIntrinsicHeight());
        ImageSpan span = new ImageSpan(mDrawable, ImageSpan.ALIGN_BASELINE);
        // The span covers only index 0 to 1, the leading "1", replacing that character with the
        // drawable.
        mSpanStr.setSpan(span, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        // setFlags replaces the paint's whole flag set with the underline flag alone.
        mTextModify.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
    }

    /**
     * 对安装地址字样处理
     */
    private void initTextAddress(String text) {
        // No spans are attached, so the text shows exactly as given, leading space included.
        SpannableString mSpanStr = new SpannableString(text);
        mTextAddress.setText(mSpanStr);
    }


    /**
     * 设置当前要显示的步骤页
     */
    public void setCurrentStep(int item) {
        MLog.d(TAG, "item:" + item);
        try {
            // Every step first shows the modify link and hides the divider; step 3 then reverses
            // both.
            mTextModify.setVisibility(View.VISIBLE);
            mSplitView.setVisibility(View.GONE);
            mUITimeLineView.setCurrentItem(item);
            FragmentTransaction mFt = getSupportFragmentManager().beginTransaction();

            switch (item) {
                case 0:
                    // Step 0 builds its list from the "lf" array and step 1 from "lbt"; a missing
                    // key throws into the catch below.
                    mFt.replace(R.id.flayout_fragments, BroadBandTypeFragment.newInstance(mJsonObject.getJSONArray("lf")));

                    UmengUtils.reportEvent(this, "broadbandservice_05_24");
                    break;
                case 1:
                    mFt.replace(R.id.flayout_fragments, BroadBandPhenomenonFragment.newInstance(mJsonObject.getJSONArray("lbt")));

                    UmengUtils.reportEvent(this, "broadbandservice_05_25");
                    break;
                case 2:
                    if (null == mContactWayFragment)
                        mContactWayFragment = new BroadBandContactWayFragment();

                    mFt.replace(R.id.flayout_fragments, mContactWayFragment);
                    break;
                case 3:
                    // Unlike initTextAddress, this sets the address without the leading space.
                    mTextAddress.setText(mAddress);
                    mFt.replace(R.id.flayout_fragments, BroadBandAcceptFragment.newInstance(mCreateTime, mPhoneNumber, mFaultType, mAccount, mFaultPhenomenon, mBroadBandType));

                    // Step 3 also forces the timeline visible in case a fragment hid it through
                    // switchUITimeLineViewHide.
                    switchUITimeLineViewHide(View.VISIBLE);
                    mSplitView.setVisibility(View.VISIBLE);
                    mTextModify.setVisibility(View.INVISIBLE);
                    break;
            }


            // Allows the swap even after onSaveInstanceState, as when a network callback arrives
            // while the screen is stopped; such a change can be lost when the state is restored.
            mFt.commitAllowingStateLoss();
        } catch (Exception e) {
            MLog.e(TAG, "", e);
        }
    }

    /**
     * Replaces the container with the dispose view built from the same six summary fields as step
     * 3, without moving the timeline or changing the modify link and divider.
     */
    public void showDisposeFragment() {
        FragmentTransaction mFt = getSupportFragmentManager().beginTransaction();
        BroadBandDisposeFragment broadBandDisposeFragment = BroadBandDisposeFragment.newInstance(mCreateTime, mPhoneNumber, mFaultType, mAccount, mFaultPhenomenon, mBroadBandType);
        mFt.replace(R.id.flayout_fragments, broadBandDisposeFragment);

        mFt.commitAllowingStateLoss();

    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Backing out of the editor gives RESULT_CANCELED, so the address stays unchanged.
        if (requestCode == 1003 && resultCode == 1003) {
            if (data != null) {
                mAddress = data.getStringExtra("address");
                initTextAddress(" " + mAddress);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Sets the shared static refresh flag on every pause, including when the address editor
        // opens on top.
        BbServicesActivity.beRefresh = true;
    }

    /**
     * Blocks duplicate submissions while a request is pending; both callbacks clear it.
     */
    private boolean uploadFlag = false;

    public void regiserFault() {

        boolean cancel = false;
        View focusView = null;

        int msgRes = 0;

        // Reads the address back from the view, so the leading space from initTextAddress is sent
        // too; for example, " Road 1" goes out as is.
        mAddress=mTextAddress.getText().toString();
        if (TextUtils.isEmpty(mAddress)) {

            msgRes = R.string.input_broadband_install_address;

            focusView = mTextAddress;

            cancel = true;
        }


        // focusView is non-null here because cancel and focusView are set together.
        if (cancel) {
            // There was an error; don't attempt upload and focus the first
            // form field with an error.
            focusView.requestFocus();

            MyToast.show(this, msgRes, Toast.LENGTH_SHORT);
        } else {
            UmengUtils.reportEvent(this, "broadbandservice_05_27");

            //判断未响应的网络请求中，是否有相同的
            if (!uploadFlag) {
                uploadFlag = true;

                LoadingDialog.showDialog(this);

                RequestFaultBean mRequestFaultBean = new RequestFaultBean();
                mRequestFaultBean.phoneNumber = mPhoneNumber;
                mRequestFaultBean.fautCode = mFaultCode;
                mRequestFaultBean.account = mAccount;
                mRequestFaultBean.address = mAddress;
                // The server receives the numeric index, not the type label.
                mRequestFaultBean.brandType = mBroadBandTypeIndex;
                mRequestFaultBean.userName = mUserName;
                mRequestFaultBean.faultPhenomenon = mFaultPhenomenon;

                HttpTools.addRequest(this, mRequestFaultBean, new HttpTools.ResponseListener() {
                    @Override
                    public void onResponse(String response, int code) {
                        // Dismissed before parsing, so a parse failure cannot leave the dialog
                        // showing.
                        LoadingDialog.dismissDialog(BroadBandFaultActivity.this);

                        MLog.d(TAG, response);
                        try {

                            JSONObject mJson = new JSONObject(response);
                            if (mJson.getBoolean("success")) {
                                mCreateTime = mJson.getString("ct");
                                mStateTip = mJson.getString("sd");

                                mUITimeLineView.setStateMessage(mStateTip);
                                setCurrentStep(3);
                            } else {
                                MyToast.show(BroadBandFaultActivity.this, mJson.getString("msg"));
                            }
                        } catch (Exception e) {
                            MLog.e(TAG, "", e, BroadBandFaultActivity.this);
                        }
                        // Cleared after a success, a failure message or an exception, so the user
                        // can resubmit.
                        uploadFlag = false;
                    }

                    @Override
                    public void onErrorResponse(VolleyError erro, int code) {
                        MyToast.show(BroadBandFaultActivity.this, "连接服务器失败！");
                        LoadingDialog.dismissDialog(BroadBandFaultActivity.this);
                        uploadFlag = false;
                    }
                }, 1, true, 30000);
            }
        }
    }

}
