/*
 * Viewer events passed to the dictionary manager's base class: lifecycle steps, progress
 * percentage, word results, loaded data and deletions.
 */
package com.fenlerel.msdict.viewer.core;

import java.io.InputStream;

public interface ViewerCallback
{
	void onFinish();

	void onCancel();

	void onReset();

	void onStart();

	void onPause();

	void onReady(String word);

	void onProgress(int percentage);

	void onResult(String word, com.fenlerel.document.DocumentNode definition, String logo);

	void onDataLoaded(String string, int size, InputStream inputStream);

	void onDeleted(String name);
}
