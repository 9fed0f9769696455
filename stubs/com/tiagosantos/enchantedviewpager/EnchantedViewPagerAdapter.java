/* Stand-in for the enchanted-viewpager library: the base adapter for EnchantedViewPager pages. */
package com.tiagosantos.enchantedviewpager;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class EnchantedViewPagerAdapter extends PagerAdapter {

    private final List<?> list;

    public EnchantedViewPagerAdapter(List<?> list) {
        this.list = list;
    }

    /** One page per list item; subclasses may override. */
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Turns on carrousel mode, which the caller sets before attaching the adapter. The stand-in
     * has no carrousel mode, so this does nothing.
     */
    public void enableCarrousel() {
    }
}
