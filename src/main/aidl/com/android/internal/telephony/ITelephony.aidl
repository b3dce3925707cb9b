package com.android.internal.telephony;

// The phone's hidden telephony binder, as far as the call guard uses it: hang up the ringing call.
interface ITelephony {
    boolean endCall();
}
