package com.calvetor.unicomcall.api;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Audio routing of the current call: microphone mute and speaker.
 */
public class MediaState implements Parcelable {

	public boolean isMicrophoneMute = false;
	public boolean isSpeakerphoneOn = false;
	public boolean canMicrophoneMute = true;
	public boolean canSpeakerphoneOn = true;

	public MediaState() {
	}

	private MediaState(Parcel in) {
		isMicrophoneMute = in.readInt() == 1;
		isSpeakerphoneOn = in.readInt() == 1;
		canMicrophoneMute = in.readInt() == 1;
		canSpeakerphoneOn = in.readInt() == 1;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(isMicrophoneMute ? 1 : 0);
		dest.writeInt(isSpeakerphoneOn ? 1 : 0);
		dest.writeInt(canMicrophoneMute ? 1 : 0);
		dest.writeInt(canSpeakerphoneOn ? 1 : 0);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public static final Parcelable.Creator<MediaState> CREATOR = new Parcelable.Creator<MediaState>() {
		public MediaState createFromParcel(Parcel in) {
			return new MediaState(in);
		}

		public MediaState[] newArray(int size) {
			return new MediaState[size];
		}
	};

	@Override
	public boolean equals(Object o) {
		if (!(o instanceof MediaState)) {
			return false;
		}
		MediaState m = (MediaState) o;
		return m.isMicrophoneMute == isMicrophoneMute && m.isSpeakerphoneOn == isSpeakerphoneOn
				&& m.canMicrophoneMute == canMicrophoneMute && m.canSpeakerphoneOn == canSpeakerphoneOn;
	}

	@Override
	public int hashCode() {
		return (isMicrophoneMute ? 1 : 0) | (isSpeakerphoneOn ? 2 : 0) | (canMicrophoneMute ? 4 : 0)
				| (canSpeakerphoneOn ? 8 : 0);
	}
}
