/*
 * Collects a free-text supplementary message and posts it together with the phone numbers the
 * caller passed in. initData copies the "ph" and "subPh" extras into one shared request bean.
 * Tapping the confirm image runs addMessage, which puts the typed text in the bean, rejects empty
 * text and sends the bean through HttpTools while a loading dialog shows. When the server reports
 * success, it returns result code 1002 with the response's "ct" value and the message text; the
 * close image finishes with no result set.
 */
package com.brinetor.mobile.broadband;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.broadband.bean.RequestMessageBean;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.view.LoadingDialog;

import org.json.JSONObject;

@ContentViewById(R.layout.activity_broad_band_add_msg)
public class BroadBandAddMessageActivity extends BaseActivity {
    public static final String TAG = "BroadBandAddMessageActivity";
    @ViewById(R.id.edit_add_msg)
    EditText mEditMessage;
    @ViewById(R.id.img_add_msg_close)
    ImageView mImageFail;
    @ViewById(R.id.img_add_msg_success)
    ImageView mImageSuccess;

    /**
     * A single bean serves every submit: initData fills the phone fields once, and each addMessage
     * call overwrites only message, so a retry resends the same numbers.
     */
    RequestMessageBean mRequestMessageBean= new RequestMessageBean();

    @Override
    public void overridePendingTransition(int enterAnim, int exitAnim) {
        // The requested animations are ignored, so every transition routed through this method
        // fades in and out.
        super.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);
    }

    public void initData() {
        super.initData();
        // getStringExtra returns null when an extra is absent, and the bean then carries null
        // numbers.
        mRequestMessageBean.phoneNumber = getIntent().getStringExtra("ph");
        mRequestMessageBean.subNumber = getIntent().getStringExtra("subPh");
    }

    public void addListener() {
        super.addListener();
        mImageFail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImageSuccess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                addMessage();
            }
        });
    }

    private void addMessage() {
        mRequestMessageBean.message=mEditMessage.getText().toString();
        // TextUtils.isEmpty catches only null or "", so whitespace-only text such as " " passes
        // and is sent.
        if(TextUtils.isEmpty(mRequestMessageBean.message)) {
            MyToast.show(BroadBandAddMessageActivity.this, "补充信息不能为空!");
        } else {
            LoadingDialog.showDialog(BroadBandAddMessageActivity.this);
            HttpTools.addRequest(BroadBandAddMessageActivity.this,mRequestMessageBean, new HttpTools.ResponseListener() {
                @Override
                public void onResponse(String response, int code) {
                    try {
                        JSONObject mJson=new JSONObject(response);
                        System.out.println(mJson);
                        // getBoolean throws JSONException when "success" is missing or not a
                        // boolean; the catch below logs it and no toast is shown.
                        if(mJson.getBoolean("success")) {
                            Intent mIntent=new Intent();
                            mIntent.putExtra("time",mJson.getString("ct"));
                            mIntent.putExtra("msg",mRequestMessageBean.message);
                            // Callers must check result code 1002 and read the "time" and "msg"
                            // extras.
                            setResult(1002,mIntent);
                            finish();
                        } else {
                            MyToast.show(BroadBandAddMessageActivity.this,mJson.getString("msg"));
                        }
                    }catch (Exception e){
                        MLog.e(TAG,"",e);
                    }finally {
                        // Runs whether parsing succeeds or throws, so the dialog never stays open
                        // after a response.
                        LoadingDialog.dismissDialog(BroadBandAddMessageActivity.this);
                    }
                }

                @Override
                public void onErrorResponse(VolleyError erro, int code) {
                    // The activity stays open on a network error, so the user can tap confirm
                    // again.
                    MyToast.show(BroadBandAddMessageActivity.this,"连接服务器失败！");
                    LoadingDialog.dismissDialog(BroadBandAddMessageActivity.this);
                }
            });

        }
    }


}
