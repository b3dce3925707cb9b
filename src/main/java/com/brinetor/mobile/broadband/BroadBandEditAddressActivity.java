/*
 * Lets the user edit an installation address and hand it back to the caller. onCreate binds the
 * annotated views through ViewFactory.InitActivity before initData and addListener, because both
 * use the injected fields. initData pre-fills the box from the "address" extra. The confirm image
 * returns the text under result code 1003 in an "address" extra, matching what
 * BroadBandFaultActivity.onActivityResult checks; empty text shows a toast instead, and the close
 * image finishes without a result.
 */
package com.brinetor.mobile.broadband;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.annotation.ViewFactory;

@ContentViewById(R.layout.activity_broad_band_edit_address)
public class BroadBandEditAddressActivity extends Activity {
    public static final String TAG = "BroadBandEditAddressActivity";
    @ViewById(R.id.edit_address)
    EditText mEditMessage;
    @ViewById(R.id.img_edit_address_close)
    ImageView mImageFail;
    @ViewById(R.id.img_edit_address_success)
    ImageView mImageSuccess;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run first: until it does, mEditMessage and both images are null and the next two
        // calls would throw.
        ViewFactory.InitActivity(this);
        initData();
        addListener();
    }

    public void initData() {
        // A missing "address" extra gives null, which leaves the box empty.
        mEditMessage.setText(getIntent().getStringExtra("address"));
        overridePendingTransition(com.umeng.share.R.anim.push_up_in,com.umeng.share.R.anim.push_down_out);
    }

    public void addListener() {
        mImageFail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mImageSuccess.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String mAddress=mEditMessage.getText().toString();
                if(TextUtils.isEmpty(mAddress)) {
                    MyToast.show(BroadBandEditAddressActivity.this, "安装地址不能为空!");
                } else {
                    Intent mIntent=new Intent();
                    mIntent.putExtra("address",mAddress);
                    // 1003 is both the request code and the result code the fault screen expects,
                    // so the two values must change together.
                    setResult(1003,mIntent);
                    finish();
                }
            }
        });
    }

    @Override
    protected void onResume() {
        // Umeng session tracking; the onPause call below ends what this one starts.
        UmengUtils.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        UmengUtils.onPause(this);
        super.onPause();
    }
}
