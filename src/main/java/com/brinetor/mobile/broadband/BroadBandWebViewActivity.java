/*
 * Web page screen that adds a share button to the inherited action bar. Tapping it logs an
 * analytics event and opens a ShareEditDialog. Once the user picks a platform, the dialog callback
 * builds share content for it, records a click log and a second event, and hands the content to
 * ShareManager.
 */
package com.brinetor.mobile.broadband;

import android.view.View;

import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.utils.ShareContentUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WebViewActivity;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.umeng.share.ShareEditDialog;
import com.umeng.share.ShareManager;
import com.umeng.share.bean.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

public class BroadBandWebViewActivity extends WebViewActivity {


    @Override
    public void initComponents() {
        super.initComponents();
        // Called after super.initComponents(), so the action is added to the inherited
        // mUIActionBar once base setup has finished.
        setBarRightAction();
    }


    private void setBarRightAction() {
        mUIActionBar.addRightAction(new UIActionBar.Action() {

            @Override
            public void performAction(View view) {
                // A tap reports this event, then showShareDialog reports another before the dialog
                // opens.
                UmengUtils.reportEvent(BroadBandWebViewActivity.this,
                        "mall_02_29"
                );
                showShareDialog();
            }

            @Override
            public int getDrawable() {
                return R.drawable.p_share_img;
            }
        });

    }

    private void showShareDialog() {
        UmengUtils.reportEvent(this, "broadbandservice_05_21");
        ShareEditDialog shareDialog = new ShareEditDialog(this, new ShareEditDialog.WayCallBackListener() {
            @Override
            public void wayCallBack(SHARE_MEDIA way) {
                // Content is built for the platform the user chose, with the fixed argument 6.
                ShareContent sc = new ShareContentUtils(BroadBandWebViewActivity.this)
                        .getShareContent(6, way);
                DBUtil.saveClickLog("31");
                UmengUtils.reportEvent(BroadBandWebViewActivity.this, "broadbandservice_05_39");

                // The completion callback is empty, so nothing on this screen reacts to the share
                // result.
                ShareManager.share(BroadBandWebViewActivity.this, sc, new ShareManager.ShareCallBackListener() {

                    @Override
                    public void onComplete(ShareContent shareContent) {
                    }
                });
            }
        });
        shareDialog.show();
    }
}
