/*
 * Shows a points total and an unclaimed-gift count inside a ButtonScroller. setData fills both
 * text views and moves the scroller to screen 1, and the scroller methods keep i in step with the
 * screen last requested, the same way as the other home item views.
 */
package com.brinetor.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

public class MainPointsItemView extends LinearLayout {
	private ButtonScroller scrollerView;
	private TextView pointView;
	private TextView unrecieveView;
	
	private int i = 0;
	
	public MainPointsItemView(Context context) {
		super(context);
		init();
	}
	
	public MainPointsItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater infater = (LayoutInflater)getContext().getSystemService(infService);
		infater.inflate(R.layout.main_custon_points_item, this, true);
		
		scrollerView = (ButtonScroller)findViewById(R.id.scroller_view);
		pointView = (TextView)scrollerView.findViewById(R.id.points_text);
		unrecieveView = (TextView)scrollerView.findViewById(R.id.unrecieve_gift_text);
	}
	
	public void setData(String points, int num) {
		pointView.setText("当前点券："+points);
		unrecieveView.setText("未领取奖品数："+num);
		// The unclaimed line is hidden when num is 0 and shown otherwise; num 3, for example, is
		// displayed with the count 3.
		unrecieveView.setVisibility(num==0?View.GONE:View.VISIBLE);
		
		scrollerView.setToScreen(1);
	}
	
	public void setScrollerView(){
		// Flips between screens 0 and 1, starting from the last index that was set.
		i = i==0?1:0;
		scrollerView.setToScreen(i);
	}
	public void setScrollerView(int i){
		this.i = i;
		scrollerView.setToScreen(i);
	}
	
	public void setScreenView(int i){
		this.i = i;
		scrollerView.setToScreen(i,1);
	}
}
