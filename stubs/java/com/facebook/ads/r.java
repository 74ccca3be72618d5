package com.facebook.ads;

import android.content.Context;
import android.view.View;

// Stand-in for Facebook Audience Network's native banner ad view: nothing to show.
public class r {
    public enum a_2 { HEIGHT_120 }

    public static View a(Context context, q ad, a_2 type) {
        return new View(context);
    }
}
