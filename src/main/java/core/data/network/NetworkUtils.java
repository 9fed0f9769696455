package core.data.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.dravovio.utils.AppConfig;

import java.io.IOException;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Connectivity check and the app's HTTP calls. Each call returns the response text, or null when
 * the request fails or the server answers with an error status.
 */
public class NetworkUtils {
    private static final OkHttpClient client = new OkHttpClient();

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static String getJsonString(String url) {
        return execute(new Request.Builder().url(url).build());
    }

    /**
     * Posts a body built by AppHelper.buildApiRequest to the API address.
     */
    public static String postApiRequest(RequestBody requestBody) {
        return execute(new Request.Builder().url(AppConfig.API_URL).post(requestBody).build());
    }

    private static String execute(Request request) {
        try (Response response = client.newCall(request).execute()) {
            return response.isSuccessful() ? response.body().string() : null;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }
}
