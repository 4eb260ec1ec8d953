// Stand-in for what the Google Mobile Ads SDK's full-screen ads (AppOpenAd, InterstitialAd) share: show() reports shown, paid, dismissed.
package com.google.android.gms.ads;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import java.util.function.Consumer;

public abstract class FullScreenAd {
    private final String adUnitId;
    private final ResponseInfo responseInfo = new ResponseInfo(getClass().getName());
    private FullScreenContentCallback fullScreenContentCallback;
    private OnPaidEventListener onPaidEventListener;
    private boolean shown;

    protected FullScreenAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    // Answers every ad load (native ones too) on the main looper: an ad for any non-empty unit id, else a failure.
    protected static void answer(String adUnitId, Consumer<LoadAdError> fail, Runnable load) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) fail.accept(new LoadAdError(1, "Invalid ad unit id"));
            else load.run();
        });
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public ResponseInfo getResponseInfo() {
        return responseInfo;
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public OnPaidEventListener getOnPaidEventListener() {
        return onPaidEventListener;
    }

    public void setOnPaidEventListener(OnPaidEventListener listener) {
        onPaidEventListener = listener;
    }

    // Nothing is drawn, so there are no system bars to hide.
    public void setImmersiveMode(boolean immersiveMode) {
    }

    // Each show earns 1000 micros (USD, estimated); an ad shows once.
    public void show(Activity activity) {
        // The activity is ignored and nothing is displayed; unlike the SDK, where the user closes
        // the ad, the dismissal comes by itself one main-looper message after the show.
        Handler main = new Handler(Looper.getMainLooper());
        main.post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (shown) {
                if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError(0, "The ad has already been shown."));
                return;
            }
            shown = true;
            if (callback != null) callback.onAdShowedFullScreenContent();
            if (onPaidEventListener != null) onPaidEventListener.onPaidEvent(new AdValue(1, "USD", 1000L));
            main.post(() -> {
                if (callback != null) callback.onAdDismissedFullScreenContent();
            });
        });
    }
}
