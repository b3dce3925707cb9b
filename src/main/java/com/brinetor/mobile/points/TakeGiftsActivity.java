/*
 * Shows the details of one redeemed gift, which arrives as a serializable extra under the key
 * "data". The gift's text and images fill the injected views, and the action bar gets two kinds of
 * action: a share action is always added, and a delete action is added only when the gift's state
 * is not 2. Confirming a delete sends a request keyed by the stored phone number and the gift
 * serial. On success the activity returns RESULT_OK and finishes. Listeners on the sliding drawer
 * hide the notice and points labels while it is open.
 */
package com.brinetor.mobile.points;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.utils.DialogUtils;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.ShareContentUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.points.comm.DeleteGiftReqBean;
import com.brinetor.mobile.wom.points.comm.GiftInfoResBean;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.squareup.picasso.Picasso;
import com.umeng.share.ShareEditDialog;
import com.umeng.share.ShareManager;
import com.umeng.share.bean.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

@ContentViewById(R.layout.activity_take_gifts)
public class TakeGiftsActivity extends BaseActivity {
    protected final static String TAG = TakeGiftsActivity.class
            .getSimpleName();
    /**
     * Set in initData and read later by setBarRightAction, buildShareContent and deleteMyGift, so
     * those methods depend on initData having run first.
     */
    private GiftInfoResBean data;
    @ViewById(R.id.ui_actionbar_home)
    UIActionBar mUIActionBar;
    @ViewById(R.id.time_tv)
    TextView timeTv;

    @ViewById(R.id.points_tv)
    TextView pointsTv;

    @ViewById(R.id.rq_code_imgview)
    ImageView reCodeImageView;

    @ViewById(R.id.serial_number_tv)
    TextView serialNumberTv;

    @ViewById(R.id.the_ways_tv)
    TextView theWaysTv;

    @ViewById(R.id.gift_description_tv)
    TextView giftDescrTv;

    @ViewById(R.id.gift_name_tv)
    TextView giftNameTv;

    @ViewById(R.id.gift_imgview)
    ImageView giftImgview;

    @ViewById(R.id.drawer_notice_tv)
    TextView drawerNoticeTv;

    @ViewById(R.id.slidingDrawer)
    SlidingDrawer slidingDrawer;

    @ViewById(R.id.recieve_time_tv)
    TextView recieveTimeTv;

    /**
     * Created only when the gift's state is not 2, so it stays null for state 2 gifts, which also
     * get no delete action.
     */
    private Dialog deleteDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void initComponents() {
        mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
        mUIActionBar.setOnLeftBtnToBack(this, true);
        mUIActionBar.setTitle(getResources().getString(
                R.string.gifts_detail_info));
    }

    @Override
    public void initData() {
        super.initData();
        // If the extra is missing, data is null and the next line throws before any view is
        // filled.
        data = (GiftInfoResBean) getIntent().getSerializableExtra("data");
        giftNameTv.setText(data.name);
        // The points are concatenated with a fixed suffix, so 50 points displays as "50 点券".
        pointsTv.setText(data.exchangePoints + " 点券");
        // When exchangeTime is null or empty, timeTv keeps whatever text the layout gave it.
        if (!TextUtils.isEmpty(data.exchangeTime)) {
            timeTv.setText(data.exchangeTime);
        }

        theWaysTv.setText(data.delivery);
        Picasso.with(this).load(data.rqCodeImgUrl)
                .placeholder(R.drawable.img_defaults)
                .into(reCodeImageView);
        serialNumberTv.setText("流水号：" + data.fn);
        giftDescrTv.setText(data.giftDescr);

        // Any state other than 2 shows the use time and makes the label visible. State 2 leaves
        // the label as the layout defines it.
        if (data.state != 2) {
            recieveTimeTv.setText("已于" + data.useTime + "使用");
            recieveTimeTv.setVisibility(View.VISIBLE);
        }

        // Runs after data is assigned because the action list it builds depends on data.state.
        setBarRightAction();
        setImagePager(data.imgList);
    }

    private void setImagePager(List<String> imgList) {
        // Only the first URL is loaded, and an empty list leaves the image view untouched.
        if (imgList.size() > 0) {
            Picasso.with(this).load(imgList.get(0))
                    .placeholder(R.drawable.img_defaults)
                    .into(giftImgview);
        }
    }

