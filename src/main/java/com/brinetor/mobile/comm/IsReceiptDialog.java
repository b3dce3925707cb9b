/*
 * Builds a centered confirmation dialog from the shared order-detail layout and replaces its top
 * message with a prompt to confirm receipt. The dialog wires no behavior of its own. Callers
 * attach one click listener to both buttons through setListener, tell the buttons apart by view
 * id, and dismiss the dialog themselves.
 */
package com.brinetor.mobile.comm;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;

public class IsReceiptDialog extends Dialog {

	private Context context;
	private LayoutInflater mInflater;
	Button btn_ok;
	Button btn_cancle;
	TextView dialog_top;
	
	IsReceiptDialog dialog;
	public IsReceiptDialog (Context context) {
		super(context, R.style.AddressDialog);
		this.context = context;
		mInflater = (LayoutInflater) context
		.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mInflater.inflate(R.layout.dialog_myorderdetail,null);
		btn_ok = (Button)layout.findViewById(R.id.orderdetail_dialog_ok);
		btn_cancle = (Button)layout.findViewById(R.id.orderdetail_dialog_cancle);
		dialog_top = (TextView)layout.findViewById(R.id.dialog_top_message);
		dialog_top.setText("是否确定收货?");
		// Gravity centers the window, dimAmount 0.5 half-darkens whatever lies behind it, and
		// alpha 1.0 keeps the dialog itself fully opaque.
		mLp = getWindow().getAttributes();
		mLp.gravity = Gravity.CENTER;
		mLp.dimAmount = 0.5f;// 黑暗度
		mLp.alpha = 1.0f;// 设置本身透明度
		getWindow().setAttributes(mLp);
		setContentView(layout);
	}
	 private WindowManager.LayoutParams mLp;
	public void setListener(View.OnClickListener click){
		btn_ok.setOnClickListener(click);
		btn_cancle.setOnClickListener(click);
	}
	
}
