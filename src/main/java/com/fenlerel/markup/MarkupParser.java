package com.fenlerel.markup;

import com.fenlerel.document.DocumentNode;
import com.fenlerel.document.TextAttributes;

import java.util.ArrayList;

/**
 * Turns the article markup of a dictionary into a document tree.
 * <p>
 * Markup syntax (UTF-8 text):
 * <ul>
 * <li>plain text; a newline is a line break (BREAK node), an empty line starts a new paragraph
 * (PARAGRAPH node between the paragraphs); spaces and tabs are kept;</li>
 * <li>{@code [b]..[/b]} bold, {@code [i]..[/i]} italic, {@code [u]..[/u]} underline,
 * {@code [big]..[/big]}, {@code [small]..[/small]}: SPAN nodes whose attributes carry the
 * matching TextAttributes flag;</li>
 * <li>{@code [color=#RRGGBB]..[/color]}: SPAN with that opaque colour;</li>
 * <li>{@code [center]..[/center]}: ALIGN node, align 2 (center);</li>
 * <li>{@code [link=TARGET]..[/link]}: LINK node, property 1 = TARGET (a key such as
 * {@code ?idx=5} relative to the same dictionary, a {@code //dictionary?key} link or a full
 * url), attributes with the underline flag;</li>
 * <li>{@code [img=NAME]}: IMAGE node of kind 1 whose source (property 1) is {@code ?res&NAME}
 * (a resource of the dictionary);</li>
 * <li>{@code [sound=NAME]}: LINK node, property 1 = {@code ?res&NAME}, holding an IMAGE node whose
 * source is {@code Play} (the play icon);</li>
 * <li>{@code [product=ID]}: names the product of a dictionary's product information; no
 * output (nor does a newline right after it);</li>
 * <li>{@code [[} is a literal {@code [}; a bracket that opens no known element is text; a closing
 * element closes the innermost open element of its name (and those opened inside it), and one
 * with no open element is ignored; elements left open end with the text.</li>
 * </ul>
 */
public final class MarkupParser
{
	private MarkupParser()
	{
	}

