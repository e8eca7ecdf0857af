// Stand-in for the ad SDK's interstitial (shrunk name f); ad services are not rebuilt here.
// It shows no ad, so its listener is never called: it logs each request it is asked to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class f {
    private String adUnitId;

    public f(Context context) {
    }

    /** Sets the ad unit id. */
    public void a(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /** Loads an ad for the request. */
    public void a(c request) {
        Log.i("Ads", "load interstitial " + adUnitId + " test devices " + request.testDevices);
    }

    /** Sets the listener. */
    public void a(a_2 listener) {
    }
}
