package com.fenlerel.msdict.viewer.views;

import android.app.Activity;
import android.app.SearchManager;
import android.content.Context;
import android.os.Build;
import android.os.LocaleList;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import java.util.Locale;

/**
 * The search field of the action bar: the Sherlock search view, told the activity whose
 * searchable configuration it uses and the language the user types in.
 */
public class SearchView extends com.actionbarsherlock.widget.SearchView
{
	public SearchView(Context context)
	{
		super(context);
	}

	public SearchView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	/** Takes the searchable configuration (suggestions, hint, IME options) of the activity. */
	public void setSearchActivity(Activity activity)
	{
		SearchManager searchManager = (SearchManager) activity
				.getSystemService(Context.SEARCH_SERVICE);
		android.app.SearchableInfo info = searchManager.getSearchableInfo(activity
				.getComponentName());
		// An activity without a searchable configuration leaves the view unchanged.
		if (info != null)
			setSearchableInfo(info);
	}

	/**
	 * The language of the query (an ISO 639 code, or null for the default); the keyboard is asked
	 * for it where the platform allows.
	 */
	public void setLanguage(String language)
	{
		// Keyboard locale hints exist only from API 24 (Android N); on older versions the language
		// has no effect.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
		{
			// A null or empty language clears the hint; relies on findEditText finding the text
			// field.
			findEditText(this).setImeHintLocales(language == null || language.length() == 0 ? null
					: new LocaleList(new Locale(language)));
		}
	}

	/**
	 * Depth-first search for the first EditText in the view tree; null when there is none.
	 */
	static EditText findEditText(View view)
	{
		if (view instanceof EditText)
			return (EditText) view;
		if (view instanceof ViewGroup)
		{
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
			{
				EditText t = findEditText(group.getChildAt(i));
				if (t != null)
					return t;
			}
		}
		return null;
	}
}
