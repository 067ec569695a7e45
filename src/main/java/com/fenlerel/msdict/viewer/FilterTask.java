/*
 * Filters controller.source entries against a query in slices on the controller's handler. Each
 * run checks up to 100 entries, then posts itself again after 10 ms. A match adds its index to
 * controller.results, reports onMatchFound and ends that run; the scan then goes on only if run is
 * called again. Reaching the end reports onSearchFinished.
 */
package com.fenlerel.msdict.viewer;

import com.fenlerel.msdict.engine.search.TextMatcher;
import com.fenlerel.msdict.viewer.text.EntryText;

class FilterTask implements Runnable {
	int index;
	String query;
	final SearchController controller;

	public FilterTask(SearchController controller, String query) {
		this.controller = controller;
		this.index = 0;
		this.query = query;
	}
	
	boolean reachedEnd() {
		return index >= controller.source.getCount();
	}

	void skipToEnd() {
		index = controller.source.getCount();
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
			// From index 250 the limit is 350, so each slice checks entries 250 to 349.
			if (index >= limit) {
				/* Pause this task and reschedule to run piece-wise */
				controller.handler.postDelayed(this, 10);
				return;
			}

			header = EntryText.getText(controller.source.getEntry(index));
			if (header == null) {
				// A null header stops the scan without calling onSearchFinished.
				return;
			}
			
			match = false;

			if (controller.filter == null
					|| controller.filter.equals(controller.source.getCategory(index))) {

				switch (controller.mode) {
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

			if (match) {
				controller.results.add(Integer.valueOf(index));
				// The index moves past the match before the listener is told, so the next run
				// starts after this match.
				++index;
				controller.listener.onMatchFound();
				return;
			}

			++index;
		} while (!reachedEnd());

		controller.listener.onSearchFinished();
	}
}
