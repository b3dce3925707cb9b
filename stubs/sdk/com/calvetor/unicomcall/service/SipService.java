/*
 * Stand-in for the unicomcall SDK's SipService (the SIP call engine and the SIP server behind it).
 * Written from the app's callers; no signalling and no audio. It registers the account stored in
 * the account provider, runs each call through SipCallSession.InvState (the far end rings, then
 * answers), answers/hangs up/mutes/DTMF/records as asked, broadcasts CALL_CHANGED and
 * MEDIA_CHANGED, opens the call screen (LocalPrefs.ACTION_SIP_CALL_UI) and drives the app's
 * IUnicomNotification (LocalPrefs.NOTIFY_IMPL_CLASS). Calling without a registered account ends
 * with 403. An incoming call or a far-end hang-up is started with incomingCall / remoteHangup.
 * The SIP server can end the registered account (expire: it expired, or another phone took it):
 * registering it again is refused (403) until the account service grants it anew (granted, on a
 * new WiFi-phone login), so calls meanwhile end with 403.
 */
package com.calvetor.unicomcall.service;

import android.app.Service;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.provider.CallLog;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.calvetor.kyo.prefs.LocalPrefs;
import com.calvetor.unicomcall.api.ISipService;
import com.calvetor.unicomcall.api.MediaState;
import com.calvetor.unicomcall.api.SipCallSession;
import com.calvetor.unicomcall.api.SipProfile;
import com.calvetor.unicomcall.api.SipSdkApp;

import java.io.FileOutputStream;
import java.util.HashSet;
import java.util.Set;

public class SipService extends Service {

	public static final String ACTION_CALL_CHANGED = "com.calvetor.unicomcall.service.CALL_CHANGED";
	public static final String ACTION_MEDIA_CHANGED = "com.calvetor.unicomcall.service.MEDIA_CHANGED";
	public static final String EXTRA_CALL_INFO = "call_info";

	/** Far end: ms until it rings, until it answers, and until its ACK confirms a call answered here. */
	public static long RING_DELAY = 500;
	public static long ANSWER_DELAY = 2000;
	public static long ACK_DELAY = 50;

	private static SipService instance;
	/** SIP server side: the accounts (SIP user names) whose registration it ended. */
	private static final Set<String> ended = new HashSet<String>();

	private final Handler handler = new Handler(Looper.getMainLooper());
	private IUnicomNotification notification;
	private SipProfile account;
	private SipCallSession call;
	private MediaState mediaState = new MediaState();
	private int nextCallId = 1;
	private String recordingPath;
	private final StringBuilder dtmf = new StringBuilder();

