// Plain stand-in for Google Mobile Ads: no ad network is contacted.
package com.google.android.gms.ads;

public class AdSize {
    /**
     * It carries no size, unlike the real 320×50 banner.
     */
    public static final AdSize BANNER = new AdSize();
}
