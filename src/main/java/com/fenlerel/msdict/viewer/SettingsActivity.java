/*
 * A preference screen with a text-size list and two clear actions. The text-size list keeps its
 * summary showing the chosen entry. Clicks on the clear_cache and clear_history keys open
 * confirmation dialogs whose OK buttons run ClearCacheListener or ClearHistoryListener.
 */
package com.fenlerel.msdict.viewer;

import android.app.AlertDialog;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.actionbarsherlock.app.SherlockPreferenceActivity;

public class SettingsActivity extends SherlockPreferenceActivity implements
        Preference.OnPreferenceChangeListener {

    /**
     * Cancel has no listener and only dismisses; setCancelable lets the back key dismiss the
     * dialog as well.
     */
    void showClearCacheDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringResources.clear_cache_dialog_title);
        builder.setMessage(StringResources.clear_cache_dialog_description);
        builder.setCancelable(true);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(android.R.string.ok,
                new ClearCacheListener(this));
        builder.setNeutralButton(android.R.string.cancel, null);
        builder.create().show();
    }

    void showClearHistoryDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(StringResources.clear_history_dialog_title);
        builder.setMessage(StringResources.clear_history_dialog_description);
        builder.setCancelable(true);
        builder.setIcon(android.R.drawable.ic_dialog_alert);
        builder.setPositiveButton(android.R.string.ok, new ClearHistoryListener(this));
        builder.setNeutralButton(android.R.string.cancel, null);
        builder.create().show();
    }

    /**
     * Calling onPreferenceChange with the stored value, defaulting to normal, fills the summary at
     * start, before the user changes anything.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(LayoutResources.settings);

        Preference pref = findPreference("TextSize");
        pref.setOnPreferenceChangeListener(this);

        onPreferenceChange(
                pref,
                getPreferenceManager().getSharedPreferences().getString(
                        "TextSize", "normal"));
    }

    /**
     * Only the TextSize preference is given this listener, so the cast holds. The value is set
     * before the summary because getEntry reads the entry for the current value. Returning true
     * lets the change be stored.
     */
    @Override
    public boolean onPreferenceChange(Preference pref, Object newValue) {
        ListPreference listPref = (ListPreference) pref;
        listPref.setValue((String) newValue);
        listPref.setSummary(listPref.getEntry());

        return true;
    }

    /**
     * The two clear keys are handled here and reported as consumed; every other key goes to the
     * superclass.
     */
    @Override
    public boolean onPreferenceTreeClick(PreferenceScreen preferenceScreen,
            Preference preference) {
        boolean retval = true;
        if (preference.getKey().equals("clear_cache")) {
            showClearCacheDialog();
        } else if (preference.getKey().equals("clear_history")) {
            showClearHistoryDialog();
        } else {
            retval = super.onPreferenceTreeClick(preferenceScreen, preference);
        }
        return retval;
    }
}
