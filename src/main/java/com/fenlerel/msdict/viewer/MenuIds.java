/*
 * Names the menu resources by int id, from article at 2131558400 to main_activity at 2131558407.
 * Item ids within menus, such as menu_search, are kept in ViewIds instead.
 */
package com.fenlerel.msdict.viewer;

/** Menu resource ids. */
public final class MenuIds
{
	public static final int article = 2131558400;
	
	public static final int article_context = 2131558401;
	
	public static final int bookmarks = 2131558402;
	
	public static final int bookmarks_context = 2131558403;
	
	public static final int flashcard_activity = 2131558404;
	
	public static final int history = 2131558405;
	
	public static final int history_context = 2131558406;
	
	public static final int main_activity = 2131558407;
}
