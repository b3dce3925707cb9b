/*
 * Shows four account figures in text views held inside a ButtonScroller and moves that scroller
 * between screens. setData formats each value through a string resource and then calls
 * setToScreen(1). The setScrollerView and setScreenView methods record in i the screen they
 * request, so the no-argument toggle flips from the last requested screen.
 */
package com.brinetor.mobile.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.tools.StringUtils;

public class MainBillItemView extends LinearLayout{
	private ButtonScroller scrollerView;
	private TextView pmView;
	private TextView psView;
	private TextView pfView;
	private TextView crView;
	
	/**
	 * Last screen index sent to the scroller; the toggle sends 1 when this is 0 and sends 0 for
	 * any other value.
	 */
	private int i = 0;
	
	public MainBillItemView(Context context) {
		super(context);
		init();
	}
	
	public MainBillItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater infater = (LayoutInflater)getContext().getSystemService(infService);
		infater.inflate(R.layout.main_custon_bill_item, this, true);
		
		scrollerView = (ButtonScroller)findViewById(R.id.scroller_view);
		// The text views are looked up inside the scroller, so they belong to its screens.
		pmView = (TextView)scrollerView.findViewById(R.id.main_pm);
		psView = (TextView)scrollerView.findViewById(R.id.main_ps);
		pfView = (TextView)scrollerView.findViewById(R.id.main_pf);
		crView = (TextView)scrollerView.findViewById(R.id.main_cr);
		
	}
	
	public void setData(int pmVal, int psVal, int pfVal, String crVal) {
		pmView.setText(String.format(getResources().getString(R.string.main_bill_call), pmVal));
		psView.setText(String.format(getResources().getString(R.string.main_bill_message), psVal));
		// Integer division, so 3000 is shown as 2 and any value under 1024 is shown as 0.
		pfView.setText(String.format(getResources().getString(R.string.main_bill_traffic), pfVal/1024));
		// An empty balance string is replaced by "0" before it is passed to
		// StringUtils.formatNumber.
		if (crVal.equals("")) {
			crVal = "0";
		}
		crView.setText(String.format(getResources().getString(R.string.main_bill_balance), StringUtils.formatNumber(crVal)));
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
		// Behaves like setScrollerView(int) but also passes a second argument of 1 to setToScreen.
		scrollerView.setToScreen(i,1);
	}
}
