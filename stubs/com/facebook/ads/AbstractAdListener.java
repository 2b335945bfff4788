// Stand-in for the Facebook Audience Network SDK (not served here): a listener with empty callbacks.
package com.facebook.ads;

public abstract class AbstractAdListener {
    public void onInterstitialDismissed(Ad ad) {
    }
}
