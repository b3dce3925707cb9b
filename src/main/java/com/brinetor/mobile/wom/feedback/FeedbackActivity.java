/*
 * Shows a screen with two tabs: a help page in a WebView, and a feedback area whose content
 * depends on login state. For logged-in users, startFeedbackActivity first fetches history page 0
 * and passes the raw response in the "data" extra. initData parses that response and shows up to
 * three of its entries. The first pull-to-refresh reveals the rest of that page from memory after
 * a delay through mHandler; later pulls request further pages using pageNo and ct. Logged-out
 * users fill a form that requires a phone number, while logged-in users post messages that are
 * appended to the list; isRepeat is shared by both send paths.
 */
package com.brinetor.mobile.wom.feedback;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utils.AppInfo;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MobileInfoUtils;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.StringUtils;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.bean.comm.BaseResponseBean;
import com.brinetor.mobile.wom.configs.Configs;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.feedback.adapter.InteractionMsgAdapter;
import com.brinetor.mobile.wom.feedback.bean.FeedbackListResBean;
import com.brinetor.mobile.wom.feedback.bean.FeedbackReqBean;
import com.brinetor.mobile.wom.feedback.bean.InteractionMsg;
import com.brinetor.mobile.wom.feedback.bean.OpinionInfoPage;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.LinkedList;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 意见反馈
 */
