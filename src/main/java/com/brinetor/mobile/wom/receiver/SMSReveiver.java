/*
 * Checks each incoming SMS against the keyword list, when toggleInterceptKey is on, and against
 * the blacklist type of its sender. A matching message is logged as an intercepted SMS with its
 * sender, body and time. The ordered broadcast is then aborted, so lower-priority receivers never
 * get the message. BlockService registers this receiver at maximum priority, which is what lets
 * the abort take effect.
 */
package com.brinetor.mobile.wom.receiver;

import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.SmsMessage;

import com.brinetor.mobile.util.log.MLog;
import com.brinetor.mobile.wom.db.CallGuardBlackListUtils;
import com.brinetor.mobile.wom.db.CallGuardKeyWordsUtils;
import com.brinetor.mobile.wom.db.CallGuardLogsUtils;
import com.brinetor.mobile.wom.tools.SharedPreferencesUtil;
import com.brinetor.mobile.wom.tools.StringUtils;

/**
 * 监听收到的短信广播
 */
public class SMSReveiver extends BroadcastReceiver {

    private static final String TAG = "SMSReveiver";
    /**
     * 手机监控，短信关键字拦截使用
     */
    private boolean flag = false;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.provider.Telephony.SMS_RECEIVED")) {
			Bundle bundle = intent.getExtras();
			Object messages[] = (Object[]) bundle.get("pdus");
			for (Object message : messages) {
				SmsMessage smsMessage = SmsMessage
						.createFromPdu((byte[]) message);
                String phone = smsMessage.getDisplayOriginatingAddress();// 短信号码
                // The trimmed number is the form used both for the blacklist lookup and for the
                // log entry.
                phone = StringUtils.trimSmsNumber("+86", phone);
                String content = smsMessage.getDisplayMessageBody();// 获取短信内容
				// 手机监控 短信关键字拦截
				if (SharedPreferencesUtil.getBoolean(context, "toggleInterceptKey",
						false)) {
					if (CallGuardKeyWordsUtils.isExistsKeys(context, content)) {
						MLog.d(TAG, "短信广播 关键字 成功拦截 ...");
                        ContentValues val = new ContentValues();
                        val.put("phone", phone);
                        val.put("type", "拦截短信");
                        val.put("content", content);
                        val.put("date",
                                StringUtils.convertDate(System.currentTimeMillis()));
                        CallGuardLogsUtils.add(context, val);
                        abortBroadcast();
						flag = true;
					} else {
						MLog.d(TAG, "短信广播 关键字 未成功拦截 ...");
					}
				}
				// A keyword match returns here. This skips the blacklist check and any remaining
				// PDUs in the same broadcast.
				if (flag) {
					flag = false;
					abortBroadcast();
					return;
				}
				// Blacklist types 2 and 3 block SMS here, while BlockService hangs up calls for
				// types 1 and 3. So type 3 blocks both, and any other value lets the message
				// through untouched.
				switch (CallGuardBlackListUtils.getTypeByPhone(context, phone)) {
				case 2:
                    ContentValues values = new ContentValues();
                    values.put("phone", phone);
                    values.put("type", "拦截短信");
                    values.put("content", content);
                    values.put("date",
                            StringUtils.convertDate(System.currentTimeMillis()));
                    CallGuardLogsUtils.add(context, values);
					abortBroadcast();
					break;
				case 3:
                    ContentValues vals = new ContentValues();
                    vals.put("phone", phone);
                    vals.put("type", "拦截短信");
                    vals.put("content", content);
                    vals.put("date",
                            StringUtils.convertDate(System.currentTimeMillis()));
                    CallGuardLogsUtils.add(context, vals);
					abortBroadcast();
					break;
				default:
					break;
				}

			}

        }

    }

}
