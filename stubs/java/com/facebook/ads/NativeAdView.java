package com.facebook.ads;

import android.content.Context;
import android.view.View;

// Stand-in for Facebook Audience Network's NativeAdView: nothing to show, so the view takes no room.
public class NativeAdView {
    public enum Type { HEIGHT_300, HEIGHT_400 }

    public static View render(Context context, NativeAd ad, Type type) {
        View view = new View(context);
        view.setVisibility(View.GONE);
        return view;
    }
}
