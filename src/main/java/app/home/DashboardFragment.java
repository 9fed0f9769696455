/*
 * Holds a five-page ViewPager whose pages are created on the child fragment manager by the inner
 * FragmentStatePagerAdapter: the home page, the latest and popular tab pages, the categories page
 * and the favourites page. Creating a page also sets the action bar title, so the title follows
 * the page built last.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.dravovio.numbersprank.MainWallpapers;
import com.dravovio.numbersprank.R;
import com.dravovio.utils.AppHelper;

public class DashboardFragment extends Fragment {

    /**
     * Static, so it holds the pager of the most recently created dashboard and can be reached
     * without an instance.
     */
    public static ViewPager pager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dashboard, container, false);
        new AppHelper(getActivity());
        DashboardPagerAdapter dashboardPagerAdapter = new DashboardPagerAdapter(getChildFragmentManager());
        pager = view.findViewById(R.id.vp_bottom);
        pager.setAdapter(dashboardPagerAdapter);
        // A limit of 5 with five pages keeps every created page alive instead of destroying
        // off-screen ones.
        pager.setOffscreenPageLimit(5);
        setHasOptionsMenu(true);
        return view;
    }

    public class DashboardPagerAdapter extends FragmentStatePagerAdapter {
        DashboardPagerAdapter(FragmentManager fm) {
            super(fm);
        }
        @Override
        public int getCount() {
            // Fixed page count; positions 0 to 4 map to the cases in getItem.
            return 5;
        }
        @Override
        public Fragment getItem(int pos) {
            // Each case sets the title before returning its page; the casts require the host
            // activity to be MainWallpapers, or a ClassCastException is thrown.
            switch (pos) {
                case 0:
                    ((MainWallpapers) DashboardFragment.this.getActivity()).getSupportActionBar().setTitle(DashboardFragment.this.getString(R.string.wallpapers));
                    return new HomeFragment();
                case 1:
                    ((MainWallpapers) DashboardFragment.this.getActivity()).getSupportActionBar().setTitle(DashboardFragment.this.getString(R.string.latest));
                    // Tab page 0 goes with the latest title and tab page 1 with the popular title.
                    return TabFragmentFactory.newInstance(0);
                case 2:
                    ((MainWallpapers) DashboardFragment.this.getActivity()).getSupportActionBar().setTitle(DashboardFragment.this.getString(R.string.categories));
                    return new CategoriesFragment();
                case 3:
                    ((MainWallpapers) DashboardFragment.this.getActivity()).getSupportActionBar().setTitle(DashboardFragment.this.getString(R.string.popular));
                    return TabFragmentFactory.newInstance(1);
                case 4:
                    ((MainWallpapers) DashboardFragment.this.getActivity()).getSupportActionBar().setTitle(DashboardFragment.this.getString(R.string.wallpapers));
                    return new FavouritesFragment();
                // Unreachable while getCount() returns 5.
                default:
                    ((MainWallpapers) DashboardFragment.this.getActivity()).getSupportActionBar().setTitle(DashboardFragment.this.getString(R.string.home));
                    return new HomeFragment();
            }
        }

    }
}
