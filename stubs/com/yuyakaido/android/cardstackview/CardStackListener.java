/* Stand-in for the card-stack library: callbacks about the cards of a CardStackLayoutManager. */
package com.yuyakaido.android.cardstackview;

import android.view.View;

public interface CardStackListener {

    void onCardDragging(Direction direction, float ratio);

    void onCardSwiped(Direction direction);

    /** A card was brought back (rewound). */
    void g();

    /** A drag was cancelled and the card went back to the top. */
    void d();

    /** The card at position became the top card. */
    void a(View view, int position);

    /** The card at position left the top of the stack. */
    void b(View view, int position);
}
