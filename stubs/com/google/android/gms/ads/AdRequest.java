// Stand-in for the Google Mobile Ads SDK (an ad service, which the app runs without): a request
// that no network receives.
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
