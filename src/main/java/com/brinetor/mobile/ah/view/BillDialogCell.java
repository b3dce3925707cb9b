/*
 * A selectable month row for the month-picking dialog: it inflates its row layout and shows a
 * month label with a check mark. On tap it hides the check mark on every row in a list shared by
 * all rows, shows its own, and passes its label text to the listener. setItemViews must be called
 * with that shared list before the first tap.
 */
package com.brinetor.mobile.ah.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

import java.util.List;

public class BillDialogCell extends LinearLayout {
	private BillSelectMonthDialog.OnMonthSelectListener listener;
	private TextView mMonthText;
	private ImageView mMonthLine;
	private ImageView mMonthRight;
	/**
	 * Shared with the sibling rows; it is null until setItemViews runs, so a tap before then
	 * fails.
	 */
	private List<BillDialogCell> itemViews;
	public BillDialogCell(Context context, BillSelectMonthDialog.OnMonthSelectListener listener) {
		super(context);
		this.listener=listener;
		initCompnents();
	}
	
	private void initCompnents() {
        LayoutInflater layoutInflater = (LayoutInflater) getContext().getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.ah_cell_dialog_select_month, this, true);
        mMonthLine = (ImageView)findViewById(R.id.select_line_image);
        mMonthText = (TextView)findViewById(R.id.select_item_text);
        mMonthRight = (ImageView)findViewById(R.id.current_select_image);
        this.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				for (int i = 0; i < getItemViews().size(); i++) {
					BillDialogCell currentItem = getItemViews().get(i);
					currentItem.mMonthRight.setVisibility(View.GONE);
				}
				// Shown after the loop because this row is also in the list, so it ends up with
				// the only visible check mark.
				mMonthRight.setVisibility(View.VISIBLE);
				listener.onMonthSelect(mMonthText.getText().toString());
			}
        	
        });
	}
	
	public void setData(String text, int visible) {
		mMonthText.setText(text);
		mMonthRight.setVisibility(visible);
	}

	public List<BillDialogCell> getItemViews() {
		return itemViews;
	}

	public void setItemViews(List<BillDialogCell> itemViews) {
		this.itemViews = itemViews;
	}
}
