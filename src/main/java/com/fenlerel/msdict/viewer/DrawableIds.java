/*
 * Gives each drawable resource name a fixed int id, one public static final int per image or
 * state-list resource, grouped in the source by purpose rather than by value. No field refers to
 * another and nothing is called, so there is no shared state or call order. Each field is a
 * compile-time constant, so javac copies its value into every class that reads it, and a changed
 * number takes effect there only after those classes are recompiled. Value order follows
 * alphabetical name order, running without a break from a at 2130837504 to wn_about at 2130837692,
 * which is why the numbers look scrambled against the declaration order.
 */
package com.fenlerel.msdict.viewer;

/**
 * The same simple names recur in LayoutIds, MenuIds and ViewIds with other values; for instance,
 * about is 2130837506 here but 2130903040 in LayoutIds. Qualify with the class name, or statically
 * import only one of these classes, because using a name that two static-on-demand imports both
 * supply is an ambiguous reference compile error.
 */
public final class DrawableIds
{
	/** drawable/about */
	public static final int about = 2130837506;

	/** drawable/catalana_about */
	public static final int catalana_about = 2130837604;

	/** drawable/collins_about */
	public static final int collins_about = 2130837607;

	/** drawable/cambridge_about */
	public static final int cambridge_about = 2130837603;

	/** drawable/duden_about */
	public static final int duden_about = 2130837612;

	/** drawable/pons_about */
	public static final int pons_about = 2130837657;

	/** drawable/vox_about */
	public static final int vox_about = 2130837688;

	/** drawable/wn_about */
	public static final int wn_about = 2130837692;
	
	/**
	 * This is the unprefixed twin of an abs__ name. ab_stacked_solid_light_holo is 2130837505,
	 * while abs__ab_stacked_solid_light_holo is 2130837518, so replacing one name with the other
	 * selects a different resource id.
	 */
	public static final int ab_stacked_solid_light_holo = 2130837505;
	
	/**
	 * The four btn_cab_done entries take 2130837596 to 2130837599 in the alphabetical order
	 * default, focused, bare name, pressed. That puts btn_cab_done_holo_light at 2130837598,
	 * between focused and pressed, because the ids follow spelling, not state.
	 */
	public static final int btn_cab_done_default_holo_light = 2130837596;
	
	public static final int btn_cab_done_focused_holo_light = 2130837597;
	
	public static final int btn_cab_done_holo_light = 2130837598;
	
	public static final int btn_cab_done_pressed_holo_light = 2130837599;
	
	public static final int cab_background_top_holo_light = 2130837602;
	
	public static final int dialog_full_holo_light = 2130837609;
	
	/**
	 * ic_clear_search_api_holo_light (2130837626) and ic_menu_copy_holo_light (2130837636) are ten
	 * apart. The ic_ names declared further down, from ic_document to ic_launcher, sort between
	 * them and hold 2130837627 to 2130837635.
	 */
	public static final int ic_clear_search_api_holo_light = 2130837626;
	
	public static final int ic_menu_copy_holo_light = 2130837636;
	
	public static final int ic_search_api_holo_light = 2130837642;
	
	public static final int ic_voice_search_api_holo_light = 2130837643;
	
	public static final int item_background_holo_light = 2130837644;
	
	/**
	 * The list_ entries form an unbroken run of eight values, from list_activated_holo at
	 * 2130837645 to list_selector_holo_light at 2130837652. list_pressed_holo_dark is the only
	 * dark-suffixed name among all the drawables here that lack the abs__ prefix.
	 */
	public static final int list_activated_holo = 2130837645;
	
	public static final int list_focused_holo = 2130837646;
	
	public static final int list_longpressed_holo = 2130837647;
	
	public static final int list_pressed_holo_dark = 2130837648;
	
	public static final int list_pressed_holo_light = 2130837649;
	
	public static final int list_selector_background_transition_holo_light = 2130837650;
	
	public static final int list_selector_disabled_holo_light = 2130837651;
	
	public static final int list_selector_holo_light = 2130837652;
	
	/**
	 * The three handles take consecutive values in the order left, middle and right (2130837679,
	 * 2130837680, 2130837681), which is also their alphabetical order.
	 */
	public static final int text_select_handle_left = 2130837679;
	
	public static final int text_select_handle_middle = 2130837680;
	
