// Stand-in for the Facebook Audience Network SDK (an ad service, which the app runs without): a
// load error.
package com.facebook.ads;

public class AdError {
}
