/*
 * Row view that shows one rule text from a HowGetFlowBean in the inflated flow_rule_item layout.
 */
package com.brinetor.mobile.flow.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.flow.bean.HowGetFlowBean;
import com.brinetor.mobile.wom.R;

public class RuleItemView extends LinearLayout {

	private TextView flowRule;

	public RuleItemView(Context context) {
		super(context);
		initCompnents();
	}

	private void initCompnents() {
		String infService = Context.LAYOUT_INFLATER_SERVICE;
		LayoutInflater vi = (LayoutInflater) getContext().getSystemService(
				infService);
		vi.inflate(R.layout.flow_rule_item, this, true);

		flowRule = (TextView) findViewById(R.id.Flow_rule_notice);
	}

	public void setData(HowGetFlowBean getRuleBean) {
		String rules = getRuleBean.getRule();
		if(rules!=null){
			// The regex matches a literal backslash followed by n, so escaped newlines in the rule
			// become real line breaks. A null rule is passed to setText unchanged.
			rules = rules.replaceAll("\\\\n", "\r\n");
		}
		flowRule.setText(rules);
	}

}
