/*
 * Static helpers that turn a user choice into an intent. They start or stop two services, open the
 * app's call and contact screens with APPKey extras, or hand off to the system call and SMS apps.
 * Nothing is held between calls. Each screen reads back the extras written here under the same
 * keys.
 */
package com.garbefen.wom.wifi.common;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.brinetor.mobile.utils.MLog;
import com.garbefen.wom.wifi.APPKey;
import com.garbefen.wom.wifi.module.call.CallSelectActivity;
import com.garbefen.wom.wifi.module.contact.AddContactActivity;
import com.garbefen.wom.wifi.module.contact.EditContactActivity;
import com.garbefen.wom.wifi.module.contact.IsToHaveActivity;
import com.garbefen.wom.wifi.module.contact.LookContactActivityforlistview;
import com.garbefen.wom.wifi.module.contact.NumLookContactActivityforlistview;
import com.garbefen.wom.wifi.module.takeover.TakeOverService;
import com.garbefen.wom.wifi.utils.MultiSharedPre;

public class IntentHelper {
    
    public static final String TAG = IntentHelper.class.getSimpleName();
    
    // 启动或停止接管Service
    public static void takeOverService(Context context){
        // The stored take-over setting decides the direction, so calling this after any settings
        // change keeps the service state in step with it.
        if( MultiSharedPre.isTakeOver(context)){
            Intent intent = new Intent(context, TakeOverService.class);
            context.startService(intent);
            MLog.d(TAG, "start take over service");
        }else{
            Intent intent = new Intent(context, TakeOverService.class);
            context.stopService(intent);
            MLog.d(TAG, "stop take over service");
        }
    }
    
    public static void startWifiService(Context context,Class<?> cls){
    	// Setting the app's own package limits this action-based intent to the service inside this
    	// app.
    	Intent intent = new Intent("com.calvetor.unicomcall.service.SipService");
		intent.setPackage(context.getPackageName());
		// The caller's class is passed as a ComponentName under "outgoing_activity", for the
		// service to use.
		intent.putExtra("outgoing_activity", new ComponentName(context, cls));
		context.startService(intent); 
		MLog.d(TAG, "start wifi service");
    }
    
    
    public static void stopWifiService(Context context){
    	// Stopping uses the same action and package as startWifiService, so it matches the service
    	// that call started.
    	Intent intent = new Intent("com.calvetor.unicomcall.service.SipService");
		intent.setPackage(context.getPackageName());
		context.stopService(intent); 
		MLog.d(TAG, "stop wifi service");
    }
    
    public static void toCallSelectWifi(Context context, String name, String phoneNumber){
        
        // Passes 0, which the screen reads as a Wi-Fi call.
        toCallSelect(context, name, phoneNumber, 0);
        
    }
    
    public static void toCallSelectNormall(Context context, String name, String phoneNumber){
        toCallSelect(context, name, phoneNumber, 1);
    }

	// type: 0 为wifi呼叫，1 为普通呼叫
	private static void toCallSelect(Context context, String name, String phoneNumber, int type) {
		// No new-task flag is added, so the context passed in should be an Activity.
		Intent intent = new Intent(context, CallSelectActivity.class);
        intent.putExtra(APPKey.SELECT_CALL_TYPE, type);
        intent.putExtra(APPKey.SELECT_CALL_DISPLAY_NAME, name);
        intent.putExtra(APPKey.SELECT_CALL_PHONE_NUMBER, phoneNumber);
        context.startActivity(intent);
        MLog.d(TAG,"toCallSelect name："+name+",phoneNumber:"+phoneNumber);
	}
    
