// Stand-in for the StartApp ad SDK (an ad service, which the app runs without): there is never an
// ad to show.
package com.startapp.sdk.adsbase;

import android.content.Context;

public class StartAppAd {
    public static void disableSplash() {
    }

    public static void showAd(Context context) {
    }
}
