package com.calvetor.unicomcall.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One SIP call as the service reports it: id, state, remote party and last status.
 */
public class SipCallSession implements Parcelable {

	/**
	 * Invite session states.
	 */
	public static class InvState {
		public static final int NULL = 0;
		public static final int CALLING = 1;
		public static final int INCOMING = 2;
		public static final int EARLY = 3;
		public static final int CONNECTING = 4;
		public static final int CONFIRMED = 5;
		public static final int DISCONNECTED = 6;
	}

	public static final int INVALID_CALL_ID = -1;

	protected int callId = INVALID_CALL_ID;
	protected int callState = InvState.NULL;
	protected long accId = -1;
	protected String remoteContact;
	protected boolean isIncoming;
	protected int lastStatusCode;
	protected String lastStatusComment = "";
	protected boolean localHeld;
	protected boolean remoteHeld;
	protected long connectStart;

	public SipCallSession() {
	}

	public SipCallSession(SipCallSession other) {
		callId = other.callId;
		callState = other.callState;
		accId = other.accId;
		remoteContact = other.remoteContact;
		isIncoming = other.isIncoming;
		lastStatusCode = other.lastStatusCode;
		lastStatusComment = other.lastStatusComment;
		localHeld = other.localHeld;
		remoteHeld = other.remoteHeld;
		connectStart = other.connectStart;
	}

	private SipCallSession(Parcel in) {
		callId = in.readInt();
		callState = in.readInt();
		accId = in.readLong();
		remoteContact = in.readString();
		isIncoming = in.readInt() == 1;
		lastStatusCode = in.readInt();
		lastStatusComment = in.readString();
		localHeld = in.readInt() == 1;
		remoteHeld = in.readInt() == 1;
		connectStart = in.readLong();
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(callId);
		dest.writeInt(callState);
		dest.writeLong(accId);
		dest.writeString(remoteContact);
		dest.writeInt(isIncoming ? 1 : 0);
		dest.writeInt(lastStatusCode);
		dest.writeString(lastStatusComment);
		dest.writeInt(localHeld ? 1 : 0);
		dest.writeInt(remoteHeld ? 1 : 0);
		dest.writeLong(connectStart);
	}

	public void readFromParcel(Parcel in) {
		SipCallSession s = new SipCallSession(in);
		callId = s.callId;
		callState = s.callState;
		accId = s.accId;
		remoteContact = s.remoteContact;
		isIncoming = s.isIncoming;
		lastStatusCode = s.lastStatusCode;
		lastStatusComment = s.lastStatusComment;
		localHeld = s.localHeld;
		remoteHeld = s.remoteHeld;
		connectStart = s.connectStart;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<SipCallSession> CREATOR = new Parcelable.Creator<SipCallSession>() {
		public SipCallSession createFromParcel(Parcel in) {
			return new SipCallSession(in);
		}

		public SipCallSession[] newArray(int size) {
			return new SipCallSession[size];
		}
	};

	public int getCallId() {
		return callId;
	}

	public void setCallId(int callId) {
		this.callId = callId;
	}

	public int getCallState() {
		return callState;
	}

	public void setCallState(int callState) {
		this.callState = callState;
	}

	public long getAccId() {
		return accId;
	}

	public void setAccId(long accId) {
		this.accId = accId;
	}

	public String getRemoteContact() {
		return remoteContact;
	}

	public void setRemoteContact(String remoteContact) {
		this.remoteContact = remoteContact;
	}

	public boolean isIncoming() {
		return isIncoming;
	}

	public void setIncoming(boolean incoming) {
		isIncoming = incoming;
	}

	public int getLastStatusCode() {
		return lastStatusCode;
	}

	public String getLastStatusComment() {
		return lastStatusComment;
	}

	public void setLastStatus(int code, String comment) {
		lastStatusCode = code;
		lastStatusComment = comment;
	}

	public boolean isLocalHeld() {
		return localHeld;
	}

	public void setLocalHeld(boolean held) {
		localHeld = held;
	}

	public boolean isRemoteHeld() {
		return remoteHeld;
	}

	public void setRemoteHeld(boolean held) {
		remoteHeld = held;
	}

	public long getConnectStart() {
		return connectStart;
	}

	public void setConnectStart(long connectStart) {
		this.connectStart = connectStart;
	}

	/**
	 * The call is over (disconnected or never set up).
	 */
	public boolean isAfterEnded() {
		return callState == InvState.DISCONNECTED || callState == InvState.NULL;
	}

	/**
	 * The call is being set up and not yet confirmed.
	 */
	public boolean isBeforeConfirmed() {
		return callState == InvState.CALLING || callState == InvState.INCOMING
				|| callState == InvState.EARLY || callState == InvState.CONNECTING;
	}

	/**
	 * The call is set up or being set up.
	 */
	public boolean isActive() {
		return !isAfterEnded();
	}
}
