/*
 * Immutable category read either from API JSON or from CategoryCache rows.
 */
package app.items;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class Category {
    private final String id, name, image;

    public Category(String id, String name, String image) {
        this.id = id;
        this.name = name;
        this.image = image;
    }

    /**
     * A null array gives an empty list. An item missing id, name or image throws JSONException and
     * no list is returned; the loaders then report status "0".
     */
    public static ArrayList<Category> listFromJson(JSONArray array) throws JSONException {
        ArrayList<Category> categories = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            JSONObject item = array.getJSONObject(i);
            categories.add(new Category(item.getString("id"), item.getString("name"), item.getString("image")));
        }
        return categories;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getImage() {
        return image;
    }
}
