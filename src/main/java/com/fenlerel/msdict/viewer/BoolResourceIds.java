/*
 * Holds integer IDs of boolean resources as plain constants; each value must equal the ID the
 * resource table assigns to that name, or lookups through it read the wrong resource.
 */
package com.fenlerel.msdict.viewer;

/**
 * Resource IDs of the boolean values
 */
public final class BoolResourceIds {
	public static final int abs__action_bar_embed_tabs			= 2131099648;
	public static final int abs__action_bar_expanded_action_views_exclusive	= 2131099650;
	public static final int abs__config_actionMenuItemAllCaps	= 2131099652;
	public static final int abs__config_allowActionMenuItemTextWithIcon	= 2131099653;
	public static final int abs__config_showMenuShortcutsWhenKeyboardPresent	= 2131099651;
	public static final int abs__split_action_bar_is_narrow		= 2131099649;
	public static final int multi_pane_layout				= 2131099655;
	public static final int popup_search_results			= 2131099654;
}
