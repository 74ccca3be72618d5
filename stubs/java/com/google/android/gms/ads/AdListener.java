package com.google.android.gms.ads;

// Stand-in for Google Mobile Ads' AdListener; onAdLoaded() and onAdClosed() are never sent.
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
