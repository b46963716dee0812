// Stand-in for the ad service's request (the real SDK is not served here): an empty request that
// only its Builder makes.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
