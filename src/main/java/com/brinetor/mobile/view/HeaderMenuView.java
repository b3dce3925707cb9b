/*
 * Implements a header bar of three tab buttons where exactly one can be shown as selected. A tap
 * sets the tab number, then setCurrTab stores it in pos and calls setChecked. setChecked restyles
 * all three buttons around that tab and passes its number to the onClickChange listener. Callers
 * can also select a tab from code through setCurrTab, which notifies the listener in the same way.
 */
package com.brinetor.mobile.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import com.brinetor.mobile.wom.R;

public class HeaderMenuView extends LinearLayout implements View.OnClickListener {
	private Button callDetailBtn,flowDetailBtn,msgDetailBtn;
	/**
	 * Tab number from 1 to 3 that setChecked reads to decide which button to highlight; it is
	 * public and starts on the first tab.
	 */
	public int pos = 1;
	private int type=1;//1 通话详单 2流量详单 3短信详单 
	private boolean checked;//标签选中状态
	/**
	 * Receives the selected tab number; it must be set through setClickChange before any tab is
	 * checked, because setChecked calls it with no null check.
	 */
	public onClickChange clickChange;
	
	public HeaderMenuView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init() {
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater infater = (LayoutInflater)getContext().getSystemService(infService);
		
		// With attachToRoot true the header layout becomes children of this LinearLayout, so the
		// buttons are looked up inside this view.
		View v = infater.inflate(R.layout.header_view, this, true);
		callDetailBtn = (Button)v.findViewById(R.id.call_detail);
		flowDetailBtn = (Button)v.findViewById(R.id.flow_detail);
		msgDetailBtn=(Button)v.findViewById(R.id.msg_detail);
		callDetailBtn.setOnClickListener(this);
		flowDetailBtn.setOnClickListener(this);
		msgDetailBtn.setOnClickListener(this);
		
	}
	
	/**
	 * The position must be stored before setChecked runs, because setChecked reads getPos; in the
	 * other order the previous tab would be styled and reported.
	 */
	public void setCurrTab(int temp,boolean falg) {
		setPos(temp);
		setChecked(falg);
	}

	@Override
	public void onClick(View v) {
		// Each branch gives pos and type the same number; for example, tapping the flow button
		// sets both to 2, highlights that button and notifies the listener with 2.
		switch(v.getId()) {

		case R.id.call_detail:
			pos = 1;
			this.type=1;
			setCurrTab(pos,true);
			break;
            
			
		case R.id.flow_detail:
			pos = 2;
			this.type=2;
			setCurrTab(pos,true);
			break;  
		case R.id.msg_detail:
			pos = 3;
			this.type=3;
			setCurrTab(pos,true);
			break;
		}
		
	}

	public boolean isChecked() {
		return checked;
	}

	public int getPos() {
		return pos;
	}

	public void setPos(int pos) {
		this.pos = pos;
	}
	
	public int getType() {
		return type;
	}

	/**
	 * type is only stored and returned; changing it neither restyles the buttons nor notifies the
	 * listener.
	 */
	public void setType(int type) {
		this.type = type;
	}
	
	/**
	 * Only a true flag restyles: the tab at pos gets its hover background and white text, the
	 * other two get normal backgrounds and cyan text, then the listener receives pos. A false
	 * flag, or a pos outside 1 to 3, only stores the flag.
	 */
	public void setChecked(boolean checked) {
		this.checked = checked;
		switch(getPos()) {
		case 1:
			if (checked) {
				callDetailBtn.setBackgroundResource(R.drawable.call_detail_hober);
    			flowDetailBtn.setBackgroundResource(R.drawable.data_flow_detail);
    			msgDetailBtn.setBackgroundResource(R.drawable.duan_xin_detail);
				callDetailBtn.setTextColor(Color.WHITE);
    			flowDetailBtn.setTextColor(getResources().getColor(R.color.cyan));
    			msgDetailBtn.setTextColor(getResources().getColor(R.color.cyan));
    			clickChange.notifyToUpdate(1);
			}
			break;
			
		case 2:
			if (checked) {
				callDetailBtn.setBackgroundResource(R.drawable.call_detail);
    			flowDetailBtn.setBackgroundResource(R.drawable.data_flow_detail_hover);
    			msgDetailBtn.setBackgroundResource(R.drawable.duan_xin_detail);
				callDetailBtn.setTextColor(getResources().getColor(R.color.cyan));
    			flowDetailBtn.setTextColor(Color.WHITE);
    			msgDetailBtn.setTextColor(getResources().getColor(R.color.cyan));
    			clickChange.notifyToUpdate(2);
			}
			break;
			
		case 3:
			if(checked){
				callDetailBtn.setBackgroundResource(R.drawable.call_detail);
				flowDetailBtn.setBackgroundResource(R.drawable.data_flow_detail);
				msgDetailBtn.setBackgroundResource(R.drawable.duan_xin_detail_hover);
				callDetailBtn.setTextColor(getResources().getColor(R.color.cyan));
    			flowDetailBtn.setTextColor(getResources().getColor(R.color.cyan));
    			msgDetailBtn.setTextColor(Color.WHITE);
    			clickChange.notifyToUpdate(3);
			}
			break;
		}
	}
	
	public interface onClickChange{
		public void notifyToUpdate(int pos);
	}
	public void setClickChange(onClickChange clickChange){
		this.clickChange = clickChange;
	}
}
