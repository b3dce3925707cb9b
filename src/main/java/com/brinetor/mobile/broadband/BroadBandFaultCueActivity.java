/*
 * Shows a dismissible prompt whose text comes from the "pro" extra when one is given. onCreate
 * binds the annotated views before initData and addListener use them. The close image and the
 * confirm button share one click handler, and either one finishes the activity.
 */
package com.brinetor.mobile.broadband;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.annotation.ViewFactory;

@ContentViewById(R.layout.activity_broad_band_fault_cue)
public class BroadBandFaultCueActivity extends Activity implements View.OnClickListener {
    public static final String TAG = "BroadBandFaultCueActivity";
    @ViewById(R.id.img_close)
    ImageView mImageFail;
    @ViewById(R.id.btn_cue_sure)
    Button mSureBtn;
    @ViewById(R.id.fault_cue_text)
    TextView mFaultCueText;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must precede initData, which writes to the injected text view.
        ViewFactory.InitActivity(this);
        initData();
        addListener();
    }

    public void initData() {
        String pro = getIntent().getStringExtra("pro");
        // A null extra keeps the layout's own text rather than clearing it.
        if (pro != null)
            mFaultCueText.setText(pro);

        overridePendingTransition(com.umeng.share.R.anim.push_up_in,com.umeng.share.R.anim.push_down_out);
    }

    public void addListener() {
        mImageFail.setOnClickListener(this);
        mSureBtn.setOnClickListener(this);

    }

    @Override
    protected void onResume() {
        UmengUtils.onResume(this);
        super.onResume();
    }

    @Override
    protected void onPause() {
        UmengUtils.onPause(this);
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        // The clicked view is not checked, so any view registered with this listener closes the
        // screen.
        finish();
    }
}
