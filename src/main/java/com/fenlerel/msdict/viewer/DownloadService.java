/*
 * Runs at most one dictionary download at a time, guarded by the static active flag, which
 * onStartCommand sets and which end and onDestroy clear. onStartCommand picks the first article
 * source, works out the target and partial files, and queues one DownloadTask for the first range,
 * starting at the partial file's current length. Each range is handled by downloadRange on the
 * single executor thread, which either queues the next range or ends through finish or end.
 * Notifications all share one id, so each replaces the last.
 */
package com.fenlerel.msdict.viewer;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.fenlerel.msdict.viewer.core.ViewerController;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.RandomAccessFile;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads the whole dictionary file into the dictionary cache, one byte range at a time, with a
 * progress notification. The data goes to "<file>.download" (so a stopped download resumes where it
 * stopped) and is renamed to the dictionary's file name when complete; from then on the dictionary
 * is read from that local file.
 */
public class DownloadService extends Service {

    /**
     * With 65536 bytes per range, a partial file of 100000 bytes makes the next request
     * bytes=100000-165535.
     */
    static final int RANGE_SIZE = 64 * 1024;
    static final int NOTIFICATION_ID = 1;
    static final String CHANNEL_ID = "download";

    /**
     * Static and volatile so other components can read it through isActive while the executor
     * thread writes it in end.
     */
    static volatile boolean active = false;

    ExecutorService executor;
    NotificationManager notifications;
    URL url;
    String title;
    File partFile;
    File targetFile;

    public static boolean isActive() {
        return active;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A single thread keeps the ranges in order, one at a time, all writing to the same
        // partial file.
        executor = Executors.newSingleThreadExecutor();
        notifications = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        // Notification channels exist only from API 26, and every notification here is posted to
        // this channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            notifications.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
                    getString(StringResources.menu_download_database),
                    NotificationManager.IMPORTANCE_LOW));
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A second start while a download runs is ignored, and the first download goes on.
        if (active) return START_NOT_STICKY;
        ViewerController controller = ViewerController.getInstance(this);
        ArticleSource[] sources = controller.getArticles();
        String cachePath = controller.getCachePath();
        // Only the first source is ever downloaded, and only when it has a download url and the
        // controller has a cache path.
        if (sources == null || sources.length == 0 || sources[0].getDownloadUrl() == null
                || cachePath == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        ArticleSource source = sources[0];
        targetFile = new File(cachePath, source.getFileName());
        partFile = new File(cachePath, source.getFileName() + ".download");
        title = source.getName();
        // An existing target file means the dictionary is already local, so nothing is downloaded.
        if (targetFile.isFile()) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // A malformed url throws MalformedURLException, a subclass of IOException, so it is caught
        // here.
        try {
            url = new URL(source.getDownloadUrl());
        } catch (IOException e) {
            e.printStackTrace();
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Set before the first task is queued, so a repeated start returns early from here on.
        active = true;
        showNotification(getString(StringResources.notification_download_started), 0, true);
        // File.length is 0 for a missing file, so a fresh download starts at byte 0.
        long start = partFile.length();
        executor.execute(new DownloadTask(this, start, start + RANGE_SIZE - 1));
        return START_NOT_STICKY;
    }

    @Override
    public void onDestroy() {
        executor.shutdownNow();
        active = false;
        super.onDestroy();
    }

    /**
     * Fetches bytes start..end (inclusive) of the dictionary file into the partial file, then
     * queues the next range or finishes.
     */
    void downloadRange(long start, long end) {
        try {
            HttpURLConnection connection = (HttpURLConnection) url.openConnection();
            connection.setRequestProperty("Range", "bytes=" + start + "-" + end);
            int code = connection.getResponseCode();
            // A 416 at a nonzero start means the partial file already holds every byte; at start 0
            // it falls through and counts as a failure.
            if (code == 416 && start > 0) {
                // Nothing left after start: the partial file is complete.
                connection.disconnect();
                finish();
                return;
            }
            // A plain 200 reply is rejected because its body would be the whole file, which does
            // not belong at offset start.
            if (code != HttpURLConnection.HTTP_PARTIAL) throw new IOException("HTTP " + code);
            // Content-Range: bytes <first>-<last>/<total>
            String range = connection.getHeaderField("Content-Range");
            // For "bytes 0-65535/200000" this yields 200000.
            long totalSize = Long.parseLong(range.substring(range.indexOf('/') + 1).trim());

            long next = start;
            InputStream in = connection.getInputStream();
            RandomAccessFile out = new RandomAccessFile(partFile, "rw");
            try {
                out.seek(start);
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                    next += n;
                }
                // Cuts off any bytes beyond those just written.
                out.setLength(next);
            } finally {
                out.close();
                in.close();
                connection.disconnect();
            }

            // With next 131072 of 200000 bytes, progress is 131072*100/200000 = 65 percent,
            // computed in long so it cannot overflow.
            if (next >= totalSize) {
                finish();
            } else {
                showNotification(getString(StringResources.notification_downloading),
                        (int) (next * 100 / totalSize), false);
                executor.execute(new DownloadTask(this, next, next + RANGE_SIZE - 1));
            }
        } catch (IOException e) {
            e.printStackTrace();
            // The partial file is kept, so a later start resumes from its length.
            end(getString(StringResources.notification_download_failed));
        }
    }

    void finish() {
        // If the rename fails, the failure notification is shown and the partial file is left in
        // place.
        if (!partFile.renameTo(targetFile)) {
            end(getString(StringResources.notification_download_failed));
            return;
        }
        end(getString(StringResources.notification_download_complete));
    }

    /** Replaces the progress notification with a final text and stops the service. */
    void end(String text) {
        Notification.Builder b = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
        b.setSmallIcon(android.R.drawable.stat_sys_download_done)
                .setContentTitle(title)
                .setContentText(text)
                .setAutoCancel(true)
                .setContentIntent(mainActivityIntent());
        notifications.notify(NOTIFICATION_ID, b.build());
        // Cleared before stopSelf so a new start is accepted again.
        active = false;
        stopSelf();
    }

    void showNotification(String text, int percent, boolean indeterminate) {
        Notification.Builder b = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                ? new Notification.Builder(this, CHANNEL_ID) : new Notification.Builder(this);
        b.setSmallIcon(android.R.drawable.stat_sys_download)
                .setContentTitle(title)
                .setContentText(text)
                .setOngoing(true)
                .setProgress(100, percent, indeterminate)
                .setContentIntent(mainActivityIntent());
        notifications.notify(NOTIFICATION_ID, b.build());
    }

    PendingIntent mainActivityIntent() {
        Intent i = new Intent(this, MainActivity.class);
        return PendingIntent.getActivity(this, 0, i,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
    }
}
