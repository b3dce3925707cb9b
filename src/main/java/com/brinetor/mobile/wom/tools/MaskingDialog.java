package com.brinetor.mobile.wom.tools;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;

import com.brinetor.mobile.wom.R;

public class MaskingDialog {
	private Context context;

	public MaskingDialog(Context context) {
		super();
		this.context = context;
	}
	
	public void showDialog(int resId){
		final ImageView view = new ImageView(context);
		view.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		view.setScaleType(ScaleType.FIT_XY);
		view.setBackgroundResource(resId);
		
		final Dialog mDialog = new Dialog(context,R.style.Transparent);
		view.setPadding(0, 30, 0, 0);
		mDialog.show();
		mDialog.setCanceledOnTouchOutside(true);
		
		mDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		mDialog.setContentView(view);
		
		view.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(mDialog!=null&&mDialog.isShowing()){
					mDialog.dismiss();
				}
			}
		});
		
	}

}
