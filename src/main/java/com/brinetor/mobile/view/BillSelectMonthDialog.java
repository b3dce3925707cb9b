/*
 * A dialog that lists the current month and the five months before it, checks the months contained
 * in the given string, and reports a tapped month to the listener. The constructor stores its
 * arguments and then shows itself. Showing triggers onCreate, which inflates the layout and builds
 * one BillDialogCell per month, all sharing one list.
 */
package com.brinetor.mobile.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class BillSelectMonthDialog extends AlertDialog {
	private String monthStr;
	private List<BillDialogCell> items = new ArrayList<BillDialogCell>();
	private OnMonthSelectListener listener;
	private LinearLayout contentLayout;
	
	public BillSelectMonthDialog(Context context,OnMonthSelectListener listener,String monthStr) {
		super(context);
		this.monthStr = monthStr;
		this.listener = listener;
		// The fields are assigned before this call because show() runs onCreate and init, and both
		// read monthStr and listener.
		show();
	}
	
	public interface OnMonthSelectListener{
		public void onMonthSelect(String str);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select_month, null);
		view.setPadding(32, 32, 32, 32);
		getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getWindow().setContentView(view);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		contentLayout = (LinearLayout)findViewById(R.id.dialog_select_content);
		init();
	}
	
	private void init(){
		String[] monthArr = createMonthText();
		for (int i=0; i<monthArr.length; i++) {
			BillDialogCell cell = new BillDialogCell(getContext(),listener);
			// This is a substring match: a row is checked when monthStr contains its label
			// anywhere, so monthStr must not be null.
			if (monthStr.contains(monthArr[i])) {
				cell.setData(monthArr[i], View.VISIBLE);
			}else {
				cell.setData(monthArr[i], View.GONE);
			}
			items.add(cell);
		}
		// Every cell gets the same list instance, so a click on any cell can clear the marks of
		// all the rows.
		for (int i=0; i<items.size(); i++) {
			items.get(i).setItemViews(items);
			contentLayout.addView(items.get(i));
		}
	}
	
	/**
	 * Counts back from the time stored under current_system_time, or from the device clock if none
	 * is stored. Entry i is i months earlier in year-month form, so i=5 lies five months back, and
	 * Calendar carries the count across a year boundary. Entry 0 is then replaced by the fixed
	 * label for this month.
	 */
	private String[] createMonthText(){
		String[] arr = new String[6];
		for (int i=0; i<arr.length; i++) {
			Calendar c = Calendar.getInstance();
			c.setTimeInMillis(SharedPreferencesUtil.getLong(getContext(),
					"current_system_time", System.currentTimeMillis()));
			c.add(Calendar.MONTH,-i);
			String date = StringUtils.convertDate(c.getTimeInMillis(), "yyyy年MM月");
			arr[i] = date;
		}
		arr[0] = "本月";
		return arr;
	}
}
