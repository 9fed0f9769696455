/*
 * Shows the favourites as pages of a ViewPager with a two-button tab bar for wallpapers and GIFs,
 * each page a FavouriteTabFragment built from its position. The tabCount field is shared with the
 * pager adapter, which reports it as the page count, and AppConfig.favTabsEnabled being false cuts
 * it to one page and hides the tab bar. selectTab keeps the tab styling in step with the pager,
 * whether the page changes by a swipe or by a tab click.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dravovio.numbersprank.R;
import com.dravovio.utils.AppConfig;

public class FavouritesFragment extends Fragment {

    /**
     * Two pages by default; changed only in onCreateView, before the adapter reads it.
     */
    private int tabCount = 2;
    private TextView wallTab, gifTab;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_favourite, container, false);
        LinearLayout tabLayout = view.findViewById(R.id.ll_fav);
        // This must run before the adapter is set, because getCount() returns tabCount and the pager
        // reads the count when the adapter is attached.
        if (!AppConfig.favTabsEnabled) {
            tabCount = 1;
            tabLayout.setVisibility(View.GONE);
        }
        FavouritesPagerAdapter pagerAdapter = new FavouritesPagerAdapter(getChildFragmentManager());
        ViewPager viewPager = view.findViewById(R.id.container_fav);
        viewPager.setAdapter(pagerAdapter);
        // A limit of 3 exceeds the page count, so no favourites page is destroyed when off screen.
        viewPager.setOffscreenPageLimit(3);
        wallTab = view.findViewById(R.id.tv_tab_wall);
        gifTab = view.findViewById(R.id.tv_tabs_gif);
        // Swiping updates the tab highlight through onPageSelected. Tab clicks set both the highlight and the
        // page.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                selectTab(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
        wallTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavouritesFragment.this.selectTab(0);
                // When this moves to another page, onPageSelected applies the same selectTab call
                // again, which leaves the styling unchanged.
                viewPager.setCurrentItem(0);
            }
        });
        gifTab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FavouritesFragment.this.selectTab(1);
                viewPager.setCurrentItem(1);
            }
        });
        return view;
    }

    /**
     * Position 0 gives the wallpaper tab the accent colour and selected background and dims the
     * GIF tab; any other value, not just 1, does the reverse.
     */
    private void selectTab(int pos) {
        if (pos == 0) {
            wallTab.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorAccent));
            gifTab.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.white50));
            wallTab.setBackgroundResource(R.drawable.bg_tab_fav_selected);
            gifTab.setBackgroundResource(R.drawable.bg_tab_fav_unselected);
            return;
        }
        gifTab.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.colorAccent));
        wallTab.setTextColor(androidx.core.content.ContextCompat.getColor(getActivity(), R.color.white50));
        gifTab.setBackgroundResource(R.drawable.bg_tab_fav_selected);
        wallTab.setBackgroundResource(R.drawable.bg_tab_fav_unselected);
    }

    public class FavouritesPagerAdapter extends FragmentStatePagerAdapter {
        FavouritesPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return FavouritesFragment.this.tabCount;
        }

        @Override
        public Fragment getItem(int pos) {
            // Every branch returns FavouriteTabFragment.newInstance(pos), so pages differ only by
            // the position they are given.
            if (pos != 0) {
                if (pos != 1) {
                    return FavouriteTabFragment.newInstance(pos);
                }
                return FavouriteTabFragment.newInstance(pos);
            }
            return FavouriteTabFragment.newInstance(pos);
        }

    }
}
