/*
 * Builds editable phone-number rows inside a container the caller supplies, and keeps them in list
 * in display order. addControl inflates a new row, wires its type picker, digit input and remove
 * button, then adds it to both list and the container. Each build overwrites the shared view
 * fields, so they always point at the newest row. Typing in a row can add a trailing row when
 * isaddlast is set. Clearing a row's text removes a row, but only while more than one row exists.
 */
package com.garbefen.wom.wifi.module.contact.comm;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.DigitsKeyListener;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @Class: ContactEditPhoneNum
 */
public class ContactEditPhoneNum {
	LinearLayout layoutChooseType;
	LinearLayout layoutPhone;
	LinearLayout layoutHome;
	LinearLayout layoutCompany;
	LinearLayout layoutFax;
	LinearLayout layoutOther;
	/**
	 * Number input of the most recently built row; other rows are reached only through their own
	 * listeners.
	 */
	EditText s;
	ImageView imgAddPhoneNum;
	TextView phoneNumType;
	private LinearLayout layout;
	public LinearLayout phoneNumlayout;
	Context context;
	public List<View> list;
	/**
	 * When true, the first edit in a row appends a new empty row below the others.
	 */
	public boolean isaddlast = false;
	public static int type_phone = 1;
	public static int type_sim = 2;
	/**
	 * Only type_phone lets a tap on the type label open or close the picker.
	 */
	public int type = type_phone;
	/**
	 * True right after a row is added; tells removeLastControls to drop the trailing row instead
	 * of the row held in et.
	 */
	private boolean isLast = true;
	/**
	 * Input recorded by the previous clearing; removeLastControls removes the row two parents
	 * above it.
	 */
	EditText et;
	 Long id;	
	public ContactEditPhoneNum(Context context, LinearLayout phoneNumlayout) {
		this.context = context;
		this.phoneNumlayout = phoneNumlayout;
		list = new ArrayList<View>();
	}
	