	public static SipService getInstance() {
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		SipSdkApp.setAppContext(this);
		try {
			notification = (IUnicomNotification) Class.forName(LocalPrefs.NOTIFY_IMPL_CLASS).newInstance();
			notification.onServiceCreate(this);
		} catch (Exception e) {
			notification = null;
		}
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if (account == null) {
			register();
		}
		return START_STICKY;
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	@Override
	public void onDestroy() {
		if (call != null && !call.isAfterEnded()) {
			endCall(200, "Normal call clearing");
		}
		handler.removeCallbacksAndMessages(null);
		if (notification != null) {
			notification.cancelAll();
			notification.onServiceDestroy();
		}
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	/** The registered account, or null. */
	public SipProfile getAccount() {
		return account;
	}

	/** The DTMF digits sent during the current call. */
	public String getDtmfDigits() {
		return dtmf.toString();
	}

	private void register() {
		account = null;
		Cursor c = null;
		try {
			c = getContentResolver().query(SipProfile.ACCOUNT_URI, SipProfile.FULL_PROJECTION, null, null, null);
			if (c != null && c.moveToFirst()) {
				SipProfile p = new SipProfile(c);
				if (!TextUtils.isEmpty(p.username) && !TextUtils.isEmpty(p.data) && !isEnded(p.username)) {
					account = p;
				}
			}
		} catch (Exception e) {
			account = null;
		} finally {
			if (c != null) {
				c.close();
			}
		}
		if (notification != null) {
			if (account != null) {
				notification.notifyForAccountReg();
			} else {
				notification.cancelAccountReg();
			}
		}
	}

	private static boolean isEnded(String username) {
		synchronized (ended) {
			return ended.contains(username);
		}
	}

	/**
	 * The SIP server ends the registered account (it expired, or another phone took it): the
	 * registration is gone and a new REGISTER with it is refused. False if none was registered.
	 */
	public static boolean expire() {
		SipService s = instance;
		if (s == null || s.account == null) {
			return false;
		}
		synchronized (ended) {
			ended.add(s.account.username);
		}
		s.account = null;
		if (s.notification != null) {
			s.notification.cancelAccountReg();
		}
		return true;
	}

	/** The account service granted the account to this phone again (a new login): the SIP server takes it. */
	public static void granted(String username) {
		synchronized (ended) {
			ended.remove(username);
		}
	}

	/** A call from number comes in. */
	public static void incomingCall(String number) {
		SipService s = instance;
		if (s == null || s.account == null || (s.call != null && !s.call.isAfterEnded())) {
			return;
		}
		s.newCall(number, true);
		s.setState(SipCallSession.InvState.INCOMING, 100, "Trying");
		s.showCallUi();
		// the engine answers the INVITE with 180: the incoming call rings (EARLY)
		s.setState(SipCallSession.InvState.EARLY, 180, "Ringing");
	}

	/** The far end hangs up the current call. */
	public static void remoteHangup() {
		SipService s = instance;
		if (s != null && s.call != null && !s.call.isAfterEnded()) {
			s.endCall(200, "Normal call clearing");
		}
	}

	private void newCall(String number, boolean incoming) {
		handler.removeCallbacksAndMessages(null);
		dtmf.setLength(0);
		mediaState = new MediaState();
		call = new SipCallSession();
		call.setCallId(nextCallId++);
		call.setIncoming(incoming);
		call.setAccId(account == null ? SipProfile.INVALID_ID : account.id);
		String domain = account == null ? null : account.getDefaultDomain();
		call.setRemoteContact("sip:" + number + "@" + (domain == null ? "" : domain));
	}

	private void setState(int state, int code, String comment) {
		call.setCallState(state);
		call.setLastStatus(code, comment);
		if (state == SipCallSession.InvState.CONFIRMED) {
			call.setConnectStart(System.currentTimeMillis());
		}
		Intent it = new Intent(ACTION_CALL_CHANGED);
		it.setPackage(getPackageName());
		it.putExtra(EXTRA_CALL_INFO, new SipCallSession(call));
		sendBroadcast(it);
		if (notification != null) {
			notification.notifyForCall(new SipCallSession(call));
		}
	}

	/** An incoming call not answered yet (INCOMING, or EARLY once it rings). */
	private boolean ringingIn() {
		int st = call.getCallState();
		return call.isIncoming() && (st == SipCallSession.InvState.INCOMING || st == SipCallSession.InvState.EARLY);
	}

	private void showCallUi() {
		Intent it = new Intent(LocalPrefs.ACTION_SIP_CALL_UI);
		it.setPackage(getPackageName());
		it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		it.putExtra(EXTRA_CALL_INFO, new SipCallSession(call));
		startActivity(it);
	}

	private void endCall(int code, String comment) {
		handler.removeCallbacksAndMessages(null);
		stopRecord();
		boolean missed = call.isIncoming() && call.getConnectStart() == 0;
		setState(SipCallSession.InvState.DISCONNECTED, code, comment);
		ContentValues log = callLog(missed);
		if (notification != null) {
			if (missed) {
				notification.notifyForMissedCall(log);
			}
			notification.cancelCalls();
		}
	}

	private ContentValues callLog(boolean missed) {
		ContentValues cv = new ContentValues();
		String remote = call.getRemoteContact();
		cv.put(CallLog.Calls.NUMBER, remote.substring(remote.indexOf(':') + 1, remote.indexOf('@')));
		cv.put(CallLog.Calls.DATE, System.currentTimeMillis());
		cv.put(CallLog.Calls.DURATION, call.getConnectStart() == 0 ? 0 : (System.currentTimeMillis() - call.getConnectStart()) / 1000);
		cv.put(CallLog.Calls.TYPE, missed ? CallLog.Calls.MISSED_TYPE : call.isIncoming() ? CallLog.Calls.INCOMING_TYPE : CallLog.Calls.OUTGOING_TYPE);
		cv.put(CallLog.Calls.NEW, missed ? 1 : 0);
		try {
			getContentResolver().insert(CallLog.Calls.CONTENT_URI, cv);
		} catch (Exception e) {
			// no call log on this phone
		}
		return cv;
	}

	private void mediaChanged() {
		Intent it = new Intent(ACTION_MEDIA_CHANGED);
		it.setPackage(getPackageName());
		sendBroadcast(it);
	}

	private boolean isCurrent(int callId) {
		return call != null && call.getCallId() == callId && !call.isAfterEnded();
	}

	private void stopRecord() {
		if (recordingPath != null) {
			// an empty 8 kHz 16-bit mono WAV: no audio is carried
			byte[] h = new byte[44];
			put(h, 0, "RIFF"); le(h, 4, 36); put(h, 8, "WAVEfmt "); le(h, 16, 16);
			h[20] = 1; h[22] = 1; le(h, 24, 8000); le(h, 28, 16000); h[32] = 2; h[34] = 16;
			put(h, 36, "data"); le(h, 40, 0);
			try {
				FileOutputStream out = new FileOutputStream(recordingPath);
				out.write(h);
				out.close();
			} catch (Exception e) {
				e.printStackTrace();
			}
			recordingPath = null;
		}
	}

	private static void put(byte[] b, int off, String s) {
		for (int i = 0; i < s.length(); i++) b[off + i] = (byte) s.charAt(i);
	}

	private static void le(byte[] b, int off, int v) {
		for (int i = 0; i < 4; i++) b[off + i] = (byte) (v >> (8 * i));
	}

	private final ISipService.Stub binder = new ISipService.Stub() {

		@Override
		public void sipStart() {
			register();
		}

		@Override
		public void sipStop() {
			account = null;
			if (notification != null) {
				notification.cancelAccountReg();
			}
		}

		@Override
		public void makeCall(String callee, int accountId) {
			if (call != null && !call.isAfterEnded()) {
				return;
			}
			newCall(callee, false);
			setState(SipCallSession.InvState.CALLING, 100, "Trying");
			showCallUi();
			if (account == null || account.id != accountId) {
				handler.postDelayed(new Runnable() {
					public void run() {
						endCall(403, "Forbidden");
					}
				}, RING_DELAY);
				return;
			}
			handler.postDelayed(new Runnable() {
				public void run() {
					setState(SipCallSession.InvState.EARLY, 180, "Ringing");
				}
			}, RING_DELAY);
			handler.postDelayed(new Runnable() {
				public void run() {
					setState(SipCallSession.InvState.CONFIRMED, 200, "OK");
				}
			}, ANSWER_DELAY);
		}

		@Override
		public SipCallSession getCurrentCallInfo() {
			return call == null ? null : new SipCallSession(call);
		}

		@Override
		public MediaState getCurrentMediaState() {
			MediaState m = new MediaState();
			m.isMicrophoneMute = mediaState.isMicrophoneMute;
			m.isSpeakerphoneOn = mediaState.isSpeakerphoneOn;
			return m;
		}

		@Override
		public int answer(int callId, int status) {
			if (!isCurrent(callId) || !ringingIn()) {
				return -1;
			}
			if (status >= 300) {
				endCall(status, status == 486 ? "Busy Here" : "Declined");
			} else {
				setState(SipCallSession.InvState.CONNECTING, status, "OK");
				final int ok = status;
				// the caller's ACK to the 200 confirms the call a moment later
				handler.postDelayed(new Runnable() {
					public void run() {
						setState(SipCallSession.InvState.CONFIRMED, ok, "OK");
					}
				}, ACK_DELAY);
			}
			return 0;
		}

		@Override
		public int hangup(int callId, int status) {
			if (!isCurrent(callId)) {
				return -1;
			}
			if (ringingIn() && status >= 300) {
				endCall(status, status == 486 ? "Busy Here" : "Declined");
			} else {
				endCall(200, "Normal call clearing");
			}
			return 0;
		}

		@Override
		public int sendDtmf(int callId, int keyCode) {
			if (!isCurrent(callId)) {
				return -1;
			}
			if (keyCode >= KeyEvent.KEYCODE_0 && keyCode <= KeyEvent.KEYCODE_9) {
				dtmf.append((char) ('0' + keyCode - KeyEvent.KEYCODE_0));
			} else if (keyCode == KeyEvent.KEYCODE_STAR) {
				dtmf.append('*');
			} else if (keyCode == KeyEvent.KEYCODE_POUND) {
				dtmf.append('#');
			} else {
				return -1;
			}
			return 0;
		}

		@Override
		public void setMicrophoneMute(boolean on) {
			mediaState.isMicrophoneMute = on;
			mediaChanged();
		}

		@Override
		public void setSpeakerphoneOn(boolean on) {
			mediaState.isSpeakerphoneOn = on;
			mediaChanged();
		}

		@Override
		public boolean isRecording(int callId) {
			return isCurrent(callId) && recordingPath != null;
		}

		@Override
		public boolean canRecord(int callId) {
			return isCurrent(callId) && call.getCallState() == SipCallSession.InvState.CONFIRMED;
		}

		@Override
		public void startRecording(int callId, int way, String file) {
			if (canRecord(callId) && recordingPath == null) {
				recordingPath = file;
			}
		}

		@Override
		public void stopRecording(int callId) {
			if (call != null && call.getCallId() == callId) {
				stopRecord();
			}
		}
	};
}
