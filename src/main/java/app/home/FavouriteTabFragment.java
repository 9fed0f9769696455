package app.home;

import androidx.viewpager.widget.ViewPager;

import com.dravovio.utils.CategoryCache;

/**
 * A favourites tab: tab 0 the favourite wallpapers, tab 1 the favourite GIFs, read from
 * CategoryCache each time the tab resumes, the dashboard shows the favourites page or this tab is
 * shown.
 */
public class FavouriteTabFragment extends TabFragmentFactory {

    public static FavouriteTabFragment newInstance(int tab) {
        return withTab(new FavouriteTabFragment(), tab);
    }

    @Override
    protected void loadWallpapers() {
        // Not read here: onResume follows the view's creation. The dashboard keeps its pages
        // resumed, so its page changes are followed too.
        DashboardFragment.pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (position == 4 && getView() != null) {
                    showFavourites();
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && getView() != null) {
            showFavourites();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        showFavourites();
    }

    private void showFavourites() {
        showWallpapers(new CategoryCache(getActivity()).getFavourites(getArguments().getInt("tab") == 1));
    }
}
