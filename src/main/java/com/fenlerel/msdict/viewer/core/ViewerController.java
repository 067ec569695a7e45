package com.fenlerel.msdict.viewer.core;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.fenlerel.document.DocumentNode;
import com.fenlerel.msdict.dictionary.index.HistoryTree;
import com.fenlerel.msdict.dictionary.index.link.KeyParser;
import com.fenlerel.msdict.dictionary.index.link.LinkParts;
import com.fenlerel.msdict.engine.index.Dictionary;
import com.fenlerel.msdict.engine.index.source.LocalDictionary;
import com.fenlerel.msdict.index.article.link.LinkBuilder;
import com.fenlerel.msdict.viewer.ArticleSource;
import com.fenlerel.msdict.viewer.ErrorDialogs;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.LinkedList;
import java.util.NoSuchElementException;

/**
 * The viewer's access to its dictionaries, one per process over one DictionaryManager. Operations
 * (BaseHandler) are queued with addHandler and run one at a time on a worker thread; their
 * callbacks reach them on the UI thread. The controller also keeps what the last operation loaded:
 * the dictionary (getDictionaryUrl, getDictionaryTitle), its word list (getWordCount, getWord,
 * getEntry) and its product and trial texts, and answers for the dictionary list (licence ids,
 * enabled tabs, ad unit, word of the day).
 */
public class ViewerController implements ErrorReporter
{
	/**
	 * Replaced when the application context changes; see getInstance.
	 */
	static ViewerController instance;

	final Context context;

	final DictionaryManager manager;

	/** Posts to the UI thread. */
	final Handler ui = new Handler(Looper.getMainLooper());

	/** Queued operations; also the lock of running and worker. */
	final LinkedList queue = new LinkedList();

	BaseHandler running;

	Thread worker;

	/**
	 * Weak, so this process-wide controller does not keep a finished activity from being
	 * collected.
	 */
	WeakReference activity = new WeakReference(null);

	/** What the last operation loaded, or null. */
	volatile Loaded loaded;

	/** A dictionary as an operation loaded it. */
	static final class Loaded
	{
		ArticleSource source;
		String title;
		String[] words;
		DocumentNode productInfo;
		DocumentNode trialInfo;
	}

	ViewerController(Context context)
	{
		// Only the application context is kept, since the instance outlives activities.
		this.context = context.getApplicationContext();
		Callback callback = new Callback(this);
		manager = new DictionaryManager(this.context, callback, this);
		// dictionary files go to external storage, else to the internal cache
		manager.setCacheLocation(0);
		// Falls back to 1 only when the external path is not a directory.
		if (!new File(manager.getCachePath()).isDirectory())
			manager.setCacheLocation(1);
	}

	/** The controller of the application (a test host may start a new application). */
	public static synchronized ViewerController getInstance(Context context)
	{
		// Compared by identity with the current application context.
		if (instance == null || instance.context != context.getApplicationContext())
			instance = new ViewerController(context);
		return instance;
	}

	/** Deletes the cached dictionary data (downloaded and partly read dictionary files). */
	public static void clearData(Context context)
	{
		ViewerController controller = getInstance(context);
		// false keeps the cache directory itself and deletes only what it holds.
		delete(new File(controller.manager.getCachePath()), false);
		// Closing the current dictionary also drops the loaded word list through the callback.
		controller.manager.onStop();
	}

	static void delete(File file, boolean self)
	{
		// listFiles gives null for a plain file or an unreadable directory, which skips the loop.
		File[] files = file.listFiles();
		for (int i = 0; files != null && i < files.length; i++)
			delete(files[i], true);
		if (self)
			file.delete();
	}

	// --- operations

	public void addHandler(BaseHandler handler)
	{
		synchronized (queue)
		{
			// removed is reset so a handler can be added again after removeHandler.
			handler.controller = this;
			handler.removed = false;
			queue.addLast(handler);
			// One worker per controller, started on the first add; as a daemon it does not keep
			// the process alive.
			if (worker == null)
			{
				worker = new Thread(new Worker(this), "ViewerController");
				worker.setDaemon(true);
				worker.start();
			}
			// Wakes the worker if it waits on an empty queue.
			queue.notifyAll();
		}
	}

