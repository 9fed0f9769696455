/*
 * Groups a fixed set of named int constants with no methods and no state. Every member is public,
 * static and final, and the values rise strictly in the order written, so no two are equal.
 */
package com.like.f;

/**
 * The class is final, so it cannot be subclassed. It still has the implicit public constructor,
 * but instances carry no fields of their own.
 */
public final class b {
    /**
     * A static final int with a constant initializer is a compile-time constant, so javac copies
     * its value into each class that uses it. Changing a value here therefore requires recompiling
     * those classes as well.
     */
    public static final int action0 = 2131296304;
    public static final int action_bar = 2131296305;
    public static final int action_bar_activity_content = 2131296306;
    public static final int action_bar_container = 2131296307;
    public static final int action_bar_root = 2131296308;
    public static final int action_bar_spinner = 2131296309;
    public static final int action_bar_subtitle = 2131296310;
    public static final int action_bar_title = 2131296311;
    /**
     * The values are not contiguous: this one skips a number after the previous constant. Code
     * should not derive one constant from another by adding an offset.
     */
    public static final int action_context_bar = 2131296313;
    public static final int action_divider = 2131296314;
    public static final int action_menu_divider = 2131296316;
    public static final int action_menu_presenter = 2131296317;
    public static final int action_mode_bar = 2131296318;
    public static final int action_mode_bar_stub = 2131296319;
    public static final int action_mode_close_button = 2131296320;
    public static final int activity_chooser_view_content = 2131296323;
    /**
     * The names mix camelCase and underscore styles, and the names alone decide the order of the
     * entries. Each constant is reached directly by name, for example b.alertTitle.
     */
    public static final int alertTitle = 2131296336;
    public static final int always = 2131296339;
    public static final int beginning = 2131296345;
    public static final int buttonPanel = 2131296356;
    public static final int cancel_action = 2131296368;
    public static final int checkbox = 2131296381;
    public static final int chronometer = 2131296386;
    public static final int circle = 2131296387;
    public static final int collapseActionView = 2131296394;
    public static final int contentPanel = 2131296399;
    public static final int custom = 2131296410;
    public static final int customPanel = 2131296411;
    public static final int decor_content_parent = 2131296415;
    public static final int default_activity_button = 2131296416;
    public static final int disableHome = 2131296425;
    public static final int dots = 2131296426;
    public static final int edit_query = 2131296428;
    public static final int end = 2131296430;
    public static final int end_padder = 2131296431;
    public static final int expand_activities_button = 2131296435;
    public static final int expanded_menu = 2131296436;
    public static final int home = 2131296466;
    public static final int homeAsUp = 2131296467;
    public static final int icon = 2131296468;
    public static final int ifRoom = 2131296470;
    public static final int image = 2131296471;
    public static final int info = 2131296478;
    /**
     * line1 is followed directly by line3 with no line2, and their values are consecutive.
     */
    public static final int line1 = 2131296499;
    public static final int line3 = 2131296500;
    public static final int listMode = 2131296501;
    public static final int list_item = 2131296502;
    public static final int media_actions = 2131296519;
    public static final int middle = 2131296522;
    public static final int multiply = 2131296551;
    public static final int never = 2131296554;
    public static final int none = 2131296556;
    public static final int normal = 2131296557;
    public static final int parentPanel = 2131296570;
    public static final int progress_circular = 2131296583;
    public static final int progress_horizontal = 2131296584;
    public static final int radio = 2131296586;
    public static final int screen = 2131296610;
    public static final int scrollIndicatorDown = 2131296612;
    public static final int scrollIndicatorUp = 2131296613;
    public static final int scrollView = 2131296614;
    public static final int search_badge = 2131296616;
    public static final int search_bar = 2131296617;
    public static final int search_button = 2131296618;
    public static final int search_close_btn = 2131296619;
    public static final int search_edit_frame = 2131296620;
    public static final int search_go_btn = 2131296621;
    public static final int search_mag_icon = 2131296622;
    public static final int search_plate = 2131296623;
    public static final int search_src_text = 2131296624;
    public static final int search_voice_btn = 2131296625;
    public static final int select_dialog_listview = 2131296626;
    public static final int shortcut = 2131296628;
    public static final int showCustom = 2131296629;
    public static final int showHome = 2131296630;
    public static final int showTitle = 2131296631;
    public static final int spacer = 2131296643;
    public static final int split_action_bar = 2131296644;
    /**
     * These three constants hold consecutive values, one apart each.
     */
    public static final int src_atop = 2131296647;
    public static final int src_in = 2131296648;
    public static final int src_over = 2131296649;
    public static final int status_bar_latest_event_content = 2131296655;
    public static final int submit_area = 2131296658;
    public static final int tabMode = 2131296661;
    public static final int text = 2131296672;
    public static final int text2 = 2131296673;
    public static final int textSpacerNoButtons = 2131296675;
    public static final int time = 2131296685;
    public static final int title = 2131296686;
    public static final int title_template = 2131296688;
    public static final int topPanel = 2131296694;
    /**
     * There is a gap of several numbers between this value and the one before it.
     */
    public static final int up = 2131296722;
    public static final int useLogo = 2131296723;
    public static final int withText = 2131296737;
    /**
     * The last and largest value in the class. Any new constant must stay above it to keep the
     * rising order and avoid a duplicate.
     */
    public static final int wrap_content = 2131296739;
}
