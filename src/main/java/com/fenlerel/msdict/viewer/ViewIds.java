/*
 * Gives view ids, menu-item ids and the values under the Sherlock banner fixed int values, one
 * public static final int each, grouped in the source by feature under banner comments. No field
 * refers to another and no call order applies. Being compile-time constants, the values are copied
 * by javac into each class that reads them, so editing one requires those classes to be
 * recompiled. The values span 2131034112 (wrap_content) to 2131034231 (menu_test) with no two
 * fields sharing one, which lets any of them serve as distinct case labels in one switch.
 */
package com.fenlerel.msdict.viewer;

/**
 * Unlike DrawableIds and LayoutIds, value order here does not follow name order: abs__home is
 * 2131034122 while abs__action_bar_title is 2131034133. A new value therefore has to be checked
 * against every existing field, because two fields with the same value used as case labels in one
 * switch fail to compile.
 */
public final class ViewIds
{
    /** resources/values/ids: abs__home */
    public static final int abs__home = 2131034122;

    /** resources/values/ids: abs__up */
    public static final int abs__up = 2131034123;

    /** resources/values/ids: abs__action_menu_divider */
    public static final int abs__action_menu_divider = 2131034124;

    /** resources/values/ids: abs__action_menu_presenter */
    public static final int abs__action_menu_presenter = 2131034125;

    /** resources/values/ids: abs__progress_circular */
    public static final int abs__progress_circular = 2131034126;

    /** resources/values/ids: abs__progress_horizontal */
    public static final int abs__progress_horizontal = 2131034127;

    /** resources/values/ids: abs__action_bar_title */
    public static final int abs__action_bar_title = 2131034133;

    /** resources/values/ids: abs__action_bar_subtitle */
    public static final int abs__action_bar_subtitle = 2131034134;

    /** resources/values/ids: abs__imageButton */
    public static final int abs__imageButton = 2131034135;

    /** resources/values/ids: abs__textButton */
    public static final int abs__textButton = 2131034136;

    /** resources/values/ids: abs__action_mode_close_button */
    public static final int abs__action_mode_close_button = 2131034137;

    /** resources/values/ids: abs__activity_chooser_view_content */
    public static final int abs__activity_chooser_view_content = 2131034138;

    /** resources/values/ids: abs__expand_activities_button */
    public static final int abs__expand_activities_button = 2131034139;

    /** resources/values/ids: abs__image */
    public static final int abs__image = 2131034140;

    /** resources/values/ids: abs__default_activity_button */
    public static final int abs__default_activity_button = 2131034141;

    /** resources/values/ids: abs__list_item */
    public static final int abs__list_item = 2131034142;

    /** resources/values/ids: abs__icon */
    public static final int abs__icon = 2131034143;

    /** resources/values/ids: abs__title */
    public static final int abs__title = 2131034144;

    /** resources/values/ids: abs__titleDivider */
    public static final int abs__titleDivider = 2131034145;

    /** resources/values/ids: abs__content */
    public static final int abs__content = 2131034146;

    /** resources/values/ids: abs__checkbox */
    public static final int abs__checkbox = 2131034147;

    /** resources/values/ids: abs__shortcut */
    public static final int abs__shortcut = 2131034148;

    /** resources/values/ids: abs__radio */
    public static final int abs__radio = 2131034149;

    /** resources/values/ids: abs__action_bar_container */
    public static final int abs__action_bar_container = 2131034150;

    /** resources/values/ids: abs__action_bar */
    public static final int abs__action_bar = 2131034151;

    /** resources/values/ids: abs__action_context_bar */
    public static final int abs__action_context_bar = 2131034152;

    /** resources/values/ids: abs__split_action_bar */
    public static final int abs__split_action_bar = 2131034153;

    /** resources/values/ids: abs__action_mode_bar_stub */
    public static final int abs__action_mode_bar_stub = 2131034154;

    /** resources/values/ids: abs__action_mode_bar */
    public static final int abs__action_mode_bar = 2131034155;

    /** resources/values/ids: widget */
    public static final int widget = 2131034156;

    /** resources/values/ids: search_badge */
    public static final int search_badge = 2131034201;

    /** resources/values/ids: search_bar */
    public static final int search_bar = 2131034200;

    

    

    

    

    

    
    
    
    /** layout/main_view */
    public static final int main_view = 2131034191;

