// Stand-in for Google Mobile Ads' banner view (ad service, not served): it inflates from layouts and stays empty.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** No ad is ever served here, so the banner keeps no content. */
    public void loadAd(AdRequest request) {
    }
}
