package com.garbefen.wom.wifi.module;

import android.support.v4.app.Fragment;

/**
 * Base of the WiFi-phone home screen's pages.
 */
public class BaseFragment extends Fragment {
}