    /** layout/article */
    public static final int article = 2131034163;

    /** layout/article: content */
    public static final int content = 2131034160;

    /** layout/scope_bar: category_pointer */
    public static final int category_pointer = 2131034190;

    /** layout/category_pane: category_pager */
    public static final int category_pager = 2131034193;

    /**
     * category_pane is 2131034192, one below category_pager, which is declared just above it.
     * details_pane and scope_bar follow at 2131034194 and 2131034195, so these ids sit together in
     * value even though their declarations are scattered.
     */
    public static final int category_pane = 2131034192;

    /** layout/category: category */
    public static final int category = 2131034198;

    /** layout/category: search_results */
    public static final int search_results = 2131034199;

    /** layout/scope_bar: scope_segments */
    public static final int scope_segments = 2131034196;
    
	/** layout/scope_bar: scope_spinner */
    public static final int scope_spinner = 2131034197;

	/** progress */
    public static final int progress = 2131034166;
    
    /** scope_bar */
    public static final int scope_bar = 2131034195;
    
    /** details_pane */
    public static final int details_pane = 2131034194;
    
    /** search_plate */
    public static final int search_plate = 2131034205;
    
    /**
     * search_edit_frame, search_mag_icon and search_src_text are 2131034203, 2131034204 and
     * 2131034206, with search_plate above taking 2131034205. search_button, declared far below, is
     * 2131034202, so the search ids from search_bar at 2131034200 to search_voice_btn at
     * 2131034209 form one run spread across several groups.
     */
    public static final int search_edit_frame = 2131034203;
    public static final int search_mag_icon = 2131034204;
    public static final int search_src_text = 2131034206;
    
    /** search_close_btn */
    public static final int search_close_btn = 2131034207;
    
    /** search_voice_btn */
    public static final int search_voice_btn = 2131034209;

    /** submit_area */
    public static final int submit_area = 2131034208;
    
    /**
     * version at 2131034129 and about_dict at 2131034132 bracket for_more_products at 2131034130,
     * which is declared under the Extras banner. The about ids therefore interleave with an id
     * from another group.
     */
    public static final int version = 2131034129;
    
    public static final int fenlerel_site = 2131034131;

    /**
     * about_title has the lowest of these ids even though it is declared after version and
     * fenlerel_site.
     */
    public static final int about_title = 2131034128;

    public static final int about_dict = 2131034132;
    
    //////////////////////////////////////////////////////////////////
    // Widgets

    /** layout/app_widget: random_word */
    public static final int random_word = 2131034159;

    /** layout/app_widget: word_of_the_day */
    public static final int word_of_the_day = 2131034158;

    /**
     * Although it sits under the Widgets banner, btn_download (2131034167) is numerically next to
     * progress at 2131034166 and textView1 at 2131034168. It is not adjacent to word_of_the_day
     * and random_word at 2131034158 and 2131034159.
     */
    public static final int btn_download = 2131034167;
    
    
    // Options menu
    
    public static final int search = 2131034157;
	
	
	//////////////////////////////////////////////////////////////////
	// Extras
	
	/** extras_item: title */
    public static final int title = 2131034183;
    
    /** about/icon */
    public static final int icon = 2131034182;
    
    /** about/extras_container */
    public static final int extras_container = 2131034181;
    
    /** about/keyInputEdit1 */
    public static final int keyInputEdit1 = 2131034178;
    
    /** about/keyInputEdit2 */
    public static final int keyInputEdit2 = 2131034180;
    
    /** about/keyInputLayout */
    public static final int keyInputLayout = 2131034177;
    
    /** about/deviceId */
    public static final int deviceId = 2131034176;

    /** about/deviceIdLayout */
    public static final int deviceIdLayout = 2131034174;
    
    /** about/deviceIdLable */
    public static final int deviceIdLable = 2131034175;
    
    /** about/registrationLayout */
    public static final int registrationLayout = 2131034173;

    /** help/textView1 */
    public static final int textView1 = 2131034168;

    /**
     * TextView02 at 2131034179 falls between keyInputEdit1 (2131034178) and keyInputEdit2
     * (2131034180), while textView1, declared above, is 2131034168. The two names differ in letter
     * case and number and are separate ids.
     */
    public static final int TextView02 = 2131034179;

	/** register */
	public static final int for_more_products = 2131034130;

