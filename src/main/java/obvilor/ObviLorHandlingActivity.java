/*
 * Loads the user's package list from the server and shows it as groups of package rows. Either
 * static launcher sends the request and stores the parsed reply in the static businessJson. Only
 * on success does it start the activity, whose onCreate builds the screen from that stored reply,
 * so the activity relies on a launcher having run first. reFreshDataAndUI repeats the request and
 * rebuilds the screen in place. Every rebuild clears and refills the static views list with the
 * row views of all groups whose type is not 5.
 */
package obvilor;

import obvilor.bean.AhFlowPackageModel;
import obvilor.bean.AhFlowPacket;
import obvilor.bean.AhFlowPacketData;
import obvilor.bean.AhRequestBeanForBusiness;
import obvilor.view.AhFlowPackageBusItemView;
import obvilor.view.AhFlowPackageTypeItemView;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 安徽地区--业务办理首页
 */
public class ObviLorHandlingActivity extends BaseActivity implements View.OnClickListener {
	private Context mContext;
	private UIActionBar actionBar;
	private LinearLayout contentLayout;
	private TextView prompt;
	/**
	 * Shared across instances and readable from other classes. It is cleared and refilled on each
	 * updateUi, so it holds only the rows of the latest build.
	 */
	public static List<AhFlowPackageBusItemView> views = new ArrayList<>();
	/**
	 * Latest reply from any of the three request methods; static so the launchers, which run
	 * before this activity exists, can hand the data to onCreate.
	 */
	private static JSONObject businessJson;
	/**
	 * Rebuilt from businessJson on each updateUi; its oi and wn are passed to every row.
	 */
	private AhFlowPacketData model = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ah_activity_business_handling);
		mContext = this;
		inflateComponents();
		bindData();
		bindListener();
	}

	private void inflateComponents() {
		actionBar = (UIActionBar) findViewById(R.id.ui_actionbar_business);
		actionBar.setTitle("业务办理");
		contentLayout = (LinearLayout) findViewById(R.id.notify_data);
		prompt = (TextView) findViewById(R.id.prompt);

	}

	private void bindData() {
		updateUi();
	}

	private void bindListener() {

		actionBar.setOnLeftBtnToBack(this, true);
	}


	/**
	 * Parses businessJson and rebuilds contentLayout with one group view per package group, each
	 * holding one row per package, then sets the prompt text. Removing the old views and clearing
	 * views first keeps a refresh from doubling the rows.
	 */
	private void updateUi() {
		model = new AhFlowPacketData(businessJson);
		// 包的分类
		List<AhFlowPackageModel> fpmlist = model.getFlowList();
		contentLayout.removeAllViews();
		views.clear();
		for (int i = 0; i < fpmlist.size(); i++) {
			AhFlowPackageTypeItemView ftItemView;
			AhFlowPackageModel packageModel = fpmlist.get(i);
			int fromVideo = getIntent().getIntExtra("fromVideo", 0);// 判断是否
																	// 从视频过来的
																	// 默认0
																	// 是 101
			int net = new UserInfoSharedPreferences(this).userTypeToAhNet();
			MLog.d("yr", "packgenet=" + net);
			MLog.d("yr", "packget=" + packageModel.getPackageType());
			if (fromVideo == 101 && net == 3) {// 从视频过来且网络类型为3时
												// 让包类型=9的title可以点击
				if (packageModel.getPackageType() == 9) {
 
					ftItemView = new AhFlowPackageTypeItemView(mContext, packageModel, true);
				} else {
 
					ftItemView = new AhFlowPackageTypeItemView(mContext, packageModel, false);
				}
			} else {
  
				// Outside the video case only the first group gets true: with three groups, i=0
				// gets true and i=1 and i=2 get false. With fromVideo 101 and net 3, every type-9
				// group gets true instead, at any position.
				if (i ==0) {
					ftItemView = new AhFlowPackageTypeItemView(mContext, packageModel, true);
				} else {
					ftItemView = new AhFlowPackageTypeItemView(mContext, packageModel, false);
				}
			}

			List<AhFlowPacket> fpacketList = packageModel.getPackageAttrList();

			for (int j = 0; j < fpacketList.size(); j++) {
				AhFlowPacket fPacket = fpacketList.get(j);
				AhFlowPackageBusItemView bView = new AhFlowPackageBusItemView(mContext, fPacket, model.getOi(), model.getWn());
				// The group type is set separately because the row constructor takes only the
				// package, oi and wn.
				bView.setPackAgeType(packageModel.getPackageType());
				ftItemView.addChildItem(bView);

				if (packageModel.getPackageType() != 5) {// 包类型为5的不加入views
					views.add(bView);
				}

			}

			contentLayout.addView(ftItemView);
		}
		// The prompt comes from the reply's prompt key and is an empty string when that key is
		// absent.
		prompt.setText(model.getPrompt());
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		default:
			break;
		}

	}

	// 重新请求数据并刷新界面
	public void reFreshDataAndUI() {
		LoadingDialog.showDialog(this);
		// The four parameters come from stored user preferences: phone number, pt, target place
		// and the network type from userTypeToAhNet. Both static launchers build the same request.
		AhRequestBeanForBusiness blBean = new AhRequestBeanForBusiness();
		blBean.setNum(new UserInfoSharedPreferences(this).getPhoneNumber());
		blBean.setPt(new UserInfoSharedPreferences(this).getPt());
		blBean.setRc(new UserInfoSharedPreferences(this).getToPlace());
		blBean.setNet(new UserInfoSharedPreferences(this).userTypeToAhNet());

		HttpTools.addRequest(this, blBean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int tag) {
				try {
					// Stored before the success check. Only a reply with success true rebuilds the
					// screen; otherwise its msg is toasted and the current rows stay.
					businessJson = new JSONObject(response);
					LoadingDialog.dismissDialog(ObviLorHandlingActivity.this);
					// optBoolean yields false when the key is missing, so such a reply counts as a
					// failure.
					if (!businessJson.optBoolean("success")) {
						MyToast.show(ObviLorHandlingActivity.this, businessJson.optString("msg"));
					} else {
						updateUi();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int tag) {
				LoadingDialog.dismissDialog(ObviLorHandlingActivity.this);
				MyToast.show(ObviLorHandlingActivity.this, "请求失败！");
			}
		});

	}

	/**
	 * 请求网络数据并跳转
	 */
	public static void requestJSONDataAndStartActivity(final Activity context) {
		// Opens the activity only after a successful reply is stored in businessJson, so onCreate
		// finds its data ready. A failure flag shows msg and nothing opens.
		LoadingDialog.showDialog(context);
		AhRequestBeanForBusiness blBean = new AhRequestBeanForBusiness();
		blBean.setNum(new UserInfoSharedPreferences(context).getPhoneNumber());
		blBean.setPt(new UserInfoSharedPreferences(context).getPt());
		blBean.setRc(new UserInfoSharedPreferences(context).getToPlace());
		blBean.setNet(new UserInfoSharedPreferences(context).userTypeToAhNet());

		HttpTools.addRequest(context, blBean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int tag) {
				try {
					LoadingDialog.dismissDialog(context);
					businessJson = new JSONObject(response);
					if (!businessJson.optBoolean("success")) {
						MyToast.show(context, businessJson.optString("msg"));
					} else {
						// No fromVideo extra is set, so updateUi reads 0 and takes the first-group
						// path.
						Intent intent = new Intent(context, ObviLorHandlingActivity.class);
						context.startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int tag) {
				LoadingDialog.dismissDialog(context);

				MyToast.show(context, "网络连接失败，请稍后重试");
			}
		});

	}

	/**
	 * Same request and flow as requestJSONDataAndStartActivity, but the launched screen carries
	 * fromVideo=101. updateUi combines this with net type 3 to mark the type-9 groups instead of
	 * the first one.
	 */
	public static void fromVideoStartActivity(final Activity context) {
		LoadingDialog.showDialog(context);
		AhRequestBeanForBusiness blBean = new AhRequestBeanForBusiness();
		blBean.setNum(new UserInfoSharedPreferences(context).getPhoneNumber());
		blBean.setPt(new UserInfoSharedPreferences(context).getPt());
		blBean.setRc(new UserInfoSharedPreferences(context).getToPlace());
		blBean.setNet(new UserInfoSharedPreferences(context).userTypeToAhNet());

		HttpTools.addRequest(context, blBean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int tag) {
				try {
					LoadingDialog.dismissDialog(context);
					businessJson = new JSONObject(response);
					if (!businessJson.optBoolean("success")) {
						MyToast.show(context, businessJson.optString("msg"));
					} else {
						Intent intent = new Intent(context, ObviLorHandlingActivity.class);
						intent.putExtra("fromVideo", 101);
						context.startActivity(intent);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int tag) {
				LoadingDialog.dismissDialog(context);

				MyToast.show(context, "网络连接失败，请稍后重试");
			}
		});

	}

}
