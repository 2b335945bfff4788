// Stand-in for the Facebook Audience Network SDK (an ad service, which the app runs without):
// renders an empty view, as there is no ad content.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class NativeBannerAdView {
    public enum Type {
        HEIGHT_120
    }

    public static View render(Context context, NativeBannerAd ad, Type type) {
        return new View(context);
    }
}
