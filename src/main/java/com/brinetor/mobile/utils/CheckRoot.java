/*
 * Reports whether the device looks rooted by looking for an su binary in five fixed system
 * directories, stopping at the first match.
 */
package com.brinetor.mobile.utils;

import android.os.Build;

import java.io.File;

public class CheckRoot{
	/**
     * 设备是否已经Root
     * 
     * @return true Root否则false
     */
    public static boolean isRootSystem() {
        boolean root = false;
        try {
            String[] kSuSearchPaths = { "/system/bin/", "/system/xbin/", "/system/sbin/", "/sbin/", "/vendor/bin/" };
            for (int i = 0; i < kSuSearchPaths.length; i++) {
                String location = kSuSearchPaths[i] + "su";
                File suBinary = new File(location);
                if (suBinary != null && suBinary.exists()) {
                	// From API level 9 the file must also be executable to count; on older levels
                	// its existence alone is enough.
                	if (Build.VERSION.SDK_INT >= 9) {
                        if (suBinary.canExecute()) {
                            root = true;
                            break;
                        }
                    } else {
                        root= true;
                        break;
                    }
                }
            }
        } catch (NoSuchMethodError e1) {
            // Errors end the scan and return the current result instead of propagating.
            return root;
        } catch (Exception e2) {
            return root;
        }
        return root;
    }
}