	public static final int text_select_handle_right = 2130837681;
	
	/**
	 * The six textfield_search entries run from 2130837682 to 2130837687. The _right_ variants
	 * sort after textfield_search_default and before textfield_search_selected, so a right
	 * variant's id is not its base id plus a fixed offset and must be read from its own field.
	 */
	public static final int textfield_search_default_holo_light = 2130837682;
	
	public static final int textfield_search_right_default_holo_light = 2130837683;
	
	public static final int textfield_search_right_selected_holo_light = 2130837684;
	
	public static final int textfield_search_selected_holo_light = 2130837685;
	
	public static final int textfield_searchview_holo_light = 2130837686;
	
	public static final int textfield_searchview_right_holo_light = 2130837687;

	public static final int a = 2130837504;
	public static final int e = 2130837613;
	public static final int i = 2130837624;

	// ActionBarSherlock
	public static final int abs__ab_bottom_solid_dark_holo = 2130837507;
	/**
	 * The abs__ block, from abs__ab_bottom_solid_dark_holo at 2130837507 to
	 * abs__tab_unselected_pressed_holo at 2130837591, is one unbroken run of 85 values. Most names
	 * come in a holo_dark and holo_light pair in which the light member is one higher, as with
	 * abs__ab_solid_dark_holo at 2130837514 and abs__ab_solid_light_holo at 2130837515.
	 */
	public static final int abs__ab_bottom_solid_inverse_holo = 2130837508;
	public static final int abs__ab_bottom_solid_light_holo = 2130837509;
	public static final int abs__ab_bottom_transparent_dark_holo = 2130837510;
	public static final int abs__ab_bottom_transparent_light_holo = 2130837511;
	public static final int abs__ab_share_pack_holo_dark = 2130837512;
	public static final int abs__ab_share_pack_holo_light = 2130837513;
	public static final int abs__ab_solid_dark_holo = 2130837514;
	public static final int abs__ab_solid_light_holo = 2130837515;
	public static final int abs__ab_solid_shadow_holo = 2130837516;
	public static final int abs__ab_stacked_solid_dark_holo = 2130837517;
	public static final int abs__ab_stacked_solid_light_holo = 2130837518;
	public static final int abs__ab_stacked_transparent_dark_holo = 2130837519;
	public static final int abs__ab_stacked_transparent_light_holo = 2130837520;
	public static final int abs__ab_transparent_dark_holo = 2130837521;
	public static final int abs__ab_transparent_light_holo = 2130837522;
	public static final int abs__activated_background_holo_dark = 2130837523;
	public static final int abs__activated_background_holo_light = 2130837524;
	/**
	 * Inside abs__ the btn_cab_done set alternates dark and light, from 2130837525 to 2130837532.
	 * The unprefixed set at 2130837596 onward has only light members, so the dark-plus-one
	 * relation holds only among the abs__ names.
	 */
	public static final int abs__btn_cab_done_default_holo_dark = 2130837525;
	public static final int abs__btn_cab_done_default_holo_light = 2130837526;
	public static final int abs__btn_cab_done_focused_holo_dark = 2130837527;
	public static final int abs__btn_cab_done_focused_holo_light = 2130837528;
	public static final int abs__btn_cab_done_holo_dark = 2130837529;
	public static final int abs__btn_cab_done_holo_light = 2130837530;
	public static final int abs__btn_cab_done_pressed_holo_dark = 2130837531;
	public static final int abs__btn_cab_done_pressed_holo_light = 2130837532;
	public static final int abs__cab_background_bottom_holo_dark = 2130837533;
	public static final int abs__cab_background_bottom_holo_light = 2130837534;
	public static final int abs__cab_background_top_holo_dark = 2130837535;
	public static final int abs__cab_background_top_holo_light = 2130837536;
	public static final int abs__dialog_full_holo_dark = 2130837537;
	public static final int abs__dialog_full_holo_light = 2130837538;
	public static final int abs__ic_ab_back_holo_dark = 2130837539;
	public static final int abs__ic_ab_back_holo_light = 2130837540;
	public static final int abs__ic_cab_done_holo_dark = 2130837541;
	public static final int abs__ic_cab_done_holo_light = 2130837542;
	public static final int abs__ic_menu_moreoverflow_holo_dark = 2130837543;
	public static final int abs__ic_menu_moreoverflow_holo_light = 2130837544;
	public static final int abs__ic_menu_moreoverflow_normal_holo_dark = 2130837545;
	public static final int abs__ic_menu_moreoverflow_normal_holo_light = 2130837546;
	public static final int abs__ic_menu_share_holo_dark = 2130837547;
	public static final int abs__ic_menu_share_holo_light = 2130837548;
	public static final int abs__item_background_holo_dark = 2130837549;
	public static final int abs__item_background_holo_light = 2130837550;
	public static final int abs__list_activated_holo = 2130837551;
	public static final int abs__list_divider_holo_dark = 2130837552;
	public static final int abs__list_divider_holo_light = 2130837553;
	public static final int abs__list_focused_holo = 2130837554;
	public static final int abs__list_longpressed_holo = 2130837555;
	public static final int abs__list_pressed_holo_dark = 2130837556;
	public static final int abs__list_pressed_holo_light = 2130837557;
	public static final int abs__list_selector_background_transition_holo_dark = 2130837558;
	public static final int abs__list_selector_background_transition_holo_light = 2130837559;
	public static final int abs__list_selector_disabled_holo_dark = 2130837560;
	public static final int abs__list_selector_disabled_holo_light = 2130837561;
	public static final int abs__list_selector_holo_dark = 2130837562;
	public static final int abs__list_selector_holo_light = 2130837563;
	public static final int abs__menu_dropdown_panel_holo_dark = 2130837564;
	public static final int abs__menu_dropdown_panel_holo_light = 2130837565;
	public static final int abs__progress_bg_holo_dark = 2130837566;
	public static final int abs__progress_bg_holo_light = 2130837567;
	public static final int abs__progress_horizontal_holo_dark = 2130837568;
	public static final int abs__progress_horizontal_holo_light = 2130837569;
	/**
	 * abs__progress_medium_holo (2130837570) and the two abs__spinner_48 entries have no dark or
	 * light twin, and this shifts the parity. abs__spinner_ab_default_holo_dark lands on odd
	 * 2130837577, whereas earlier dark members such as abs__ab_solid_dark_holo sit on even values.
	 */
	public static final int abs__progress_medium_holo = 2130837570;
	public static final int abs__progress_primary_holo_dark = 2130837571;
	public static final int abs__progress_primary_holo_light = 2130837572;
	public static final int abs__progress_secondary_holo_dark = 2130837573;
	public static final int abs__progress_secondary_holo_light = 2130837574;
	public static final int abs__spinner_48_inner_holo = 2130837575;
	public static final int abs__spinner_48_outer_holo = 2130837576;
	public static final int abs__spinner_ab_default_holo_dark = 2130837577;
	public static final int abs__spinner_ab_default_holo_light = 2130837578;
	public static final int abs__spinner_ab_disabled_holo_dark = 2130837579;
	public static final int abs__spinner_ab_disabled_holo_light = 2130837580;
	public static final int abs__spinner_ab_focused_holo_dark = 2130837581;
	public static final int abs__spinner_ab_focused_holo_light = 2130837582;
	public static final int abs__spinner_ab_holo_dark = 2130837583;
	public static final int abs__spinner_ab_holo_light = 2130837584;
	public static final int abs__spinner_ab_pressed_holo_dark = 2130837585;
	public static final int abs__spinner_ab_pressed_holo_light = 2130837586;
	/**
	 * The five abs__tab entries close the block. The unprefixed tab_ drawables further down
	 * (2130837672 to 2130837678) also include tab_unselected_holo and tab_unselected_focused_holo,
	 * which have no abs__ counterpart.
	 */
	public static final int abs__tab_indicator_ab_holo = 2130837587;
	public static final int abs__tab_selected_focused_holo = 2130837588;
	public static final int abs__tab_selected_holo = 2130837589;
	public static final int abs__tab_selected_pressed_holo = 2130837590;
	public static final int abs__tab_unselected_pressed_holo = 2130837591;

