/*
 * Phone top-up screen: it requests the amount list for the user's own number, then init fills the
 * cost bar, the contact map and the default number. Any edit of the number disables the recharge
 * button, and an 11-character number is sent to the server for verification. Only a verified
 * number, a non-empty amount list and a user type other than "3" enable the button again. The
 * chosen amount index lives in the static SelectDialog.targetposition, which nowRecharge reads
 * when it starts RechargeSureActivity with the number, tip and Money.
 */
package com.brinetor.mobile.wom.module.recharge;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utils.ContactsUtils;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WebViewActivity;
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

/**
 * 手机充值页
 */
public class PhoneRechargeFragment extends Fragment  implements View.OnClickListener {

    private static final String TAG = PhoneRechargeFragment.class.getSimpleName();
    @ViewById(R.id.phone_number_edit)
    private PhoneRechargeEditText mPhoneNumberEdit;
    @ViewById(R.id.money_select)
    private LinearLayout money_select;
    @ViewById(R.id.amount_payable_text)
    private TextView amount_payable_text;
    @ViewById(R.id.phone_recharge_help)
    private ImageView phone_recharge_help;
    @ViewById(R.id.phone_num_cue_text)
    private TextView mPhoneNumCueText;
    @ViewById(R.id.btn_now_recharge)
    private Button mNowRechargeBtn;
    /**
     * Uses the same view id as amount_payable_text.
     */
    @ViewById(R.id.amount_payable_text)
    private TextView mAmountPayableText;
    @ViewById(R.id.phone_name_text)
    private TextView mPhoneNameText;
    @ViewById(R.id.phone_recharge_record_text)
    private TextView phone_recharge_record_text;
    @ViewById(R.id.phone_book_img)
    private ImageView mPhoneBookImg;
    @ViewById(R.id.phone_recharge_grid)
    private LinearLayout phone_recharge_grid;
    @ViewById(R.id.phone_recharge_net_error)
    private LinearLayout phone_recharge_net_error;
    @ViewById(R.id.content_layout)
    private RelativeLayout content_layout;
    @ViewById(R.id.phonere_te2)
    private TextView amount;
    @ViewById(R.id.czje)
    private TextView czje;


    /**
     * Set just before a picked contact's number is written into the edit box, so the next text
     * change shows the name and the unsupported cue; the watcher clears it after that one change.
     */
    private boolean mIsSelect = false;
    /**
     * True only after the server confirmed the number now in the field; every text change resets
     * it.
     */
    private boolean mPhoneNumberCheck = false;

    private static final int REQUEST_CONTACT = 1;

    /**
     * Maps contact phone numbers to names for setPhoneName; filled in init.
     */
    private Map<String, String> mContacts = new HashMap<>();

    private UserInfoSharedPreferences mUserInfo;

