// Stand-in for com.umeng.message.PushAgent (Umeng push SDK). Plain: no push server is reached and no
// message arrives by itself; it keeps its settings, and a test can deliver a notification click
// to the registered handler with clickNotification. Tags and alias are kept in memory.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;

public class PushAgent {

	private static PushAgent sInstance;

	private final Context mContext;
	private String mAppkey;
	private String mMessageSecret;
	private boolean mDebugMode;
	private boolean mEnabled;
	private int mAppStarts;
	private UmengNotificationClickHandler mClickHandler;
	private final TagManager mTagManager = new TagManager();
	private String mAlias;
	private String mAliasType;

	private PushAgent(Context context) {
		mContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
	}

	/** One instance a process: a new application (a new process of the app) gets its own. */
	public static synchronized PushAgent getInstance(Context context) {
		Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		if (sInstance == null || sInstance.mContext != app) {
			sInstance = new PushAgent(app);
		}
		return sInstance;
	}

	public void setAppkeyAndSecret(String appkey, String messageSecret) {
		mAppkey = appkey;
		mMessageSecret = messageSecret;
	}

	public void setDebugMode(boolean debugMode) {
		mDebugMode = debugMode;
	}

	public void enable() {
		mEnabled = true;
	}

	public boolean isEnabled() {
		return mEnabled;
	}

	public void onAppStart() {
		mAppStarts++;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		mClickHandler = handler;
	}

	public TagManager getTagManager() {
		return mTagManager;
	}

	/** Keeps the alias; true only when the device has a push registration (see UmengRegistrar). */
	public boolean addAlias(String alias, String aliasType) {
		if (UmengRegistrar.getRegistrationId(mContext).length() == 0) {
			return false;
		}
		mAlias = alias;
		mAliasType = aliasType;
		return true;
	}

	/** Test entry: the user taps a pushed notification carrying this message. */
	public void clickNotification(UMessage msg) {
		if (mClickHandler != null) {
			mClickHandler.handleMessage(mContext, msg);
		}
	}
}
