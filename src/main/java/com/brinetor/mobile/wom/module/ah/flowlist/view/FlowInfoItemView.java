/*
 * Builds one card of a flow-detail screen from a parsed CurrentMyFlowInfoBean and a category code.
 * The constructor inflates the layout into the view itself. setData then picks a title and hides
 * sections by category, fills the summary texts from the bean, and appends one row per detail map.
 * init has to run before setData, because setData uses the TextView and LinearLayout fields that
 * init looks up. Each row is the inner FlowListItemView, which shadows the package's top-level
 * class of the same name.
 */
package com.brinetor.mobile.wom.module.ah.flowlist.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.module.ah.flowlist.bean.CurrentMyFlowInfoBean;

import java.util.Map;

/*
 * 流量详情界面
 */
public class FlowInfoItemView extends RelativeLayout {

	private TextView flowInfotitle;
	private TextView totalFlowText;// 总流量
	private TextView usedFlowText; // 使用流量
	private TextView overFlowText; // 超出流量
	private LinearLayout flowInfoDescLayout;
	private LinearLayout flowInfoSumLayout;
	private Context context;
	// 分类型显示数据
	private int type = -1; // -1：未设置 0:国内 1:省内 2:定向 3:闲时 4:充值 5:免费
	private CurrentMyFlowInfoBean model; // 表示数据列表

	public FlowInfoItemView(Context context, CurrentMyFlowInfoBean myFlowBean,
			int type) {
		super(context);
		this.context = context;
		this.model = myFlowBean;
		this.type = type;
		init();
		setData();
	}

	private void setData() {
		// Categories 2 and 3 hide the summary block, while 4 and 5 hide the detail block. Category
		// 5 also makes the used and overage texts invisible but keeps their space. Any other code,
		// including -1, leaves the inflated layout as is and sets no title.
		switch (this.type) {
		case 0:
			flowInfotitle.setText("国内流量明细");
			flowInfotitle.setTextColor(getResources().getColor(
					R.color.blue_color));
			break;
		case 1:
			flowInfotitle.setText("省内流量明细");
			flowInfotitle.setTextColor(getResources().getColor(
					R.color.blue_color));
			break;
		case 2:
			flowInfotitle.setText("定向流量明细");
			flowInfotitle.setTextColor(getResources().getColor(
					R.color.blue_color));
			flowInfoSumLayout.setVisibility(View.GONE);
			break;
		case 3:
			flowInfotitle.setText("闲时流量明细");
			flowInfotitle.setTextColor(getResources().getColor(
					R.color.blue_color));
			flowInfoSumLayout.setVisibility(View.GONE);
			break;
		case 4:
			flowInfotitle.setText("充值流量明细");
			flowInfotitle.setTextColor(getResources().getColor(
					R.color.blue_color));
			flowInfoDescLayout.setVisibility(View.GONE);
			break;
		case 5:
			flowInfotitle.setText("免费流量");
			flowInfotitle.setTextColor(getResources().getColor(
					R.color.blue_color));
			flowInfoDescLayout.setVisibility(View.GONE);
			usedFlowText.setVisibility(View.INVISIBLE);
			overFlowText.setVisibility(View.INVISIBLE);
			break;

		default:
			break;
		}
		// For category 5 the total line shows the used amount instead of the total. For example,
		// usedFlow "30" gives 已使用30MB.
		if (type == 5) {
			totalFlowText.setText("已使用" + model.getUsedFlow() + "MB");
		} else {
			totalFlowText.setText("总计" + model.getTotalFlow() + "MB");
		}
		// These two texts are filled for every category, including the ones whose views were
		// hidden above.
		usedFlowText.setText("已使用" + model.getUsedFlow() + "MB");
		overFlowText.setText("超出" + model.getOverTotalFlow() + "MB");
		// 分类内部循环遍历显示
		for (int i = 0; i < model.getFlowList().size(); i++) {
			Map<String, String> map = model.getFlowList().get(i);
			FlowListItemView memberItemView = new FlowListItemView(context,
					map.get("name") + "已使用" + map.get("used"), map.get("total"));
			flowInfoDescLayout.addView(memberItemView);
		}
	}

	private void init() {
		LayoutInflater inflater = (LayoutInflater) this.getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with attachToRoot true puts the layout's views under this RelativeLayout, so
		// the lookups below find them through the returned root.
		View rootView = inflater.inflate(R.layout.ah_flow_info_item, this,
				true);

		flowInfotitle = (TextView) rootView.findViewById(R.id.flowInfoTitleTxt);
		flowInfoSumLayout = (LinearLayout) rootView
				.findViewById(R.id.flowInfoSumLayout);
		flowInfoDescLayout = (LinearLayout) rootView
				.findViewById(R.id.flowInfoDescLayout);
		totalFlowText = (TextView) rootView.findViewById(R.id.totalFlowTxt);
		overFlowText = (TextView) rootView.findViewById(R.id.overFlowTxt);
		usedFlowText = (TextView) rootView.findViewById(R.id.usedFlowTxt);
	}

	private class FlowListItemView extends LinearLayout {
		private TextView flowText1;
		private TextView flowText2;

		public FlowListItemView(Context context, String text1, String text2) {
			super(context);
			init();
			flowText1.setText(text1);
			flowText2.setText(fixLength(text2));
		}

		private String fixLength(String text2) {
			return text2;
		}

		private void init() {
			LayoutInflater inflater = (LayoutInflater) this.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View rootView = inflater
					.inflate(R.layout.ah_mymealinfo_item, this, true);
			flowText1 = (TextView) rootView.findViewById(R.id.mealItemTxt1);
			flowText2 = (TextView) rootView.findViewById(R.id.mealItemTxt2);
			ImageView imageView = (ImageView) rootView
					.findViewById(R.id.mealItemLine);
			// The divider image in each detail row is removed from layout, so the rows stack with
			// no separator.
			imageView.setVisibility(View.GONE);
		}
	}

}
