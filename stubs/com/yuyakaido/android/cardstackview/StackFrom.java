/* Stand-in for the card-stack library: the side the stacked cards are arranged from. */
package com.yuyakaido.android.cardstackview;

public enum StackFrom {
    Top
}
