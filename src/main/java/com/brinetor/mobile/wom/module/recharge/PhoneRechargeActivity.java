/*
 * Runs a phone credit top-up screen. On creation it requests the denomination list for the stored
 * number. When that list arrives, init fills the price bar, preselects the flagged denomination,
 * loads contacts and enters the user's own number, which triggers a server check of that number.
 * Typing an 11-digit number or picking a contact runs the check again. The recharge button is
 * enabled only when the check passes with flag 1, the list is non-empty and the user type is not
 * "3". Pressing it sends the number, the tip and the Money at SelectDialog.targetposition to
 * RechargeSureActivity.
 */
package com.brinetor.mobile.wom.module.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utils.ContactsUtils;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WebViewActivity;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.annotation.ViewFactory;
import com.brinetor.mobile.wom.configs.Configs;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.module.recharge.bean.Contacts;
import com.brinetor.mobile.wom.module.recharge.bean.Money;
import com.brinetor.mobile.wom.module.recharge.bean.MoneyListReqBean;
import com.brinetor.mobile.wom.module.recharge.bean.MoneyListResBean;
import com.brinetor.mobile.wom.module.recharge.bean.UnionNumReqBean;
import com.brinetor.mobile.wom.module.recharge.bean.UnionNumResBean;
import com.brinetor.mobile.wom.module.recharge.view.PhoneRechargeEditText;
import com.brinetor.mobile.wom.module.recharge.view.SelectDialog;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentViewById(R.layout.activity_phone_recharge)
public class PhoneRechargeActivity extends Activity implements OnClickListener {
    private final static String TAG = PhoneRechargeActivity.class
            .getSimpleName();
    /**
     * Request code for the contact picker. onActivityResult does not compare against it, so any
     * RESULT_OK result is treated as a picked contact.
     */
    private final static int REQUEST_CONTACT = 1;
    @ViewById(R.id.money_select)
    private LinearLayout money_select;
    @ViewById(R.id.phone_recharge_help)
    private ImageView phone_recharge_help;
    @ViewById(R.id.phonere_te2)
    private TextView amount;
    @ViewById(R.id.czje)
    private TextView czje;
    @ViewById(R.id.amount_payable_text)
    private TextView amount_payable_text;

    @ViewById(R.id.phone_num_cue_text)
    private TextView mPhoneNumCueText;
    /**
     * Set just before a contact pick writes into the number field. The text watcher reads it for
     * that single change and then clears it, so it marks only edits caused by the picker.
     */
    private boolean mIsSelect = false;
    @ViewById(R.id.phone_name_text)
    private TextView mPhoneNameText;
    @ViewById(R.id.phone_number_edit)
    private PhoneRechargeEditText mPhoneNumberEdit;
    @ViewById(R.id.phone_book_img)
    private ImageView mPhoneBookImg;
    @ViewById(R.id.amount_payable_text)
    private TextView mAmountPayableText;
    @ViewById(R.id.btn_now_recharge)
    private Button mNowRechargeBtn;
    @ViewById(R.id.phone_recharge_record_text)
    private TextView phone_recharge_record_text;
    @ViewById(R.id.phone_recharge_grid)
    private LinearLayout phone_recharge_grid;
    @ViewById(R.id.content_layout)
    private RelativeLayout content_layout;
    @ViewById(R.id.phone_recharge_net_error)
    private LinearLayout phone_recharge_net_error;
    private UserInfoSharedPreferences mUserInfo;
    // 号码是否已通过联通号码验证
    private boolean mPhoneNumberCheck = false;
    /**
     * Maps phone number to display name, filled by ContactsUtils in init. setPhoneName looks
     * numbers up here when they are not the user's own.
     */
    private Map<String, String> mContacts = new HashMap<String, String>();
    // 话费面额接口数据
    private MoneyListResBean mMoneyListRes;
    // 话费面额列表
    private List<Money> mMoneys;
    SelectDialog selectDialog;
    /**
     * Starts at -1 so that init's pre-increment loop leaves it equal to the index of the first
     * denomination flagged with sl == 1.
     */
    private int targetPosition = -1;

