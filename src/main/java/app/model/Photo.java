/*
 * Immutable photo entry with an id and an image, parsed from the "photos" array of the home reply.
 */
package app.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Photo {
    private final String id, image;

    public Photo(String id, String image) {
        this.id = id;
        this.image = image;
    }

    /**
     * A null array gives an empty list. An item without id or image throws JSONException, and the
     * whole list is discarded.
     */
    public static ArrayList<Photo> listFromJson(JSONArray array) throws JSONException {
        ArrayList<Photo> photos = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            photos.add(new Photo(item.getString("id"), item.getString("image")));
        }
        return photos;
    }
}
