/*
 * Lets the user edit and post a share message to Sina Weibo (flag 1) or Tencent Weibo (flag 2).
 * getIntentData builds the text from a ShareContentUtils template chosen by type, and setData
 * appends the platform's @-mention, fills the editor and starts authorisation if no token is
 * stored. Sending goes through the platform SDK. On success, myShareHandler triggers addinfo,
 * which uploads a record of the share, and recordActiveTime stores a time for the button that
 * opened this screen. A TextWatcher keeps the text within 140 counted characters, with each link
 * counted as 10.
 */
package com.brinetor.mobile.wom;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.brinetor.mobile.flow.db.ActiveDataBaseHelper;
import com.brinetor.mobile.util.ShareContentUtils;
import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.dialog.ShareDialog;
import com.brinetor.mobile.wom.tools.DialogTools;
import com.brinetor.mobile.wom.tools.GetSystemInfo;
import com.brinetor.mobile.wom.tools.HttpConnectedTools;
import com.brinetor.mobile.wom.tools.ShareSinaWeiboUtils;
import com.brinetor.mobile.wom.tools.ShareTXweiboUtils;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.StringUtils;
import com.brinetor.mobile.wom.tools.ToastFactory;
import com.tencent.weibo.sdk.android.api.WeiboAPI;
import com.tencent.weibo.sdk.android.api.util.Util;
import com.tencent.weibo.sdk.android.model.AccountModel;
import com.tencent.weibo.sdk.android.model.ModelResult;
import com.tencent.weibo.sdk.android.network.HttpCallback;
import com.weibo.sdk.android.Oauth2AccessToken;
import com.weibo.sdk.android.WeiboException;
import com.weibo.sdk.android.api.StatusesAPI;
import com.weibo.sdk.android.net.RequestListener;

import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * 功能介绍：分享编辑界面
 */

public class ShareEditActivity extends Activity implements View.OnClickListener{
	private static final String TAG = "ShareEditActivity";
	/**
	 * 返回
	 */
	private Button backBtn;
	/**
	 * 内容
	 */
	private EditText shareEdit;
	/**
	 * 发送
	 */
	private Button shareSend;
	/**
	 * 分送内容
	 */
	private String shareContent = null;
	/**
	 * 新浪微博要@的用户
	 */
	private String sinaRingStr = "";
	/**
	 * 腾讯微博要@的用户
	 */
	private String tencentRingStr = "";

	/**
	 * flag:1 标识是新浪微博，flag:2标识是腾讯微博
	 */
	private int flag = -1;

	/**
	 * Message sent to myShareHandler after either platform reports a successful post.
	 */
	private final static int SHARE_SUCCESS = 1;