@ContentViewById(R.layout.activity_feedback_pager)
public class FeedbackActivity extends BaseActivity implements
		View.OnClickListener {

	private static final String TAG = "FeedbackActivity";

	@ViewById(R.id.ui_actionbar)
	UIActionBar mUIActionBar;

	@ViewById(R.id.msg_listview)
	PullToRefreshListView listView;

	/**
	 * The click attribute names the public sendMessageUnLogin(View) method, so this button drives
	 * the logged-out form, while sendBtn below drives the logged-in path.
	 */
	@ViewById(click = "sendMessageUnLogin", value = R.id.send_message)
	Button sendMessageButton;

	@ViewById(R.id.editText)
	EditText editText;

	@ViewById(R.id.feed_edit)
	EditText feedEdit;

	@ViewById(R.id.contact_edit)
	EditText contactEdit;

	@ViewById(R.id.control_bar)
	RelativeLayout controlBar;

	@ViewById(R.id.network_err)
	RelativeLayout networkErrLayer;

	@ViewById(R.id.feed_back_info)
	RelativeLayout feedBackInfo;

	@ViewById(R.id.webview_layout)
	RelativeLayout webLayout;

	@ViewById(R.id.my_advice_layer)
	RelativeLayout myAdviceLayer;

	// 第一次获取的数据
	private LinkedList<InteractionMsg> firstList = null;
	// 显示数据
	private LinkedList<InteractionMsg> msgList = new LinkedList<InteractionMsg>();

	private InteractionMsgAdapter adapter;
	/**
	 * A value of 0 means the preloaded first page still has entries held back, and the next pull
	 * reveals them locally; loadFirtFeedback sets it to 2, and each non-empty server page adds
	 * one.
	 */
	private int pageNo = 0;

	/**
	 * Set once from dateStr of the first entry of the first page and sent unchanged with every
	 * later history request; it stays empty if that page had no entries.
	 */
	private String ct = "";

	/**
	 * True while a feedback post is in flight; both send paths check it and both response
	 * callbacks clear it.
	 */
	private boolean isRepeat = false;

	UserInfoSharedPreferences userInfo;

	@ViewById(R.id.webView)
	WebView webView;

	@ViewById(R.id.webkit_back)
	ImageView webBack;

	@ViewById(R.id.webkit_advance)
	ImageView webAdvance;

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

	@ViewById(R.id.my_advice_line)
	View myAdviceLine;
	@ViewById(R.id.common_problem_line)
	View commonProblemLine;

	@ViewById(R.id.my_advice_tv)
	TextView myAdviceTv;
	@ViewById(R.id.common_problem_tv)
	TextView commonProblemTv;

	@ViewById(R.id.my_advice_btn)
	RelativeLayout myAdviceBtn;
	@ViewById(R.id.common_problem_btn)
	RelativeLayout commonProblemBtn;

	@ViewById(R.id.send_btn)
	Button sendBtn;

	@Override
	public void initData() {
		super.initData();

		userInfo = new UserInfoSharedPreferences(this);

		// Only logged-in users get the history list: otherwise parsing and adapter setup are
		// skipped, leaving firstList and adapter null.
		if (userInfo.isLogin()) {
			// 获取历史数据
			String data = getIntent().getStringExtra("data");
			// The string is the response that startFeedbackActivity received for page 0 with an
			// empty ct.
			FeedbackListResBean bean = new FeedbackListResBean(data);
			firstList = bean.getFeedbackBeans();

			// 获取第一页的数据
			if (firstList.size() > 0) {
				InteractionMsg interactionMsg = firstList.get(0);
				ct = interactionMsg.dateStr; // 取得ct的值
				MLog.d(TAG, interactionMsg.msg);
			}

			// Stops after index 2, so at most three entries go in, and each addFirst reverses
			// their order: entries A,B,C,D become C,B,A, with D held back for the first pull.
			for (int i = 0; i < firstList.size(); i++) {
				msgList.addFirst(firstList.get(i));
				// 显示前面三条
				if (i == 2) {
					break;
				}
			}
			adapter = new InteractionMsgAdapter(this, 0, msgList);
			listView.getRefreshableView().setAdapter(adapter);
			listView.setShowIndicator(false);
			listView.getRefreshableView().setFooterDividersEnabled(false);
			listView.setPullLabel("下拉加载历史记录");
			listView.setReleaseLabel("放开以加载");
			listView.setLastUpdatedLabel("");

			// Starts the list scrolled to its end.
			showListBottom();
		}

		// The common-problem web tab is the initial tab whatever the login state.
		showContent(webTab);
		setTabsColor(webTab);

		// 加载H5
		webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
		WebSettings websetting = webView.getSettings();
		websetting.setJavaScriptEnabled(true);
		websetting.setBuiltInZoomControls(true);
		websetting.setSupportZoom(false);// 禁止缩放
		websetting.setCacheMode(android.webkit.WebSettings.LOAD_NO_CACHE);// 不使用缓存
		websetting.setUseWideViewPort(true);
		websetting.setLoadWithOverviewMode(true);
		websetting.setDomStorageEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// tel: and sms: links are handed to system apps through ACTION_VIEW; returning
				// true keeps the WebView from loading them itself.
				if (url.startsWith("tel:") || url.startsWith("sms:")) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(url));
					startActivity(intent);
					return true;
				} else {
					return super.shouldOverrideUrlLoading(view, url);
				}
			}

			@Override
			public void onReceivedError(WebView view, int errorCode,
					String description, String failingUrl) {
				// On a load error the WebView is hidden and the network error layer shown; nothing
				// in this class swaps them back.
				MLog.e(TAG, "errorCode:" + errorCode + ",description:"
						+ description);
				webView.setVisibility(View.GONE);
				networkErrLayer.setVisibility(View.VISIBLE);
				view.clearView();
			}
		});
		webView.setDownloadListener(new DownloadListener() {
			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				// Downloads are handed to whichever app handles ACTION_VIEW for the URL; an
				// exception from startActivity, such as when no app matches, is only printed.
				try {
					Intent intent = new Intent();
					intent.setAction("android.intent.action.VIEW");
					Uri download_url = Uri.parse(url);
					intent.setData(download_url);
					startActivity(intent);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		webView.loadUrl(Configs.SERVER_URL + "/html/help/list.html");

	}

	@Override
	public void addListener() {
		super.addListener();
		myAdviceBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengUtils.reportEvent(FeedbackActivity.this, "sidebar_00_57");
				// The underline and colour always move to the my-advice tab, but the content shown
				// is the phone-number form (myTab) when logged out and the message list
				// (feedBackTab) when logged in.
				setTabsColor(feedBackTab);
				int id = 0;
				if(!userInfo.isLogin()){
					id = myTab;
				}else{
					id = feedBackTab;
				}
				showContent(id);
			}
		});

		commonProblemBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengUtils.reportEvent(FeedbackActivity.this, "sidebar_00_58");
				setTabsColor(webTab);
				showContent(webTab);
			}
		});

		listView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener<ListView>() {
			@Override
			public void onRefresh(PullToRefreshBase<ListView> refreshView) {
				// While pageNo is 0, the pull is answered locally after 800 ms through mHandler
				// with what 1; every later pull goes to the server.
				if (pageNo == 0) {
					mHandler.sendEmptyMessageDelayed(1, 800);
				} else {
					loadFeedbackHistroy();
				}
			}
		});

		listView.getRefreshableView().setOnScrollListener(
				new AbsListView.OnScrollListener() {

					@Override
					public void onScrollStateChanged(AbsListView view,
							int scrollState) {

					}

					@Override
					public void onScroll(AbsListView view,
							int firstVisibleItem, int visibleItemCount,
							int totalItemCount) {

					}
				});

		listView.getRefreshableView().setOnItemClickListener(
				new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {

					}
				});

		sendBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				sendMessage(v);
			}
		});
		// Both web arrows are routed to onClick at the end of the class.
		webBack.setOnClickListener(this);
		webAdvance.setOnClickListener(this);

	}

	/**
	 * Handles only message 1, which is posted by the first pull-to-refresh.
	 */
	Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				loadFirtFeedback();
			}
		}
	};

	/**
	 * 加载第一页分页数据
	 */
	private void loadFirtFeedback() {
		// Prepends entries from index 3 onward, which initData held back. With five entries A..E
		// the list goes from C,B,A to D,C,B,A and then to E,D,C,B,A. After that, later pulls go to
		// the server starting with pn 2.
		if (firstList.size() > 3) {
			for (int i = 3; i < firstList.size(); i++) {
				msgList.addFirst(firstList.get(i));
			}
			adapter.notifyDataSetChanged();
			pageNo = 2;
		} else {
			// With three or fewer entries nothing was held back, so only the labels change; pageNo
			// stays 0 and each later pull repeats this local path.
			notFeedbackHistory();
		}
		// Must run on both branches so the pull-to-refresh indicator is released.
		listView.onRefreshComplete();
	}

	/**
	 * 加载历史反馈信息
	 */
	private void loadFeedbackHistroy() {
		// The request carries the stored phone number, the current pageNo as pn, and the ct fixed
		// from the first page.
		OpinionInfoPage opinionInfoPage = new OpinionInfoPage();
		opinionInfoPage.setPhoneNum(userInfo.getPhoneNumber());
		opinionInfoPage.setPn(pageNo);
		opinionInfoPage.setCt(ct);

		HttpTools.addRequest(this, opinionInfoPage,
				new HttpTools.ResponseListener() {
					@Override
					public void onResponse(String response, int errorCode) {
						MLog.d(TAG, response);
						FeedbackListResBean feedbackList = new FeedbackListResBean(
								response);
						// Entries of the returned page are prepended one by one. pageNo advances
						// only when the page is non-empty, so an empty page switches the labels to
						// no history and the same pn is asked for again on the next pull.
						if (feedbackList.isSuccess()) {
							LinkedList<InteractionMsg> fbs = feedbackList
									.getFeedbackBeans();
							if (fbs.size() > 0) {
								for (int i = 0; i < fbs.size(); i++) {
									msgList.addFirst(fbs.get(i));
								}
								adapter.notifyDataSetChanged();
								pageNo += 1;
							} else {
								notFeedbackHistory();
							}
						} else {
							// A server-side failure shows the server's message, and pageNo is left
							// unchanged.
							MyToast.show(FeedbackActivity.this,
									feedbackList.getMessage(),
									Toast.LENGTH_SHORT);
						}
						// The refresh is completed on every response and also in onErrorResponse,
						// so the indicator never stays stuck.
						listView.onRefreshComplete();
					}

					@Override
					public void onErrorResponse(VolleyError erro, int errorCode) {
						MyToast.show(FeedbackActivity.this,
								R.string.connection_server_faild,
								Toast.LENGTH_SHORT);
						listView.onRefreshComplete();
					}
				});
	}

	/**
	 * 无历史记录
	 */
	private void notFeedbackHistory() {
		// Only the labels change; pulling stays enabled and still triggers onRefresh.
		listView.setPullLabel("无历史记录");
		listView.setReleaseLabel("无历史记录");
	}

	/**
	 * 开始意见反馈
	 *
	 * @param context
	 */
	public static void startFeedbackActivity(final Activity context,
			final String phoneNum, boolean isLogin) {
		// 验证登录
		if (isLogin) {
			// The logged-in path shows a loading dialog and fetches page 0 with an empty ct before
			// any screen opens; both callbacks dismiss the dialog.
			LoadingDialog.showDialog(context);
			OpinionInfoPage opinionInfoPage = new OpinionInfoPage();
			opinionInfoPage.setPhoneNum(phoneNum);
			opinionInfoPage.setPn(0);
			opinionInfoPage.setCt("");

			HttpTools.addRequest(context, opinionInfoPage,
					new HttpTools.ResponseListener() {
						@Override
						public void onResponse(String response, int errorCode) {
							MLog.d(TAG, response);
							LoadingDialog.dismissDialog(context);
							FeedbackListResBean bean = new FeedbackListResBean(response);
							// The activity starts only when the response parses as success,
							// carrying the raw response string as "data"; otherwise the server
							// message is shown and nothing opens.
							if (bean.isSuccess()) {
								// Clears the shared flag showFeedbackNewImg once history has been
								// fetched successfully.
								SingletonData.getInstance().showFeedbackNewImg = false;
								UmengUtils.reportEvent(context, "sidebar_00_55");

								Intent intent = new Intent(context,
										FeedbackActivity.class);
								intent.putExtra("data", response);
								context.startActivity(intent);
							} else {
								MyToast.show(context, bean.getMessage());
							}
						}

						@Override
						public void onErrorResponse(VolleyError erro,
								int errorCode) {
							LoadingDialog.dismissDialog(context);
							MyToast.show(context,
									"网络连接失败！");
						}
					});
		} else {
			// A logged-out launch carries no extra, which matches initData skipping the parse when
			// not logged in.
			Intent intent = new Intent(context, FeedbackActivity.class);
			context.startActivity(intent);
		}
	}

	public void sendMessageUnLogin(View view) {
		String feedText = feedEdit.getText().toString().trim(); // 反馈内容
		String contactText = contactEdit.getText().toString().trim(); // 联系方式
		boolean cancel = false;
		View focusView = null;
		int msgRes = 0;
		// Checks run in order: empty text, text longer than 200 characters after trim, then a
		// contact that StringUtils.isPhoneNum rejects. Only the first failure is reported, so a
		// 201-character text shows the length message even if the contact is also invalid.
		if (TextUtils.isEmpty(feedText)) {
			msgRes = R.string.please_input_feeback;
			focusView = feedEdit;
			cancel = true;
		} else if (feedText.length() > 200) {
			msgRes = R.string.feeback_length_limit;
			focusView = feedEdit;
			cancel = true;
		} else if (!StringUtils.isPhoneNum(contactText)) {
			msgRes = R.string.please_phone_number;
			focusView = contactEdit;
			cancel = true;
		}

		// cancel is set only together with focusView, so focusView is non-null here.
		if (cancel) {
			// There was an error; focus the first form field with an error.
			focusView.requestFocus();
			MyToast.show(FeedbackActivity.this, msgRes, Toast.LENGTH_SHORT);
		} else {
			// 验证是否发送中
			if (!isRepeat) {
				isRepeat = true;
				// UmengUtil.-发送-意见反馈
				UmengUtils.reportEvent(FeedbackActivity.this, "sidebar_00_56");
				//意见反馈请求信息
				FeedbackReqBean bean = new FeedbackReqBean();
				// num takes the typed contact, con the feedback text, mod the device model, and
				// cont is sent empty.
				bean.setNum(contactText);
				bean.setCon(feedText);
				bean.setMod(MobileInfoUtils.getModel());
				bean.setCont("");
				uploadFeedbackUnLogin(bean);
			}
		}
	}

	/**
	 * 未登录状态，只能反馈并且要填写自己的手机号码
	 *
	 * @param bean
	 */
	private void uploadFeedbackUnLogin(FeedbackReqBean bean) {
		// Both callbacks dismiss the dialog and clear isRepeat. The server message is shown in
		// either case, and the activity finishes only on success, so after a failure the form
		// keeps what was typed.
		LoadingDialog.showDialog(FeedbackActivity.this);
		HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int errorCode) {
				LoadingDialog.dismissDialog(FeedbackActivity.this);
				isRepeat = false;
				BaseResponseBean bean = new BaseResponseBean(response);
				MyToast.show(FeedbackActivity.this, bean.getMessage());
				if (bean.isSuccess()) {
					UmengUtils.reportEvent(FeedbackActivity.this, "sidebar_00_56");
					finish();
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int errorCode) {
				LoadingDialog.dismissDialog(FeedbackActivity.this);
				isRepeat = false;
				MyToast.show(FeedbackActivity.this,
						R.string.connection_server_faild, Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * Same checks as the logged-out form minus the phone check; the number sent comes from the
	 * stored user info.
	 */
	public void sendMessage(View view) {
		String feedText = editText.getText().toString().trim();
		boolean cancel = false;
		View focusView = null;
		int msgRes = 0;
		if (TextUtils.isEmpty(feedText)) {
			msgRes = R.string.please_input_feeback;
			focusView = editText;
			cancel = true;
		} else if (feedText.length() > 200) {
			msgRes = R.string.feeback_length_limit;
			focusView = editText;
			cancel = true;
		}

		if (cancel) {
			// There was an error; focus the first form field with an error.
			focusView.requestFocus();
			MyToast.show(FeedbackActivity.this, msgRes, Toast.LENGTH_SHORT);
		} else {
			// 验证是否发送中
			if (!isRepeat) {
				isRepeat = true;
				// UmengUtil.-发送-意见反馈
				UmengUtils.reportEvent(FeedbackActivity.this, "sidebar_00_56");
				//意见反馈请求信息
				FeedbackReqBean bean = new FeedbackReqBean();
				// num is the logged-in user's stored phone number rather than a typed contact.
				bean.setNum(userInfo.getPhoneNumber());
				bean.setCon(feedText);
				bean.setMod(MobileInfoUtils.getModel());
				bean.setCont("");
				uploadFeedback(bean);
			}
		}
	}

	/**
	 * Reads the response as raw JSON rather than through a bean. On "success" it appends a local
	 * InteractionMsg of type 0, with the sent text and the response's "ct" as dateStr. An empty
	 * response or a JSON parse error leaves the list and editText unchanged, with the parse error
	 * only logged.
	 */
	private void uploadFeedback(final FeedbackReqBean bean) {
		LoadingDialog.showDialog(FeedbackActivity.this);
		HttpTools.addRequest(this, bean, new HttpTools.ResponseListener() {
			@Override
			public void onResponse(String response, int errorCode) {
				LoadingDialog.dismissDialog(FeedbackActivity.this);
				isRepeat = false;
				// The keyboard is hidden before parsing, so it closes on every response, including
				// failures.
				KeyBoardCancle();
				if (!TextUtils.isEmpty(response)) {
					try {
						JSONObject json = new JSONObject(response);
						if (json.optBoolean("success")) {
							InteractionMsg data = new InteractionMsg();
							data.dateStr = json.optString("ct");
							data.msg = bean.getCon();
							data.type = 0;
							msgList.addLast(data);
							adapter.notifyDataSetChanged();
							int bottomPosition = listView.getRefreshableView()
									.getBottom();
							listView.getRefreshableView().setSelection(
									bottomPosition);
							UmengUtils.reportEvent(FeedbackActivity.this, "sidebar_00_56");
							// The input is cleared only after success, so failed text stays for a
							// retry.
							editText.setText("");
						} else {
							MyToast.show(FeedbackActivity.this,
									json.optString("msg"));
						}
					} catch (JSONException e) {
						MLog.e(TAG, e.getLocalizedMessage(), e);
					}
				}
			}

			@Override
			public void onErrorResponse(VolleyError erro, int errorCode) {
				MLog.d(TAG, "VolleyError:" + erro.toString() + ",code:"
						+ errorCode);
				LoadingDialog.dismissDialog(FeedbackActivity.this);
				isRepeat = false;
				MyToast.show(FeedbackActivity.this,
						R.string.connection_server_faild, Toast.LENGTH_SHORT);
			}
		});
	}

	/**
	 * Tab ids: myTab is the logged-out form, webTab the help page, feedBackTab the message list;
	 * showContent makes exactly the matching layer visible and hides the other two.
	 */
	private static final int myTab = 0;
	private static final int webTab = 1;
	private static final int feedBackTab = 2;

	private void showContent(int id) {
		feedBackInfo.setVisibility(id == myTab ? View.VISIBLE : View.GONE);
		webLayout.setVisibility(id == webTab ? View.VISIBLE : View.GONE);
		myAdviceLayer.setVisibility(id == feedBackTab ? View.VISIBLE : View.GONE);
	}

	private void showListBottom() {
		// Passes the list view's getBottom() value to setSelection to move the list toward its
		// end.
		int bottomPosition = listView.getRefreshableView().getBottom();
		listView.getRefreshableView().setSelection(bottomPosition);
	}

	private void setTabsColor(int id) {
		setButtonTextColor(id);
		showLine(id);
	}

	private void showLine(int id) {
		// Only two tab underlines exist: any id other than feedBackTab, including myTab,
		// highlights the common-problem tab.
		myAdviceLine.setVisibility(id == feedBackTab ? View.VISIBLE
				: View.INVISIBLE);
		commonProblemLine.setVisibility(id == feedBackTab ? View.INVISIBLE
				: View.VISIBLE);
	}

	private void setButtonTextColor(int id) {
		// The active tab text uses blue_color and the other uses text_color, mirrored by the same
		// feedBackTab test as showLine.
		int bgColor = getResources().getColor(R.color.blue_color);
		int commonColor = getResources().getColor(R.color.text_color);

		myAdviceTv.setTextColor(id == feedBackTab ? bgColor : commonColor);
		commonProblemTv.setTextColor(id == feedBackTab ? commonColor : bgColor);
	}


	/**
	 * 拼接系统版本、应用版本、机型和运营商信息
	 */
	private String getOthermsg() {
		// Builds five comma-separated fields: system version, app version, model, model again, and
		// operator code, with no trailing comma.
		StringBuilder sb = new StringBuilder();
		sb.append(MobileInfoUtils.getSysVersion() + ",");
		sb.append(AppInfo.getVersion(this) + ",");
		sb.append(MobileInfoUtils.getModel() + ",");
		sb.append(MobileInfoUtils.getModel() + ",");
		sb.append("" + MobileInfoUtils.getOperatorCode(this));
		MLog.d(TAG, "othermsg = " + sb.toString());
		return sb.toString();
	}

	/**
	 * 取消键盘
	 */
	public void KeyBoardCancle() {
		// 隐藏键盘
		View view = getWindow().peekDecorView();// 用于获取当前界面上的view对象
		// peekDecorView returns null before the window decor exists, in which case there is no
		// keyboard to hide.
		if (view != null) {
			InputMethodManager inputmanger = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// Flag 0 hides the soft keyboard for this window unconditionally.
			inputmanger.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}

	@Override
	public void onClick(View v) {
		// Only the two web arrows are registered with this listener, so other ids fall through and
		// do nothing.
		switch (v.getId()) {
			case R.id.webkit_back:
				webView.goBack();
				break;
			case R.id.webkit_advance:
				webView.goForward();
				break;
		}
	}

}
