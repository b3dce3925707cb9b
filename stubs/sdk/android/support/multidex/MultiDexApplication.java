// Stand-in for android.support.multidex.MultiDexApplication (Android multidex library).
// One dex file here, so there is nothing to install: it is a plain Application.
package android.support.multidex;

import android.app.Application;

public class MultiDexApplication extends Application {
}
