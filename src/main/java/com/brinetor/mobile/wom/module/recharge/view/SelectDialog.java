/*
 * Single-choice dialog that lists strings and marks the chosen row with a check image. Each entry
 * is split on commas: the first part fills the main text, and the second fills the secondary text
 * only when there are exactly two parts. Tapping a row stores its index in the static
 * targetposition, reports it to the OnSelectListener and dismisses the dialog. The layout and
 * adapter are built only in onCreate, so the title, entries and listener must be given to the
 * constructor before the dialog is shown.
 */
package com.brinetor.mobile.wom.module.recharge.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brinetor.mobile.meal.commonadpter.SimpleBaseAdapter;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.R;

import java.util.List;

/**
 * 单选框
 */
public class SelectDialog extends AlertDialog 
{
	//界面element
	TextView titleView;
	ListView contentList;
	/**
	 * Row strings, each read as "main,secondary".
	 */
	List<String> value;
	
	//选中的位置
	public static int targetposition = 0;
	
	OnSelectListener listener;
	String title;
	static SelectDialog selectDialog;
	/**
	 * Cached instance: the first call builds the dialog with row 0 selected, and later calls
	 * return that same dialog and ignore their context, title, value and listener arguments.
	 */
	public static SelectDialog getInstance(Context context,String title,List<String> value,OnSelectListener listener)
	{
		if(selectDialog == null)
			selectDialog = new SelectDialog(context,title,value,0,listener);
		return selectDialog;
	}
	
	public SelectDialog(Context context, String title, List<String> value,int targetPosition, OnSelectListener listener) {
		super(context);
		this.value = value;
		this.listener = listener;

		this.title = title;
		
		// targetposition is static, so building any SelectDialog resets the marked row shared by
		// all instances.
		targetposition = targetPosition;

		
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		
		View layout = LayoutInflater.from(getContext()).inflate(R.layout.dialog_select, null);
		
		titleView = (TextView) layout.findViewById(R.id.dialog_top);
		contentList = (ListView) layout.findViewById(R.id.select_content);
		

		
		// A transparent window background means only the inflated layout's own background shows.
		getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
		getWindow().setContentView(layout);
		setCancelable(true);
		setCanceledOnTouchOutside(true);
		titleView.setText(title);
		
	

		contentList.setAdapter(new SimpleBaseAdapter<String>(getContext(), value) {

			@Override
			public int getItemResource() {
				return R.layout.dialog_select_cell;
			}

			@Override
			public View getItemView(final int position, View convertView, ViewHolder holder) {
				
				//选中
				ImageView img = (ImageView) holder.getView(R.id.current_select_image);
				// INVISIBLE keeps the image's space, so the row text stays in place whether or not
				// the row is selected.
				if(position == targetposition)
				{
					img.setVisibility(View.VISIBLE);
				}else {
					img.setVisibility(View.INVISIBLE);
				}
				
				
				
				LinearLayout rel = (LinearLayout) holder.getView(R.id.select_contain);
				final int temp = position;
				rel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						// The index is stored before the callback, so the listener and the next
						// time the list is drawn both see the new selection.
						targetposition = temp;
						listener.onSelect(targetposition, v);
						dismiss();
					}
				});
				
				TextView item_text = (TextView) holder.getView(R.id.select_item_text);
				TextView item_text2 = (TextView) holder.getView(R.id.select_item_text2);

				// Example: "Plan A,Extra" gives two parts and fills both texts; "Plan A" or
				// "a,b,c" has no exactly-two split, so the secondary text is cleared.
				String[] dataArr = value.get(position).split(",");
				
				if(!StringUtils.isEmpty(dataArr[0]))
				{
					item_text.setText(dataArr[0]);
				}
				
				if(dataArr.length==2 && !StringUtils.isEmpty(dataArr[1]))
				{
					item_text2.setText(dataArr[1]);
				}else {
					item_text2.setText("");
				}
				
				return convertView;
			}
		});
		
	
		
	}
	
	public interface OnSelectListener
	{
		public void onSelect(int position,View view);
	}
	
}
