/*
 * A row of three text columns, filled once from the constructor arguments in order.
 */
package com.brinetor.mobile.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

/**整个某一个月 列表每一项*/
public class MealListItemView extends LinearLayout{

	public MealListItemView(Context context,String str1, String str2, String str3) {
		super(context);
        init();
        setData(str1, str2, str3);

	}
	
	private void init(){
		LayoutInflater inflater=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.meal_inner_item, this, true);

        item0 = (TextView) findViewById(R.id.item0);
        item1 = (TextView) findViewById(R.id.item1);
        item2 = (TextView) findViewById(R.id.item2);
	}

	/**
	 * This method is private and is called only from the constructor, so a row's texts are fixed
	 * once it is built. init must run first because it binds the three views.
	 */
	private void setData(String text1,String text2,String text3){
		item0.setText(text1);
		item1.setText(text2);
		item2.setText(text3);
	}
	
	private TextView item0;
	private TextView item1;
	private TextView item2;
}
