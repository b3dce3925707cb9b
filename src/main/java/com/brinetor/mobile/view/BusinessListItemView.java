/*
 * A two-line row in a business list. The second line is removed from the layout when its text is
 * empty.
 */
package com.brinetor.mobile.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.R;

public class BusinessListItemView extends LinearLayout{

	public BusinessListItemView(Context context,String str1, String str2) {
		super(context);
        init();
        setData(str1, str2);

	}
	
	private void init(){
		LayoutInflater inflater=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.business_item, this, true);

        item0 = (TextView) findViewById(R.id.item0);
        item1 = (TextView) findViewById(R.id.item1);
      
	}

	private void setData(String item0,String item1){
		this.item0.setText(item0);
		// The row is filled only once per instance, so hiding the line needs no branch that makes
		// it visible again. An empty item1 gives a single-line row.
		if(StringUtils.isEmpty(item1)){
			this.item1.setVisibility(View.GONE);
		}else{
			this.item1.setText(item1);
		}
	}
	
	private TextView item0;
	private TextView item1;
}
