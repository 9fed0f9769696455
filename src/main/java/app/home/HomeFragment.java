/*
 * Builds a home screen with a featured page carousel above three horizontal rows: latest, popular
 * and categories. onCreateView settles the stored orientation, wires views and listeners, sizes
 * the pager for that orientation, then calls loadData. loadData either fetches the home feed
 * through LoadTask when a network is available or reads cached lists from favourites, and both
 * paths end in setupAdapters and updateVisibility. Item taps go to wallpaperHelper.notifyListener
 * with a source tag that matches a case in the listener handed to AppHelper, which opens the
 * details activity or a category fragment. The four list fields are shared by the pager adapter,
 * the row adapters and those tap handlers.
 */
package app.home;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.like.LikeButton;
import com.like.OnLikeListener;
import com.makeramen.roundedimageview.RoundedImageView;
import com.dravovio.numbersprank.MainWallpapers;
import com.dravovio.numbersprank.R;
import com.dravovio.numbersprank.WallPaperDetailsActivity;
import com.dravovio.utils.AppConfig;
import com.dravovio.utils.AppHelper;
import com.dravovio.utils.CategoryCache;
import com.dravovio.utils.ItemTouchListener;
import com.dravovio.utils.PrefsManager;
import com.squareup.picasso.Picasso;
import com.tiagosantos.enchantedviewpager.EnchantedViewPager;
import com.tiagosantos.enchantedviewpager.EnchantedViewPagerAdapter;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import jp.wasabeef.recyclerview.adapters.AlphaInAnimationAdapter;
import jp.wasabeef.recyclerview.adapters.AnimationAdapter;

import java.util.ArrayList;

import app.adapter.CategoryAdapter;
import app.adapter.WallpaperAdapter;
import app.ads.InterstitialAd;
import app.interfaces.CategoryClickListener;
import app.listener.ClickListener;
import app.listener.LoadListener;
import app.items.Category;
import app.model.Photo;
import app.model.Wallpaper;
import app.task.LoadTask;

/**
 * Most fields are assigned in onCreateView, so every method below assumes it has already run on
 * the current view.
 */
public class HomeFragment extends Fragment {

    /**
     * Carousel of featured wallpapers, sized by updateLayoutSizes and fed by HomePagerAdapter.
     */
    private EnchantedViewPager pager;
    private HomePagerAdapter pagerAdapter;
    private WallpaperAdapter latestAdapter, popularAdapter;
    private CategoryAdapter categoryAdapter;

    /**
     * Created empty in onCreateView; the network path clears and refills these same objects, while
     * the offline path replaces them with new lists read from favourites.
     */
    private ArrayList<Wallpaper> featuredList, latestList, popularList;
    private ArrayList<Category> categoryList;

    private RecyclerView latestRecycler, popularRecycler, catRecycler;

    private LinearLayout mainLayout;
    private LinearLayout latestContainer, popularContainer, catContainer;
    private Button latestAllButton, popularAllButton, catAllButton;
    /**
     * Decorative markers whose height depends on the orientation, set in updateLayoutSizes.
     */
    private View latestMarker, popularMarker;
    private CircularProgressBar progressBar;

    /**
     * Used both for favourite state on pager pages and, offline, as the source of every home list.
     */
    private CategoryCache favourites;
    private PrefsManager settings;
    private InterstitialAd adManager;
    private AppHelper wallpaperHelper;

    /**
     * Builds one page per featured wallpaper; getCount and every page read the outer featuredList
     * field, so the page count follows whatever list that field holds.
     */
    private class HomePagerAdapter extends EnchantedViewPagerAdapter {

        private LayoutInflater inflater;

        private HomePagerAdapter() {
            super(featuredList);
            // Taken from the fragment, so the adapter must be created while the fragment is
            // attached, which setupAdapters does.
            inflater = HomeFragment.this.getLayoutInflater();
        }

