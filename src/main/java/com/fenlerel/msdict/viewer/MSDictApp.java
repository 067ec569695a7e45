package com.fenlerel.msdict.viewer;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Typeface;
import android.preference.PreferenceManager;

import com.fenlerel.msdict.viewer.text.TextOptions;

/**
 * The application, with the helpers the screens share: preference files, dialog contexts and the
 * text options of the lists.
 */
public class MSDictApp extends Application
{
	/** Name of the preference file that keeps the article history. */
	static final String HISTORY_PREFERENCES = "history";

	/** The article history preferences (keys size, n URI, n displayText). */
	public static SharedPreferences getPreferences(Context context)
	{
		// A separate file, kept apart from the default preferences that hold the settings.
		return context.getSharedPreferences(HISTORY_PREFERENCES, Context.MODE_PRIVATE);
	}

	/** The application's settings (the default shared preferences). */
	public static SharedPreferences getAppPreferences(Context context)
	{
		return PreferenceManager.getDefaultSharedPreferences(context);
	}

	/** A context for building dialogs: the activity itself, whose theme has dialog styles. */
	public static Context getContext(Context context)
	{
		// Returns its argument unchanged; getDialogContext and getThemedContext both depend on
		// this.
		return context;
	}

	/** The context for alert dialogs. */
	public static Context getDialogContext(Context context)
	{
		return getContext(context);
	}

	/** The context for dialogs that inflate their own layouts. */
	public static Context getThemedContext(Context context)
	{
		return getContext(context);
	}

	/** The typeface of dictionary texts in lists. */
	public static Typeface getTypeface(Context context)
	{
		return Typeface.DEFAULT;
	}

	/** Options for the texts of the contents and bookmark lists. */
	public static TextOptions getTextOptions(Context context)
	{
		int[] attrs = { android.R.attr.textColorSecondary };
		// Reads the theme's secondary text colour, and uses grey when the theme has none.
		TypedArray ta = context.getTheme().obtainStyledAttributes(attrs);
		int color = ta.getColor(0, Color.GRAY);
		// The TypedArray is recycled as soon as the colour has been read.
		ta.recycle();
		// The contents, bookmark and word lists all share these options through getTextSettings.
		return new TextOptions(getTypeface(context), color, 0.8f);
	}

	/** Options for the words of the word list. */
	public static TextOptions getTextSettings(Context context)
	{
		return getTextOptions(context);
	}
}
