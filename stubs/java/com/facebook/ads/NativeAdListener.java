package com.facebook.ads;

// Stand-in for Facebook Audience Network's NativeAdListener; a = loaded, b, c, d other events.
public interface NativeAdListener {
    void a(Ad ad);

    void onError(Ad ad, AdError error);

    void b(Ad ad);

    void c(Ad ad);

    void d(Ad ad);
}
