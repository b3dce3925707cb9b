/*
 * Asks the user to confirm cancelling an order. On OK it sends a ModifyOrderReqBean with type 2
 * for the given oid and the stored phone number while a loading indicator shows. On success the
 * caller's PriorityListener is told to refresh; on failure a toast shows the server message or a
 * connection error. Either button closes the dialog before any request runs.
 */
package com.brinetor.mobile.comm;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.android.volley.VolleyError;
import com.brinetor.mobile.utils.MyToast;
import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.http.HttpTools;
import com.brinetor.mobile.wom.shared.UserInfoSharedPreferences;
import com.brinetor.mobile.wom.view.LoadingDialog;

public class OrderdetailDialog extends Dialog {

	private LayoutInflater mInflater;
	Button btn_ok;
	Button btn_cancle;
	TextView dialog_top;
	int width;
	int height;
	String oid;
	UserInfoSharedPreferences userinfo;

	private PriorityListener listener;
	public OrderdetailDialog(Context context, int mydialog,
			PriorityListener listener, String oid) {
		super(context, R.style.AddressDialog);
		this.mContext = context;
		setCanceledOnTouchOutside(false);
		this.oid = oid;
		this.listener = listener;
		mInflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View layout = mInflater.inflate(R.layout.dialog_myorderdetail, null);
		userinfo = new UserInfoSharedPreferences(mContext);
		setContentView(layout);
		btn_ok = (Button) layout.findViewById(R.id.orderdetail_dialog_ok);
		// click is a field with an initializer, so it is already assigned when this constructor
		// body runs, even though it is declared further down.
		btn_ok.setOnClickListener(click);
		btn_cancle = (Button) layout.findViewById(R.id.orderdetail_dialog_cancle);  
		btn_cancle.setOnClickListener(click);
		dialog_top = (TextView) layout.findViewById(R.id.dialog_top_message);
		// Reuses the same layout as IsReceiptDialog and overwrites its top message with the cancel
		// prompt.
		dialog_top.setText("您是否要取消订单?");
		mLp = getWindow().getAttributes();
		mLp.gravity = Gravity.CENTER;
		mLp.dimAmount = 0.5f;// 黑暗度
		mLp.alpha = 1.0f;// 设置本身透明度
		getWindow().setAttributes(mLp);
	}

	View.OnClickListener click = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.orderdetail_dialog_ok:
				dismiss();
				// Dismissing first means the dialog is gone while the request runs, so the
				// response is handled through mContext and listener rather than through this
				// dialog's views.
				ModifyOrderhttp(oid, userinfo.getPhoneNumber(), 2);
				break;
			case R.id.orderdetail_dialog_cancle:
				dismiss();
				break;

			default:
				break;
			}

		}
	};

	private Context mContext;

	private WindowManager.LayoutParams mLp;

	private TextView mLoadtext;

	public interface  PriorityListener {
		public void refreshPriorityUI(boolean isrefresh);
	}
	
	/**
	 * ModifyOrderhttp接口
	 */
	private void ModifyOrderhttp(String oid, String num, int type) {
		// mContext must be an Activity, because the loading indicator is shown, and later
		// dismissed, with a cast to Activity.
		LoadingDialog.showDialog((Activity) mContext);
		ModifyOrderReqBean bean = new ModifyOrderReqBean();
		bean.oid=oid;
		bean.num=num;
		bean.type=type;
		HttpTools.addRequest(mContext, bean,
				new HttpTools.ResponseListener() {

					@Override
					public void onResponse(String response, int taskId) {
						LoadingDialog.dismissDialog((Activity) mContext);
						ModifyOrderResBean data = new ModifyOrderResBean(
								response);
						Log.i("debug", "hhhhhhhhhhhhhhhh" + response);
						// Only a success reply calls the listener, always as
						// refreshPriorityUI(true); nothing here passes false.
						if (data.isSuccess()) {
							listener.refreshPriorityUI(true);
						} else {

							MyToast.show(mContext, data.getMessage());
						}
					}

					@Override
					public void onErrorResponse(VolleyError erro, int taskId) {
						// Both callbacks dismiss the loading indicator first, so it closes on
						// either outcome.
						LoadingDialog.dismissDialog((Activity) mContext);

						MyToast.show(mContext, "服务器连接失败！");

					}
				});
	}

}
