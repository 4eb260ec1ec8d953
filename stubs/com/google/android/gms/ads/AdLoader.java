// Stand-in for the Google Mobile Ads SDK's AdLoader: answers on the main looper with a native ad for any non-empty unit id.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;
import com.google.android.gms.ads.nativead.NativeAdOptions;

public class AdLoader {
    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener onNativeAdLoaded;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        adUnitId = builder.adUnitId;
        onNativeAdLoaded = builder.onNativeAdLoaded;
        adListener = builder.adListener;
    }

    /**
     * The request is ignored and nothing is fetched, unlike the SDK: any non-empty unit id gets a
     * native ad, and an empty or null one fails with code 1.
     */
    public void loadAd(AdRequest request) {
        FullScreenAd.answer(adUnitId, error -> {
            if (adListener != null) adListener.onAdFailedToLoad(error);
        }, () -> {
            if (onNativeAdLoaded != null) onNativeAdLoaded.onNativeAdLoaded(new NativeAd(adUnitId, adListener));
        });
    }

    public static class Builder {
        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener onNativeAdLoaded;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            onNativeAdLoaded = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            adListener = listener;
            return this;
        }

        // The stand-in's ads have no options to apply.
        public Builder withNativeAdOptions(NativeAdOptions options) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
