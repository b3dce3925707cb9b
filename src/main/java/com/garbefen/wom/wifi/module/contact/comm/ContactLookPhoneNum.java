/*
 * Shows one phone number of a contact in a read-only detail row, with its type and place. Tapping
 * the row and tapping the message icon go to two separate listener callbacks. The constructor
 * inflates the layout into this view and wires both taps. Each tap does nothing when the listener
 * is null.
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
 * @Class: ContactLookPhoneNum
 * @Description: 查看联系人界面，每一项：电话号码、类型、归属地、短信
 */
public class ContactLookPhoneNum extends LinearLayout {
	private TextView phoneType;
	private TextView phonePlace;
	private TextView phoneNum;
	private ImageView message;
	/**
	 * Public so callers can reach the row's line image directly.
	 */
	public ImageView test_line;
	private LinearLayout layoutCall;
	public Context mContext;
	OnClickLayoutListener mOnClickLayoutListener;

	public ContactLookPhoneNum(Context context, OnClickLayoutListener listener) {
		super(context);
		mContext = context;
		mOnClickLayoutListener = listener;
		initView();
	}

	/**
	 * Null or empty text is ignored and the current text stays; the type and place setters behave
	 * the same way.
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

	public void setphonePlaceText(String text) {
		if (!TextUtils.isEmpty(text)) {
			phonePlace.setText(text);
		}
	}

	private void initView() {
		// With a null context nothing is inflated or wired, and every child view field stays null.
		if (mContext != null) {
			inflate(mContext, R.layout.item_contact_look_phonenum, this);
			phoneNum = (TextView) findViewById(R.id.contact_look_item_phonenum);
			phoneType = (TextView) findViewById(R.id.contact_look_item_type);
			phonePlace = (TextView) findViewById(R.id.contact_look_item_place);
			message = (ImageView) findViewById(R.id.contact_look_item_message);
			test_line = (ImageView) findViewById(R.id.test_line);
			layoutCall = (LinearLayout) findViewById(R.id.contact_look_item_layout);
			layoutCall.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnClickLayoutListener != null) {
						mOnClickLayoutListener.onClickCallLayout();
					}
				}
			});
			message.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					if (mOnClickLayoutListener != null) {
						mOnClickLayoutListener.onClickMessage();
					}
				}
			});
		}
	}

	public interface OnClickLayoutListener {
		void onClickCallLayout();

		void onClickMessage();
	}

}
