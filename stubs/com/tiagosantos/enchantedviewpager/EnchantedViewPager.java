/* Stand-in for the enchanted-viewpager library: a ViewPager that can shrink and fade side pages. */
package com.tiagosantos.enchantedviewpager;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

public class EnchantedViewPager extends ViewPager {

    private static final float SIDE_SCALE = 0.85f;
    private static final float SIDE_ALPHA = 0.5f;

    private boolean scaleEnabled;
    private boolean alphaEnabled;

    public EnchantedViewPager(Context context) {
        this(context, null);
    }

    public EnchantedViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        setPageTransformer(false, this::transformPage);
    }

    /** Turns on the scale effect: side pages shrink towards SIDE_SCALE. */
    public void useScale() {
        scaleEnabled = true;
    }

    /** Turns on the alpha effect: side pages fade towards SIDE_ALPHA. */
    public void useAlpha() {
        alphaEnabled = true;
    }

    private void transformPage(View page, float position) {
        // position is measured from the left padding edge; a centred page sits there.
        int clientWidth = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        float offset = clientWidth > 0 ? (float) getPaddingLeft() / clientWidth : 0f;
        float distance = Math.min(1f, Math.abs(position - offset));
        float scale = scaleEnabled ? 1f - distance * (1f - SIDE_SCALE) : 1f;
        page.setScaleX(scale);
        page.setScaleY(scale);
        page.setAlpha(alphaEnabled ? 1f - distance * (1f - SIDE_ALPHA) : 1f);
    }
}
