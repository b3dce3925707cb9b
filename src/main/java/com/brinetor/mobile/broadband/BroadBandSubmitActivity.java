/*
 * Collects a phone number for reporting a broadband fault, sends it to the server and returns the
 * server's reply to the caller. The launch extras carry a JSON object under "fcl". Its "fd" text
 * becomes the title, and its own "fcl" array maps "bt" values to "fc" codes; the extras also carry
 * "btn", "account", "address" and "userName". initData parses that object into mJsonObject and
 * prefills the number for a logged-in user. The submit button then checks the number, picks the
 * code whose "bt" equals "btn", and regiserFault posts a RequestFaultBean.
 */
package com.brinetor.mobile.broadband;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.broadband.bean.RequestFaultBean;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

@ContentViewById(R.layout.activity_broad_band_submit)
public class BroadBandSubmitActivity extends BaseActivity {
    public static final String TAG = "BroadBandSubmitActivity";
    @ViewById(R.id.text_dialog_fault_info)
    TextView mTextTitle;
    @ViewById(R.id.edit_phone)
    EditText mEditText;
    @ViewById(R.id.btn_submit_phone)
    Button mBtnSubmit;
    @ViewById(R.id.img_broad_band_close_dialog)
    ImageView mImageView;
    /**
     * Stays null if the "fcl" extra is missing or can't be parsed; a submit then throws inside the
     * click handler's try block and nothing is sent.
     */
    JSONObject mJsonObject;

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        super.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    @Override
    public void initData() {
        super.initData();
        try {
            mJsonObject = new JSONObject(getIntent().getStringExtra("fcl"));
            mTextTitle.setText(mJsonObject.getString("fd"));
            String phoneNumber = getIntent().getStringExtra("ph");
            // A logged-in user's stored number replaces the "ph" extra. Otherwise the number is
            // emptied, and since only a non-empty number is written, the field keeps its layout
            // content.
            if (UserInfoSharedPreferences.isLogin(this)) {
                phoneNumber = UserInfoSharedPreferences
                        .getPhoneNumber(BroadBandSubmitActivity.this);
            } else {
                phoneNumber = "";
            }
            if (!TextUtils.isEmpty(phoneNumber)) {
                mEditText.setText(phoneNumber);
            }

        } catch (Exception e) {

        }

    }

    @Override
    public void addListener() {
        super.addListener();
        mImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        mBtnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.reportEvent(BroadBandSubmitActivity.this, "broadbandservice_05_27");
                String mPhone = mEditText.getText().toString();

                // Both checks must pass; an empty or malformed number only shows a toast and sends
                // nothing.
                if (!TextUtils.isEmpty(mPhone) && StringUtils.isPhoneNum(mPhone)) {
                    try {
                        int mBtn = getIntent().getIntExtra("btn", 0);
                        JSONArray mJsonArray = mJsonObject.getJSONArray("fcl");
                        String mFc = "";
                        // Takes the first entry whose "bt" equals the "btn" extra. For example,
                        // btn 2 with [{bt:1,fc:"A"},{bt:2,fc:"B"}] gives "B"; with no match, mFc
                        // stays empty and is still sent.
                        for (int i = 0; i < mJsonArray.length(); i++) {
                            JSONObject mObj = mJsonArray.getJSONObject(i);
                            if (mObj.getInt("bt") == mBtn) {
                                mFc = mObj.getString("fc");
                                break;
                            }
                        }
                        regiserFault(mFc, mPhone);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    MyToast.show(BroadBandSubmitActivity.this, "请输入正确的11位手机号！");
                }
            }
        });
    }

    private void regiserFault(String fc, final String phoneNumber) {
        // Shown before the request and dismissed on every path of both callbacks; onResponse does
        // this in its finally block, so a parse failure still closes it.
        LoadingDialog.showDialog(BroadBandSubmitActivity.this);
        RequestFaultBean mRequestFaultBean = new RequestFaultBean();
        mRequestFaultBean.phoneNumber = phoneNumber;
        mRequestFaultBean.fautCode = fc;
        mRequestFaultBean.account = getIntent().getStringExtra("account");
        mRequestFaultBean.address = getIntent().getStringExtra("address");
        // The same "btn" extra that chose the fault code, defaulting to 0 when absent.
        mRequestFaultBean.brandType = getIntent().getIntExtra("btn", 0);
        mRequestFaultBean.userName = getIntent().getStringExtra("userName");
        HttpTools.addRequest(BroadBandSubmitActivity.this,
                mRequestFaultBean, new HttpTools.ResponseListener() {

                    @Override
                    public void onResponse(String response, int currentNetType) {
                        try {
                            JSONObject mJson = new JSONObject(response);
                            System.out.println(mJson);
                            // Only a reply whose "success" is true closes the screen, handing the
                            // raw response and the submitted number back under result code 1001. A
                            // false flag shows the server's "msg" and leaves the form open for
                            // another try.
                            if (mJson.getBoolean("success")) {
                                Intent mIntent = new Intent();
                                mIntent.putExtra("result", response);
                                mIntent.putExtra("phoneNumber", phoneNumber);
                                setResult(1001, mIntent);
                                finish();
                            } else {
                                MyToast.show(BroadBandSubmitActivity.this,
                                        mJson.getString("msg"));
                            }
                        } catch (Exception e) {
                            MLog.e(TAG, "", e);
                        } finally {
                            LoadingDialog.dismissDialog(BroadBandSubmitActivity.this);
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError erro, int currentNetType) {

                        // A network failure keeps the screen open so the user can resubmit.
                        MyToast.show(BroadBandSubmitActivity.this, "连接服务器失败！");
                        LoadingDialog.dismissDialog(BroadBandSubmitActivity.this);

                    }
                }, 1, true, 30000);


    }
}
