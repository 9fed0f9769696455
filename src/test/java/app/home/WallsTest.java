/*
 * Base for the dashboard tests. It sets a fixed grid cell size before each test, and after each
 * test it resets that size, the shared wallpaper lists and the static pager. Its helpers open
 * MainWallpapers, fetch a dashboard page, wait for a list to fill, tap a cell with real touch
 * events, read the ids handed to the details screen, and read the toolbar title.
 */
package app.home;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovio.numbersprank.AppTestBase;
import com.dravovio.numbersprank.MainWallpapers;
import com.dravovio.utils.AppConfig;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.List;
import java.util.stream.Collectors;

import app.model.Wallpaper;

/**
 * Opens the wallpapers screen with the grid cell size the splash would have set.
 */
public abstract class WallsTest extends AppTestBase {
    protected ActivityController<MainWallpapers> controller;
    protected MainWallpapers activity;

    @Before
    public void setUp() {
        AppConfig.itemWidth = 100;
        AppConfig.itemHeight = 160;
    }

    @After
    @Override
    public void tearDown() throws ReflectiveOperationException {
        // AppConfig.wallpapers, AppConfig.photos and DashboardFragment.pager are static, so
        // without this reset one test's values would carry into the next.
        super.tearDown();
        AppConfig.itemWidth = 0;
        AppConfig.itemHeight = 0;
        AppConfig.wallpapers.clear();
        AppConfig.photos.clear();
        DashboardFragment.pager = null;
    }

    protected MainWallpapers open() {
        controller = Robolectric.buildActivity(MainWallpapers.class).setup();
        activity = controller.get();
        return activity;
    }

    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T page(int position) {
        // The cast is unchecked, so asking for the wrong fragment type only fails where the caller
        // first uses the result.
        return (T) DashboardFragment.pager.getAdapter().instantiateItem(DashboardFragment.pager, position);
    }

    protected static RecyclerView shown(Fragment fragment, int id, int count) {
        RecyclerView list = fragment.getView().findViewById(id);
        // Waits for an adapter, the expected item count and at least one laid-out child, so
        // getChildAt and clicks work straight after this returns.
        waitUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count && list.getChildCount() > 0);
        return list;
    }

    protected static void touch(RecyclerView list, int index) {
        View child = list.getChildAt(index);
        float x = child.getX() + child.getWidth() / 2f, y = child.getY() + child.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        // A down and an up at the centre of the child, 10 ms apart, form a single tap for
        // listeners that read raw touch events.
        list.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, x, y, 0));
    }

    protected static List<String> detailIds() {
        return AppConfig.wallpapers.stream().map(Wallpaper::getId).collect(Collectors.toList());
    }

    protected String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }
}
