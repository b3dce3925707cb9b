/*
 * Shows plan details from the JSON passed as the "result" extra as three rows: plan type,
 * subscribed flow package and billing rules, each falling back to another field when its preferred
 * data is empty.
 */
package com.brinetor.mobile.ah.meal;

import android.content.Intent;
import android.widget.LinearLayout;

import com.brinetor.mobile.ah.meal.bean.comm.MealDetailResBean;
import com.brinetor.mobile.ah.view.MealDescItemView;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.view.UIActionBar;

import java.util.List;
import java.util.Map;

import org.json.JSONException;

@ContentViewById(R.layout.ah_activity_meal_desc)
public class AhMyMealDescActivity extends BaseActivity {

    @ViewById(R.id.ui_actionbar_meal_desc)
    private UIActionBar mUIActionBar;
    @ViewById(R.id.meal_desc_content_layout)
    private LinearLayout mContentLayout;

    @Override
    public void initComponents() {
        mUIActionBar.setTitle("套餐详情");
        mUIActionBar.setOnLeftBtnToBack(AhMyMealDescActivity.this, true);
    }

    @Override
    public void initData() {
        Intent intent = getIntent();
        String result = intent.getStringExtra("result"); 

        MealDetailResBean resBean = null;
		try {
			resBean = new MealDetailResBean(result);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
        
        MealDescItemView view1 = new MealDescItemView(this, "套餐类型", resBean.getMe(), "");

        MealDescItemView view2 = new MealDescItemView(this);
        MealDescItemView view3 = new MealDescItemView(this);

        List<Map<String, String>> flowList = resBean.getFlowList();
        // Only the first flow entry is shown; with none, getWllb fills the title and the
        // description stays empty.
        if (flowList.size() <= 0) {
            view2.setData("已订流量包", resBean.getWllb(), "");
        } else {
            view2.setData("已订流量包", flowList.get(0).get("flowTitle"), flowList.get(0).get("flowDesc"));
        }

        // getWgz is used only when both rules are empty; if just one is empty, the other still
        // shows next to a blank.
        if (StringUtils.isEmpty(resBean.getVoiceRule()) && StringUtils.isEmpty(resBean.getFlowRule())) {
            view3.setData("计费规则", resBean.getWgz(), "");
        } else {
            view3.setData("计费规则", resBean.getVoiceRule(), resBean.getFlowRule());
        }

        
        mContentLayout.addView(view1);
        mContentLayout.addView(view2);
        mContentLayout.addView(view3);

    }
}
