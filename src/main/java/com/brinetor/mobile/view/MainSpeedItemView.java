/*
 * Shows two text values in a card that holds a ButtonScroller. setData writes the values, adding
 * "MB" to the first and a fixed prefix to the second, and then moves the scroller to screen 1.
 */
package com.brinetor.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

public class MainSpeedItemView extends LinearLayout {
	private ButtonScroller scrollerView;
	private TextView bbmx;
	private TextView bblt;
	private int i = 0;
	
	
	
	public MainSpeedItemView(Context context) {
		super(context);
		init();
	}
	
	public MainSpeedItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater infater = (LayoutInflater)getContext().getSystemService(infService);
		infater.inflate(R.layout.main_custon_speed_item, this, true);
		
		scrollerView = (ButtonScroller)findViewById(R.id.scroller_view);
		// These views are found from the whole item instead of from the scroller.
		bbmx = (TextView)findViewById(R.id.main_bbmx);
		bblt = (TextView)findViewById(R.id.main_bblt);
	}
	
	public void setData(String bbmxVal, String bbltVal) {
		// Both values are shown exactly as passed, with no parsing, so any string is accepted.
		bbmx.setText(bbmxVal+"MB");
		bblt.setText("剩余时间 "+bbltVal);
		
		scrollerView.setToScreen(1);
	}
	
	public void setScrollerView(){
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
