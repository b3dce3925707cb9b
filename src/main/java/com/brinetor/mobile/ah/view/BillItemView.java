/*
 * A bill row with a logo image and two text lines, inflated from its own layout. The four-argument
 * constructor inflates first, so setData finds its views in place.
 */
package com.brinetor.mobile.ah.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

public class BillItemView extends LinearLayout {
	private TextView mItemText1;
	private TextView mItemText2;
	private ImageView mItemLogo;
	public BillItemView(Context context) {
		super(context);
		initCompnents();
	}
	public BillItemView(Context context, int drawableId, String text1, String text2) {
		super(context);
		initCompnents();
		// Must follow initCompnents, because setData writes into the views it looks up.
		setData(drawableId, text1, text2);
	}
	
	public void setData(int drawableId, String text1, String text2) {
		// The drawable becomes the image's background, not its source, so it fills the view's
		// bounds.
		mItemLogo.setBackgroundResource(drawableId);
		mItemText1.setText(text1);
		mItemText2.setText(text2);
	}
	
	private void initCompnents() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.ah_cell_meal_bill_item, this, true);
        mItemLogo = (ImageView)findViewById(R.id.bill_item_img1);
        mItemText1 = (TextView) findViewById(R.id.bill_item_text1);
        mItemText2 = (TextView) findViewById(R.id.bill_item_text2);
	}
}