    public void initComponents() {
        mUserInfo = new UserInfoSharedPreferences(
                PhoneRechargeActivity.this);
        // 进入页面就加载话费面额
        startPhoneRechargeActivity(PhoneRechargeActivity.this,
                mUserInfo.getPhoneNumber());

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Binds the layout and every @ViewById field. This must run before initComponents and
        // addListener, because both use those views.
        ViewFactory.InitActivity(this);

        initComponents();
        addListener();
    }

    public void addListener() {
        money_select.setOnClickListener(this);
        phone_recharge_help.setOnClickListener(this);
        mPhoneNumberEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable s) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {
                // Any edit invalidates the previous check. The button is disabled and greyed until
                // a new check response re-enables it through allowRecharge.
                mPhoneNumberCheck = false;
                mPhoneNumCueText.setVisibility(View.INVISIBLE);
                mNowRechargeBtn.setEnabled(false);
                mNowRechargeBtn.setBackgroundResource(R.drawable.gray_btn_bg);
                // A full 11-digit number starts a server check. Shorter or longer input only
                // updates the name label. This branch relies on mMoneyListRes being set, which
                // holds once the number is written from init after the list arrives.
                if (s.toString().length() == 11) {

                    UmengUtils.reportEvent(PhoneRechargeActivity.this,
                            "chargethephone_08_01");
                    String mo = mMoneyListRes.getMo();
                    // The promotion grid shows only for the user's own number, a user type other
                    // than "3" and a non-empty mo value. Every other 11-digit number hides it.
                    if (mUserInfo.getPhoneNumber().equals(
                            s.toString())
                            && !"3".equals(mUserInfo.getUserType())
                            && !StringUtils.isEmpty(mo)) {
                        phone_recharge_grid.setVisibility(View.VISIBLE);

                    } else {
                        phone_recharge_grid.setVisibility(View.GONE);
                    }
                    requestIsWomPhone();

                } else {
                    // For input that did not come from the picker, the name label is simply
                    // cleared. For a picked contact whose number is not 11 digits, the contact
                    // name is shown, and if the text is non-empty a "not supported" cue is shown
                    // too.
                    if (mIsSelect) {
                        setPhoneName(s.toString());
                        if (!TextUtils.isEmpty(s.toString())) {
                            setNotWomNumber(getString(R.string.not_support_num));
                        }
                    } else {
                        mPhoneNameText.setText("");

                    }
                }
                mIsSelect = false;

            }
        });

        // Opens the system contact picker. The chosen contact comes back through onActivityResult
        // with REQUEST_CONTACT.
        mPhoneBookImg.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View arg0) {
                UmengUtils.reportEvent(PhoneRechargeActivity.this,
                        "chargethephone_08_03");
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_PICK);
                intent.setData(ContactsContract.Contacts.CONTENT_URI);
                startActivityForResult(intent, REQUEST_CONTACT);

            }
        });
        mNowRechargeBtn.setOnClickListener(this);
        phone_recharge_record_text.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // go to RechargeRecordActivity
                RechargeRecordActivity.startRechargeRecord(
                        PhoneRechargeActivity.this,
                        mUserInfo.getPhoneNumber(),
                        mMoneyListRes.getTip());

            }
        });

    }

    /**
     * Runs only after a successful denomination response, and mMoneyListRes must already be set.
     * It writes the default number last, so the check it triggers sees the loaded list and the
     * contacts map.
     */
    private void init() {
        mMoneys = mMoneyListRes.getMoneys();
        String mo = mMoneyListRes.getMo();
        if (StringUtils.isEmpty(mo)) {
            phone_recharge_grid.setVisibility(View.GONE);
        } else {
            amount.setText("￥" + mo);
        }
        Money money = null;
        // Example: for sl flags [0, 1, 0], targetPosition goes from -1 to 0, then to 1, and the
        // loop breaks at 1. If no entry is flagged, it ends at the last index and the cost bar is
        // left unchanged.
        for (int i = 0; i < mMoneys.size(); i++) {
            targetPosition++;

            if (mMoneys.get(i).getSl() == 1) {
                money = mMoneys.get(i);
                break;
            }
        }
        // The index is stored in SelectDialog's static field. nowRecharge later reads that field,
        // not targetPosition, to pick the Money to submit.
        SelectDialog.targetposition = targetPosition;
        if(money !=null) changeCostBar(money);
        mContacts = ContactsUtils.getPhoneContacts(this);

        setDefaultPhoneNumber();
        // Users of type "3" see the server's ftip text in red and a disabled button.
        // requestIsWomPhone never calls allowRecharge for them, so the button stays disabled.
        if ("3".equals(mUserInfo.getUserType())) {
            mPhoneNumCueText.setTextColor(getResources().getColor(R.color.red));
            mPhoneNumCueText.setText(mMoneyListRes.ftip);
            mPhoneNumCueText.setVisibility(View.VISIBLE);
            mNowRechargeBtn.setBackgroundResource(R.drawable.gray_btn_bg);
            mNowRechargeBtn.setEnabled(false);

        }

    }

    /**
     * 更改成本栏
     *
     * @param money 金额实体
     */
    private void changeCostBar(Money money) {
        String dc = "";
        String _in = "";
        // The sale price line appears only when dc is non-empty and sd is 1. Otherwise an empty
        // string is passed to Html.fromHtml and the payable label is cleared.
        if (!StringUtils.isEmpty(money.getDc()) && money.sd == 1) {
            dc = "售价：<font color='#FF7113'>" + money.getDc() + "</font>元";
        }
        if (!StringUtils.isEmpty(money.getIn()) && money.sp == 1) {
            _in = "(赠" + money.getIn() + "点券)";
        }
        // Example: rm "50" with in "10" and sp 1 shows "￥50元(赠10点券)". With sp 0 it shows "￥50元".
        czje.setText("￥" + money.getRm() + "元" + _in);
        amount_payable_text.setText(Html.fromHtml(dc));
    }

    /**
     * 获取话费充值面额列表
     */
    public void startPhoneRechargeActivity(Activity context,
                                           String phoneNum) {

        // On success, the loading dialog opened here is not dismissed in this method. It stays up
        // until the number-check response started through init dismisses it.
        LoadingDialog.showDialog(context);
        MoneyListReqBean req = new MoneyListReqBean();
        req.setNum(phoneNum);
        HttpTools.addRequest(context, req,
                new HttpTools.ResponseListener() {

                    @Override
                    public void onResponse(String result, int code) {
                        MLog.d(TAG, result);

                        mMoneyListRes = new MoneyListResBean(
                                result);
                        // On failure, the error panel and the server message are shown and
                        // content_layout stays as it was. init does not run, so mMoneys and
                        // mMoneyListRes hold no usable list.
                        if (mMoneyListRes.isSuccess()) {
                            content_layout.setVisibility(View.VISIBLE);
                            init();
                        } else {
                            phone_recharge_net_error
                                    .setVisibility(View.VISIBLE);
                            MyToast.show(PhoneRechargeActivity.this,
                                    mMoneyListRes.getMessage());
                            LoadingDialog.dismissDialog(PhoneRechargeActivity.this);
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError erro, int code) {

                        LoadingDialog.dismissDialog(PhoneRechargeActivity.this);
                        phone_recharge_net_error.setVisibility(View.VISIBLE);
                        MyToast.show(PhoneRechargeActivity.this, "网络连接失败！");

                    }

                });
    }

    /**
     * @return judge selected money
     */
    private boolean isSelectedMoney() {

        // This checks only that the list is non-empty. The chosen index itself comes from
        // SelectDialog.targetposition.
        return mMoneys.size() > 0;
    }

    /**
     * now recharge
     */
    private void nowRecharge() {
        // Both conditions are checked again here, so a click does nothing unless a passing check
        // was recorded after the last edit.
        if (mPhoneNumberCheck && isSelectedMoney()) {
            UmengUtils.reportEvent(PhoneRechargeActivity.this,
                    "chargethephone_08_05");
            String rechargeNumber = mPhoneNumberEdit.getText().toString().trim();
            Intent intent = new Intent(this, RechargeSureActivity.class);
            intent.putExtra("RechargeNumber", rechargeNumber);
            intent.putExtra("Tip", mMoneyListRes.getTip());
            Money money = mMoneys.get(SelectDialog.targetposition);
            intent.putExtra("Money", money);

            startActivity(intent);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.phone_recharge_help:
                // 帮助
                openHelpPage();
                break;
            case R.id.money_select:
                // 面额选择
                UmengUtils.reportEvent(PhoneRechargeActivity.this,
                        "chargethephone_08_04");
                moneySelect();
                break;
            case R.id.btn_now_recharge:
                // 立即充值
                nowRecharge();
                break;
            default:
                break;
        }
    }

    /**
     * 打开帮助页面
     */
    private void openHelpPage() {
        // 打开Web
        Intent intent = new Intent(PhoneRechargeActivity.this,
                WebViewActivity.class);
        // The help page path is resolved against Configs.SERVER_URL. The "zoom" extra is passed as
        // false to WebViewActivity.
        intent.putExtra("url", Configs.SERVER_URL + "/html/help/faq10.html");
        intent.putExtra("zoom", false);
        startActivity(intent);
    }

    /**
     * 面额选择
     */
    private void moneySelect() {
        String dc = "", in = "";
        List<String> datas = new ArrayList<String>();
        String item;
        // Builds one label per Money, in list order, so a dialog position maps directly to an
        // index in mMoneys. Example: rm "30", dc "29.5" with sd 1 and no in value gives "30元
        // ,(售价:29.5元)".
        for (Money money : mMoneys) {
            dc = "";
            in = "";
            if (!StringUtils.isEmpty(money.getDc()) && money.sd == 1) {
                dc = "(售价:" + money.getDc() + "元)";
            }
            if (!StringUtils.isEmpty(money.getIn()) && money.sp == 1) {
                in = "(赠" + money.getIn() + "点券)";
            }
            item = money.getRm() + "元 " + in + "," + dc;
            datas.add(item);
        }

        showSelectDialog(datas);
    }

    private void showSelectDialog(List<String> datas) {
        // The dialog is built only on the first call. Later calls show the same instance, so its
        // labels and starting position come from that first call.
        if (selectDialog == null) {
            MLog.d("hhhh", targetPosition + "--");
            selectDialog = new SelectDialog(PhoneRechargeActivity.this,
                    "选择充值面额", datas, targetPosition, new SelectDialog.OnSelectListener() {

                @Override
                public void onSelect(int position, View v) {
                    // Choosing an item updates only the cost bar here. The recharge button state
                    // is not recomputed.
                    MLog.d("selectDialog", position + "--");
                    Money money = mMoneys.get(position);
                    changeCostBar(money);
                }
            });
        }
        selectDialog.show();

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick returns a result code other than RESULT_OK and is ignored. Any
        // exception from reading the contact is caught and logged, leaving the field unchanged.
        if (resultCode == RESULT_OK) {
            try {
                Uri contactData = data.getData();
                Contacts contacts = ContactsUtils.getPhoneNumber(
                        PhoneRechargeActivity.this, contactData);
                String phoneNumber = contacts.getPhoneNumber();
                String phoneName = contacts.getPhoneName();

                MLog.d(TAG, "phoneName:" + phoneName + ",phoneNumber:"
                        + phoneNumber);
                // This must be set before setText, because setText fires the text watcher
                // synchronously and the watcher consumes the flag.
                mIsSelect = true;
                // For a contact without a number, the field is emptied and the contact's name, if
                // any, is shown directly.
                if (TextUtils.isEmpty(phoneNumber)) {
                    mPhoneNumberEdit.setText("");
                    if (!TextUtils.isEmpty(phoneName)) {

                        mPhoneNameText.setText(phoneName);
                    } else {
                        mPhoneNameText.setText("");
                    }

                } else {
                    mPhoneNumberEdit.setText(phoneNumber);
                }

            } catch (Exception e) {
                e.printStackTrace();
                MLog.e(TAG, "手机充值选择联系人异常:" + e.getMessage());
            }
        }
    }

    private void setPhoneName(String phoneNumber) {

        // The user's own number shows the stored user name, and any other number is looked up in
        // mContacts. Example: a contact named "Alexander" is shown as "Alex...". A name equal to
        // the number shows nothing, and a missing name shows the stranger text.
        String phoneName = mUserInfo.getUserName();
        if (!phoneNumber.equals(mUserInfo.getPhoneNumber()))
            phoneName = mContacts.get(phoneNumber);

        if (phoneNumber.equals(phoneName)) {

            mPhoneNameText.setText("");

        } else if (!TextUtils.isEmpty(phoneName)) {
            if (phoneName.length() > 4) {
                phoneName = phoneName.substring(0, 4) + "...";
            }

            mPhoneNameText.setText(phoneName);
        } else {
            mPhoneNameText.setText(getString(R.string.stranger));
        }
    }

    private void requestIsWomPhone() {

        // The trimmed number is captured here, so the response handler can tell whether the field
        // has changed since this request was sent.
        final String phoneNumber = mPhoneNumberEdit.getText().toString().trim();

        setPhoneName(phoneNumber);

        KeyBoardCancle();
        MyToast.show(PhoneRechargeActivity.this,
                R.string.check_phone_num, Toast.LENGTH_SHORT);

        // 验证号码是否为联通号码
        UnionNumReqBean req = new UnionNumReqBean();
        req.setNum(phoneNumber);
          final   PhoneRechargeActivity atv = this;
        HttpTools.addRequest(PhoneRechargeActivity.this, req,
                new HttpTools.ResponseListener() {

                    @Override
                    public void onResponse(String result, int code) {
                        LoadingDialog.dismissDialog(atv);
                        MLog.d(TAG, result);
                        // A response for a number that is no longer in the field is dropped, so a
                        // slow reply cannot mark a newer number as checked.
                        if (!phoneNumber.equals(mPhoneNumberEdit.getText().toString().trim())) {
                            return;
                        }
                        UnionNumResBean CheckPhoneNumberRes = new UnionNumResBean(
                                result);
                        if (CheckPhoneNumberRes.isSuccess()) {
                            // Only flag 1 marks the number as valid. Any other flag shows the
                            // server message as a red cue. A failed response shows the message
                            // only as a toast, and mPhoneNumberCheck stays false.
                            if (CheckPhoneNumberRes.getFlag() == 1) {
                                UmengUtils.reportEvent(
                                        (Activity) atv,
                                        "chargethephone_08_01");
                                mPhoneNumberCheck = true;
                                if (!"3".equals(mUserInfo.getUserType())) {
                                    allowRecharge();
                                }

                            } else {
                                setNotWomNumber(CheckPhoneNumberRes
                                        .getMessage());
                            }
                        } else {
                            MyToast.show(atv, CheckPhoneNumberRes.getMessage());
                        }

                    }

                    @Override
                    public void onErrorResponse(VolleyError erro, int code) {
                        LoadingDialog.dismissDialog(atv);
                        MyToast.show(atv,
                                "网络连接失败！");

                    }

                });

    }

    private void setNotWomNumber(String msg) {
        mPhoneNumCueText.setText(msg);
        mPhoneNumCueText.setTextColor(getResources().getColor(R.color.red));
        mPhoneNumCueText.setVisibility(View.VISIBLE);

    }

    private void setDefaultPhoneNumber() {

        String phoneNumber = mUserInfo.getPhoneNumber();

        // Writing the number fires the text watcher, which for an 11-digit value also starts a
        // check. The explicit requestIsWomPhone call that follows runs regardless of length.
        mPhoneNumberEdit.setText(phoneNumber);
        mPhoneNameText.setText(mUserInfo.getUserName());
        requestIsWomPhone();

    }

    private void allowRecharge() {
        // The cue turns grey with the supported text and the button turns blue only when the check
        // has passed and at least one denomination exists. Otherwise nothing changes.
        if (mPhoneNumberCheck && isSelectedMoney()) {
            mPhoneNumCueText.setText(R.string.cq_wom);
            mPhoneNumCueText
                    .setTextColor(getResources().getColor(R.color.gray));
            mPhoneNumCueText.setVisibility(View.VISIBLE);
            mNowRechargeBtn.setBackgroundResource(R.drawable.blue_btn_bg);
            mNowRechargeBtn.setEnabled(true);

        }

    }

    public void KeyBoardCancle() {
        // 得到InputMethodManager的实例
        View v = getWindow().peekDecorView();
        // peekDecorView returns null if the window has no decor view yet. In that case there is no
        // window token and the keyboard is left alone.
        if (null != v) {

            InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(v.getWindowToken(), 0);
        }

    }

}
