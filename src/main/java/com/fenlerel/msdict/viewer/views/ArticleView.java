/*
 * Shows a document tree as wrapped, scrollable text in three stages that share dirty flags.
 * Setting a document or changing anything that affects text marks the flattening dirty;
 * ensureFlattened then walks the tree into paragraphs of runs and one plain text string, where
 * each run records its offset. ensureLayout breaks those runs into lines of fragments at the
 * current width, and onDraw draws only the visible lines. Touch handling maps a point back to a
 * fragment and then to a text offset, for links and word selection. Because lines are rebuilt
 * often, scroll position is kept as a text offset in pendingOffset and turned back into pixels
 * after each layout.
 */
package com.fenlerel.msdict.viewer.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.widget.OverScroller;

import com.fenlerel.document.DocumentNode;
import com.fenlerel.document.TextAttributes;
import com.fenlerel.graphics.ImageItem;
import com.fenlerel.graphics.ImageProvider;

import java.util.ArrayList;

/**
 * Lays out and draws a document (a {@link DocumentNode} tree): styled text wrapped to the view
 * width, paragraphs, line breaks, alignment, margins, images and links. It scrolls vertically,
 * opens a tapped link through its {@link LinkListener}, selects the word under a long press and
 * can be zoomed with two fingers.
 *
 * Scroll positions are character offsets into the document text ({@link #getText()}), so they
 * survive a change of text size or width.
 */
public class ArticleView extends View
{
	/** Text sizes in sp for the "TextSize" setting values small, normal and large. */
	static final float SIZE_SMALL = 14, SIZE_NORMAL = 18, SIZE_LARGE = 22;

	DocumentNode document;
	ImageProvider imageLoader;
	ImageDrawer imageDrawer;
	LinkListener linkListener;
	boolean zoomEnabled = false;
	boolean selectable = true;
	boolean navigationEnabled = true;

	float textSizeSp = SIZE_NORMAL;
	/**
	 * Pinch factor multiplied into every text size; Zoomer keeps it between 0.5 and 3.
	 */
	float zoom = 1f;
	int textColor;
	int linkColor;
	/**
	 * Fill colour drawn behind the selected word.
	 */
	int highlightColor = 0x6633B5E5;
	/**
	 * Gap in pixels (8dp) added inside the view padding on every side of the content.
	 */
	int contentPadding;

	/* the document flattened into paragraphs of runs */
	ArrayList<Para> paras = new ArrayList<Para>();
	/**
	 * Text built by flattening; the docStart of every run, fragment and line indexes into it.
	 */
	String text = "";
	/**
	 * When set, ensureFlattened rebuilds paras and text, and then marks the layout dirty as well.
	 */
	boolean flattenDirty = true;

	/* the paragraphs laid out into lines at layoutWidth */
	ArrayList<Line> lines = new ArrayList<Line>();
	/**
	 * Width the lines were built for; -1 before the first layout, so the first ensureLayout always
	 * runs.
	 */
	int layoutWidth = -1;
	int contentHeight = 0;
	boolean layoutDirty = true;
	/**
	 * Text offset to scroll to once lines exist, -1 for none; it carries the reading position
	 * across relayouts.
	 */
	int pendingOffset = -1;

	/* selection: a range of the document text, and the link it lies in */
	int selStart = -1, selEnd = -1;
	String selLink;

	final TextPaint paint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	final Paint imagePaint = new Paint(Paint.FILTER_BITMAP_FLAG);
	final Paint highlightPaint = new Paint();
	final DocView docView = new DocView();
	final OverScroller scroller;
	GestureDetector gestures;
	ScaleGestureDetector scaler;
	/**
	 * Set on ACTION_DOWN when a word was already selected, so the tap that follows moves the
	 * selection instead of opening a link.
	 */
	boolean selectionTouch;

	public ArticleView(Context context)
	{
		this(context, null);
	}

