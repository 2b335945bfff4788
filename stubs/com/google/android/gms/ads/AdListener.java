// Stand-in for the Google Mobile Ads SDK (an ad service, which the app runs without): a listener
// with empty callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
