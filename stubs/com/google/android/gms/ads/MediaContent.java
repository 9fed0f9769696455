/* Stand-in for the mobile ads service: marks the media (image or video) of a native ad. */
package com.google.android.gms.ads;

public interface MediaContent {
}
