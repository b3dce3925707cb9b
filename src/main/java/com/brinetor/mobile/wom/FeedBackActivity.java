/*
 * Feedback screen: the user types an opinion and an optional contact, and send posts them along
 * with device details. A click on send is counted first, then attempSend validates and sendInfo
 * posts. initData hides the contact field for logged-in users, and sendInfo falls back to the
 * stored phone number when contact is empty. The response callback dismisses the loading dialog,
 * shows the server's msg, and closes the screen only when success is true.
 */
package com.brinetor.mobile.wom;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinetor.mobile.job.db.DBUtil;
import com.brinetor.mobile.utils.AppInfo;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.bean.comm.FeedbackReqBean;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;

import org.json.JSONException;
import org.json.JSONObject;

@ContentViewById(R.layout.activity_feed_back)
public class FeedBackActivity extends BaseActivity {

	private static final String TAG = FeedBackActivity.class.getSimpleName();

	@ViewById(R.id.ui_actionbar)
	UIActionBar mUIActionBar;
	
	@ViewById(R.id.contact_edit)
	private EditText contactEt;

	@ViewById(R.id.feed_edit)
	private EditText feedbackEt;

	@ViewById(R.id.send_message)
	private Button mSendBtn;
	
	@ViewById(R.id.textshow2)
	private TextView contactTv;

	private UserInfoSharedPreferences userInfoShared;

	/**
	 * Filled by attempSend and read later by sendInfo, so attempSend has to run first.
	 */
	private String content;
	private String contact;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public void initComponents() {
		super.initComponents();
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(this, true);
		mUIActionBar.setTitle("意见反馈");
	}

	@Override
	public void initData() {
		super.initData();
		userInfoShared = new UserInfoSharedPreferences(this);
		// The hidden field still exists and stays empty, so sendInfo sends the stored phone number
		// for these users.
		if (userInfoShared.isLogin()) {
			contactEt.setVisibility(View.GONE);
			contactTv.setVisibility(View.GONE);
		}
	}

	@Override
	public void addListener() {
		super.addListener();
		mSendBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Counted before validation, so an empty submission is counted too.
				HbDataBaseHelper.incrementCount(FeedBackActivity.this, "1.1.1.5.1");
				attempSend();
			}
		});
	}

	private void attempSend() {
		// 输入框错误信息设置
		boolean cancel = false;
		String msg = null;
		View focusView = null;

		content = feedbackEt.getText().toString();
		contact = contactEt.getText().toString();
		// Only the content is required; an empty contact is allowed.
		if (StringUtils.isEmpty(content)) {
			msg = "请输入反馈意见";
			focusView = feedbackEt;
			cancel = true;
		}
		// focusView is set only together with cancel, so it is non-null here.
		if (cancel) {
			focusView.requestFocus();
			MyToast.show(FeedBackActivity.this, msg, Toast.LENGTH_SHORT);
		} else {
			sendInfo();
		}

	}

	private void sendInfo() {
		LoadingDialog.showDialog(this);
		FeedbackReqBean bean = new FeedbackReqBean();
		// TextUtils.isEmpty covers both null and "". A logged-in user's hidden field gives "", so
		// the stored phone number is sent instead.
		bean.setPhoneNum(TextUtils.isEmpty(contact) ? userInfoShared.getPhoneNumber() : contact);
		bean.setType("");
		bean.setTitle("");
		bean.setContent(content);
		bean.setOtherMessage(getOthermsg());
		HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int action) {
				LoadingDialog.dismissDialog(FeedBackActivity.this);
				MLog.d(TAG, response);
				// An empty response does nothing beyond closing the dialog.
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject json = new JSONObject(response);
						// The server's msg is shown whether or not the request succeeded.
						MyToast.show(FeedBackActivity.this, json.optString("msg"));
						if (json.optBoolean("success")) {
							// finish only schedules closing, so saveClickLog below still runs.
							finish();
							DBUtil.saveClickLog("1.1.1.5.1");
						}
					} catch (JSONException e) {
						MLog.e(TAG, e.getLocalizedMessage(), e);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int action) {
				// A network failure shows a fixed message and leaves the screen open with the
				// input intact, so the user can send again.
				LoadingDialog.dismissDialog(FeedBackActivity.this);
				MyToast.show(FeedBackActivity.this, "连接服务器失败！");
			}
		});
	}

	/**
	 * 系统版本号、应用版本号、手机型号（两次）、运营商代码，以逗号分隔
	 * */
	private String getOthermsg() {
		// The last append has no trailing comma, so the result has five fields and exactly four
		// separators.
		StringBuilder sb = new StringBuilder();
		sb.append(MobileInfoUtils.getSysVersion() + ",");
		sb.append(AppInfo.getVersion(FeedBackActivity.this) + ",");
		sb.append(MobileInfoUtils.getModel() + ",");
		sb.append(MobileInfoUtils.getModel() + ",");
		sb.append(MobileInfoUtils.getOperatorCode(FeedBackActivity.this));
		MLog.d(TAG, "othermsg = " + sb.toString());
		return sb.toString();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Kept paired with the UmengUtils call in onResume, so the resume and pause reports always
		// match.
		UmengUtils.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		UmengUtils.onResume(this);
	}
}
