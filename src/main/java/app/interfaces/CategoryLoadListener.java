/*
 * Callbacks of CategoryLoader: onStart before posting, then onLoadFinished with the status, the
 * error fields and the categories.
 */
package app.interfaces;

import java.util.ArrayList;

import app.items.Category;

public interface CategoryLoadListener {
    void onStart();

    void onLoadFinished(String status, String errorCode, String errorMsg, ArrayList<Category> categories);
}
