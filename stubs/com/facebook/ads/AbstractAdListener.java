// Stand-in for the Facebook Audience Network SDK (an ad service, which the app runs without): a
// listener with empty callbacks.
package com.facebook.ads;

public abstract class AbstractAdListener {
    public void onInterstitialDismissed(Ad ad) {
    }
}
