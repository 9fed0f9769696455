/*
 * Immutable wallpaper record built either from API JSON or from CategoryCache rows, whose columns
 * mirror these fields.
 */
package app.model;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Wallpaper {
    /**
     * type is the value that CategoryCache.getWallpapers filters on. If image contains ".gif",
     * CategoryCache's favourites query puts the wallpaper in the GIF list.
     */
    private final String id, catId, categoryName, image, type;
    private final int views;

    public Wallpaper(String id, String catId, String categoryName, String image, String type, int views) {
        this.id = id;
        this.catId = catId;
        this.categoryName = categoryName;
        this.image = image;
        this.type = type;
        this.views = views;
    }

    /**
     * Reads the wallpapers of an API answer's array; a missing array gives an empty list.
     */
    public static ArrayList<Wallpaper> listFromJson(JSONArray array) throws JSONException {
        ArrayList<Wallpaper> wallpapers = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            // Every string field is required, and a missing one throws JSONException for the whole
            // array. Only views is optional: optInt gives 0, so such a wallpaper sorts last when
            // ordered by views.
            wallpapers.add(new Wallpaper(item.getString("id"), item.getString("cat_id"), item.getString("category_name"),
                    item.getString("image"), item.getString("type"), item.optInt("views")));
        }
        return wallpapers;
    }

    public String getId() {
        return id;
    }

    public String getCatId() {
        return catId;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public String getImage() {
        return image;
    }

    public String getType() {
        return type;
    }

    public int getViews() {
        return views;
    }
}
