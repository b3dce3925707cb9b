/*
 * Shows one scratch card from the GiftData passed in the intent, and tells the server it is opened
 * once enough of the cover has been scratched away. initData reads the card and fills the views
 * through setUiData. Each time the user stops scratching, isScratchSuccess samples a 4x4 grid of
 * the cover bitmap over the prize text, and a pass triggers openScratch. After a successful open
 * the more button may appear, and exchangeNewScratchCard buys another card, overwrites data in
 * place and resets the screen through setUiData.
 */
package com.brinetor.mobile.points;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.points.bean.GiftData;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.points.DrawEraser;
import com.brinetor.mobile.wom.points.comm.ExchangeGiftReqBean;
import com.brinetor.mobile.wom.points.comm.ExchangeGiftResBean;
import com.brinetor.mobile.wom.points.comm.ScratchCardReqBean;
import com.brinetor.mobile.wom.points.comm.ScratchCardResBean;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

@ContentViewById(R.layout.activity_scratchcard)
public class ScratchCardActivity extends BaseActivity {

    protected static final String TAG = ScratchCardActivity.class.getSimpleName();
    private Context mContext;
    @ViewById(R.id.ui_actionbar)
    UIActionBar mUIActionBar;

    @ViewById(R.id.eraser)
    DrawEraser drawEraser;

    @ViewById(R.id.winningName)
    TextView winningName;

    @ViewById(R.id.more_buton)
    Button moreButton;

    private UserInfoSharedPreferences userInfo;
    /**
     * The card being shown, shared by every method here; a successful exchange overwrites its
     * fields instead of replacing the object.
     */
    private GiftData data;

    /**
     * Set only from a successful exchange response, together with nowNum; no code in this class
     * reads them.
     */
    public String nowPoints;

