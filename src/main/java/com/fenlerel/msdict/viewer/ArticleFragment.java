package com.fenlerel.msdict.viewer;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.text.ClipboardManager;
import android.util.DisplayMetrics;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.actionbarsherlock.view.ActionMode;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuInflater;
import com.fenlerel.msdict.index.TreeNode;
import com.fenlerel.msdict.index.entry.link.BookmarkKey;
import com.fenlerel.msdict.index.entry.link.KeyParser;
import com.fenlerel.msdict.viewer.core.BaseHandler;
import com.fenlerel.msdict.viewer.core.ViewerController;
import com.fenlerel.msdict.viewer.views.ArticleView;

/**
 * Shows one dictionary article at a time, keeping a back history with scroll offsets and a
 * per-article image cache.
 */
public class ArticleFragment extends SherlockFragment {

    protected LinkHandler linkHandler = new LinkHandler(this);
    String pendingBookmark = null;
    ActionMode actionMode = null;

    ArticleCache articleCache;

    // IMG article drawing vars
    BitmapDrawer bitmapDrawer = new BitmapDrawer(this);

    ImageLoader imageLoader = new ImageLoader(this);

    ArticleHistory history = new ArticleHistory();
    boolean atLatest = true;
    String lastUrl = null;

    /**
     * The cache budget scales with screen area, e.g. 480x800 pixels gives 3,072,000 for the cache
     * size.
     */
    void createCache() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int cacheSize = dm.heightPixels * dm.widthPixels * 8;
        articleCache = new ArticleCache(cacheSize);
        // a load left running for the previous cache must not hold back this one's images
        imageLoadPending = false;
    }

    ArticleView articleView;
    BaseHandler currentLoader;
    boolean imageLoadPending = false;

    /**
     * The byte size recorded is row bytes times height, the bitmap's pixel storage.
     */
    private ImageEntry loadBitmapResource(int resId) {
        // Get the raw image
        Bitmap b = BitmapFactory.decodeResource(getResources(), resId);
        return new ImageEntry(b, b.getWidth(), b.getHeight(),
                b.getRowBytes() * b.getHeight(), null);
    }

    /**
     * Decodes the placeholder once and shares it through ImageEntry for every pending image.
     */
    private void ensureMissingImage() {
        // Make sure the missing image is ready
        if (ImageEntry.getMissingImage() == null) {
            Bitmap b = BitmapFactory.decodeResource(getResources(),
                    DrawableIds.missing_image);
            ImageEntry.setMissingImage(b, b.getWidth(), b.getHeight());
        }
    }

    /**
     * Sources beginning with '?' are two-part dictionary keys loaded asynchronously; a few fixed
     * names map to bundled drawables; anything else is ignored.
     */
    void loadImage(String source, boolean largeLoad) {
        // If the image has been loaded, no need to do anything
        if (articleCache.containsKey(source)) {
            ImageEntry e = articleCache.get(source);
            // A cached entry that is still loading falls through so a load can be requested again.
            if (e != null && e.isLoaded()) return;
        }

        // Resources starting with '?' are loaded through the viewer controller
        if (source.length() > 1 && source.charAt(0) == '?') {
            KeyParser kp = new KeyParser();
            if (kp.parse(source.substring(1)) && kp.partCount() == 2) {
                ensureMissingImage();

                // Create the image entry until the load is complete
                ImageEntry e = articleCache.get(source);
                // The entry is created before loading starts, so the view can draw a placeholder
                // until the bitmap arrives.
                if (e == null) {
                    e = new ImageEntry(source.substring(1));
                    articleCache.put(source, e);
                }

                // Load now if requested or if the cache still has room
                largeLoad |= !articleCache.isFull();

                // Only one image load runs at a time; later requests wait until a draw asks for
                // them again.
                if (!imageLoadPending && largeLoad) {
                    imageLoadPending = true;
                    ViewerController controller = ViewerController
                            .getInstance(this.getActivity());
                    controller.addHandler(new ImageHandler(this, source));
                }

                // nothing more to do
                return;
            }
        }

        // Check if loading other resource
        if (source.equals("A")) {
            // Get the raw image
            ImageEntry e = loadBitmapResource(DrawableIds.a);
            articleCache.put(source, e);
        } else if (source.equals("E")) {
            // Get the raw image
            ImageEntry e = loadBitmapResource(DrawableIds.e);
            articleCache.put(source, e);
        } else if (source.equals("I")) {
            // Get the raw image
            ImageEntry e = loadBitmapResource(DrawableIds.i);
            articleCache.put(source, e);
        } else if (source.equals("AUK")) {
            // Get the raw image
            ImageEntry e = loadBitmapResource(DrawableIds.auk);
            articleCache.put(source, e);
        } else if (source.equals("AUS")) {
            // Get the raw image
            ImageEntry e = loadBitmapResource(DrawableIds.aus);
            articleCache.put(source, e);
        } else if (source.equals("Play")) {
            // Get the raw image
            ImageEntry e = loadBitmapResource(DrawableIds.play);
            articleCache.put(source, e);
        }
    }

    /**
     * Stores the offset into the current history entry, so call it before the history moves on.
     */
    void saveScrollPosition() {
        // remember the scroll position for the previous article
        if (history.size() > 0) {
            if (articleView != null) {
                history.setOffset(articleView.getDocView().getScrollOffset());
            }
        }
    }

    void openArticle(String url) {
        atLatest = true;
        showArticle(url, true);
    }

    // Called from openArticle, goBack and onCreateView
    protected void showArticle(String url, boolean remember) {

        // Before attach there is no controller or view, so the URL is stored in the arguments and
        // onCreateView opens it.
        if (getActivity() == null) {
            // not attached yet: keep the article url in the arguments bundle
            if (getArguments() == null) {
                Bundle args = new Bundle();
                this.setArguments(args);
            }
            getArguments().putString(KEY_ARTICLE_URL, url);
        } else {
            if (remember) {
                saveScrollPosition();
            }

            ViewerController controller;
            controller = ViewerController.getInstance(getActivity());
            // Drops any load still running so a slower earlier article cannot overwrite the new
            // one.
            controller.removeHandler(currentLoader);

            pendingBookmark = null;
            currentLoader = new LookupHandler(this, url);
            // Force the menu to update for the new article
            getSherlockActivity().invalidateOptionsMenu();

            // Let the activity refresh for the new article
            ((ViewListener) getActivity()).onRefresh();
            // Clear the current content while the article loads
            articleView.clear();
            // Each article gets a fresh image cache sized to the current screen.
            createCache();
            if (actionMode != null) actionMode.invalidate();

            controller.addHandler(currentLoader);
        }
    }

    // Null parts of the wild key match anything
    boolean matchesBookmark(BookmarkKey key, BookmarkKey wild) {
        // A null key never matches; null parts of the wild key match anything, and comparison
        // ignores case.
        return key != null
                && (wild.getDictionary() == null || wild.getDictionary()
                        .equalsIgnoreCase(key.getDictionary()))
                && (wild.getWord() == null || wild.getWord().equalsIgnoreCase(
                        key.getWord()))
                && (wild.getLanguage() == null || wild.getLanguage()
                        .equalsIgnoreCase(key.getLanguage()));
    }

    boolean matchesBookmarkKey(String bmk, String url) {
        BookmarkKey curKey = BookmarkKey.parse(bmk);
        BookmarkKey wildKey = BookmarkKey.merge(curKey, url);
        return matchesBookmark(curKey, wildKey);
    }

    /**
     * Null while the newest article is showing, since it may not be in history yet; callers hide
     * bookmark actions on null.
     */
    String currentUrl() {
        return atLatest ? null : history.current();
    }

    public boolean onMenuItemAction(int itemId) {
        ClipboardManager clipboard = (ClipboardManager) getActivity()
                .getSystemService(Context.CLIPBOARD_SERVICE);
        if (itemId == ViewIds.open) {
            if (actionMode != null) actionMode.finish();
            String selectedLink = articleView.getSelectedLink();
            if (selectedLink != null) {
                linkHandler.openLink(selectedLink);
            } else {
                String selectedText = articleView.getSelectedText();
                String lang = articleView.getSelectedLanguage();
                linkHandler.openText(selectedText, lang);
            }
            return true;
        } else if (itemId == ViewIds.copy) {
            String selectedText = articleView.getSelectedText();
            clipboard.setText(selectedText);
            return true;
        } else if (itemId == ViewIds.copy_all) {
            String docText = articleView.getText();
            clipboard.setText(docText);
            return true;
        }

        return false;
    }

    void setupTouchHandlers() {
        articleView.setOnLongClickListener(new LongClickListener(this));
        articleView.setOnTouchListener(new TouchListener(this));
    }

    // Article navigation
    public boolean canGoBack() {
        // At the latest article any history entry is a valid back target; otherwise a previous
        // entry is needed.
        return atLatest ? history.size() > 0 : history.hasPrevious();
    }

    public void goBack() {
        if (!atLatest) {
            saveScrollPosition();
            if (!history.hasPrevious()) return;
            String url = history.current();
            history.back();
            // Same article: only restore the scroll position
            if (matchesBookmarkKey(url, history.current())) {
                articleView.scrollToOffset(history.currentOffset());
                return;
            }
        } else if (history.size() == 0) return;
        atLatest = false;
        showArticle(history.current(), false);
    }

    static final String KEY_HISTORY_SIZE = "history-size";
    static final String KEY_ARTICLE_URL = "article-url";
    static final String KEY_ARTICLE_OFFSET = "article-offset";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState != null) {
            // Rebuilds history in saved order; each offset is set right after its URL is added so
            // it attaches to that entry.
            int size = savedInstanceState.getInt(KEY_HISTORY_SIZE, 0);
            for (int i = 0; i < size; i++) {
                String url = savedInstanceState.getString(KEY_ARTICLE_URL + i);
                history.add(url);
                int off = savedInstanceState.getInt(KEY_ARTICLE_OFFSET + i);
                history.setOffset(off);
            }
        }

        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v,
            ContextMenu.ContextMenuInfo menuInfo) {
        ArticleView av = (ArticleView) v;
        String title = av.getSelectedText();
        if (title != null) {
            menu.setHeaderTitle(title);
            menu.add(Menu.NONE, ViewIds.open, Menu.NONE,
                    StringResources.menu_open_article);
            menu.add(Menu.NONE, ViewIds.copy, Menu.NONE, StringResources.menu_copy);
        } else if (!atLatest) {
            // No selection while browsing history: the header shows the first entry of the history
            // store.
            menu.setHeaderTitle(HistoryStore.getInstance(getActivity()).get(0).title);
        }
        if (av.getDocumentLength() > 0) {
            menu.add(Menu.NONE, ViewIds.copy_all, Menu.NONE,
                    StringResources.menu_copy_all);
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(MenuIds.article, menu);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        // The last two arguments ensure LayoutParams are inflated
        // properly.
        articleView = (ArticleView) inflater.inflate(LayoutIds.article,
                container, false);
        articleView.setImageLoader(imageLoader);
        articleView.setImageDrawer(bitmapDrawer);
        articleView.setOnClickListener(new ArticleClickListener(this));
        articleView.setZoomEnabled(true);

        LinkHandler linkListener = new LinkHandler(this);
        articleView.setOnLinkListener(linkListener);

        // set the text size of the ArticleView according to preferences
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        String textSize = settings.getString("TextSize", "normal");
        articleView.setTextSize(textSize);

        // API 11 and later use an action mode on long press, older
        // versions a context menu
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            setupTouchHandlers();
        } else {
            registerForContextMenu(articleView);
        }

        // After recreation, or when the view comes back from the back stack, reopens the current
        // history entry as a back-navigation view rather than a new article.
        if (savedInstanceState != null || history.size() > 0) {
            if (history.size() > 0) {
                atLatest = false;
                showArticle(history.current(), false);
            }
        } else if (getArguments() != null) {
            String url = getArguments().getString(KEY_ARTICLE_URL);
            if (url != null) {
                showArticle(url, false);
            }
        }

        return articleView;
    }

    @Override
    public void onDestroyView() {
        // keep the scroll position of the shown entry for when the view comes back
        if (!atLatest) saveScrollPosition();
        // Clear the article view references
        articleView = null;
        articleCache = null;

        super.onDestroyView();
    }

    @Override
    public boolean onContextItemSelected(MenuItem item) {
        return onMenuItemAction(item.getItemId());
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {
        if (item.getItemId() == ViewIds.add_bookmark) {
            TreeNode root = BookmarkStore.getRoot(getActivity());
            TreeNode child = root.findNode(currentUrl());
            if (child != null) {
                // Edit bookmark
                BookmarkDialogFragment dlg;
                dlg = BookmarkDialogFragment.newEditInstance(child);
                dlg.show(getFragmentManager(), null);
            } else {
                // Step 1. Get the bookmark name
                if (pendingBookmark == null) {
                    BookmarkDialogFragment dlg;
                    dlg = BookmarkDialogFragment.newCreateInstance(root,
                            currentUrl());
                    dlg.show(getFragmentManager(), null);
                } else {
                    // Step 2. Add the entry to the bookmarks
                    root.insertEntry(pendingBookmark, currentUrl());
                    BookmarkStore.save(getActivity());
                }
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        com.actionbarsherlock.view.MenuItem item = menu.findItem(ViewIds.add_bookmark);

        // hide the "Add bookmark" item if the search fragment is visible
        FragmentManager fm = getActivity().getSupportFragmentManager();
        Fragment searchFragment = fm.findFragmentByTag("msdict_search_fragment");
        boolean searchFragmentShown = (searchFragment != null);

        // hide the "Add bookmark" item if the current url is null
        if (searchFragmentShown || currentUrl() == null) {
            item.setVisible(false);
        } else {
            item.setVisible(true);

            // operation is Edit (as opposed to Add) if a bookmark for
            // this article already exists
            boolean editBookmark = false;
            TreeNode root = BookmarkStore.getRoot(getActivity());
            TreeNode node = root.findNode(currentUrl());
            if (node != null) {
                editBookmark = true;
            }

            // set edit or add icon depending on the bookmark state for the
            // currently shown article
            if (editBookmark) {
                item.setIcon(DrawableIds.ic_edit_bookmark);
            } else {
                item.setIcon(DrawableIds.ic_add_to_bookmarks);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        // The scroll offset is stored and the history flushed before the entries are written out.
        saveScrollPosition();
        history.flush();
        outState.putInt(KEY_HISTORY_SIZE, history.size());
        for (int i = 0; i < history.size(); i++) {
            outState.putString(KEY_ARTICLE_URL + i, history.urlAt(i));
            outState.putInt(KEY_ARTICLE_OFFSET + i, history.offsetAt(i));
        }
    }

    final SharedPreferences.OnSharedPreferenceChangeListener textSizeListener = new TextSizePrefListener(
            this);

    @Override
    public void onStart() {
        super.onStart();
        // set on shared preference change listener
        SharedPreferences settings = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        // Registered in onStart and removed in onStop, so preference changes never reach a stopped
        // fragment.
        settings.registerOnSharedPreferenceChangeListener(textSizeListener);
        String textSize = settings.getString("TextSize", "normal");
        // Reapplied here in case the setting changed while the fragment was stopped.
        articleView.setTextSize(textSize);

        // set the shared preferences listener for main menu refreshing
        settings = MSDictApp.getAppPreferences(getActivity());
        settings.registerOnSharedPreferenceChangeListener(prefListener);
    }

    @Override
    public void onStop() {
        super.onStop();
        // stop listening for text size change preferences
        SharedPreferences prefs = PreferenceManager
                .getDefaultSharedPreferences(getActivity());
        prefs.unregisterOnSharedPreferenceChangeListener(textSizeListener);

        // stop listening for app preference changes
        prefs = MSDictApp.getAppPreferences(getActivity());
        prefs.unregisterOnSharedPreferenceChangeListener(prefListener);
    }

    MenuRefreshRunnable pendingMenuRefresh;
    SharedPreferences.OnSharedPreferenceChangeListener prefListener = new PrefChangeListener(
            this);
}
