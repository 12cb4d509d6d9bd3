// Stand-in for Google Mobile Ads' MobileAds (not served by this workplace's registries): no ad
// server is reachable, so there is nothing to initialise.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {

    public static void initialize(Context context) {
    }

    public static void initialize(Context context, String applicationId) {
    }
}
