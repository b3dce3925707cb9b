/*
 * Shows the rules for receiving free local data, fetched from a server and drawn as a list of rule
 * items. onCreate binds the views, reads the data amount from the intent, wires both buttons to
 * close the screen, then starts loading. Background threads do the request and parsing and pass
 * each outcome to the handler, which runs on the UI thread: what 0 shows the loading dialog, 1
 * shows the error state, and 2 carries the parsed reply. Message 2 either fills the rule list or
 * shows the server's message.
 */
package com.brinetor.mobile.flow;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.brinetor.mobile.flow.bean.HowGetFlowBean;
import com.brinetor.mobile.flow.bean.HowGetFlowEp;
import com.brinetor.mobile.flow.bean.HowGetFlowWeb;
import com.brinetor.mobile.flow.view.RuleItemView;
import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.commu.CommunFactory;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.net.util.HttpManager;
import com.brinetor.mobile.wom.net.util.RequestParameters;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;

import java.io.IOException;
import java.util.List;

/**
 * 如何领取流量规则
 */
public class HowGetFlowActivity extends Activity {

	/**
	 * Log tag used for every MLog call in this class.
	 */
	private static final String TAG = "HowGetFlowAcitivity";
	
	private Context context;
	private Button backButton;
	private TextView ruleTitle;
	private LinearLayout errorImage;
	private TextView errorShow;
	private TextView errorTextShow;
	private Button goButton;
	private LinearLayout flowRules;
	private RelativeLayout ruleInfo;
	
	/**
	 * Data amount from the "flowData" extra, used only in the rule title.
	 */
	private String flow;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.flow_receive_rule);

		// Views must be bound before listeners are set and before loadInfo, whose handler messages
		// change their visibility.
		initComponent();
        getIntentData();
		addListener();
		loadInfo();
	}
	
	/**
	 * 友盟统计
	 */
	@Override
	protected void onPause() {
		super.onPause();
		UmengUtils.onPause(this);
	}

	/**
	 * 友盟统计
	 */
	@Override
	protected void onResume() {
		super.onResume();
		UmengUtils.onResume(this);
	}

	private void initComponent() {
		View headView = findViewById(R.id.headerLayout);
		((TextView) headView.findViewById(R.id.pager_title)).setText("帮助");
		backButton = (Button) headView.findViewById(R.id.left_button);
		
		ruleTitle = (TextView) findViewById(R.id.rule_title);
		goButton = (Button) findViewById(R.id.flow_receive_go);
		flowRules = (LinearLayout) findViewById(R.id.flow_rule);
		ruleInfo = (RelativeLayout) findViewById(R.id.rule_info);
		errorImage = (LinearLayout) findViewById(R.id.myMealerrorImg);
		errorShow = (TextView) findViewById(R.id.error_show);
		errorTextShow = (TextView) findViewById(R.id.error_text_show);
	}
	
	private void getIntentData() {
		// Stays null when the extra is absent.
		flow = getIntent().getStringExtra("flowData");
	}
	
	private void addListener() {
		// The back button and the go button both just finish the activity.
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				finish();
			}
		});
		
		goButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}
	
	/**
	 * 加载信息
	 */
	private void loadInfo() {
		// A network type of 0 skips the request and goes straight to the error state of message 1.
		if (GetSystemInfo.getNetWorkType(this) == 0) {
			handler.sendEmptyMessage(1);
		}else{
			new Thread(){
				public void run() {
					// The view is hidden on the UI thread, ahead of the Handler messages.
					handler.post(new Runnable() {
						public void run() {
							ruleInfo.setVisibility(View.GONE);
						}
					});
					// Queued on the same main looper after the hiding runnable, so the view is
					// hidden before the loading dialog appears.
					handler.sendEmptyMessage(0);
		    		// getFlowRules starts its own thread, so this one ends right after the call.
		    		getFlowRules();
				};
			}.start();
		}
	}
	
	/**
	 * 获取领取流量的规则
	 */
	private void getFlowRules() {
		new Thread() {
			public void run() {
				// Set only after sendHandlerMessage returns, so a parse failure in HowGetFlowWeb
				// lands in a catch and still yields message 1.
				boolean requestSucc = false;
				try {
					HowGetFlowEp howGetFlowEp = new HowGetFlowEp();
					RequestParameters params = CommunFactory.getRequestMessage(context, howGetFlowEp);
					String response = HttpManager.getStringFromServer("http://flow-service.example:8080/newwom/activity_rules.cst",
							params, true , false);
					MLog.d(TAG, "response = " + response);
					sendHandlerMessage(response);
					requestSucc = true;
				} catch (IOException e) {
					MLog.e(TAG, e.getLocalizedMessage(), e);
				} catch (Exception e) {
					MLog.e(TAG, e.getLocalizedMessage(), e);
				}
				
				// Each run sends exactly one of message 1 or 2, because sendHandlerMessage reports
				// an empty reply itself and then counts as success.
				if (!requestSucc) {
					handler.sendEmptyMessage(1);
				}
			}
		}.start();
	}
	
	/**
	 * 发送handler消息
	 * @param response
	 */
	private void sendHandlerMessage(String response) {
		// A null or empty reply is treated like a failed request.
		if(response != null && !response.equals("")){
			// Parsing happens on the worker thread, and only the parsed object is handed to the UI
			// thread through msg.obj.
			HowGetFlowWeb ruleWeb = new HowGetFlowWeb(response);
			Message msg = new Message();
			msg.what = 2;
			msg.obj = ruleWeb;
			handler.sendMessage(msg);
		}else {
			handler.sendEmptyMessage(1);
		}
	}
	
	/**
	 * 更新UI
	 * @param ruleWeb 领取流量规则协议
	 */
	private void updateUI(HowGetFlowWeb ruleWeb) {
		ruleInfo.setVisibility(View.VISIBLE);
		// For flow "50" the title reads "如何免费领取50MB本地流量？".
		ruleTitle.setText("如何免费领取" + flow + "MB本地流量？");
		
		List<HowGetFlowBean> list = ruleWeb.getRuleBean();
		// One RuleItemView is added per bean, in list order, to the flow_rule layout.
		if (list.size() != 0) {
			for (int i = 0; i < list.size(); i++) {
				HowGetFlowBean ruleBean = list.get(i);
				RuleItemView item = new RuleItemView(context);
				item.setData(ruleBean);
				flowRules.addView(item);
			}
		}
	}
	
	/**
	 * Created during field initialization on the main thread, so handleMessage runs there and may
	 * touch views.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
		
			switch (msg.what) {
				case 0:
					DialogTools.showDialog(context, "加载中...", true,HowGetFlowActivity.this);
					break;
	
				case 1://无网络、请求失败或无数据返回
					
					DialogTools.dismissDialog(HowGetFlowActivity.this);
					ruleInfo.setVisibility(View.GONE);
					errorImage.setVisibility(View.VISIBLE);
					errorShow.setVisibility(View.VISIBLE);
					break;
					
				case 2:
					DialogTools.dismissDialog(HowGetFlowActivity.this);
					HowGetFlowWeb ruleWeb = (HowGetFlowWeb) msg.obj;
					if (ruleWeb.isSuccess()) {
						updateUI(ruleWeb);
					} else {
						// The rule area stays hidden from the start of loading, and only the image
						// and the server's message text are updated.
						errorImage.setVisibility(View.VISIBLE);
						errorTextShow.setText(ruleWeb.getMessage());
					}
					break;
				default:
					break;
			}
		}
	};
}