	public ArticleView(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		scroller = new OverScroller(context);
		TypedArray ta = context.getTheme().obtainStyledAttributes(
				new int[] { android.R.attr.textColorPrimary, android.R.attr.textColorLink });
		textColor = ta.getColor(0, Color.BLACK);
		linkColor = ta.getColor(1, 0xFF0000EE);
		ta.recycle();
		// 8dp converted to pixels for this display.
		contentPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 8,
				getResources().getDisplayMetrics());
		setVerticalScrollBarEnabled(true);
		setClickable(true);
	}

	/** What a scroll position is read from. */
	public final class DocView
	{
		/** The document text offset of the first line at the top of the view. */
		public int getScrollOffset()
		{
			// Without current lines, the answer is the offset waiting to be applied, else the
			// start.
			if (layoutDirty || flattenDirty || lines.isEmpty())
				return pendingOffset >= 0 ? pendingOffset : 0;
			int y = getScrollY();
			for (int i = 0; i < lines.size(); i++)
			{
				Line line = lines.get(i);
				// The first line whose bottom lies below the scroll top is the partly shown top
				// line; e.g. lines at 0 and 30, each 30 high, with scrollY 40 give the second.
				if (line.top + line.height > y)
					return line.docStart;
			}
			// Scrolled past every line: the start of the last one.
			return lines.get(lines.size() - 1).docStart;
		}
	}

	public DocView getDocView()
	{
		return docView;
	}

	/* ---------------------------------------------------------------- settings */

	public void setDocument(DocumentNode document)
	{
		this.document = document;
		resetView();
	}

	/** Removes the document. */
	public void clear()
	{
		document = null;
		resetView();
	}

	void resetView()
	{
		// A new document stops any fling, drops the selection and starts at the top.
		scroller.forceFinished(true);
		clearSelection();
		pendingOffset = -1;
		scrollTo(0, 0);
		flattenDirty = true;
		requestLayout();
		invalidate();
	}

	/** Lays the document out again after its nodes changed, keeping the scroll position. */
	public void refresh()
	{
		// Read before the flag is set, because once a flag is set getScrollOffset answers with
		// pendingOffset or 0 instead of measuring the lines.
		int offset = docView.getScrollOffset();
		flattenDirty = true;
		pendingOffset = offset;
		requestLayout();
		invalidate();
	}

	public void setImageLoader(ImageProvider imageLoader)
	{
		this.imageLoader = imageLoader;
		// The loader decides which images flattening adds, so the runs must be rebuilt.
		refresh();
	}

	public void setImageDrawer(ImageDrawer imageDrawer)
	{
		this.imageDrawer = imageDrawer;
		// Drawing only; the layout keeps its sizes.
		invalidate();
	}

	public void setOnLinkListener(LinkListener listener)
	{
		linkListener = listener;
	}

	/** "small", "normal" or "large" (the values of the text size setting). */
	public void setTextSize(String size)
	{
		// Any other value, null included, gives the normal size.
		float sp = "small".equals(size) ? SIZE_SMALL : "large".equals(size) ? SIZE_LARGE
				: SIZE_NORMAL;
		// An unchanged size skips the relayout.
		if (sp != textSizeSp)
		{
			textSizeSp = sp;
			refresh();
		}
	}

	/** Whether two fingers zoom the text. */
	public void setZoomEnabled(boolean enabled)
	{
		zoomEnabled = enabled;
	}

	/** Whether a long press selects the word under it. */
	public void setSelectable(boolean selectable)
	{
		this.selectable = selectable;
		if (!selectable)
		{
			clearSelection();
			invalidate();
		}
	}

	/** Whether tapping a link opens it. */
	public void setNavigationEnabled(boolean enabled)
	{
		navigationEnabled = enabled;
	}

	/* ---------------------------------------------------------------- text access */

	/** The whole document text; paragraphs and line breaks are separated by '\n'. */
	public String getText()
	{
		ensureFlattened();
		return text;
	}

	public int getDocumentLength()
	{
		return getText().length();
	}

	/** The selected word, or null. */
	public String getSelectedText()
	{
		if (selStart < 0 || selEnd > text.length())
			return null;
		return text.substring(selStart, selEnd);
	}

	/** The target of the link the selected word lies in, or null. */
	public String getSelectedLink()
	{
		return selStart < 0 ? null : selLink;
	}

	/** Documents carry no language, so the selected word has none (null: the default one). */
	public String getSelectedLanguage()
	{
		return null;
	}

	void clearSelection()
	{
		selStart = selEnd = -1;
		selLink = null;
	}

	/* ---------------------------------------------------------------- scrolling */

	/** Scrolls so that the line holding the given document text offset is at the top. */
	public void scrollToOffset(int offset)
	{
		scroller.forceFinished(true);
		// Stored first; it is applied now only if the lines are current, otherwise ensureLayout
		// applies it after the next layout.
		pendingOffset = offset;
		if (!flattenDirty && !layoutDirty && layoutWidth > 0)
		{
			applyPendingOffset();
			clampScroll();
		}
		invalidate();
	}

	void applyPendingOffset()
	{
		if (pendingOffset < 0 || lines.isEmpty())
			return;
		// Last line starting at or before the offset; e.g. starts 0, 12 and 30 with offset 20 pick
		// the line at 12.
		int found = 0;
		for (int i = 0; i < lines.size(); i++)
		{
			if (lines.get(i).docStart <= pendingOffset)
				found = i;
			else
				break;
		}
		// Images take no characters, so an image line and the line after it can share a docStart;
		// stepping back to the first keeps the image in view.
		while (found > 0 && lines.get(found - 1).docStart == lines.get(found).docStart)
			found--;
		pendingOffset = -1;
		scrollTo(0, lines.get(found).top);
	}

	int maxScroll()
	{
		// Zero when the content is shorter than the view.
		return Math.max(0, contentHeight - getHeight());
	}

	void clampScroll()
	{
		// Before the view has a height the limit would equal the whole content, so clamping waits
		// for layout.
		if (getHeight() <= 0)
			return;
		int y = getScrollY();
		int max = maxScroll();
		if (y > max || y < 0)
			scrollTo(0, Math.max(0, Math.min(y, max)));
	}

	@Override
	public void computeScroll()
	{
		// Advances a running fling by one frame and asks for the next.
		if (scroller.computeScrollOffset())
		{
			scrollTo(0, scroller.getCurrY());
			clampScroll();
			invalidate();
		}
	}

	@Override
	protected int computeVerticalScrollRange()
	{
		// At least the view height, so a short document shows a full scroll bar thumb.
		return Math.max(contentHeight, getHeight());
	}

	@Override
	protected int computeVerticalScrollOffset()
	{
		return getScrollY();
	}

	@Override
	protected int computeVerticalScrollExtent()
	{
		return getHeight();
	}

	/* ---------------------------------------------------------------- flattening */

	static final class Style
	{
		/**
		 * TextAttributes flag bits, ORed together down the tree.
		 */
		int flags;
		/**
		 * False means the theme text colour; a separate flag is needed because every int is a
		 * valid colour.
		 */
		boolean colorSet;
		int color;
		/**
		 * 0 inherits; in finishLine 2 centres a line and 1 pushes it to the right end.
		 */
		int align;
		String link;

		/**
		 * Nodes that change the style copy it, so a change never reaches siblings or parents.
		 */
		Style copy()
		{
			Style s = new Style();
			s.flags = flags;
			s.colorSet = colorSet;
			s.color = color;
			s.align = align;
			s.link = link;
			return s;
		}
	}

	/** A piece of a paragraph: text, an image or a line break. */
	static final class Run
	{
		Style style;
		String text;
		/**
		 * Offset of the run in the text; an image appends nothing and keeps the offset where it
		 * sits.
		 */
		int docStart;
		ImageItem image;
		boolean lineBreak;
	}

	static final class Para
	{
		final ArrayList<Run> runs = new ArrayList<Run>();
		int align;
		int indentLeft, indentRight;
		/**
		 * Pixels of margin and paragraph gap gathered before this paragraph's first run.
		 */
		int spaceBefore;
	}

	/**
	 * Working state of one flattening pass only.
	 */
	StringBuilder doc;
	Para cur;
	int pendingSpace, indentLeft, indentRight;

	void ensureFlattened()
	{
		if (!flattenDirty)
			return;
		paras = new ArrayList<Para>();
		doc = new StringBuilder();
		cur = null;
		pendingSpace = indentLeft = indentRight = 0;
		if (document != null)
			walk(document, new Style());
		// Closes the last open paragraph.
		endPara();
		text = doc.toString();
		doc = null;
		flattenDirty = false;
		layoutDirty = true;
		// A selection reaching past the new text is dropped.
		if (selEnd > text.length())
			clearSelection();
	}

	/** ARGB of a TextAttributes colour; a value without alpha is opaque. */
	static int toArgb(long color)
	{
		// A zero top byte is read as no alpha; e.g. 0x336699 becomes 0xFF336699.
		int c = (int) color;
		if ((c >>> 24) == 0)
			c |= 0xFF000000;
		return c;
	}

	void walk(DocumentNode node, Style parent)
	{
		TextAttributes a = node.getAttributes();
		int type = node.getType();
		Style s = parent;
		int top = 0, bottom = 0, left = 0, right = 0;
		if (a != null)
		{
			s = s.copy();
			s.flags |= a.flags;
			if (a.color != TextAttributes.INHERIT)
			{
				s.colorSet = true;
				s.color = toArgb(a.color);
			}
			// 0 keeps the parent's alignment.
			if (a.align != 0)
				s.align = a.align;
			// marginUnits 2 means pixels; other values count in line heights, e.g. marginTop 1
			// with a 24-pixel line gives 24 pixels.
			int unit = a.marginUnits == 2 ? 1 : lineUnit();
			top = a.marginTop * unit;
			bottom = a.marginBottom * unit;
			left = a.marginLeft * unit;
			right = a.marginRight * unit;
		}
		if (type == DocumentNode.LINK)
		{
			s = s.copy();
			s.link = node.getProperty(1);
			// Links take the link colour unless the node sets its own.
			if (a == null || a.color == TextAttributes.INHERIT)
			{
				s.colorSet = true;
				s.color = linkColor;
			}
		}
		// Block nodes close the current paragraph before and after their children, so their
		// content starts a new one.
		boolean block = type == DocumentNode.PARAGRAPH || type == DocumentNode.ALIGN
				|| top != 0 || bottom != 0 || left != 0 || right != 0;
		if (block)
		{
			endPara();
			// The top margin joins the space waiting for the next paragraph; indents nest and are
			// subtracted again after the children.
			pendingSpace += top;
			indentLeft += left;
			indentRight += right;
		}

		if (type == DocumentNode.TEXT)
			addText(node.toString(), s);
		else if (type == DocumentNode.BREAK)
			addBreak(s);
		else if (type == DocumentNode.IMAGE)
			addImage(node.getProperty(1), s);

		for (DocumentNode c = node.getFirstChild(); c != null; c = c.getNextSibling())
			walk(c, s);

		if (block)
		{
			endPara();
			pendingSpace += bottom;
			indentLeft -= left;
			indentRight -= right;
			// Each paragraph also leaves half a line of gap after it.
			if (type == DocumentNode.PARAGRAPH)
				pendingSpace += lineUnit() / 2;
		}
	}

	Para para(Style s)
	{
		// Created on the first content only, so an empty block makes no paragraph and its spacing
		// passes on to the next one.
		if (cur == null)
		{
			cur = new Para();
			cur.indentLeft = indentLeft;
			cur.indentRight = indentRight;
			cur.spaceBefore = pendingSpace;
			pendingSpace = 0;
			cur.align = s.align;
			// A newline separates paragraphs in the text unless a break already ended it.
			if (doc.length() > 0 && doc.charAt(doc.length() - 1) != '\n')
				doc.append('\n');
		}
		return cur;
	}

	void endPara()
	{
		if (cur != null)
		{
			paras.add(cur);
			cur = null;
		}
	}

	void addText(String t, Style s)
	{
		if (t == null || t.length() == 0)
			return;
		// Tabs and carriage returns become spaces, so each character keeps its offset and wraps
		// like a space.
		t = t.replace('\t', ' ').replace('\r', ' ');
		int start = 0;
		while (true)
		{
			// Each newline in a text node becomes a break run; e.g. "a\nb" gives run "a", a break,
			// and run "b".
			int nl = t.indexOf('\n', start);
			String piece = nl < 0 ? t.substring(start) : t.substring(start, nl);
			if (piece.length() > 0)
			{
				Run r = new Run();
				r.style = s;
				r.text = piece;
				Para p = para(s);
				// Taken after para(), since para may append the separating newline.
				r.docStart = doc.length();
				doc.append(piece);
				p.runs.add(r);
			}
			if (nl < 0)
				break;
			addBreak(s);
			start = nl + 1;
		}
	}

	void addBreak(Style s)
	{
		Run r = new Run();
		r.style = s;
		r.lineBreak = true;
		Para p = para(s);
		r.docStart = doc.length();
		// A break takes exactly one character of the text.
		doc.append('\n');
		p.runs.add(r);
	}

	void addImage(String source, Style s)
	{
		// Without a loader, or when the loader gives no image, the image is left out of the
		// document.
		if (source == null || imageLoader == null)
			return;
		ImageItem item = imageLoader.getImage(source);
		if (item == null)
			return;
		Run r = new Run();
		r.style = s;
		r.image = item;
		Para p = para(s);
		r.docStart = doc.length();
		// Nothing is appended, so the image has no character of its own.
		p.runs.add(r);
	}

	/* ---------------------------------------------------------------- layout */

	/** A laid-out piece of a line: text of one run, or an image. */
	static final class Frag
	{
		/**
		 * Left edge in view pixels once finishLine adds the line's indent and alignment shift.
		 */
		float x, width;
		String text;
		int docStart;
		Style style;
		ImageItem image;
		/**
		 * imgW and imgH are the drawn size; natW and natH are the image's own size at layout,
		 * compared again in onDraw.
		 */
		int imgW, imgH, natW, natH;
	}

	static final class Line
	{
		final ArrayList<Frag> frags = new ArrayList<Frag>();
		/**
		 * Pixels from the content top; baseline is where text is drawn.
		 */
		int top, height, baseline;
		int docStart;
	}

	float baseTextSize()
	{
		// The sp setting in pixels, times the pinch zoom.
		return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, textSizeSp,
				getResources().getDisplayMetrics()) * zoom;
	}

	/** The height of a line of normal text: the unit of margins and paragraph gaps. */
	int lineUnit()
	{
		paint.setTextSize(baseTextSize());
		Paint.FontMetricsInt fm = paint.getFontMetricsInt();
		int h = fm.descent - fm.ascent;
		// Falls back to the text size when the metrics give no height.
		return h > 0 ? h : (int) baseTextSize();
	}

	void applyStyle(TextPaint p, Style s)
	{
		float size = baseTextSize();
		// Large text is 1.25 times and small 0.8 times the base; e.g. 18sp becomes 22.5sp or
		// 14.4sp.
		if ((s.flags & TextAttributes.FLAG_LARGE) != 0)
			size *= 1.25f;
		else if ((s.flags & TextAttributes.FLAG_SMALL) != 0)
			size *= 0.8f;
		p.setTextSize(size);
		int style = ((s.flags & TextAttributes.FLAG_BOLD) != 0 ? Typeface.BOLD : 0)
				| ((s.flags & TextAttributes.FLAG_ITALIC) != 0 ? Typeface.ITALIC : 0);
		// The default family in the asked style; bits it lacks are faked with bold stroking and
		// skew.
		Typeface tf = Typeface.defaultFromStyle(style);
		p.setTypeface(tf);
		int missing = style & ~tf.getStyle();
		p.setFakeBoldText((missing & Typeface.BOLD) != 0);
		p.setTextSkewX((missing & Typeface.ITALIC) != 0 ? -0.25f : 0f);
		p.setUnderlineText((s.flags & TextAttributes.FLAG_UNDERLINE) != 0);
		p.setColor(s.colorSet ? s.color : textColor);
	}

	/* line being built */
	Line line;
	/**
	 * Line under construction, shared by startLine, finishLine, layoutImage, layoutText and
	 * addFrag during one ensureLayout.
	 */
	float lineX;
	int lineLeft, lineAvail, lineAlign, lineY;

	void ensureLayout(int width)
	{
		ensureFlattened();
		// Nothing changed and the width is the same: the lines stand.
		if (!layoutDirty && width == layoutWidth)
			return;
		layoutWidth = width;
		layoutDirty = false;
		lines = new ArrayList<Line>();
		contentHeight = 0;
		// With no width there are no lines and the content height is 0.
		if (width <= 0)
			return;
		int padLeft = getPaddingLeft() + contentPadding;
		int padRight = getPaddingRight() + contentPadding;
		lineY = getPaddingTop() + contentPadding;
		for (int i = 0; i < paras.size(); i++)
		{
			Para p = paras.get(i);
			lineY += p.spaceBefore;
			lineLeft = padLeft + p.indentLeft;
			// Room between the paddings and this paragraph's indents.
			lineAvail = width - padLeft - padRight - p.indentLeft - p.indentRight;
			// Indents that leave less than contentPadding are ignored; e.g. with 16-pixel padding,
			// width 320, pads of 32 and indents of 250 leave 6, so lines use the full 256.
			if (lineAvail < contentPadding)
			{
				lineLeft = padLeft;
				lineAvail = Math.max(1, width - padLeft - padRight);
			}
			lineAlign = p.align;
			line = null;
			for (int j = 0; j < p.runs.size(); j++)
			{
				Run r = p.runs.get(j);
				if (r.lineBreak)
				{
					// A break opens a line if none is open, then ends it, so a break alone gives
					// an empty line.
					startLine(r.docStart);
					finishLine();
				}
				else if (r.image != null)
					layoutImage(r);
				else
					layoutText(r);
			}
			// Ends the paragraph's last line unless it has no fragments.
			if (line != null && !line.frags.isEmpty())
				finishLine();
			line = null;
		}
		// Bottom of the last line plus the bottom paddings.
		contentHeight = lineY + getPaddingBottom() + contentPadding;
		// Now that lines exist, a waiting scroll offset can be turned into pixels.
		applyPendingOffset();
	}

	void startLine(int docStart)
	{
		if (line == null)
		{
			line = new Line();
			line.docStart = docStart;
			lineX = 0;
		}
	}

	void finishLine()
	{
		Line l = line;
		line = null;
		if (l == null)
			return;
		int ascent = 0, descent = 0, leading = 0;
		float trailing = 0;
		for (int i = 0; i < l.frags.size(); i++)
		{
			Frag f = l.frags.get(i);
			if (f.image != null)
			{
				// Images sit on the baseline, so their whole height counts as ascent.
				ascent = Math.max(ascent, f.imgH);
				// Only spaces at the very end of the line count as trailing; an image after them
				// resets it.
				trailing = 0;
			}
			else
			{
				applyStyle(paint, f.style);
				Paint.FontMetricsInt fm = paint.getFontMetricsInt();
				ascent = Math.max(ascent, -fm.ascent);
				descent = Math.max(descent, fm.descent);
				leading = Math.max(leading, (int) (paint.getTextSize() * 0.15f));
				int end = f.text.length();
				// Spaces closing the last text fragment are left out of the width used for
				// alignment.
				while (end > 0 && f.text.charAt(end - 1) == ' ')
					end--;
				trailing = paint.measureText(f.text, end, f.text.length());
			}
		}
		// An empty line from a lone break still takes one line height.
		if (l.frags.isEmpty())
		{
			int unit = lineUnit();
			ascent = unit;
			leading = (int) (baseTextSize() * 0.15f);
		}
		float used = lineX - trailing;
		float shift = 0;
		// E.g. 300 pixels of room and 200 used give a shift of 50 when centred and 100 at the
		// right end.
		if (lineAlign == 2)
			shift = (lineAvail - used) / 2;
		else if (lineAlign == 1)
			shift = lineAvail - used;
		// A line wider than its room stays at the left edge.
		if (shift < 0)
			shift = 0;
		for (int i = 0; i < l.frags.size(); i++)
			l.frags.get(i).x += lineLeft + shift;
		l.top = lineY;
		// Half the leading goes above the ascent, half below the descent.
		l.baseline = lineY + leading / 2 + ascent;
		l.height = ascent + descent + leading;
		lineY += l.height;
		lines.add(l);
		lineX = 0;
	}

	void layoutImage(Run r)
	{
		Frag f = new Frag();
		f.style = r.style;
		f.image = r.image;
		f.docStart = r.docStart;
		f.natW = r.image.getWidth();
		f.natH = r.image.getHeight();
		f.imgW = f.natW;
		f.imgH = f.natH;
		// An image wider than the line is scaled down keeping its shape; e.g. 600×300 in 300
		// pixels becomes 300×150. The long product avoids int overflow.
		if (f.imgW > lineAvail && f.imgW > 0)
		{
			f.imgH = (int) ((long) f.imgH * lineAvail / f.imgW);
			f.imgW = lineAvail;
		}
		// An image that no longer fits moves to a new line, unless the line is empty.
		if (line != null && !line.frags.isEmpty() && lineX + f.imgW > lineAvail)
			finishLine();
		startLine(r.docStart);
		f.x = lineX;
		f.width = f.imgW;
		lineX += f.imgW;
		line.frags.add(f);
	}

	void layoutText(Run r)
	{
		String t = r.text;
		int len = t.length();
		int i = 0;
		applyStyle(paint, r.style);
		while (i < len)
		{
			// j ends the word and k ends the spaces after it; a word keeps its trailing spaces in
			// its fragment.
			int j = i;
			while (j < len && t.charAt(j) != ' ')
				j++;
			int k = j;
			while (k < len && t.charAt(k) == ' ')
				k++;
			boolean empty = line == null || line.frags.isEmpty();
			// Spaces alone at the start of a line are dropped.
			if (j == i)
			{
				// spaces only: dropped at the start of a line
				if (!empty)
					addFrag(r, i, k);
				i = k;
				continue;
			}
			// Measured without its trailing spaces, which may reach past the edge.
			float wordWidth = paint.measureText(t, i, j);
			if (!empty && lineX + wordWidth > lineAvail)
			{
				finishLine();
				// finishLine measures other styles with the same paint, so this run's style is set
				// again.
				applyStyle(paint, r.style);
				empty = true;
			}
			if (wordWidth > lineAvail)
			{
				// a word wider than the line is broken where it reaches the edge
				int count = paint.breakText(t, i, j, true, lineAvail - lineX, null);
				if (count <= 0)
					count = 1;
				addFrag(r, i, i + count);
				finishLine();
				applyStyle(paint, r.style);
				i += count;
				continue;
			}
			addFrag(r, i, k);
			i = k;
		}
	}

	/** Adds text [s, e) of the run to the line (paint holds the run's style). */
	void addFrag(Run r, int s, int e)
	{
		startLine(r.docStart + s);
		float w = paint.measureText(r.text, s, e);
		int n = line.frags.size();
		Frag last = n > 0 ? line.frags.get(n - 1) : null;
		// A piece of the same run that follows the last fragment in the text extends it instead of
		// adding a fragment.
		if (last != null && last.style == r.style && last.image == null
				&& last.docStart + last.text.length() == r.docStart + s)
		{
			last.text = last.text + r.text.substring(s, e);
			last.width += w;
		}
		else
		{
			Frag f = new Frag();
			f.style = r.style;
			f.text = r.text.substring(s, e);
			f.docStart = r.docStart + s;
			f.x = lineX;
			f.width = w;
			line.frags.add(f);
		}
		lineX += w;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int width = MeasureSpec.getSize(widthMeasureSpec);
		// With no width given, the screen width is used.
		if (widthMode == MeasureSpec.UNSPECIFIED)
			width = getResources().getDisplayMetrics().widthPixels;
		ensureLayout(width);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int height = MeasureSpec.getSize(heightMeasureSpec);
		// AT_MOST takes the content height up to the limit; UNSPECIFIED takes the whole content.
		if (heightMode == MeasureSpec.AT_MOST)
			height = Math.min(height, contentHeight);
		else if (heightMode == MeasureSpec.UNSPECIFIED)
			height = contentHeight;
		setMeasuredDimension(width, Math.max(height, getSuggestedMinimumHeight()));
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		super.onLayout(changed, left, top, right, bottom);
		ensureLayout(right - left);
		clampScroll();
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh)
	{
		super.onSizeChanged(w, h, oldw, oldh);
		// A width change will rebuild the lines, so the current text offset is saved to scroll
		// back to it.
		if (w != layoutWidth && pendingOffset < 0 && !lines.isEmpty())
			pendingOffset = docView.getScrollOffset();
	}

	/* ---------------------------------------------------------------- drawing */

	@Override
	protected void onDraw(Canvas canvas)
	{
		super.onDraw(canvas);
		ensureLayout(getWidth());
		int top = getScrollY();
		int bottom = top + getHeight();
		boolean resized = false;
		highlightPaint.setColor(highlightColor);
		for (int i = 0; i < lines.size(); i++)
		{
			Line l = lines.get(i);
			// Only lines that meet the visible band are drawn.
			if (l.top + l.height <= top)
				continue;
			if (l.top >= bottom)
				break;
			for (int j = 0; j < l.frags.size(); j++)
			{
				Frag f = l.frags.get(j);
				if (f.image != null)
				{
					// An image whose size differs from layout time got its real size.
					if (f.image.getWidth() != f.natW || f.image.getHeight() != f.natH)
						resized = true;
					if (imageDrawer == null)
						continue;
					int x = (int) f.x;
					// The image bottom rests on the baseline.
					int y = l.baseline - f.imgH;
					// A scaled image is drawn at its own size through a translated and scaled
					// canvas.
					if (f.imgW != f.natW && f.natW > 0)
					{
						canvas.save();
						canvas.translate(x, y);
						float scale = (float) f.imgW / f.natW;
						canvas.scale(scale, scale);
						imageDrawer.draw(canvas, imagePaint, 0, 0, f.image);
						canvas.restore();
					}
					else
						imageDrawer.draw(canvas, imagePaint, x, y, f.image);
				}
				else
				{
					applyStyle(paint, f.style);
					int end = f.docStart + f.text.length();
					// The selection overlaps this fragment; its pixel edges come from measuring
					// the text before each end.
					if (selStart >= 0 && selStart < end && selEnd > f.docStart)
					{
						int s = Math.max(selStart, f.docStart) - f.docStart;
						int e = Math.min(selEnd, end) - f.docStart;
						float x0 = f.x + paint.measureText(f.text, 0, s);
						float x1 = f.x + paint.measureText(f.text, 0, e);
						canvas.drawRect(x0, l.top, x1, l.top + l.height, highlightPaint);
					}
					canvas.drawText(f.text, f.x, l.baseline, paint);
				}
			}
		}
		if (resized)
		{
			// an image got its real size (it was loaded): lay out again
			pendingOffset = docView.getScrollOffset();
			layoutDirty = true;
			post(new Runnable()
			{
				public void run()
				{
					requestLayout();
					invalidate();
				}
			});
		}
	}

	/* ---------------------------------------------------------------- touch */

	Line lineAt(float y)
	{
		// View y plus scroll gives content y.
		int docY = (int) y + getScrollY();
		for (int i = 0; i < lines.size(); i++)
		{
			Line l = lines.get(i);
			if (docY >= l.top && docY < l.top + l.height)
				return l;
		}
		return null;
	}

	Frag fragAt(Line l, float x)
	{
		if (l == null)
			return null;
		for (int i = 0; i < l.frags.size(); i++)
		{
			Frag f = l.frags.get(i);
			// A point between fragments or past the line end hits nothing.
			if (x >= f.x && x < f.x + f.width)
				return f;
		}
		return null;
	}

	static boolean isWordChar(char c)
	{
		return Character.isLetterOrDigit(c) || c == '\'' || c == '-' || c == '\u2019';
	}

	/** Selects the word at the point (view coordinates); returns whether there is one. */
	boolean selectWordAt(float x, float y)
	{
		clearSelection();
		Frag f = fragAt(lineAt(y), x);
		if (f == null || f.image != null)
			return false;
		applyStyle(paint, f.style);
		// Characters fitting before the touch x give the touched one, clamped to the last
		// character.
		int n = paint.breakText(f.text, true, x - f.x, null);
		int pos = f.docStart + Math.min(n, f.text.length() - 1);
		if (pos < 0 || pos >= text.length() || !isWordChar(text.charAt(pos)))
			return false;
		int s = pos, e = pos + 1;
		// Grows over word characters both ways, then trims apostrophes and hyphens at the ends;
		// e.g. "'well-known'" selects well-known.
		while (s > 0 && isWordChar(text.charAt(s - 1)))
			s--;
		while (e < text.length() && isWordChar(text.charAt(e)))
			e++;
		while (s < e && !Character.isLetterOrDigit(text.charAt(s)))
			s++;
		while (e > s && !Character.isLetterOrDigit(text.charAt(e - 1)))
			e--;
		if (s >= e)
			return false;
		selStart = s;
		selEnd = e;
		selLink = f.style.link;
		return true;
	}

	void openLinkAt(float x, float y)
	{
		Frag f = fragAt(lineAt(y), x);
		if (f == null || f.style.link == null || linkListener == null)
			return;
		String target = f.style.link;
		int q = target.indexOf('?');
		// A target whose query starts with "res&" names a resource, which is opened as media by
		// the name after it.
		if (q >= 0 && target.startsWith("res&", q + 1))
			linkListener.openMedia(target, target.substring(q + 5));
		else
			linkListener.openLink(target);
	}

	final class Gestures extends GestureDetector.SimpleOnGestureListener
	{
		@Override
		public boolean onDown(MotionEvent e)
		{
			// Accepting the down event lets the detector report the taps, scrolls and flings that
			// follow.
			return true;
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e)
		{
			// A tap that only moved or cleared a selection opens no link.
			if (!selectionTouch)
			{
				if (navigationEnabled)
					openLinkAt(e.getX(), e.getY());
				performClick();
			}
			return true;
		}

		@Override
		public void onLongPress(MotionEvent e)
		{
			if (selectable)
			{
				selectWordAt(e.getX(), e.getY());
				invalidate();
			}
			performLongClick();
		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2, float dx, float dy)
		{
			// Scroll deltas are applied directly, kept between 0 and the end of the content.
			scrollTo(0, Math.max(0, Math.min(getScrollY() + (int) dy, maxScroll())));
			return true;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float vx, float vy)
		{
			// A downward swipe has positive velocity and scrolls up, hence the minus.
			scroller.fling(0, getScrollY(), 0, (int) -vy, 0, 0, 0, maxScroll());
			invalidate();
			return true;
		}
	}

	final class Zoomer extends ScaleGestureDetector.SimpleOnScaleGestureListener
	{
		@Override
		public boolean onScale(ScaleGestureDetector detector)
		{
			// Kept between 0.5 and 3; changes under 0.02 are ignored to avoid a relayout on every
			// tiny step.
			float z = Math.max(0.5f, Math.min(3f, zoom * detector.getScaleFactor()));
			if (Math.abs(z - zoom) > 0.02f)
			{
				zoom = z;
				refresh();
			}
			return true;
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event)
	{
		if (!isEnabled())
			return false;
		// Detectors are made on the first touch.
		if (gestures == null)
		{
			gestures = new GestureDetector(getContext(), new Gestures());
			scaler = new ScaleGestureDetector(getContext(), new Zoomer());
		}
		if (zoomEnabled)
		{
			scaler.onTouchEvent(event);
			// While two fingers scale, no scroll or tap is seen.
			if (scaler.isInProgress())
				return true;
		}
		if (event.getActionMasked() == MotionEvent.ACTION_DOWN)
		{
			scroller.forceFinished(true);
			// while a word is selected, a touch moves the selection (or clears it)
			selectionTouch = selStart >= 0;
			if (selectionTouch)
			{
				// Moves the selection to the touched word, or clears it when no word is there.
				selectWordAt(event.getX(), event.getY());
				invalidate();
			}
		}
		gestures.onTouchEvent(event);
		return true;
	}
}
