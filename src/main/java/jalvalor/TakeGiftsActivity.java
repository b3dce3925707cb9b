/*
 * Shows the details of a gift the user already holds and lets the user share it or, when its state
 * is not 2, delete it. The gift is the GiftInfoResBean passed as the "data" intent extra. initData
 * fills the views and then builds the action-bar buttons, which read that bean, so it must be
 * loaded first. Sharing asks ShareContentUtils for a type-2 template and puts the gift name in
 * place of "@gift". Deleting goes through a confirm dialog, then sends a request keyed by phone
 * number and serial number, and on success returns RESULT_OK and closes the screen.
 */
package jalvalor;

import jalvalor.bean.DeleteGiftReqBean;
import jalvalor.bean.GiftInfoResBean;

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
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.squareup.picasso.Picasso;
import com.umeng.share.ShareEditDialog;
import com.umeng.share.ShareManager;
import com.umeng.share.bean.ShareContent;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.List;

/**
 * 领取礼品信息
 */
@ContentViewById(R.layout.activity_take_gifts)
public class TakeGiftsActivity extends BaseActivity {
    protected static final String TAG = TakeGiftsActivity.class.getSimpleName();

    @ViewById(R.id.ui_actionbar_home)
    UIActionBar mUIActionBar;
    @ViewById(R.id.drawer_notice_tv)
    TextView drawerNoticeTv;

    @ViewById(R.id.slidingDrawer)
    SlidingDrawer slidingDrawer;
    @ViewById(R.id.points_tv)
    TextView pointsTv;

    @ViewById(R.id.gift_name_tv)
    TextView giftNameTv;
    @ViewById(R.id.time_tv)
    TextView timeTv;
    @ViewById(R.id.the_ways_tv)
    TextView theWaysTv;
    @ViewById(R.id.rq_code_imgview)
    ImageView reCodeImageView;
    @ViewById(R.id.serial_number_tv)
    TextView serialNumberTv;

    @ViewById(R.id.gift_description_tv)
    TextView giftDescrTv;
    @ViewById(R.id.recieve_time_tv)
    TextView recieveTimeTv;
    @ViewById(R.id.gift_imgview)
    ImageView giftImgview;

