// Stand-in for the ad SDK's ad request (shrunk name c) and its builder (c.a_2).
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

public class c {
    /** Stands for the emulator as a test device. */
    public static final String a = "EMULATOR";

    final List<String> testDevices;

    c(List<String> testDevices) {
        this.testDevices = testDevices;
    }

    public static class a_2 {
        private final List<String> testDevices = new ArrayList<>();

        /** Adds a test device. */
        public a_2 b(String deviceId) {
            testDevices.add(deviceId);
            return this;
        }

        /** Builds the request. */
        public c a() {
            return new c(testDevices);
        }
    }
}
