/*
 * Downloads URLs into a shared static DiskLruCache keyed by the MD5 of the URL. getFile does this
 * synchronously, and download does it on a background DownloadTask that posts progress, success
 * and failure to a listener on the main thread. The cache is opened in a static initializer and
 * reopened on demand if that open failed. A cached file that still exists skips the network
 * entirely. Each successful write is committed and flushed before the file is looked up again
 * through the cache and handed out.
 */
package com.velvafen.mobile.library.http;

import android.os.Handler;
import android.os.Looper;

import com.velvafen.mobile.library.cache.DiskLruCache;
import com.pelbeza.commons.tools.DevUtil;
import com.pelbeza.commons.tools.FileUtil;
import com.pelbeza.commons.tools.MD5;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FileLoader {

    private static File cacheDir;
    static DiskLruCache diskCache;
    /**
     * Every listener call made by a DownloadTask goes through this handler, so it runs on the main
     * thread.
     */
    static Handler mainHandler = new Handler(Looper.getMainLooper());

    static {
        initCache();
    }

    /**
     * Progress is a percentage from 0 to 100, passed along with bytes so far and the total;
     * onSuccess for an already cached file runs on the caller's thread instead.
     */
    public static interface DownloadListener {

        void onProgress(int progress, int downloadedSum, int total);

        void onFailed(Exception e);

        void onSuccess(File file);
    }

    /**
     * If the open throws, diskCache stays null; download and getFile call this again before use,
     * and the lookup helpers catch the resulting NullPointerException.
     */
    private static void initCache() {
        cacheDir = FileUtil.getAutoCacheDir("download");
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }
        try {
            diskCache = DiskLruCache.open(cacheDir, 1, 1, 20 * 1024 * 1024, 300);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Entries are keyed by the hash of the exact URL string, so two spellings of one URL become
     * two separate entries.
     */
    public static String getCacheKey(String key) {
        return MD5.getMD5(key);
    }

    public static File getCachedFile(String key) {
        File file = null;
        try {
            // Takes the entry's single value file at index 0; a missing entry, or any exception,
            // yields null.
            DiskLruCache.Snapshot snapshot = diskCache.get(getCacheKey(key));
            if (snapshot != null) file = snapshot.getFile(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return file;
    }

    public static boolean removeCachedFile(File cachedFile) {
        boolean isSuccess = false;
        try {
            if (cachedFile != null) {
                if (cachedFile.exists()) cachedFile.delete();
                // The file is deleted before the entry is removed, and its name is passed as the
                // key; the return value reflects only the cache removal.
                isSuccess = diskCache.remove(cachedFile.getName());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return isSuccess;
    }

    /**
     * Returns the started task so the caller can interrupt it, or null on a cache hit, in which
     * case listener.onSuccess has already run synchronously.
     */
    public static DownloadTask download(String url, DownloadListener listener) {

        if (diskCache == null) {
            initCache();
        }

        File file = getCachedFile(url);
        // An entry whose file was deleted outside the cache counts as a miss and is fetched again.
        if (file == null || !file.exists()) {
            DownloadTask task = new DownloadTask(url, listener);
            task.start();
            return task;
        } else {
            if (listener != null) {
                listener.onSuccess(file);
            }
            return null;
        }
    }

    /**
     * Blocking variant that does the network fetch on the calling thread and returns null on any
     * failure or non-200 status.
     */
    public static File getFile(String url) {
        if (diskCache == null) {
            initCache();
        }
        File file = getCachedFile(url);
        if (file == null || !file.exists()) {
            file = fetchToCache(url);
        }
        return file;
    }

    private static File fetchToCache(String url) {
        HttpURLConnection urlConnection = null;
        OutputStream output = null;
        InputStream input = null;
        DiskLruCache.Editor editor = null;
        try {
            URL mUrl = new URL(url);
            urlConnection = (HttpURLConnection) mUrl.openConnection();
            urlConnection.connect();
            // Only a 200 response is written; any other status falls through to return null
            // without touching the cache.
            if (urlConnection.getResponseCode() == 200) {
                // download the file
                input = urlConnection.getInputStream();
                editor = diskCache.edit(getCacheKey(url));
                output = editor.newOutputStream(0);
                byte data[] = new byte[4096];
                int count;
                while ((count = input.read(data)) != -1) {
                    output.write(data, 0, count);
                }
                // Commit and flush come before the read-back, so the returned File is the cached
                // copy.
                editor.commit();
                diskCache.flush();
                return getCachedFile(url);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Aborting releases the entry, so a later download of this url can edit it again.
            if (editor != null) {
                try {
                    editor.abort();
                } catch (IOException e1) {
                    e1.printStackTrace();
                }
            }
        } finally {
            // Streams are closed on every path, including after a commit, and close errors are
            // ignored.
            try {
                if (output != null)
                    output.close();
                if (input != null)
                    input.close();
            } catch (IOException ignored) {
            }
            if (urlConnection != null)
                urlConnection.disconnect();
        }
        return null;
    }

    /**
     * Runs one download per thread; interrupting it stops the copy loop, aborts the cache edit and
     * reports an InterruptedException through onFailed.
     */
    public static class DownloadTask extends Thread {

        private final int maxRetries = 10;

        /**
         * Only ProgressNotifier reads and writes this, on the main thread, to throttle progress
         * callbacks.
         */
        long lastProgressTime;
        String downloadUrl;
        DownloadListener listener;

        public DownloadTask(String downloadUrl, DownloadListener listener) {
            super();
            this.downloadUrl = downloadUrl;
            this.listener = listener;
        }

        static class SuccessNotifier implements Runnable {
            final DownloadTask task;
            final File file;

            SuccessNotifier(DownloadTask task, File file) {
                this.task = task;
                this.file = file;
            }

            /**
             * Exceptions from onSuccess are caught and printed here, including the
             * NullPointerException from a null listener, because this notifier is posted without a
             * listener check.
             */
            @Override
            public void run() {
                try {
                    task.listener.onSuccess(file);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        static class ProgressNotifier implements Runnable {
            final DownloadTask task;
            final int totalSize;

            ProgressNotifier(DownloadTask task, int totalSize) {
                this.task = task;
                this.totalSize = totalSize;
            }

            @Override
            public void run() {
                // Skips the callback when the previous notifier ran under 10 ms ago, but still
                // updates the timestamp, so posts arriving steadily less than 10 ms apart keep
                // suppressing callbacks, the final one included.
                if (System.currentTimeMillis() - task.lastProgressTime > 10) {
                    // downloadedBytes is read when this runs, not when it was posted. For example,
                    // 1500000 of 3000000 bytes gives 1500000 * 100 / 3000000 = 50; the long cast
                    // keeps bytes * 100 from overflowing an int past about 21474836 bytes.
                    task.listener.onProgress((int) ((long) task.downloadedBytes * 100 / totalSize), task.downloadedBytes, totalSize);
                }
                task.lastProgressTime = System.currentTimeMillis();
            }
        }

        static class HttpErrorNotifier implements Runnable {
            final DownloadTask task;
            final int responseCode;

            HttpErrorNotifier(DownloadTask task, int responseCode) {
                this.task = task;
                this.responseCode = responseCode;
            }

            @Override
            public void run() {
                // The status and URL are wrapped in a RuntimeException so onFailed has one
                // exception-based signature.
                task.listener.onFailed(new RuntimeException("request failed downloadUrl=" + task.downloadUrl + " http status=" + responseCode));
            }
        }

        static class FailureNotifier implements Runnable {
            final DownloadTask task;
            final Exception e;

            FailureNotifier(DownloadTask task, Exception e) {
                this.task = task;
                this.e = e;
            }

            @Override
            public void run() {
                task.listener.onFailed(e);
            }
        }

        /**
         * Follows the same steps as fetchToCache, but posts progress after each chunk and the
         * outcome to the main thread.
         */
        @Override
        public void run() {
            HttpURLConnection urlConnection = null;
            OutputStream output = null;
            InputStream input = null;
            DiskLruCache.Editor editor = null;

            try {
                URL mUrl = new URL(downloadUrl);
                urlConnection = (HttpURLConnection) mUrl.openConnection();
                urlConnection.connect();
                if (urlConnection.getResponseCode() == 200) {
                    DevUtil.d("DownloadTask", "Response " + urlConnection.getResponseCode());
                    // getContentLength returns -1 when the server sends no length; progress is
                    // posted only for a positive total, which also keeps the percentage from
                    // dividing by zero.
                    int totalSize = urlConnection.getContentLength();
                    input = urlConnection.getInputStream();
                    editor = diskCache.edit(getCacheKey(downloadUrl));
                    output = editor.newOutputStream(0);
                    byte data[] = new byte[4096];
                    int count;
                    while ((count = input.read(data)) != -1 && !isInterrupted()) {
                        downloadedBytes += count;
                        if (totalSize > 0 && listener != null) {
                            mainHandler.post(new ProgressNotifier(this, totalSize));
                        }
                        output.write(data, 0, count);
                    }
                    // Checked again because the loop also exits on interruption; throwing sends
                    // control to the catch, so a partial file is aborted rather than committed.
                    if (isInterrupted()) throw new InterruptedException();
                    editor.commit();
                    diskCache.flush();
                    File file = getCachedFile(downloadUrl);
                    // If the committed entry cannot be read back, no callback is posted at all.
                    if (file != null) {
                        mainHandler.post(new SuccessNotifier(this, file));
                    }
                } else {
                    if (listener != null) {
                        mainHandler.post(new HttpErrorNotifier(this, urlConnection.getResponseCode()));
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                if (listener != null) {
                    // Failure is posted before the edit is aborted; the listener check here covers
                    // the loop that has none in SuccessNotifier.
                    mainHandler.post(new FailureNotifier(this, e));
                }
                if (editor != null) {
                    try {
                        editor.abort();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            } finally {
                try {
                    if (output != null)
                        output.close();
                    if (input != null)
                        input.close();
                } catch (IOException ignored) {
                }
                if (urlConnection != null)
                    urlConnection.disconnect();
            }
        }

        /**
         * Written by the download thread and read by ProgressNotifier on the main thread.
         */
        int downloadedBytes = 0;
    }
}
