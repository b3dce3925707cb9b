/*
 * Fetches the user's plan usage and shows it as a greeting and balance line plus three collapsible
 * sections of call, flow and message rows. requestJSONDataAndStartActivity shows a loading dialog
 * and sends a request with the stored phone number and place value. A successful reply is kept in
 * the static mealResponse and also put in the intent that starts the activity. onCreate parses
 * that response into a MealResBean and builds one list per section; for user type 2 the usage view
 * is swapped for another layout. Tapping a section header toggles that section's list and arrow.
 */
package com.brinetor.mobile.ah.meal;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.ah.meal.bean.comm.MealRequestBean;
import com.brinetor.mobile.ah.meal.bean.comm.MealResBean;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.ListViewForScrollView;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@ContentViewById(R.layout.ah_activity_meal)
public class AhMyMealActivity extends BaseActivity implements View.OnClickListener {

    protected static final String TAG = AhMyMealActivity.class.getSimpleName();

    @ViewById(R.id.ui_actionbar_meal)
    private UIActionBar mUiActionBar;
    
    @ViewById(R.id.lscontain1)
	private LinearLayout lscontain1;
	@ViewById(R.id.lscontain2)
	private LinearLayout lscontain2;
	@ViewById(R.id.lscontain3)
	private LinearLayout lscontain3;
	@ViewById(R.id.head1)
	private RelativeLayout head1;
	@ViewById(R.id.head2)
	private RelativeLayout head2;
	@ViewById(R.id.head3)
	private RelativeLayout head3;
	@ViewById(R.id.arrows1)
	private ImageView arrows1;
	@ViewById(R.id.arrows2)
	private ImageView arrows2;
	@ViewById(R.id.arrows3)
	private ImageView arrows3;
    

    /** 套餐描述 */
    @ViewById(R.id.meal_desc_layout)
    private RelativeLayout meal_desc_layout;
    @ViewById(R.id.meal_user_desc)
    private TextView mUserDescText;
    @ViewById(R.id.meal_user_remain)
    private TextView mUserRemainText;
    @ViewById(R.id.contenterrLayout)
    private LinearLayout g2Layout;
    @ViewById(R.id.meal_content)
    private ScrollView g3Layout;

    /**
     * Holds the raw JSON of the last successful reply for the whole process. It is written before
     * each launch and never cleared here, so onCreate reads it in preference to the intent extra.
     */
    private static String mealResponse = null;