	/**
	 * This starts at 2130837592, straight after the last abs__ value, because activated sorts
	 * after every abs__ name. The declarations that follow are in name order but skip the values
	 * held by names declared elsewhere, as in the jump from aus at 2130837595 to btn_random_word
	 * at 2130837600.
	 */
	public static final int activated_background_holo_light = 2130837592;
	public static final int app_widget_preview = 2130837593;
	public static final int auk = 2130837594;
	public static final int aus = 2130837595;
	public static final int btn_random_word = 2130837600;
	public static final int btn_word_of_the_day = 2130837601;
	public static final int category_background = 2130837605;
	public static final int category_pointer = 2130837606;
	/**
	 * dialog_bottom_holo_light (2130837608), dialog_middle_holo_light (2130837610) and
	 * dialog_top_holo_light (2130837611) straddle dialog_full_holo_light at 2130837609, so the
	 * four dialog ids are one run split across two places in the source.
	 */
	public static final int dialog_bottom_holo_light = 2130837608;
	public static final int dialog_middle_holo_light = 2130837610;
	public static final int dialog_top_holo_light = 2130837611;
	/**
	 * The ten extras_ drawables fill 2130837614 to 2130837623. extras_item_2 and its state
	 * variants (2130837616 to 2130837619) come before extras_item_enabled (2130837620) because the
	 * digit 2 sorts before letters.
	 */
	public static final int extras_background = 2130837614;
	public static final int extras_item = 2130837615;
	public static final int extras_item_2 = 2130837616;
	public static final int extras_item_2_enabled = 2130837617;
	public static final int extras_item_2_focused = 2130837618;
	public static final int extras_item_2_pressed = 2130837619;
	public static final int extras_item_enabled = 2130837620;
	public static final int extras_item_focused = 2130837621;
	public static final int extras_item_focused_pressed = 2130837622;
	public static final int extras_item_pressed = 2130837623;
	public static final int ic_add_to_bookmarks = 2130837625;
	public static final int ic_document = 2130837627;
	public static final int ic_edit_bookmark = 2130837628;
	public static final int ic_extras_about = 2130837629;
	public static final int ic_extras_daily = 2130837630;
	public static final int ic_extras_hangman = 2130837631;
	public static final int ic_extras_shop = 2130837632;
	public static final int ic_extras_userguide = 2130837633;
	public static final int ic_folder = 2130837634;
	public static final int ic_launcher = 2130837635;
	public static final int ic_menu_download_database = 2130837637;
	public static final int ic_menu_new_folder = 2130837638;
	public static final int ic_menu_register = 2130837639;
	public static final int ic_menu_remove_ads = 2130837640;
	public static final int ic_menu_search = 2130837641;
	public static final int missing_image = 2130837653;
	public static final int pattern_extras = 2130837654;
	public static final int pattern_widget = 2130837655;
	public static final int play = 2130837656;
	public static final int refresh = 2130837658;
	public static final int scope_bar_background = 2130837659;
	public static final int segment_background = 2130837660;
	public static final int segment_selected = 2130837661;
	public static final int segment_selected_focused = 2130837662;
	public static final int segment_selected_pressed = 2130837663;
	public static final int segment_unselected = 2130837664;
	public static final int segment_unselected_focused = 2130837665;
	public static final int segment_unselected_pressed = 2130837666;
	/**
	 * The unprefixed spinner_ set (2130837667 to 2130837671) has only light members. The matching
	 * abs__spinner_ab_ names hold other values, for example spinner_focused_holo_light here
	 * against abs__spinner_ab_focused_holo_light at 2130837582.
	 */
	public static final int spinner_background_holo_light = 2130837667;
	public static final int spinner_default_holo_light = 2130837668;
	public static final int spinner_disabled_holo_light = 2130837669;
	public static final int spinner_focused_holo_light = 2130837670;
	public static final int spinner_pressed_holo_light = 2130837671;
	public static final int tab_indicator_ab_holo = 2130837672;
	public static final int tab_selected_focused_holo = 2130837673;
	public static final int tab_selected_holo = 2130837674;
	public static final int tab_selected_pressed_holo = 2130837675;
	public static final int tab_unselected_focused_holo = 2130837676;
	public static final int tab_unselected_holo = 2130837677;
	public static final int tab_unselected_pressed_holo = 2130837678;
	/**
	 * The three widget_ drawables (2130837689 to 2130837691) fall between vox_about and wn_about.
	 * So the last declared field here is not the highest value; wn_about at 2130837692, declared
	 * near the top, is.
	 */
	public static final int widget_background = 2130837689;
	public static final int widget_bottom = 2130837690;
	public static final int widget_top = 2130837691;
}
