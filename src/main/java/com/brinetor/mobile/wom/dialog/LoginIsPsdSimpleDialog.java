/*
 * Modal dialog that shows a message and collects a new six-character service password. OK checks
 * the trimmed input: it must have length 6, must not be "000000" or "123456", and must not equal
 * the phone string from index 5 on. A rejected input shows a toast and leaves the dialog open. An
 * accepted one dismisses the dialog and opens the messaging app with a prefilled body of "MMCZ#" +
 * pwd + "#" to a fixed number. Cancel only dismisses.
 */
package com.brinetor.mobile.wom.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.brinetor.mobile.utils.MLog;
import com.brinetor.mobile.wom.R;

public class LoginIsPsdSimpleDialog extends Dialog
{

	private WindowManager.LayoutParams mLp;
	Button btn_ok, btn_cancle;
	EditText edit_new_psd;
	TextView text_message;
	LayoutInflater inflater;
	Context mContext;
	int width, height;
	/**
	 * phone is compared with the new password; message fills the text view.
	 */
	String phone, message;

	public LoginIsPsdSimpleDialog(Context context, String phones, String message)
	{
		super(context, R.style.AddressDialog);
		mContext = context;
		phone = phones;
		this.message = message;
		initControl();
	}

	private void initControl()
	{
		inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		final View parent = inflater.inflate(R.layout.dialog_loginispsdsimple, null);
		btn_ok = (Button) parent.findViewById(R.id.logindialog_ok);
		btn_cancle = (Button) parent.findViewById(R.id.logindialog_cancle);
		edit_new_psd = (EditText) parent.findViewById(R.id.logindialog_modify_psd);
		text_message = (TextView) parent.findViewById(R.id.logindialog_message);
		text_message.setText(message);

		btn_ok.setOnClickListener(clickDo);
		btn_cancle.setOnClickListener(clickDo);
		// Centers the window and dims the screen behind it to half strength.
		mLp = getWindow().getAttributes();
		mLp.gravity = Gravity.CENTER;
		mLp.dimAmount = 0.5f;
		mLp.alpha = 1.0f;
		getWindow().setAttributes(mLp);
		setContentView(parent);

	}

	View.OnClickListener clickDo = new View.OnClickListener()
	{

		@Override
		public void onClick(View v)
		{
			switch (v.getId())
			{
				case R.id.logindialog_ok:
					String pwd = edit_new_psd.getText().toString().trim();
					// Both bounds are 6, so only exactly six characters pass.
					if (pwd.length() >= 6 && pwd.length() <= 6)
					{

						if (!pwd.equals("000000") && !pwd.equals("123456"))
						{
							// Compares the input with the phone string from index 5 on. For
							// "12345678901" that is "678901".
							if (pwd.equals(phone.substring(5)))
							{
								Toast.makeText(mContext, "\u60a8\u7684\u5bc6\u7801\u8fc7\u4e8e\u7b80\u5355\u3001\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_SHORT).show();
								return;
							}

							dismiss();
							MLog.d("LoginIsPsdSimpleDialog", "pwd1=******");
							// 通过短信提交新的服务密码
							Intent intent3 = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + "10010"));
							intent3.putExtra("sms_body", "MMCZ#" + pwd + "#");
							mContext.startActivity(intent3);
							MLog.d("LoginIsPsdSimpleDialog", "pwd2=******");
						} else
						{
							Toast.makeText(mContext, "\u60a8\u7684\u5bc6\u7801\u8fc7\u4e8e\u7b80\u5355\u3001\u8bf7\u91cd\u65b0\u8f93\u5165", Toast.LENGTH_SHORT).show();
						}
					} else
					{
						Toast.makeText(mContext, "\u8bf7\u8f93\u51656\u4f4d\u670d\u52a1\u5bc6\u7801", Toast.LENGTH_SHORT).show();
					}

					break;
				case R.id.logindialog_cancle:
					dismiss();
					break;

			}

		}
	};

}
