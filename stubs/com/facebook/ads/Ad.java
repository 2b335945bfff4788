// Stand-in for the Facebook Audience Network SDK (an ad service, which the app runs without): an ad
// as its listeners see it.
package com.facebook.ads;

public interface Ad {
}
