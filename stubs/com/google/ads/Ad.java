// Stand-in for the legacy AdMob library (not on any registry): an ad, banner or interstitial, as
// the listener is told of it.
package com.google.ads;

public interface Ad {
}
