package com.calvetor.unicomcall.service;

import android.content.ContentValues;
import android.content.Context;

import com.calvetor.unicomcall.api.SipCallSession;

/**
 * The notifications the SIP service shows; the app names its own implementation in
 * LocalPrefs.NOTIFY_IMPL_CLASS.
 */
public interface IUnicomNotification {

	void onServiceCreate(Context context);

	void onServiceDestroy();

	void notifyForAccountReg();

	void notifyForCall(SipCallSession callInfo);

	void notifyForMissedCall(ContentValues callLog);

	void cancelAccountReg();

	void cancelCalls();

	void cancelMissedCalls();

	void cancelAll();
}
