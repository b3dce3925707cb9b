/*
 * A ranked row showing a sort number beside a description, inflated from its own layout.
 */
package com.brinetor.mobile.ah.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

public class MealTopItemView extends LinearLayout {
	
	private TextView sortNumText;
	private TextView topDescText;
	public MealTopItemView(Context context) {
		super(context);
		initCompnents();
	}
	public MealTopItemView(Context context, int sortNum, String desc) {
		super(context);
		initCompnents();
		// Concatenating with an empty string turns the int into its decimal text, e.g. 3 becomes
		// "3".
		setData(sortNum + "", desc);
	}
	
	private void initCompnents() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Inflating into this view with attach set to true makes the layout's children this view's
        // own, so the lookups below find them.
        layoutInflater.inflate(R.layout.ah_cell_meal_top_item, this, true);
        sortNumText = (TextView)findViewById(R.id.top_sort_num_text);
        topDescText = (TextView)findViewById(R.id.top_desc_text);
	}
	
	public void setData(String sortNum, String topDesc) {
		sortNumText.setText(sortNum);
		topDescText.setText(topDesc);
	}
}
