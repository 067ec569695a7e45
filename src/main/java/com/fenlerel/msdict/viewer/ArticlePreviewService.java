package com.fenlerel.msdict.viewer;

import android.app.PendingIntent;
import android.app.SearchManager;
import android.app.Service;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.IBinder;
import android.os.Messenger;
import android.util.DisplayMetrics;
import android.view.View;

import com.fenlerel.document.DocumentNode;
import com.fenlerel.document.TextAttributes;
import com.fenlerel.msdict.index.search.query.IndexQuery;
import com.fenlerel.msdict.viewer.core.ViewerController;
import com.fenlerel.msdict.viewer.views.ArticleView;

/**
 * Renders the article of a word (or a random article) as a bitmap in a RemoteViews for other
 * applications. Requests come as message 0 through the Messenger returned by onBind, or as a
 * started intent carrying a PendingIntent that receives the RemoteViews.
 */
public class ArticlePreviewService extends Service {

    /**
     * Extra keys of a started request; callers must use these exact strings.
     */
    static final String EXTRA_DICTIONARY_ID = "com.fenlerel.msdict.preview.extra.DICTIONARY_ID";
    static final String EXTRA_PREFERRED_WIDTH = "com.fenlerel.msdict.preview.extra.PREFERRED_WIDTH";
    static final String EXTRA_PREFERRED_HEIGHT = "com.fenlerel.msdict.preview.extra.PREFERRED_HEGHT";
    static final String EXTRA_TEXT_COLOR = "com.fenlerel.msdict.preview.extra.TEXT_COLOR";
    /** The PendingIntent that receives the RemoteViews of a started request. */
    static final String EXTRA_PENDING_INTENT = "com.fenlerel.msdict.preview.extra.PENDING_INTENT";
    /** The extra name under which the RemoteViews are put into the PendingIntent's fill-in. */
    static final String EXTRA_RESULT_KEY = "com.fenlerel.msdict.preview.extra.RESULT_KEY";
    /**
     * Used when the request names no result key.
     */
    static final String DEFAULT_RESULT_KEY = "com.fenlerel.msdict.preview.respones.extra.ROMOTE_VIEWS";

    public int defaultWidth;
    public int defaultHeight;

    @Override
    public void onCreate() {
        super.onCreate();
        // When a request gives no size, the defaults are the full screen width and a third of its
        // height, e.g. 1080x1920 gives 1080x640.
        DisplayMetrics dm = getResources().getDisplayMetrics();
        defaultWidth = dm.widthPixels;
        defaultHeight = dm.heightPixels / 3;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets its own messenger and handler, both bound to this service.
        return new Messenger(new PreviewMessageHandler(this)).getBinder();
    }

    /**
     * A request with a query previews that word's article in the given dictionary (the first one
     * by default); one without a query previews a random article.
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Without a PendingIntent there is nowhere to send the result, so the request is dropped.
        PendingIntent reply = intent != null
                ? intent.getParcelableExtra(EXTRA_PENDING_INTENT) : null;
        ArticleSource[] sources = ViewerController.getInstance(this).getArticles();
        if (reply == null || sources == null || sources.length == 0) {
            // stopSelf(startId) does not stop the service if a later start has arrived, so other
            // pending requests keep it alive.
            stopSelf(startId);
            return START_NOT_STICKY;
        }

        // The intent is non-null here, since reply could only come from a non-null intent.
        String query = intent.getStringExtra(SearchManager.QUERY);
        if (query == null) {
            RandomArticleTask task = new RandomArticleTask(this, startId, sources);
            task.request = intent;
            ViewerController.getInstance(this).addHandler(task);
        } else {
            String dicId = intent.getStringExtra(EXTRA_DICTIONARY_ID);
            // A source's url is also its id, so the first source's url picks it.
            if (dicId == null) dicId = sources[0].getUrl();
            IndexQuery iquery = new IndexQuery();
            iquery.setText(query);
            iquery.setMode((byte) 2);
            // The href is the dictionary url, then '?', then the query's string form.
            previewLink(startId, intent, dicId + '?' + iquery.toString(), query);
        }
        // A killed service is not restarted to redo requests.
        return START_NOT_STICKY;
    }

    /** Queues the preview of a link for a started request. */
    void previewLink(int startId, Intent request, String href, String query) {
        PendingIntent reply = request.getParcelableExtra(EXTRA_PENDING_INTENT);
        String resultKey = request.getStringExtra(EXTRA_RESULT_KEY);
        if (resultKey == null) resultKey = DEFAULT_RESULT_KEY;
        PendingIntentPreviewCallback handler = new PendingIntentPreviewCallback(this, startId,
                reply, resultKey, request.getExtras(), href,
                request.getIntExtra(EXTRA_TEXT_COLOR, Color.MAGENTA));
        handler.preferredWidth = request.getIntExtra(EXTRA_PREFERRED_WIDTH, defaultWidth);
        handler.preferredHeight = request.getIntExtra(EXTRA_PREFERRED_HEIGHT, defaultHeight);
        handler.setQuery(query);
        ViewerController.getInstance(this).addHandler(handler);
    }

    /** Draws the document the way the article view shows it, in the source's text colour. */
    public Bitmap renderBitmap(PreviewBitmapSource source, DocumentNode document, int width,
            int height) {
        // A new DOCUMENT root carries the text colour, so the attributes of the given node are
        // left as they are.
        DocumentNode root = DocumentNode.create(DocumentNode.DOCUMENT);
        TextAttributes attrs = TextAttributes.create();
        attrs.color = source.textColor;
        root.setAttributes(attrs);
        root.append(document);

        // Not selectable, since the view is only drawn into a bitmap and never shown.
        ArticleView view = new ArticleView(this, null);
        view.setSelectable(false);
        view.setImageLoader(source);
        view.setImageDrawer(source);
        view.setDocument(root);
        // A view has to be measured and laid out before draw(); EXACTLY gives it exactly the
        // bitmap's size.
        view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, width, height);

        // ARGB_8888 takes 4 bytes a pixel, e.g. 1080x640 is 2764800 bytes, and pixels not drawn on
        // stay transparent.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /** Opens the article of the link in the main activity. */
    public PendingIntent createPendingIntent(String link) {
        // The explicit component means only MainActivity receives the "msdict:" + link uri.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("msdict:" + link), this,
                MainActivity.class);
        // NEW_TASK is needed when starting an activity from outside one; CLEAR_TOP brings an
        // existing MainActivity to the top.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // The data uri takes part in PendingIntent matching, so each link gets its own
        // PendingIntent even with request code 0.
        return PendingIntent.getActivity(this, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
