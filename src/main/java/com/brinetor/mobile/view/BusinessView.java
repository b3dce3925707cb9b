/*
 * A titled block that adds one BusinessListItemView per map, in list order, into an inner
 * LinearLayout.
 */
package com.brinetor.mobile.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

import java.util.List;
import java.util.Map;

public class BusinessView extends LinearLayout{

	public BusinessView(Context context,String title,List<Map<String,String>> listMap){
		super(context);
        init();
        setData(title,listMap);
	}
	
	private void init(){
		LayoutInflater inflater=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.businesscontain, this, true);
		head = (TextView) findViewById(R.id.meal_item_text1);
		contain = (LinearLayout) findViewById(R.id.lin1);
	}
	
	private void setData(String head,List<Map<String,String>> listMap){
		this.head.setText(head);
		// Each map supplies the first line under key pn and the second under key ti. An empty list
		// shows only the title, and a null list throws a NullPointerException.
		for(int i=0; i< listMap.size(); i++){
			Map<String,String> map = listMap.get(i);
			BusinessListItemView itemView = new BusinessListItemView(getContext(),map.get("pn"),map.get("ti"));
			contain.addView(itemView);
		}
	}
	
	private TextView head;
	
	private LinearLayout contain;
}
