/*
 * Reports the adapter position of a tapped cell; WallpaperAdapter calls it on each tap.
 */
package app.listener;

public interface ClickListener {
    void onClick(int position);
}
