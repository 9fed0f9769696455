/*
 * Runs the get_category request off the UI thread, parses the status, the error fields and the
 * categories, and hands them to the listener on the UI thread. Categories are written to
 * CategoryCache only when status is "1" and error_code is not "-1". A null answer or JSON that
 * cannot be parsed yields status "0". The listener gets onStart before the request and
 * onLoadFinished after it.
 */
package app.asynctask;

import android.content.Context;
import android.os.AsyncTask;

import com.dravovio.utils.CategoryCache;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.interfaces.CategoryLoadListener;
import app.items.Category;
import core.data.network.NetworkUtils;
import okhttp3.RequestBody;

/**
 * Posts the get_category request. A successful answer's categories replace those in
 * CategoryCache; a failed request gives status "0".
 */
public class CategoryLoader extends AsyncTask<String, String, String> {
    private final Context context;
    private final CategoryLoadListener listener;
    private final RequestBody requestBody;
    /**
     * Read in onPostExecute. They stay "" when the request fails or the JSON cannot be parsed, and
     * optString gives "" for missing keys.
     */
    private String errorCode = "", errorMsg = "";
    private ArrayList<Category> categories = new ArrayList<>();

    public CategoryLoader(Context context, CategoryLoadListener listener, RequestBody requestBody) {
        // Kept as the application context so the task does not hold the calling activity while it
        // runs.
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
            errorCode = jsonObject.optString("error_code");
            errorMsg = jsonObject.optString("error_msg");
            // Parsed before status, so a reply without "status" still leaves these categories for
            // the listener while the status becomes "0".
            categories = Category.listFromJson(jsonObject.optJSONArray("categories"));
            String status = jsonObject.getString("status");
            // Example: status "1" with error_code "-1" returns "1" without touching the cache.
            if (status.equals("1") && !errorCode.equals("-1")) {
                new CategoryCache(context).setCategories(categories);
            }
            return status;
        } catch (JSONException e) {
            e.printStackTrace();
            return "0";
        }
    }

    @Override
    protected void onPostExecute(String status) {
        listener.onLoadFinished(status, errorCode, errorMsg, categories);
    }
}
