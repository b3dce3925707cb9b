/*
 * Shows a centered single-button dialog that does not close on an outside touch. Both its OK
 * button and the back key post message code 1 to the caller's Handler and then dismiss the dialog.
 */
package com.brinetor.mobile.comm;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;

import com.brinetor.mobile.wom.R;

public class ModifyOrderDialog extends Dialog {

	Handler handler;
	
	public ModifyOrderDialog(Context context,Handler handler) {
		super(context, R.style.AddressDialog);
		this.handler = handler;
		setCanceledOnTouchOutside(false);
		mContext = context;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mInflater.inflate(R.layout.dialog_modifyorder,null);
		setContentView(layout);
		
		btn_ok = (Button)layout.findViewById(R.id.modifyorder_dialog_ok);
		btn_ok.setOnClickListener(new View.OnClickListener() {
			 
			@Override
			public void onClick(View v) {
				// The handler passed to the constructor must be non-null, because every OK click
				// sends to it before dismissing.
				handler.sendEmptyMessage(1);
				dismiss();
			}
		});
		 mLp = getWindow().getAttributes();
			mLp.gravity = Gravity.CENTER;
			mLp.dimAmount = 0.5f;// 黑暗度
			mLp.alpha = 1.0f;// 设置本身透明度
			getWindow().setAttributes(mLp);
		  
	}

	private Context mContext;
	private WindowManager.LayoutParams mLp;
	private LayoutInflater mInflater;
	Button btn_ok;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first back-key event counts, because a repeat count of 0 filters out
		// auto-repeats; it sends the same code 1 as OK. The method returns false in every case.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			handler.sendEmptyMessage(1);
			dismiss();
		}
		return false;
	}
}
