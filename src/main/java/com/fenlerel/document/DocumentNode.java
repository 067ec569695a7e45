package com.fenlerel.document;

/**
 * A node of a rich-text document tree. Types: 0 document, 1 text, 2 span (a styled group),
 * 7 link (property 1 = target), 10 paragraph, 11 line break, 12 align, 13 image (property 1 =
 * source). getNext() walks the tree in document order.
 */
public class DocumentNode
{
	public static final int DOCUMENT = 0;
	public static final int TEXT = 1;
	public static final int SPAN = 2;
	public static final int LINK = 7;
	public static final int PARAGRAPH = 10;
	public static final int BREAK = 11;
	public static final int ALIGN = 12;
	public static final int IMAGE = 13;

	final int type;
	String text;
	TextAttributes attributes;
	String[] properties;
	int imageKind;
	DocumentNode parent, firstChild, lastChild, nextSibling;

	DocumentNode(int type)
	{
		this.type = type;
	}

	public static DocumentNode create(int type)
	{
		return new DocumentNode(type);
	}

	/** Appends a new child of the given type and returns it. */
	public DocumentNode appendChild(int type)
	{
		return appendNode(new DocumentNode(type));
	}

	/** Appends a text child. */
	public void addChild(String text)
	{
		appendChild(TEXT).setText(text);
	}

	/**
	 * Appends a span holding the given subtree (or nothing when it is null) and returns the span,
	 * so that attributes set on it style the subtree without changing it.
	 */
	public DocumentNode append(DocumentNode node)
	{
		DocumentNode span = appendChild(SPAN);
		if (node != null)
		{
			// A node that is already under a parent is deep-copied, because relinking it would
			// take it from its old tree and bring its old nextSibling along.
			if (node.parent != null)
				node = node.copy();
			span.appendNode(node);
		}
		return span;
	}

	/**
	 * Does not clear child.nextSibling, so the child must not be linked into another tree.
	 */
	DocumentNode appendNode(DocumentNode child)
	{
		child.parent = this;
		if (lastChild == null)
			firstChild = child;
		else
			lastChild.nextSibling = child;
		lastChild = child;
		return child;
	}

	/**
	 * Deep copy of the subtree, but attributes and the properties array are shared with the
	 * original, so changing an element of either changes both.
	 */
	DocumentNode copy()
	{
		DocumentNode c = new DocumentNode(type);
		c.text = text;
		c.attributes = attributes;
		c.properties = properties;
		c.imageKind = imageKind;
		for (DocumentNode n = firstChild; n != null; n = n.nextSibling)
			c.appendNode(n.copy());
		return c;
	}

	/** The next node in document order: first child, else next sibling, else an ancestor's. */
	public DocumentNode getNext()
	{
		// When the subtree is used up, climbs to the nearest ancestor with a next sibling; the
		// last node of the tree gives null. Starting inside a subtree, the walk leaves it.
		if (firstChild != null)
			return firstChild;
		for (DocumentNode n = this; n != null; n = n.parent)
			if (n.nextSibling != null)
				return n.nextSibling;
		return null;
	}

	public DocumentNode getFirstChild()
	{
		return firstChild;
	}

	public DocumentNode getNextSibling()
	{
		return nextSibling;
	}

	public DocumentNode getParent()
	{
		return parent;
	}

	public int getType()
	{
		return type;
	}

	public TextAttributes getAttributes()
	{
		return attributes;
	}

	public void setAttributes(TextAttributes attributes)
	{
		this.attributes = attributes;
	}

	public String getProperty(int index)
	{
		return properties != null && index < properties.length ? properties[index] : null;
	}

	public void setProperty(int index, String value)
	{
		// Grows the array to exactly index + 1 slots and keeps the old values; e.g. property 1 on
		// a fresh node gives [null, value].
		if (properties == null || properties.length <= index)
		{
			String[] p = new String[index + 1];
			if (properties != null)
				System.arraycopy(properties, 0, p, 0, properties.length);
			properties = p;
		}
		properties[index] = value;
	}

	/** Makes this an image of the given kind whose source is property 1. */
	public void setImage(int kind, String source)
	{
		imageKind = kind;
		setProperty(1, source);
	}

	public int getImageKind()
	{
		return imageKind;
	}

	public void setText(String text)
	{
		this.text = text;
	}

	/** The text of a text node; for other nodes the text of their subtree. */
	@Override
	public String toString()
	{
		// A text node with null text counts as empty. Child texts are joined with nothing between,
		// so BREAK and PARAGRAPH add no newline.
		if (type == TEXT)
			return text == null ? "" : text;
		StringBuilder sb = new StringBuilder();
		for (DocumentNode n = firstChild; n != null; n = n.nextSibling)
			sb.append(n.toString());
		return sb.toString();
	}
}