	/** Drops a queued operation; a running one goes on, but its handler is called no more. */
	public void removeHandler(BaseHandler handler)
	{
		if (handler == null)
			return;
		synchronized (queue)
		{
			queue.remove(handler);
			// Each Delivery checks this flag when it runs, so callbacks already posted are dropped
			// too.
			handler.removed = true;
		}
	}

	/** Whether an operation is queued or running. */
	public boolean isLoading()
	{
		synchronized (queue)
		{
			return running != null || !queue.isEmpty();
		}
	}

	/** Runs the queue, one operation at a time. */
	static final class Worker implements Runnable
	{
		final ViewerController owner;

		Worker(ViewerController owner)
		{
			this.owner = owner;
		}

		@Override
		public void run()
		{
			while (true)
			{
				BaseHandler handler;
				synchronized (owner.queue)
				{
					// Waits in a loop so a wakeup with an empty queue waits again.
					while (owner.queue.isEmpty())
					{
						try
						{
							owner.queue.wait();
						}
						catch (InterruptedException e)
						{
							// An interrupt while idle ends the worker thread.
							return;
						}
					}
					handler = (BaseHandler) owner.queue.removeFirst();
					// Set under the lock together with the take, so isLoading never sees neither a
					// queued nor a running operation in between.
					owner.running = handler;
				}
				try
				{
					// Any Throwable becomes an ERROR delivery, and the loop goes on with the next
					// operation.
					owner.execute(handler);
				}
				catch (Throwable t)
				{
					Log.w(ViewerController.class.getName(), "Failed: " + handler.key, t);
					owner.post(handler, Delivery.ERROR, null, t, 0, null);
				}
				// Posted after success and failure alike, and deliveries run in order, so onCancel
				// always comes last.
				owner.post(handler, Delivery.CANCEL, null, null, 0, null);
				synchronized (owner.queue)
				{
					// Cleared only after CANCEL is posted, so isLoading stays true until then.
					owner.running = null;
				}
			}
		}
	}

	/** Runs one operation on the worker thread. */
	void execute(BaseHandler handler) throws Exception
	{
		// Every operation opens and loads its dictionary first; a null key, the word list, needs
		// nothing more.
		LinkParts link = LinkParts.parse(handler.key);
		ArticleSource source = findSource(link.getDictionary());
		Dictionary dictionary = open(source);
		Loaded state = load(source, dictionary);
		String key = link.getKey();
		if (key == null)
		{
			// the word list, loaded above
		}
		else if (key.startsWith("res&"))
		{
			// Example: key "res&logo.png" gives name "logo.png"; 4 is the length of "res&".
			String name = key.substring(4);
			byte[] data = dictionary.getResource(name);
			// Thrown errors reach the handler as ERROR through the worker's catch, without FINISH.
			if (data == null)
				throw new NoSuchElementException("No resource " + name + " in " + state.title);
			post(handler, Delivery.DATA, handler.key, new ByteArrayInputStream(data),
					dictionary.getResourceFormat(name), null);
		}
		else
		{
			KeyParser parser = KeyParser.parse(key);
			String name = parser.getParameter("name");
			int type = parser.getInt("type", 0);
			// The special parameter wins over type and delivers the whole contents tree.
			if (parser.getParameter("special") != null)
			{
				post(handler, Delivery.RESULT, state.title, dictionary.getContents(), 0, handler.key);
			}
			else if (type == KeyParser.NODE)
			{
				DocumentNode node = findNode(new HistoryTree(dictionary.getContents()), name);
				if (node == null)
					throw new NoSuchElementException("No contents entry " + name + " in " + state.title);
				// Property 2 holds "folder" or an article index; any other text makes parseInt
				// throw.
				if ("folder".equals(node.getProperty(2)))
					post(handler, Delivery.RESULT, node.getProperty(1), node, 0, handler.key);
				else
					showArticle(handler, state, dictionary, Integer.parseInt(node.getProperty(2)));
			}
			else if (type == 2)
			{
				// The query reaches the handler before its result or READY.
				post(handler, Delivery.QUERY, null, null, 0, name);
				int index = match(state.words, name);
				if (index < 0)
				{
					post(handler, Delivery.READY, name, null, 0, null);
					// Returns without FINISH: a search that found nothing ends with READY, then
					// CANCEL.
					return;
				}
				showArticle(handler, state, dictionary, index);
			}
			else if (name != null)
			{
				// A name without type 2 only reports where it falls; with no match that is the
				// word count.
				post(handler, Delivery.PROGRESS, null, null, locate(state.words, name), null);
			}
			else if (parser.getPosition() >= 0)
			{
				showArticle(handler, state, dictionary, parser.getPosition());
			}
			else
				throw new NoSuchElementException("Unknown link " + handler.key);
		}
		post(handler, Delivery.FINISH, null, null, 0, null);
	}

