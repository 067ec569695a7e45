/*
 * Action mode callback for the long-press selection on the article view. It inflates the article
 * context menu, enables Open and Copy only while text is selected, and hands the chosen item to
 * the fragment's onMenuItemAction. It reaches the fragment through the LongClickListener that
 * created it and shares that fragment's actionMode field.
 */
package com.fenlerel.msdict.viewer;

import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.actionbarsherlock.view.MenuItem;

class ActionModeCallback implements ActionMode.Callback {

    ActionModeCallback(LongClickListener longPressListener) {
        this.longPressListener = longPressListener;
    }

    @Override
    public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
        // The mode is finished before the action runs, so the selection bar closes first.
        if (longPressListener.owner.actionMode != null) longPressListener.owner.actionMode.finish();
        return longPressListener.owner.onMenuItemAction(item.getItemId());
    }

    @Override
    public boolean onCreateActionMode(ActionMode mode, Menu menu) {
        MenuInflater inflater = mode.getMenuInflater();
        inflater.inflate(MenuIds.article_context, menu);
        return true;
    }

    @Override
    public void onDestroyActionMode(ActionMode mode) {
        // Clearing the field lets the next long press start a new mode rather than invalidate a
        // finished one.
        longPressListener.owner.actionMode = null;
    }

    @Override
    public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
        String selectedText = longPressListener.owner.articleView.getSelectedText();
        // This runs again on each invalidate, so the enabled state tracks the current selection.
        menu.findItem(ViewIds.open).setEnabled(selectedText != null);
        menu.findItem(ViewIds.copy).setEnabled(selectedText != null);
        return true;
    }

    final LongClickListener longPressListener;
}
