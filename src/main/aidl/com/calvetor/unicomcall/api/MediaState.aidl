package com.calvetor.unicomcall.api;

parcelable MediaState;
