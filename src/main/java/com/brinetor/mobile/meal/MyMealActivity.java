/*
 * Shows a phone account's plan usage and bill. A static entry point sends a plan request and a
 * balance request in parallel, counts their answers in shared static fields, and once both succeed
 * starts this activity with both raw JSON bodies as extras. initData parses those strings to fill
 * four expandable usage panels and the current-month bill rows. Picking a month refetches either
 * the balance or that month's bill and redraws the rows. The detail-bill button needs an SMS code,
 * typed or read from an incoming message, and a passed check is remembered for thirty minutes.
 */
package com.brinetor.mobile.meal;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.telephony.SmsMessage;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.business.BusinessAndRechargeActivity;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.meal.bean.comm.BillBalanceReqBean;
import com.brinetor.mobile.meal.bean.comm.BillBalanceResBean;
import com.brinetor.mobile.meal.bean.comm.BillRequestBean;
import com.brinetor.mobile.meal.bean.comm.BillResBean;
import com.brinetor.mobile.meal.bean.comm.MealRequestBean;
import com.brinetor.mobile.meal.bean.comm.MealResBean;
import com.brinetor.mobile.meal.bean.comm.SmsCodeCheckRequestBean;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.view.BillItemView;
import com.brinetor.mobile.view.BillSelectMonthDialog;
import com.brinetor.mobile.view.BusinessView;
import com.brinetor.mobile.view.MealListItemView;
import com.brinetor.mobile.view.PasswordVerifiView;
import com.brinetor.mobile.view.library.ExpandableLayout;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WebViewActivity;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;
import com.brinetor.mobile.wom.bean.comm.VerifiCodeReqBean;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.TasksCompletedView;
import com.brinetor.mobile.wom.view.UIActionBar;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

 /**
  * The layout comes from the class annotation, and the annotated view fields below are never
  * assigned in this class, so they rely on that binding having run before they are used.
  */
 @ContentViewById(R.layout.activity_meal)
  public class MyMealActivity extends BaseActivity implements
		View.OnClickListener {
 	 protected static final String TAG = MyMealActivity.class.getSimpleName();

 	/**
 	 * Shared by every launch through startMyMealActivity, which resets it to 0; each success or
 	 * error of the two launch requests adds one, so a value of 2 means both have finished.
 	 */
 	private static volatile int requestCounter = 0;
 	/**
 	 * These hold the raw launch response bodies between the two network callbacks until
 	 * jumpMyMealPage copies them into extras; each launch resets them to null.
 	 */
 	private static String mealResponse = null;
 	private static String billResponse = null;

 	@ViewById(R.id.ui_actionbar_meal)
	private UIActionBar mUiActionBar;

	@ViewById(R.id.meal_user_remain)
	private TextView mUserRemainText;
	
	@ViewById(R.id.meal_desc_layout)
	private RelativeLayout mMealDescLayout;
	
	@ViewById(R.id.meal_user_cz)
	private ImageView meal_user_cz;

	@ViewById(R.id.textView6)
	private TextView mMealMsgHint;

	@ViewById(R.id.bill_month)
	private TextView mBillMonthText;
	@ViewById(R.id.bill_detail_btn)
	TextView bill_detail_btn;
	@ViewById(R.id.bill_content_layout)
	private LinearLayout mBillContentLayout;
	@ViewById(R.id.bill_select_month)
	private RelativeLayout mBillMonthSelectLayer;
	/**
	 * Starts as today's date in eight-digit yyyyMMdd form; a month pick replaces it with six-digit
	 * yyyyMM, and either form is what the detail-bill screen receives.
	 */
	private String selectMonth = getCurrentDate();
	@SuppressLint("SimpleDateFormat")
	private static String getCurrentDate() {
	      SimpleDateFormat simpleDate = new SimpleDateFormat("yyyyMMdd");
	      String dateString = simpleDate .format(new Date());
	      return dateString;
	   }

	/**
	 * Set from the plan response and handed to the web view when the business hall button is
	 * tapped; it stays null if the plan response was not a success.
	 */
	String url;

	BillSelectMonthDialog mMonthDialog;

	/**
	 * mBillResponse is overwritten by every month request, so it may hold either balance-shaped or
	 * bill-shaped JSON depending on the last request.
	 */
	private String mMealResponse;
	private String mBillResponse;

	@ViewById(R.id.business_hall_btn)
	private ImageView mBusinessHallBtn;
	@ViewById(R.id.username)
	private TextView username;
	@ViewById(R.id.mealType)
	private TextView mealType;
	@ViewById(R.id.one)
	ExpandableLayout oneExpandable;
	@ViewById(R.id.two)
	ExpandableLayout twoExpandable;
	@ViewById(R.id.three)
	ExpandableLayout threeExpandable;
	@ViewById(R.id.four)
	ExpandableLayout fourExpandable;

	/**
	 * Built lazily on the first show and then reused for every later show and dismiss.
	 */
	PopupWindow mPopupWindow;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initComponents() {
		mUiActionBar.setTitle("我的套餐");
		mUiActionBar.setOnLeftBtnToBack(this, true);
		// Both panels contain a view with the same id, so each lookup is scoped to its own panel
		// to get two distinct arrows.
		arrow2=(ImageView)twoExpandable.findViewById(R.id.call_arrow);
		arrow4=(ImageView)fourExpandable.findViewById(R.id.call_arrow);
	}
	ImageView arrow2,arrow4;
	@Override
	public void addListener() {
		mBillMonthSelectLayer.setOnClickListener(this);
		mBusinessHallBtn.setOnClickListener(this);
		
		// The action bar's right button opens the popup menu anchored to the tapped view.
		mUiActionBar.addRightAction(new UIActionBar.Action() {
			
			@Override
			public void performAction(View view) {
				showPopwindow(view);
			}
			
			@Override
			public int getDrawable() {
				return R.drawable.meal_top_logo_bg;
			}
		});

		// The expand listener is attached only if the arrow is visible at the moment addListener
		// runs; it turns the arrow from 0 to 90 degrees on expand and back on collapse, over the
		// duration the layout supplies.
		if(arrow2.getVisibility()==View.VISIBLE){

			twoExpandable.setOnMyClickListener(new ExpandableLayout.MyOnClickListener() {
				@Override
				public void onExpand(int duration) {
					rotateView(arrow2, 0, 90, duration);
					UmengUtils.reportEvent(MyMealActivity.this,"mysetmeal_01_04");
				}

				@Override
				public void onCollapsee(int duration) {
					rotateView(arrow2, 90, 0, duration);

				}
			});
		}

		// Same pattern as panel two, with its own analytics event fired on expand.
		if(arrow4.getVisibility()==View.VISIBLE){

			fourExpandable.setOnMyClickListener(new ExpandableLayout.MyOnClickListener() {
				@Override
				public void onExpand(int duration) {
					UmengUtils.reportEvent(MyMealActivity.this,"mysetmeal_01_05");
					rotateView(arrow4, 0, 90, duration);

				}

				@Override
				public void onCollapsee(int duration) {
					rotateView(arrow4, 90, 0, duration);

				}
			});
		}}

		/**
		 * The popup is focusable and accepts outside touches, and a transparent background
		 * drawable is set so that a touch outside it dismisses it.
		 */
		private void showPopwindow(final View view) {
		if(mPopupWindow == null) {
			View popupView = getLayoutInflater().inflate(R.layout.view_menu, null);
			mPopupWindow = new PopupWindow(popupView,WindowManager.LayoutParams.WRAP_CONTENT,WindowManager.LayoutParams.WRAP_CONTENT, true);


			mPopupWindow.setTouchable(true);

			mPopupWindow.setOutsideTouchable(true);

			mPopupWindow.setBackgroundDrawable(new ColorDrawable(0));

			mPopupWindow.getContentView().setFocusable(true);

			mPopupWindow.getContentView().findViewById(R.id.view_itemlist).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					UmengUtils.reportEvent(MyMealActivity.this,"mysetmeal_01_02");
					// phoneNum is filled in initData, so the menu item passes the logged-in number
					// on to the next screen.
					MealTopActivity.startMealTopActivity(MyMealActivity.this,phoneNum);
					mPopupWindow.dismiss();
				}
			});

		}

		// Negative offsets move the popup left and up from the anchor's bottom-left corner,
		// converted from dp to pixels.
		mPopupWindow.showAsDropDown(view,dip2px(-103),dip2px(-8));
	}
		/**
		 * Scales dp by screen density and adds 0.5 before the int cast; for example, -103 at
		 * density 2.0 gives -205.5, which the cast truncates toward zero to -205.
		 */
		public   int dip2px(float dpValue) {
			float scale = getResources().getDisplayMetrics().density;
			return (int) (dpValue * scale + 0.5f);
		}

	@Override
	public void initData() {
		super.initData();
		// The extras are the strings jumpMyMealPage put in; both UI fills run from these
		// launch-time copies, not a fresh request.
		Intent intent = this.getIntent();
		mMealResponse = intent.getStringExtra("meal");
		mBillResponse = intent.getStringExtra("bill");
		phoneNum = new UserInfoSharedPreferences(this).getPhoneNumber();
		updateMealUi();
		updateBillBalanceUi();
	}

		private  void updateMealUi() 
	{
		// On a failed response only a toast is shown and every panel keeps its layout defaults.
		MealResBean resBean = new MealResBean(mMealResponse);
		if (!resBean.isSuccess()) {
			MyToast.show(this, resBean.getMessage());
		} else 
		{
			SharedPreferencesUtil.putString(this,"pmsg",resBean.pmsg);
			url = resBean.getUrl();
			// The detail button is both shown and wired only when the response's sd flag is set.
			if(resBean.sd) {
				bill_detail_btn.setVisibility(View.VISIBLE);
				bill_detail_btn.setOnClickListener(this);
			}
			String remainCall, remainFlow, remainSms, remainMms, money;

			// Remaining amount is total minus used, clamped at zero when shown; for example, a
			// total of 500 with 620 used gives -120, shown as "0".
			int reCall = resBean.getTotalCallMin() - resBean.getCalledMin();
			int reFlow = resBean.getTotalFlowMb() - resBean.getFlowedMb();
			int reSms = resBean.getTotalSmsNum() - resBean.getSmsedNum();
			int reMms = resBean.getTotalMMSNum() - resBean.getMmsedNum();
			if (reCall <= 0) 
			{
				remainCall = "0";
			} else 
			{
				remainCall = reCall + "";
			}

			if (reFlow <= 0) 
			{
				remainFlow = "0";
			} else 
			{
				remainFlow = reFlow + "";
			}

			if (reSms <= 0) 
			{
				remainSms = "0";
			} else 
			{
				remainSms = reSms + "";
			}

			if (reMms <= 0) 
			{
				remainMms = "0";
			} else 
			{
				remainMms = reMms + "";
			}
			money = StringUtils.formatNumber(resBean.getPu());
			// Falls back to the phone number when the response carries no user name.
			if(StringUtils.isEmpty(resBean.getUserName())){
				username.setText("【" + phoneNum + "】");
			}else{
				username.setText("【" + resBean.getUserName() + "】");
			}

			mealType.setText(resBean.getMe());
			mUserRemainText.setText(money);
			// INVISIBLE rather than GONE keeps the recharge icon's space in the layout.
			if(resBean.getStu()){
				meal_user_cz.setVisibility(View.VISIBLE);
			}else{
				meal_user_cz.setVisibility(View.INVISIBLE);
			}
			// Only a tr value of 1 makes the description area open the recharge screen.
			if(1==(resBean.getTr())){
				mMealDescLayout.setOnClickListener(this);
			}

			// All four panels share item ids head_item1 to head_item4, so each lookup is done
			// through its own panel.
			TextView ta1 = (TextView) oneExpandable.findViewById(R.id.head_item1);
			ta1.setText("剩余通话");
			TextView ta2=(TextView)oneExpandable.findViewById(R.id.head_item2);
			ta2.setText(remainCall + "分钟");
			ta2.setTextColor(MyMealActivity.this.getResources().getColor(R.color.text_color1));
			TextView ta3=(TextView)oneExpandable.findViewById(R.id.head_item3);
			ta3.setText("总量" + resBean.getTotalCallMin() + "分钟");
			TasksCompletedView ta4=(TasksCompletedView)oneExpandable.findViewById(R.id.head_item4);
			// Progress is remaining times 100 divided by total in integer math, guarded against a
			// zero total; for example, 37 minutes left of 500 gives 3700 / 500 = 7.
			if (resBean.getTotalCallMin() != 0) {
				ta4.setProgress(Integer.parseInt(remainCall) * 100        //进度条设置
						/ resBean.getTotalCallMin());
			}

			TextView tb1 = (TextView) twoExpandable.findViewById(R.id.head_item1);
			tb1.setText("剩余流量");
			TextView tb2=(TextView)twoExpandable.findViewById(R.id.head_item2);
			tb2.setText(remainFlow + "MB");
			tb2.setTextColor(MyMealActivity.this.getResources().getColor(R.color.text_color2));
			TextView tb3=(TextView)twoExpandable.findViewById(R.id.head_item3);
			tb3.setText("总量" + resBean.getTotalFlowMb() + "MB");
			TasksCompletedView tb4=(TasksCompletedView)twoExpandable.findViewById(R.id.head_item4);
			tb4.setRingColor(MyMealActivity.this.getResources().getColor(R.color.text_color2));
			if (resBean.getTotalFlowMb() != 0) {
				tb4.setProgress(Integer.parseInt(remainFlow) * 100
						/ resBean.getTotalFlowMb());
			}

			LinearLayout flowListLayout=(LinearLayout)twoExpandable.findViewById(R.id.myContent);
			List<Map<String, String>> flowList = resBean.getFlowList();
			// Flow detail rows and the arrow appear only when the list has entries and the total
			// is above zero; rows are appended to the panel, not replacing earlier ones.
			if (flowList.size() > 0&&(resBean.getTotalFlowMb()>0)) {
				arrow2.setVisibility(View.VISIBLE);

				for (int i = 0; i < flowList.size(); i++) {
					Map<String, String> map = flowList.get(i);
					MealListItemView itemView = new MealListItemView(this,
							map.get("a"), ""+map.get("b"), ""+map.get("c"));
					flowListLayout.addView(itemView);
				}
			}else{
				arrow2.setVisibility(View.INVISIBLE);
			}

			TextView tc1 = (TextView) threeExpandable.findViewById(R.id.head_item1);
			tc1.setText("剩余短信/彩信");
			TextView tc2=(TextView)threeExpandable.findViewById(R.id.head_item2);
			tc2.setText(remainSms + "/" + remainMms + "条");
			tc2.setTextColor(MyMealActivity.this.getResources().getColor(R.color.text_color3));
			TextView tc3=(TextView)threeExpandable.findViewById(R.id.head_item3);
			// SMS and MMS are combined for both the total and the ring; for example, totals 100
			// and 20 with 40 and 5 left give 45 * 100 / 120 = 37.
			int total=resBean.getTotalMMSNum()+resBean.getTotalSmsNum();
			tc3.setText("总量" +total + "条");
			TasksCompletedView tc4=(TasksCompletedView)threeExpandable.findViewById(R.id.head_item4);
			tc4.setRingColor(MyMealActivity.this.getResources().getColor(R.color.text_color3));
			if (resBean.getTotalMMSNum() + resBean.getTotalSmsNum() != 0) {
				tc4.setProgress((Integer.parseInt(remainSms)+Integer.parseInt(remainMms)) * 100
						/ (resBean.getTotalMMSNum() + resBean.getTotalSmsNum()));
			}

			LinearLayout flowbus=(LinearLayout)fourExpandable.findViewById(R.id.flowbus);
			// headList and allContentList are read in parallel, so header i is paired with content
			// group i; a null headList skips panel four entirely and leaves its arrow as the
			// layout set it.
			List<String> headList=resBean.getHeadList();
			List<List<Map<String, String>>> contentList=resBean.allContentList;

			if(headList!=null){
				for (int i = 0; i < headList.size(); i++) {
					String head=headList.get(i);

					List<Map<String, String>> contentlist=contentList.get(i);

					BusinessView bview=new BusinessView(this,head,contentlist);
					flowbus.addView(bview);
				}

				// The arrow and the entry count show only when at least one group exists.
				if(headList.size()>0){
					arrow4.setVisibility(View.VISIBLE);
					TextView textView=(TextView)fourExpandable.findViewById(R.id.head_item2);
					// total number of business entries across all groups
					int busCount=0;
					for (List<Map<String, String>> list : contentList) {
						for (Map<String, String> map : list) {
							busCount++;
						}
					}
					textView.setText( " ( " + busCount +" ) ");
				}
			}
		}
	}

		private void updateBillBalanceUi() {
		// The month label comes from the stored server time under current_system_time, falling
		// back to the device clock when none is stored.
		BillBalanceResBean resBean = new BillBalanceResBean(mBillResponse);
		if (!resBean.isSuccess()) {
			MyToast.show(this, resBean.getMessage());
		}  else {
			String tempMonth = StringUtils.convertDate(SharedPreferencesUtil.getLong(
					this, "current_system_time",
					System.currentTimeMillis()), "yyyy年MM月");
			mBillMonthText.setText("(本月)");

			// Clearing first means switching back from a monthly bill replaces its rows rather
			// than adding to them.
			mBillContentLayout.removeAllViews();
			mBillContentLayout.addView(new BillItemView(this,
					R.drawable.meal_bill_date, "账单日期", tempMonth));
			mBillContentLayout.addView(new BillItemView(this,
					R.drawable.meal_bill_total, resBean.getRtName(),
					resBean.getRt()));
			mBillContentLayout.addView(new BillItemView(this,
					R.drawable.meal_bill_money, resBean.getOverName(),
					resBean.getOver()));
		}
	}

	/**
	 * month must be yyyyMM; the label reads as the current month when it matches the stored server
	 * time formatted the same way.
	 */
	private void updateBillUi(String month) {
		BillResBean resBean = new BillResBean(mBillResponse);
		List<BillResBean.BillInfoBean> list = resBean.getList();
		String monthStr = StringUtils.convertDate(month, "yyyyMM", "yyyy年MM月");
		mBillMonthText.setText("(" + monthStr + ")");
		String tempMonth = StringUtils.convertDate(SharedPreferencesUtil.getLong(
				this, "current_system_time",
				System.currentTimeMillis()), "yyyyMM");
		if (tempMonth.equals(month)) {
			mBillMonthText.setText("(本月)");
		}
		mBillContentLayout.removeAllViews();
		mBillContentLayout.addView(new BillItemView(this,
				R.drawable.meal_bill_date, "账单日期", monthStr));
		// Each bill entry uses the total icon when its in value is 0, and the money icon
		// otherwise.
		for (int i = 0; i < list.size(); i++) {
			BillResBean.BillInfoBean bean = list.get(i);
			if (bean.getIn() == 0) {
				mBillContentLayout.addView(new BillItemView(this,
						R.drawable.meal_bill_total, bean.getFn(), bean.getOb()));
			} else {
				mBillContentLayout.addView(new BillItemView(this,
						R.drawable.meal_bill_money, bean.getFn(), bean.getOb()));
			}
		}
	}

	@Override
	protected void onPause() {
		// Unregistering and clearing the field here lets smsCodeRequest register a fresh receiver
		// next time, keeping registrations and unregistrations paired.
		if (smsReceiver != null) {
			unregisterReceiver(smsReceiver);
			smsReceiver = null;
		}
		super.onPause();
	}
		@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bill_select_month:
			UmengUtils.reportEvent(this,"mysetmeal_01_06");
			// The dialog gets the current label text; the current-month choice resets selectMonth
			// to today and reloads the balance, while any other label is converted to yyyyMM and
			// loads that month's bill.
			mMonthDialog = new BillSelectMonthDialog(this,new BillSelectMonthDialog.OnMonthSelectListener() {

				@Override
				public void onMonthSelect(String month) {
					UmengUtils.reportEvent(MyMealActivity.this,"mysetmeal_01_06");
					if(month.equals("本月")){
						selectMonth = getCurrentDate();
						addBalanceInfo();
					}else{
						selectMonth = StringUtils.convertDate(month, "yyyy年MM月", "yyyyMM");
						addBillInfo(selectMonth);
					}
					
					mMonthDialog.dismiss();
				}
			}, mBillMonthText.getText().toString());
			break;
		case R.id.bill_detail_btn:
			UmengUtils.reportEvent(this,"mysetmeal_01_09");
			showSMSWindow();
			break;
		case R.id.meal_desc_layout:
			UmengUtils.reportEvent(this,"mysetmeal_01_08");
			// The recharge screen is opened with Tag set to recharge.
			Intent intent2 = new Intent(this, BusinessAndRechargeActivity.class);
			intent2.putExtra("Tag", "recharge");
			startActivity(intent2);
			break;

		case R.id.business_hall_btn:
			UmengUtils.reportEvent(this,"mysetmeal_01_07");
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("title", "手机营业厅");
			// url comes from the plan response and may be null when that response failed.
			intent.putExtra("url", url);
			intent.putExtra("showBar", true);
			startActivity(intent);
			break;
		}
	}

	private void showSMSWindow(){
		// detail_time is written only after a passed code check; the default of 0 forces
		// verification the first time, and the static haveInto flag must also be set to skip it.
		Long lastTime = SharedPreferencesUtil.getLong(this,"detail_time",0l);
		MLog.d("timeJG","lastTime:"+lastTime+"  currentTime:"+System.currentTimeMillis()+"--"+(System.currentTimeMillis()-lastTime)+"--"+MyDetailBillActivity.haveInto);
		// skip the SMS verification if it was passed within the last 30 minutes
		if((System.currentTimeMillis() - lastTime)<30*60*1000 && MyDetailBillActivity.haveInto){
			MyDetailBillActivity.requestJSONDataAndStartActivity(this, selectMonth);
		}else{
			// A new dialog is built on every call, and the field keeps it so the network and SMS
			// callbacks can reach the current one.
			passwordVerifiView = new PasswordVerifiView(this, new PasswordVerifiView.PasswordVerifiCallBack() {
				@Override
				public void onSmsRuqest() {
					smsCodeRequest();
				}

				@Override
				public void onEnsure(String code) {
					smsCodeCheckRequest(code);
				}
			});
			passwordVerifiView.show();}
	}

	
	/**
	 * The code button stays disabled until the server answers; it is greyed on success and made
	 * clickable again on a failed answer or a network error.
	 */
	private void smsCodeRequest(){
		passwordVerifiView.smsCodeBtn.setClickable(false);
		LoadingDialog.showDialog(this);
		// The SMS receiver is registered before the request goes out so a reply message arriving
		// quickly is still seen.
		if (smsReceiver == null) {
			smsReceiver = new SMSReceiver();
			registerReceiver(smsReceiver, new IntentFilter(SMSReceiver.SMS_RECEIVED_ACTION));
		}
		VerifiCodeReqBean bean = new VerifiCodeReqBean();
		bean.num = phoneNum;
		bean.rl = "2";
		HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int code) {
				LoadingDialog.dismissDialog(MyMealActivity.this);
				BaseResponseBean bean = new BaseResponseBean(response);
				if(bean.isSuccess()){
					passwordVerifiView.graySMSBtn();
				} else {
					MyToast.show(MyMealActivity.this, bean.getMessage());
					passwordVerifiView.smsCodeBtn.setClickable(true);
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int code) {
				LoadingDialog.dismissDialog(MyMealActivity.this);
				MyToast.show(MyMealActivity.this, "网络连接失败，请稍后重试");
				passwordVerifiView.smsCodeBtn.setClickable(true);
			}
		});
	}

	/**
	 * Reached both from the typed code and from the SMS receiver; on success it opens the detail
	 * bill for selectMonth and records the time that starts the thirty-minute window.
	 */
	private void smsCodeCheckRequest(String code){
		LoadingDialog.showDialog(this);
		SmsCodeCheckRequestBean bean = new SmsCodeCheckRequestBean();
		bean.num = phoneNum;
		bean.pa = code;
		bean.rl = "2";
		HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int code) {
				LoadingDialog.dismissDialog(MyMealActivity.this);
				try {
					JSONObject object = new JSONObject(response);
					if(object.optBoolean("success")){
						MyDetailBillActivity.requestJSONDataAndStartActivity(MyMealActivity.this,selectMonth);
						SharedPreferencesUtil.putLong(MyMealActivity.this,"detail_time",System.currentTimeMillis());
					}else{
						MyToast.show(MyMealActivity.this, object.optString("msg"));
					}
				} catch (JSONException e) {
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int code) {
				LoadingDialog.dismissDialog(MyMealActivity.this);
				MyToast.show(MyMealActivity.this, "网络连接失败，请稍后重试");
			}
		});
	}
	PasswordVerifiView passwordVerifiView;
	private String phoneNum;
	SMSReceiver smsReceiver;
	/**
	 * Declared as an inner class so onReceive can reach passwordVerifiView and smsCodeCheckRequest
	 * of the hosting activity.
	 */
	public class SMSReceiver extends BroadcastReceiver {

		public static final String SMS_RECEIVED_ACTION =
				"android.provider.Telephony.SMS_RECEIVED";

		@Override
		public void onReceive(Context context, Intent intent) {

			if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
				SmsMessage[] messages = getMessagesFromIntent(intent);
				if (messages != null) {
					for (SmsMessage message : messages) {
						// This local phoneNum shadows the activity field and holds the sender's
						// address.
						String phoneNum = message.getOriginatingAddress();
						String smsContetn = message.getDisplayMessageBody();
						MLog.d("dddd",phoneNum);
						// verification SMS from the service number: read the code out of the body
						if ("106558459".equals(phoneNum) && smsContetn.length() >= 15) {
							// substring(9, 15) takes the six characters at positions 9 through 14,
							// which the length check above keeps in range.
							String code = smsContetn.substring(9, 15);
							// The dialog is closed before the automatic check so the user does not
							// also submit by hand.
							passwordVerifiView.dismiss();
							smsCodeCheckRequest(code);
						}
					}
				}
			}
		}

		/**
		 * Reads the pdus extra as an object array, casts each element to a byte array and builds
		 * one SmsMessage per element; it returns null when reading the extra throws.
		 */
		public final SmsMessage[] getMessagesFromIntent(Intent intent) {
			SmsMessage mSms[] = null;
			Object[] mObj;
			try {
				mObj = (Object[]) intent.getSerializableExtra("pdus");
			} catch (Exception e) {
				return mSms;
			}
			byte[][] pdu = new byte[mObj.length][];
			for (int i = 0; i < mObj.length; i++) {
				pdu[i] = (byte[]) mObj[i];
			}
			byte[][] pdus = new byte[pdu.length][];
			int pduCount = pdus.length;
			mSms = new SmsMessage[pduCount];
			for (int i = 0; i < pduCount; i++) {
				pdus[i] = pdu[i];
				mSms[i] = SmsMessage.createFromPdu(pdus[i]);
			}
			return mSms;
		}

	}

	/**
	 * The phone number is reread from user preferences; a success replaces mBillResponse and
	 * redraws, while an error only closes the loader and logs, leaving the previous rows.
	 */
	private  void addBalanceInfo(){
		LoadingDialog.showDialog(this);
		BillBalanceReqBean blBean = new BillBalanceReqBean();
		blBean.setNum(new UserInfoSharedPreferences(this).getPhoneNumber());
			HttpTools.addRequest(this, blBean,
				new HttpTools.ResponseListener() {
	
				@Override
				public void onResponse(String response, int code) {
					LoadingDialog.dismissDialog(MyMealActivity.this);
					MLog.d(TAG,response);
						mBillResponse = response;
						updateBillBalanceUi();						
				}

	
					@Override
					public void onErrorResponse(VolleyError erro, int code) {
						LoadingDialog.dismissDialog(MyMealActivity.this);
						MLog.e(TAG,erro.toString());
					}
				});
		
		
	}
	/**
	 * month is final so the callback can label the rows; substring(0, 6) reduces either yyyyMMdd
	 * or yyyyMM to yyyyMM for the request.
	 */
	private  void addBillInfo(final String month)
	{
		LoadingDialog.showDialog(this);
		BillRequestBean billBean = new BillRequestBean();
		billBean.setNum(new UserInfoSharedPreferences(this).getPhoneNumber());
		billBean.setTime(month.substring(0, 6));
		HttpTools.addRequest(this, billBean,
				new HttpTools.ResponseListener() {

					@Override
					public void onResponse(String response, int code) {
						LoadingDialog.dismissDialog(MyMealActivity.this);
						MLog.d(TAG,response);
						mBillResponse = response;
						updateBillUi(month);
					}

					@Override
					public void onErrorResponse(VolleyError erro, int code) {
						LoadingDialog.dismissDialog(MyMealActivity.this);
						MLog.e(TAG,erro.toString());
					}
				});
	}
	/**
	 * Clears the shared static state before both requests start; the loader stays up until both
	 * have answered or one has failed.
	 */
	public static void startMyMealActivity(final Activity context,
			String phoneNum) {
		LoadingDialog.showDialog(context);
		requestCounter = 0;
		mealResponse = null;
		billResponse = null;
		requestMeal(context, phoneNum);
		requestBill(context, phoneNum);
	}
	/**
	 * On error the counter still advances, and if the other request has not finished yet, that
	 * request is cancelled by its tag.
	 */
	private static void requestMeal(final Activity context, String phoneNum) {
		MealRequestBean mealRb = new MealRequestBean();
		mealRb.setNum(phoneNum);

		HttpTools.addRequest(context, mealRb, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String response, int code) {
				MLog.d(TAG,response);
				mealResponse = response;
				requestCounter += 1;
				// open the page once both the meal and the bill request have answered
				if (requestCounter == 2) {
					jumpMyMealPage(context);
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int code) {
				LoadingDialog.dismissDialog(context);
				requestCounter += 1;
				// For example, if the plan request fails first the counter becomes 1 and the
				// balance request is cancelled; if the balance had already answered the counter
				// reaches 2 and nothing is cancelled.
				if (requestCounter < 2) {
					String tag = new BillBalanceReqBean().getRequestTag();
					HttpTools.cancelWithTag(tag);
				}
				MyToast.show(context, "网络连接失败，请稍后重试");
				MLog.e(TAG,erro.toString());
			}
		});
	}

	private static void requestBill(final Activity context, String phoneNum) {

		BillBalanceReqBean blBean = new BillBalanceReqBean();
		blBean.setNum(phoneNum);
		
		HttpTools.addRequest(context, blBean, new HttpTools.ResponseListener() {

			@Override
			public void onResponse(String response, int code) {
				MLog.d(TAG,response);
				billResponse = response;
				requestCounter += 1;
				if (requestCounter == 2) {
					jumpMyMealPage(context);
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int code) {
				LoadingDialog.dismissDialog(context);
				requestCounter += 1;
				if (requestCounter < 2) {
					String tag = new MealRequestBean().getRequestTag();
					HttpTools.cancelWithTag(tag);
				}
				MyToast.show(context, "网络连接失败，请稍后重试");
				MLog.e(TAG,erro.toString());
			}
		});
	}

	/**
	 * The bill result is checked before the plan result so at most one toast appears; only when
	 * both succeed is a click log of 30 saved and the activity started with both raw bodies.
	 */
	private static void jumpMyMealPage(Activity context) {
		LoadingDialog.dismissDialog(context);

		BillBalanceResBean billBean = new BillBalanceResBean(billResponse);
		BaseResponseBean mealBean = new BaseResponseBean(mealResponse);
		if (!billBean.isSuccess()) {
			MyToast.show(context, billBean.getMessage());
		} else if (!mealBean.isSuccess()) {
			MyToast.show(context, mealBean.getMessage());
		} else {
			DBUtil.saveClickLog("30");
			Intent intent = new Intent(context,MyMealActivity.class);
			intent.putExtra("meal", mealResponse);
			intent.putExtra("bill", billResponse);
			context.startActivity(intent);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The menu key opens the popup, anchored to the action bar item, when it is absent or
		// hidden, and dismisses it otherwise; the event is always passed on to the superclass.
		switch (keyCode) {
			case KeyEvent.KEYCODE_MENU:
				if(mPopupWindow ==null||mPopupWindow.isShowing()==false)
					showPopwindow(mUiActionBar.findViewById(R.id.actionbar_item111));
				else
					mPopupWindow.dismiss();
				break;

			default:
				break;
		}
		return super.onKeyDown(keyCode, event);
	}
	private void rotateView(View v, float rotateStart, float rotateEnd,
							int duration) {
		// Pivot type 1 is Animation.RELATIVE_TO_SELF, so with 0.5 on both axes the view turns
		// about its centre; fillAfter keeps the arrow at its end angle.
		RotateAnimation rAnimation = new RotateAnimation(
				rotateStart, rotateEnd, 1, 0.5f, 1,
				0.5f);
		rAnimation.setFillAfter(true);
		rAnimation.setDuration(duration);
		v.startAnimation(rAnimation);
	}
	/**
	 * Collapses whichever of panels one to three other than currentIndex are open; panel four is
	 * never touched and any index outside 1 to 3 does nothing.
	 */
	private void hideOtherItem(int currentIndex) {
	if(currentIndex ==1){
			if (twoExpandable.isOpened())
				twoExpandable.hide();
			if (threeExpandable.isOpened())
				threeExpandable.hide();
		}else if (currentIndex ==2) {
			if(oneExpandable.isOpened()) oneExpandable.hide();
			if(threeExpandable.isOpened()) threeExpandable.hide();
		} else if(currentIndex == 3) {
			if(twoExpandable.isOpened()) twoExpandable.hide();
			if(oneExpandable.isOpened()) oneExpandable.hide();
		}
	}

}
