/* Stand-in for the mobile ads service: told how an ad load ended. */
package com.google.android.gms.ads;

public abstract class AdListener {

    public void onAdLoaded() {
    }

    /** errorCode 3 means no ad could be served. */
    public void onAdFailedToLoad(int errorCode) {
    }
}
