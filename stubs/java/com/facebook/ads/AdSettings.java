package com.facebook.ads;

// Stand-in for Facebook Audience Network's AdSettings.
public class AdSettings {
    // Nothing to do here.
    public static void addTestDevice(String testDeviceHash) {
    }
}
