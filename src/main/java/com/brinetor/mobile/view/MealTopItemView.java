/*
 * A ranked row that shows a sort number next to a description.
 */
package com.brinetor.mobile.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

public class MealTopItemView extends LinearLayout{

	public MealTopItemView(Context context) {
		super(context);
		initCompnents();
	}
	
	public MealTopItemView(Context context, int sortNum,String desc) {
		super(context);
		initCompnents();
		// The int rank becomes text by string concatenation, so 3 shows as 3, with no padding or
		// suffix.
		setData(sortNum+"", desc);
	}
	
	private void initCompnents(){
		LayoutInflater inflater=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cell_meal_top_item, this, true);
		
		sortNumText = (TextView) findViewById(R.id.top_sort_num_text);
		topDescText = (TextView) findViewById(R.id.top_desc_text);
	}
	
	/**
	 * This public setter takes the number as a string, so callers can put any text in that field.
	 */
	public void setData(String sortNum,String desc){
		sortNumText.setText(sortNum);
		topDescText.setText(desc);
	}
	
	private TextView sortNumText;
	private TextView topDescText;
}
