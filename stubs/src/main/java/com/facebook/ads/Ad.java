// Stand-in for Audience Network's Ad (ad service): only what the app calls.
package com.facebook.ads;

public interface Ad {
}
