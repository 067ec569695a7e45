/*
 * Hosts the dictionary viewer. A tab pager of list fragments fills the category pane, a details
 * pane shows articles, tables of contents or bookmark folders, and a search action view opens a
 * search results fragment. Entries picked in any list reach onEntryChosen, which routes the URL to
 * an outside app, a TocFragment, a BookmarksFragment or an ArticleFragment and places it with
 * replaceDetails as a back stack entry; updatePanes then sets pane visibility from what each
 * container holds. Incoming intents are held through needsIntent until the activity is resumed and
 * the options menu has built the search view. Word selection can lead to the download prompt or
 * the about dialog, resume can show the license text from assets, and updateAds keeps the banner
 * in step with AdsHelper.
 */
package com.fenlerel.msdict.viewer;

import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.app.SearchManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Debug;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;
import android.view.ActionMode;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.inputmethod.EditorInfo;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.fenlerel.ads.ActivityLifecycleListener;
import com.fenlerel.ads.AdsHelper;
import com.fenlerel.msdict.engine.index.uri.ArticleRef;
import com.fenlerel.msdict.engine.index.uri.DictUri;
import com.fenlerel.msdict.viewer.core.LicenseStore;
import com.fenlerel.msdict.viewer.core.ViewerController;
import com.fenlerel.msdict.viewer.text.TextHelper;
import com.fenlerel.msdict.viewer.views.CategoryPager;
import com.fenlerel.msdict.viewer.views.SearchView;

import java.io.IOException;
import java.io.InputStream;

