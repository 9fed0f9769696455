/*
 * Robolectric checks of the dashboard's first page. They cover the five-page pager, the latest,
 * popular and category rows and the featured slider filled from the server, what each tap opens,
 * the like button on a featured slide, the see-all buttons, and offline behaviour with and without
 * an earlier online load. Which wallpapers a tap hands to the details screen is read through
 * detailIds.
 */
package app.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravovio.numbersprank.R;
import com.dravovio.numbersprank.WallPaperDetailsActivity;
import com.dravovio.utils.CategoryCache;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class HomeFragmentTest extends WallsTest {

    @Test
    public void dashboardHoldsTheFivePages() {
        open();
        assertEquals(5, DashboardFragment.pager.getAdapter().getCount());
        assertTrue(page(0) instanceof HomeFragment);
        // Class equality rather than instanceof. Pages 1 and 3 are told apart only by their tab
        // argument, 0 and 1.
        assertEquals(TabFragmentFactory.class, page(1).getClass());
        assertEquals(0, page(1).getArguments().getInt("tab"));
        assertTrue(page(2) instanceof CategoriesFragment);
        assertEquals(1, page(3).getArguments().getInt("tab"));
        assertTrue(page(4) instanceof FavouritesFragment);
        assertEquals("Wallpapers", title());
    }

    @Test
    public void homeFillsItsRowsFromGetHomeAndTapsOpenDetails() {
        open();
        HomeFragment home = page(0);
        RecyclerView latest = shown(home, R.id.rv_home_latest, 7);
        RecyclerView popular = shown(home, R.id.rv_home_popular, 7);
        shown(home, R.id.rv_home_cat, 3);
        assertEquals(3, ((ViewPager) home.getView().findViewById(R.id.infinitViewPager)).getAdapter().getCount());

        // The second latest cell sends pos 1, and the list handed to details is the whole latest
        // row in row order, not just the tapped wallpaper.
        latest.getChildAt(1).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallPaperDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(1, details.getIntExtra("pos", -1));
        assertEquals(asList("11", "10", "8", "6", "4", "2", "1"), detailIds());

        // The same seven wallpapers now appear in popular order. That shows the list is replaced
        // on each tap rather than appended to.
        popular.getChildAt(0).performClick();
        assertEquals(asList("4", "2", "10", "6", "1", "8", "11"), detailIds());
    }

    @Test
    public void featuredAndCategoryTapsOpenTheirScreens() {
        open();
        HomeFragment home = page(0);
        RecyclerView categories = shown(home, R.id.rv_home_cat, 3);
        ViewPager featured = home.getView().findViewById(R.id.infinitViewPager);
        featured.setCurrentItem(2);
        // Each featured slide view carries its position in its tag. Clicking slide 2's rl view
        // sends pos 2 along with the three featured ids.
        featured.findViewWithTag("ENCHANTED_VIEWPAGER_POSITION2").findViewById(R.id.rl).performClick();
        assertEquals(2, shadowOf(activity).getNextStartedActivity().getIntExtra("pos", -1));
        assertEquals(asList("1", "2", "4"), detailIds());

        // Index 1 of the category row must be cid "2", "City". That name then serves as both the
        // fragment tag and the toolbar title.
        touch(categories, 1);
        shadowOf(Looper.getMainLooper()).idle();
        Fragment category = activity.getSupportFragmentManager().findFragmentByTag("City");
        assertTrue(category instanceof CategoryFragment);
        assertEquals("2", category.getArguments().getString("cid"));
        assertTrue(home.getParentFragment().isHidden());
        assertEquals("City", title());
    }

    @Test
    public void likeButtonAddsAndRemovesTheFavourite() {
        open();
        HomeFragment home = page(0);
        shown(home, R.id.rv_home_latest, 7);
        View like = ((ViewPager) home.getView().findViewById(R.id.infinitViewPager))
                .findViewWithTag("ENCHANTED_VIEWPAGER_POSITION1").findViewById(R.id.button_pager_fav);
        // A new CategoryCache is built here, so the assertions read what the like button stored
        // and not anything held by the page.
        CategoryCache cache = new CategoryCache(context());

        // The slide at position 1 holds wallpaper "2". The first click adds it, and a second click
        // on the same button removes it, each with its own message.
        like.performClick();
        assertTrue(cache.isFavourite("2"));
        waitUntil(() -> visibleTexts(activity).contains("Added to favourites"));
        like.performClick();
        assertFalse(cache.isFavourite("2"));
        waitUntil(() -> visibleTexts(activity).contains("Removed from favourites"));
    }

    @Test
    public void allButtonsSwitchTheDashboardPage() {
        open();
        View home = ((HomeFragment) page(0)).getView();
        // Each pair is a button id and the dashboard page that button must select; fav leads to
        // the favourites page, 4.
        int[][] buttons = {{R.id.button_latest_all, 1}, {R.id.button_cat_all, 2}, {R.id.button_popular_all, 3}, {R.id.fav, 4}};
        List<String> titles = new ArrayList<>();
        for (int[] button : buttons) {
            home.findViewById(button[0]).performClick();
            assertEquals(button[1], DashboardFragment.pager.getCurrentItem());
            titles.add(title());
        }
        assertEquals(asList("Latest", "Categories", "Popular", "Favourites"), titles);
    }

    @Test
    public void offlineHomeShowsWhatTheLastOnlineLoadCached() {
        open();
        // Waiting for the latest row ensures the online load has finished before going offline, so
        // the second open can only show what that load left.
        shown(page(0), R.id.rv_home_latest, 7);
        goOffline();
        open();
        HomeFragment home = page(0);
        RecyclerView popular = shown(home, R.id.rv_home_popular, 7);
        shown(home, R.id.rv_home_cat, 3);
        assertEquals(3, ((ViewPager) home.getView().findViewById(R.id.infinitViewPager)).getAdapter().getCount());
        popular.getChildAt(0).performClick();
        // The order matches the online popular order, so the offline copy keeps the row order.
        assertEquals(asList("4", "2", "10", "6", "1", "8", "11"), detailIds());
    }

    @Test
    public void offlineWithNothingCachedHidesTheRows() {
        goOffline();
        open();
        View home = ((HomeFragment) page(0)).getView();
        // With nothing saved, the three row containers and the featured pager are all gone, not
        // merely empty.
        for (int id : new int[]{R.id.ll_latest, R.id.ll_popular, R.id.ll_cat, R.id.infinitViewPager}) {
            assertEquals(View.GONE, home.findViewById(id).getVisibility());
        }
    }
}
