// Stand-in for the Facebook Audience Network SDK (an ad service, which the app runs without):
// settings with no network behind them.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
