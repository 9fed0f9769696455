/* Stand-in for the card-stack library: callbacks about the cards of a CardStackLayoutManager. */
package com.yuyakaido.android.cardstackview;

import android.view.View;

public interface CardStackListener {

    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    /** A card was brought back (rewound). */
    void onCardRewound();

    /** A drag was cancelled and the card went back to the top. */
    void onCardCanceled();

    /** The card at position became the top card. */
    void onCardAppeared(View view, int position);

    /** The card at position left the top of the stack. */
    void onCardDisappeared(View view, int position);
}
