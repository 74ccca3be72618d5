package com.facebook.ads;

import android.content.Context;

// Stand-in for Facebook Audience Network's native banner ad.
public class NativeBannerAd extends NativeAd {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }
}
