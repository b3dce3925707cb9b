/*
 * A bill row with an icon and two text fields. It is filled either with an icon plus two texts or
 * with a label and a value only.
 */
package com.brinetor.mobile.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

public class BillItemView extends LinearLayout{
	public BillItemView(Context context) {
		super(context);
		initCompnents();
	}
	
	public BillItemView(Context context,int drawable,String text1,String text2) {
		super(context);
		initCompnents();
		setData(drawable,text1,text2);
	}

	/**
	 * Sets the icon as the image view's background resource rather than its source, so drawable
	 * must be a drawable resource id.
	 */
	public void setData(int drawable,String text1,String text2){
		mItemLogo.setBackgroundResource(drawable);
		mItemText1.setText(text1);
		mItemText2.setText(text2);
	}
	
	/**
	 * Leaves the icon untouched, so a row built with the plain constructor keeps whatever the
	 * layout shows.
	 */
	public void setData(String label,String value){
		mItemText1.setText(label);
		mItemText2.setText(value);
	}
	
	public void setRightViewColor(int color){
		mItemText2.setTextColor(color);
	}
	
	/**
	 * Each constructor runs this before any setData call, because the setters use the views bound
	 * here.
	 */
	private void initCompnents(){
		LayoutInflater inflater=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cell_meal_bill_item, this, true);
		mItemLogo = (ImageView)findViewById(R.id.bill_item_img1);
		mItemText1 = (TextView)findViewById(R.id.bill_item_text1);
		mItemText2 = (TextView)findViewById(R.id.bill_item_text2);
	}
	
	private ImageView mItemLogo;
	private TextView mItemText1;
	private TextView mItemText2;
}
