package com.fenlerel.msdict.viewer;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.fenlerel.msdict.index.TreeNode;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The bookmark tree, kept across starts in the preference file "bookmarks" under the key "tree".
 * Folders are nodes without a value, bookmarks are nodes whose value is the article link. One tree
 * is shared by the whole process; it is read on the first getRoot and written by save.
 */
final class BookmarkStore {
	static final String PREFERENCES = "bookmarks";

	static final String KEY_TREE = "tree";

	/**
	 * Once set, getRoot returns it without reading the preferences again.
	 */
	static TreeNode root = null;

	private BookmarkStore() {
	}

	static SharedPreferences getPreferences(Context context) {
		return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
	}

	/**
	 * The root folder; on the first call it is read from the preferences, or made empty (named
	 * like the Bookmarks tab) when nothing was saved yet.
	 */
	static TreeNode getRoot(Context context) {
		if (root == null) {
			String saved = getPreferences(context).getString(KEY_TREE, null);
			if (saved != null) {
				try {
					root = fromJson(new JSONObject(saved));
				} catch (JSONException e) {
					// The unreadable text stays stored until save writes the current tree over it.
					Log.w("MSDict", "unreadable bookmarks, starting with none", e);
				}
			}
			if (root == null) {
				root = new TreeNode(context.getString(StringResources.tab_bookmarks), null, 0);
			}
		}
		return root;
	}

	/**
	 * Writes the whole tree (read by getRoot before any change); the preference listeners of the
	 * bookmark lists then refresh them.
	 */
	static void save(Context context) {
		try {
			SharedPreferences.Editor editor = getPreferences(context).edit();
			editor.putString(KEY_TREE, toJson(root).toString());
			// commit() writes synchronously. Listeners are called only when the stored string
			// actually changes.
			editor.commit();
		} catch (JSONException e) {
			Log.e("MSDict", "bookmarks not saved", e);
		}
	}

	static JSONObject toJson(TreeNode node) throws JSONException {
		JSONObject json = new JSONObject();
		json.put("name", node.getName());
		// A node with a value is written as a bookmark and any children are not written; a folder
		// always gets a "children" array, even an empty one.
		if (node.getValue() != null) {
			json.put("value", node.getValue());
		} else {
			JSONArray children = new JSONArray();
			for (int i = 0; i < node.childCount(); i++) {
				children.put(toJson(node.getChild(i)));
			}
			json.put("children", children);
		}
		return json;
	}

	static TreeNode fromJson(JSONObject json) throws JSONException {
		// A missing "name" throws JSONException, and getRoot then starts with an empty tree.
		String name = json.getString("name");
		// A "value" key makes a bookmark; otherwise it is a folder, and a missing "children"
		// counts as empty.
		if (json.has("value")) {
			return new TreeNode(name, json.getString("value"), 0);
		}
		JSONArray children = json.optJSONArray("children");
		int count = children == null ? 0 : children.length();
		TreeNode folder = new TreeNode(name, null, count);
		for (int i = 0; i < count; i++) {
			folder.insertChild(fromJson(children.getJSONObject(i)), -1);
		}
		return folder;
	}
}
