/*
 * Shows one message's detail page in a WebView. onCreate reads the message id, the bar flag and
 * the push flag from the launching Intent, and the stored phone number. It then builds the views
 * and loads a URL made from those values. If the network check fails, an error layout replaces the
 * WebView. While a page loads, the chrome client drives the progress bar and the web client sets
 * the back and forward icons from the WebView history. Every exit path reopens
 * MessageCenterListActivity first when the page came from a push.
 */
package com.brinetor.mobile.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.brinetor.mobile.message.bean.comm.MessageDetailReqBean;
import com.brinetor.mobile.utils.GetSystemInfo;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.db.SingletonData;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.MyWebView;
import com.brinetor.mobile.wom.view.UIActionBar;

/**
 * 消息详情Activity
 */
public class MessageDetailsActivity extends BaseActivity implements
		OnClickListener {
	protected static final int INFO_SUCCESS = 1;
	private static final String TAG = MessageDetailsActivity.class.getName();

	/**
	 * 详情数据显示Webview
	 */
	private MyWebView messageWebview;
	private ProgressBar progressBar;
	private String messageId;
	private UIActionBar mUiActionBar;

	private String phoneNum;
	private ImageView webBack;
	private ImageView webAdvance;

	private RelativeLayout barLayout;

	private int isShowBar;
	private boolean push = false;
	private boolean isShow = false;
	private RelativeLayout errorImage;
	/**
	 * 消息详情页面所在主机，仅该主机的页面在本WebView内打开
	 */
	private String detailHost;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_message_details);
		// Sets the shared readNewMessageFlag as soon as the detail page is created, before the
		// Intent is read.
		SingletonData.getInstance().readNewMessageFlag = true;
		// getIntentData must run before initComponent, because initComponent reads isShowBar and
		// loadWebView uses messageId and phoneNum.
		getIntentData();
		initComponent();

	}

	/**
	 * 复写父类方法，左键按下时，若从推送进入则先打开消息中心列表，再关闭当前页面
	 */
	@Override
	public void LeftToFinish() {

		if (this.push) {
			Intent mIntent = new Intent(MessageDetailsActivity.this,
					MessageCenterListActivity.class);
			mIntent.addFlags(0x00020000);
			// The list screen receives the flag under the key "push", while this page reads it
			// under "isPush".
			mIntent.putExtra("push", push);
			startActivity(mIntent);

		}

		finish();
	}

	private void getIntentData() {
		Intent mIntent = getIntent();
		messageId = mIntent.getStringExtra("msgId");
		// Defaults to 0 when the extra is absent, and only the value 1 makes the bottom bar
		// visible.
		isShowBar = mIntent.getIntExtra("isShowBar", 0);
		this.push = mIntent.getBooleanExtra("isPush", false);

		MLog.d("yr", "getpush=" + this.push);
		UserInfoSharedPreferences userinfoShared = new UserInfoSharedPreferences(
				MessageDetailsActivity.this);

		// The stored phone number is later sent as the num parameter of the detail request.
		phoneNum = userinfoShared.getPhoneNumber();

	}

	private void initComponent() {

		mUiActionBar = (UIActionBar) findViewById(R.id.ui_actionbar_message_detail);
		mUiActionBar.setTitle("消息详情");
		// Repeats the steps of LeftToFinish and onBackPressed, so a change to the exit behaviour
		// has to be made in all three places.
		mUiActionBar.setOnLeftBtnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (push) {
					Intent mIntent = new Intent(MessageDetailsActivity.this,
							MessageCenterListActivity.class);
					mIntent.addFlags(0x00020000);
					mIntent.putExtra("push", push);
					startActivity(mIntent);

				}

				MLog.d("yr", "push=" + push);
				finish();

			}
		});
		webBack = (ImageView) findViewById(R.id.webkit_back);
		webAdvance = (ImageView) findViewById(R.id.webkit_advance);
		webBack.setOnClickListener(this);
		webAdvance.setOnClickListener(this);
		errorImage = (RelativeLayout) findViewById(R.id.network_err);
		messageWebview = (MyWebView) findViewById(R.id.message_webview);
		barLayout = (RelativeLayout) findViewById(R.id.r1);
		// Only sets VISIBLE, so for any value other than 1 the bar keeps its visibility from the
		// layout.
		if (isShowBar == 1) {
			barLayout.setVisibility(View.VISIBLE);
		}
		progressBar = (ProgressBar) findViewById(R.id.details_progressbar);
		// The clients and the download listener are attached before the first loadUrl, so the
		// first page already gets progress, icon and link handling.
		initWebView();
		loadWebView();

	}

	private void initWebView() {
		WebSettings webSettings = messageWebview.getSettings();

		webSettings.setJavaScriptEnabled(true);// 开启javascript设置支持
		messageWebview.addJavascriptInterface(
				messageWebview.getJsObject(), "android");
		messageWebview.requestFocus();

		messageWebview.setWebViewClient(new MyWebViewClient());
		messageWebview.setWebChromeClient(new MyWebViewChromeClient());
		// Downloads are handed to the system with ACTION_VIEW. An exception from startActivity is
		// printed and the page stays as it is.
		messageWebview.setDownloadListener(new DownloadListener() {

			@Override
			public void onDownloadStart(String url, String userAgent,
					String contentDisposition, String mimetype,
					long contentLength) {
				try {
					Intent intent = new Intent();
					intent.setAction(Intent.ACTION_VIEW);
					intent.setData(Uri.parse(url));
					startActivity(intent);

				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		});

	}

	/** 加载WebView，解析地址和参数 */
	private void loadWebView() {
		if (isNetworkOK()) {
			messageWebview.setVisibility(View.VISIBLE);
			// Clearing the history keeps the back icon from returning to anything before this
			// message.
			messageWebview.clearHistory();
			messageWebview.clearView();
			String url = generateUrl();
			// Remembers the host of the detail URL for shouldOverrideUrlLoading. A null URL leaves
			// detailHost null, and then every link is sent outside the WebView.
			detailHost = url == null ? null : Uri.parse(url).getHost();
			MLog.d(TAG, "消息详情地址-----》" + url);
			messageWebview.loadUrl(url);
		}
	}

	/** 生成URL */
	private String generateUrl() {
		MessageDetailReqBean mdRe = new MessageDetailReqBean();
		mdRe.setNum(phoneNum);
		mdRe.setNi(messageId);
		// The bean carries the phone number as num and the message id as ni, and
		// HttpTools.getRequestUrl produces the URL string from it.
		return HttpTools.getRequestUrl(MessageDetailsActivity.this, mdRe);
	}

	/** 网络链接判断，未链接则提示 */
	private boolean isNetworkOK() {
		// Network type 0 counts as no connection. The error layout is shown here as a side effect,
		// so callers only test the result.
		if (GetSystemInfo.getNetWorkType(MessageDetailsActivity.this) == 0) {
			loadErrorMessage();
			return false;
		} else {
			return true;
		}
	}

	private void loadErrorMessage() {
		messageWebview.setVisibility(View.GONE);
		errorImage.setVisibility(View.VISIBLE);
		// The progress bar is hidden as well, so it does not stay on top of the error layout.
		progressBar.setVisibility(View.GONE);
	}

	/**
	 * 页面加载进度回调，更新进度条
	 */
	private class MyWebViewChromeClient extends WebChromeClient {
		@Override
		public void onProgressChanged(WebView view, int newProgress) {
			super.onProgressChanged(view, newProgress);
			MLog.d(TAG, "newProgress=" + newProgress);
			// newProgress runs from 0 to 100 and is set straight onto the bar. onPageStarted
			// resets the bar to 0 for each new page.
			progressBar.setProgress(newProgress);
			progressBar.postInvalidate();
		}
	}

	private class MyWebViewClient extends WebViewClient {
		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			progressBar.setVisibility(View.GONE);
			isShow = true;
			// Runs after every finished page. For example, after following a same-host link
			// canGoBack becomes true, so the back icon is enabled and switched to its active
			// image.
			if (messageWebview.canGoBack()) {
				webBack.setEnabled(true);
				webBack.setImageResource(R.drawable.webkit_back_bg);
			} else {
				webBack.setEnabled(false);
				webBack.setImageResource(R.drawable.webkit_back_gone);
			}
			if (messageWebview.canGoForward()) {
				webAdvance.setEnabled(true);
				webAdvance.setImageResource(R.drawable.webkit_advance_bg);
			} else {
				webAdvance.setEnabled(false);
				webAdvance.setImageResource(R.drawable.webkit_advance_gone);
			}

		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			progressBar.setVisibility(View.VISIBLE);
			progressBar.setProgress(0);

		}

		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			MLog.d(TAG, "消息详情跳转地址:" + url);
			Uri uri = Uri.parse(url);
			// Same-host links are compared without case and stay in the WebView through the
			// default handling. Links to another host, or with no host at all, go to ACTION_VIEW,
			// and the method returns true so the WebView does not load them.
			if (detailHost != null && detailHost.equalsIgnoreCase(uri.getHost())) {
				return super.shouldOverrideUrlLoading(view, url);
			}
			try {
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
			}
			return true;
		}

		@Override
		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
			MLog.d(TAG, "errorCode=" + errorCode);
			loadErrorMessage();

			// The view is cleared after the error layout is shown, and isShow is reset so it no
			// longer reports a finished page.
			view.clearView();
			isShow = false;
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.webkit_back:
			messageWebview.goBack();
			break;
		case R.id.webkit_advance:
			messageWebview.goForward();
			break;

		}

	}

	@Override
	public void onBackPressed() {
		// super is not called, so the system back key does not step back through the WebView
		// history. It leaves the page the same way the left button does.
		if (this.push) {
			Intent mIntent = new Intent(MessageDetailsActivity.this,
					MessageCenterListActivity.class);
			mIntent.addFlags(0x00020000);
			mIntent.putExtra("push", push);
			startActivity(mIntent);
		}

		finish();
	}
}
