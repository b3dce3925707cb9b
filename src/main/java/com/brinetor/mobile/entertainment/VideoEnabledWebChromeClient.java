package com.brinetor.mobile.entertainment;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.brinetor.mobile.wom.view.LoadingDialog;

/**
 * Lets a web page's video go full screen: the page's own views are hidden and the video view the
 * web view hands over is shown in the activity's video layout until the page or the back key ends
 * it.
 */
public class VideoEnabledWebChromeClient extends WebChromeClient {

	private final Activity activity;
	private final View activityNonVideoView;
	private final ViewGroup activityVideoView;

	private boolean isVideoFullscreen;
	private View videoView;
	private CustomViewCallback videoViewCallback;

	public VideoEnabledWebChromeClient(Activity activity, View activityNonVideoView,
			ViewGroup activityVideoView) {
		this.activity = activity;
		this.activityNonVideoView = activityNonVideoView;
		this.activityVideoView = activityVideoView;
	}

	public boolean isVideoFullscreen() {
		return isVideoFullscreen;
	}

	@Override
	public void onProgressChanged(WebView view, int newProgress) {
		if (newProgress == 100) {
			LoadingDialog.dismissDialog(activity);
		}
	}

	@Override
	public void onShowCustomView(View view, CustomViewCallback callback) {
		isVideoFullscreen = true;
		videoView = view;
		videoViewCallback = callback;
		activityNonVideoView.setVisibility(View.INVISIBLE);
		activityVideoView.addView(view, new ViewGroup.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
		activityVideoView.setVisibility(View.VISIBLE);
		activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
	}

	@Override
	public void onHideCustomView() {
		if (isVideoFullscreen) {
			activityVideoView.setVisibility(View.INVISIBLE);
			activityVideoView.removeView(videoView);
			activityNonVideoView.setVisibility(View.VISIBLE);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
			if (videoViewCallback != null) {
				videoViewCallback.onCustomViewHidden();
			}
			isVideoFullscreen = false;
			videoView = null;
			videoViewCallback = null;
		}
	}
}
