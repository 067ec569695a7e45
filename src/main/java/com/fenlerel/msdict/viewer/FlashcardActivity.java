/*
 * Runs a flashcard test over a deck of article links picked at random from the controller's
 * articles. onCreate queues a FlashcardDeckTask, which hands the links back through onDeckLoaded,
 * and only then do the taps and the answer group respond. showCard resets the view to the front of
 * the session's current card and queues the load of its article. turnCard and flip scale the card
 * edge-on, with FlipAnimationListener driving each flip. Answers picked on the radio group are
 * stored on the current card and tallied by showResults.
 */
package com.fenlerel.msdict.viewer;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.fenlerel.msdict.viewer.core.ViewerController;
import com.fenlerel.msdict.viewer.views.ArticleView;

import java.util.Random;

/**
 * A flashcard test over random words of the dictionary: the front of a card shows the word, the
 * back its article; the user answers whether the word was known, and the results are shown at
 * the end.
 */
public class FlashcardActivity extends SherlockFragmentActivity implements
		RadioGroup.OnCheckedChangeListener {

	FlashcardSession session;
	ArticleView articleView;
	TextView titleView;
	View cardView;
	RadioGroup answerGroup;
	/**
	 * Card.setShowingBack ignores turns while this is true; showCard clears it along with any
	 * running animation.
	 */
	boolean flipping = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(LayoutIds.flashcard);
		setTitle(StringResources.menu_flashcards);

		cardView = findViewById(ViewIds.flashcard_view);
		titleView = (TextView) findViewById(ViewIds.question_view);
		articleView = (ArticleView) findViewById(ViewIds.article);
		answerGroup = (RadioGroup) findViewById(ViewIds.yes_no_group);
		articleView.setVisibility(View.GONE);

		session = new FlashcardSession(this);
		ViewerController controller = ViewerController.getInstance(this);
		ArticleSource[] sources = controller.getArticles();
		// With no articles no task is queued, onDeckLoaded never runs and the menu's card items
		// stay disabled.
		if (sources != null && sources.length > 0) {
			controller.addHandler(new FlashcardDeckTask(this, sources, new Random()));
		}
	}

	/** Starts the test with the picked cards. */
	void onDeckLoaded(String[] links) {
		for (int i = 0; i < links.length; i++) {
			session.add(links[i]);
		}
		// Every link adds a card, so this happens only for an empty links array; the activity
		// closes instead of showing an empty test.
		if (session.size() == 0) {
			finish();
			return;
		}
		titleView.setOnClickListener(new FlashcardShowBackListener(this));
		articleView.setOnClickListener(new FlashcardShowFrontListener(this));
		answerGroup.setOnCheckedChangeListener(this);
		showCard();
	}

	/** Shows the front of the current card and loads its article onto the back. */
	void showCard() {
		FlashcardSession.Card card = session.getCard();
		card.showingBack = false;
		cardView.clearAnimation();
		flipping = false;
		titleView.setText("");
		titleView.setVisibility(View.VISIBLE);
		articleView.setVisibility(View.GONE);
		// The listener is detached while the saved answer is restored, so the programmatic check
		// or clearCheck is not recorded back onto the card.
		answerGroup.setOnCheckedChangeListener(null);
		if (card.answer == FlashcardSession.CORRECT) {
			answerGroup.check(ViewIds.yes_radio_btn);
		} else if (card.answer == FlashcardSession.INCORRECT) {
			answerGroup.check(ViewIds.no_radio_btn);
		} else {
			answerGroup.clearCheck();
		}
		answerGroup.setOnCheckedChangeListener(this);
		// Recomputes the menu so Previous follows the new position, e.g. it is disabled at
		// position 0.
		supportInvalidateOptionsMenu();
		ViewerController.getInstance(this).addHandler(new FlashcardLoadCallback(this, card.link));
	}

	/** Starts the first half of a flip towards the back (or the front). */
	void turnCard(boolean toBack) {
		flip(0, toBack ? 90 : -90, new FlipAnimationListener(this, true));
	}

	/** Turns the card about its vertical axis from one angle to another. */
	void flip(int fromDegrees, int toDegrees, Animation.AnimationListener listener) {
		// Scaling x by the cosine mimics a turn seen edge-on: 0 to 90 degrees gives 1 to about 0,
		// so the card narrows to a line about its centre; -90 also ends near 0.
		float from = (float) Math.cos(Math.toRadians(fromDegrees));
		float to = (float) Math.cos(Math.toRadians(toDegrees));
		ScaleAnimation animation = new ScaleAnimation(from, to, 1f, 1f,
				Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
		animation.setDuration(150);
		// Keeps the end scale after the 150 ms run, so the card stays narrowed until the next
		// animation replaces it.
		animation.setFillAfter(true);
		animation.setAnimationListener(listener);
		cardView.startAnimation(animation);
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		FlashcardSession.Card card = session.getCard();
		if (card == null) return;
		if (checkedId == ViewIds.yes_radio_btn) {
			card.answer = FlashcardSession.CORRECT;
		} else if (checkedId == ViewIds.no_radio_btn) {
			card.answer = FlashcardSession.INCORRECT;
		} else {
			card.answer = FlashcardSession.NOT_ANSWERED;
		}
	}

	/**
	 * count scans every card, but cards past reached were never shown and keep NOT_ANSWERED, so
	 * both tallies cover only the reached cards.
	 */
	void showResults() {
		// Ending early scores only the cards reached so far.
		TestResultsDialog.newInstance(getString(StringResources.menu_flashcards), session.reached,
				session.count(FlashcardSession.CORRECT), session.count(FlashcardSession.INCORRECT))
				.show(getSupportFragmentManager(), "test-results");
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getSupportMenuInflater().inflate(MenuIds.flashcard_activity, menu);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		// There is no card until the deck has loaded, so Previous, Next and Flip stay disabled
		// before then.
		boolean ready = session.getCard() != null;
		menu.findItem(ViewIds.menu_previous_card).setEnabled(ready && session.hasPrevious());
		menu.findItem(ViewIds.menu_next_card).setEnabled(ready);
		menu.findItem(ViewIds.menu_flip_card).setEnabled(ready);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == android.R.id.home) {
			finish();
		} else if (session.getCard() == null) {
			return super.onOptionsItemSelected(item);
		} else if (id == ViewIds.menu_previous_card) {
			if (session.previous()) showCard();
		} else if (id == ViewIds.menu_next_card) {
			// After the last card the test ends.
			if (session.next()) showCard();
			else showResults();
		} else if (id == ViewIds.menu_flip_card) {
			FlashcardSession.Card card = session.getCard();
			card.setShowingBack(!card.isShowingBack());
		} else if (id == ViewIds.menu_end_test) {
			showResults();
		} else {
			return super.onOptionsItemSelected(item);
		}
		return true;
	}
}
