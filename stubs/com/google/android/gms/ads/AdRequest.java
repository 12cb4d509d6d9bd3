// Stand-in for Google Mobile Ads' AdRequest: a request carries nothing, as no ad server is reachable.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
