/*
 * Shows the invite-friends page from a server response. startInviteFriendsPage requests the data
 * behind a loading dialog and, on success, starts this activity with the parsed response bean as
 * the "data" extra. initData reads that bean back, fills the placeholder tokens in the tip and
 * record texts, and colours the numbers it inserts. hasps decides whether the records views or the
 * no-records view is shown. The invite button opens a share dialog, and the platform chosen there
 * decides how surl is attached. The action bar's left button posts an UpDateWoBeiNumEvent on the
 * default EventBus before it finishes the activity.
 */
package com.brinetor.mobile.wom.module.infriends;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.ShareContentUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.bean.event.UpDateWoBeiNumEvent;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.module.infriends.bean.InviteFriendsReqBean;
import com.brinetor.mobile.wom.module.infriends.bean.InviteFriendsResBean;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.umeng.share.ShareEditDialog;
import com.umeng.share.ShareManager;
import com.umeng.share.bean.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import de.greenrobot.event.EventBus;

@ContentViewById(R.layout.activity_invite_friends)
public class InviteFriendsActivity extends BaseActivity {

    @ViewById(R.id.infriends_actionbar)
    UIActionBar actionbar;
    @ViewById(R.id.infriends_img)
    TextView wbNum;
    @ViewById(R.id.infriends_invite_btn)
    Button invitef;
    @ViewById(R.id.infriends_inrecords)
    TextView inRecords;
    @ViewById(R.id.infriends_norecords)
    TextView noRecords;
    @ViewById(R.id.infriends_tip)
    TextView tip;

