/*
 * A read-only ContentProvider for the search framework's suggestion requests: insert, update and
 * delete throw, and query rejects any selection, selection arguments or sort order. Requests are
 * routed by a UriMatcher keyed on the package name. A suggestion query runs a SuggestionsTask on
 * the main looper and blocks the calling thread until the task wakes it; shortcut queries return
 * null. extractSuggestionText flattens part of a document into one line of text.
 */
package com.fenlerel.msdict.viewer;

import android.app.SearchManager;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.provider.BaseColumns;
import android.text.TextUtils;
import android.util.Log;

import com.fenlerel.document.DocumentNode;

import java.util.List;

public class SearchSugguestionsProvider extends ContentProvider {

    private static final int URLCODE_SUGGESTIONS = 0;
    private static final int URLCODE_SHORTCUT = 1;

    static final String[] COLUMNS = {
            BaseColumns._ID, // must include this column
            SearchManager.SUGGEST_COLUMN_TEXT_1,
            SearchManager.SUGGEST_COLUMN_TEXT_2,
            SearchManager.SUGGEST_COLUMN_INTENT_DATA
    };

    /**
     * Built in attachInfo before the superclass call, which is what invokes onCreate, so it exists
     * before any request arrives.
     */
    private UriMatcher uriMatcher;

    // Implements ContentProvider.insert
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException();
    }

    // Implements ContentProvider.query
    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
            String[] selectionArgs, String sortOrder) {
        if (!TextUtils.isEmpty(selection)) {
            throw new IllegalArgumentException("selection not allowed for "
                    + uri);
        }
        if (selectionArgs != null && selectionArgs.length != 0) {
            throw new IllegalArgumentException(
                    "selectionArgs not allowed for " + uri);
        }
        if (!TextUtils.isEmpty(sortOrder)) {
            throw new IllegalArgumentException("sortOrder not allowed for "
                    + uri);
        }

        switch (uriMatcher.match(uri)) {
        case URLCODE_SUGGESTIONS:
            String query = null;
            List<String> pathSegments = uri.getPathSegments();
            // The query is the last path segment, present only with more than one segment: for
            // search_suggest_query/cat it is cat, while the bare path leaves it null.
            if (pathSegments.size() > 1) {
                query = uri.getLastPathSegment();
            }
            return querySuggestions(query, projection);
        case URLCODE_SHORTCUT:
            query = null;
            pathSegments = uri.getPathSegments();
            if (pathSegments.size() > 1) {
                query = uri.getLastPathSegment();
            }
            return queryShortcut(query, projection);
        default:
            throw new IllegalArgumentException("Unknown URL " + uri);
        }
    }

    @Override
    public void attachInfo(Context context, ProviderInfo info) {
        uriMatcher = buildUriMatcher(context.getPackageName());
        super.attachInfo(context, info);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
            String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException();
    }

    /**
     * Unrecognised URIs give null.
     */
    @Override
    public String getType(Uri uri) {
        String ret = null;
        switch (uriMatcher.match(uri)) {
        case URLCODE_SUGGESTIONS:
            ret = SearchManager.SUGGEST_MIME_TYPE;
            break;
        case URLCODE_SHORTCUT:
            ret = SearchManager.SHORTCUT_MIME_TYPE;
            break;
        default:
            break;
        }
        return ret;
    }

    /**
     * Walks from pturn in document order and stops at the next sibling of the nearest ancestor,
     * starting at the parent, that has one. If no such ancestor exists, the end stays null and the
     * walk runs to the end of the document.
     */
    static String extractSuggestionText(DocumentNode pturn) {
        // prepare ending node
        DocumentNode ptend1 = pturn.getParent();
        while (ptend1 != null) {
            if (ptend1.getNextSibling() != null) {
                ptend1 = ptend1.getNextSibling();
                break;
            } else {
                ptend1 = ptend1.getParent();
            }
        }

        // retrieve (next) suggestion in one shot
        String s = "";
        // Paragraphs and breaks only raise this flag, so a run of them gives one space before the
        // next text or image. TEXT a, BREAK, BREAK, TEXT b yields a b, and a leading break yields
        // a leading space.
        boolean sp = false; // separator flag
        while (pturn != ptend1) {
            switch (pturn.getType()) {
            case DocumentNode.TEXT:
            {
                if (sp) {
                    s += " ";
                }
                s += pturn.toString();
                sp = false;
            }
                break;
            case DocumentNode.PARAGRAPH:
            case DocumentNode.BREAK:
            {
                sp = true;
            }
                break;
            case DocumentNode.IMAGE:
            {
                if (sp) {
                    s += " ";
                }
                // Each image becomes a single question mark.
                s += "?";
                sp = false;
            }
                break;
            default:
                break;
            }
            // prepare next node
            pturn = pturn.getNext();
        }
        return s;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * The bare path and the path with one extra segment map to the same code, so requests with or
     * without query text both match.
     */
    private static UriMatcher buildUriMatcher(String appname) {
        Log.d("MSDict", "buildUriMatcher(" + appname + ")");

        UriMatcher matcher = new UriMatcher(UriMatcher.NO_MATCH);

        String authority = appname;
        matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY,
                URLCODE_SUGGESTIONS);
        matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_QUERY + "/*",
                URLCODE_SUGGESTIONS);
        matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT,
                URLCODE_SHORTCUT);
        matcher.addURI(authority, SearchManager.SUGGEST_URI_PATH_SHORTCUT
                + "/*", URLCODE_SHORTCUT);

        return matcher;
    }

    /**
     * Holding the task's monitor while posting means the main thread cannot lock the task until
     * wait() releases it. An interrupt leaves the cursor null, as does a null query.
     */
    private Cursor querySuggestions(String query, String[] projection) {
        Cursor cursor = null;

        Log.d("MSDict", "getSuggestions");
        if (query == null) {
            Log.w("MSDict", "DONE [query==null]");
        } else {
            SuggestionsTask task = new SuggestionsTask(this, query);
            synchronized (task) {
                try {
                    Handler handler = new Handler(getContext().getMainLooper());
                    handler.post(task);
                    Log.d("MSDict", "waiting...");
                    task.wait();
                    Log.d("MSDict", "query='" + query
                            + "' DONE");
                    cursor = task.getCursor();
                } catch (InterruptedException e) {
                    Log.w("MSDict", "query='" + query
                            + "' DONE [interupted]");
                }
            }
        }

        return cursor;
    }

    private Cursor queryShortcut(String query, String[] projection) {
        // shortcut refresh is not supported
        return null;
    }
}
