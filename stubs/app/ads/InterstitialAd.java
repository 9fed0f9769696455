/* Stand-in for the app's full-screen (interstitial) ad: nothing ever loads it. */
package app.ads;

public class InterstitialAd {

    /** Whether an ad is loaded and ready: never, in the stand-in. */
    public boolean isLoaded() {
        return false;
    }

    /** Shows the ad if one is loaded; as none ever is, this does nothing. */
    public void show() {
    }
}
