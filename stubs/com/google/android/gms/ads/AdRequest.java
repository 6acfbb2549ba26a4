// Stand-in for the AdMob SDK's AdRequest: no registry serves the SDK and there is no ad server here,
// so a request carries nothing for one to read.
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        /** Marks a device for test ads; with no ad server, there is nothing to mark. */
        public Builder addTestDevice(String deviceId) {
            return this;
        }

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