    /**
     * Set in initData from the "data" extra, and read again later in the share callback for surl.
     */
    InviteFriendsResBean intentBean;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initComponents() {
        super.initComponents();
        actionbar.setTitle("邀请好友");
        actionbar.setOnLeftBtnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                // The event is posted before finish, so subscribers hear of the exit while the
                // activity is closing. Leaving by the system back key does not post it.
                UpDateWoBeiNumEvent event = new UpDateWoBeiNumEvent();
                EventBus.getDefault().post(event);
                finish();
            }
        });
    }

    @Override
    public void initData() {
        super.initData();
        // Needs the "data" extra that startInviteFriendsPage puts in. The cast assumes the extra
        // is an InviteFriendsResBean.
        intentBean = (InviteFriendsResBean) getIntent().getSerializableExtra("data");

        String tempStr = intentBean.tip;
        // psIndex is taken before any replacement, and wbIndex after @PERSON is replaced, so both
        // point into the final text. For example, with tip "A@PERSONB@WOBEI", ps 3 and wb 50,
        // psStr is "A3B@WOBEI" and newStr is "A3B50". That gives psIndex 1 and wbIndex 3.
        int psIndex = tempStr.indexOf("@PERSON");
        String psStr = tempStr.replaceAll("@PERSON", intentBean.ps + "");
        int wbIndex = psStr.indexOf("@WOBEI");
        String newStr = psStr.replaceAll("@WOBEI", intentBean.wb + "");
        //1,为阅读方便使用SpannableString对所需特定文本进行特别设置
        SpannableString msp = new SpannableString(newStr);
        //2,设置特定文本的字体大小
        msp.setSpan(new AbsoluteSizeSpan(24, true), psIndex, psIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The span widths assume ps fills one character and wb fills two. In the example above
        // they cover "3" at [1,2) and "50" at [3,5). Only the first occurrence of each token is
        // styled. The size is 24 in dip units.
        msp.setSpan(new AbsoluteSizeSpan(24, true), wbIndex, wbIndex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //3,设置特定文本的字体颜色
        int getcolor = getResources().getColor(R.color.infriends_red_text);
        msp.setSpan(new ForegroundColorSpan(getcolor), psIndex, psIndex + 1,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        msp.setSpan(new ForegroundColorSpan(getcolor), wbIndex, wbIndex + 2,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        tip.setText(msp);

        // A positive hasps shows the records text and the count in wbNum. Zero or a negative count
        // hides both and shows sucm as plain text in noRecords.
        if (intentBean.hasps > 0) {
            inRecords.setVisibility(View.VISIBLE);
            wbNum.setVisibility(View.VISIBLE);
            noRecords.setVisibility(View.GONE);
            String tempStr2 = intentBean.sucm;
            int hwbIndex = tempStr2.indexOf("@HASPERSON");
            String psStr2 = tempStr2.replaceAll("@HASPERSON", intentBean.hasps + "");
            SpannableString msp2 = new SpannableString(psStr2);
            // The highlight width follows the digits of hasps: 7 colours one character and 12
            // colours two.
            if (intentBean.hasps < 10) {
                msp2.setSpan(new AbsoluteSizeSpan(20, true), hwbIndex, hwbIndex + 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp2.setSpan(new ForegroundColorSpan(getcolor), hwbIndex, hwbIndex + 1,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            } else {
                msp2.setSpan(new AbsoluteSizeSpan(20, true), hwbIndex, hwbIndex + 2, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                msp2.setSpan(new ForegroundColorSpan(getcolor), hwbIndex, hwbIndex + 2,
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            inRecords.setText(msp2);
            wbNum.setText(intentBean.haswb);
        } else {
            inRecords.setVisibility(View.GONE);
            wbNum.setVisibility(View.GONE);
            noRecords.setVisibility(View.VISIBLE);
            noRecords.setText(intentBean.sucm);
        }

        invitef.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                showShareDialog();
            }
        });
    }


    /**
     * A new dialog is built on each click. The platform picked is passed to wayCallBack, which
     * builds content of type 6 for it and logs click "31" before sharing.
     */
    private void showShareDialog() {
        ShareEditDialog shareDialog = new ShareEditDialog(this, new ShareEditDialog.WayCallBackListener() {

            @Override
            public void wayCallBack(SHARE_MEDIA way) {
                ShareContent sc = new ShareContentUtils(InviteFriendsActivity.this).getShareContent(6, way);
                DBUtil.saveClickLog("31");
                switch (way) {
                    // For these two platforms the link goes into the text itself, after a space;
                    // for every other platform it is set as the jump URL.
                    case SINA:
                    case TENCENT:
                        sc.setContent(sc.getContent() + " " + intentBean.surl);
                        break;
                    default:
                        sc.setJumpUrl(intentBean.surl);
                        break;
                }

                ShareManager.share(InviteFriendsActivity.this, sc, new ShareManager.ShareCallBackListener() {

                    @Override
                    public void onComplete(ShareContent shareContent) {
                    }
                });
            }
        });
        shareDialog.show();
    }

    /**
     * 推荐好友页面
     */
    public static void startInviteFriendsPage(final Context context, String num) {
        // context must be an Activity, because it is cast for the loading dialog; the dialog is
        // dismissed in both callbacks.
        LoadingDialog.showDialog((Activity) context);
        InviteFriendsReqBean reqBean = new InviteFriendsReqBean();
        reqBean.num = num;
        HttpTools.addRequest(context, reqBean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int code) {
                LoadingDialog.dismissDialog((Activity) context);
                // When the server reports success, the whole bean travels to the new activity as a
                // Serializable extra. Otherwise the server's message is shown and no page opens.
                InviteFriendsResBean resBean = new InviteFriendsResBean(response);
                if (resBean.isSuccess()) {
                    Intent intent = new Intent(context, InviteFriendsActivity.class);
                    intent.putExtra("data", resBean);
                    context.startActivity(intent);
                } else {
                    MyToast.show(context, resBean.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                // A network failure shows a fixed toast, and no page opens.
                LoadingDialog.dismissDialog((Activity) context);
                MyToast.show(context, "网络连接失败！");
            }
        });
    }
}
