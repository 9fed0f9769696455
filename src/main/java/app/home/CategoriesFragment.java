/*
 * Shows the wallpaper categories in a two-column grid and opens a category's own page when one is
 * tapped. The list loads the first time the page becomes visible: online it is fetched with
 * CategoryLoader, offline it is read from CategoryCache, and either way showCategories builds a
 * fresh adapter over the shared categories list. A grid tap goes from ItemTouchListener to
 * AppHelper.notifyListener, and the CategoryClickListener given to AppHelper replaces the parent
 * fragment with a CategoryFragment. setUserVisibleHint relies on the fields that onCreateView
 * sets.
 */
package app.home;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovio.numbersprank.MainWallpapers;
import com.dravovio.numbersprank.R;
import com.dravovio.utils.AppHelper;
import com.dravovio.utils.CategoryCache;
import com.dravovio.utils.ItemTouchListener;
import com.dravovio.utils.PrefsManager;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;
import jp.wasabeef.recyclerview.adapters.ScaleInAnimationAdapter;
import okhttp3.RequestBody;

import app.adapter.CategoryAdapter;
import app.asynctask.CategoryLoader;
import app.interfaces.CategoryClickListener;
import app.interfaces.CategoryLoadListener;
import app.items.Category;

import java.util.ArrayList;

public class CategoriesFragment extends Fragment {

    private PrefsManager settings;
    private CircularProgressBar progressBar;
    private TextView emptyView;
    /**
     * True while a network load is in flight, so repeated visibility calls do not start a second
     * request; only a delivered network result sets it back to false.
     */
    private Boolean loading = false;
    private ArrayList<Category> categories;
    private RecyclerView categoryList;
    private CategoryAdapter adapter;
    /**
     * Set false when the first load starts; while it stays false, becoming visible again does not
     * reload the list.
     */
    Boolean firstLoad = true;
    // Position of the category with the given id, or 0 when none matches
    private int indexOfCategory(String catId) {
        // For ids [a, b, c] and catId b, the loop stops at i = 1 and returns 1.
        int catCount = 0;
        for (int i=0; i<categories.size(); i++) {
            if (catId.equals(categories.get(i).getId())) {
                catCount = i;
                break;
            }
        }
        return catCount;
    }
    private AppHelper appHelper;
    private CategoryCache categoryCache;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_categories, container, false);
        CategoryClickListener listener = new CategoryClickListener() {
            @Override
            public void onCategoryClick(int pos, String catId) {
                // The tapped position is turned into an id by the adapter and then into an index
                // of categories, so the id and name below come from this fragment's own list.
                int catCount = indexOfCategory(adapter.getCategoryId(pos));
                Fragment catFragment = new CategoryFragment();
                Bundle data = new Bundle();
                data.putString("cid", categories.get(catCount).getId());
                data.putString("cname", categories.get(catCount).getName());
                data.putString("from", "");
                catFragment.setArguments(data);
                // The new page is added on the parent's fragment manager, and the parent is hidden
                // rather than removed, so it keeps its state and shows again when this back stack
                // entry is popped.
                FragmentTransaction ft = getParentFragment().getFragmentManager().beginTransaction();
                ft.hide(CategoriesFragment.this.getParentFragment());
                ft.add(R.id.frame_layout, catFragment, categories.get(catCount).getName());
                // The category name is both the fragment tag and the back stack entry name.
                ft.addToBackStack(categories.get(catCount).getName());
                ft.commit();
                ((MainWallpapers) getActivity()).getSupportActionBar().setTitle(categories.get(catCount).getName());
            }
        };
        settings = new PrefsManager(getActivity());
        categoryCache = new CategoryCache(getActivity());
        appHelper =  new AppHelper(getActivity(),listener);
        categories = new ArrayList<>();
        progressBar = view.findViewById(R.id.pb_cat);
        emptyView = view.findViewById(R.id.tv_empty_cat);
        categoryList = view.findViewById(R.id.rv_cat);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 2);
        categoryList.setLayoutManager(gridLayoutManager);
        categoryList.addOnItemTouchListener(new ItemTouchListener(getActivity(), new ItemTouchListener.ItemClickCallback() {
            @Override
            public void onItemClick(View view, int position) {
                // An empty catId is passed; the click listener works from the position alone.
                appHelper.notifyListener(position, "");
            }
        }));
        setHasOptionsMenu(true);
        return view;
    }
    // Loads the categories the first time the page becomes visible
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Only a visible call, before any load has started and with none running, starts a load;
        // every call still reaches super.
        if (isVisibleToUser && firstLoad && !loading) {
            loading = true;
            firstLoad = false;
            // Emptying the list first keeps the later addAll from duplicating entries, and an
            // existing adapter is told so the grid clears at once.
            categories.clear();
            if (adapter != null)
                adapter.notifyDataSetChanged();
            loadCategories();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
    private void loadCategories() {
        if (appHelper.isNetworkAvailable()) {
            // Asks for action get_category with 0 and the wall type from settings; every other
            // field is empty.
            RequestBody requestBody = appHelper.buildApiRequest("get_category", 0, "",settings.getWallType(), "","", "", "", "", "", "","", "", "");
            CategoryLoader categoryLoader = new CategoryLoader(getActivity(), new CategoryLoadListener() {
                @Override
                public void onLoadFinished(String status, String error_code, String error_msg, ArrayList<Category> categories1) {
                    // Results that arrive while getActivity() returns null are dropped entirely, and loading
                    // then stays true.
                    if (getActivity() != null) {
                        // Status 1 with any error code but -1 appends the results and rebuilds the
                        // grid; error code -1 shows the unauthorised-access dialog with the server
                        // message; any other status shows the empty view over the cleared list.
                        if (status.equals("1")) {
                            if (!error_code.equals("-1")) {
                                categories.addAll(categories1);
                                showCategories();
                            } else {
                                appHelper.showDialog(getString(R.string.error_unauth_access), error_msg);
                            }
                        } else {
                            updateEmptyView();
                        }
                        progressBar.setVisibility(View.GONE);
                        loading = false;
                    }
                }

                @Override
                public void onStart() {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }, requestBody);
            categoryLoader.execute();
        } else {
            // Offline: fall back to the locally stored categories
            categories = categoryCache.getCategories();
            if (categories != null) {
                showCategories();
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    public void showCategories() {
        // A new adapter is made on every call, wrapped in a scale-in animation that plays only on
        // an item's first appearance, for 500 ms with an overshoot tension of 0.9.
        adapter = new CategoryAdapter(getActivity(), categories);
        AnimationAdapter animatedAdapter = new ScaleInAnimationAdapter(adapter);
        animatedAdapter.setFirstOnly(true);
        animatedAdapter.setDuration(500);
        animatedAdapter.setInterpolator(new OvershootInterpolator(.9f));
        categoryList.setAdapter(animatedAdapter);
        updateEmptyView();
    }

    private void updateEmptyView() {
        // Exactly one of the empty message and the grid is visible, chosen by the list's size.
        if (this.categories.size() == 0) {
            this.emptyView.setVisibility(View.VISIBLE);
            this.categoryList.setVisibility(View.GONE);
        } else {
            this.categoryList.setVisibility(View.VISIBLE);
            this.emptyView.setVisibility(View.GONE);
        }
    }
}
