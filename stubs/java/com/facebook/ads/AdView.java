package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

// Stand-in for Facebook Audience Network's banner AdView: it stays empty.
public class AdView extends LinearLayout {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    // No ad, nothing shown or reported.
    public void loadAd() {
    }
}
