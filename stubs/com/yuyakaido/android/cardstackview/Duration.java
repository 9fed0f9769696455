/* Stand-in for the card-stack library: named swipe animation lengths. */
package com.yuyakaido.android.cardstackview;

public enum Duration {
    Normal(400);

    /** Length of the animation in milliseconds. */
    public final int duration;

    Duration(int duration) {
        this.duration = duration;
    }
}
