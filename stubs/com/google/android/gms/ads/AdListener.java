// Stand-in for the Google Mobile Ads SDK's AdListener: a native ad's load failure, impression, click and open.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdClicked() {
    }

    public void onAdOpened() {
    }
}
