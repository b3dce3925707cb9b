/*
 * Shows the order that was just placed and lets the user pay for it now or later. The static
 * starter submits the order from the confirmation screen. On success it opens this screen with the
 * server reply and the goods as extras, which initData reads back to fill in the order number and
 * total. Paying now asks the server for a payment number and hands it to PaymentModeUtils. The
 * outcome arrives in onActivityResult, which reports it to the server and moves to MyOrderActivity
 * through toMyOrderPage, where this screen finishes.
 */
package com.brinetor.mobile;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.bean.NowPayReqBean;
import com.brinetor.mobile.bean.NowPayResBean;
import com.brinetor.mobile.bean.PayResultReqBean;
import com.brinetor.mobile.bean.ReferOderSuccessReqBean;
import com.brinetor.mobile.bean.ReferOderSuccessResBean;
import com.brinetor.mobile.comm.GoodsDetailResBean;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MallManager;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.PaymentModeUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.bean.payment.UpPay;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

/**
 * [Refer Order Success page]
 */
@ContentViewById(R.layout.activity_refer_order)
public class ReferOrderActivity extends BaseActivity {

    private static final String TAG           = ReferOrderActivity.class.getSimpleName();
    @ViewById(R.id.ui_actionbar_refer_order)
    private UIActionBar         mUIActionBar;
    /**
     * Reply from submitting the order, read from the "data" extra; each later request from this
     * screen sends its order id.
     */
    private ReferOderSuccessResBean mReferOderSuccessBean;
    /**
     * Goods read from the "Dgoods" extra; unit price times buy count gives the displayed total.
     */
    private GoodsDetailResBean  mDgoods;
    @ViewById(R.id.order_num_text)
    private TextView            mOrderNumText;
    @ViewById(R.id.order_money_text)
    private TextView            mOrderMoneyText;
    @ViewById(R.id.mode_payment_text)
    private TextView            mModePaymentText;
    @ViewById(R.id.order_now_pay)
    private Button              mOrderNowPayBtn;
    /**
     * Set when the pay-now reply arrives; requestUppayResult reads its number, so it must be
     * filled before a payment result is reported.
     */
    private NowPayResBean       mNowPayBean;
    @ViewById(R.id.order_pay_later_btn)
    private Button              mOrderPayLaterBtn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setIsFinishAmin(false);