        @Override
        public int getCount() {
            return featuredList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            // instantiateItem returns the page view itself as the key, so identity comparison
            // matches a page to its key.
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            // Reporting every item as gone makes the ViewPager destroy and rebuild all pages on
            // notifyDataSetChanged, so a refilled featuredList never shows stale pages.
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Inflated without attaching, because the view is added to the container explicitly
            // further down.
            View view = inflater.inflate(R.layout.layout_viewpager_home, container, false);

            final RoundedImageView imageView = view.findViewById(R.id.iv_vp_home);

            TextView textView = view.findViewById(R.id.tv_pager_cat);

            final RelativeLayout rl = view.findViewById(R.id.rl);

            LikeButton likeButton = view.findViewById(R.id.button_pager_fav);
            // The heart reflects the favourite state at the moment the page is built, looked up by
            // wallpaper id.
            likeButton.setLiked(favourites.isFavourite(featuredList.get(position).getId()));
            likeButton.setOnLikeListener(new OnLikeListener() {
                @Override
                public void unLiked(LikeButton likeButton) {
                    // Unliking removes by the wallpaper's id, while liking below stores the
                    // whole wallpaper.
                    favourites.removeFavourite(featuredList.get(position).getId());
                    wallpaperHelper.showSnackbar(rl, HomeFragment.this.getActivity().getString(R.string.removed_from_fav));
                }

                @Override
                public void liked(LikeButton likeButton) {
                    favourites.addFavourite(featuredList.get(position));
                    wallpaperHelper.showSnackbar(rl, HomeFragment.this.getActivity().getString(R.string.added_to_fav));
                }
            });

            textView.setText(featuredList.get(position).getCategoryName());

            // The image address is built from the wallpaper's image and the home string
            // followed by the stored orientation.
            Picasso.get()
                    .load(wallpaperHelper.resizeImageUrl(featuredList.get(position).getImage(),
                            HomeFragment.this.getString(R.string.home).concat(settings.getWallType())))
                    .placeholder(R.drawable.placeholder_wall)
                    .into(imageView);

            rl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Passes the pager's current item, not the position this page was built for,
                    // as the index; the "featured" tag routes it to the featured case of the tap
                    // listener.
                    wallpaperHelper.notifyListener(pager.getCurrentItem(), "featured");
                }
            });

            // The tag joins a fixed prefix with the index; page 2 gets
            // "ENCHANTED_VIEWPAGER_POSITION2".
            view.setTag("ENCHANTED_VIEWPAGER_POSITION" + position);
            // Added here by hand so that destroyItem can remove the same view.
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }

    /**
     * This sizes the pager from the screen size helper according to the stored orientation.
     * Margins of 50 are raw pixels, while the marker heights are dp converted to pixels. For
     * example, if the screen height is 2000, portrait gives an 1100-pixel pager and
     * landscape gives 600.
     */
    private void updateLayoutSizes() {
        // Every branch below overwrites both values, so these initial values never reach the
        // layout.
        int height, width, margin = 50, verticalMargin = 160;
        LinearLayout.LayoutParams layoutParams = null;

        Resources r = getResources();

        if (settings.getWallType().equals(getString(R.string.portrait))) {
            height = wallpaperHelper.getScreenHeight();
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height * 0.55));
            margin = 50;
            // A dp value becomes pixels by multiplying by the screen density; 230 dp at density
            // 2.0 gives 460 pixels.
            verticalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, r.getDisplayMetrics());

        } else if (settings.getWallType().equals(getString(R.string.landscape))) {
            height = wallpaperHelper.getScreenHeight();
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height * 0.3));
            margin = 50;
            verticalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120, r.getDisplayMetrics());
        } else if (settings.getWallType().equals(getString(R.string.square))) {
            width = wallpaperHelper.getScreenWidth();
            // If the screen is 1080 pixels wide, the square pager is 880 pixels tall.
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, width - 200);
            margin = 50;
            verticalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 160, r.getDisplayMetrics());
        } else {
            // Any stored value that matches none of the three names, including an empty string,
            // falls back to the portrait sizes.
            height = wallpaperHelper.getScreenHeight();
            layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, (int) (height * 0.55));
            margin = 50;
            verticalMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 230, r.getDisplayMetrics());
        }

        // The same margin is applied above and below the pager, with none at the sides.
        layoutParams.setMargins(0, margin, 0, margin);
        pager.setLayoutParams(layoutParams);

        // One params object with a fixed 90-pixel width is shared by both markers, so they always
        // get the same size.
        RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(90, verticalMargin);
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // Both rules are set so the marker sits on the right side and also on the end side when
        // layout direction is taken into account.
        layoutParams1.addRule(RelativeLayout.ALIGN_PARENT_END);
        popularMarker.setLayoutParams(layoutParams1);
        latestMarker.setLayoutParams(layoutParams1);
    }

    /**
     * There are two paths. When a network is available, LoadTask fetches the data and calls
     * setupAdapters when it finishes. Otherwise the lists are read from favourites and set up
     * immediately.
     */
    private void loadData() {

        if (wallpaperHelper.isNetworkAvailable()) {

            // The listener's onStart resets the screen before loading and onEnd fills it; the
            // request asks for "get_home" with the stored orientation and empty remaining
            // arguments.
            new LoadTask(getActivity(), new LoadListener() {
                @Override
                public void onEnd(String str, ArrayList<Wallpaper> featured, ArrayList<Wallpaper> latest, ArrayList<Wallpaper> popular,
                              ArrayList<Category> categories, ArrayList<Photo> photo) {

                    // Results are dropped when getActivity() returns null.
                    if (getActivity() != null) {

                        featuredList.addAll(featured);
                        latestList.addAll(latest);
                        popularList.addAll(popular);
                        categoryList.addAll(categories);
                        // The photo list is a shared AppConfig field, cleared in onStart and
                        // filled here alongside the home lists.
                        AppConfig.photos.addAll(photo);

                        setupAdapters();
                    }
                }

                @Override
                public void onStart() {
                    // Clearing first keeps a reload from appending to the previous results.
                    AppConfig.photos.clear();
                    featuredList.clear();
                    latestList.clear();
                    popularList.clear();
                    categoryList.clear();

                    // The pager adapter is null on the first load, because it is only created in
                    // setupAdapters.
                    if (pagerAdapter != null)
                        pagerAdapter.notifyDataSetChanged();

                    // The spinner stays visible until updateVisibility runs at the end of
                    // setupAdapters.
                    mainLayout.setVisibility(View.GONE);
                    progressBar.setVisibility(View.VISIBLE);
                }
            }, wallpaperHelper.buildApiRequest("get_home", 0, "", settings.getWallType(), "", "", "",
                    "", "", "", "", "", "", "")).execute();
        } else {
            // Offline, each field is replaced by a new list from favourites filtered by the stored
            // orientation, so the new row adapters in setupAdapters must pick up these new
            // objects.
            featuredList = favourites.getWallpapers("featured", "", settings.getWallType(), "");
            latestList = favourites.getWallpapers("latest", "", settings.getWallType(), "");
            // Popular reads the same "latest" type as the latest row but passes "views" as the
            // second argument.
            popularList = favourites.getWallpapers("latest", "views", settings.getWallType(), "");
            categoryList = favourites.getCategories();
            // Offline, setupAdapters runs at once, inside onCreateView, with no spinner phase.
            setupAdapters();
        }
    }

    private void showInterstitial() {
        try {
            // Returns without showing anything when there is no ad manager or its ad has not
            // loaded; exceptions from these calls are printed and swallowed.
            if (adManager == null || !adManager.isLoaded()) {
                return;
            }
            adManager.show();
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }
        // reached only after the ad was shown
        throw null;
    }

    /**
     * Each call builds fresh row adapters from the current list fields, which is how offline lists
     * that replaced the fields reach the rows.
     */
    private void setupAdapters() {

        // The "latest" tag makes the tap handler copy latestList, so pos indexes into that list.
        latestAdapter = new WallpaperAdapter(getActivity(), settings.getWallType(), latestList, new ClickListener() {
            @Override
            public void onClick(int pos) {
                wallpaperHelper.notifyListener(pos, "latest");
            }
        });

        AnimationAdapter latestAnim = new AlphaInAnimationAdapter(latestAdapter);
        // With first-only set, items fade in the first time they appear and not again when
        // scrolled back into view.
        latestAnim.setFirstOnly(true);
        latestAnim.setDuration(500);
        // 500 ms fade with an overshoot tension of 0.9, the same settings used for all three rows.
        latestAnim.setInterpolator(new OvershootInterpolator(.9f));
        latestRecycler.setAdapter(latestAnim);

        popularAdapter = new WallpaperAdapter(getActivity(), settings.getWallType(), popularList, new ClickListener() {
            @Override
            public void onClick(int pos) {
                // The "popular" tag routes the tap to the case that copies popularList.
                wallpaperHelper.notifyListener(pos, "popular");
            }
        });

        AnimationAdapter popularAnim = new AlphaInAnimationAdapter(popularAdapter);
        popularAnim.setFirstOnly(true);
        popularAnim.setDuration(500);
        popularAnim.setInterpolator(new OvershootInterpolator(.9f));
        popularRecycler.setAdapter(popularAnim);

        // Category taps do not come through this adapter; they come from the ItemTouchListener
        // added to catRecycler in onCreateView.
        categoryAdapter = new CategoryAdapter(getActivity(), categoryList);

        AnimationAdapter catAnim = new AlphaInAnimationAdapter(categoryAdapter);
        catAnim.setFirstOnly(true);
        catAnim.setDuration(500);
        catAnim.setInterpolator(new OvershootInterpolator(.9f));
        catRecycler.setAdapter(catAnim);

        // The adapter is built once, in carrousel mode, before it is attached. Later loads reuse
        // it, call notifyDataSetChanged() and return the pager to the first page.
        if (pagerAdapter == null) {
            pagerAdapter = new HomePagerAdapter();
            pagerAdapter.enableCarrousel();
            pager.setAdapter(pagerAdapter);
        } else {
            pagerAdapter.notifyDataSetChanged();
            pager.setCurrentItem(0);
        }

        // Runs on both load paths, after the adapters hold the new lists.
        updateVisibility();
    }

    /**
     * Reverses the loading state from onStart and hides each section whose list is empty; for
     * example, offline with no cached popular items, the popular container is gone while the
     * others still show.
     */
    private void updateVisibility() {
        mainLayout.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);

        if (latestList.size() == 0) {
            latestContainer.setVisibility(View.GONE);
        } else {
            latestContainer.setVisibility(View.VISIBLE);
        }

        if (popularList.size() == 0) {
            popularContainer.setVisibility(View.GONE);
        } else {
            popularContainer.setVisibility(View.VISIBLE);
        }

        if (categoryList.size() == 0) {
            catContainer.setVisibility(View.GONE);
        } else {
            catContainer.setVisibility(View.VISIBLE);
        }

        // The featured carousel is hidden the same way, by its own list.
        if (featuredList.size() == 0) {
            pager.setVisibility(View.GONE);
        } else {
            pager.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_home, container, false);

        // favourites.refresh() is called once here, before loadData reads from favourites.
        favourites = new CategoryCache(getActivity());
        // Must come before loadData, whose offline path reads lists from favourites.
        favourites.refresh();

        settings = new PrefsManager(getActivity());

        // Each branch below either copies a list for the details activity or opens a category
        // fragment, chosen by the tag each tap source passes to notifyListener.
        wallpaperHelper = new AppHelper(getActivity(), new CategoryClickListener() {
            @Override
            public void onCategoryClick(int position, String from) {

                // Every routed tap calls showInterstitial before any navigation.
                showInterstitial();

                switch (from) {
                    case "latest":
                        Intent intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
                        // AppConfig.wallpapers is cleared and refilled with the tapped list
                        // before each start, so "pos" is an index into the list copied here.
                        AppConfig.wallpapers.clear();
                        AppConfig.wallpapers.addAll(latestList);
                        intent.putExtra("pos", position);
                        intent.putExtra("page", 0);
                        startActivity(intent);
                        break;

                    // Same flow as the latest case, with popularList as the source.
                    case "popular":
                        Intent intent2 = new Intent(getActivity(), WallPaperDetailsActivity.class);
                        AppConfig.wallpapers.clear();
                        AppConfig.wallpapers.addAll(popularList);
                        intent2.putExtra("pos", position);
                        intent2.putExtra("page", 0);
                        startActivity(intent2);
                        break;

                    // Here the index comes from the carousel's current item, so it indexes into
                    // featuredList.
                    case "featured":
                        Intent intent3 = new Intent(getActivity(), WallPaperDetailsActivity.class);
                        AppConfig.wallpapers.clear();
                        AppConfig.wallpapers.addAll(featuredList);
                        intent3.putExtra("pos", position);
                        intent3.putExtra("page", 0);
                        startActivity(intent3);
                        break;

                    // Opens a category on top of the parent fragment rather than replacing it.
                    case "cat":
                        Fragment fragment = new CategoryFragment();
                        Bundle b = new Bundle();
                        // Requires that pos is a valid index into categoryList, as it is when it
                        // comes from the category row.
                        b.putString("cid", categoryList.get(position).getId());
                        b.putString("cname", categoryList.get(position).getName());
                        b.putString("from", "");
                        fragment.setArguments(b);
                        // Requires a parent fragment; it is hidden and the new fragment is added
                        // to frame_layout and named in the back stack after the category, so going
                        // back pops it and shows the parent again.
                        FragmentTransaction transaction = getParentFragment().getFragmentManager().beginTransaction();
                        transaction.hide(getParentFragment());
                        transaction.add(R.id.frame_layout, fragment, categoryList.get(position).getName());
                        transaction.addToBackStack(categoryList.get(position).getName());
                        transaction.commit();
                        ((MainWallpapers) getActivity()).getSupportActionBar().setTitle(categoryList.get(position).getName());
                        break;
                }
            }
        });

        // Created before loadData, whose network path clears and fills these exact objects.
        featuredList = new ArrayList<>();
        latestList = new ArrayList<>();
        popularList = new ArrayList<>();
        categoryList = new ArrayList<>();

        String orientation;

        // pick the stored orientation when it is among the enabled ones, otherwise the only enabled one
        if (AppConfig.portraitEnabled && AppConfig.landscapeEnabled && AppConfig.squareEnabled || AppConfig.portraitEnabled && AppConfig.landscapeEnabled ||
                AppConfig.portraitEnabled && AppConfig.squareEnabled) {
            // Reached when portrait is enabled together with landscape, square or both; the stored
            // value is kept unchanged.
            orientation = settings.getWallType();
        } else if (AppConfig.squareEnabled && AppConfig.landscapeEnabled) {
            // Landscape and square only: a stored "Portrait" becomes "Landscape" and "Square" is
            // kept. With no flag set, the orientation becomes the empty string.
            orientation = settings.getWallType().equals("Portrait") ? "Landscape" : settings.getWallType();
        } else if (AppConfig.portraitEnabled) {
            // Reached only when portrait is the sole enabled orientation, since every combination
            // including portrait is handled above.
            orientation = "Portrait";
        } else if (AppConfig.landscapeEnabled) {
            // Reached only when landscape is the sole enabled orientation, since landscape with
            // square is handled above.
            orientation = "Landscape";
        } else {
            orientation = AppConfig.squareEnabled ? "Square" : "";
        }

        // This is ordered before updateLayoutSizes and loadData, which both use settings.getWallType().
        settings.setWallType(orientation);

        latestContainer = view.findViewById(R.id.ll_latest);
        popularContainer = view.findViewById(R.id.ll_popular);
        catContainer = view.findViewById(R.id.ll_cat);
        catAllButton = view.findViewById(R.id.button_cat_all);
        latestAllButton = view.findViewById(R.id.button_latest_all);
        popularAllButton = view.findViewById(R.id.button_popular_all);
        latestMarker = view.findViewById(R.id.view_latest);
        popularMarker = view.findViewById(R.id.view_popular);
        Button fav = view.findViewById(R.id.fav);

        latestRecycler = view.findViewById(R.id.rv_home_latest);
        // Fixed size lets the RecyclerView skip relayout of itself when adapter contents change.
        latestRecycler.setHasFixedSize(true);

        // Each row scrolls horizontally, in normal order.
        LinearLayoutManager latestLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        latestRecycler.setLayoutManager(latestLayoutManager);

        popularRecycler = view.findViewById(R.id.rv_home_popular);
        popularRecycler.setHasFixedSize(true);

        LinearLayoutManager popularLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        popularRecycler.setLayoutManager(popularLayoutManager);

        catRecycler = view.findViewById(R.id.rv_home_cat);
        catRecycler.setHasFixedSize(true);

        LinearLayoutManager catLayoutManager
                = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        catRecycler.setLayoutManager(catLayoutManager);

        mainLayout = view.findViewById(R.id.ll_main_home);
        progressBar = view.findViewById(R.id.pb_home);

        // This AppConfig flag is reset each time the home view is created.
        AppConfig.favouritesChanged = false;

        latestAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Switches the dashboard pager, a static field, to page 1 and sets the Latest
                    // title; any exception, such as a failed cast or a missing action bar, is
                    // printed and ignored.
                    if (DashboardFragment.pager != null) {
                        DashboardFragment.pager.setCurrentItem(1);
                        ((MainWallpapers) getActivity()).getSupportActionBar().setTitle(getString(R.string.latest));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        popularAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (DashboardFragment.pager != null) {
                        // Page 3 is paired with the Popular title, as page 1 is with Latest above.
                        DashboardFragment.pager.setCurrentItem(3);
                        ((MainWallpapers) getActivity()).getSupportActionBar().setTitle(getString(R.string.popular));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        fav.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (DashboardFragment.pager != null) {
                        // Page 4 is paired with the Favourite title.
                        DashboardFragment.pager.setCurrentItem(4);
                        ((MainWallpapers) getActivity()).getSupportActionBar().setTitle(getString(R.string.favourite));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        catAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (DashboardFragment.pager != null) {
                        // Page 2 is paired with the Categories title.
                        DashboardFragment.pager.setCurrentItem(2);
                        ((MainWallpapers) getActivity()).getSupportActionBar().setTitle(getString(R.string.categories));
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Category taps are caught by a touch listener on the RecyclerView and forwarded with the
        // "cat" tag.
        catRecycler.addOnItemTouchListener(new ItemTouchListener(getActivity(), new ItemTouchListener.ItemClickCallback() {
            @Override
            public void onItemClick(View v, int pos) {
                wallpaperHelper.notifyListener(pos, "cat");
            }
        }));

        // The pager must be found before updateLayoutSizes and loadData, which both use it.
        pager = view.findViewById(R.id.infinitViewPager);
        pager.useScale();
        pager.useAlpha();

        // Runs after setWallType and after the markers are found, since it sizes the pager and
        // both markers from the stored orientation.
        updateLayoutSizes();
        loadData();

        // Declares that this fragment takes part in the options menu.
        setHasOptionsMenu(true);

        return view;
    }
}
