/*
 * Gives each layout resource name a fixed int id, one public static final int per layout, with the
 * abs__ and sherlock_ layouts mixed in among the program's own. No field depends on another and
 * nothing is called. As compile-time constants, the values are inlined by javac into every class
 * that reads them, so a changed number takes effect in those classes only after they are
 * recompiled. Values follow alphabetical name order, from about at 2130903040 to toc_list at
 * 2130903085, regardless of the order in which the fields are declared.
 */
package com.fenlerel.msdict.viewer;

/**
 * Names here overlap the other id classes while their values differ. about is 2130903040 here but
 * 2130837506 in DrawableIds, and article is 2130903063 here, 2131558400 in MenuIds and 2131034163
 * in ViewIds. Because every one of these is a plain int, Java's type check does not catch a layout
 * id passed where a view or drawable id is expected; the class name at the use site is what tells
 * them apart. Static-on-demand imports of two of these classes make an unqualified shared name
 * such as about an ambiguous reference compile error.
 */
public final class LayoutIds
{
    
    /** resources/layout/sherlock_spinner_dropdown_item */
    public static final int sherlock_spinner_dropdown_item = 2130903081;

    /** resources/layout/sherlock_spinner_item */
    public static final int sherlock_spinner_item = 2130903082;
    
    
    /** layout/about */
    public static final int about = 2130903040;

    /** layout/about_dict */
    public static final int about_dict = 2130903041;

    

    /** layout/bookmarks */
    public static final int bookmarks = 2130903065;

    
    
    /** layout/main_activity */
    public static final int main_activity = 2130903076;

    /** layout/article */
    public static final int article = 2130903063;

    /** layout/article_preview */
    public static final int article_preview = 2130903064;

    /** layout/toc_list */
    public static final int toc_list = 2130903085;

    /** layout/download */
    public static final int download = 2130903066;

    /** layout/download_prompt */
    public static final int download_prompt = 2130903067;

    /** layout/extras */
    public static final int extras = 2130903070;

    /** layout/extras_item */
    public static final int extras_item = 2130903071;

    /** layout/edit_bookmark */
    public static final int edit_bookmark = 2130903068;

    /** layout/searching */
    public static final int searching = 2130903080;

    /** layout/history */
    public static final int history = 2130903074;

    /** layout/enter_key_fragment */
    public static final int enter_key_fragment = 2130903069;

    /** layout/flashcard */
    public static final int flashcard = 2130903072;

    /** layout/flashcard_bg */
    public static final int flashcard_bg = 2130903073;

    /** layout/icon_text_list_item */
    public static final int icon_text_list_item = 2130903075;

    /** layout/app_widget */
    public static final int app_widget = 2130903062;

	/** layout/search_view */
    public static final int search_view = 2130903079;

    /** layout/search_mode_selector */
    public static final int search_mode_selector = 2130903077;
    
    /** res/layout/abs__action_bar_home.xml */
    public static final int abs__action_bar_home = 2130903042;

    /** res/layout/abs__action_bar_tab.xml */
    public static final int abs__action_bar_tab = 2130903043;

    /** res/layout/abs__action_bar_tab_bar_view.xml */
    public static final int abs__action_bar_tab_bar_view = 2130903044;

    /** res/layout/abs__action_bar_title_item.xml */
    public static final int abs__action_bar_title_item = 2130903045;

    /** res/layout/abs__action_menu_item_layout.xml */
    public static final int abs__action_menu_item_layout = 2130903046;

    /** res/layout/abs__action_menu_layout.xml */
    public static final int abs__action_menu_layout = 2130903047;

    /** res/layout/abs__action_mode_bar.xml */
    public static final int abs__action_mode_bar = 2130903048;

    /** res/layout/abs__action_mode_close_item.xml */
    public static final int abs__action_mode_close_item = 2130903049;

    /** res/layout/abs__activity_chooser_view.xml */
    public static final int abs__activity_chooser_view = 2130903050;

    /** res/layout/abs__activity_chooser_view_list_item.xml */
    public static final int abs__activity_chooser_view_list_item = 2130903051;

    /** res/layout/abs__dialog_title_holo.xml */
    public static final int abs__dialog_title_holo = 2130903052;

    /** res/layout/abs__list_menu_item_checkbox.xml */
    public static final int abs__list_menu_item_checkbox = 2130903053;

    /** res/layout/abs__list_menu_item_icon.xml */
    public static final int abs__list_menu_item_icon = 2130903054;

    /** res/layout/abs__list_menu_item_layout.xml */
    public static final int abs__list_menu_item_layout = 2130903055;

    /** res/layout/abs__list_menu_item_radio.xml */
    public static final int abs__list_menu_item_radio = 2130903056;

    /** res/layout/abs__popup_menu_item_layout.xml */
    public static final int abs__popup_menu_item_layout = 2130903057;

    /** res/layout/abs__screen_action_bar.xml */
    public static final int abs__screen_action_bar = 2130903058;

    /** res/layout/abs__screen_action_bar_overlay.xml */
    public static final int abs__screen_action_bar_overlay = 2130903059;

    /** res/layout/abs__screen_simple.xml */
    public static final int abs__screen_simple = 2130903060;

    /** res/layout/abs__screen_simple_overlay_action_mode.xml */
    public static final int abs__screen_simple_overlay_action_mode = 2130903061;
    
    /** res/layout/search_results_fragment.xml */
    public static final int search_results_fragment = 2130903078;
    
    /** res/layout/test_results_fragment */
    public static final int test_results_fragment = 2130903084;

}
