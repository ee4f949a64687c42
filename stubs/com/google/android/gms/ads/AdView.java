// Plain stand-in for Google Mobile Ads: a banner view that shows only its own background; no ad network is contacted.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * The request is ignored here; the real view fetches and shows an ad.
     */
    public void loadAd(AdRequest adRequest) {
    }
}
