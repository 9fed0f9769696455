/*
 * Callbacks of LoadTask: onStart before the get_home request, then onEnd with the status and five
 * parsed lists, each of which is empty when it could not be read.
 */
package app.listener;

import java.util.ArrayList;

import app.items.Category;
import app.model.Photo;
import app.model.Wallpaper;

public interface LoadListener {
    void onStart();

    void onEnd(String status, ArrayList<Wallpaper> featured, ArrayList<Wallpaper> latest, ArrayList<Wallpaper> popular,
               ArrayList<Category> categories, ArrayList<Photo> photos);
}
