/* Stand-in for the mobile ads service: a loaded native ad and its assets. */
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.MediaContent;

/** The stand-in's ads carry no assets, so every asset getter returns null. */
public class UnifiedNativeAd {

    public String getHeadline() {
        return null;
    }

    public String getBody() {
        return null;
    }

    public String getCallToAction() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public String getStore() {
        return null;
    }

    public String getAdvertiser() {
        return null;
    }

    public MediaContent getMediaContent() {
        return null;
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    /** Releases the ad; the stand-in's ad holds nothing, so there is nothing to free. */
    public void destroy() {
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
