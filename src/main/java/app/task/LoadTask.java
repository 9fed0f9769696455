/*
 * Runs the home request in the background and parses five lists from it. It writes the wallpapers
 * and categories to CategoryCache, then passes the status and the lists to the listener on the UI
 * thread. The lists start empty, so any list that is not parsed reaches the listener empty. The
 * cache is written as soon as parsing succeeds, whatever the status value says.
 */
package app.task;

import android.content.Context;
import android.os.AsyncTask;

import com.dravovio.utils.CategoryCache;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.items.Category;
import app.listener.LoadListener;
import app.model.Photo;
import app.model.Wallpaper;
import core.data.network.NetworkUtils;
import okhttp3.RequestBody;

/**
 * Posts the get_home request, keeps its wallpapers and categories in CategoryCache for offline
 * use, and hands the lists to the listener. A failed request gives status "0" and empty lists.
 */
public class LoadTask extends AsyncTask<String, String, String> {
    private final Context context;
    private final LoadListener listener;
    private final RequestBody requestBody;
    /**
     * Filled in doInBackground and read in onPostExecute, which AsyncTask runs in that order.
     */
    private ArrayList<Wallpaper> featured = new ArrayList<>(), latest = new ArrayList<>(), popular = new ArrayList<>();
    private ArrayList<Category> categories = new ArrayList<>();
    private ArrayList<Photo> photos = new ArrayList<>();

    public LoadTask(Context context, LoadListener listener, RequestBody requestBody) {
        // The application context is kept so the task does not hold the caller's activity.
        this.context = context.getApplicationContext();
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected String doInBackground(String... strings) {
        String json = NetworkUtils.postApiRequest(requestBody);
        if (json == null) {
            return "0";
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            featured = Wallpaper.listFromJson(jsonObject.optJSONArray("featured"));
            latest = Wallpaper.listFromJson(jsonObject.optJSONArray("latest"));
            popular = Wallpaper.listFromJson(jsonObject.optJSONArray("popular"));
            categories = Category.listFromJson(jsonObject.optJSONArray("categories"));
            photos = Photo.listFromJson(jsonObject.optJSONArray("photos"));

            CategoryCache cache = new CategoryCache(context);
            cache.addWallpapers("featured", featured);
            // Popular wallpapers are the latest ones read by views, so both go under "latest".
            cache.addWallpapers("latest", latest);
            // A wallpaper that is in both lists keeps a single row, because (kind, id) is the key
            // and the later insert replaces the earlier one.
            cache.addWallpapers("latest", popular);
            // Replaces every stored category with this reply's list, so an empty or missing
            // "categories" array clears them.
            cache.setCategories(categories);
            // Read after the cache writes. A reply without "status" returns "0", yet by then the
            // cache and the lists are already filled.
            return jsonObject.getString("status");
        } catch (JSONException e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String status) {
        listener.onEnd(status, featured, latest, popular, categories, photos);
    }
}
