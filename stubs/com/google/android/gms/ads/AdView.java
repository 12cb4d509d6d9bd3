// Stand-in for Google Mobile Ads' AdView: an empty view. No ad server is reachable, so every load
// ends in onAdFailedToLoad and nothing is ever shown.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

public class AdView extends View {

    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    // No ad server is asked, so the unit and the size are not kept.
    public void setAdUnitId(String adUnitId) {
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        if (adListener != null) {
            // This stub reports the failure before loadAd returns, unlike the library, which
            // reports the result later.
            adListener.onAdFailedToLoad(new LoadAdError());
        }
    }

    // No ad was loaded, so there is nothing to release.
    public void destroy() {
    }
}
