// Stand-in for Google Mobile Ads: it serves no ads. Every request is answered with no fill.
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
