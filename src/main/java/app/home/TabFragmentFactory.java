/*
 * Builds a two-column wallpaper grid and fills it from one API call each time the view is created.
 * onCreateView wires the adapter to the fragment's own list and then calls loadWallpapers, which
 * subclasses can replace. The default loadWallpapers posts a request whose method depends on the
 * "cid" and "tab" arguments and feeds the parsed list to showWallpapers. Arguments must be set
 * before the view is created, as newInstance and withTab do. A tap copies the list into
 * AppConfig.wallpapers before the details screen opens, because that screen looks up the wallpaper
 * by its index there.
 */
package app.home;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.dravovio.numbersprank.R;
import com.dravovio.numbersprank.WallPaperDetailsActivity;
import com.dravovio.utils.AppConfig;
import com.dravovio.utils.AppHelper;
import com.dravovio.utils.PrefsManager;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import app.adapter.WallpaperAdapter;
import app.model.Wallpaper;
import core.data.network.NetworkUtils;
import okhttp3.RequestBody;

/**
 * A grid of wallpapers of the stored wall type: tab 0 the latest (get_latest), tab 1 the most
 * viewed (get_wallpaper_most_viewed), or, with a "cid" argument, one category's (get_wallpaper).
 * A tap opens the wallpaper's details.
 */
public class TabFragmentFactory extends Fragment {
    /**
     * The same instance is given to the adapter, so showWallpapers changes it in place instead of
     * replacing it.
     */
    private final ArrayList<Wallpaper> wallpapers = new ArrayList<>();
    private WallpaperAdapter adapter;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private CircularProgressBar progressBar;

    public static TabFragmentFactory newInstance(int tab) {
        return withTab(new TabFragmentFactory(), tab);
    }

    /**
     * Generic so that subclasses such as FavouriteTabFragment get back their own type with the
     * "tab" argument set.
     */
    static <T extends Fragment> T withTab(T fragment, int tab) {
        Bundle arguments = new Bundle();
        arguments.putInt("tab", tab);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallpapers, container, false);
        recyclerView = view.findViewById(R.id.rv_wall);
        emptyView = view.findViewById(R.id.tv_empty_wall);
        progressBar = view.findViewById(R.id.pb_wall);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        // The wall type is read once here, and cell URLs keep this type until the view is rebuilt.
        adapter = new WallpaperAdapter(getActivity(), new PrefsManager(getActivity()).getWallType(), wallpapers, this::openDetails);
        recyclerView.setAdapter(adapter);
        // Runs after the adapter is attached, because the overriding loaders and showWallpapers
        // use the adapter and the views.
        loadWallpapers();
        return view;
    }

    protected void loadWallpapers() {
        new WallpapersTask(buildRequest()).execute();
    }

    private RequestBody buildRequest() {
        String type = new PrefsManager(getActivity()).getWallType();
        String cid = getArguments().getString("cid");
        // Example: arguments with cid "7" give get_wallpaper whatever the tab is. Without cid, tab
        // 0 gives get_latest and any other tab gives get_wallpaper_most_viewed.
        String method = cid != null ? "get_wallpaper" : getArguments().getInt("tab") == 0 ? "get_latest" : "get_wallpaper_most_viewed";
        return new AppHelper(getActivity()).buildApiRequest(method, 1, "", type, cid, "", "", "", "", "", "", "", "", "");
    }

    /**
     * Example: an empty list hides the grid and shows the empty text. The progress bar is hidden
     * in both cases.
     */
    protected void showWallpapers(List<Wallpaper> list) {
        wallpapers.clear();
        wallpapers.addAll(list);
        adapter.notifyDataSetChanged();
        progressBar.setVisibility(View.GONE);
        emptyView.setVisibility(wallpapers.isEmpty() ? View.VISIBLE : View.GONE);
        recyclerView.setVisibility(wallpapers.isEmpty() ? View.GONE : View.VISIBLE);
    }

    private void openDetails(int position) {
        // Replaced rather than appended to, so the "pos" extra indexes exactly this grid's list.
        AppConfig.wallpapers.clear();
        AppConfig.wallpapers.addAll(wallpapers);
        Intent intent = new Intent(getActivity(), WallPaperDetailsActivity.class);
        intent.putExtra("pos", position);
        intent.putExtra("page", 0);
        startActivity(intent);
    }

    private class WallpapersTask extends AsyncTask<String, String, ArrayList<Wallpaper>> {
        private final RequestBody requestBody;

        WallpapersTask(RequestBody requestBody) {
            this.requestBody = requestBody;
        }

        @Override
        protected void onPreExecute() {
            progressBar.setVisibility(View.VISIBLE);
        }

        @Override
        protected ArrayList<Wallpaper> doInBackground(String... strings) {
            String json = NetworkUtils.postApiRequest(requestBody);
            try {
                // A null reply, a missing "wallpapers" array and a JSON error all give an empty
                // list, which shows the empty text.
                return json == null ? new ArrayList<>() : Wallpaper.listFromJson(new JSONObject(json).optJSONArray("wallpapers"));
            } catch (JSONException e) {
                e.printStackTrace();
                return new ArrayList<>();
            }
        }

        @Override
        protected void onPostExecute(ArrayList<Wallpaper> result) {
            // The fragment may be detached by the time the request ends; in that case the result
            // is dropped and no view is touched.
            if (getActivity() != null) {
                showWallpapers(result);
            }
        }
    }
}