	// 从哪个界面点击的什么
	private int btFrom;
	
	
	/**
	 * type 编辑界面配的文本
	 */
	private int type = -1;
	/**
	 * Limit in counted characters, where each matched link counts as 10 regardless of its real
	 * length.
	 */
	private static final int DEFAULT_MAX_LENGTH = 140;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_edit);
		// Views must exist before setData writes into shareEdit; since the TextWatcher is attached
		// here first, the initial text set in setData is trimmed too.
		initComponents();
		getIntentData();
		setData();

	}

	

	private void getIntentData() {
		// type must be set before setShareContent, which chooses the template by it.
		type = getIntent().getIntExtra("type", -1);
		String content = getIntent().getStringExtra("shareContent");
		setShareContent(content);
		
		flag = getIntent().getIntExtra("flag", -1);
		btFrom = getIntent().getIntExtra("from",0);

	}

	
	private void initComponents() {
		backBtn = (Button) findViewById(R.id.share_edit_back);
		shareEdit = (EditText) findViewById(R.id.share_edit);
		shareSend = (Button) findViewById(R.id.share_send);
		backBtn.setOnClickListener(this);
		shareSend.setOnClickListener(this);
		shareEdit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// 每个链接按10个字计算，超出长度的部分从末尾删除
				String str=s.toString();
				Pattern p1=Pattern.compile("(http://|https://){1}[[A-Za-z0-9\\._\\?%&+\\-=/#]]*");
				Matcher matcher=p1.matcher(str);
				int len=0;
				int con=0;
				while (matcher.find()) {
					String url=matcher.group();
					len=len+url.length();
					con++;
				}
				// Example: 170 characters containing one 30-character link gives 170 - 30 + 10 =
				// 150, so 10 characters are deleted from the end; the deletion calls
				// afterTextChanged again, which now measures 140 and stops.
				int len2=str.length()-len+con*10;
				if (len2>DEFAULT_MAX_LENGTH) {
					int deleteLength=len2-DEFAULT_MAX_LENGTH;
					s.delete(str.length()-deleteLength, str.length());
				}
			}
		});
	}

	/**
	 * 分享的内容
	 * 
	 * @param content
	 *            替换到分享文本中的内容
	 */
	private void setShareContent(final String content) {
		ShareContentUtils utils=new ShareContentUtils(this);
		shareContent = utils.getContent(type);
		
		if(shareContent!=null){
			// Types 3 and 4 replace the literal placeholder speed, and type 5 replaces flow, with
			// the content extra; any other type keeps the template unchanged.
			switch (type) {
			case 3:
				shareContent=shareContent.replace("speed", content);
				break;
			case 4:
				shareContent=shareContent.replace("speed", content);
				break;
			case 5:
				shareContent=shareContent.replace("flow", content);
				break;
				
			}
			
		}
		// Expected as a ;-separated pair with the Sina mention first and the Tencent one second,
		// e.g. a;b gives " a" and " b"; with fewer than two parts both suffixes stay empty.
		String callSomeOne=utils.getUser();
		if(!TextUtils.isEmpty(callSomeOne)){
			String [] callSomeOneArr=callSomeOne.split(";");
			if (callSomeOneArr.length>=2) {
				sinaRingStr=" "+callSomeOneArr[0];
				tencentRingStr=" "+callSomeOneArr[1];
			}
		}
		MLog.d(TAG, "分享的内容是"+shareContent);
	}

	/**
	 * 设置页面上的数据
	 * 
	 */
	private void setData() {
		
		// 标识是新浪微博
		if (flag == 1) {
			shareContent=shareContent+sinaRingStr;
		} else if (flag == 2) {// 标识是腾讯微博
			shareContent=shareContent+tencentRingStr;
		}
		shareEdit.setText(shareContent);
		
		
		// 标识是腾讯微博
		if (flag == 2) {
			// Authorisation starts on opening when no token is stored, so it can finish before the
			// user taps send; both send methods check the token again.
			String accessToken = Util.getSharePersistent(getApplicationContext(),
					"ACCESS_TOKEN");
			if (accessToken == null || "".equals(accessToken)) {
				ShareTXweiboUtils.auth(ShareEditActivity.this);
			}
		} else if (flag == 1) {
			Oauth2AccessToken accessToken = SharedPreferencesUtil
					.readAccessToken(ShareEditActivity.this);
			if (!accessToken.isSessionValid()) {
				ShareSinaWeiboUtils.auth(ShareEditActivity.this);
			}
		}

	}
	
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.share_edit_back:
			finish();
			break;

		case R.id.share_send:
			String tempContent = shareEdit.getText().toString();
			if (StringUtils.isEmpty(tempContent)) {
				ToastFactory.getToast(this, "请输入您要分享的内容！", true).show();
			} else {
				shareContent = tempContent;
				// Connectivity is checked before the progress dialog opens, so no dialog is left
				// showing when there is no network.
				if (GetSystemInfo.getNetWorkType(this) == 0) {
					ToastFactory.getToast(this, "网络连接失败，请稍后重试!", true).show();
					return;
				}
				// Only flags 1 and 2 post anything; for any other flag the edited text is stored
				// in shareContent but nothing is sent.
				if (flag == 2) {
					DialogTools.showDialog(this, "分享中...", true, this);
					
					sendTXweibo();
				} else if (flag == 1) {
					DialogTools.showDialog(this, "分享中...", true, this);					
					sendSinaweibo();
				}
			}

			break;
		}
	}

	/**
	 * 发送腾讯微博，如果OAuth2.0已过期，则从新获取OAuth2.0
	 */
	private void sendTXweibo() {
		// 获取授权令牌
		String accessToken = Util.getSharePersistent(
				ShareEditActivity.this.getApplicationContext(), "ACCESS_TOKEN");
		// With no stored token, authorisation restarts and the dialog closes; the post is not
		// retried, so the user must tap send again.
		if (accessToken == null || "".equals(accessToken)) {// 获取失败则从新获取
			ShareTXweiboUtils.auth(ShareEditActivity.this);
			DialogTools.dismissDialog(this);
		}else {

		AccountModel account = new AccountModel(accessToken);
		WeiboAPI weiboAPI = new WeiboAPI(account);
		weiboAPI.addWeibo(ShareEditActivity.this, shareContent, "json", 0.0, 0.0,
				0, 0, new HttpCallback() {
					@Override
					public void onResult(Object object) {
						if (object != null) {
						                
						ModelResult result = (ModelResult) object;
						// An expired or failed result shows the server's error and restarts
						// authorisation, so the inner else is reached only when isSuccess is true.
						if (result.isExpires()||!result.isSuccess()) {
							Toast.makeText(ShareEditActivity.this, result.getError_message(), Toast.LENGTH_SHORT).show();
							ShareTXweiboUtils.auth(ShareEditActivity.this);
						}else {
						if (result.isSuccess()) {
							ToastFactory.getToast(ShareEditActivity.this, "分享成功",
									true).show();
							Log.d("分享成功", object.toString());
							// Argument 0 passed to recordActiveTime marks Tencent, as the column
							// index into ShareDialog.buttonIds.
							myShareHandler.sendEmptyMessage(SHARE_SUCCESS);
							recordActiveTime(0);
							ShareEditActivity.this.finish();
						} else {
							ToastFactory.getToast(ShareEditActivity.this,
									((ModelResult) object).getError_message(), true)
									.show();
						}
						}
						}
						
						// Dismissed for every outcome, including a null result object.
						DialogTools.dismissDialog(ShareEditActivity.this);					
						
					}
				}, null, 4);
	
		}	
	}

	/**
	 * 发送新浪微博
	 */
	private void sendSinaweibo() {
		Oauth2AccessToken accessToken = SharedPreferencesUtil
				.readAccessToken(ShareEditActivity.this);
		if (!accessToken.isSessionValid()) {
			ShareSinaWeiboUtils.auth(ShareEditActivity.this);
			DialogTools.dismissDialog(this);
			return;
		}
		StatusesAPI sendApi = new StatusesAPI(accessToken);

		// Each callback below moves its UI work onto the main thread through runOnUiThread.
		sendApi.update(shareContent, "0.0", "0.0", new RequestListener() {
			@Override
			public void onIOException(IOException arg0) {
				ShareEditActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogTools.dismissDialog(ShareEditActivity.this);

						ToastFactory.getToast(ShareEditActivity.this,
								"分享失败，请稍后重试！", true).show();
					}
				});
				MLog.e(TAG, arg0.getMessage());
			}

			@Override
			public void onError(WeiboException arg0) {
				ShareEditActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogTools.dismissDialog(ShareEditActivity.this);

						ToastFactory.getToast(ShareEditActivity.this,
								"鉴权过期，请重新鉴权！", true).show();
						// Every WeiboException is reported as expired authorisation, and
						// authorisation is started again.
						ShareSinaWeiboUtils.auth(ShareEditActivity.this);
					}
				});
				MLog.e(TAG, arg0.getMessage());
			}

			@Override
			public void onComplete(String arg0) {
				ShareEditActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						DialogTools.dismissDialog(ShareEditActivity.this);
						ToastFactory.getToast(ShareEditActivity.this, "分享成功",
								true).show();
						myShareHandler.sendEmptyMessage(SHARE_SUCCESS);
						// Argument 1 marks Sina, as the column index into ShareDialog.buttonIds.
						recordActiveTime(1);
						ShareEditActivity.this.finish();
					}
				});
			}
			
		});
	}

	/**
	 * 分享成功后记录活动时间
	 * 
	 * @param i
	 *            表示哪个平台，可以取值为0,1
	 */
	private void recordActiveTime(final int i) {
		// A btFrom of 0, the default when the from extra is absent, skips recording. Otherwise it
		// is a 1-based row, e.g. from 2 with a Sina post records buttonIds[1][1].
		if (btFrom > 0) {
			ActiveDataBaseHelper.addActiveTime(this, ShareDialog.buttonIds[btFrom - 1][i]);
		}
	}
	

	private void addinfo() {
		// 记录用户的分享信息
		new Thread(new Runnable() {
			@Override
			public void run() {
				String phoneNum = SharedPreferencesUtil.getString(ShareEditActivity.this, "username", "");
				try {
					// Sends the time as yyyyMMddHHmmss, the phone number, the flag as text and the
					// final edited content; the reply is only printed and failures are only
					// logged.
					JSONObject json = HttpConnectedTools.shareSetInfo(ShareEditActivity.this,
							StringUtils.now4Timestamp("yyyyMMddHHmmss", null), phoneNum, flag + "",
							shareContent);
					System.out.println(json);
				} catch (Exception e) {
					e.printStackTrace();
					MLog.e(TAG, e.getMessage());
				}

			}
		}).start();
	}

	/**
	 * Assigned during construction, so it exists before any send callback can post SHARE_SUCCESS
	 * to it.
	 */
	private Handler myShareHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case SHARE_SUCCESS:
				addinfo();
				break;
			}
		};
	};
}
