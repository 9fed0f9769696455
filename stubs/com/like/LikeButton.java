/* Stand-in for the like-button library: a tap-to-toggle button drawn as a coloured dot. */
package com.like;

import android.content.Context;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.util.AttributeSet;
import android.widget.ImageView;

public class LikeButton extends ImageView {

    private static final int LIKED_COLOR = 0xFFE53935;
    private static final int UNLIKED_COLOR = 0xFF9E9E9E;
    private static final int SIZE_DP = 24;

    private boolean liked;
    private OnLikeListener listener;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
        showState();
    }

    /** Sets the state without telling the listener; null counts as not liked. */
    public void setLiked(Boolean liked) {
        this.liked = Boolean.TRUE.equals(liked);
        showState();
    }

    public boolean isLiked() {
        return liked;
    }

    public void setOnLikeListener(OnLikeListener listener) {
        this.listener = listener;
    }

    /** A tap flips the state and reports the new one. */
    @Override
    public boolean performClick() {
        setLiked(!liked);
        if (listener != null) {
            if (liked) {
                listener.liked(this);
            } else {
                listener.unLiked(this);
            }
        }
        return super.performClick();
    }

    private void showState() {
        ShapeDrawable dot = new ShapeDrawable(new OvalShape());
        dot.getPaint().setColor(liked ? LIKED_COLOR : UNLIKED_COLOR);
        int size = Math.round(SIZE_DP * getResources().getDisplayMetrics().density);
        dot.setIntrinsicWidth(size);
        dot.setIntrinsicHeight(size);
        setImageDrawable(dot);
    }
}
