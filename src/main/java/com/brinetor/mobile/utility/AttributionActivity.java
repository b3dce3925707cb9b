/*
 * Looks up where a mobile number is registered. The number is typed in or picked from the contacts
 * app: openContactBook launches a picker, and onActivityResult resolves the chosen contact to its
 * first phone number through two content-provider queries, then fills the input field.
 * attributionSearch checks the input and hands it to attempSearch through the phoneNum field.
 * attempSearch sends the request and writes the attribution, SIM type, area code and zip code into
 * four text views. Every failure path resets those views to the placeholder "无".
 */
package com.brinetor.mobile.utility;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utility.bean.comm.AttributionReqBean;
import com.brinetor.mobile.utility.bean.comm.AttributionResBean;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

/**
 * 手机号码归属地查询页
 *
 */
@ContentViewById(R.layout.activity_attribution_search)
public class AttributionActivity extends BaseActivity {

    @ViewById(R.id.ui_actionbar_home)
    UIActionBar mUIActionBar;

    /**
     * The click value matches the name of a public handler method below, so renaming
     * openContactBook or attributionSearch means updating the annotation as well.
     */
    @ViewById(click = "openContactBook", value = R.id.attribution_search_from_contact_btn)
    ImageView contactButton;

    @ViewById(click = "attributionSearch", value = R.id.search_btn)
    Button searchButton;

    @ViewById(R.id.address)
    TextView addressTv;

    @ViewById(R.id.type)
    TextView typeTv;

    @ViewById(R.id.area_code)
    TextView areaCodeTv;

    @ViewById(R.id.zip_code)
    TextView zipCodeTv;

    @ViewById(R.id.attribution_search_input)
    EditText mPhoneNumEt;

    /**
     * This request code is passed to the contact picker, but onActivityResult checks only the
     * result code, not this value.
     */
    private final int REQUEST_CONTACT = 1;
    /**
     * Holds the checked input between attributionSearch and attempSearch, which reads it when
     * building the request.
     */
    private String phoneNum;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        UmengUtils.reportEvent(this, "tool_10_01");
    }

    @Override
    public void initComponents() {
        mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
        mUIActionBar.setOnLeftBtnToBack(this, true);
        //标题栏显示：归属地查询
        mUIActionBar.setTitle(getResources().getString(R.string.attribution_title));
    }

    @Override
    public void initData() {
        super.initData();
        // Placeholders are shown before any search, and the same four "无" values come back after
        // every failed lookup.
        showResult("无", "无", "无", "无");
    }

    /**
     * 点击“查询”按钮事件处理
     */
    public void attributionSearch(View v) {
        //开始查询归属地
        UmengUtils.reportEvent(this, "tool_10_02");
        phoneNum = mPhoneNumEt.getText().toString();
        // Input shorter than 11 characters is rejected before the format check, and longer input
        // goes on to StringUtils.isPhoneNum; for example, "1380013800" (10 characters) shows the
        // 11-digit prompt.
        if (TextUtils.isEmpty(phoneNum) || phoneNum.length() < 11) {
            MyToast.show(AttributionActivity.this, "请输入11位手机号码！", Toast.LENGTH_SHORT);
        } else if (!StringUtils.isPhoneNum(phoneNum)) {
            MyToast.show(AttributionActivity.this, "请输入正确的手机号码！", Toast.LENGTH_SHORT);
        } else {
            attempSearch();
        }
    }


    /**
     * 打开手机通讯录，查找（选择）手机号码
     */
    public void openContactBook(View v) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_PICK);
        intent.setData(ContactsContract.Contacts.CONTENT_URI);
        startActivityForResult(intent, REQUEST_CONTACT);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled picker returns a result other than OK and leaves the field as it was.
        if (resultCode == Activity.RESULT_OK) {
            Uri contactData = data.getData();
            String usernumber = "";
            // Any exception from the two queries is caught here, so usernumber stays empty and the
            // field is not overwritten.
            try {
                usernumber = getPhoneNumber(contactData);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (!TextUtils.isEmpty(usernumber)) {
                mPhoneNumEt.setText(usernumber);
            }
        }
    }

    private String getContactId(Uri contactData) {
        Cursor cursor = getContentResolver().query(contactData, null, null, null, null);
        cursor.moveToFirst();
        // Reads the _ID of the picked contact row, which getPhoneNumber uses to select that
        // contact's phone entries.
        String contactId = cursor.getString(cursor.getColumnIndex(ContactsContract.Contacts._ID));
        cursor.close();
        return contactId;
    }

    private String getPhoneNumber(Uri contactData) {
        String cId = getContactId(contactData);
        String usernumber = null;
        // The selection is built by joining the contact id into the query text, with no selection
        // arguments.
        Cursor phone = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                null,
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = " + cId,
                null, null);
        // Only the first matching phone row is used: a contact with several numbers yields
        // whichever row the provider returns first, and a contact with none yields null.
        if (phone.moveToNext()) {
            // Dashes and spaces are removed, so "138-0013 8000" becomes "13800138000" and can then
            // pass the length check in attributionSearch.
            usernumber = phone.getString(phone.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER)).replaceAll("-", "").replaceAll(" ", "");
        }
        phone.close();
        return usernumber;
    }

    /**
     * 尝试开始“归属地查询”
     */
    private void attempSearch() {
        // Both callbacks dismiss this dialog, so it closes whatever the outcome.
        LoadingDialog.showDialog(AttributionActivity.this);
        UmengUtils.reportEvent(this, "tool_10_02");
        AttributionReqBean reqBean = new AttributionReqBean();
        reqBean.setPhoneNum(phoneNum);
        HttpTools.addRequest(this, reqBean, new HttpTools.ResponseListener() {
            @Override
            public void onResponse(String response, int code) {
                LoadingDialog.dismissDialog(AttributionActivity.this);
                AttributionResBean resBean = new AttributionResBean(response);
                if (resBean.isSuccess()) {
                    // On success the four response fields replace the placeholders; otherwise the
                    // placeholders come back and the server's message is shown.
                    showResult(resBean);
                } else {
                    showResult("无", "无", "无", "无");
                    MyToast.show(AttributionActivity.this, resBean.getMessage(), Toast.LENGTH_SHORT);
                }
            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                LoadingDialog.dismissDialog(AttributionActivity.this);
                showResult("无", "无", "无", "无");
                // A network failure shows a fixed connection-failure message, since there is no
                // server message to display.
                MyToast.show(AttributionActivity.this, "服务器连接失败", Toast.LENGTH_SHORT);
            }
        });
    }

    /**
     * 在指定控件中显示查询结果
     *
     * @param address
     * @param type
     * @param areaCode
     * @param zipCode
     */
    private void showResult(String address, String type, String areaCode, String zipCode) {
        addressTv.setText(address);
        typeTv.setText(type);
        areaCodeTv.setText(areaCode);
        zipCodeTv.setText(zipCode);
    }

    /**
     * 在指定控件中显示查询结果
     *
     * @param resBean
     */
    private void showResult(AttributionResBean resBean) {
        // Passes the response fields in the order address, SIM type, area code, zip code to match
        // the four-argument overload.
        showResult(resBean.getAttribution(), resBean.getSimType(), resBean.getAreaCode(), resBean.getZipCode());
    }
}
