/*
 * Lists the numbers stored for one contact so the user can call or text one of them. initView
 * loads the contact's numbers by id. It adds one ChooseCallPhoneNum row per non-empty number,
 * showing the number, its tag and its ownership text. Tapping a row dismisses the dialog and then
 * starts a call or opens messaging. doType picks the action: 0 calls, 1 texts, and any other value
 * leaves the list empty.
 */
package com.garbefen.wom.wifi.module.contact.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinetor.mobile.wom.R;
import com.brinetor.mobile.wom.WomApplication;
import com.garbefen.wom.wifi.common.IntentHelper;
import com.garbefen.wom.wifi.common.call.AttrHelper;
import com.garbefen.wom.wifi.module.contact.Contatctutils.ContactsQuery;
import com.garbefen.wom.wifi.module.contact.Contatctutils.TaggedContactPhoneNumber;
import com.garbefen.wom.wifi.module.contact.comm.ChooseCallPhoneNum;

import java.util.List;

/**
 * @Class: ChooseCallDialog
 * @Description: 拨打电话，选择通讯方式
 */
public class ChooseCallDialog extends Dialog{
	Long id;
	String showname;
	String phoneNum;
	/**
	 * 0 builds call rows and 1 builds message rows; other values build no rows.
	 */
	int doType;   //先定义为0代表打电话
	Context context;
	LayoutInflater inflater;
	protected WomApplication mAppContext;
	/**
	 * Reassigned in each loop pass, so it holds only the last row built.
	 */
	ChooseCallPhoneNum item;
	List<TaggedContactPhoneNumber> phoneList;
	private AttrHelper mAttrHelper;
	private WindowManager.LayoutParams mLp;
	
	public ChooseCallDialog(Context context,Long id,String showname,String phonenum,int doType) {
		super(context, R.style.ChooseCallDialog);
		this.context=context;
		this.mAppContext=(WomApplication)context.getApplicationContext();
		this.id=id;
		this.showname=showname;
		this.phoneNum=phonenum;
		this.doType=doType;
		inflater=LayoutInflater.from(context);
		initView();
	}

	private void initView() {
		mAttrHelper = AttrHelper.getInstance(context);
		View view = inflater.inflate(R.layout.dailog_choosecall, null);
		setContentView(view);
		// The context is cast to Activity here and again when texting, so it must be an Activity.
		// Example: a 1080x1920 display gives a 972-wide, 672-high window.
		WindowManager m = ((Activity) context).getWindowManager();
		Display d = m.getDefaultDisplay(); // 为获取屏幕宽、高
		android.view.WindowManager.LayoutParams p = getWindow().getAttributes(); // 获取对话框当前的参数值
		p.height = (int) (d.getHeight() * 0.35); // 高度设置为屏幕的0.35
		p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
		getWindow().setAttributes(p);
		TextView title=(TextView)view.findViewById(R.id.dialog_choosecall_title);
		LinearLayout calllayout=(LinearLayout)view.findViewById(R.id.dialog_choosecall_layout);
		phoneList= ContactsQuery.getPersonalContactPhoneNumbers(context, id);
		title.setText(showname);
		if(doType==0)  //拨打电话
		{
			for (final TaggedContactPhoneNumber phone :phoneList )
			{
				// Null entries and empty numbers are skipped, so there can be fewer rows than
				// entries in phoneList.
				if(phone!=null&&!TextUtils.isEmpty(phone.originalNumber))
				{
					item=new ChooseCallPhoneNum(context,ChooseCallPhoneNum.TYPE_PHONE,new ChooseCallPhoneNum.OnClickLayoutListener() {
						
						@Override
						public void onClickCallLayout() {
							// Dismisses first, so the dialog is gone before the call screen is
							// started.
							dismiss();
							IntentHelper.toCallSelectWifi(context, showname, phone.originalNumber);
						}
					});
					item.setphoneNumText(phone.originalNumber);
					item.setphoneTypeText(phone.numberTag);
					// Whatever queryAttrbution returns is wrapped in full-width parentheses and
					// shown as the ownership text.
					item.setphoneOwnershipText("（"+mAttrHelper.queryAttrbution(phone.originalNumber)+"）");
					calllayout.addView(item);
				}
			}
		}else if(doType==1)   //发短信
		{
			for (final TaggedContactPhoneNumber phone : phoneList)
			{
				if(phone!=null&&!TextUtils.isEmpty(phone.originalNumber))
				{
					// TYPE_EMAIL gives the row the message icon instead of the call icon.
					item=new ChooseCallPhoneNum(context,ChooseCallPhoneNum.TYPE_EMAIL,new ChooseCallPhoneNum.OnClickLayoutListener() {
						
						@Override
						public void onClickCallLayout() {
							dismiss();
							// The number goes straight to the messaging helper; the contact's
							// display name is not passed.
							IntentHelper.sendMessage((Activity)context, phone.originalNumber);
						}
					});
					item.setphoneNumText(phone.originalNumber);
					item.setphoneTypeText(phone.numberTag);
					item.setphoneOwnershipText("（"+mAttrHelper.queryAttrbution(phone.originalNumber)+"）");
					calllayout.addView(item);
				}
			}
		}
		
		
	}

}