public class MainActivity
        extends SherlockFragmentActivity
        implements ViewListener, ActivityLifecycleListener, FragmentCallback, ActivityCallback, SearchHost {

    /**
     * Assigned only in onCreateOptionsMenu from the search menu item's action view, so it is null
     * before the menu exists and callers check for that.
     */
    protected SearchView searchView;

    /**
     * Kept here as well as in the view because the language can arrive before the search view
     * exists; setupSearchView applies it and it survives recreation through the saved state.
     */
    protected String searchLanguage;

    /**
     * Built in onCreate over the category pager; getCurrentFragment gives the fragment of the
     * selected tab, which several methods test for its type.
     */
    TabPagerAdapter tabController;

    /**
     * Null until onCreateOptionsMenu and again after onDestroy; onNewIntent uses that null to
     * decide whether a LOCATE intent must wait.
     */
    protected MenuItem searchMenuItem = null;

    /**
     * Set in onNewIntent for a view intent that cleared the top on a single-pane layout, and
     * cleared whenever popNestedEntries runs.
     */
    boolean openingFromIntent = false;

    boolean detailsOpened = false;

    /**
     * Read once in onCreate from the layout resource, so it matches the layout chosen for this
     * configuration.
     */
    boolean multiPane;

    /**
     * Registered in onCreate and removed in onDestroy, so it is attached for exactly the life of
     * this instance.
     */
    final FragmentManager.OnBackStackChangedListener backStackListener = new BackStackListener(this);

    /**
     * onStop removes it from the search view's queue so a pending run never fires after the
     * activity is stopped.
     */
    final OpenSearchRunnable searchOpenRunnable = new OpenSearchRunnable(this);

    final HideSearchRunnable hideSearchRunnable = new HideSearchRunnable(this);

    /**
     * Non-null while search is open: either an overlay added over android.R.id.content or the word
     * list tab's own fragment reused in place; onCreate finds it again by tag after recreation.
     */
    SearchResultsFragment searchFragment = null;

    /**
     * True while getIntent() still has to be handled; onResume and onCreateOptionsMenu both replay
     * it, and a restored instance starts with it false so the old intent is not applied twice.
     */
    boolean needsIntent = true;

    /**
     * True from onResume to onPause; onNewIntent defers all work while it is false.
     */
    boolean resumed = false;

    /**
     * Once true, checkDownloadPrompt returns false at its first check; the value is kept in the
     * saved instance state.
     */
    boolean suppressDownloadPrompt = false;

    /**
     * While non-null, checkDownloadPrompt returns true without building another prompt; onPause
     * cancels it.
     */
    AlertDialog downloadDialog = null;

    /**
     * Display form of the last non-empty top word, which applyQueryRunnable pushes to the list.
     */
    String currentQuery = null;

    Runnable applyQueryRunnable = new ApplyQueryRunnable(this);

    /**
     * Reset on every resume, so the about dialog for a locked dictionary shows at most once per
     * resume unless the trial has run out.
     */
    boolean aboutShown = false;

    /**
     * Set once the license dialog is shown; onWordSelected shows no prompt or about dialog after
     * that.
     */
    boolean licenseShown = false;

    /**
     * The last action mode started; replaceDetails and onRefresh finish it so it does not outlive
     * the content it acted on.
     */
    ActionMode actionMode;

    /**
     * Resolves the string resource and delegates; tabs appear in the order these calls are made.
     */
    protected void addTab(Class cls, int text) {
        addTab(cls, getString(text));
    }

    /**
     * Each tab is created with its text and fragment class and no arguments, then handed to the
     * pager adapter, which owns it from then on.
     */
    protected void addTab(Class cls, String text) {
        ActionBar.Tab tab = getSupportActionBar().newTab();
        tab.setText(text);
        this.tabController.addTab(tab, cls, null);
    }

    /**
     * The language is stored even when no search view exists yet, so a later setupSearchView still
     * picks it up.
     */
    @Override
    public void setSearchLanguage(String language) {
        this.searchLanguage = language;
        if (this.searchView != null) {
            this.searchView.setLanguage(language);
        }
    }

    /**
     * Created lazily by updateAds and appended to the main view once; onDestroy drops the
     * reference.
     */
    AdView adView;

    @Override
    public void onAdsChanged() {
        updateAds(false);
    }

    @Override
    public void onWordSelected(String topword, String url, boolean refreshList) {
        ViewerController controller = ViewerController.getInstance(this);
        boolean show = this.isActivityResumed() && !this.licenseShown && controller.isSearching();
        // Selections inside bookmarks never bring up the download prompt or the about dialog.
        if (url != null && url.startsWith("//bookmarks/"))
            show = false;
        String label = null;
        if (topword != null && topword.length() > 0) {
            label = TextHelper.toDisplayText(topword);
            currentQuery = label;

            if (refreshList) {
                View main = findViewById(ViewIds.main_view);
                if (main != null) {
                    // Posting defers applying the query until the current call has returned, and
                    // it is skipped when the main view is not found.
                    main.post(applyQueryRunnable);
                }
            }
        }

        this.getSupportActionBar().setSubtitle(label);

        if (this.tabController.getCurrentFragment() instanceof BaseListFragment)
            ((BaseListFragment) this.tabController.getCurrentFragment()).applyQuery(url);

        // checkDownloadPrompt returns true when a prompt is or already was up, so the about dialog
        // is skipped then and the two never stack.
        if (show && !this.checkDownloadPrompt())
            showAboutIfNeeded(false);
    }

    /**
     * Acts only while searching and only for a dictionary that is not unlocked. isreal is forced
     * true when days left is zero or less. For example, with 0 days left the dialog shows even if
     * aboutShown is already true; with 5 days left it shows only once per resume. A dialog already
     * found under the tag is never duplicated.
     */
    void showAboutIfNeeded(boolean isreal) {
        ViewerController controller = ViewerController.getInstance(this);
        if (controller.isSearching()) {
            LicenseStore store = LicenseStore.getInstance(this);
            boolean locked = !store.isUnlocked(controller.getPosition(), controller.getCount());
            if (locked) {
                isreal |= 0 >= store.getDaysLeft(controller.getPosition(), controller.getCount());

                if (!aboutShown || isreal) {
                    // Looking up by tag catches a dialog fragment the manager restored after
                    // recreation as well as one shown earlier.
                    Fragment about = getSupportFragmentManager()
                            .findFragmentByTag("AboutDictionaryFragment");
                    if (about == null) {
                        AboutDialogFragment adf = AboutDialogFragment
                                .newInstance(controller.getDictionaryUrl(), true);
                        adf.show(getSupportFragmentManager(), "AboutDictionaryFragment");
                        aboutShown = true;
                    }
                }
            }
        }
    }

    @Override
    public boolean sendPendingIntent(PendingIntent intent) {
        try {
            startIntentSender(intent.getIntentSender(), new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            e.printStackTrace();
            return false;
        }
        return true;
    }

    @Override
    public boolean shouldRefresh(BaseListFragment fragment) {
        boolean refresh = false;
        if (this.getResources().getBoolean(BoolResourceIds.multi_pane_layout)
                && fragment.equals(this.tabController.getCurrentFragment())) {
            View pane = this.findViewById(ViewIds.details_pane);
            if (pane != null && pane.getVisibility() != View.VISIBLE)
                refresh = true;
        }
        return refresh;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    @Override
    public void onRefresh() {
        getSupportActionBar().setSubtitle(null);
        if (actionMode != null)
            actionMode.finish();

        actionMode = null;

        updateAds(true);
    }

    /**
     * Needs both the fragment's view and its adapter; without either nothing changes. A visible
     * details pane gives the list the category background and shows the row pointers, otherwise
     * the background is transparent and pointers are hidden.
     */
    void updateCategoryBackground(BaseListFragment fragment) {
        if (fragment.getView() != null && fragment.getListAdapter() != null) {
            if (this.findViewById(ViewIds.details_pane).getVisibility() == View.VISIBLE) {
                fragment.getView().setBackgroundResource(DrawableIds.category_background);
                fragment.getListAdapter().setPointersVisible(true);
            } else {
                fragment.getView().setBackgroundResource(android.R.color.transparent);
                fragment.getListAdapter().setPointersVisible(false);
            }
        }
    }

    /**
     * With immediate false a new ad is always requested when ads are shown; with immediate true
     * the request is made only if the banner reports it is ready. When AdsHelper rules ads out the
     * banner is set to GONE but kept.
     */
    void updateAds(boolean immediate) {
        ViewerController controller = ViewerController.getInstance(this);
        String unit = controller.getAdUnitId();
        // Ads appear only when the dictionary list names an ad unit. The ad view is created once and
        // appended to the main view.
        if (unit != null) {
            if (this.adView == null) {
                this.adView = new AdView(this, AdSize.SMART_BANNER, unit);
                ((ViewGroup) this.findViewById(ViewIds.main_view)).addView(this.adView);
            }

            if (!AdsHelper.shouldShowAds(this))
                this.adView.setVisibility(View.GONE);
            else {
                this.adView.setVisibility(View.VISIBLE);
                if (!immediate || this.adView.isReady()) {
                    AdRequest request = new AdRequest();
                    this.adView.loadAd(request);
                }
            }
        }
    }

    boolean isMultiPane() {
        return this.multiPane;
    }

    /**
     * True when no article source's article is present, which includes a null or empty source
     * array. With three sources of which the second is present, the loop returns false on the
     * second.
     */
    boolean isDictionaryMissing() {
        ViewerController controller = ViewerController.getInstance(this);
        ArticleSource[] sources = controller.getArticles();
        for (int i = 0; sources != null && i < sources.length; ++i)
            if (controller.hasArticle(sources[i].getName()))
                return false;
        return true;
    }

    /**
     * Each branch runs on its own; only the last starts DownloadService, with the resume action.
     */
    void startDownload() {
        ViewerController controller = ViewerController.getInstance(this);

        // Dictionary files kept in the internal cache (no SD card) make the download show the
        // no-card message. A locked trial shows the disabled-feature message, and any other state
        // starts the download service.
        if (controller.getCacheMode() == 1) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MSDictApp.getDialogContext(this));
            builder.setTitle(StringResources.title_no_sd_card);
            builder.setMessage(StringResources.message_no_sd_card);
            builder.setNeutralButton(android.R.string.ok, null);
            builder.show();
        } else if (controller.isSearching()
                && !LicenseStore.getInstance(this).isUnlocked(controller.getPosition(), controller.getCount())) {
            AlertDialog.Builder builder = new AlertDialog.Builder(MSDictApp.getDialogContext(this));
            builder.setTitle(StringResources.title_disabled_trial_funcitionality);
            builder.setMessage(StringResources.msg_disabled_trial_funcitionality);
            builder.setNeutralButton(android.R.string.ok, null);
            AlertDialog dialog = builder.create();
            // The trial dialog alone gets a dismiss listener; the no-card dialog has none.
            dialog.setOnDismissListener(new DismissListener(this));
            dialog.show();
        } else {
            startService(new Intent("com.fenlerel.msdict.RESUME", null, this, DownloadService.class));
        }
    }

    /**
     * With the category pane visible, up is possible only when some back stack entry carries the
     * nesting mark; with it hidden, any entry is enough. For example, two unmarked entries give
     * false with the pane visible and true with it hidden.
     */
    boolean canGoUp() {
        boolean canGoUp = true;
        FragmentManager manager = getSupportFragmentManager();
        int entries = manager.getBackStackEntryCount();
        View categoryPane = this.findViewById(ViewIds.category_pane);
        if (categoryPane.getVisibility() == View.VISIBLE) {
            for (int i = entries - 1; i >= 0; --i) {
                FragmentManager.BackStackEntry entry = manager.getBackStackEntryAt(i);
                // The scan goes from the top of the stack and stops at the first marked entry.
                if ("nesiting-level-mark".equals(entry.getName())) {
                    canGoUp = true;
                    return canGoUp;
                }
            }

            canGoUp = false;
        } else {
            canGoUp = (entries > 0);
        }
        return canGoUp;
    }

    /*
     * Pops back to the last nesting level, or to the first entry if there is none.
     */
    void popNestedEntries() {
        openingFromIntent = false;
        FragmentManager manager = getSupportFragmentManager();
        int entries = manager.getBackStackEntryCount();
        if (entries != 0) {
            FragmentManager.BackStackEntry entry;
            do {
                // Reached only after the scan has passed the bottom entry without finding a mark.
                if (entries <= 0) {
                    manager.popBackStack(manager.getBackStackEntryAt(0).getId(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
                    return;
                }
                entry = manager.getBackStackEntryAt(--entries);
            } while (!"nesiting-level-mark".equals(entry.getName()));
            manager.popBackStack(entry.getId(), FragmentManager.POP_BACK_STACK_INCLUSIVE);
        }
    }

    @Override
    public void onEntryChosen(Fragment fragment, String url) {
        DictUri uri = DictUri.parse(url);

        if (uri.getScheme() != null) {
            if (!uri.getScheme().equalsIgnoreCase("msdict")) {
                // Any scheme other than msdict is passed to the system as a plain view intent, and
                // search is left as it was; with no app for it, the error is shown.
                try {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(uri.toString())));
                } catch (ActivityNotFoundException e) {
                    ErrorDialogs.showError(this, e);
                }
                return;
            }
            // chop the protocol
            url = url.substring(7);

            // The shortened URL is parsed again, and this shortened form is also what the
            // fragments below receive.
            uri = DictUri.parse(url);
        }

        // Search closes first because closeSearch pops the search entry inclusively; details added
        // before that would sit above it and be popped with it.
        closeSearch();

        if (uri.getArticle() != null) {
            ArticleRef ref = ArticleRef.parse(uri.getArticle());
            // An article reference of type 1 and subtype 0 opens as a TocFragment on the full URL
            // instead of an article.
            if (ref.getType() == 1 && ref.getSubType() == 0) {
                Fragment toc = TocFragment.newInstance(url);
                replaceDetails(fragment, toc);
                return;
            }
        }

        // BookmarksFragment.toPath failing by throwing is what sends the url to the article view.
        // Any exception, not only a parse error, takes this path.
        try {
            Fragment bookmarks = BookmarksFragment.newInstance(BookmarksFragment.toPath(url));
            replaceDetails(fragment, bookmarks);
        } catch (Exception e) {
            ArticleFragment articleFragment;
            // An ArticleFragment already in the details pane is reused so the article opens in it
            // without a new back stack entry.
            Fragment f = this.getSupportFragmentManager().findFragmentById(ViewIds.details_pane);
            if (f instanceof ArticleFragment)
                articleFragment = (ArticleFragment) f;
            else {
                articleFragment = new ArticleFragment();
                replaceDetails(fragment, articleFragment);
            }
            articleFragment.openArticle(url);
        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    void replaceDetails(Fragment fragment, Fragment details) {
        String tag = null;
        if (actionMode != null)
            actionMode.finish();
        actionMode = null;

        FragmentManager manager = getSupportFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Fragment f = manager.findFragmentById(ViewIds.details_pane);
        if (f != null && f == fragment) {
            // the current details fragment moves to the category pane as a new nesting level
            Bundle args = (Bundle) f.getArguments().clone();
            Fragment.SavedState fragmentState = manager.saveFragmentInstanceState(f);
            Fragment nested = Fragment.instantiate(this, f.getClass().getName());
            nested.setArguments(args);
            nested.setInitialSavedState(fragmentState);
            transaction.replace(ViewIds.category_pane, nested);
            // The same string names both the details fragment and the back stack entry.
            tag = "nesiting-level-mark";
        }
        transaction.replace(ViewIds.details_pane, details, tag);
        transaction.addToBackStack(tag);
        transaction.commit();
    }

    /**
     * If search is already open only its scope bar is shown. In the word list tab with the
     * category pane visible, the tab's fragment is reused and no back stack entry is made.
     * Otherwise a new results fragment, given the current query and the search view's left offset,
     * is added over the content under a named back stack entry.
     */
    void openSearch() {
        if (searchFragment != null)
            searchFragment.setScopeBarVisibleImpl(true);
        else {
            FragmentManager manager = getSupportFragmentManager();
            if (this.tabController.getCurrentFragment() instanceof SearchResultsFragment
                    && findViewById(ViewIds.category_pane).getVisibility() == View.VISIBLE) {
                searchFragment = (SearchResultsFragment) (this.tabController.getCurrentFragment());
                searchFragment.setScopeBarVisibleImpl(true);
                searchFragment.setQuery(this.searchView.getQuery().toString());
                updatePanes();
            } else {
                int left = this.searchView.getLeft();
                searchFragment = SearchResultsFragment.newInstance(
                        this.searchView.getQuery().toString(), left);
                searchFragment.setScopeBarVisibleImpl(true);
                FragmentTransaction transaction = manager.beginTransaction();
                transaction.add(android.R.id.content, searchFragment, "msdict_search_fragment");
                transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
                transaction.addToBackStack("msdict_search_fragment");
                transaction.commit();
            }
        }
    }

    /**
     * Does nothing when search is not open. searchFragment is cleared before collapsing the action
     * view, so any call back into closeSearch during the collapse finds nothing to close. A reused
     * tab fragment leaves the back stack empty and only the panes are refreshed; an overlay is
     * popped with every entry above it.
     */
    void closeSearch() {
        if (this.searchFragment != null) {
            this.searchFragment.setScopeBarVisibleImpl(false);
            this.searchFragment = null;
            this.searchMenuItem.collapseActionView();

            FragmentManager manager = getSupportFragmentManager();

            if (manager.getBackStackEntryCount() == 0) {
                this.updatePanes();
            } else {
                manager.popBackStackImmediate("msdict_search_fragment",
                        FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
        }
    }

    /**
     * Must run after searchView is assigned; it wires the close and query listeners and applies
     * the stored language.
     */
    private void setupSearchView() {
        this.searchView.setSearchActivity(this);
        this.searchView.setImeOptions(EditorInfo.IME_ACTION_NONE);
        this.searchView.setQueryHint(getString(StringResources.search_field_hint));
        this.searchView.setIconifiedByDefault(false);
        this.searchView.setLanguage(this.searchLanguage);
        this.searchView.setOnCloseListener(new SearchCloseListener(this));
        this.searchView.setOnQueryTextListener(new SearchQueryListener(this));
    }

    boolean isActivityResumed() {
        return this.resumed;
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putBoolean("suppres-download-prompt", this.suppressDownloadPrompt);
        outState.putString("MainActivity.SearchLanguage", this.searchLanguage);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        this.suppressDownloadPrompt = savedInstanceState.getBoolean("suppres-download-prompt");
        this.searchLanguage = savedInstanceState.getString("MainActivity.SearchLanguage");
    }

    /*
     * Returns true when the download prompt is (or already was) shown.
     */
    protected boolean checkDownloadPrompt() {
        if (this.downloadDialog == null) {
            if (this.suppressDownloadPrompt)
                return false;

            if (this.isDictionaryMissing()) {
                this.suppressDownloadPrompt = true;
                return false;
            }

            if (DownloadService.isActive())
                return false;

            if (PreferenceManager.getDefaultSharedPreferences(this).getBoolean(
                    "suppres-download-prompt", false)) {
                this.suppressDownloadPrompt = true;
                return false;
            }

            ViewerController controller = ViewerController.getInstance(this);
            if (controller.isSearching()) {
                LicenseStore store = LicenseStore.getInstance(this);
                boolean locked = !store.isUnlocked(controller.getPosition(), controller.getCount());
                if (locked) {
                    boolean expired = store.getDaysLeft(controller.getPosition(), controller.getCount()) <= 0;
                    if (expired)
                        return false;
                }
            }

            // One listener serves both buttons.
            ConfirmClickListener listener = new ConfirmClickListener(this);

            Context context = MSDictApp.getDialogContext(this);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setTitle(StringResources.title_download_whole_dict);
            builder.setView(View.inflate(context, LayoutIds.download_prompt, null));
            builder.setNegativeButton(StringResources.btn_do_not_download, listener);
            builder.setPositiveButton(StringResources.btn_download, listener);
            this.downloadDialog = builder.create();
            this.downloadDialog.setOnDismissListener(new DownloadPromptDismissListener(this));
            this.downloadDialog.show();
        }

        return true;
    }

    @Override
    public void dismissPopup() {
        this.closeSearch();
    }

    @Override
    public boolean onSearchRequested() {
        if (this.searchMenuItem != null)
            this.searchMenuItem.expandActionView();
        return false;
    }

    @Override
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void onActionModeStarted(ActionMode mode) {
        this.actionMode = mode;
    }

    @Override
    public void onBackPressed() {
        // Back closes an open search first, as the platform's Activity does (FragmentActivity
        // skips it); the collapse listener then hides the search results.
        if (this.searchMenuItem != null && this.searchMenuItem.collapseActionView())
            return;
        // Next, an article with its own history steps back inside that history before any fragment
        // is popped.
        FragmentManager manager = getSupportFragmentManager();
        Fragment fragment = manager.findFragmentById(ViewIds.details_pane);
        if (fragment instanceof ArticleFragment) {
            ArticleFragment article = (ArticleFragment) fragment;
            if (article.canGoBack()) {
                article.goBack();
                return;
            }
        }
        // On a two-pane layout with one back stack entry left and a tab fragment that does not
        // take back itself, the activity is finished; the base handler then runs whenever nothing
        // above returned.
        if (isMultiPane() && manager.getBackStackEntryCount() == 1
                && this.tabController.getCurrentFragment() instanceof BaseListFragment
                && !((BaseListFragment) this.tabController.getCurrentFragment()).handlesBack()) {
            finish();
        }
        super.onBackPressed();
    }

    @Override
    public void onPause() {
        this.resumed = false;
        if (this.downloadDialog != null)
            this.downloadDialog.cancel();
        this.closeSearch();

        super.onPause();
    }

    /**
     * Two-pane layouts disable pager swipes and use no page margin; single-pane layouts allow
     * swipes only while search is collapsed and use a margin of 3. A fragment in the category pane
     * container means a nesting level, so the pager is hidden; otherwise the pager shows the
     * selected tab. The details pane counts as open when it holds anything but an EmptyFragment.
     * The up button follows canGoUp.
     */
    void updatePanes() {
        CategoryPager pager = (CategoryPager) this.findViewById(ViewIds.category_pager);
        boolean twoPane = this.isMultiPane();
        if (twoPane) {
            pager.setSwipesEnabled(false);
            pager.setPageMargin(0);
        } else {
            pager.setSwipesEnabled(this.searchMenuItem == null
                    || !this.searchMenuItem.isActionViewExpanded());
            pager.setPageMargin(3);
        }

        View categoryPane = this.findViewById(ViewIds.category_pane);
        View details = this.findViewById(ViewIds.details_pane);
        FragmentManager manager = this.getSupportFragmentManager();
        Fragment pane = manager.findFragmentById(ViewIds.details_pane);
        Fragment fragment = manager.findFragmentById(ViewIds.category_pane);

        if (fragment == null) {
            fragment = tabController.getCurrentFragment();
            this.findViewById(ViewIds.category_pager).setVisibility(View.VISIBLE);
        } else {
            this.findViewById(ViewIds.category_pager).setVisibility(View.GONE);
        }

        ActionBar bar = getSupportActionBar();

        if (pane != null && !(pane instanceof EmptyFragment)) {
            details.setVisibility(View.VISIBLE);
            // A single pane, or the extras tab on two panes, gives the whole screen to details and
            // hides the list.
            if (!twoPane || fragment instanceof ExtrasFragment) {
                categoryPane.setVisibility(View.GONE);
                this.tabController.syncTabSelection(false);
            } else {
                if (fragment instanceof BaseListFragment) {
                    BaseListFragment listFragment = (BaseListFragment) fragment;
                    this.updateCategoryBackground(listFragment);
                }

                categoryPane.setVisibility(View.VISIBLE);
                this.tabController.syncTabSelection(true);
            }

            Animation animation = new ScaleAnimation(0.0f, 1.0f, 0.0f, 1.0f);
            animation.setDuration(200);
            details.startAnimation(animation);
            animation = new AlphaAnimation(0.0f, 1.0f);
            animation.setDuration(200);
            details.startAnimation(animation);
        } else {
            // With details closed, tab selection is synced only when no search fragment is open.
            this.tabController.syncTabSelection(this.searchFragment == null);

            Animation animation = new ScaleAnimation(1.0f, 0.0f, 1.0f, 0.0f);
            animation.setDuration(200);
            details.startAnimation(animation);
            animation = new AlphaAnimation(1.0f, 0.0f);
            animation.setDuration(200);
            details.startAnimation(animation);

            details.setVisibility(View.GONE);
            categoryPane.setVisibility(View.VISIBLE);

            if (fragment instanceof BaseListFragment) {
                BaseListFragment listFragment = (BaseListFragment) fragment;
                this.updateCategoryBackground(listFragment);
            }
        }

        bar.setDisplayHomeAsUpEnabled(this.canGoUp());
    }

    @Override
    public void onStart() {
        super.onStart();
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
            getSupportFragmentManager().popBackStackImmediate("msdict_search_fragment",
                    FragmentManager.POP_BACK_STACK_INCLUSIVE);
            searchFragment = null;
        }
        AdsHelper.setListener(this);
        updatePanes();
        updateAds(true);
    }

    @Override
    public void onStop() {
        if (searchView != null) {
            this.searchView.removeCallbacks(this.searchOpenRunnable);
        }
        AdsHelper.onActivityStopped(this);

        super.onStop();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.multiPane = this.getResources().getBoolean(BoolResourceIds.multi_pane_layout);

        // A window feature must be requested before setContentView, or the platform throws.
        this.requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);

        this.setContentView(LayoutIds.main_activity);

        ViewPager pager = (ViewPager) this.findViewById(ViewIds.category_pager);
        this.tabController = new TabPagerAdapter(this, this, pager);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
            pager.setPageMarginDrawable(new ColorDrawable(0x80808080));

        ViewerController controller = ViewerController.getInstance(this);
        controller.setActivity(this);

        // The word list and table of contents tabs depend on the dictionary list at creation.
        // The tab indices therefore differ between runs.
        if (controller.isIndexEnabled())
            this.addTab(SearchResultsFragment.class, StringResources.tab_word_list);
        if (controller.isTocEnabled())
            this.addTab(TocFragment.class, StringResources.tab_toc);
        this.addTab(HistoryFragment.class, StringResources.tab_history);
        this.addTab(BookmarksFragment.class, StringResources.tab_bookmarks);
        this.addTab(ExtrasFragment.class, StringResources.tab_extras);

        FragmentManager manager = this.getSupportFragmentManager();
        manager.addOnBackStackChangedListener(this.backStackListener);

        // After recreation the manager restores the search overlay, so it is found again here by
        // its tag.
        this.searchFragment = ((SearchResultsFragment) manager.findFragmentByTag("msdict_search_fragment"));

        setProgressBarIndeterminateVisibility(false);

        // Volume keys then adjust the music stream, which matches audio played from articles.
        setVolumeControlStream(AudioManager.STREAM_MUSIC);

        if (savedInstanceState == null) {
            FragmentTransaction transaction = manager.beginTransaction();
            Fragment details = new EmptyFragment();
            transaction.replace(ViewIds.details_pane, details);
            transaction.commit();
        } else
            this.needsIntent = false;

        this.updateAds(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getSupportMenuInflater().inflate(MenuIds.main_activity, menu);
        this.searchMenuItem = menu.findItem(ViewIds.menu_search);
        this.searchMenuItem.setOnActionExpandListener(new SearchViewExpandListener(this));
        this.searchView = (SearchView) this.searchMenuItem.getActionView();

        this.setupSearchView();

        if (this.needsIntent) {
            onNewIntent(this.getIntent());
        }

        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        FragmentManager manager = this.getSupportFragmentManager();
        manager.removeOnBackStackChangedListener(this.backStackListener);
        this.searchMenuItem = null;
        this.searchFragment = null;

        adView = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean handled = true;
        if (!super.onKeyDown(keyCode, event)) {
            if (this.getCurrentFocus() != this.searchView && event.getUnicodeChar() != 0) {
                if (keyCode == KeyEvent.KEYCODE_TAB)
                    handled = false;
                else {
                    this.searchMenuItem.expandActionView();
                    this.searchView.setQuery("" + (char) event.getUnicodeChar(), false);
                    this.searchView.requestFocus();
                }
            } else
                handled = false;
        }
        return handled;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            if (this.canGoUp())
                this.popNestedEntries();
        } else if (item.getItemId() == ViewIds.menu_settings) {
            startActivity(new Intent(this, SettingsActivity.class));
        } else if (item.getItemId() == ViewIds.download_database) {
            this.startDownload();
        } else if (item.getItemId() == ViewIds.menu_remove_ads) {
            AdsHelper.removeAds(this);
        } else if (item.getItemId() == ViewIds.menu_test) {
            AdsHelper.removeAds(this);
        } else {
            return super.onOptionsItemSelected(item);
        }
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        if ((intent.getFlags() & (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP)) != 0)
            AdsHelper.reset();

        if (!this.isActivityResumed()) {
            this.needsIntent = true;
            this.setIntent(intent);
        } else {
            this.needsIntent = false;
            boolean clearTop = false;
            if ((intent.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0) {
                clearTop = true;
                FragmentManager manager = this.getSupportFragmentManager();
                // Popping from the first entry inclusively removes every entry on the stack.
                if (manager.getBackStackEntryCount() > 0)
                    manager.popBackStackImmediate(
                            manager.getBackStackEntryAt(0).getId(),
                            FragmentManager.POP_BACK_STACK_INCLUSIVE);
            }
            String action = intent.getAction();

            if (action != null) {
                if (action.compareTo(Intent.ACTION_SEARCH) == 0) {
                    String query = intent.getStringExtra(SearchManager.QUERY);
                    if (this.searchView != null) {
                        this.searchMenuItem.expandActionView();
                        this.searchView.setQuery(query, false);
                        this.searchView.requestFocus();
                    } else {
                        // a launch's search waits for the menu, which builds the search view
                        this.needsIntent = true;
                        this.setIntent(intent);
                    }
                } else if (action.compareTo(Intent.ACTION_VIEW) == 0
                        || action.compareTo("com.fenlerel.msdict.intent.action.DICTIONARY_SEARCH") == 0) {
                    if (intent.getData() != null) {
                        this.openingFromIntent = clearTop
                                && !this.getResources().getBoolean(BoolResourceIds.multi_pane_layout);
                        this.onEntryChosen(null, intent.getData().toString());
                    }
                } else if (action.compareTo("com.fenlerel.msdict.intent.action.LOCATE") == 0) {
                    // Locate needs the search menu item; without it the intent is stored until the
                    // menu exists.
                    if (this.searchMenuItem == null) {
                        this.needsIntent = true;
                        this.setIntent(intent);
                    } else {
                        // The stored intent is rewritten to a view action before search is
                        // expanded.
                        intent.setAction(Intent.ACTION_VIEW);
                        this.setIntent(intent);
                        this.searchMenuItem.expandActionView();
                    }
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        this.aboutShown = false;

        this.resumed = true;
        if (this.needsIntent) {
            this.onNewIntent(this.getIntent());
        }

        this.showLicenseAgreement();
    }

    /**
     * Returns false when the preference turns the dialog off or the asset cannot be read, and true
     * when the dialog is shown now or was already shown by this instance. The text is read in
     * 1000-byte chunks with the default charset and Windows line ends become single newlines.
     * Accepting, declining and cancelling each have their own listener.
     */
    boolean showLicenseAgreement() {
        if (!this.licenseShown) {
            SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(this);
            boolean showLicense = prefs.getBoolean("show_license_agreement", true);
            if (!showLicense)
                return false;
            final InputStream in;
            try {
                in = this.getAssets().open("LicenseAgreement.txt");

                if (in == null)
                    return false;
                StringBuffer sb = new StringBuffer();
                byte[] buf = new byte[1000];
                try {
                    for (;;) {
                        int n = in.read(buf);
                        if (n < 0)
                            break;
                        sb.append(new String(buf, 0, n));
                    }
                } catch (IOException e) {
                    return false;
                } finally {
                    in.close();
                }
                String msg = sb.toString();
                msg = msg.replace("\r\n", "\n");

                AlertDialog.Builder ad = new AlertDialog.Builder(this);
                ad.setTitle(StringResources.license_agreement_title);
                ad.setMessage(msg);
                ad.setPositiveButton(StringResources.btn_accept, new LicenseAgreeListener(this));
                ad.setNegativeButton(StringResources.btn_decline, new ExitOnClickListener(this));
                ad.setOnCancelListener(new ExitOnCancelListener(this));
                ad.show();
                this.licenseShown = true;

            } catch (IOException e) {
                return false;
            }
        }
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        ViewerController controller = ViewerController.getInstance(this);

        boolean showRemoveAds = controller.getAdUnitId() != null && AdsHelper.canRemoveAds(this);
        MenuItem item = menu.findItem(ViewIds.menu_remove_ads);
        item.setVisible(showRemoveAds);

        item = menu.findItem(ViewIds.menu_test);
        item.setVisible(Debug.isDebuggerConnected());

        item = menu.findItem(ViewIds.download_database);
        item.setVisible(!isDictionaryMissing() && !DownloadService.isActive());

        return super.onPrepareOptionsMenu(menu);
    }
}
