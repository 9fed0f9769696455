package app.home;

/**
 * One category's wallpapers: the grid of TabFragmentFactory for the "cid" argument ("cname" and
 * "from" name the category and where it was opened from).
 */
public class CategoryFragment extends TabFragmentFactory {
}
