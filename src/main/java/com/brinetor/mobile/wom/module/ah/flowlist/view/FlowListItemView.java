/*
 * A single two-text row view. The constructor inflates the shared item layout into the view
 * itself, looks up its two texts and divider image, and sets the texts from its arguments. The
 * divider stays visible unless a caller invokes setLineGone.
 */
package com.brinetor.mobile.wom.module.ah.flowlist.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

public class FlowListItemView extends LinearLayout {
	private TextView mealTxt1;
	private TextView mealTxt2;
	private ImageView mealLine;
	public FlowListItemView(Context context,String str1,String str2) {
		super(context);
		init();
		setData(str1,str2);
	}
	
	private void init(){
		LayoutInflater inflater=(LayoutInflater)this.getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true makes the row's views children of this LinearLayout,
		// which is why findViewById on this view finds them straight after.
		inflater.inflate(R.layout.ah_mymealinfo_item, this,true);
		mealTxt1=(TextView)findViewById(R.id.mealItemTxt1);
		mealTxt2=(TextView)findViewById(R.id.mealItemTxt2);
		mealLine=(ImageView)findViewById(R.id.mealItemLine);
	}
	
	private void setData(String str1,String str2){
		mealTxt1.setText(str1);
		mealTxt2.setText(str2);
	}
	
	/**
	 * GONE takes the divider out of layout, so the row shrinks instead of leaving a blank gap.
	 */
	public void setLineGone(){
		mealLine.setVisibility(View.GONE);
	}

}
