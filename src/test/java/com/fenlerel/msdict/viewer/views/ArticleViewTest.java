/*
 * Robolectric tests of ArticleView with native graphics, so text is measured as on a device. view
 * builds an article from MarkupParser markup, with every image 20 by 20 and every opened link or
 * media appended to the shared list opened, and lays it out at a fixed size. The helpers read the
 * view's laid-out lines and fragments to find a word's or an image's middle point, and touch sends
 * a tap or a long press there. The tests cover word wrapping, selection and link taps, and scroll
 * positions held as text offsets.
 */
package com.fenlerel.msdict.viewer.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.PointF;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.fenlerel.graphics.ImageItem;
import com.fenlerel.graphics.ImageProvider;
import com.fenlerel.markup.MarkupParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The layout, selection, link and scroll rules of ArticleView. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ArticleViewTest
{
	/** The middle of the first laid-out occurrence of the word, in view coordinates. */
	public static PointF pointOf(ArticleView v, String word)
	{
		// Returns the first match in layout order, or null when no fragment contains the word.
		for (ArticleView.Line l : v.lines)
			for (ArticleView.Frag f : l.frags)
			{
				int i = f.text == null ? -1 : f.text.indexOf(word);
				if (i < 0)
					continue;
				// The fragment's style is applied first, so the widths are measured with that
				// fragment's font.
				v.applyStyle(v.paint, f.style);
				// x is the fragment start, plus the width of the text before the word, plus half
				// the word's width.
				float x = f.x + v.paint.measureText(f.text, 0, i) + v.paint.measureText(word) / 2;
				// Subtracting the scroll offset turns the content y into a y within the view.
				return new PointF(x, l.top + l.height / 2f - v.getScrollY());
			}
		return null;
	}

	/** The middle of the n-th image of the document, in view coordinates. */
	public static PointF imagePoint(ArticleView v, int n)
	{
		for (ArticleView.Line l : v.lines)
			for (ArticleView.Frag f : l.frags)
				if (f.image != null && n-- == 0)
					return new PointF(f.x + f.imgW / 2f, l.baseline - f.imgH / 2f - v.getScrollY());
		return null;
	}

	/** The height of the line holding the word. */
	public static int lineHeightOf(ArticleView v, String word)
	{
		for (ArticleView.Line l : v.lines)
			for (ArticleView.Frag f : l.frags)
				if (f.text != null && f.text.contains(word))
					return l.height;
		return -1;
	}

	/**
	 * Shared by every view built here; the link test clears it before counting.
	 */
	static final List<String> opened = new ArrayList<String>();

	static ArticleView view(String markup, int width, int height)
	{
		ArticleView v = new ArticleView(RuntimeEnvironment.getApplication());
		v.setImageLoader(new ImageProvider()
		{
			public ImageItem getImage(String source)
			{
				return new ImageItem()
				{
					public int getWidth() { return 20; }
					public int getHeight() { return 20; }
				};
			}
		});
		v.setOnLinkListener(new LinkListener()
		{
			public void openMedia(String url, String media) { opened.add("media " + url + " " + media); }
			public void openLink(String url) { opened.add("link " + url); }
		});
		v.setOnLongClickListener(new View.OnLongClickListener()
		{
			public boolean onLongClick(View view) { return true; }
		});
		v.setDocument(MarkupParser.parse(markup));
		lay(v, width, height);
		return v;
	}

	static void lay(ArticleView v, int width, int height)
	{
		// EXACTLY specs force the given size, and layout then builds the lines at that width.
		v.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
		v.layout(0, 0, width, height);
	}

	static void touch(View v, PointF p, boolean longPress)
	{
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y, 0));
		if (longPress)
			ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 100, TimeUnit.MILLISECONDS);
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, p.x, p.y, 0));
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void wrapsWordsInsideTheWidthKeepingTheText()
	{
		String words = "The quick brown fox jumps over the lazy dog and runs far away";
		// Besides plain wrapping, the text has a centered line, a 60-character run standing alone
		// and one after abc, so over-long words get broken in both places.
		ArticleView v = view(words + "\n[center]mid[/center]\nunbreakable" + "x".repeat(60) + "\nabc "
				+ "y".repeat(60), 200, 400);
		float right = 200 - v.contentPadding;
		StringBuilder laid = new StringBuilder();
		for (ArticleView.Line l : v.lines)
			for (ArticleView.Frag f : l.frags)
			{
				v.applyStyle(v.paint, f.style);
				// Trailing spaces are trimmed because they may run past the edge; 0.5 allows for
				// float rounding.
				assertTrue(f.text, f.x + v.paint.measureText(f.text.trim()) <= right + 0.5f);
				assertTrue(f.x >= v.contentPadding);
				laid.append(f.text);
			}
		// Joining all fragments must give the text without its newlines, so wrapping neither drops
		// nor repeats characters.
		assertEquals(v.getText().replace("\n", ""), laid.toString());
		// a word wider than the line is broken at the right edge, also after other words
		for (int i = 0; i + 1 < v.lines.size(); i++)
		{
			List<ArticleView.Frag> frags = v.lines.get(i).frags, next = v.lines.get(i + 1).frags;
			ArticleView.Frag last = frags.isEmpty() ? null : frags.get(frags.size() - 1);
			// A line ending without a space whose next fragment continues at the next document
			// offset means a word was broken; one more character must then have overflowed the
			// line.
			if (last != null && !next.isEmpty() && !last.text.endsWith(" ")
					&& next.get(0).docStart == last.docStart + last.text.length())
				assertTrue(last.text, last.x + v.paint.measureText(last.text + "y") > right);
		}
		// On a 200-pixel-wide view a centered word's middle lies near 100.
		assertTrue(pointOf(v, "mid").x > 90 && pointOf(v, "mid").x < 110); // centered
	}

	@Test
	public void longPressSelectsAWordAndTapsOpenLinksAndSounds()
	{
		opened.clear();
		ArticleView v = view("Hello, [link=?idx=3]big world[/link]. [sound=a.spx] end", 300, 200);
		touch(v, pointOf(v, "Hello"), true);
		assertEquals("Hello", v.getSelectedText());
		assertNull(v.getSelectedLink());
		// Only a selection changes here, so nothing is opened.
		touch(v, pointOf(v, "world"), false); // a touch while selected moves the selection
		assertEquals("world", v.getSelectedText());
		assertEquals("?idx=3", v.getSelectedLink());
		assertTrue(opened.isEmpty());
		touch(v, new PointF(290, 190), false); // off the text: the selection goes
		assertNull(v.getSelectedText());

		touch(v, pointOf(v, "big"), false);
		touch(v, imagePoint(v, 0), false);
		touch(v, pointOf(v, "end"), false);
		// Of the three taps exactly two open something: the link and the sound, whose media key is
		// ?res&a.spx.
		assertEquals("[link ?idx=3, media ?res&a.spx a.spx]", opened.toString());

		v.setNavigationEnabled(false);
		v.setSelectable(false);
		touch(v, pointOf(v, "big"), true);
		// With navigation and selection turned off, a long press on the link opens nothing and
		// selects nothing.
		assertEquals(2, opened.size());
		assertNull(v.getSelectedText());
	}

	@Test
	public void scrollOffsetIsATextOffsetKeptAcrossLayouts()
	{
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < 40; i++)
			sb.append("line ").append(i).append(" of the article\n");
		ArticleView v = view(sb.toString(), 200, 100);
		int at = v.getText().indexOf("line 20 ");
		// An offset inside a line snaps back to the offset where that line starts.
		v.scrollToOffset(at + 3);
		assertEquals(at, v.getDocView().getScrollOffset());
		int y = v.getScrollY();
		assertTrue(y > 0);

		// After a larger text size and a new layout the same text offset is kept, at a greater
		// scroll y.
		v.setTextSize("large");
		lay(v, 200, 100);
		assertEquals(at, v.getDocView().getScrollOffset());
		assertTrue(v.getScrollY() > y);

		v.scrollToOffset(v.getText().length()); // past the end: clamped to the last page
		// Scrolling past the end stops at the content height minus the 100-pixel view height.
		assertEquals(v.contentHeight - 100, v.getScrollY());
		v.clear();
		assertEquals(0, v.getScrollY());
		assertEquals("", v.getText());
	}
}
