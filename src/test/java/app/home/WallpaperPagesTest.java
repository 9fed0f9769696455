package app.home;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.dravovio.numbersprank.R;
import com.dravovio.numbersprank.WallPaperDetailsActivity;
import com.dravovio.utils.CategoryCache;

import org.junit.Test;

import app.model.Wallpaper;

public class WallpaperPagesTest extends WallsTest {

    @Test
    public void latestAndPopularGridsOpenTheTappedWallpaper() {
        open();
        shown(page(1), R.id.rv_wall, 7).getChildAt(2).performClick();
        Intent details = shadowOf(activity).getNextStartedActivity();
        assertEquals(WallPaperDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals(2, details.getIntExtra("pos", -1));
        assertEquals(asList("11", "10", "8", "6", "4", "2", "1"), detailIds());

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
        activity.getSupportFragmentManager().beginTransaction().add(R.id.frame_layout, category).commitNow();

        shown(category, R.id.rv_wall, 3).getChildAt(0).performClick();
        assertEquals(asList("10", "4", "1"), detailIds());
    }

    @Test
    public void favouritesTabsListTheStoredFavouritesAndSwitchOnClick() {
        CategoryCache cache = new CategoryCache(context());
        cache.addFavourite(new Wallpaper("20", "1", "Nature", "http://media.example/a.gif", "Portrait", 0));
        open();
        View favourites = ((FavouritesFragment) page(4)).getView();
        ViewPager tabs = favourites.findViewById(R.id.container_fav);
        View stills = ((FavouriteTabFragment) tabs.getAdapter().instantiateItem(tabs, 0)).getView();
        shown((FavouriteTabFragment) tabs.getAdapter().instantiateItem(tabs, 1), R.id.rv_wall, 1);
        assertEquals(View.VISIBLE, stills.findViewById(R.id.tv_empty_wall).getVisibility());

        cache.addFavourite(new Wallpaper("4", "1", "Nature", "http://media.example/4.png", "Portrait", 0));
        controller.pause().resume();
        assertEquals(View.VISIBLE, stills.findViewById(R.id.rv_wall).getVisibility());
        assertEquals(1, ((RecyclerView) stills.findViewById(R.id.rv_wall)).getAdapter().getItemCount());

        int accent = ContextCompat.getColor(context(), R.color.colorAccent);
        TextView gifTab = favourites.findViewById(R.id.tv_tabs_gif);
        TextView wallTab = favourites.findViewById(R.id.tv_tab_wall);
        gifTab.performClick();
        assertEquals(1, tabs.getCurrentItem());
        assertEquals(accent, gifTab.getCurrentTextColor());
        wallTab.performClick();
        assertEquals(0, tabs.getCurrentItem());
        assertEquals(accent, wallTab.getCurrentTextColor());
    }
}
