/*
 * Shows a centered dialog in the myDialog style that inflates my_jobs_details_assert and dims what
 * lies behind it to half strength. Tapping the test_layoutmask layout closes it, and so does
 * releasing the back key.
 */
package com.brinetor.mobile.broadband.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.brinetor.mobile.wom.R;

public class TreatproMaskDialog extends Dialog{
	LayoutInflater inflater=getLayoutInflater();
	LinearLayout layout;
	WindowManager.LayoutParams mLp;
	public TreatproMaskDialog(Context context) {
		super(context, R.style.myDialog);
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);//获取一个LayoutInflater
		View view=inflater.inflate(R.layout.my_jobs_details_assert, null);
		setContentView(view);
		layout=(LinearLayout) view.findViewById(R.id.test_layoutmask);
		// The attributes object is edited and then written back with setAttributes, so the
		// gravity, dim and alpha changes only apply once that call runs.
		mLp = getWindow().getAttributes();
		mLp.gravity = Gravity.CENTER;
		mLp.dimAmount = 0.5f;
		mLp.alpha = 1.0f;
		getWindow().setAttributes(mLp);
		layout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			dismiss();
			}});
	}
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		// 点击返回按钮dismiss
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.dismiss();
		}
		return super.onKeyUp(keyCode, event);
	}
}
