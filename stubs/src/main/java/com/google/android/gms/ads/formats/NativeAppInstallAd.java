// Stand-in for Google Mobile Ads' native app-install ad (ad service, not served): none is ever loaded.
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
