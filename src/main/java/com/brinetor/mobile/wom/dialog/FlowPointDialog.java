/*
 * Shows a points notice over an activity, with the fixed title "提示", the given content text, a
 * cancel button that only closes it, and an OK button that closes it and opens MyPointsActivity.
 * The dialog is shown first; only then are its window background made transparent and its content
 * replaced by the inflated layout, whose right title text and single dismiss button are hidden in
 * favour of the multi-button row.
 */
package com.brinetor.mobile.wom.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.points.MyPointsActivity;

/**
 * 积分提示弹出框
 */
public class FlowPointDialog {

	public static void show(final Activity activity, String content) {
		// When the activity is already finishing, nothing is inflated or shown and the call has no
		// effect.
		if (!activity.isFinishing()) {
			View view = LayoutInflater.from(activity).inflate(R.layout.gift_dialog, null);
			final AlertDialog mDialog = new AlertDialog.Builder(activity).create();

			view.setPadding(32, 0, 32, 0);
			mDialog.show();
			mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
			mDialog.getWindow().setContentView(view);
			// The back key closes the dialog, but a tap outside it does not.
			mDialog.setCancelable(true);

			mDialog.setCanceledOnTouchOutside(false);
			Button cancel = (Button) view.findViewById(R.id.dialog_cancel);
			cancel.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					mDialog.dismiss();
				}
			});
			TextView tv = (TextView) view.findViewById(R.id.dialog_left);
			tv.setText("提示");
			
			TextView dialog_right = (TextView) view.findViewById(R.id.dialog_right);
			dialog_right.setVisibility(View.GONE);
			
			TextView contentTxt = (TextView) view.findViewById(R.id.dialog_content);
			contentTxt.setText(content);
			
			Button noDismissBtn = (Button) view.findViewById(R.id.dialog_dismiss);
			
			 // The layout carries both a single dismiss button and a row with id
			 // dialog_multi_layout; this dialog hides the first and shows the second.
			 noDismissBtn.setVisibility(View.GONE);
            LinearLayout linearLayout = (LinearLayout) view.findViewById(R.id.dialog_multi_layout);
            linearLayout.setVisibility(View.VISIBLE);
            Button dialog_ok = (Button) view.findViewById(R.id.dialog_ok);
            
            dialog_ok.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The dialog is closed before the points screen starts, using the activity
					// captured by the final parameter.
					mDialog.dismiss();
					Intent intent=new Intent();
					intent.setClass(activity,MyPointsActivity.class);
					activity.startActivity(intent);
				}
			});
			
		}
	}

}
