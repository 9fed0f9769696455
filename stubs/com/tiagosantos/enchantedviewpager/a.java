/* Stand-in for the enchanted-viewpager library: the base adapter for EnchantedViewPager pages. */
package com.tiagosantos.enchantedviewpager;

import androidx.viewpager.widget.PagerAdapter;

import java.util.List;

public abstract class a extends PagerAdapter {

    private final List<?> list;

    public a(List<?> list) {
        this.list = list;
    }

    /** One page per list item; subclasses may override. */
    @Override
    public int getCount() {
        return list == null ? 0 : list.size();
    }

    /**
     * Option switch the caller sets before attaching the adapter. The stand-in has no option
     * behind it, so this does nothing.
     */
    public void d() {
    }
}
