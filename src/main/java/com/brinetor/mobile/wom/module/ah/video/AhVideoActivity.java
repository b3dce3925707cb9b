/*
 * Shows a video-service screen: a banner and a grid of video items, parsed from a server reply
 * that the static startVideoActivity fetches and passes in the "data" extra. mUserInfo,
 * mVideoItems and mVideoAdaper are shared by the setup hooks and the click handlers. Tapping an
 * item sends 2G users to a web-page dialog. Other users go through an order, download or open
 * dialog, depending on whether the item is ordered and its package is installed. Starting an order
 * sets mIsFlowPre, so that onResume queries the server again and refreshes the grid in place.
 */
package com.brinetor.mobile.wom.module.ah.video;

import obvilor.ObviLorHandlingActivity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utils.AppInfo;
import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.utils.UmengUtils;
import com.brinetor.mobile.wom.BaseActivity;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WebViewActivity;
import com.brinetor.mobile.wom.annotation.ContentViewById;
import com.brinetor.mobile.wom.annotation.ViewById;
import com.brinetor.mobile.wom.configs.Configs;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.module.ah.video.adapter.VideoGridAdapter;
import com.brinetor.mobile.wom.module.ah.video.bean.VideoItem;
import com.brinetor.mobile.wom.module.ah.video.bean.WoVideoRequest;
import com.brinetor.mobile.wom.module.ah.video.bean.WoVideoResponse;
import com.brinetor.mobile.wom.shared.SharedPreferencesUtil;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;
import com.brinetor.mobile.wom.view.MyGridView;
import com.brinetor.mobile.wom.view.UIActionBar;
import com.squareup.picasso.Picasso;

import java.util.List;

@ContentViewById(R.layout.ah_activity_video)
public class AhVideoActivity extends BaseActivity {

