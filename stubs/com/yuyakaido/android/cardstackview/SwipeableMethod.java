/* Stand-in for the card-stack library: which kinds of swipe (code, finger) are allowed. */
package com.yuyakaido.android.cardstackview;

public enum SwipeableMethod {
    AutomaticAndManual
}
