package com.facebook.ads;

import android.content.Context;

// Stand-in for Facebook Audience Network's native banner ad.
public class q extends NativeAd {
    public q(Context context, String placementId) {
        super(context, placementId);
    }

    public void a(NativeAdListener listener) {
        setAdListener(listener);
    }
}
