package com.google.android.gms.internal;

// Stand-in for a Google Play services marker annotation.
public @interface ak {
}
