package com.fenlerel.msdict.engine.search;

import java.util.Locale;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

/**
 * Matching of a word of the word list against a filter string; every test ignores case.
 */
public final class TextMatcher
{
	private TextMatcher()
	{
	}

	/** Whether the word starts with the query. */
	public static boolean matchesPrefix(String word, String query)
	{
		return lower(word).startsWith(lower(query));
	}

	/**
	 * Whether the word matches the query. A query holding {@code *} (any run of characters) or
	 * {@code ?} (any one character) is a wild card that must cover the whole word. Any other
	 * query is a fuzzy one: it matches a word, or the beginning of a word, that differs from it
	 * by at most a few letters inserted, dropped, changed or swapped (none for queries of up to 2
	 * letters, one for up to 5, two for longer ones).
	 */
	public static boolean matches(String word, String query)
	{
		String w = lower(word);
		String q = lower(query);
		if (q.indexOf('*') >= 0 || q.indexOf('?') >= 0)
			return wildcard(w, 0, q, 0);
		int allowed = q.length() <= 2 ? 0 : q.length() <= 5 ? 1 : 2;
		if (distance(w, q) <= allowed)
			return true;
		// the beginning of the word, as long as the query give or take the allowed edits
		for (int len = Math.max(0, q.length() - allowed); len <= q.length() + allowed && len < w.length(); len++)
		{
			if (distance(w.substring(0, len), q) <= allowed)
				return true;
		}
		return false;
	}

	/**
	 * Whether the word matches a pattern. A pattern whose only special characters are {@code *}
	 * and {@code ?} is a wild card over the whole word (so {@code *} matches every word); any
	 * other is a regular expression that must be found in the word, and one that is no valid
	 * regular expression is again taken as a wild card.
	 */
	public static boolean matchesRegex(String word, String query)
	{
		String q = query == null ? "" : query;
		boolean regex = false;
		for (int i = 0; i < q.length() && !regex; i++)
			regex = "\\.[]{}()+|^$".indexOf(q.charAt(i)) >= 0;
		if (regex)
		{
			try
			{
				Pattern p = Pattern.compile(q, Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE);
				return p.matcher(word == null ? "" : word).find();
			}
			catch (PatternSyntaxException e)
			{
				// not a regular expression after all
			}
		}
		return wildcard(lower(word), 0, lower(q), 0);
	}

	private static String lower(String s)
	{
		return s == null ? "" : s.toLowerCase(Locale.ENGLISH);
	}

	private static boolean wildcard(String w, int wi, String q, int qi)
	{
		while (qi < q.length())
		{
			char c = q.charAt(qi);
			if (c == '*')
			{
				while (qi < q.length() && q.charAt(qi) == '*')
					qi++;
				if (qi == q.length())
					return true;
				for (int k = wi; k <= w.length(); k++)
					if (wildcard(w, k, q, qi))
						return true;
				return false;
			}
			if (wi >= w.length())
				return false;
			if (c != '?' && c != w.charAt(wi))
				return false;
			wi++;
			qi++;
		}
		return wi == w.length();
	}

	/** Edit distance with adjacent transpositions (optimal string alignment). */
	static int distance(String a, String b)
	{
		int n = a.length(), m = b.length();
		int[][] d = new int[n + 1][m + 1];
		for (int i = 0; i <= n; i++)
			d[i][0] = i;
		for (int j = 0; j <= m; j++)
			d[0][j] = j;
		for (int i = 1; i <= n; i++)
		{
			for (int j = 1; j <= m; j++)
			{
				int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
				int v = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1), d[i - 1][j - 1] + cost);
				if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1))
					v = Math.min(v, d[i - 2][j - 2] + 1);
				d[i][j] = v;
			}
		}
		return d[n][m];
	}
}
