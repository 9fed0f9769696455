/*
 * Robolectric checks of the wallpaper grids: the latest and popular tab pages, a category page
 * added by hand, and the favourites page with its stills and gifs tabs. Each grid tap is judged by
 * the list it leaves in AppConfig.wallpapers. The favourites test first likes two featured slides
 * on home, then reads both tabs, and finally unlikes one.
 */
package app.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.dravovio.numbersprank.R;
import com.dravovio.numbersprank.WallPaperDetailsActivity;

import org.junit.Test;

public class WallpaperPagesTest extends WallsTest {

    @Test
    public void latestAndPopularGridsOpenTheTappedWallpaper() {
        open();
        // Page 1 is the latest tab. Its third cell sends pos 2 together with the full latest list.
        shown(page(1), R.id.rv_wall, 7).getChildAt(2).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallPaperDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("pos", -1));
        assertEquals(asList("11", "10", "8", "6", "4", "2", "1"), detailIds());

        // Page 3 is the popular tab, whose first cell hands over the same seven wallpapers in
        // popular order.
        shown(page(3), R.id.rv_wall, 7).getChildAt(0).performClick();
        assertEquals(asList("4", "2", "10", "6", "1", "8", "11"), detailIds());
    }

    @Test
    public void categoryPageShowsThatCategorysWallpapers() {
        open();
        CategoryFragment category = new CategoryFragment();
        Bundle arguments = new Bundle();
        arguments.putString("cid", "1");
        arguments.putString("cname", "Nature");
        arguments.putString("from", "");
        category.setArguments(arguments);
        // commitNow adds the fragment at once, so its view exists when shown looks for the grid.
        activity.getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, category).commitNow();

        shown(category, R.id.rv_wall, 3).getChildAt(0).performClick();
        // Category "1" has three wallpapers, and the list handed over holds only those, in grid
        // order.
        assertEquals(asList("10", "4", "1"), detailIds());
    }

    @Test
    public void favouritesPageListsWhatWasJustLikedOnHomeAndSwitchesTabsOnClick() {
        open();
        HomeFragment home = page(0);
        shown(home, R.id.rv_home_latest, 7);
        ViewPager featured = home.getView().findViewById(R.id.infinitViewPager);
        // Slide 1 (wallpaper "2") must end up in the stills tab and slide 2 (wallpaper "4") in the
        // gifs tab. This button is kept so it can unlike wallpaper "2" later.
        View stillLike = featured.findViewWithTag("ENCHANTED_VIEWPAGER_POSITION1").findViewById(R.id.button_pager_fav);
        stillLike.performClick();
        featured.setCurrentItem(2);
        featured.findViewWithTag("ENCHANTED_VIEWPAGER_POSITION2").findViewById(R.id.button_pager_fav).performClick();

        View favourites = ((FavouritesFragment) page(4)).getView();
        ViewPager tabs = favourites.findViewById(R.id.container_fav);
        // instantiateItem returns the fragments the tab adapter holds for positions 0 and 1, so
        // their views can be read directly.
        Fragment stills = (Fragment) tabs.getAdapter().instantiateItem(tabs, 0);
        Fragment gifs = (Fragment) tabs.getAdapter().instantiateItem(tabs, 1);
        // The grids are checked only after fav has moved the dashboard to the favourites page.
        home.getView().findViewById(R.id.fav).performClick();
        shown(stills, R.id.rv_wall, 1).getChildAt(0).performClick();
        assertEquals(asList("2"), detailIds());
        shown(gifs, R.id.rv_wall, 1).getChildAt(0).performClick();
        assertEquals(asList("4"), detailIds());

        // The selected tab is marked by the accent text colour. Each label click moves the tab
        // pager and recolours that label.
        int accent = ContextCompat.getColor(context(), R.color.colorAccent);
        TextView gifTab = favourites.findViewById(R.id.tv_tabs_gif);
        TextView wallTab = favourites.findViewById(R.id.tv_tab_wall);
        gifTab.performClick();
        assertEquals(1, tabs.getCurrentItem());
        assertEquals(accent, gifTab.getCurrentTextColor());
        wallTab.performClick();
        assertEquals(0, tabs.getCurrentItem());
        assertEquals(accent, wallTab.getCurrentTextColor());

        DashboardFragment.pager.setCurrentItem(0);
        // Unliking wallpaper "2" on home and returning to favourites must leave stills empty,
        // while gifs still holds wallpaper "4".
        stillLike.performClick();
        home.getView().findViewById(R.id.fav).performClick();
        assertEquals(View.VISIBLE, stills.getView().findViewById(R.id.tv_empty_wall).getVisibility());
        assertEquals(View.GONE, gifs.getView().findViewById(R.id.tv_empty_wall).getVisibility());
    }
}
