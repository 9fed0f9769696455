/*
 * Keeps three SQLite tables in one database file: wallpapers keyed by kind and id, favourites
 * keyed by id, and categories keyed by id. Wallpapers and favourites are written with
 * replace-on-conflict, while categories are deleted and then inserted again. Readers turn rows
 * back into Wallpaper and Category objects. Every instance opens the same file, so callers can
 * create a new one each time, as the tasks do. Both wallpaper tables share one column list, and
 * readWallpapers reads those columns by name.
 */
package com.dravovio.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import app.items.Category;
import app.model.Wallpaper;

/**
 * SQLite store of the last loaded wallpapers and categories, read when the device is offline, and
 * of the user's favourite wallpapers. Wallpapers are kept per kind ("featured", "latest").
 */
public class CategoryCache extends SQLiteOpenHelper {
    /**
     * Shared by both wallpaper tables so that toValues and readWallpapers fit either one. views is
     * INTEGER so it sorts numerically.
     */
    private static final String WALLPAPER_COLUMNS = "id TEXT, cat_id TEXT, category_name TEXT, image TEXT, type TEXT, views INTEGER";

    public CategoryCache(Context context) {
        super(context, "wallpapers.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The (kind, id) key lets one wallpaper appear under several kinds, but only once per
        // kind.
        db.execSQL("CREATE TABLE wallpapers (kind TEXT, " + WALLPAPER_COLUMNS + ", PRIMARY KEY (kind, id))");
        db.execSQL("CREATE TABLE favourites (" + WALLPAPER_COLUMNS + ", PRIMARY KEY (id))");
        db.execSQL("CREATE TABLE categories (id TEXT PRIMARY KEY, name TEXT, image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Prepares the store, creating its tables on first use.
     */
    public void refresh() {
        // The first open runs onCreate, so calling this early creates the tables before any read.
        getWritableDatabase();
    }

    public boolean isFavourite(String id) {
        // True when at least one row matches; the cursor is closed on return.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id FROM favourites WHERE id = ?", new String[]{id})) {
            return cursor.moveToFirst();
        }
    }

    public void addFavourite(Wallpaper wallpaper) {
        // Replaces an existing favourite with the same id, so adding twice keeps a single row
        // holding the newer values.
        getWritableDatabase().insertWithOnConflict("favourites", null, toValues(wallpaper), SQLiteDatabase.CONFLICT_REPLACE);
    }

    public void removeFavourite(String id) {
        getWritableDatabase().delete("favourites", "id = ?", new String[]{id});
    }

    /**
     * The favourite GIFs (images naming a .gif file) or the favourite still wallpapers.
     */
    public ArrayList<Wallpaper> getFavourites(boolean gifs) {
        String match = gifs ? "LIKE" : "NOT LIKE";
        // LIKE matches ".gif" anywhere in the image, for example a name followed by a query
        // string. SQLite's LIKE ignores ASCII case, so ".GIF" matches too.
        return readWallpapers(getReadableDatabase().rawQuery("SELECT * FROM favourites WHERE image " + match + " '%.gif%' ORDER BY rowid", null));
    }

    public void addWallpapers(String kind, List<Wallpaper> wallpapers) {
        SQLiteDatabase db = getWritableDatabase();
        for (Wallpaper wallpaper : wallpapers) {
            // kind is added here because toValues builds only the columns shared with favourites.
            ContentValues values = toValues(wallpaper);
            values.put("kind", kind);
            db.insertWithOnConflict("wallpapers", null, values, SQLiteDatabase.CONFLICT_REPLACE);
        }
    }

    /**
     * The stored wallpapers of a kind and orientation type, newest first or, with order "views",
     * most viewed first; an empty catId takes every category.
     */
    public ArrayList<Wallpaper> getWallpapers(String kind, String order, String type, String catId) {
        // Ids are cast to integers so that "10" sorts above "9"; compared as text, "9" would come
        // first. Any order other than "views" sorts by id.
        String orderBy = order.equals("views") ? "views DESC" : "CAST(id AS INTEGER) DESC";
        // catId is bound twice. Passing "" makes the first test true and keeps every category;
        // null is not accepted as a bind argument, so callers pass "" instead.
        return readWallpapers(getReadableDatabase().rawQuery("SELECT * FROM wallpapers WHERE kind = ? AND type = ? AND (? = '' OR cat_id = ?) ORDER BY " + orderBy,
                new String[]{kind, type, catId, catId}));
    }

    public void setCategories(List<Category> categories) {
        SQLiteDatabase db = getWritableDatabase();
        // The old rows are removed first, so categories missing from the new list disappear and an
        // empty list clears the table.
        db.delete("categories", null, null);
        for (Category category : categories) {
            ContentValues values = new ContentValues();
            values.put("id", category.getId());
            values.put("name", category.getName());
            values.put("image", category.getImage());
            db.insert("categories", null, values);
        }
    }

    public ArrayList<Category> getCategories() {
        ArrayList<Category> categories = new ArrayList<>();
        // rowid rises with each insert, so categories come back in the order setCategories
        // received them.
        try (Cursor cursor = getReadableDatabase().rawQuery("SELECT id, name, image FROM categories ORDER BY rowid", null)) {
            while (cursor.moveToNext()) {
                categories.add(new Category(cursor.getString(0), cursor.getString(1), cursor.getString(2)));
            }
        }
        return categories;
    }

    /**
     * Leaves out kind so the same values fit the favourites table; addWallpapers adds kind for the
     * wallpapers table.
     */
    private static ContentValues toValues(Wallpaper wallpaper) {
        ContentValues values = new ContentValues();
        values.put("id", wallpaper.getId());
        values.put("cat_id", wallpaper.getCatId());
        values.put("category_name", wallpaper.getCategoryName());
        values.put("image", wallpaper.getImage());
        values.put("type", wallpaper.getType());
        values.put("views", wallpaper.getViews());
        return values;
    }

    /**
     * Takes ownership of the cursor and closes it. Columns are found by name, so SELECT * works
     * for both tables whatever their column order.
     */
    private static ArrayList<Wallpaper> readWallpapers(Cursor cursor) {
        ArrayList<Wallpaper> wallpapers = new ArrayList<>();
        try (Cursor c = cursor) {
            while (c.moveToNext()) {
                wallpapers.add(new Wallpaper(c.getString(c.getColumnIndexOrThrow("id")), c.getString(c.getColumnIndexOrThrow("cat_id")),
                        c.getString(c.getColumnIndexOrThrow("category_name")), c.getString(c.getColumnIndexOrThrow("image")),
                        c.getString(c.getColumnIndexOrThrow("type")), c.getInt(c.getColumnIndexOrThrow("views"))));
            }
        }
        return wallpapers;
    }
}
