package com.facebook.ads;

// Stand-in for Facebook Audience Network's AdSettings.
public class AdSettings {
    // Adds a test device: nothing to do here.
    public static void a(String testDeviceHash) {
    }
}