	void showArticle(BaseHandler handler, Loaded state, Dictionary dictionary, int index) throws Exception
	{
		// A bad position from a link becomes NoSuchElementException rather than an array index
		// error.
		if (index < 0 || index >= state.words.length)
			throw new NoSuchElementException("No entry " + index + " in " + state.title);
		DocumentNode article = dictionary.getArticle(index);
		post(handler, Delivery.RESULT, state.words[index], article, 0, getLink(state, index));
	}

	static String getLink(Loaded state, int index)
	{
		LinkBuilder link = new LinkBuilder();
		link.setType((byte) 1);
		link.setIndex(index);
		// Example: index 5 of a source with url u gives u, then '?', then the type 1 LinkBuilder
		// text for index 5.
		return state.source.getUrl() + "?" + link;
	}

	/** The node of the contents with the given path (HistoryTree titles), or null. */
	static DocumentNode findNode(HistoryTree tree, String path)
	{
		// Documents match here too, and a row's title is compared before its folder is searched.
		for (int i = 0; i < tree.size(); i++)
		{
			if (tree.getTitle(i).equals(path))
				return tree.getNode(i);
			if (tree.isFolder(i))
			{
				DocumentNode node = findNode(tree.getChild(i), path);
				if (node != null)
					return node;
			}
		}
		return null;
	}

	/** The first word equal to the text ignoring case, else the first starting with it, or -1. */
	static int match(String[] words, String text)
	{
		// Example: " Cat " first matches a word equal to "cat" in any case, else the first word
		// starting with "cat".
		String t = text.trim();
		for (int i = 0; i < words.length; i++)
			if (words[i].equalsIgnoreCase(t))
				return i;
		int index = locate(words, t);
		// locate reports no match as words.length; that becomes -1 here.
		return index < words.length ? index : -1;
	}

	/** The first word starting with the text (ignoring case), or the size of the word list. */
	static int locate(String[] words, String text)
	{
		// Both sides are lower-cased with the default locale; every call scans the whole list.
		String t = text.toLowerCase();
		for (int i = 0; i < words.length; i++)
			if (words[i].toLowerCase().startsWith(t))
				return i;
		return words.length;
	}

	/** The dictionary of a link's url; a relative link takes the loaded (or the first) one. */
	ArticleSource findSource(String url)
	{
		ArticleSource[] sources = getArticles();
		if (url == null)
		{
			// With no list at all this falls through to the exception.
			Loaded state = loaded;
			if (state != null)
				return state.source;
			if (sources != null && sources.length > 0)
				return sources[0];
		}
		for (int i = 0; url != null && sources != null && i < sources.length; i++)
			if (sources[i].getUrl().equalsIgnoreCase(url))
				return sources[i];
		throw new NoSuchElementException("Unknown dictionary " + url);
	}

	/** Opens a dictionary; one downloaded since it was opened is read from its file from now on. */
	Dictionary open(ArticleSource source) throws Exception
	{
		// Only when this source is current, has a file name, is not yet read from a local file and
		// its file now exists: closing it makes select open it again.
		if (manager.currentSource == source && source.getFileName() != null
				&& !(manager.currentDictionary instanceof LocalDictionary)
				&& new File(manager.getCachePath(), source.getFileName()).isFile())
			manager.onStop();
		return manager.select(source);
	}