    // ----------------------------------------------------------------------------
    // onCreate
    // ----------------------------------------------------------------------------
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is read only when the static is null, such as after the process was recreated
        // and statics were reset.
        if (mealResponse == null) {
            mealResponse = getIntent().getStringExtra("mealResponse");
        }
        inflateComponents();
        bindData();
        bindListener();
    }

    public void inflateComponents() {
        mUiActionBar.setTitle("我的套餐");

    }

    public void bindData() {
        Log.d("MyMeal", mealResponse);
        updateMealUI();
    }

    public void bindListener() {
        mUiActionBar.setOnLeftBtnToBack(this, true);
        meal_desc_layout.setOnClickListener(this);
        
        head1.setOnClickListener(this);
		head2.setOnClickListener(this);
		head3.setOnClickListener(this);
		
    }

    /**
     * change the content according to the stored meal response
     */
    private void updateMealUI() {
        UserInfoSharedPreferences usp = new UserInfoSharedPreferences(this);
        int usertypeid = usp.userTypeToAhNet();
        // User type 2 only swaps which layout is visible; the response is not parsed at all in
        // that case.
        if (usertypeid == 2) {
            g3Layout.setVisibility(View.GONE);
            g2Layout.setVisibility(View.VISIBLE);
        } else {
            MealResBean resBean = MealResBean.getMealResBean(mealResponse);
            // A reply that does not parse as success only shows its message, and all three
            // sections stay empty.
            if (!resBean.isSuccess()) {
                MyToast.show(AhMyMealActivity.this, resBean.getMessage());
            } else {
                String payType = "";
                int payTypeInt = new UserInfoSharedPreferences(this).getPt();
                // Values other than 1 and 2 leave payType empty, so the greeting has no pay-type
                // word.
                if (payTypeInt == 1) {
                    payType = "预付费";
                } else if (payTypeInt == 2) {
                    payType = "后付费";
                }
                String money = StringUtils.formatNumber(resBean.getRemainMoney());
                mUserDescText.setText("尊敬的" + payType + "用户（" + new UserInfoSharedPreferences(this).getUserName() + "）" + "，您好！");
                mUserRemainText.setText("余额：" + money + "元");

                // 流量数据
                ListView listViewForFlow = new ListViewForScrollView(this);
                List<Map<String, String>> flowList = resBean.getFlowList();
                // 生成动态数组，并且转载数据
                ArrayList<HashMap<String, Object>> listItem = new ArrayList<HashMap<String, Object>>();
                // Flow entries are read by position: indexes 0 to 4 select fixed labels, and any
                // further entry keeps an empty label but is still listed through the else branch.
                for (int i = 0; i < resBean.getFlowList().size(); i++) {
                    Map<String, String> flowMap = flowList.get(i);
                    String strTemp = "";
                    switch (i) {
                    case 0:
                        strTemp = "国内流量已使用 ";
                        break;
                    case 1:
                        strTemp = "省内流量已使用 ";
                        break;
                    case 2:
                        strTemp = "定向流量已使用 ";
                        break;
                    case 3:
                        strTemp = "闲时流量已使用 ";
                        break;
                    case 4:
                        strTemp = "充值流量已使用 ";
                        break;
                    }
                    // Positions 2, 3 and 4 are listed only when their total "tol" is not "0";
                    // positions 0 and 1 always appear. For example, five entries whose position 3
                    // has tol "0" give four rows.
                    if (i == 2 || i == 3 || i == 4) {
                        if (!flowMap.get("tol").equals("0")) {
                            HashMap<String, Object> map = new HashMap<String, Object>();
                            // text1 shows the used amount "hflow" in MB and text3 shows the total.
                            map.put("text1", strTemp + flowMap.get("hflow") + "MB");
                            map.put("text3", flowMap.get("tol"));
                            listItem.add(map);
                        }

                    } else {
                        HashMap<String, Object> map = new HashMap<String, Object>();
                        map.put("text1", strTemp + flowMap.get("hflow") + "MB");
                        map.put("text3", flowMap.get("tol"));
                        listItem.add(map);
                    }

                }
                // SimpleAdapter binds each map's "text1" and "text3" values to the TextViews with
                // the same ids in every row of ah_listviewcon.
                SimpleAdapter listItemAdapter = new SimpleAdapter(this, listItem, R.layout.ah_listviewcon, // ListItem的xml实现
                        new String[] { "text1", "text3" },
                        new int[] { R.id.text1, R.id.text3 });
                listViewForFlow.setAdapter(listItemAdapter);
                // Flow rows go into lscontain2, which head2 toggles; message rows go into
                // lscontain3 and call rows into lscontain1.
                lscontain2.addView(listViewForFlow);

                ListView listViewForSMS = new ListViewForScrollView(this);
                ArrayList<HashMap<String, Object>> listItemForSMS = new ArrayList<HashMap<String, Object>>();

                // The message section always has two rows, MMS then SMS, whatever their values.
                HashMap<String, Object> map1 = new HashMap<String, Object>();
                map1.put("text1", "彩信已使用" + resBean.getMmsedNum() + "条");
                map1.put("text3", resBean.getTotalMMSNum());
                listItemForSMS.add(map1);
                HashMap<String, Object> map2 = new HashMap<String, Object>();
                map2.put("text1", "短信已使用" + resBean.getSmsedNum() + "条");
                map2.put("text3", resBean.getTotalSmsNum());
                listItemForSMS.add(map2);

                SimpleAdapter listItemAdapter2 = new SimpleAdapter(this,
                        listItemForSMS, // 数据源
                        R.layout.ah_listviewcon, // ListItem的XML实现
                        // 动态数组中对应的键
                        new String[] { "text1", "text3" },
                        // ListItem的XML文件里面的二个TextView ID
                        new int[] { R.id.text1, R.id.text3 });
                // 添加并且显示
                listViewForSMS.setAdapter(listItemAdapter2);
                lscontain3.addView(listViewForSMS);

                ListView listViewForCall = new ListViewForScrollView(this);
                ArrayList<HashMap<String, Object>> listItemForCall = new ArrayList<HashMap<String, Object>>();
                // The call section always has three rows, one per call type, each paired with its
                // total.
                HashMap<String, Object> map3 = new HashMap<String, Object>();
                map3.put("text1", "国内通话已使用" + resBean.getChinaCall() + "分钟");
                map3.put("text3", resBean.getChinaTotalCall());
                listItemForCall.add(map3);
                HashMap<String, Object> map4 = new HashMap<String, Object>();
                map4.put("text1", "本地通话已使用" + resBean.getNativeCall() + "分钟");
                map4.put("text3", resBean.getNativeTotalCall());
                listItemForCall.add(map4);
                HashMap<String, Object> map5 = new HashMap<String, Object>();
                map5.put("text1", "可视通话已使用" + resBean.getVisableCall() + "分钟");
                map5.put("text3", resBean.getVisableTotalCall());
                listItemForCall.add(map5);
                SimpleAdapter listItemAdapter3 = new SimpleAdapter(this,
                        listItemForCall, // 数据源
                        R.layout.ah_listviewcon, // ListItem的XML实现
                        // 动态数组中对应的键
                        new String[] { "text1", "text3" },
                        // ListItem的XML文件里面的二个TextView ID
                        new int[] { R.id.text1, R.id.text3 });
                // 添加并且显示
                listViewForCall.setAdapter(listItemAdapter3);
                lscontain1.addView(listViewForCall);
            }
        }
    }

    /** 请求套餐信息，并跳转到套餐页面 */
    public static void requestJSONDataAndStartActivity(final Activity context) {
        // The dialog opened here is closed in both callbacks of requestMeal.
        LoadingDialog.showDialog(context);
        String phoneNum = new UserInfoSharedPreferences(context).getPhoneNumber();
        requestMeal(context, phoneNum);
    }

    private static void requestMeal(final Activity context, String phoneNum) {
        MealRequestBean mealRb = new MealRequestBean();
        mealRb.setNum(phoneNum);
        // Along with the number, the request carries the place value taken from user preferences.
        mealRb.setRc(new UserInfoSharedPreferences(context).getToPlace());
        HttpTools.addRequest(context, mealRb, new HttpTools.ResponseListener() {

            @Override
            public void onResponse(String response, int code) {
                MLog.d(TAG, response);
                LoadingDialog.dismissDialog(context);
                MealResBean resBean = MealResBean.getMealResBean(response);
                if (resBean.isSuccess()) {
                    // Stored before jumping so the new instance, which prefers the static, sees
                    // this reply; a failure leaves any earlier reply in place.
                    mealResponse = response;
                    jumpMyMealPage(context);
                } else {
                    MyToast.show(context, resBean.getMessage());
                }

            }

            @Override
            public void onErrorResponse(VolleyError erro, int code) {
                LoadingDialog.dismissDialog(context);
                MyToast.show(context, "网络连接失败，请稍后重试");
                MLog.e(TAG, erro.toString());
            }
        });
    }

    private static void jumpMyMealPage(Activity context) {
        // Logs the menu id held by SingletonData when it is set, otherwise a default id, and then
        // always logs "30".
        String menuId = SingletonData.getInstance().jumpMenuId;
        if (!TextUtils.isEmpty(menuId)) {
            DBUtil.saveClickLog(menuId);
        } else {
            DBUtil.saveClickLog("mysetmeal_01_00");
        }

        DBUtil.saveClickLog("30");
        Intent intent = new Intent(context, AhMyMealActivity.class);
        intent.putExtra("mealResponse", mealResponse);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        // Each header first reports its analytics event, then flips its section between VISIBLE
        // and GONE and swaps the arrow to match: right when collapsed, bottom when expanded. A
        // section that is INVISIBLE is left unchanged.
        switch (v.getId()) {
        case R.id.head1:
            UmengUtils.reportEvent(this, "AHmysetmeal_21_01");
            if (lscontain1.getVisibility() == View.VISIBLE) {
                lscontain1.setVisibility(View.GONE);
                arrows1.setImageResource(R.drawable.arrows_right);
            } else if (lscontain1.getVisibility() == View.GONE) {
                lscontain1.setVisibility(View.VISIBLE);
                arrows1.setImageResource(R.drawable.arrows_bottom);
            }
            break;
        case R.id.head2:
            UmengUtils.reportEvent(this, "AHmysetmeal_21_02");
            if (lscontain2.getVisibility() == View.VISIBLE) {
                lscontain2.setVisibility(View.GONE);
                arrows2.setImageResource(R.drawable.arrows_right);
            } else if (lscontain2.getVisibility() == View.GONE) {
                lscontain2.setVisibility(View.VISIBLE);
                arrows2.setImageResource(R.drawable.arrows_bottom);
            }
            break;
        case R.id.head3:
            UmengUtils.reportEvent(this, "AHmysetmeal_21_03");
            if (lscontain3.getVisibility() == View.VISIBLE) {
                lscontain3.setVisibility(View.GONE);
                arrows3.setImageResource(R.drawable.arrows_right);
            } else if (lscontain3.getVisibility() == View.GONE) {
                lscontain3.setVisibility(View.VISIBLE);
                arrows3.setImageResource(R.drawable.arrows_bottom);
            }
            break;
        default:
            break;
        }

    }

}
