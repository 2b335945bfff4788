// Stand-in for the Facebook Audience Network SDK (an ad service, which the app runs without): there
// is never an ad, so it never loads and its listener is never called.
package com.facebook.ads;

import android.content.Context;

public class NativeBannerAd implements Ad {
    public NativeBannerAd(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener listener) {
    }

    public void loadAd() {
    }
}