	/** Reads the title, word list and product and trial texts of a dictionary unless loaded. */
	Loaded load(ArticleSource source, Dictionary dictionary) throws Exception
	{
		// Read once into a local: loaded is volatile, and onReset may clear it at any time.
		Loaded state = loaded;
		if (state != null && state.source == source)
			return state;
		state = new Loaded();
		state.source = source;
		state.title = dictionary.getTitle();
		// Every word is copied up front on the worker; lookups then scan this array.
		state.words = new String[dictionary.getWordCount()];
		for (int i = 0; i < state.words.length; i++)
			state.words[i] = dictionary.getWord(i);
		state.productInfo = dictionary.getProductInfo();
		state.trialInfo = dictionary.getTrialInfo();
		// Published only when complete, so readers never see a partly filled state.
		loaded = state;
		return state;
	}

	void post(BaseHandler handler, int what, String key, Object value, int number, String text)
	{
		// All deliveries go through one main-thread Handler and run in the order posted.
		ui.post(new Delivery(handler, what, key, value, number, text));
	}

	/** One callback of a handler, run on the UI thread unless the handler was removed. */
	static final class Delivery implements Runnable
	{
		static final int QUERY = 0, RESULT = 1, DATA = 2, PROGRESS = 3, READY = 4, ERROR = 5,
				FINISH = 6, CANCEL = 7;

		final BaseHandler handler;
		final int what;
		final String key;
		final Object value;
		final int number;
		final String text;

		Delivery(BaseHandler handler, int what, String key, Object value, int number, String text)
		{
			this.handler = handler;
			this.what = what;
			this.key = key;
			this.value = value;
			this.number = number;
			this.text = text;
		}

		@Override
		public void run()
		{
			// Checked when it runs, so a handler removed after posting gets nothing more.
			if (handler.removed)
				return;
			switch (what)
			{
				case QUERY:
					handler.setQuery(text);
					break;
				case RESULT:
					handler.onResult(key, (DocumentNode) value, text);
					break;
				case DATA:
					handler.onDataLoaded(key, number, (InputStream) value);
					break;
				case PROGRESS:
					handler.onProgress(number);
					break;
				case READY:
					handler.onReady(key);
					break;
				case ERROR:
					handler.onError((Throwable) value);
					break;
				case FINISH:
					handler.onFinish();
					break;
				case CANCEL:
					handler.onCancel();
					break;
			}
		}
	}

	/** The manager's notices: a closed dictionary drops what was loaded from it. */
	static final class Callback implements ViewerCallback
	{
		final ViewerController owner;

		Callback(ViewerController owner)
		{
			this.owner = owner;
		}

		public void onReset()
		{
			// Any close of the current dictionary drops this state, so the next load reads it
			// again.
			owner.loaded = null;
		}

		// The manager gives no other notice; results reach the handlers through Delivery.
		public void onFinish()
		{
		}

		public void onCancel()
		{
		}

		public void onStart()
		{
		}

		public void onPause()
		{
		}

		public void onReady(String word)
		{
		}

		public void onProgress(int percentage)
		{
		}

		public void onResult(String word, DocumentNode definition, String logo)
		{
		}

		public void onDataLoaded(String string, int size, InputStream inputStream)
		{
		}

		public void onDeleted(String name)
		{
		}
	}

	// --- errors

	/** Errors are shown in a dialog on the activity given to setActivity. */
	public void setActivity(Activity activity)
	{
		this.activity = new WeakReference(activity);
	}

	@Override
	public void report(Throwable t)
	{
		// Errors may come from the worker, and the dialog needs the UI thread.
		ui.post(new Report(this, t));
	}

	static final class Report implements Runnable
	{
		final ViewerController owner;
		final Throwable error;

		Report(ViewerController owner, Throwable error)
		{
			this.owner = owner;
			this.error = error;
		}

