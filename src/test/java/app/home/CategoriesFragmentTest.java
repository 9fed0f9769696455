/*
 * Robolectric checks of the categories page of the wallpapers dashboard. They cover loading only
 * when the pager shows the page, opening a category fragment on tap, falling back to earlier data
 * or an empty view when offline, and showing a dialog in place of the grid when the test server
 * rejects the app's package.
 */
package app.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovio.numbersprank.R;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CategoriesFragmentTest extends WallsTest {

    /**
     * The grid must have no adapter before page 2 is selected, which proves that loading starts
     * when the page is shown, not when it is created.
     */
    private CategoriesFragment showCategoriesPage() {
        open();
        CategoriesFragment categories = page(2);
        assertNull(((RecyclerView) categories.getView().findViewById(R.id.rv_cat)).getAdapter());
        DashboardFragment.pager.setCurrentItem(2);
        return categories;
    }

    @Test
    public void loadsWhenFirstShownAndATapOpensTheCategory() {
        CategoriesFragment categories = showCategoriesPage();
        // The third cell must turn out to be cid "3", "Abstract". touch sends a real down and up
        // pair so that the RecyclerView's item touch listener sees a tap, which performClick would
        // not produce.
        touch(shown(categories, R.id.rv_cat, 3), 2);
        // A plain fragment commit runs later on the main looper, so the looper is idled before the
        // fragment can be found by its tag.
        shadowOf(Looper.getMainLooper()).idle();
        Fragment category = activity.getSupportFragmentManager().findFragmentByTag("Abstract");
        assertTrue(category instanceof CategoryFragment);
        assertEquals("3", category.getArguments().getString("cid"));
        assertEquals("Abstract", category.getArguments().getString("cname"));
        assertTrue(categories.getParentFragment().isHidden());
        assertEquals("Abstract", title());
    }

    @Test
    public void offlineShowsTheCategoriesOfTheLastOnlineLoad() {
        shown(showCategoriesPage(), R.id.rv_cat, 3);
        goOffline();
        // The second open happens offline, so three rows can only come from what the first, online
        // load left behind.
        shown(showCategoriesPage(), R.id.rv_cat, 3);
    }

    @Test
    public void offlineWithNothingCachedShowsTheEmptyView() {
        goOffline();
        View page = showCategoriesPage().getView();
        assertEquals(View.VISIBLE, page.findViewById(R.id.tv_empty_cat).getVisibility());
        assertEquals(View.GONE, page.findViewById(R.id.rv_cat).getVisibility());
    }

    @Test
    public void unauthorisedAnswerShowsTheDialogInsteadOfTheGrid() {
        server.authorisedPackage = "other.package";
        try {
            CategoriesFragment categories = showCategoriesPage();
            waitUntil(() -> ShadowDialog.getLatestDialog() != null);
            AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
            assertEquals("Unauthorised access", ((TextView) dialog.findViewById(R.id.alertTitle)).getText().toString());
            assertEquals("Unauthorised access: unknown package", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
            assertNull(((RecyclerView) categories.getView().findViewById(R.id.rv_cat)).getAdapter());
        } finally {
            // Restored in finally so the server answers normally again even when an assertion
            // above fails.
            server.authorisedPackage = context().getPackageName();
        }
    }
}
