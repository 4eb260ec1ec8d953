// Stand-in for the Google Mobile Ads SDK's NativeAdView: binding an ad reports its impression; a click on it or an asset view reports a click.
package com.google.android.gms.ads.nativead;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

public class NativeAdView extends FrameLayout {
    private View headlineView;
    private View bodyView;
    private View callToActionView;
    private View advertiserView;
    private View storeView;
    private MediaView mediaView;
    private NativeAd nativeAd;

    public NativeAdView(Context context) {
        super(context);
    }

    public NativeAdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public View getHeadlineView() {
        return headlineView;
    }

    public void setHeadlineView(View view) {
        headlineView = view;
    }

    public View getBodyView() {
        return bodyView;
    }

    public void setBodyView(View view) {
        bodyView = view;
    }

    public View getCallToActionView() {
        return callToActionView;
    }

    public void setCallToActionView(View view) {
        callToActionView = view;
    }

    public View getAdvertiserView() {
        return advertiserView;
    }

    public void setAdvertiserView(View view) {
        advertiserView = view;
    }

    public View getStoreView() {
        return storeView;
    }

    public void setStoreView(View view) {
        storeView = view;
    }

    public MediaView getMediaView() {
        return mediaView;
    }

    public void setMediaView(MediaView view) {
        mediaView = view;
    }

    // Asset views pass their clicks on without becoming clickable; the template decides that.
    public void setNativeAd(NativeAd ad) {
        nativeAd = ad;
        for (View view : new View[] {headlineView, bodyView, callToActionView, advertiserView, storeView, mediaView}) {
            if (view == null) continue;
            boolean clickable = view.isClickable();
            view.setOnClickListener(v -> performClick());
            view.setClickable(clickable);
        }
        // Counts the impression as soon as the ad is bound, not when the view is shown on screen
        // as the SDK does.
        ad.recordImpression();
    }

    @Override
    public boolean performClick() {
        if (nativeAd != null) nativeAd.recordClick();
        return super.performClick();
    }
}
