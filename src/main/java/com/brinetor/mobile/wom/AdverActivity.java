/*
 * Shows a splash ad at launch and closes itself when the ad ends. The ad record from DataMapUtils
 * picks the path. Source 1 hands the container to the GDT SplashAD SDK, whose callbacks drive
 * next(). Any other source shows the app's own image, with an AdCountTimer that finishes the
 * activity when it runs out. The canJump flag is shared by the lifecycle methods and next(), so a
 * dismissed ad closes the activity only while it is in front. Show and click events go to Umeng,
 * using ids from the same record.
 */
package com.brinetor.mobile.wom;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.db.DataMapUtils;
import com.brinetor.mobile.wom.module.gdt.AdOpenResBean;
import com.brinetor.mobile.wom.module.pedometer.CountDownTimer;
import com.qq.e.ads.splash.SplashAD;
import com.qq.e.ads.splash.SplashADListener;
import com.squareup.picasso.Picasso;
import com.umeng.message.PushAgent;

public class AdverActivity extends Activity implements SplashADListener {
    private static final String TAG = AdverActivity.class.getSimpleName();
    private ViewGroup container;
    ImageView logoimg;
    ImageView adimg;
    AdOpenResBean resBean;
    TextView countdown;
    TextView pass;
    RelativeLayout layout;
    private SplashAD splashAD;
    public boolean canJump = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_launch);
        MLog.d(TAG,"onCreate");
        initComponents();
        initAdView();
        PushAgent.getInstance(this).onAppStart();
    }
    private void initComponents() {
        container = (ViewGroup) this.findViewById(R.id.splash_container);
        logoimg= (ImageView) findViewById(R.id.app_logo);
        adimg=(ImageView) findViewById(R.id.ad_own_img);
        countdown= (TextView) findViewById(R.id.ad_own_conuntdown);
        pass= (TextView) findViewById(R.id.ad_own_pass);
        layout= (RelativeLayout) findViewById(R.id.ad_own_layout);
        pass.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancelling the countdown stops its onFinish from firing after the user has
                // already skipped.
                finish();
                if (adCountTimer!=null){
                    adCountTimer.cancel();
                }
            }
        });
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returns true for Back and Home, so those keys are consumed and cannot close the splash.
        // Other keys get the default handling.
        return (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_HOME) || super
                .onKeyDown(keyCode, event);
    }


    @Override
    public void onADDismissed() {
        Log.i("yr", "SplashADDismissed");
        next();
    }

    @Override
    public void onNoAD(int errorCode) {
        Log.i("yr", "LoadSplashADFail, eCode=" + errorCode);
        // With no ad to show, the splash closes at once.
        finish();
    }

    @Override
    public void onADPresent() {
        Log.i("yr", "SplashADPresent");
        // resBean is assigned in initAdView before the SplashAD is created, so it is set when
        // these callbacks run.
        UmengUtils.reportEvent(this,resBean.show);
    }

    @Override
    public void onADClicked() {
        Log.i("yr","SplashADClicked");
        UmengUtils.reportEvent(this,resBean.click);
    }

    /**
     * Finishes only if the activity is resumed; otherwise it arms canJump so the next onResume
     * finishes instead. Example: the user taps the ad and leaves. onPause clears canJump, the
     * dismiss callback sets it, and on return onResume sees true and calls next(), which finishes.
     */
    public void next(){
        if (canJump){
            finish();
        }else {
            canJump=true;
        }
    }


    //广告数据初始化
    private void initAdView(){
        resBean=DataMapUtils.getAdOpenData(this);
        // Source 1 lets the SDK render into container, and the own-ad layout is hidden so the two
        // never show together.
        if (resBean.source==1){
            container.setVisibility(View.VISIBLE);
            layout.setVisibility(View.GONE);
            splashAD = new SplashAD(this, container, "YOUR_GDT_APP_ID", resBean.adId, this);
        }else {

            layout.setVisibility(View.VISIBLE);
            container.setVisibility(View.GONE);
            // ti is a duration in milliseconds. With ti 3000 the timer ticks once a second and the
            // label starts at 3秒.
            adCountTimer=new AdCountTimer(resBean.ti,1000);
            adCountTimer.start();
            if (!TextUtils.isEmpty(resBean.bimg)){
                Picasso.with(this).load(resBean.bimg).into(adimg);
            }
            // The flags are compared as strings, so only "1" turns on the countdown label or the
            // skip button.
            if (resBean.cnt_down.equals("1")){
                int temp = resBean.ti/1000;
                countdown.setText(temp+"秒");
                countdown.setVisibility(View.VISIBLE);
            }else {
                countdown.setVisibility(View.GONE);
            }
            if (resBean.turn_over.equals("1")){
                pass.setVisibility(View.VISIBLE);
            }else {
                pass.setVisibility(View.GONE);
            }
            adimg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UmengUtils.reportEvent(AdverActivity.this,resBean.click);
                    if (!TextUtils.isEmpty(resBean.turn_url)){
                        // Opens turn_url with a generic view intent, letting the system choose the
                        // handler. The click is reported first, even when there is no URL.
                        Intent intent = new Intent("android.intent.action.VIEW");
                        intent.setData(Uri.parse(resBean.turn_url));
                        startActivity(intent);
                    }
                }
            });
        }
        // The logo is loaded on both paths and shows the bundled launch logo until the image
        // arrives.
        if (!TextUtils.isEmpty(resBean.img)){
            Picasso.with(this).load(resBean.img).placeholder(R.drawable.launch_flash_logo).into(logoimg);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        UmengUtils.onPause(this);
        // Cleared on pause, so a dismiss that arrives while hidden only arms next() and does not
        // finish.
        canJump=false;
    }

    @Override
    protected void onResume() {
        super.onResume();
        UmengUtils.onResume(this);
        // The first resume only arms canJump. A later resume, after the ad was dismissed in the
        // background, finishes here.
        if (canJump){
            next();
        }
        canJump=true;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the timer from calling finish after destruction. The timer is null on the SDK
        // path.
        if (adCountTimer!=null){
            adCountTimer.cancel();
        }
    }

    AdCountTimer adCountTimer;
    class AdCountTimer extends CountDownTimer {

        public AdCountTimer(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onTick(long millisUntilFinished) {
            // Integer division drops the remainder, so 2999 ms left shows as 2秒.
            countdown.setText(millisUntilFinished/1000+"秒");
        }

        @Override
        public void onFinish() {
            AdverActivity.this.finish();
            adCountTimer.cancel();
        }
    }
}