    private void setBarRightAction() {
        UIActionBar.ActionList actionList = new UIActionBar.ActionList();
        actionList.add(new UIActionBar.Action() {

            @Override
            public void performAction(View view) {
                UmengUtils.reportEvent(TakeGiftsActivity.this, "mall_02_29");
                showShareDialog();
            }

            @Override
            public int getDrawable() {
                return R.drawable.p_share_img;
            }
        });
        // Uses the same state test as the use-time label, so only gifts showing a use time can be
        // deleted.
        if (data.state != 2) {

            View view = LayoutInflater.from(TakeGiftsActivity.this).inflate(
                    R.layout.dialog_prompts_comfirm, null);
            ImageButton closeBtn = (ImageButton) view
                    .findViewById(R.id.close_wlan_dialog);
            TextView msgText = (TextView) view.findViewById(R.id.msg_text);
            msgText.setText("您确定要删除该礼品？");
            Button comfirmBtn = (Button) view.findViewById(R.id.comfirm_btn);
            // The current deleteDialog (null on first call) is passed in together with the
            // inflated confirm view, and the result is kept for the delete action and both
            // buttons.
            deleteDialog = DialogUtils.getDialog(this, view,
                    deleteDialog);

            actionList.add(new UIActionBar.Action() {

                @Override
                public void performAction(View view) {
                    deleteDialog.show();
                    UmengUtils.reportEvent(TakeGiftsActivity.this, "sidebar_00_65");
                }

                @Override
                public int getDrawable() {
                    return R.drawable.p_delete_img;
                }
            });

            // deleteMyGift only queues an asynchronous request and shows a loading dialog, so the
            // confirm dialog is dismissed at once rather than after the response.
            comfirmBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteMyGift();
                    deleteDialog.dismiss();
                }
            });
            closeBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    deleteDialog.dismiss();
                }
            });
        }
        mUIActionBar.addRightAction(actionList);
    }

    private void showShareDialog() {
        UmengUtils.reportEvent(this, "sidebar_00_63");
        ShareEditDialog shareDialog = new ShareEditDialog(
                TakeGiftsActivity.this, new ShareEditDialog.WayCallBackListener() {

            @Override
            public void wayCallBack(SHARE_MEDIA way) {
                // Takes template 2 for the chosen platform; buildShareContent then puts the gift
                // name into it before it is shared.
                ShareContent sc = new ShareContentUtils(TakeGiftsActivity.this).getShareContent(2, way);
                buildShareContent(sc);
                DBUtil.saveClickLog("31");
                UmengUtils.reportEvent(TakeGiftsActivity.this, "sidebar_00_64");
                ShareManager.share(TakeGiftsActivity.this, sc,
                        new ShareManager.ShareCallBackListener() {

                            // Nothing happens after a share completes.
                            @Override
                            public void onComplete(ShareContent shareContent) {

                            }
                        });

            }

        });
        shareDialog.show();
    }

    private void buildShareContent(ShareContent shareContent) {
        String content = shareContent.getContent();
        content = content.replace("@gift", data.name);

        shareContent.setContent(content);
    }

    private void deleteMyGift() {
        LoadingDialog.showDialog(this);
        DeleteGiftReqBean bean = new DeleteGiftReqBean();
        // The server identifies the gift to delete by the user's phone number together with the
        // gift serial fn.
        bean.num = new UserInfoSharedPreferences(this).getPhoneNumber();
        bean.fn = data.fn;
        HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String responseInfo, int code) {
                LoadingDialog.dismissDialog(TakeGiftsActivity.this);
                BaseResponseBean responseBean = new BaseResponseBean(responseInfo);
                // The server message is shown on both success and failure, but only success closes
                // the screen.
                MyToast.show(TakeGiftsActivity.this, responseBean.getMessage());
                if (responseBean.isSuccess()) {
                    // An empty result intent tells the calling activity that the gift was deleted.
                    Intent intent = new Intent();
                    TakeGiftsActivity.this.setResult(RESULT_OK, intent);
                    TakeGiftsActivity.this.finish();
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                // On a network error the user only sees a toast, and the activity stays open so
                // deletion can be retried.
                MyToast.show(TakeGiftsActivity.this, "网络链接失败");
                LoadingDialog.dismissDialog(TakeGiftsActivity.this);
            }
        });

    }

    @Override
    public void addListener() {
        slidingDrawer
                .setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {
                    public void onDrawerOpened() {
                        // INVISIBLE keeps the space of both labels in the layout, so nothing
                        // shifts while the drawer is open.
                        drawerNoticeTv.setVisibility(View.INVISIBLE);
                        pointsTv.setVisibility(View.INVISIBLE);
                    }
                });
        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {
            public void onDrawerClosed() {
                // Closing the drawer restores exactly the two labels hidden when it opened.
                drawerNoticeTv.setVisibility(View.VISIBLE);
                pointsTv.setVisibility(View.VISIBLE);
            }
        });
    }
}
