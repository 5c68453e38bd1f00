// Stand-in for Audience Network's AdSettings (ad service).
package com.facebook.ads;

public class AdSettings {
    public static void addTestDevice(String deviceHash) {
    }
}
