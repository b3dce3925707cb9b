/*
 * Shows a dialog of three share targets and a cancel button. Tencent Weibo and Sina Weibo taps
 * open ShareEditActivity with the content, a flag of 2 or 1, and the type and source. A WeChat tap
 * registers with WeChat and hands the content and the app logo bitmap to ShareWXFriendsUtils.
 * Every target tap notifies the optional listener, closes the dialog, and counts a statistic
 * looked up in buttonIds by source and target.
 */
package com.brinetor.mobile.wom.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.ShareEditActivity;
import com.brinetor.mobile.wom.hb.HbDataBaseHelper;
import com.brinetor.mobile.wom.tools.ShareWXFriendsUtils;

/**
 * 分享方式底部弹出框
 */
public class ShareDialog {

	/**
	 * from is a 1-based row into buttonIds, so only 1 to 8 pass the statistics lookup. Any other
	 * value makes the array access throw after the share has started.
	 */
	public static void show(final Context context, final String shareContent, final int type, final int from, final ResponseListener response) {
		LayoutInflater inflater = LayoutInflater.from(context);
		View view = inflater.inflate(R.layout.wom_share_dialog, null);
		final AlertDialog mDialog = new AlertDialog.Builder(context).create();
		Button cancel = (Button) view.findViewById(R.id.dialog_cancel);
		cancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				mDialog.dismiss();
			}
		});
		view.setPadding(32, 0, 32, 0);
		mDialog.show();
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mDialog.getWindow().setContentView(view);
		mDialog.setCancelable(true);

		mDialog.setCanceledOnTouchOutside(false);

		// One intent is shared by both Weibo targets; its extras are written at tap time.
		final Intent shareIntent = new Intent(context, ShareEditActivity.class);
		shareIntent.putExtra("shareContent", shareContent);

		// 腾讯微博点击事件
		ImageView txWeibo = (ImageView) view.findViewById(R.id.txWeiboShareImg);
		txWeibo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				// The listener is always called with a null message, before the dialog closes.
				if (response != null)
					response.sendMessage(null);
				mDialog.dismiss();
				shareIntent.putExtra("flag", 2);
				shareIntent.putExtra("type", type);
				shareIntent.putExtra("from", from);
				context.startActivity(shareIntent);
				// Column 0 is Tencent Weibo, 1 is Sina Weibo and 2 is WeChat. For example, from=1
				// with Tencent Weibo counts buttonIds[0][0], "1.1.1.4.3".
				statisticsCount(context, from - 1, 0);
			}
		});

		// 新浪微博点击事件
		ImageView sinaWeibo = (ImageView) view.findViewById(R.id.sinaWeiboShareImg);
		sinaWeibo.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (response != null)
					response.sendMessage(null);
				mDialog.dismiss();
				shareIntent.putExtra("type", type);
				shareIntent.putExtra("flag", 1);
				shareIntent.putExtra("from", from);
				context.startActivity(shareIntent);
				statisticsCount(context, from - 1, 1);
			}
		});

		// 微信
		ImageView weixin = (ImageView) view.findViewById(R.id.wxShareImg);
		weixin.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (response != null)
					response.sendMessage(null);
				mDialog.dismiss();
				// Registration runs before the content is handed over for sharing.
				ShareWXFriendsUtils.regToWx(context);
				ShareWXFriendsUtils.handShareContent(context, type, shareContent, BitmapFactory.decodeResource(context.getResources(), R.drawable.share_logo), from);
				statisticsCount(context, from - 1, 2);
			}
		});
	}

	private static void statisticsCount(Context context, int row, int column) {
		HbDataBaseHelper.incrementCount(context, buttonIds[row][column]);
	}

	/**
	 * Has eight rows, one per source value 1 to 8, each holding three counter ids in the column
	 * order Tencent Weibo, Sina Weibo, WeChat.
	 */
	public static final String[][] buttonIds = { { "1.1.1.4.3", "1.1.1.4.2", "1.1.1.4.1" }, { "1.1.5.3", "1.1.5.2", "1.1.5.1" }, { "1.3.4.2.3", "1.3.4.2.2", "1.3.4.2.1" }, { "1.3.4.3.3", "1.3.4.3.2", "1.3.4.3.1" },
			{ "1.7.2.3", "1.7.2.2", "1.7.2.1" }, { "1.7.3.3", "1.7.3.2", "1.7.3.1" }, { "1.9.3", "1.9.2", "1.9.1" }, { "2.0.3.3", "2.0.3.2", "2.0.3.1" } };

	/**
	 * Receives a call when a share target is tapped; the dialog passes null as the message.
	 */
	public interface ResponseListener {
		void sendMessage(Message msg);
	}
}
