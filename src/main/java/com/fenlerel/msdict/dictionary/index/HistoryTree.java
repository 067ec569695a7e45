package com.fenlerel.msdict.dictionary.index;

import com.fenlerel.document.DocumentNode;

import java.util.Vector;

/**
 * One folder level of a dictionary's contents tree (Dictionary.getContents()): the link nodes
 * directly under a node, each named by its property 1 and, by its property 2, a folder ("folder")
 * or a document (its word index). A node's title is its path: the names from the top level down,
 * joined by '/'.
 */
public class HistoryTree
{
	final DocumentNode[] nodes;
	final String[] titles;

	public HistoryTree(DocumentNode root)
	{
		this(root, null);
	}

	HistoryTree(DocumentNode folder, String path)
	{
		Vector children = new Vector();
		// Only LINK children count, so index i counts links alone; a null folder gives an empty
		// level.
		for (DocumentNode n = folder == null ? null : folder.getFirstChild(); n != null; n = n.getNextSibling())
			if (n.getType() == DocumentNode.LINK)
				children.addElement(n);
		nodes = new DocumentNode[children.size()];
		children.copyInto(nodes);
		titles = new String[nodes.length];
		for (int i = 0; i < nodes.length; i++)
			titles[i] = path == null ? getName(i) : path + "/" + getName(i);
	}

	public int size()
	{
		return nodes.length;
	}

	/** The name shown for node i. */
	public String getName(int i)
	{
		return nodes[i].getProperty(1);
	}

	/** The path of node i, which identifies it in the tree. */
	public String getTitle(int i)
	{
		return titles[i];
	}

	public boolean isFolder(int i)
	{
		return "folder".equals(nodes[i].getProperty(2));
	}

	/** The level under node i. */
	public HistoryTree getChild(int i)
	{
		// Builds a new level on every call; nothing is cached.
		return new HistoryTree(nodes[i], titles[i]);
	}

	/** The document node of node i. */
	public DocumentNode getNode(int i)
	{
		return nodes[i];
	}
}