    public String nowNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
    }

    @Override
    public void initComponents() {
        super.initComponents();
        mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
        mUIActionBar.setOnLeftBtnToBack(this, true);
        mUIActionBar.setTitle("刮刮卡");
    }

    @Override
    public void initData() {
        super.initData();
        // setUiData dereferences data with no null check, so the caller must supply the "data"
        // extra.
        data = (GiftData) getIntent().getSerializableExtra("data");
        userInfo = new UserInfoSharedPreferences(this);
        setUiData();
    }

    private void setUiData() {
        // Hidden on every refresh; only a successful openScratch shows it again, so a new card
        // never starts with the button visible.
        moreButton.setVisibility(View.GONE);
        moreButton.setText("花" + data.exi + "点券再来一张");
        // A card in state 2 gets no cover, so its prize text is visible at once; any other state
        // gets a cover that is enabled and restored to its full state.
        if (data.state == 2) {
            drawEraser.setVisibility(View.GONE);
        } else {
            drawEraser.setVisibility(View.VISIBLE);
            isOverrideTouch = false;
            drawEraser.setEnableEraser(true);
            // Restoring matters after an exchange, where the same eraser view must be fully
            // covered again for the new card.
            drawEraser.restore();
        }
        winningName.setText(data.awardName);
    }

    @Override
    public void addListener() {
        super.addListener();
        drawEraser.setOnStopEraserListener(new DrawEraser.OnStopEraserListener() {

            @Override
            public void setStopEraserListener() {
                // Fires after each stroke, so a partial scratch does nothing and the user can keep
                // scratching until the grid test passes.
                if (isScratchSuccess()) {
                    openScratch();

                }
            }
        });

        moreButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                exchangeNewScratchCard();

            }
        });
    }

    /**
     * Both callbacks clear isRequestting, so extra stop events during an open are dropped while a
     * failed open can be retried by scratching again.
     */
    private synchronized void openScratch() {
        if (!isRequestting) {
            isRequestting = true;
            LoadingDialog.showDialog(this);
            ScratchCardReqBean reqbean = getScratchCardReqBean();
            HttpTools.addRequest(this, reqbean, new HttpTools.ResponseListener() {

                @Override
                public void onResponse(String response, int code) {
                    LoadingDialog.dismissDialog(ScratchCardActivity.this);
                    MLog.d(TAG, response);
                    ScratchCardResBean bean = new ScratchCardResBean(response);
                    if (bean.isSuccess()) {
                        drawEraser.setVisibility(View.GONE);
                        // The more button is offered only when the card has winType 0 and obt 2.
                        if (data.winType == 0 && data.obt == 2) {
                            moreButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        MyToast.show(mContext, bean.getMessage());
                    }
                    isRequestting = false;
                }

                @Override
                public void onErrorResponse(VolleyError erro, int code) {
                    LoadingDialog.dismissDialog(ScratchCardActivity.this);
                    MyToast.show(mContext, "服务器连接失败！");
                    isRequestting = false;
                }
            });
        }
    }

    private ScratchCardReqBean getScratchCardReqBean() {
        ScratchCardReqBean reqbean = new ScratchCardReqBean();
        reqbean.num = userInfo.getPhoneNumber();
        reqbean.fn = data.fn;
        reqbean.type = data.winType;
        // A null winId is sent as an empty string, and pts carries winPoints only for winType 3
        // and is empty otherwise.
        reqbean.id = (data.winId == null ? "" : data.winId);
        reqbean.pts = (data.winType == 3 ? data.winPoints : "");
        reqbean.excid = data.excid;
        return reqbean;

    }

    /**
     * Buys a replacement with exchange type 3 for the same product and exchange ids. On success
     * the response fields are copied into data, and state is forced to 1 so setUiData gives the
     * new card a fresh cover.
     */
    private void exchangeNewScratchCard() {
        LoadingDialog.showDialog(this);
        ExchangeGiftReqBean req = new ExchangeGiftReqBean();
        req.num = userInfo.getPhoneNumber();
        req.pid = data.id;
        req.excid = data.excid;
        req.type = 3;

        HttpTools.addRequest(this, req, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int code) {
                LoadingDialog.dismissDialog(ScratchCardActivity.this);
                ExchangeGiftResBean result = new ExchangeGiftResBean(response);
                if (result.isSuccess()) {
                    data.fn = result.fn;
                    data.winType = result.type;
                    data.winId = result.id;
                    data.awardName = result.name;
                    data.winPoints = result.winPoints;
                    data.state = 1;
                    nowPoints = result.nowPoints;
                    nowNum = result.nowNum;
                    setUiData();
                } else {
                    MyToast.show(mContext, result.getMessage());
                }

            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                LoadingDialog.dismissDialog(ScratchCardActivity.this);
                MyToast.show(ScratchCardActivity.this, "网络连接失败");
            }
        });
    }

    public boolean isRequestting = false;
    private int[][] point = null;

    /**
     * Builds 16 sample points in a 4x4 grid over the prize text, centred in the eraser. Example:
     * eraser 400x200 and text 200x50 give xU=40, yU=10, startX=100, startY=75, so x is 140, 180,
     * 220, 260 and y is 85, 95, 105, 115.
     */
    public void inintPoint() {
        point = new int[4 * 4][2];
        int dw = drawEraser.getWidth();
        int dh = drawEraser.getHeight();
        int tw = winningName.getWidth();
        int th = winningName.getHeight();

        int xU = tw / 5;
        int yU = th / 5;

        int startX = (dw - tw) / 2;
        int startY = (dh - th) / 2;
        int count = 0;
        for (int i = 1; i <= 4; i++) {
            for (int j = 1; j <= 4; j++) {
                point[count][0] = xU * i + startX;
                point[count][1] = yU * j + startY;
                count++;
            }
        }

    }

    /**
     * Computes the grid lazily on the first call, after layout has given the views their sizes.
     * Returns false when the cover bitmap is null or recycled, and otherwise counts how many of
     * the 16 points are fully transparent.
     */
    public boolean isScratchSuccess() {
        boolean result = true;
        if (point == null) {
            inintPoint();
        }

        Bitmap cacheBitmap = drawEraser.getCoverBitmap();
        int count = 0;
        if (cacheBitmap == null || cacheBitmap.isRecycled()) {
            return false;
        }

        for (int i = 0; i < 4 * 4; i++) {
            int color = cacheBitmap.getPixel(point[i][0], point[i][1]);
            if (color == Color.TRANSPARENT) {
                count++;
            }
        }
        Log.d(TAG, "count=" + count);
        // At least 11 of the 16 points must be cleared; 10 or fewer counts as not scratched.
        if (count <= 10) {
            result = false;
        }

        return result;
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // The empty RESULT_OK intent is set before super.onBackPressed finishes the activity, so
        // the caller receives it.
        setResult(RESULT_OK, intent);
        System.gc();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Lets the eraser let go of its cover bitmap once the activity is destroyed.
        drawEraser.recoverBitmap();
    }
}
