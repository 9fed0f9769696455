/* Stand-in for the card-stack library: the directions a card can be swiped in. */
package com.yuyakaido.android.cardstackview;

import java.util.List;

public enum Direction {
    Left, Right;

    /** The horizontal directions (Left, Right). */
    public static final List<Direction> HORIZONTAL = List.of(Left, Right);
}
