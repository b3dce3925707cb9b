// Stand-in for com.umeng.share.ShareEditDialog (the app's Umeng share module, not in the first
// commit): a dialog listing the share platforms; tapping one closes it and hands the platform to
// the WayCallBackListener. It can also show a points line with a button, or a list of rewards.
package com.umeng.share;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class ShareEditDialog extends Dialog {

	public interface WayCallBackListener {
		void wayCallBack(SHARE_MEDIA way);
	}

	private static final SHARE_MEDIA[] WAYS = { SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.WEIXIN,
			SHARE_MEDIA.SINA, SHARE_MEDIA.TENCENT, SHARE_MEDIA.QZONE, SHARE_MEDIA.QQ };
	private static final String[] WAY_NAMES = { "朋友圈", "微信好友", "新浪微博", "腾讯微博", "QQ空间", "QQ好友" };

	private final LinearLayout mRoot;
	private final WayCallBackListener mListener;

	public ShareEditDialog(Context context, WayCallBackListener listener) {
		super(context);
		mListener = listener;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mRoot = new LinearLayout(context);
		mRoot.setOrientation(LinearLayout.VERTICAL);
		for (int i = 0; i < WAYS.length; i++) {
			final SHARE_MEDIA way = WAYS[i];
			Button button = new Button(context);
			button.setText(WAY_NAMES[i]);
			button.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					dismiss();
					if (mListener != null) {
						mListener.wayCallBack(way);
					}
				}
			});
			mRoot.addView(button);
		}
		setContentView(mRoot);
	}

	public void setPointMessage(String message, View.OnClickListener listener) {
		TextView text = new TextView(getContext());
		text.setText(message);
		text.setOnClickListener(listener);
		mRoot.addView(text, 0);
	}

	public void setListRewardMessage(ListAdapter adapter) {
		ListView list = new ListView(getContext());
		list.setAdapter(adapter);
		mRoot.addView(list, 0);
	}
}
