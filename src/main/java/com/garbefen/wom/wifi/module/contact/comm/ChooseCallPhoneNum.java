/*
 * Builds one row of a "pick a number" list: the phone number, its type tag, its ownership text and
 * an action icon. The three-argument constructor inflates the row layout into this view. It sets
 * the call or message icon from the type and sends taps on the row to the given listener. The
 * setters need that constructor, because only it finds the child views they write to.
 */
package com.garbefen.wom.wifi.module.contact.comm;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

/**
 * @Class: ChooseCallPhoneNum
 * @Description: 选择通讯方式拨打电话：选择对应的电话号码
 */
public class ChooseCallPhoneNum extends LinearLayout{

	private TextView phoneType;
	private TextView ownership;
	private TextView phoneNum;
	private ImageView doTypebtn;
	private LinearLayout layout;
	public Context mContext;
	private OnClickLayoutListener mOnClickLayoutListener;
	/**
	 * Holds TYPE_PHONE or TYPE_EMAIL; any other value leaves the action icon with no background
	 * set.
	 */
	private int mType;
	public static final int TYPE_PHONE = 0;
	public static final int TYPE_EMAIL = 1;

	public ChooseCallPhoneNum(Context context) {
		super(context);
	}
	/**
	 * Constructor
	 * @param context
	 * @param type 拨打类型, 可为TYPE_PHONE,TYPE_EMAIL(长信)
	 * @param listener
	 */
	public ChooseCallPhoneNum(Context context, int type, OnClickLayoutListener listener) {
		super(context);
		mContext = context;
		mType	 = type;
		mOnClickLayoutListener = listener;
		init();
	}

	/**
	 * Null or empty text is skipped, so the row keeps the text it already shows; the other two
	 * setters follow the same rule.
	 */
	public void setphoneNumText(String text) {
		if (!TextUtils.isEmpty(text)) {
			phoneNum.setText(text);
		}
	}
	public void setphoneTypeText(String text) {
		if (!TextUtils.isEmpty(text)) {
			phoneType.setText(text);
		}
	}
	
	public void setphoneOwnershipText(String text) {
		if (!TextUtils.isEmpty(text)) {
			ownership.setText(text);
		}
	}
	private void init() {
		// With a null context nothing is inflated or wired, and every child view field stays null.
		if (mContext != null) {
			inflate(mContext, R.layout.contact_info_list_item_layout, this);
			phoneType = (TextView) findViewById(R.id.dialog_choosecall_item_type);
			ownership = (TextView) findViewById(R.id.dialog_choosecall_item_ownership);
			phoneNum  = (TextView) findViewById(R.id.dialog_choosecall_item_phonenum);
			doTypebtn = (ImageView)findViewById(R.id.dialog_choosecall_item_dotype);
			layout    = (LinearLayout) findViewById(R.id.dialog_choosecall_item_layout);
			// TYPE_EMAIL shows the message icon; the constructor's own comment calls this kind of
			// action a long message.
			if (mType == TYPE_PHONE) {
				doTypebtn.setBackgroundResource(R.drawable.contacts_dialog_call_img);
			} else if (mType == TYPE_EMAIL) {
				doTypebtn.setBackgroundResource(R.drawable.contacts_dialog_message_img);
			}
			layout.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					// A null listener makes taps on the row do nothing.
					if (mOnClickLayoutListener != null) {
						mOnClickLayoutListener.onClickCallLayout();
					}
				}
			});
		}
	}

	public interface OnClickLayoutListener {
		void onClickCallLayout();
	}
}