	/**
	 * Each call inflates a fresh row and reassigns every shared view field to that row's children.
	 */
	private void initView_detail() {
		layout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_contact_edit_phonenum, null);
		phoneNumType = (TextView) layout.findViewById(R.id.item_contact_edit_phoneNumName);
		imgAddPhoneNum = (ImageView) layout.findViewById(R.id.item_contact_edit_add_PhoneNum);
		layoutChooseType = (LinearLayout) layout.findViewById(R.id.contact_edit_choosetype_layout);
		layoutPhone = (LinearLayout) layout.findViewById(R.id.contact_edit_phone_layout);
		layoutHome = (LinearLayout) layout.findViewById(R.id.contact_edit_home_layout);
		layoutCompany = (LinearLayout) layout.findViewById(R.id.contact_edit_company_layout);
		layoutFax = (LinearLayout) layout.findViewById(R.id.contact_edit_fax_layout);
		layoutOther = (LinearLayout) layout.findViewById(R.id.contact_edit_other_layout);
		layoutPhone.setOnClickListener(new ClickLayout(phoneNumType));
		layoutHome.setOnClickListener(new ClickLayout(phoneNumType));
		layoutCompany.setOnClickListener(new ClickLayout(phoneNumType));
		layoutFax.setOnClickListener(new ClickLayout(phoneNumType));
		layoutOther.setOnClickListener(new ClickLayout(phoneNumType));
		s = (EditText) layout.findViewById(R.id.item_contact_edit_phoneNum_edit);
		// Unsigned input with a decimal point allowed: only digits and '.' can be typed.
		s.setKeyListener(new DigitsKeyListener(false, true));
		s.addTextChangedListener(new MyTextChange(s));
		imgAddPhoneNum.setOnClickListener(new MyClick(s));
		phoneNumType.setOnClickListener(new MyClick1(layoutChooseType));
		isLast = true;
	}

	/**
	 * Example with three rows and isLast true: clearing a row removes the third row, sets isLast
	 * false and stores the cleared input in et. Clearing again removes the row above the stored
	 * input. With a single row nothing happens.
	 */
	private void removeLastControls(EditText view) {
		if (list.size() > 1) {
			Log.e("data", "islast" + isLast);
			
			
			if (isLast) {
				Log.e("data", "删除最后一行");
				phoneNumlayout.removeView(list.get(list.size() - 1));
				list.remove(list.size() -1);
				isLast = false;
			} else {
				// Uses et from the previous call, not view; the new input is stored only
				// afterwards.
				LinearLayout ll = (LinearLayout)et.getParent().getParent(); 
				phoneNumlayout.removeView(ll);
				list.remove(ll);
			}
			
			et = view;
		}
	}

	private class MyTextChange implements TextWatcher {
		private EditText et;
		/**
		 * True until the row's first edit, and set back to true whenever the row becomes empty.
		 */
		private boolean bTrue = true;

		public MyTextChange(EditText et) {
			this.et = et;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {

		}

		@Override
		public void afterTextChanged(Editable s) {
			// Example: with isaddlast true, the first digit typed into an empty row appends one
			// row; later digits add none until the row is cleared again.
			if (bTrue && isaddlast) {
				addControl();
			}
			bTrue = false;
			// Text made only of whitespace counts as empty.
			if (s.toString().trim().equals("")) {
				Log.e("data", "当前行为空");
				removeLastControls(et);
				bTrue = true;
			}
		}
	}

	private class MyClick implements View.OnClickListener {
		private EditText et;

		public MyClick(EditText et) {
			this.et = et;
		}

		@Override
		public void onClick(View v) {
			Log.e("data", "点击删除");
			// Removes this row only when at least two rows exist and its input is not blank. The
			// row is the input's grandparent, the same view that was added to list.
			if (list.size() > 1) {
				if (!et.getText().toString().trim().equals("")) {
					Log.e("data", "删除了");
					phoneNumlayout.removeView((View)et.getParent().getParent());
					list.remove((View)et.getParent().getParent());
				}
			}
		}
	}

	private class ClickLayout implements View.OnClickListener {
		TextView tv;

		ClickLayout(TextView tv) {
			this.tv = tv;
		}

		@Override
		public void onClick(View v) {
			// Sets the label to the tag of the chosen option; unknown ids leave the label
			// unchanged.
			switch (v.getId()) {
			case R.id.contact_edit_phone_layout:
				tv.setText(R.string.phone_tag_mobile);
				break;
			case R.id.contact_edit_home_layout:
				tv.setText(R.string.phone_tag_home);
				break;
			case R.id.contact_edit_company_layout:
				tv.setText(R.string.phone_tag_work);
				break;
			case R.id.contact_edit_fax_layout:
				tv.setText(R.string.contacts_edit_fax);
				break;
			case R.id.contact_edit_other_layout:
				tv.setText(R.string.phone_tag_other);
				break;

			default:
				break;
			}
			// Hides the picker of every row, including the one just used.
			for (View view : list) {
				LinearLayout ll = (LinearLayout) view.findViewById(R.id.contact_edit_choosetype_layout);
				ll.setVisibility(View.GONE);
			}
		}
	}

	private class MyClick1 implements View.OnClickListener {
		private LinearLayout et;

		public MyClick1(LinearLayout et) {
			this.et = et;
		}

		@Override
		public void onClick(View v) {
			// For any type other than type_phone the label ignores taps.
			if (type == type_phone) {
				for (View view : list) {
					LinearLayout ll = (LinearLayout) view.findViewById(R.id.contact_edit_choosetype_layout);
					if (ll != et) {
						ll.setVisibility(View.GONE);
					}
				}
				// Toggles this row's picker after the others are hidden; 0 is View.VISIBLE, so a
				// visible picker is hidden and a gone one is shown.
				et.setVisibility(et.getVisibility() == 0 ? View.GONE : View.VISIBLE);
			}
		}
	}

	/**
	 * Marks the new row as last, so the next clearing removes it first; returns the row to the
	 * caller.
	 */
	public View addControl() {
		isLast = true;
		View v = getNewRow();
		list.add(v);
		phoneNumlayout.addView(v);
		return v;
	}

	private View getNewRow() {
		initView_detail();
		return layout;
	}

}
