/*
 * Two-button confirm dialog built on AlertDialog with a custom layout. The constructor shows it at
 * once, then fills the message and button texts. It attaches the caller's single listener to both
 * buttons, so the listener must tell them apart by view id. The content is sized to 90% of the
 * shorter screen side, and the public show field lets the caller dismiss it.
 */
package com.brinetor.mobile.wom.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

public class MyLoginDialog {
	Context context;
	public AlertDialog show;

	public MyLoginDialog(Context context, String message_content, String btn_sure, String btn_cancle, View.OnClickListener click) {
		this.context = context;
		show = new AlertDialog.Builder(context).create();
		Window window = show.getWindow();
		show.show();
		// 窗口在show()之后才设

		window.setContentView(R.layout.mydiaoog_item);
		TextView tv_content = (TextView) window.findViewById(R.id.dialog_item_content);
		LinearLayout bg = (LinearLayout) window.findViewById(R.id.bg);
		Button sure = (Button) window.findViewById(R.id.dialog_item_button_sure);
		Button cancle = (Button) window.findViewById(R.id.dialog_item_button_cancle);
		tv_content.setText(message_content);
		sure.setText(btn_sure);
		cancle.setText(btn_cancle);
		cancle.setOnClickListener(click);
		sure.setOnClickListener(click);
		// geth() returns -1 for a square screen, which keeps the layout's own width. A 1080x1920
		// screen gives 972 px.
		if(geth()!=-1){
			FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) (geth()*0.9),FrameLayout.LayoutParams.WRAP_CONTENT);
			bg.setLayoutParams(params);
		}
	}

	public int geth() {
		int resault=-1;
		// The context is cast to Activity, so the dialog must be created from an Activity.
		WindowManager wm = ((Activity) context).getWindowManager();
		int width = wm.getDefaultDisplay().getWidth();
		int height = wm.getDefaultDisplay().getHeight();
		if (height > width) {
			resault= width;
		} else if (width > height) {
			resault= height;
		}
		return resault;
	}

}
