package com.facebook.ads;

// Stand-in for Facebook Audience Network's NativeAdListener; b, c and d are other events.
public interface NativeAdListener {
    void onAdLoaded(Ad ad);

    void onError(Ad ad, AdError error);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);
}
