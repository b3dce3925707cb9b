/*
 * A meal description row of three text lines, inflated from its own layout, where the third line
 * is hidden when it has no text.
 */
package com.brinetor.mobile.ah.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.R;

public class MealDescItemView extends LinearLayout {

	private TextView mMealItemText1;
	private TextView mMealItemText2;
	private TextView mMealItemText3;
	public MealDescItemView(Context context) {
		super(context);
		initCompnents();
	}
	public MealDescItemView(Context context, String text1, String text2, String text3) {
		super(context);
		// Inflation must come before setData, which writes into the views looked up there.
		initCompnents();
		setData(text1, text2, text3);
	}
	
	private void initCompnents() {
		LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        // Attaches the row layout to this view itself, so the findViewById lookups below search
        // that inflated content.
        layoutInflater.inflate(R.layout.ah_cell_meal_desc_item, this, true);
        mMealItemText1 = (TextView) findViewById(R.id.meal_item_text1);
        mMealItemText2 = (TextView) findViewById(R.id.meal_item_text2);
        mMealItemText3 = (TextView) findViewById(R.id.meal_item_text3);
	}
	
	public void setData(String text1, String text2, String text3) {
        mMealItemText1.setText(text1);
        mMealItemText2.setText(text2);
        mMealItemText3.setText(text3);
        if (StringUtils.isEmpty(text3)) {
			// GONE is used, so the empty line takes no space in the layout.
			mMealItemText3.setVisibility(View.GONE);
		}
	}
}
