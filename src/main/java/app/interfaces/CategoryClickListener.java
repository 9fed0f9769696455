/*
 * Reports a tapped category's position together with a tag string.
 */
package app.interfaces;

public interface CategoryClickListener {
    void onCategoryClick(int position, String tag);
}
