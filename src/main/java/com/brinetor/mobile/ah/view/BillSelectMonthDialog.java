/*
 * Shows a dialog of six month rows, the current month first and then the five before it, and
 * checks each row whose label occurs in the given month string. The constructor's show() call runs
 * onCreate, which inflates the layout. init then builds the rows, gives them one shared list and
 * adds them to the content area.
 */
package com.brinetor.mobile.ah.view;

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

	private List<BillDialogCell> items = new ArrayList<BillDialogCell>();
	private OnMonthSelectListener listener;
	private String monthStr;
	private LinearLayout contentLayout;
	public BillSelectMonthDialog(Context context, OnMonthSelectListener listener, String monthStr) {
		super(context);
		this.monthStr = monthStr;
		this.listener = listener;
		// The fields are set first because show() runs onCreate and init, which read them.
		show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = LayoutInflater.from(getContext()).inflate(R.layout.ah_dialog_select_month, null);
        view.setPadding(32, 32, 32, 32);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
		this.getWindow().setContentView(view);
		this.setCancelable(true);
		this.setCanceledOnTouchOutside(true);
		contentLayout = (LinearLayout) this.findViewById(R.id.dialog_select_content);
		init();
	}
	
	private void init(){
		String[] monthArr = createMonthText();
		for (int i = 0; i < monthArr.length; i++) {
			BillDialogCell view = new BillDialogCell(getContext(), listener);
			// monthStr must be non-null; every label it contains gets a check mark.
			if (monthStr.contains(monthArr[i])) {
				view.setData(monthArr[i], View.VISIBLE);
			}else {
				view.setData(monthArr[i], View.GONE);
			}
			items.add(view);
		}
		// Runs only after all rows exist, so each row receives the complete list.
		for (int i = 0; i < items.size(); i++) {
			items.get(i).setItemViews(items);
			contentLayout.addView(items.get(i));
		}
	}
	
	private String[] createMonthText(){
		String[] months = new String[6];
		for (int i = 0; i < months.length; i++) {
			// A fresh Calendar on each pass makes every subtraction start from the stored time,
			// e.g. i = 2 gives the month two before it.
			Calendar calendar=Calendar.getInstance();
			calendar.setTimeInMillis(SharedPreferencesUtil.getLong(getContext(),"current_system_time",System.currentTimeMillis()));
			calendar.add(Calendar.MONTH, -i);
			String month = StringUtils.convertDate(calendar.getTimeInMillis(), "yyyy年MM月" );
			months[i] = month; 
		}
		// Replaces the first formatted label with a fixed label for the current month.
		months[0] = "本月";
		return months;
	}
	
	public interface OnMonthSelectListener{
		public void onMonthSelect(String month_name);
	} 
}
