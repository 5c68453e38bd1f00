// Stand-in for Google Mobile Ads' native content ad (ad service, not served): none is ever loaded.
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