    /**
     * Last amount-list response, null until the first reply arrives.
     */
    private MoneyListResBean mMoneyListRes;
    private List<Money> mMoneys;
    /**
     * Index of the default amount, -1 until init runs.
     */
    private int targetPosition = -1;
    private boolean isQueryPhoneNumLimit = false;//是否已经查询过该手机号的充值金额限制

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Created before the view so that onViewCreated can read the user's phone number.
        mUserInfo = new UserInfoSharedPreferences(getActivity());
        View mView = inflater.inflate(R.layout.activity_phone_recharge,null);
        // ViewFactory.InitView is given the fragment and its view before any @ViewById field is
        // used.
        ViewFactory.InitView(this,mView);
        return mView;
    }
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // This call does not set isQueryPhoneNumLimit, so setUserVisibleHint still sends its own
        // query the first time the fragment is visible.
        queryPhoneNumLimit(getActivity(),mUserInfo.getPhoneNumber());
        addListener();
    }

    public void addListener(){
        money_select.setOnClickListener(this);
        phone_recharge_help.setOnClickListener(this);

        mPhoneNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // Any edit invalidates the previous verification, so the cue is hidden and the
                // button stays grey until requestIsWomPhone confirms the new number.
                mPhoneNumberCheck = false;
                mPhoneNumCueText.setVisibility(View.INVISIBLE);
                mNowRechargeBtn.setEnabled(false);
                mNowRechargeBtn
                        .setBackgroundResource(R.drawable.gray_btn_bg);
                if (s.toString().length() == 11) { // 完整的手机号码
                    UmengUtils.reportEvent(getActivity(), "chargethephone_08_01");
                    String mo = mMoneyListRes.getMo();
                    // The grid with the mo amount shows only for the user's own number, a user
                    // type other than "3" and a non-empty mo; any other 11-digit number hides it.
                    if(mUserInfo.getPhoneNumber().equals(s.toString())&&!"3".equals(mUserInfo.getUserType())&&!StringUtils.isEmpty(mo)){
                        phone_recharge_grid.setVisibility(View.VISIBLE);
                    }else{
                        phone_recharge_grid.setVisibility(View.GONE);
                    }
                    requestIsWomPhone();
                } else {
                    // Under 11 characters, a contact pick shows the name and, unless the field is
                    // empty, the unsupported cue; a typed partial number just clears the name.
                    if (mIsSelect) {
                        setPhoneName(s.toString());
                        if(!TextUtils.isEmpty(s.toString())){
                            setNotWomNumber(getString(R.string.not_support_num));
                        }
                    } else {
                        mPhoneNameText.setText("");
                    }
                }
                // Reset so that only the first change after a contact pick is treated as picked.
                mIsSelect = false;

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        mPhoneBookImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                UmengUtils.reportEvent(getActivity(), "chargethephone_08_03");
                Intent it = new Intent();
                it.setAction(Intent.ACTION_PICK);
                it.setData(ContactsContract.Contacts.CONTENT_URI);
                // The picked contact comes back through onActivityResult.
                startActivityForResult(it, REQUEST_CONTACT);
            }
        });


        mNowRechargeBtn.setOnClickListener(this);

        phone_recharge_record_text.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the user's own number and the tip from the last amount-list response.
                RechargeRecordActivity.startRechargeRecord(getActivity(), mUserInfo.getPhoneNumber(), mMoneyListRes.getTip());
            }
        });
    }


    /**
     * Runs after a successful amount-list reply: it fills the amount grid, picks the default
     * amount, loads contacts and verifies the default number, then for user type "3" shows ftip in
     * red and keeps the button disabled.
     */
    private void init(){
        mMoneys = mMoneyListRes.getMoneys();

        String mo = mMoneyListRes.getMo();

        // An empty mo hides the grid; otherwise it reads, for example, ￥12.5 for mo "12.5".
        if(StringUtils.isEmpty(mo)){
            phone_recharge_grid.setVisibility(View.GONE);
        }else{
            amount.setText("￥"+mo);
        }

        Money targetMoney = null;
        targetPosition = -1;
        // targetPosition rises before the test, so it stops at the first item with sl 1; sl values
        // 0,1,0 give 1, no match ends at the last index, and an empty list leaves -1.
        for(Money money:mMoneys){
            targetPosition++;
            if(money.getSl()==1){
                targetMoney = money;
                break;
            }
        }
        // nowRecharge reads this static index, so it is seeded even when no amount has sl 1, while
        // the cost bar is filled only when one does.
        SelectDialog.targetposition = targetPosition;
        if(targetMoney!=null)changeCostBar(targetMoney);

        mContacts = ContactsUtils.getPhoneContacts(getActivity());

        // Also sends the verification request whose reply dismisses the loading dialog opened in
        // queryPhoneNumLimit.
        setDefaultPhoneNumber();

        // Runs after setDefaultPhoneNumber, so the red ftip cue and the disabled button replace
        // what the watcher set.
        if("3".equals(mUserInfo.getUserType())){
            mPhoneNumCueText.setTextColor(getResources().getColor(R.color.red));
            mPhoneNumCueText.setText(mMoneyListRes.ftip);
            mPhoneNumCueText.setVisibility(View.VISIBLE);
            mNowRechargeBtn.setBackgroundResource(R.drawable.gray_btn_bg);
            mNowRechargeBtn.setEnabled(false);
        }

    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        MLog.d(TAG, "isVisibleToUser:" + isVisibleToUser + ",getUserVisibleHint():" + getUserVisibleHint());
        // The flag limits this path to a single query, the first time the fragment is visible.
        if (getUserVisibleHint() && !isQueryPhoneNumLimit) {
            isQueryPhoneNumLimit = true;
            queryPhoneNumLimit(getActivity(),mUserInfo.getPhoneNumber());
        }

    }

    /**
     * Writes the chosen amount into the cost bar: czje gets rm plus a bonus note when sp is 1 and
     * in is non-empty, and the payable text gets the price in orange when sd is 1 and dc is
     * non-empty; rm 50, in 10, sp 1 gives ￥50元(赠10点券).
     */
    private void changeCostBar(Money targetMoney){
        String item1="",item2="";

        if(!StringUtils.isEmpty(targetMoney.getDc())&&targetMoney.sd==1){
            item1 = "售价：<font color='#FF7113'>"+targetMoney.getDc()+"</font>元";
        }

        if(!StringUtils.isEmpty(targetMoney.getIn())&&targetMoney.sp==1){
            item2 = "(赠"+targetMoney.getIn()+"点券)";
        }

        czje.setText("￥" + targetMoney.getRm() + "元" + item2);

        // With no price note item1 is empty, so the payable text is cleared.
        amount_payable_text.setText(Html.fromHtml(item1));
    }

    /**
     * Shows the loading dialog and requests the amount list for phoneNum; success reveals the
     * content and runs init, and failure shows the error layout and a toast.
     */
    public void queryPhoneNumLimit(final Activity context,String phoneNum){

        LoadingDialog.showDialog(context);
        MoneyListReqBean bean = new MoneyListReqBean();
        bean.setNum(phoneNum);
        HttpTools.addRequest(context, bean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int requestCode) {
                MLog.d(TAG, response);
                mMoneyListRes = new MoneyListResBean(response);
                // The loading dialog stays open here; the verification reply started from init
                // dismisses it.
                if(mMoneyListRes.isSuccess()){
                    content_layout.setVisibility(View.VISIBLE);
                    init();
                }else{
                    phone_recharge_net_error.setVisibility(View.VISIBLE);
                    MyToast.show(getActivity(),mMoneyListRes.getMessage());
                    LoadingDialog.dismissDialog(getActivity());
                }
            }
            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {
                LoadingDialog.dismissDialog(getActivity());
                phone_recharge_net_error.setVisibility(View.VISIBLE);
                MyToast.show(getActivity(), "网络连接失败！");

            }
        });

    }

    /**
     * True whenever the amount list has any entries; it does not look at which amount is chosen.
     */
    private boolean isSelectedMoney() {
        return mMoneys.size() > 0;
    }


    private void nowRecharge() {
        // Does nothing until the number is verified; the Money passed on is the one at
        // SelectDialog.targetposition.
        if (mPhoneNumberCheck && isSelectedMoney()) {
            UmengUtils.reportEvent(getActivity(), "chargethephone_08_05");
            String PhoneNumber = mPhoneNumberEdit.getText().toString().trim();

            Intent intent = new Intent(getActivity(), RechargeSureActivity.class);
            intent.putExtra("RechargeNumber", PhoneNumber);
            intent.putExtra("Tip", mMoneyListRes.getTip());
            Money money = mMoneys.get(SelectDialog.targetposition);
            intent.putExtra("Money", money);
            startActivity(intent);
        }
    }

    @Override
    public void onClick(View view) {
        // Handles the three views that registered this fragment as their listener.
        int id = view.getId();
        switch (id) {
            case R.id.phone_recharge_help:
                openHelpPage();
                break;
            case R.id.money_select:
                UmengUtils.reportEvent(getActivity(), "chargethephone_08_04");
                moneySelect();
                break;
            case R.id.btn_now_recharge:
                nowRecharge();
                break;
        }
    }

    private void openHelpPage() {
        Intent intent = new Intent(getActivity(), WebViewActivity.class);
        // The help page comes from Configs.SERVER_URL and opens in WebViewActivity with zoom off.
        String url = Configs.SERVER_URL + "/html/help/faq10.html";
        intent.putExtra("url", url);
        intent.putExtra("zoom", false);
        startActivity(intent);
    }

    //选择金额
    private void moneySelect(){

        // One label per amount in list order, so dialog positions match mMoneys indexes; rm 100,
        // dc 98, sd 1 and no bonus give "100元 ,(售价:98元)".
        List<String> datas = new ArrayList<String>();

        for(Money money:mMoneys){

            String item1="",item2="",item="";
            if(!StringUtils.isEmpty(money.getDc())&&money.sd==1){
                item1 = "(售价:"+money.getDc()+"元)";
            }

            if(!StringUtils.isEmpty(money.getIn())&&money.sp==1){
                item2 = "(赠"+money.getIn()+"点券)";
            }

            item = money.getRm()+"元 "+item2+","+item1;

            datas.add(item);

        }

        showSelectDialog(datas);
    }

    SelectDialog selectDialog;

    private void showSelectDialog(List<String> datas){

        // The dialog is built only once and later calls reuse it, so labels and a position passed
        // after the first call are not applied.
        if(selectDialog==null){

            MLog.d("hhhh",targetPosition+"--");

            selectDialog = new SelectDialog(getActivity(),"选择充值面额",datas,targetPosition,
                    new SelectDialog.OnSelectListener(){

                        @Override
                        public void onSelect(int position, View view) {

                            MLog.d("selectDialog",position+"--");

                            // position indexes mMoneys in the same order as the labels built in
                            // moneySelect.
                            Money money = mMoneys.get(position);

                            changeCostBar(money);
                        }
                    });
        }

        selectDialog.show();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick leaves the current number unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        try {
            Uri result = data.getData();
            // This local variable hides the mContacts map field inside this method.
            Contacts mContacts = ContactsUtils.getPhoneNumber(getActivity(), result);
            String phoneNumber = mContacts.getPhoneNumber();
            String phoneName = mContacts.getPhoneName();
            MLog.d(TAG, "phoneName:" + phoneName + ",phoneNumber:" + phoneNumber);
            // Set before setText so that the watcher treats the change as a contact pick.
            mIsSelect = true;
            if (TextUtils.isEmpty(phoneNumber)) {
                // Clearing the field fires the watcher first; the name set afterwards replaces
                // what setPhoneName wrote.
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
            // Any failure while reading the picked contact is only logged.
            e.printStackTrace();
            MLog.e(TAG, "手机充值选择联系人异常:" + e.getMessage());
        }
    }

    /**
     * 展示名称
     *
     * @param phoneNumber
     */
    private void setPhoneName(String phoneNumber) {
        String phoneName = "";
        // The user's own number shows the account name, and any other number is looked up in the
        // contact map.
        if (phoneNumber.equals(mUserInfo.getPhoneNumber())) {
            phoneName = mUserInfo.getUserName();
        } else {
            phoneName = mContacts.get(phoneNumber);
        }
        if (phoneNumber.equals(phoneName)) {
            mPhoneNameText.setText("");
        } else {
            if (!TextUtils.isEmpty(phoneName)) {
                // A name equal to the number is blanked; longer names become their first four
                // characters plus "...", so "Alexander" shows "Alex...", and no name shows the
                // stranger text.
                if (phoneName.length() > 4) {
                    phoneName = phoneName.substring(0, 4) + "...";
                }
                mPhoneNameText.setText(phoneName);
            } else {
                mPhoneNameText.setText(getString(R.string.stranger));
            }
        }
    }

    /***
     * 请求校验号码是否支持充值
     */
    private void requestIsWomPhone() {
        final Activity context = getActivity();

        final String phoneNumber = mPhoneNumberEdit.getText().toString().trim();
        setPhoneName(phoneNumber);
        // The keyboard is hidden and a checking toast shown before the request goes out.
        KeyBoardCancle();
        MyToast.show(context, R.string.check_phone_num, 0);

        UnionNumReqBean bean = new UnionNumReqBean();
        bean.setNum(phoneNumber);
        HttpTools.addRequest(context, bean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int requestCode) {
                // Dismissed before the stale check, so the dialog closes even when the reply is
                // ignored.
                LoadingDialog.dismissDialog(context);
                MLog.d(TAG, response);
                // A reply for a number that is no longer in the field is dropped, so a late answer
                // cannot enable the button for a different number.
                if (!phoneNumber.equals(mPhoneNumberEdit.getText().toString().trim())) {
                    return;
                }
                UnionNumResBean bean = new UnionNumResBean(response);
                if (bean.isSuccess()) {
                    if (bean.getFlag() == 1) { // 1:是
                        UmengUtils.reportEvent(context, "chargethephone_08_01");
                        mPhoneNumberCheck = true;
                        allowRecharge();
                    } else { // 不是
                        setNotWomNumber(bean.getMessage());
                    }
                } else {
                    // A failed check only shows a toast, and the button stays disabled from the
                    // last text change.
                    MyToast.show(context, bean.getMessage());
                }
            }

            @Override
            public void onErrorResponse(VolleyError error, int requestCode) {
                LoadingDialog.dismissDialog(context);
                MyToast.show(context, "网络连接失败！");

            }
        });
    }

    /**
     * 不支持充值的号码
     *
     * @param text
     */
    private void setNotWomNumber(String text) {
        // Shows text as a red cue under the number and leaves the button state as it is.
        mPhoneNumCueText.setText(text);
        mPhoneNumCueText.setTextColor(getResources().getColor(R.color.red));
        mPhoneNumCueText.setVisibility(View.VISIBLE);
    }

    /**
     * 默认号码
     *
     */
    private void setDefaultPhoneNumber() {
        final String phoneNumber = mUserInfo.getPhoneNumber();
        // setText fires the watcher, which for an 11-character number already calls
        // requestIsWomPhone, so the call below sends a second request.
        mPhoneNumberEdit.setText(phoneNumber);
        mPhoneNameText.setText(mUserInfo.getUserName());
        // This calls setPhoneName again, which shortens a user name longer than four characters.
        requestIsWomPhone();
    }

    /**
     * 允许开始充值
     */
    private void allowRecharge() {
        // All conditions must hold to enable the button. The number must be verified, an
        // amount list must be non-empty and the user type must not be "3".
        if (mPhoneNumberCheck && isSelectedMoney() && !"3".equals(mUserInfo.getUserType())) {
            // Grey cue and blue background mark the number as ready; this is the only place that
            // enables the button.
            mPhoneNumCueText.setText(R.string.cq_wom);
            mPhoneNumCueText.setTextColor(getResources().getColor(R.color.gray));
            mPhoneNumCueText.setVisibility(View.VISIBLE);
            mNowRechargeBtn.setBackgroundResource(R.drawable.blue_btn_bg);
            mNowRechargeBtn.setEnabled(true);

        }
    }



	/*
     * 收起键盘
	 */
    public void KeyBoardCancle() {
        //隐藏软键盘
        View view = getActivity().getWindow().peekDecorView();
        // peekDecorView returns null when the window has no decor view yet, and then nothing is
        // hidden.
        if (view != null) {
            InputMethodManager inputmanger = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }

    }
}
