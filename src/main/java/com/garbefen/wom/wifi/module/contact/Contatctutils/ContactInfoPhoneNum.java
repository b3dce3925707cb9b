/*
 * Builds an editable list of phone-number rows. initView inflates one row, adds it to this
 * LinearLayout and records it in list. A TextWatcher on that first row's number field drives
 * everything after that. Its first afterTextChanged call runs addControl, which appends a fresh
 * inflated row, wrapped in its own LinearLayout, inside the first row's layout. Blanking the field
 * runs removeLastControls, which takes the newest wrapper off again. list, isLast and et are
 * shared between these calls and decide which view is removed next.
 */
package com.garbefen.wom.wifi.module.contact.Contatctutils;

import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.R;

import java.util.ArrayList;
import java.util.List;

public class ContactInfoPhoneNum extends LinearLayout {
    List<TaggedContactPhoneNumber> phoneList;
    LinearLayout layoutPhone, layoutCompany, layoutHome, layoutFax, layoutOther;
    LinearLayout layoutChooseType;
    ImageView imgAddPhoneNum;
    EditText phoneNumEdit, et;
    TextView phoneNumType;
    public Context mContext;
    private OnClickImageListener mOnClickImageListener;
    /**
     * First inflated row; rows added later by addControl go inside it rather than directly into
     * this view.
     */
    private LinearLayout layout;
    Long id;
    /**
     * Views tracked for removal: the first row, then for each addControl both the inner inflated
     * row from getNewRow and its wrapper, so one added row grows the size by two, e.g. from 1 to
     * 3.
     */
    private List<View> list = new ArrayList<View>();
    /**
     * True while the newest list entry is a wrapper attached by addControl; removeLastControls
     * clears it after detaching that wrapper.
     */
    private boolean isLast = true;

    /**
     * Null or empty input leaves the current text unchanged.
     */
    public void setPhoneNumText(String phonenum) {
        if (!TextUtils.isEmpty(phonenum)) {
            phoneNumEdit.setText(phonenum);
        }
    }

    public void setphoneNumTypeText(String numtype) {
        if (!TextUtils.isEmpty(numtype)) {
            phoneNumType.setText(numtype);
        }
    }

    public interface OnClickImageListener {
        public void onClickImageAddPhoneNum();
    }

    public ContactInfoPhoneNum(Context context, int type) {
        super(context);
        this.mContext = context;
        mType = type;
        initView();
    }

    private int mType;
    public static final int TYPE_PHONE = 0;
    public static final int TYPE_EMAIL = 1;

    private void initView() {
        if (mContext != null) {
            layout = (LinearLayout) LayoutInflater.from(
                    mContext).inflate(
                    R.layout.item_contact_edit_phonenum, null);
            phoneNumType = (TextView) layout
                    .findViewById(R.id.item_contact_edit_phoneNumName);
            imgAddPhoneNum = (ImageView) layout
                    .findViewById(R.id.item_contact_edit_add_PhoneNum);
            layoutChooseType = (LinearLayout) layout.findViewById(R.id.contact_edit_choosetype_layout);
            layoutPhone = (LinearLayout) layout.findViewById(R.id.contact_edit_phone_layout);
            layoutHome = (LinearLayout) layout.findViewById(R.id.contact_edit_home_layout);
            layoutCompany = (LinearLayout) layout.findViewById(R.id.contact_edit_company_layout);
            layoutFax = (LinearLayout) layout.findViewById(R.id.contact_edit_fax_layout);
            layoutOther = (LinearLayout) layout.findViewById(R.id.contact_edit_other_layout);
            phoneNumEdit = (EditText) layout
                    .findViewById(R.id.item_contact_edit_phoneNum_edit);
            // Only this first field is watched; fields in rows added later get no watcher.
            phoneNumEdit.addTextChangedListener(new MyTextChange(phoneNumEdit));

            list.add(layout);
            addView(layout);
            isLast = true;
        }
    }

    private class MyTextChange implements TextWatcher {

        /**
         * True when the next change should add a row: at the start, and again after the field has
         * been blanked.
         */
        private boolean bTrue = true;
        private EditText et;

        public MyTextChange(EditText et) {
            this.et = et;
        }

        public void onTextChanged(CharSequence s, int start, int before,
                                  int count) {
        }

        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        public void afterTextChanged(Editable s) {

            // the first input adds a new row; clearing the field removes it again
            if (bTrue) {
                addControl();
            }

            bTrue = false;

            // Blank or whitespace-only text removes the newest row. A first input of just a space
            // therefore adds a row and removes it in the same call.
            if (s.toString().trim().equals("")) {
                removeLastControls(et);
                bTrue = true;
            }
        }
    }

    private class MyClick implements OnClickListener {

        private EditText et;

        public MyClick(EditText et) {
            this.et = et;
        }

        /**
         * Removes the row holding et only while more than one view is tracked and et holds
         * non-blank text.
         */
        public void onClick(View v) {
            if (list.size() > 1) {
                if (!et.getText().toString().trim().equals("")) {
                    layout.removeView((View) et.getParent());
                    list.remove((View) et.getParent());
                }
            }
        }
    }

    /**
     * With isLast set, detaches the newest wrapper. Otherwise it detaches the parent of the edit
     * text stored by the previous call from that parent's own parent. In both cases the passed
     * field is stored in et for the next call. Nothing happens while list holds only the first
     * row.
     */
    private void removeLastControls(EditText view) {
        if (isLast == true) {
            if (list.size() > 1) {
                layout.removeView(list.get(list.size() - 1));
                list.remove(list.size() - 1);
                isLast = false;
                et = view;
            }
        } else {
            if (list.size() > 1) {
                LinearLayout ll = (LinearLayout) et.getParent().getParent();
                ll.removeView((View) et.getParent());
                list.remove((View) et.getParent());
                et = view;
            }
        }
    }

    public void addControl() {
        // list is empty only if initView skipped inflating because mContext was null, so no row is
        // added then.
        if (list.size() != 0) {
            isLast = true;
            View v = getNewRow();
            layout.addView(v);
            list.add(v);
        }

    }

    /**
     * Registers the inner inflated row in list itself; addControl then adds the returned wrapper
     * too.
     */
    private View getNewRow() {
        LinearLayout view = new LinearLayout(getContext());
        View layout = LayoutInflater.from(getContext()).inflate(R.layout.item_contact_edit_phonenum, null);
        view.addView(layout);
        list.add(layout);
        MLog.d("yr", "size=" + list.size());
        return view;
    }

}
