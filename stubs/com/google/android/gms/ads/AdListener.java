// Stand-in for the Google Mobile Ads SDK (not served here): a listener with empty callbacks.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdClosed() {
    }
}
