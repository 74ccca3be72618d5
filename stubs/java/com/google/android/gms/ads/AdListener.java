package com.google.android.gms.ads;

// Stand-in for Google Mobile Ads' AdListener; b() closed, c() another event, both never sent.
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void b() {
    }

    public void c() {
    }
}
