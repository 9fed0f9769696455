/*
 * Callbacks of FetchAppDetailsTask: onStart before the request, onEnd with the parsed result.
 */
package app.common.interfaces;

public interface AppDetailsListener {
    void onStart();

    void onEnd(String status, String errorType, String errorMessage);
}
