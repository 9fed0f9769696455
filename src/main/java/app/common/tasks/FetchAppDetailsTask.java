/*
 * Posts the app details request in the background and parses the reply on the UI thread in
 * onPostExecute. Whenever the reply is null or cannot be read, onEnd receives the defaults "0", ""
 * and "".
 */
package app.common.tasks;

import android.os.AsyncTask;

import org.json.JSONException;
import org.json.JSONObject;

import app.common.interfaces.AppDetailsListener;
import core.data.network.NetworkUtils;
import okhttp3.RequestBody;

/**
 * Posts the get_app_details request and reports the answer's status, error code and message. A
 * failed request reports status "0".
 */
public class FetchAppDetailsTask extends AsyncTask<String, String, String> {
    private final AppDetailsListener listener;
    private final RequestBody requestBody;

    public FetchAppDetailsTask(AppDetailsListener listener, RequestBody requestBody) {
        this.listener = listener;
        this.requestBody = requestBody;
    }

    @Override
    protected void onPreExecute() {
        listener.onStart();
    }

    @Override
    protected String doInBackground(String... strings) {
        // Returns the raw reply text; the null check in onPostExecute covers the case of no reply.
        return NetworkUtils.postApiRequest(requestBody);
    }

    @Override
    protected void onPostExecute(String json) {
        String status = "0", errorType = "", errorMessage = "";
        if (json != null) {
            try {
                JSONObject jsonObject = new JSONObject(json);
                // Read first, so a reply without "status" throws before the error fields are read,
                // and all three values keep their defaults.
                status = jsonObject.getString("status");
                errorType = jsonObject.optString("error_code");
                errorMessage = jsonObject.optString("error_msg");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        listener.onEnd(status, errorType, errorMessage);
    }
}
