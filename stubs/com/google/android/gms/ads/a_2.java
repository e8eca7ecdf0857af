// Stand-in for the ad SDK's ad listener (shrunk name a_2).
package com.google.android.gms.ads;

public abstract class a_2 {
    /** Called when the ad is closed. */
    public void c() {
    }
}
