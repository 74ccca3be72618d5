package com.facebook.ads;

import android.content.Context;
import android.view.View;

// Stand-in for Facebook Audience Network's native banner ad view: nothing to show.
public class NativeBannerAdView {
    public enum Type { HEIGHT_120 }

    public static View render(Context context, NativeBannerAd ad, Type type) {
        return new View(context);
    }
}
