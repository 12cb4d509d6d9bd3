// Stand-in for Google Mobile Ads' LoadAdError: the only error here is "no fill", as no ad server is
// reachable.
package com.google.android.gms.ads;

public class LoadAdError {

    public LoadAdError() {
    }
}
