/*
 * Pulls a verification code out of incoming SMS and hands it to a listener. onReceive checks for
 * the SMS_RECEIVED action and turns the "pdus" extra into SmsMessage objects with
 * getMessagesFromIntent. For each message whose body contains the keyword, it passes the digits
 * found by getCode to the listener.
 */
package com.brinetor.mobile.wom.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsMessage;

import com.brinetor.mobile.utils.MLog;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 广播接收者，用于接收短信，并获取"沃助手"关键词的验证码并发给页面。
 */
public class SMSReceiver extends BroadcastReceiver {
    public static final String SMS_RECEIVED_ACTION = "android.provider.Telephony.SMS_RECEIVED";

    public interface MessageListener {
        void onReceived(String message);
    }

    /**
     * Static, so every instance shares it: constructing another receiver or calling the setter
     * replaces the listener that all instances report to.
     */
    private static MessageListener mMessageListener;

    public SMSReceiver(MessageListener messageListener) {
        mMessageListener = messageListener;
    }

    private static final String TAG = SMSReceiver.class.getSimpleName();

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals(SMS_RECEIVED_ACTION)) {
            SmsMessage[] messages = getMessagesFromIntent(intent);
            if (messages != null) {
                // Each PDU is checked on its own, so the keyword and the code must be in the same
                // message part to be delivered.
                for (SmsMessage message : messages) {

                    String phoneNum = message.getOriginatingAddress();
                    String smsContetn = message.getDisplayMessageBody();
                    MLog.d(TAG, "phoneNum:" + phoneNum);

                    if (smsContetn.contains("沃助手")) {//截获含有沃助手关键词的短信

                        // If no digits are found, this is an empty string, and the listener is
                        // still called with it.
                        String code = getCode(smsContetn);

                        if (mMessageListener != null) {
                            mMessageListener.onReceived(code);
                        }
                    }
                }
            } else {
                MLog.i(TAG, "messages is null");
            }
        }
    }

    /**
     * 获取短信内容
     *
     * @param intent
     * @return
     */
    public final SmsMessage[] getMessagesFromIntent(Intent intent) {

        SmsMessage retMsgs[] = null;
        // A missing "pdus" extra or an element that is not a byte array throws inside this block.
        // The catch turns that into a null result, which onReceive logs.
        try {
            // 获得短信本身
            Object[] serializable = (Object[]) intent.getSerializableExtra("pdus");
            byte[][] pdusObj = new byte[serializable.length][];
            for (int i = 0; i < serializable.length; i++) {
                pdusObj[i] = (byte[]) serializable[i];
            }
            byte[][] pdus = new byte[pdusObj.length][];

            int pduCount = pdus.length;
            retMsgs = new SmsMessage[pduCount];

            for (int i = 0; i < pduCount; i++) {
                pdus[i] = pdusObj[i];
                retMsgs[i] = SmsMessage.createFromPdu(pdus[i]);
            }
        } catch (Exception e) {
            e.printStackTrace();
            retMsgs = null;
        }
        return retMsgs;
    }

    /**
     * 获得短信中的验证码
     *
     * @param smsContetn 短信内容
     * @return 验证码
     */
    public static String getCode(String smsContetn) {
        String result = "";

        // Finds the first run of at least four digits and takes at most six of them: "code 0421"
        // gives "0421", and "1234567" gives "123456".
        String regex = "\\d{4,6}";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(smsContetn);
        if (matcher.find()) {
            result = matcher.group();
        }

        return result;
    }



    /**
     * 设置一个listener用于接口layout中的验证码输入框，当短信中验证码有获取到的时候就可以直接填入到输入框中。
     *
     * @param messageListener
     */
    public void setOnReceivedMessageListener(MessageListener messageListener) {
        mMessageListener = messageListener;
    }

}
