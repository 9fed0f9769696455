/*
 * Turns a RecyclerView's touch stream into item taps. onInterceptTouchEvent passes each event to a
 * GestureDetector whose listener claims only single tap-ups. When the detector reports one over a
 * child view, the callback receives that child and its adapter position. Events are never
 * consumed, so scrolling and the children's own clicks carry on as usual.
 */
package com.dravovio.utils;

import android.content.Context;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Reports single taps on a RecyclerView's items with the tapped view and its adapter position.
 */
public class ItemTouchListener implements RecyclerView.OnItemTouchListener {

    public interface ItemClickCallback {
        void onItemClick(View view, int position);
    }

    private final ItemClickCallback callback;
    private final GestureDetector gestureDetector;

    public ItemTouchListener(Context context, ItemClickCallback callback) {
        this.callback = callback;
        gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                // Returning true makes gestureDetector.onTouchEvent return true for the up event
                // of a single tap, and that is the only signal onInterceptTouchEvent acts on.
                return true;
            }
        });
    }

    @Override
    public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent event) {
        View child = recyclerView.findChildViewUnder(event.getX(), event.getY());
        if (child != null && gestureDetector.onTouchEvent(event)) {
            callback.onItemClick(child, recyclerView.getChildAdapterPosition(child));
        }
        // Returning false leaves every event with the RecyclerView and its children, so the tap is
        // only observed here.
        return false;
    }

    @Override
    public void onTouchEvent(RecyclerView recyclerView, MotionEvent event) {
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }
}
