// Stand-in for the Google Mobile Ads SDK's InitializationStatus: what MobileAds.initialize reports.
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
