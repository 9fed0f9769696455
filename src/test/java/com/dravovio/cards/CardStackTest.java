/*
 * Robolectric checks of the swipeable profile cards screen. They cover loading six profiles from
 * the feed, swiping until the activity finishes after the last card, opening a tapped card's
 * profile, showing a native ad after the fifth swipe when ads are on, and the toast plus a
 * dismissed loading dialog when the feed gives no answer or the device is offline.
 */
package com.dravovio.cards;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.dravovio.activities.DetailActivity;
import com.dravovio.numbersprank.AppTestBase;
import com.dravovio.numbersprank.R;
import com.dravovio.utils.PrefsManager;
import com.yuyakaido.android.cardstackview.CardStackLayoutManager;
import com.yuyakaido.android.cardstackview.CardStackView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class CardStackTest extends AppTestBase {

    private MainActivity activity;
    private CardStackView stack;

    /**
     * Sets the ad preferences before the activity starts, waits for the adapter, then idles 1500
     * ms before the test looks at the cards.
     */
    private void openLoaded(String myAd, String myAdId) {
        new PrefsManager(context()).setMyAd(myAd);
        new PrefsManager(context()).setMyAdId(myAdId);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        stack = activity.findViewById(R.id.card_stack_view);
        waitUntil(() -> stack.getAdapter() != null);
        idleFor(1500);
    }

    private int top() {
        return ((CardStackLayoutManager) stack.getLayoutManager()).getTopPosition();
    }

    /**
     * Alternates skip and like, starting with skip. Each moves the top card on by one, so only the
     * number of swipes matters for position.
     */
    private void swipe(int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(i % 2 == 0 ? R.id.skip_button : R.id.like_button).performClick();
        }
    }

    @Test
    public void loadsProfilesSwipesThemAndClosesAfterTheLast() {
        openLoaded("no", "");
        assertTrue(stack.getAdapter() instanceof CardAdapter);
        assertEquals(6, stack.getAdapter().getItemCount());
        assertEquals(View.GONE, activity.findViewById(R.id.loading).getVisibility());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertTrue(visibleTexts(activity).contains("Anna"));

        // After five of the six cards the top position is 5, the last card, and no ad card shows
        // because ads are off. One more swipe finishes the activity.
        swipe(5);
        assertEquals(5, top());
        assertEquals(View.GONE, activity.findViewById(R.id.adcards).getVisibility());
        assertFalse(activity.isFinishing());
        swipe(1);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void tappingTheTopCardOpensItsProfile() {
        openLoaded("no", "");
        activity.findViewById(R.id.skip_button).performClick();
        idleFor(100);
        // After one skip the top card is adapter position 1, "Ben". Clicking it sends all four of
        // its fields to DetailActivity.
        stack.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(DetailActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Ben", intent.getStringExtra("name"));
        assertEquals("2024-05-02", intent.getStringExtra("date"));
        assertEquals("p2.png", intent.getStringExtra("image"));
        assertEquals("+1 555 0102", intent.getStringExtra("number"));
    }

    @Test
    public void fifthSwipeShowsTheAdThatCloseHides() {
        openLoaded("yes", "stub-native-ad");
        View ad = activity.findViewById(R.id.adcards);
        // Four swipes do not bring the ad. The fifth shows it and hides the cards.
        swipe(4);
        idleFor(100);
        assertEquals(View.GONE, ad.getVisibility());

        swipe(1);
        waitUntil(() -> ad.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.cards).getVisibility());
        // The loading dialog used for the ad is closed once the ad appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        activity.findViewById(R.id.close).performClick();
        assertEquals(View.GONE, ad.getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.cards).getVisibility());
    }

    @Test
    public void failedAdLoadDoesNotLeaveTheLoadingDialogUp() {
        openLoaded("yes", "");
        swipe(5);
        idleFor(100);
        // With an empty ad id the ad fails, yet the loading dialog still closes and no ad card
        // appears.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.GONE, activity.findViewById(R.id.adcards).getVisibility());
    }

    @Test
    public void feedWithNoAnswerShowsToastAndDropsTheLoadingDialog() {
        server.cardsFeedUp = false;
        try {
            activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            waitUntil(() -> "Failed to connect to the network".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally so the feed answers again even when the wait above fails.
            server.cardsFeedUp = true;
        }
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void offlineShowsToastAndNoCards() {
        goOffline();
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The toast is already there without waiting. After 1500 ms more, the stack still has no
        // adapter.
        assertEquals("Failed to connect to the network", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        idleFor(1500);
        assertNull(((CardStackView) activity.findViewById(R.id.card_stack_view)).getAdapter());
    }
}
