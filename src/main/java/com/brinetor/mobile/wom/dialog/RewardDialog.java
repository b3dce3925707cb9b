/*
 * Shows a reward notice from a pushed JSON object, only when "success" is true and "st" equals 1.
 * The title comes from "ti", the content from "con", and the single OK button closes the dialog.
 */
package com.brinetor.mobile.wom.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.R;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 判断奖励推送提示的对话框
 */
public class RewardDialog {
	private static final String TAG = RewardDialog.class.getSimpleName();

	public static void show(final Activity activity, JSONObject rewardInfo) {
		try {
			// getBoolean and getString throw for a missing or mistyped key; the exception is
			// logged and nothing is shown. Because "ti" and "con" are read before st is tested, a
			// missing title fails even when st is not 1.
			if (rewardInfo.getBoolean("success")) {
				// optInt gives 0 when "st" is absent, so such a push shows nothing;
				// {"success":true,"st":2,...} likewise shows nothing.
				int st = rewardInfo.optInt("st");
				String title = rewardInfo.getString("ti");
				String content = rewardInfo.getString("con");

				if (st == 1) {
					View view = LayoutInflater.from(activity).inflate(
							R.layout.wom_reward_dialog, null);
					final Dialog mDialog = new Dialog(activity);

					view.setPadding(32, 0, 32, 0);
					// As with the other dialogs here, the view is set after show() and the
					// background is made transparent.
					mDialog.show();
					mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
					mDialog.setContentView(view);
					TextView titleTV = (TextView) view.findViewById(R.id.dialog_top_title);
					TextView contentTV = (TextView) view.findViewById(R.id.wom_reward_content);
					titleTV.setText(title);
					contentTV.setText(content);
					Button rewardOk = (Button) view.findViewById(R.id.wom_ok);
					rewardOk.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							mDialog.dismiss();
						}
					});
				}
			}
		} catch (JSONException e) {
			MLog.e(TAG, e.getLocalizedMessage(), e);
		}

	}
}
