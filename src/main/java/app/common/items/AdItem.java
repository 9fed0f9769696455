package app.common.items;

/**
 * One entry of the ad settings list read on the splash screen.
 */
public class AdItem {
}
