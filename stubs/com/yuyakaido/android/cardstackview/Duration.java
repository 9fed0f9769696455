/* Stand-in for the card-stack library: named swipe animation lengths. */
package com.yuyakaido.android.cardstackview;

public enum Duration {
    Fast(200), Normal(400), Slow(600);

    /** Length of the animation in milliseconds. */
    public final int duration;

    Duration(int duration) {
        this.duration = duration;
    }
}