	/** Parses markup into a DOCUMENT node; null gives an empty document. */
	public static DocumentNode parse(String markup)
	{
		DocumentNode doc = DocumentNode.create(DocumentNode.DOCUMENT);
		if (markup == null)
			return doc;
		// CR LF and a lone CR become LF, so a Windows line end is one break, not a paragraph; trim
		// drops leading and trailing blank lines and spaces.
		String text = markup.replace("\r\n", "\n").replace('\r', '\n').trim();
		// Names sit at even indexes and nodes at odd ones; a closing tag searches only the names.
		ArrayList stack = new ArrayList(); // open elements: String name, DocumentNode node pairs
		DocumentNode current = doc;
		StringBuilder run = new StringBuilder();
		int n = text.length();
		int i = 0;
		while (i < n)
		{
			char c = text.charAt(i);
			if (c == '\n')
			{
				flush(current, run);
				int j = i;
				while (j < n && text.charAt(j) == '\n')
					j++;
				// Two or more newlines in a row make one PARAGRAPH however many there are, and a
				// single newline makes a BREAK; e.g. "a\n\n\nb" gives text, PARAGRAPH, text.
				current.appendChild(j - i > 1 ? DocumentNode.PARAGRAPH : DocumentNode.BREAK);
				i = j;
				continue;
			}
			if (c == '[')
			{
				// "[[" is always an escape, even before a tag name: "[[b]" is the text "[b]".
				if (i + 1 < n && text.charAt(i + 1) == '[')
				{
					run.append('[');
					i += 2;
					continue;
				}
				int close = text.indexOf(']', i + 1);
				// An empty "[]", or a "[" with no later "]", falls through and stays text.
				if (close > i + 1)
				{
					String tag = text.substring(i + 1, close);
					DocumentNode opened = null;
					boolean handled = true;
					if (tag.charAt(0) == '/')
					{
						String name = tag.substring(1);
						int at = -1;
						// Searches innermost first, so "[b][i][/b]" closes both the i and the b.
						for (int k = stack.size() - 2; k >= 0; k -= 2)
							if (stack.get(k).equals(name))
							{
								at = k;
								break;
							}
						// A closing tag of a known element with nothing open is dropped; an
						// unknown one such as "[/x]" stays text.
						if (at >= 0 || isElement(name))
						{
							flush(current, run);
							if (at >= 0)
							{
								while (stack.size() > at)
									stack.remove(stack.size() - 1);
								// The top of the stack is always a node, because entries are
								// pushed as name, node pairs.
								current = stack.isEmpty() ? doc
										: (DocumentNode) stack.get(stack.size() - 1);
							}
						}
						else
							handled = false;
					}
					else
					{
						String name = tag;
						String arg = null;
						int eq = tag.indexOf('=');
						// eq > 0 means a tag that starts with '=' has no name: "[=x]" is taken
						// whole as the name and stays text.
						if (eq > 0)
						{
							name = tag.substring(0, eq);
							// The argument is trimmed but the name is not, so "[link = x]" has the
							// name "link " and stays text.
							arg = tag.substring(eq + 1).trim();
						}
						TextAttributes a;
						// Flag tags take no argument, so "[b=1]" is text.
						if (arg == null && (name.equals("b") || name.equals("i") || name.equals("u")
								|| name.equals("big") || name.equals("small")))
						{
							flush(current, run);
							opened = current.appendChild(DocumentNode.SPAN);
							a = TextAttributes.create();
							a.flags = name.equals("b") ? TextAttributes.FLAG_BOLD
									: name.equals("i") ? TextAttributes.FLAG_ITALIC
											: name.equals("u") ? TextAttributes.FLAG_UNDERLINE
													: name.equals("big") ? TextAttributes.FLAG_LARGE
															: TextAttributes.FLAG_SMALL;
							opened.setAttributes(a);
						}
						else if (name.equals("color") && arg != null && parseColor(arg) >= 0)
						{
							// Only a #RRGGBB argument opens a span: "[color=red]" stays text,
							// while a later "[/color]" is dropped.
							flush(current, run);
							opened = current.appendChild(DocumentNode.SPAN);
							a = TextAttributes.create();
							// Alpha 0xff makes the colour opaque; e.g. #336699 gives 0xff336699,
							// which can never equal INHERIT.
							a.color = 0xff000000L | parseColor(arg);
							opened.setAttributes(a);
						}
						else if (name.equals("center") && arg == null)
						{
							flush(current, run);
							opened = current.appendChild(DocumentNode.ALIGN);
							a = TextAttributes.create();
							a.align = 2;
							opened.setAttributes(a);
						}
						else if (name.equals("link") && arg != null && arg.length() > 0)
						{
							flush(current, run);
							opened = current.appendChild(DocumentNode.LINK);
							// The target is stored trimmed but not decoded.
							opened.setProperty(1, arg);
							a = TextAttributes.create();
							a.flags = TextAttributes.FLAG_UNDERLINE;
							opened.setAttributes(a);
						}
						else if (name.equals("img") && arg != null && arg.length() > 0)
						{
							flush(current, run);
							// An image is a leaf and nothing is pushed, so "[/img]" stays text.
							current.appendChild(DocumentNode.IMAGE).setImage(1, "?res&" + arg);
						}
						else if (name.equals("sound") && arg != null && arg.length() > 0)
						{
							flush(current, run);
							DocumentNode link = current.appendChild(DocumentNode.LINK);
							link.setProperty(1, "?res&" + arg);
							// These attributes carry no underline flag, unlike those of a [link].
							link.setAttributes(TextAttributes.create());
							// The sound link holds only the icon; the text that follows goes to
							// current, not into the link.
							link.appendChild(DocumentNode.IMAGE).setImage(1, "Play");
						}
						else if (name.equals("product") && arg != null)
						{
							// meta information, no output; the line break after it goes too
							if (close + 1 < n && text.charAt(close + 1) == '\n')
								close++;
						}
						else
							handled = false;
						// Only the flag, color, center and link tags push, and these are exactly
						// the names isElement accepts as closers.
						if (opened != null)
						{
							stack.add(name);
							stack.add(opened);
							current = opened;
						}
					}
					// An unhandled tag leaves i unchanged, so only the '[' becomes text and the
					// rest is scanned again; e.g. in "[x[b]y" the "[b]" still opens bold.
					if (handled)
					{
						i = close + 1;
						continue;
					}
				}
			}
			run.append(c);
			i++;
		}
		// Elements that are still open need no closing; the last run goes into the innermost one.
		flush(current, run);
		return doc;
	}

	/**
	 * The argument of the first {@code [name=ARG]} element of the markup, or null.
	 */
	public static String getMeta(String markup, String name)
	{
		if (markup == null)
			return null;
		// Matches only the exact "[name=" form with no spaces; e.g. getMeta("[product=42]",
		// "product") gives "42".
		String open = "[" + name + "=";
		int from = 0;
		while (true)
		{
			int at = markup.indexOf(open, from);
			if (at < 0)
				return null;
			// "[[" escapes a bracket, so "[[name=" is text
			int brackets = 0;
			// Counts the '[' directly before the match; an odd count means the match's '[' is the
			// second of an escape pair. So "[[product=x]" is text, and "[[[product=x]" is a
			// literal '[' followed by an element.
			for (int k = at - 1; k >= 0 && markup.charAt(k) == '['; k--)
				brackets++;
			int close = markup.indexOf(']', at);
			if (close < 0)
				return null;
			if (brackets % 2 == 0)
				return markup.substring(at + open.length(), close).trim();
			// Goes on searching from the skipped text's ']'.
			from = close;
		}
	}

	private static boolean isElement(String name)
	{
		return name.equals("b") || name.equals("i") || name.equals("u") || name.equals("big")
				|| name.equals("small") || name.equals("color") || name.equals("center")
				|| name.equals("link");
	}

	/** #RRGGBB as an int, or -1. */
	private static long parseColor(String s)
	{
		// Six hex digits give 0 to 0xFFFFFF; a signed value such as "#-12345" parses as negative,
		// and the caller's >= 0 test rejects it.
		if (s.length() != 7 || s.charAt(0) != '#')
			return -1;
		try
		{
			return Long.parseLong(s.substring(1), 16);
		}
		catch (NumberFormatException e)
		{
			return -1;
		}
	}

	private static void flush(DocumentNode parent, StringBuilder run)
	{
		// An empty run adds no node, so adjacent tags leave no empty text nodes.
		if (run.length() > 0)
		{
			parent.addChild(run.toString());
			run.setLength(0);
		}
	}
}
