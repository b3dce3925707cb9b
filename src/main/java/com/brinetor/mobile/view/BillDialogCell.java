/*
 * A tappable row in the month picker that shows a month label, a check mark and a divider image.
 * Every row in one dialog holds the same shared list of rows, passed in through setItemViews. A
 * click walks that list to hide every check mark, shows its own mark, and passes its label text to
 * the listener.
 */
package com.brinetor.mobile.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

import java.util.List;

public class BillDialogCell extends LinearLayout{
	
	/**
	 * All rows of one dialog share this list. It must be set before the first click, because
	 * onClick iterates over it with no null check.
	 */
	private List<BillDialogCell> itemViews;
	private BillSelectMonthDialog.OnMonthSelectListener listener;
	
	public BillDialogCell(Context context,BillSelectMonthDialog.OnMonthSelectListener listener) {
		super(context);
		this.listener = listener;
		initCompnents();
	}
	
	private void initCompnents(){
		LayoutInflater inflater=(LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.cell_dialog_select_month, this, true);
		mMonthLine = (ImageView)findViewById(R.id.select_line_image);
		mMonthText = (TextView)findViewById(R.id.select_item_text);
		mMonthRight = (ImageView)findViewById(R.id.current_select_image);
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				for (int i=0; i<getItemViews().size(); i++) {
					BillDialogCell currentItem = getItemViews().get(i);
					currentItem.mMonthRight.setVisibility(View.GONE);
				}
				mMonthRight.setVisibility(View.VISIBLE);
				// The listener receives the label exactly as displayed, which for the first row is
				// a fixed text rather than a formatted date.
				listener.onMonthSelect(mMonthText.getText().toString());
			}
		});
	}
	
	/**
	 * visible takes a View visibility constant, such as View.VISIBLE or View.GONE, and applies it
	 * to the check mark.
	 */
	public void setData(String str,int visible){
		mMonthText.setText(str);
		mMonthRight.setVisibility(visible);
	}
	
	private TextView mMonthText;
	private ImageView mMonthRight;
	private ImageView mMonthLine;

	public List<BillDialogCell> getItemViews() {
		return itemViews;
	}

	public void setItemViews(List<BillDialogCell> itemViews) {
		this.itemViews = itemViews;
	}
}
