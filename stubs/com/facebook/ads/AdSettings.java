// Stand-in for the Facebook Audience Network SDK (not served here): settings with no network behind them.
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
