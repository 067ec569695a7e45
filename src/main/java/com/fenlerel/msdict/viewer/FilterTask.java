package com.fenlerel.msdict.viewer;

import com.fenlerel.msdict.engine.search.TextMatcher;
import com.fenlerel.msdict.viewer.text.EntryText;

/**
 * Scans the entries of the controller's source one by one from the start and adds the indices
 * whose header matches the query.
 */
class FilterTask implements Runnable {
	int index;
	String query;
	final SearchController outer;

	public FilterTask(SearchController outer, String query) {
		this.outer = outer;
		this.index = 0;
		this.query = query;
	}
	
	boolean reachedEnd() {
		return index >= outer.source.getCount();
	}

	void skipToEnd() {
		index = outer.source.getCount();
	}
	
	@Override
	public void run() {
		boolean match;
		String header;
		
		if (reachedEnd()) {
			return;
		}

		/* Run 100 iterations and pause so that the UI gets some CPU to draw itself */
		final int limit = index + 100;
		
		do {
			if (index >= limit) {
				/* Pause this task and reschedule to run piece-wise */
				outer.handler.postDelayed(this, 10);
				return;
			}

			header = EntryText.getText(outer.source.getEntry(index));
			// A null header ends the scan without calling onSearchFinished, so the listener hears
			// nothing more.
			if (header == null) {
				return;
			}
			
			match = false;

			// A null filter accepts every category; otherwise only entries whose category equals
			// the filter are tested.
			if (outer.filter == null
					|| outer.filter.equals(outer.source.getCategory(index))) {

				switch (outer.mode) {
				case 1: /* prefix */
					match = TextMatcher.matchesPrefix(header,
							query);
					break;
				case 2: /* matching */
					match = TextMatcher.matches(header,
							query);
					break;
				case 3: /* regular expression */
					match = TextMatcher.matchesRegex(header,
							query);
					break;
				default:
					throw new RuntimeException("Invalid fiter Mode");
				}
			}

			// The index is advanced before notifying, so the next run resumes after this match.
			if (match) {
				outer.results.add(Integer.valueOf(index));
				++index;
				outer.listener.onMatchFound();
				return;
			}

			++index;
		} while (!reachedEnd());

		outer.listener.onSearchFinished();
	}
}
