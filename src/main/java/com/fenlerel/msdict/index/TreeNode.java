package com.fenlerel.msdict.index;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * A node in a tree. Branch nodes have no value, leaf nodes carry one.
 */
public class TreeNode {
	private String name, value;
	private ArrayList children = null;

	private WeakReference parent = null;

	public TreeNode(String name, String value, int nChildren) {
		this.name = name;
		this.value = value;

		if (nChildren > 0) {
			children = new ArrayList(nChildren);
		}
	}

	/**
	 * moves this node to a new parent, placing it before the first child of that parent that is not a branch
	 * 
	 * @param node
	 *            the node's new parent
	 * @return the new index of the moved node in the new parent
	 */
	public int moveTo(TreeNode node) {
		// Throws NullPointerException when this node has no parent; the old link is removed before
		// the search so the target index is computed on the final child list.
		getParent().removeChild(indexInParent());
		int i;
		// Stops at the first child with a value, so the moved node lands after all branches and
		// ahead of every leaf; with no leaves it goes last.
		for (i = 0; i < node.childCount(); i++) {
			if (node.getBranch(i) == null) {
				break;
			}
		}
		node.insertChild(this, i);
		return i;
	}

	/**
	 * get this node's child
	 * 
	 * @param index
	 *            the index of the child
	 * @return a reference to the child
	 */
	public TreeNode getChild(int index) {
		return (TreeNode) children.get(index);
	}

	public final String getName() {
		return name;
	}

	/**
	 * @param child
	 *            the node to be inserted as child to this node
	 * @param index
	 *            the index this node should have in this node, a negative index means insert after all other children
	 */
	public void insertChild(TreeNode child, int index) {
		ensureChildren();
		if (index >= 0) {
			children.add(index, child);
		} else
			children.add(child);
		// The back link is weak, so a parent reachable only through its children can be collected,
		// after which getParent returns null.
		child.parent = new WeakReference(this);
	}

	public void addChild(String name) {
		TreeNode leaf = new TreeNode(name, null, 0);
		insertChild(leaf, 0);
	}

	public void insertEntry(String key, String value) {
		TreeNode newEntry = new TreeNode(key, value, 0);
		// Negative means append: used when there are no children or none carries a value.
		int startOfLeaves = -1;
		if (children != null) {
			for (startOfLeaves = 0; startOfLeaves < children.size(); startOfLeaves++) {
				// Places the new entry ahead of the first child that has a value, i.e. at the end
				// of the branch run.
				if ((((TreeNode) children.get(startOfLeaves))).value != null)
					break;
			}
			if (startOfLeaves == children.size())
				startOfLeaves = -1;
		}
		insertChild(newEntry, startOfLeaves);
	}

	/**
	 * gets the value stored by this node
	 */
	public final String getValue() {
		return value;
	}

	/**
	 * removes the specified child from this node
	 * 
	 * @param index
	 *            the index of the child
	 */
	public void removeChild(int index) {
		children.remove(index);
	}

	/**
	 * sets a new name for this node
	 * 
	 * @param newName
	 *            the new name
	 */
	public final void setName(String newName) {
		name = newName;
	}

	/**
	 * @return the number of children of this node
	 */
	public final int childCount() {
		if (children != null)
			return children.size();
		else
			return 0;
	}

	/**
	 * gets a reference to a branch node (a child without a value)
	 * 
	 * @param index
	 *            the index of the child
	 * @return the node requested, or null if that child has a value
	 */
	public TreeNode getBranch(int index) {
		TreeNode node = getChild(index);
		// A child counts as a branch exactly when its value is null.
		if (node.value != null)
			node = null;
		return node;
	}

	/**
	 * finds and returns the first node in the tree starting at this node having the specified value, or null if no such node is found
	 * 
	 * @param name
	 *            the value to be sought
	 * @return the found node
	 */
	public TreeNode findNode(String name) {
		// Branch nodes, whose value is null, never match; the search is depth first in child
		// order.
		if (getValue() != null && name.equals(getValue()))
			return this;
		else {
			// recurse into the children...
			int n = childCount();
			for (int i = 0; i < n; i++) {
				TreeNode child = getChild(i);
				TreeNode found = child.findNode(name);
				if (found != null)
					return found;
			}
			return null;
		}
	}

	public final TreeNode getParent() {
		TreeNode parent = null;
		if (this.parent != null)
			parent = ((TreeNode) this.parent.get());
		return parent;
	}

	public String getChildName(int index) {
		return ((TreeNode) children.get(index)).name;
	}

	public String getChildValue(int index) {
		return ((TreeNode) children.get(index)).value;
	}

	/**
	 * removes this node from its parent
	 */
	public void detach() {
		// Matches by equals, which TreeNode does not override, so this removes this exact
		// instance.
		getParent().children.remove(this);
	}

	/**
	 * @return the number of children that are not branch nodes
	 */
	public int countLeaves() {
		int n = childCount();
		// Subtracts every branch, so the result is the number of children that carry a value.
		for (int i = n - 1; i >= 0; --i) {
			if (getBranch(i) != null) {
				--n;
			}
		}
		return n;
	}

	/**
	 * gets the n'th child in this branch that has a non-empty value
	 * 
	 * @param n
	 *            the node ordinal
	 * @return reference to the node
	 */
	public TreeNode getNamedChild(int n) {
		int nSeen = 0;
		TreeNode match = null;
		for (int i = 0; i < childCount(); i++) {
			TreeNode node = getChild(i);
			// Branch children have no value and are not counted; n is 1-based, so n of 0 matches
			// the first child before any valued one has been counted.
			if (node.getValue() != null && node.getValue().length() > 0)
				++nSeen;
			if (nSeen == n) {
				match = node;
				break;
			}
		}
		return match;
	}

	/**
	 * ensures that this node has a children collection allocated
	 */
	private void ensureChildren() {
		if (children == null)
			children = new ArrayList(1);
	}

	/**
	 * return the index of this node in its parent (or -1 if none)
	 * 
	 * @return is thus
	 */
	private int indexInParent() {
		if (parent != null) {
			TreeNode parentNode = getParent();
			for (int i = 0; i < parentNode.childCount(); i++) {
				if (parentNode.getChild(i) == this)
					return i;
			}
		}
		return -1;
	}
}