    /**
     * The gift shown on this screen, set once in initData from the intent extra; the share text,
     * the delete request and the choice of action buttons all read it.
     */
    private GiftInfoResBean data;
    /**
     * Confirm dialog for deletion, built only when the delete action is added (state not 2);
     * otherwise it stays null.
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
        mUIActionBar.setTitle(getResources().getString(R.string.gifts_detail_info));

    }

    @Override
    public void initData() {
        super.initData();
        // Assumes the launching intent carries a GiftInfoResBean under "data"; every later line
        // dereferences it.
        data = (GiftInfoResBean) this.getIntent().getSerializableExtra("data");
        giftNameTv.setText(data.name);
        pointsTv.setText(data.exchangePoints + " 点券");
        // An empty or null exchange time leaves the time view with its layout text instead of
        // blanking it.
        if (!TextUtils.isEmpty(data.exchangeTime))
            timeTv.setText(data.exchangeTime);
        theWaysTv.setText(data.delivery);
        Picasso.with(this).load(data.rqCodeImgUrl).placeholder(R.drawable.img_defaults).into(reCodeImageView);
        serialNumberTv.setText("流水号：" + data.fn);

        giftDescrTv.setText(data.giftDescr);

        // Any state other than 2 shows the use time and makes the view visible; with state 2 the
        // view keeps its layout visibility.
        if (data.state != 2) {
            recieveTimeTv.setText("已于" + data.useTime + "使用");
            recieveTimeTv.setVisibility(View.VISIBLE);
        }
        // Must run after data is assigned, because the delete action is added only when data.state
        // is not 2.
        setBarRightAction();
        setImagePager(data.imgList);
    }

    private void setImagePager(List<String> imgList) {
        // Expects a non-null list; an empty list leaves the gift image as laid out, and only the
        // first URL is ever loaded.
        if (imgList.size() > 0) {
            Picasso.with(this).load(imgList.get(0)).placeholder(R.drawable.img_defaults).into(giftImgview);
        }
    }

    private void setBarRightAction() {
        // The share action is always added; the delete action follows it only for gifts whose
        // state is not 2.
        UIActionBar.ActionList actionList = new UIActionBar.ActionList();
        UIActionBar.Action action1 = new UIActionBar.Action() {

            @Override
            public void performAction(View view) {
                UmengUtils.reportEvent(TakeGiftsActivity.this, "mall_02_29");
                showShareDialog();
            }

            @Override
            public int getDrawable() {
                return R.drawable.p_share_img;
            }
        };
        actionList.add(action1);
        if (data.state != 2) {
            // The confirm dialog's view is inflated and wired here, once per call, so that tapping
            // the delete button only has to show it.
            View view = LayoutInflater.from(this).inflate(R.layout.dialog_prompts_comfirm, null);
            ImageButton closeBtn = (ImageButton) view.findViewById(R.id.close_wlan_dialog);
            TextView msgTv = (TextView) view.findViewById(R.id.msg_text);
            msgTv.setText("您确定要删除该礼品？");
            Button comfirmBtn = (Button) view.findViewById(R.id.comfirm_btn);
            // The current field value is passed in along with the new view; on the first call it
            // is still null.
            deleteDialog = DialogUtils.getDialog(this, view, deleteDialog);
            UIActionBar.Action action2 = new UIActionBar.Action() {

                @Override
                public void performAction(View view) {
                    deleteDialog.show();
                    UmengUtils.reportEvent(TakeGiftsActivity.this, "sidebar_00_65");
                }

                @Override
                public int getDrawable() {

                    return R.drawable.p_delete_img;
                }
            };

            comfirmBtn.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // The request starts before the dialog closes; the loading dialog shown by
                    // deleteMyGift then covers the screen.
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
            actionList.add(action2);
        }
        mUIActionBar.addRightAction(actionList);
    }

    private void showShareDialog() {
        UmengUtils.reportEvent(this, "sidebar_00_63");
        ShareEditDialog shareDialog = new ShareEditDialog(this, new ShareEditDialog.WayCallBackListener() {

            @Override
            public void wayCallBack(SHARE_MEDIA way) {
                ShareContentUtils util = new ShareContentUtils(TakeGiftsActivity.this);
                ShareContent sc = util.getShareContent(2, way);
                buildShareContent(sc);
                DBUtil.saveClickLog("31");

                UmengUtils.reportEvent(TakeGiftsActivity.this, "sidebar_00_64");
                ShareManager.share(TakeGiftsActivity.this, sc, new ShareManager.ShareCallBackListener() {

                    @Override
                    public void onComplete(ShareContent shareContent) {
                        // share completed.

                    }
                });
            }
        });
        shareDialog.show();

    }

    private void buildShareContent(ShareContent shareContent) {
        String content = shareContent.getContent();
        // String.replace swaps every "@gift" in the template for the gift name; a template without
        // the marker is left unchanged.
        content = content.replace("@gift", data.name);
        shareContent.setContent(content);
    }

    private void deleteMyGift() {
        LoadingDialog.showDialog(this);
        DeleteGiftReqBean bean = new DeleteGiftReqBean();
        UserInfoSharedPreferences user = new UserInfoSharedPreferences(this);
        // The server identifies the gift by the stored phone number plus the gift's serial number
        // fn.
        bean.num = user.getPhoneNumber();
        bean.fn = data.fn;
        HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int code) {
                // The loading dialog is closed and the server's message is toasted whether or not
                // the delete succeeded.
                LoadingDialog.dismissDialog(TakeGiftsActivity.this);
                BaseResponseBean result = new BaseResponseBean(response);
                MyToast.show(TakeGiftsActivity.this, result.getMessage());
                if (result.isSuccess()) {
                    Intent intent = new Intent();
                    // RESULT_OK with an empty intent is what the starting activity receives if it
                    // launched this screen for a result; on failure the screen stays open.
                    TakeGiftsActivity.this.setResult(RESULT_OK, intent);
                    TakeGiftsActivity.this.finish();
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                MyToast.show(TakeGiftsActivity.this, "网络链接失败");
                LoadingDialog.dismissDialog(TakeGiftsActivity.this);
            }
        });
    }

    @Override
    public void addListener() {
        // The notice and points texts are hidden while the drawer is open and shown again when it
        // closes, so they do not sit over the drawer content.
        slidingDrawer.setOnDrawerOpenListener(new SlidingDrawer.OnDrawerOpenListener() {

            @Override
            public void onDrawerOpened() {
                drawerNoticeTv.setVisibility(View.INVISIBLE);
                pointsTv.setVisibility(View.INVISIBLE);

            }
        });
        slidingDrawer.setOnDrawerCloseListener(new SlidingDrawer.OnDrawerCloseListener() {

            @Override
            public void onDrawerClosed() {
                drawerNoticeTv.setVisibility(View.VISIBLE);
                pointsTv.setVisibility(View.VISIBLE);

            }
        });
    }

}
