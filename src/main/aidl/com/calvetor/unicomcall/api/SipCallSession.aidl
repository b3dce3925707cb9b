package com.calvetor.unicomcall.api;

parcelable SipCallSession;