    /** download_prompt/check_box */
    public static final int check_box = 2131034169;

    /** download_prompt/location */
    public static final int location = 2131034171;

    /** download_prompt/folder */
    public static final int folder = 2131034172;
    
    /** download_prompt/text */
    public static final int text = 2131034161;

    /** download_prompt/description */
    public static final int description = 2131034165;

    /** download_prompt/image */
    public static final int image = 2131034162;

    /** download_prompt/name */
    public static final int name = 2131034170;

	/** layout/article: article_preview */
    public static final int article_preview = 2131034164;     
    
    //////////////////////////////////////////////////////////////////

    public static final int answers_correct_lbl = 2131034211;

    public static final int answers_incorrect_lbl = 2131034212;

    public static final int answers_skipped_lbl = 2131034213;

    public static final int answers_percent_lbl = 2131034214;

    /**
     * test_results_layout is 2131034210, one below answers_correct_lbl. The four answers_ labels
     * follow at 2131034211 to 2131034214 in their declared order: correct, incorrect, skipped,
     * percent.
     */
    public static final int test_results_layout = 2131034210;

    //////////////////////////////////////////////////////////////////
    // Options menus
    public static final int menu_search = 2131034227;

    /**
     * The option-menu item ids are not one run. menu_search is 2131034227 and menu_settings is
     * 2131034228; download_database, declared later, holds 2131034229; then menu_remove_ads is
     * 2131034230 and menu_test is 2131034231.
     */
    public static final int menu_settings = 2131034228;
    
    public static final int menu_remove_ads = 2131034230;

    public static final int menu_test = 2131034231;
    
    //////////////////////////////////////////////////////////////////
    // Context menus
    public static final int add_bookmark = 2131034215;
    
    /**
     * edit and delete are 2131034220 and 2131034221, and add_bookmark above is 2131034215. copy,
     * copy_all, open and new_folder, declared further down, fill 2131034216 to 2131034219, so
     * these ids form one run from 2131034215 to 2131034221.
     */
    public static final int edit = 2131034220;

    public static final int delete = 2131034221;

    public static final int search_button = 2131034202;

    //////////////////////////////////////////////////////////////////
    // History
    public static final int clear_history = 2131034226;

    //////////////////////////////////////////////////////////////////
    // Flash cards
    public static final int flashcard_view = 2131034184;

    /**
     * Together with flashcard_view at 2131034184, the ids up to no_radio_btn at 2131034189 form an
     * unbroken run in declared order. The four flashcard menu ids below are a separate run,
     * 2131034222 to 2131034225, directly before clear_history at 2131034226.
     */
    public static final int question_view = 2131034185;

    public static final int is_answer_correct_lbl = 2131034186;

    public static final int yes_no_group = 2131034187;

    public static final int yes_radio_btn = 2131034188;

    public static final int no_radio_btn = 2131034189;

    /** flashcard/menu: menu_previous_card */
    public static final int menu_previous_card = 2131034222;

    /** flashcard/menu: menu_next_card */
    public static final int menu_next_card = 2131034223;

    /** flashcard/menu: menu_flip_card */
    public static final int menu_flip_card = 2131034224;

    /** flashcard/menu: menu_end_test */
    public static final int menu_end_test = 2131034225;

    public static final int copy = 2131034216;
    
    public static final int copy_all = 2131034217;
    
    public static final int open = 2131034218;

    public static final int new_folder = 2131034219;

    //////////////////////////////////////////////////////////////////
    // Dictionaries download
    public static final int download_database = 2131034229;
    
    //////////////////////////////////////////////////////////////////
    // Sherlock
    
    public static final int normal = 2131034113;

    /**
     * The Sherlock-banner values are the lowest in the class, from 2131034112 (wrap_content) to
     * 2131034121 (disableHome), and are not declared in value order. For example, tabMode
     * 2131034115 comes before listMode 2131034114, and showHome 2131034117 is declared after
     * disableHome.
     */
    public static final int tabMode = 2131034115;

    public static final int listMode = 2131034114;

    public static final int useLogo = 2131034116;

    public static final int wrap_content = 2131034112;

    public static final int homeAsUp = 2131034118;

    public static final int disableHome = 2131034121;

    public static final int showHome = 2131034117;

    public static final int showTitle = 2131034119;

    public static final int showCustom = 2131034120;
}
