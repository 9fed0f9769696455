package app.home;

import com.dravovio.utils.CategoryCache;

/**
 * A favourites tab: tab 0 the favourite wallpapers, tab 1 the favourite GIFs, read from
 * CategoryCache each time the tab resumes.
 */
public class FavouriteTabFragment extends TabFragmentFactory {

    public static FavouriteTabFragment newInstance(int tab) {
        return withTab(new FavouriteTabFragment(), tab);
    }

    @Override
    protected void loadWallpapers() {
        // Read in onResume, which follows the view's creation, so the list is read once per show.
    }

    @Override
    public void onResume() {
        super.onResume();
        showWallpapers(new CategoryCache(getActivity()).getFavourites(getArguments().getInt("tab") == 1));
    }
}