    public static void callNormall(Context context, String phoneNumber){
        // ACTION_CALL places the call directly, which requires the CALL_PHONE permission. The
        // number is put after "tel:" as given.
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:"+phoneNumber));
        context.startActivity(intent);
        MLog.d(TAG,"callNormall phoneNumber："+phoneNumber);
    }
    
    
    /**
     * 添加联系人（陌生号码）
     * */
    public static void toAddContactActivity(Context context,String phoneNum){

    	// The number goes under STRANGE_NUMBER, the key the stranger-number screens share.
    	Intent intent = new Intent(context,AddContactActivity.class);
    	intent.putExtra(APPKey.STRANGE_NUMBER, phoneNum);
    	
    	context.startActivity(intent);
    }
    
    /**
     * 修改联系人
     * */
    public static void toEditContactActivity(Context context, long contact_id){

        Intent intent = new Intent(context, EditContactActivity.class);
        intent.putExtra(APPKey.CONTACT_ID, contact_id);
        // This overload fixes the account type to "phone" and sends no name or number.
        intent.putExtra(APPKey.ACCOUNT_TYPE, "phone");

        context.startActivity(intent);
    }
    public static void toEditContactActivity(Context context, long contact_id,String account_type,String phoneName,String phoneNum){

        Intent intent = new Intent(context, EditContactActivity.class);
        intent.putExtra(APPKey.CONTACT_ID, contact_id);
        intent.putExtra(APPKey.ACCOUNT_TYPE, account_type);
        intent.putExtra(APPKey.CONTACT_PHONENAME, phoneName);
        intent.putExtra(APPKey.CONTACT_PHONENUM, phoneNum);
        context.startActivity(intent);
    }
    //发短信
    public static void sendMessage(Context context, String number){
        // Any failure while starting the SMS screen, such as no app handling it, is caught and
        // printed, so callers get no error.
        try {
            MLog.d(TAG, "number:"+number);
            Intent it = new Intent(Intent.ACTION_VIEW);
            it.setData(Uri.parse("smsto:"));
            it.setType("vnd.android-dir/mms-sms");
            // The recipient travels in the "address" extra, with an empty prefilled body.
            it.putExtra("address", number);
            it.putExtra("sms_body", "");
            context.startActivity(it);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    //跳转到通讯录是否接手
    public static void toIsToHaveActivity(Context context,String phoneNum){
        Intent intent = new Intent(context,IsToHaveActivity.class);
        intent.putExtra(APPKey.STRANGE_NUMBER, phoneNum);
        
        context.startActivity(intent);
    }
    //修改联系人（附带陌生号码）
    public static void isToHaveActivitytoEditContactActivity(Context context, long contact_id,String phoneNum){
        // Sends both a contact id and a stranger number, so the edit screen receives the existing
        // contact and the number together.
        Intent intent = new Intent(context, EditContactActivity.class);
        intent.putExtra(APPKey.CONTACT_ID, contact_id);
        intent.putExtra(APPKey.STRANGE_NUMBER, phoneNum);
        intent.putExtra(APPKey.ACCOUNT_TYPE, "phone");

        context.startActivity(intent);
    }
    //查看联系人
    public static void toLookContactActivity(Context context, long contact_id,String account_type,String phoneName,String phoneNum){
        // Carries the same four extras as the full toEditContactActivity overload, but opens the
        // view screen.
        Intent intent = new Intent(context, LookContactActivityforlistview.class);
        intent.putExtra(APPKey.CONTACT_ID, contact_id);
        intent.putExtra(APPKey.ACCOUNT_TYPE, account_type);
        intent.putExtra(APPKey.CONTACT_PHONENAME, phoneName);
        intent.putExtra(APPKey.CONTACT_PHONENUM, phoneNum);
        context.startActivity(intent);
    }
    
  //按号码查看联系人
		public static void toNumLookContactActivity(Context context,String phoneNum){
        // Only the number is sent, under STRANGE_NUMBER, so the screen has to look up the contact
        // by number.
        Intent intent = new Intent(context, NumLookContactActivityforlistview.class);
        intent.putExtra(APPKey.STRANGE_NUMBER, phoneNum);
        context.startActivity(intent);
    }
}