        MallManager.getManager().addActivity(this);
    }

    @Override
    public void initComponents() {

        super.initComponents();
        // With the left button hidden, the ways out are the two buttons or the back key.
        mUIActionBar.setOnLeftBtnHide();
        mUIActionBar.setTitle(getString(R.string.up_load_order_success));

    }

    @Override
    public void addListener() {

        super.addListener();
        mOrderNowPayBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Counts the tap under a fixed key before any network work starts.
                HbDataBaseHelper.incrementCount(ReferOrderActivity.this, "2.1.1.1.4.3.1");

                // Disabled so a second tap cannot send a second payment request; it is enabled
                // again when the request fails or when the payment screen returns.
                mOrderNowPayBtn.setEnabled(false);
                NowPayRequest();
            }
        });
        mOrderPayLaterBtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                HbDataBaseHelper.incrementCount(ReferOrderActivity.this, "2.1.1.1.4.3.2");

                toMyOrderPage(2);
            }
        });
    }

    @Override
    public void initData() {

        super.initData();
        // Both extras are put by startReferOrderActivity, and updateUI dereferences both, so this
        // screen must be opened through that method.
        mReferOderSuccessBean = (ReferOderSuccessResBean) getIntent().getSerializableExtra("data");
        mDgoods = (GoodsDetailResBean) getIntent().getSerializableExtra("Dgoods");
        updateUI();
    }

    private void updateUI() {

        mOrderNumText.setText(mReferOderSuccessBean.getOid());
        // Total is unit price times quantity, shown to two places: a price of 12.5 with 3 items
        // gives "￥37.50".
        mOrderMoneyText.setText("￥" + hold2(mDgoods.getPrice() * mDgoods.getBuyNum()));
        mModePaymentText.setText(R.string.uppay);
    }

    private String hold2(Double d) {

        // %.2f rounds to two decimals, so 9.999 becomes "10.00".
        return String.format("%.2f", d);
    }

    /**
     * Submits the order with the user's phone number, pm set to 2, goods id, quantity, specs and
     * the address id held in GoodsDetailActivity.address; the loading dialog stays up until a
     * reply or an error arrives.
     */
    public static void startReferOrderActivity(final ConfirOrderActivity context, final GoodsDetailResBean dgoods) {

        LoadingDialog.showDialog(context);
        UserInfoSharedPreferences userInfo = new UserInfoSharedPreferences(context);
        ReferOderSuccessReqBean bean = new ReferOderSuccessReqBean();
        bean.setNum(userInfo.getPhoneNumber());
        bean.setPm(2);
        bean.setGid(dgoods.getGid());
        bean.setBn(dgoods.getBuyNum());
        bean.setAid(GoodsDetailActivity.address.aid);
        bean.setGs(dgoods.getSpecs());
        HttpTools.addRequest(context, bean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int callbackIndex) {

                MLog.d(TAG, "response=" + response);
                LoadingDialog.dismissDialog(context);
                ReferOderSuccessResBean data = new ReferOderSuccessResBean(response);
                // Only a successful reply opens this screen, and it carries the parsed reply and
                // the same goods object so that initData can rebuild the page.
                if (data.isSuccess()) {

                    Intent intent = new Intent(context, ReferOrderActivity.class);
                    intent.putExtra("data", data);
                    intent.putExtra("Dgoods", dgoods);
                    context.startActivity(intent);
                    // btnclick is called after success, after a failed reply and after a network
                    // error, so the caller hears back on every outcome.
                    context.btnclick();

                } else {
                    MyToast.show(context, data.getMessage());
                    context.btnclick();
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int callbackIndex) {

                LoadingDialog.dismissDialog(context);
                MyToast.show(context, R.string.connection_server_faild, 0);
                context.btnclick();

            }
        });

    };

    /**
     * Asks the server for a payment number for this order; the button stays disabled on success
     * and is enabled again only after a failed reply or a network error.
     */
    private void NowPayRequest() {

        LoadingDialog.showDialog(this);
        UserInfoSharedPreferences userInfo = new UserInfoSharedPreferences(this);
        NowPayReqBean bean = new NowPayReqBean();
        bean.setNum(userInfo.getPhoneNumber());
        bean.setOid(mReferOderSuccessBean.getOid());
        HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int callbackIndex) {

                MLog.d(TAG, "response=" + response);
                LoadingDialog.dismissDialog(ReferOrderActivity.this);
                mNowPayBean = new NowPayResBean(response);
                if (mNowPayBean.isSuccess()) {
                    // Logs the click to the database only once the request has succeeded, while
                    // the counter was taken at the tap.
                    DBUtil.saveClickLog("2.1.1.1.4.3.1");
                    UpPay uppay = new UpPay();
                    // The returned number becomes the payment tn and is passed, with type "00" and
                    // mode 2, to PaymentModeUtils; the result comes back through onActivityResult.
                    uppay.setTn(mNowPayBean.getNo());
                    uppay.setType("00");
                    PaymentModeUtils.PayMent(ReferOrderActivity.this, 2, uppay);
                }
                else {
                    mOrderNowPayBtn.setEnabled(true);
                    MyToast.show(ReferOrderActivity.this, mNowPayBean.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int callbackIndex) {

                mOrderNowPayBtn.setEnabled(true);
                LoadingDialog.dismissDialog(ReferOrderActivity.this);
                MyToast.show(ReferOrderActivity.this, R.string.connection_server_faild, 0);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Enabled again whatever the outcome; a null result intent skips both navigation and the
        // server report.
        mOrderNowPayBtn.setEnabled(true);
        if (data != null) {
            payResult(data);
        }
    }

    private void payResult(Intent data) {

        // Any other value keeps an at 1 and does not navigate, but it is still reported.
        String result = data.getExtras().getString("pay_result");
        // result code reported to the server: 0 success, 1 fail, -1 cancel
        int an = 1;
        if (result.equalsIgnoreCase("success")) {
            an = 0;
            // Success goes to order page type 3; fail and cancel both go to type 2.
            toMyOrderPage(3);
        }
        else if (result.equalsIgnoreCase("fail")) {
            MyToast.show(this, R.string.pay_fail, 1);
            toMyOrderPage(2);
        }
        else if (result.equalsIgnoreCase("cancel")) {
            an = -1;
            toMyOrderPage(2);
            MyToast.show(this, R.string.pay_cancel, 1);
        }
        // Runs after toMyOrderPage has already called finish, so the report is sent while the
        // screen is closing.
        requestUppayResult(an);
    }

    private void toMyOrderPage(int type) {

        Intent intent = new Intent(this, MyOrderActivity.class);
        // MyOrderActivity reads Type; this screen passes only 2 or 3.
        intent.putExtra("Type", type);
        startActivity(intent);
        // Finishing removes this screen from the back stack, so leaving the order list does not
        // return here.
        finish();
    }

    /**
     * Reports the payment outcome with the order id, result code and payment number, and does not
     * wait on it: the reply is only logged and errors are ignored.
     */
    private void requestUppayResult(int rc) {

        UserInfoSharedPreferences userInfo = new UserInfoSharedPreferences(this);
        PayResultReqBean bean = new PayResultReqBean();
        bean.setNum(userInfo.getPhoneNumber());
        bean.setOid(mReferOderSuccessBean.getOid());
        bean.setRc(rc);
        bean.setTn(mNowPayBean.getNo());
        HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int callbackIndex) {

                MLog.d(TAG, response);
            }

            @Override
            public void onErrorResponse(VolleyError erro, int callbackIndex) {

            }
        });
    };

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back goes to the order list and finishes this screen, and then the default key
            // handling still runs.
            toMyOrderPage(2);
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {

        super.onPause();

        UmengUtils.onPause(this);
    }

    @Override
    protected void onResume() {

        super.onResume();

        UmengUtils.onResume(this);
    }
}