		@Override
		public void run()
		{
			Activity activity = (Activity) owner.activity.get();
			// With no live activity the error is logged instead of shown.
			if (activity != null && !activity.isFinishing())
				ErrorDialogs.showError(activity, error);
			else
				Log.w(ViewerController.class.getName(), error);
		}
	}

	// --- the dictionary list

	/** The dictionaries of res/xml/dictionary.xml, or null when it cannot be read. */
	public ArticleSource[] getArticles()
	{
		manager.ensureInitialized();
		// Read once per manager; still null after a failed read.
		return manager.dictionaries;
	}

	/**
	 * Whether the named dictionary can be read: it has a server (its download url), which also
	 * names its file.
	 */
	public boolean hasArticle(String name)
	{
		ArticleSource source = manager.findDictionary(name);
		return source != null && source.getDownloadUrl() != null;
	}

	/** Where dictionary files are kept. */
	public String getCachePath()
	{
		return manager.getCachePath();
	}

	/** 0 when dictionary files are kept on external storage, 1 in the internal cache. */
	public int getCacheMode()
	{
		return manager.getCacheMode();
	}

	public LicenseKey getLicenseKey()
	{
		return manager.getProductInfo();
	}

	/**
	 * Same key as getLicenseKey.
	 */
	public LicenseKey getIndex()
	{
		return manager.getProductInfo();
	}

	/** Whether the dictionary list names a product, so the licence store's trial applies. */
	public boolean isSearching()
	{
		return manager.getProductInfo() != null;
	}

	/** The bundle id (the product id of the list). */
	public int getZoom()
	{
		return getPosition();
	}

	/** The product id of the list, 0 for none. */
	public int getPosition()
	{
		LicenseKey key = manager.getProductInfo();
		return key == null ? 0 : key.getProductId();
	}

	/** The site id of the list, 0 for none. */
	public int getCount()
	{
		LicenseKey key = manager.getProductInfo();
		return key == null ? 0 : key.getSiteId();
	}

	/** The ad unit id, or null for no ads. */
	public String getAdUnitId()
	{
		return manager.getAdUnitId();
	}

	/** Whether the word list tab is shown. */
	public boolean isIndexEnabled()
	{
		return manager.isIndexEnabled();
	}

	/** Whether the contents tab is shown. */
	public boolean isTocEnabled()
	{
		return manager.isTocEnabled();
	}

	/** The word of the day, or null. */
	public String getWordOfTheDay()
	{
		// The list is read first, since the word of the day comes with it.
		manager.ensureInitialized();
		return manager.getWordOfTheDay();
	}

	// --- what the last operation loaded

	/** The url of the loaded dictionary, or null. */
	public String getDictionaryUrl()
	{
		Loaded state = loaded;
		// Each getter reads loaded once, so it works on one state even if onReset clears it
		// meanwhile.
		return state == null ? null : state.source.getUrl();
	}

	/** The title of the loaded dictionary, or null. */
	public String getDictionaryTitle()
	{
		Loaded state = loaded;
		return state == null ? null : state.title;
	}

	/** The size of the loaded word list. */
	public int getWordCount()
	{
		Loaded state = loaded;
		return state == null ? 0 : state.words.length;
	}

	/** Word i of the loaded word list, or null. */
	public String getWord(int i)
	{
		Loaded state = loaded;
		// An out-of-range i gives null, not an exception.
		return state == null || i < 0 || i >= state.words.length ? null : state.words[i];
	}

	/**
	 * The entry of word i of the loaded word list as its index holds it (EntryText.getText gives
	 * its header text), or null.
	 */
	public String getEntry(int i)
	{
		return getWord(i);
	}

	/** The product information of the loaded dictionary (about box), or null. */
	public DocumentNode getProductInfo()
	{
		Loaded state = loaded;
		return state == null ? null : state.productInfo;
	}

	/** The trial information of the loaded dictionary (about box), or null. */
	public DocumentNode getTrialInfo()
	{
		Loaded state = loaded;
		return state == null ? null : state.trialInfo;
	}

	/** The logo key of the loaded dictionary (about box): its name. */
	public String getLogoKey()
	{
		Loaded state = loaded;
		return state == null ? null : state.source.getName();
	}
}