	private static final String TAG = AhVideoActivity.class.getSimpleName();
	@ViewById(R.id.top_img)
	private ImageView mTopImg;
	@ViewById(R.id.ui_actionbar_video)
	private UIActionBar mUIActionBar;
	@ViewById(R.id.video_grid_view)
	private MyGridView mMyGridView;
	private VideoGridAdapter mVideoAdaper;
	private UserInfoSharedPreferences mUserInfo;
	private List<VideoItem> mVideoItems;
	/**
	 * Set to true just before the ordering screen is launched and cleared in onResume, so only a
	 * return from that path triggers a refresh.
	 */
	private boolean mIsFlowPre;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 左右滑动不执行销毁
		setGestureFinish(false);
	}

	@Override
	public void initComponents() {
		// ActionBar
		mUIActionBar.setOnLeftBtnImage(R.drawable.p_actionbar_back_img);
		mUIActionBar.setOnLeftBtnToBack(this, true);
		mUIActionBar.setTitle(getString(R.string.video));
		// The right action opens a help page under Configs.SERVER_URL in WebViewActivity, with
		// zoom turned off.
		mUIActionBar.addRightAction(new UIActionBar.Action() {

			@Override
			public void performAction(View view) {
				Intent mIntent = new Intent(AhVideoActivity.this,
						WebViewActivity.class);
				mIntent.putExtra("url", Configs.SERVER_URL
						+ "/html/help/video_faq.html");
				mIntent.putExtra("zoom", false);
				startActivity(mIntent);
			}

			@Override
			public int getDrawable() {
				return R.drawable.broad_band_description;
			}
		});
	}

	@Override
	public void addListener() {
		mTopImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				UmengUtils.reportEvent(AhVideoActivity.this, "AHmovie_27_01");
				// The toast for 2G users does not end the handler; the ordering steps below run on
				// every tap of the banner.
				if(mUserInfo.is2GUser()){
					MyToast.show(AhVideoActivity.this, R.string.video_wo_2G_hint,1);
				} else if (mVideoItems != null && mVideoItems.size() > 0) {
					VideoItem mVideoItem = mVideoItems.get(mVideoItems.size() - 1);
				}
				// 订购视频业务
				String number = mUserInfo.getPhoneNumber();
				// Setting the flag before the launch lets onResume refresh the item list once the
				// user comes back.
				mIsFlowPre = true;
				ObviLorHandlingActivity.fromVideoStartActivity(AhVideoActivity.this);
			}
		});
		mMyGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				
				// position indexes mVideoItems directly; it is the list handed to the adapter in
				// initData.
				final VideoItem videoItem = mVideoItems.get(position);
				// Reports a click event only for the two item codes that saveMenuId recognizes.
				saveMenuId(videoItem.getCode());
				
				MLog.d("yy", "gettype="+ mUserInfo.getUserType());
				MLog.d("yy", "code="+videoItem.getCode());
				MLog.d("yy", "用户type="+mUserInfo.is2GUser());
				if (mUserInfo.is2GUser()) {
					// 2G用户提示访问手机视频网站
					final Dialog dialog2g = new Dialog(AhVideoActivity.this);
					String str = getString(R.string.video_2G_web_hint);
					showDialog(R.string.continue_to_visit, R.string.cancel,
							str, dialog2g, new View.OnClickListener() {

								@Override
								public void onClick(View v) {
									// Both dialog buttons share this listener. Only video_btn1
									// opens the item's web page, and either button dismisses the
									// dialog.
									switch (v.getId()) {
									case R.id.video_btn1:
										toWebPage(videoItem.getName(),videoItem.getT_url());
										break;
									default:
										break;
									}
									dialog2g.dismiss();
								}
							});
				} else {
					video3G(videoItem);
				}
			}

		});

	}

	/**
	 * Maps two fixed item codes to their event ids and reports the event. Any other code,
	 * including null, returns without reporting, because the literal's equals is called on the
	 * code.
	 */
	private void saveMenuId(String code) {
		String menuId = null;
		if ("99108907".equals(code)) {
			menuId = "AHmovie_27_02";
		}else  if ("prm01431".equals(code)) {
			menuId = "AHmovie_27_03";
		} else{
			return;
		}
		
		UmengUtils.reportEvent(AhVideoActivity.this, menuId);
	}

	@Override
	public void initData() {
		mUserInfo = new UserInfoSharedPreferences(this);
		// 通过接口获取的视频信息
		String data = getIntent().getStringExtra("data");
		// Parses the same reply string that startVideoActivity already checked for success.
		WoVideoResponse woVideo = new WoVideoResponse(data);
		mVideoItems = woVideo.getVideoItems();

		// post delays the resize until the view has layout params. The height becomes width × 11 /
		// 32 in integer math: for example, a 1080 px wide screen gives 11880 / 32 = 371 px.
		mTopImg.post(new Runnable() {

			@Override
			public void run() {
				DisplayMetrics dm = getResources().getDisplayMetrics();
				ViewGroup.LayoutParams params = mTopImg.getLayoutParams();
				// 11：32 设置长宽比
				params.height = dm.widthPixels * 11 / 32;
				mTopImg.setLayoutParams(params);
			}
		});
		// Picasso shows the placeholder until the banner image has loaded.
		Picasso
				.with(this)
				.load(woVideo.getbImg())
				.placeholder(R.drawable.img_defaults)
				.into(mTopImg);
		mVideoAdaper = new VideoGridAdapter(this, mVideoItems);
		mMyGridView.setAdapter(mVideoAdaper);
	}

	private void video3G(final VideoItem videoItem) {
		// Only the exact string "1" counts as ordered; any other value, including null, leads to
		// the order-or-web dialog.
		boolean isOrder = "1".equals(videoItem.getOrder());
		if (isOrder) {
			appInstall(videoItem);
		} else {
			final Dialog dialog2 = new Dialog(this);
			// Here video_btn1 starts the order and video_btn2 opens the web page; either button
			// dismisses the dialog.
			showDialog(R.string.now_order, R.string.to_video_web,
					videoItem.getAdes3(), dialog2,
					new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.video_btn1:
								// 订购业务
								String number = mUserInfo.getPhoneNumber();
								mIsFlowPre = true;
								ObviLorHandlingActivity.fromVideoStartActivity(AhVideoActivity.this);
								break;
							case R.id.video_btn2:
								toWebPage(videoItem.getName(),videoItem.getT_url());
								break;
							default:
								break;
							}
							dialog2.dismiss();
						}
					});
		}
	}

	private void appInstall(final VideoItem videoItem) {
		final String pack = videoItem.getPack();
		boolean isInstall = AppInfo.isInstall(this, pack);
		final Dialog dialog1 = new Dialog(this);
		if (isInstall) {
			// The per-item key "InstallHint" plus the item code makes the open prompt appear only
			// on the first tap for an installed app; later taps launch it directly. The flag is
			// saved before the dialog shows, so cancelling also counts as having seen the prompt.
			boolean isHint = SharedPreferencesUtil.getBoolean(this,
					"InstallHint" + videoItem.getCode(), false);
			if (!isHint) {
				SharedPreferencesUtil.putBoolean(this, "InstallHint"
						+ videoItem.getCode(), true);
				showDialog(R.string.now_open, R.string.cancel,
						videoItem.getAdes1(), dialog1,
						new View.OnClickListener() {

							@Override
							public void onClick(View v) {
								switch (v.getId()) {
								case R.id.video_btn1:
									toVideoApp(pack);
									break;
								default:
									break;
								}
								dialog1.dismiss();
							}
						});
			} else {
				toVideoApp(pack);
			}
		} else {
			showDialog(R.string.now_down, R.string.cancel,
					videoItem.getAdes2(), dialog1, new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							switch (v.getId()) {
							case R.id.video_btn1:
								// The market URI asks an installed app store to open the listing
								// for the package. startActivity throws ActivityNotFoundException
								// if no app handles it.
								Uri uri = Uri
										.parse("market://details?id=" + pack);
								Intent intent = new Intent(Intent.ACTION_VIEW,
										uri);
								intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								startActivity(intent);
								break;
							default:
								break;
							}
							dialog1.dismiss();
						}
					});
		}
	}

	private void toWebPage(String name, String url) {
		Intent intent = new Intent(this, WebViewActivity.class);
		intent.putExtra("title", name);
		intent.putExtra("url", url);
		intent.putExtra("showBar", true);
		startActivity(intent);
	}

	private void toVideoApp(String pack) {
		PackageManager packageManager = getPackageManager();
		// getLaunchIntentForPackage 返回一个Intent对象，
		// 然后调用startActivity（intent）启动Activity
		Intent intent;
		intent = new Intent();
		// getLaunchIntentForPackage returns null when the package is not installed or has no
		// launcher activity, which leads to the failure toast.
		intent = packageManager.getLaunchIntentForPackage(pack);
		if (intent != null) {
			startActivity(intent);
		} else {
			MyToast.show(this, "跳转失败");
		}
	}

	/**
	 * Fills the caller's Dialog with the shared video dialog layout and labels the two buttons
	 * from string resources. Both buttons are wired to one listener, which tells them apart by
	 * view id. The transparent window background lets the layout's own look show, with 32 px of
	 * side padding.
	 */
	private void showDialog(int ok, int cancel, String message, Dialog dialog,
			View.OnClickListener listener) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.ah_dialog_video, null);
		view.setPadding(32, 0, 32, 0);
		dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		dialog.setContentView(view);
		TextView msgTV = (TextView) view.findViewById(R.id.message_text_view);
		Button okBtn = (Button) view.findViewById(R.id.video_btn1);
		Button cancelBtn = (Button) view.findViewById(R.id.video_btn2);
		okBtn.setText(ok);
		cancelBtn.setText(cancel);
		msgTV.setText(message);
		okBtn.setOnClickListener(listener);
		cancelBtn.setOnClickListener(listener);
		dialog.show();
	}

	/**
	 * Entry point from other screens. It shows a loading dialog, builds the request from the
	 * stored user profile, and opens this activity only on a successful reply. The raw reply is
	 * passed as "data" so that initData can parse it again. Both callbacks dismiss the loading
	 * dialog first.
	 */
	public static void startVideoActivity(final Activity context) {
		LoadingDialog.showDialog(context);
		UserInfoSharedPreferences user = new UserInfoSharedPreferences(context);
		String num = user.getPhoneNumber();
		WoVideoRequest request = new WoVideoRequest();
		request.setNum(num);
		request.setNet(user.userTypeToAhNet());
		request.setPt(user.getPt());
		request.setRc(user.getToPlace());
		HttpTools.addRequest(context, request, new HttpTools.ResponseListener() {
			
			@Override
			public void onResponse(String response, int requestType) {
				LoadingDialog.dismissDialog(context);
				MLog.d(TAG, "response:" + response);
				WoVideoResponse woVideo = new WoVideoResponse(response);
				if (woVideo.isSuccess()) {
					Intent intent = new Intent(context, AhVideoActivity.class);
					intent.putExtra("data", response);
					context.startActivity(intent);
				} else {
					MyToast.show(context, woVideo.getMessage());
				}
			}
			
			@Override
			public void onErrorResponse(VolleyError erro, int requestType) {
				LoadingDialog.dismissDialog(context);
				MyToast.show(context, R.string.connection_server_faild, 0);
			}
		});
	}
	
	/**
	 * Repeats the startVideoActivity request from inside the activity. On success it clears and
	 * refills mVideoItems in place and notifies the adapter, so the grid and the click positions
	 * stay tied to the same list object.
	 */
	private void freshData() {
		LoadingDialog.showDialog(AhVideoActivity.this);
		UserInfoSharedPreferences user = new UserInfoSharedPreferences(
				AhVideoActivity.this);
		String num = user.getPhoneNumber();
		WoVideoRequest request = new WoVideoRequest();
		request.setNum(num);
		request.setNet(user.userTypeToAhNet());
		request.setPt(user.getPt());
		request.setRc(user.getToPlace());
		HttpTools.addRequest(AhVideoActivity.this, request,
				new HttpTools.ResponseListener() {

					@Override
					public void onResponse(String response,
							int requestType) {
						LoadingDialog.dismissDialog(AhVideoActivity.this);
						MLog.d(TAG, "response:" + response);
						WoVideoResponse woVideo = new WoVideoResponse(response);
						if (woVideo.isSuccess()) {
							// 跟新数据
							mVideoItems.clear();
							mVideoItems.addAll(woVideo.getVideoItems());

							mVideoAdaper.notifyDataSetChanged();
						} else {
							MyToast.show(AhVideoActivity.this,
									woVideo.getMessage());
						}
					}

					@Override
					public void onErrorResponse(VolleyError erro,
							int requestType) {
						LoadingDialog.dismissDialog(AhVideoActivity.this);
						MyToast.show(AhVideoActivity.this,
								R.string.connection_server_faild, 0);
					}
				});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Clearing the flag before refreshing means a later resume without a new order does not
		// query the server again.
		if (mIsFlowPre) {
			mIsFlowPre = false;
			freshData();
		}
	}
}
