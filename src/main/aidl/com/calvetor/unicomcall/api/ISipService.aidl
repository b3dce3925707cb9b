package com.calvetor.unicomcall.api;

import com.calvetor.unicomcall.api.SipCallSession;
import com.calvetor.unicomcall.api.MediaState;

interface ISipService {
	void sipStart();
	void sipStop();
	void makeCall(String callee, int accountId);
	SipCallSession getCurrentCallInfo();
	MediaState getCurrentMediaState();
	int answer(int callId, int status);
	int hangup(int callId, int status);
	int sendDtmf(int callId, int keyCode);
	void setMicrophoneMute(boolean on);
	void setSpeakerphoneOn(boolean on);
	boolean isRecording(int callId);
	boolean canRecord(int callId);
	void startRecording(int callId, int way, String file);
	void stopRecording(int callId);
}
