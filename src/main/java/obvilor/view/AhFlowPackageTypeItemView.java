/*
 * Collapsible group header for flow-package rows. Tapping the header toggles every child added
 * through addChildItem between shown and gone and swaps the arrow image. isShowChild holds the
 * current state, starting from the constructor flag, so children added later take the group's
 * current visibility.
 */
package obvilor.view;

import obvilor.bean.AhFlowPackageModel;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.R;

import java.util.ArrayList;
import java.util.List;

public class AhFlowPackageTypeItemView extends LinearLayout {

	/**
	 * Tracks added children apart from the layout, so the toggle touches only them and not the
	 * header's own widgets.
	 */
	private List<View> myChildView = new ArrayList<View>();
	private boolean isShowChild = true;
	public LinearLayout myContentLayout;
	private ImageView arrowsImage;
	private TextView packageTypeNameTv;
	private AhFlowPackageModel model;

	public AhFlowPackageTypeItemView(Context context, AhFlowPackageModel model,
			boolean isFirstChlidVisible) {
		super(context);
		// Set before setData runs, because setData picks the arrow and reports the event only for
		// a group that starts open.
		this.isShowChild = isFirstChlidVisible;
		this.model = model;
		initCompnents();
		setData();
	}

	private void initCompnents() {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.ah_flow_package_type_item, this, true);
		arrowsImage = (ImageView) findViewById(R.id.flow_type_arrows);
		packageTypeNameTv = (TextView) findViewById(R.id.flow_type_title);
		myContentLayout = (LinearLayout) findViewById(R.id.myLayout);
		myContentLayout.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (isShowChild) {
					setChildVisibility(View.GONE);
				} else {
					setChildVisibility(View.VISIBLE);
				}
			}
		});
	}

	private void setData() {
		packageTypeNameTv.setText(model.getPackageTypeName());
		if (isShowChild) {
			arrowsImage.setImageResource(R.drawable.arrows_bottom);
			UmengUtils.reportEvent(getContext(), "Obvilor_23_01");
		} else {
			arrowsImage.setImageResource(R.drawable.arrows_right);
		}
	}

	/**
	 * set 子项
	 * 
	 * @param view
	 */
	public void addChildItem(View view) {
		// Added children go inside the clickable content layout, after the widgets it already
		// holds.
		myContentLayout.addView(view);
		myChildView.add(view);
		if (isShowChild) {
			view.setVisibility(View.VISIBLE);
		} else {
			view.setVisibility(View.GONE);
		}
	}

	/**
	 * 设置所有子项的可见性
	 * 
	 * @param flag
	 */
	private void setChildVisibility(int flag) {
		// INVISIBLE counts as collapsed like GONE. Any other value changes the children but leaves
		// the arrow and isShowChild as they were.
		for (int i = 0; i < myChildView.size(); i++) {
			myChildView.get(i).setVisibility(flag);
		}
		switch (flag) {
		case View.VISIBLE:
			arrowsImage.setImageResource(R.drawable.arrows_bottom);
			isShowChild = true;
			break;

		case View.GONE:
			arrowsImage.setImageResource(R.drawable.arrows_right);
			isShowChild = false;
			break;

		case View.INVISIBLE:
			arrowsImage.setImageResource(R.drawable.arrows_right);
			isShowChild = false;
			break;

		default:
			break;
		}
	}
}
