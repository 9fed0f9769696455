/*
 * Exercises CategoryCache's wallpaper lists, favourites and categories on the application context.
 * Each test gets its own cache from the field initializer, and close() releases it after the test.
 * Wallpapers are stored under a list key such as latest or featured and are read back filtered by
 * type and optional category and ordered by a chosen column.
 */
package com.dravovio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.items.Category;
import app.model.Wallpaper;

@RunWith(RobolectricTestRunner.class)
public class CategoryCacheTest {
    private final CategoryCache cache = new CategoryCache(RuntimeEnvironment.getApplication());

    @After
    public void close() {
        cache.close();
    }

    private static Wallpaper wallpaper(String id, String catId, String image, String type, int views) {
        return new Wallpaper(id, catId, "Cat" + catId, image, type, views);
    }

    /**
     * ids() reduces results to ids, so the order the cache returns can be compared as one list.
     */
    private static List<String> ids(List<Wallpaper> wallpapers) {
        List<String> ids = new ArrayList<>();
        for (Wallpaper w : wallpapers) {
            ids.add(w.getId());
        }
        return ids;
    }

    @Test
    public void wallpapersAreFilteredAndOrderedByIdOrViews() {
        cache.refresh();
        cache.addWallpapers("latest", List.of(wallpaper("9", "1", "a.jpg", "Portrait", 50), wallpaper("10", "2", "b.jpg", "Portrait", 5),
                wallpaper("2", "1", "c.jpg", "Portrait", 900), wallpaper("11", "1", "d.jpg", "Landscape", 1)));
        cache.addWallpapers("featured", List.of(wallpaper("12", "1", "e.jpg", "Portrait", 1)));
        // Ordering by id is numeric and descending: 10, 9, 2. Sorting the strings would give 9, 2,
        // 10. The Landscape wallpaper 11 and the featured one are left out.
        assertEquals(List.of("10", "9", "2"), ids(cache.getWallpapers("latest", "id", "Portrait", "")));
        // Ordering by views is descending: 900, 50, 5.
        assertEquals(List.of("2", "9", "10"), ids(cache.getWallpapers("latest", "views", "Portrait", "")));
        // Category 1 keeps 9 and 2, and an empty category means no category filter.
        assertEquals(List.of("9", "2"), ids(cache.getWallpapers("latest", "id", "Portrait", "1")));
        assertEquals(List.of("11"), ids(cache.getWallpapers("latest", "id", "Landscape", "")));
        assertEquals(List.of("12"), ids(cache.getWallpapers("featured", "id", "Portrait", "")));
    }

    @Test
    public void favouritesAreAddedRemovedAndSplitIntoGifs() {
        cache.addFavourite(wallpaper("3", "1", "http://m.example/a.jpg", "Portrait", 1));
        cache.addFavourite(wallpaper("4", "1", "http://m.example/b.gif", "Portrait", 1));
        assertTrue(cache.isFavourite("3"));
        assertEquals(List.of("3"), ids(cache.getFavourites(false)));
        // Favourites are split by image: true returns the .gif one, false the other.
        assertEquals(List.of("4"), ids(cache.getFavourites(true)));
        cache.removeFavourite("3");
        assertFalse(cache.isFavourite("3"));
        assertTrue(cache.getFavourites(false).isEmpty());
    }

    @Test
    public void setCategoriesReplacesThePreviousOnes() {
        cache.setCategories(List.of(new Category("1", "Nature", "n.jpg"), new Category("2", "Cars", "c.jpg")));
        // The second call replaces the list rather than adding to it, so only Space remains.
        cache.setCategories(List.of(new Category("3", "Space", "s.jpg")));
        List<Category> categories = cache.getCategories();
        assertEquals(1, categories.size());
        assertEquals("Space", categories.get(0).getName());
        assertEquals("3", categories.get(0).getId());
    }
}
