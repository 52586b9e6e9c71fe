// Stand-in for PRDownloader (com.downloader), written from this app's calls: downloads for real
// over HTTP into dirPath/fileName on a background thread, with callbacks on the main thread.
package com.downloader;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.atomic.AtomicInteger;

public class DownloadRequest {

    private static final AtomicInteger NEXT_ID = new AtomicInteger(1);

    private final String url, dirPath, fileName;
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private OnStartOrResumeListener onStartOrResumeListener;
    private OnProgressListener onProgressListener;

    DownloadRequest(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest setOnStartOrResumeListener(OnStartOrResumeListener listener) {
        onStartOrResumeListener = listener;
        return this;
    }

    /**
     * This stand-in's downloads are never paused, so the listener is never called.
     */
    public DownloadRequest setOnPauseListener(OnPauseListener listener) {
        return this;
    }

    /**
     * This stand-in's downloads are never cancelled, so the listener is never called.
     */
    public DownloadRequest setOnCancelListener(OnCancelListener listener) {
        return this;
    }

    public DownloadRequest setOnProgressListener(OnProgressListener listener) {
        onProgressListener = listener;
        return this;
    }

    /**
     * Starts the download and returns its id.
     */
    public int start(final OnDownloadListener onDownloadListener) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                File file = new File(dirPath, fileName);
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream()) {
                        final long totalBytes = connection.getContentLengthLong();
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                if (onStartOrResumeListener != null) onStartOrResumeListener.onStartOrResume();
                            }
                        });
                        new File(dirPath).mkdirs();
                        try (OutputStream out = new FileOutputStream(file)) {
                            byte[] buffer = new byte[8192];
                            long currentBytes = 0;
                            for (int n; (n = in.read(buffer)) != -1; ) {
                                out.write(buffer, 0, n);
                                currentBytes += n;
                                final Progress progress = new Progress(currentBytes, totalBytes);
                                mainHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (onProgressListener != null) onProgressListener.onProgress(progress);
                                    }
                                });
                            }
                        }
                    } finally {
                        connection.disconnect();
                    }
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            onDownloadListener.onDownloadComplete();
                        }
                    });
                } catch (final Exception e) {
                    file.delete();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // This Error carries no cause and no server or connection flag, unlike
                            // PRDownloader's Error, which tells those kinds of failure apart.
                            onDownloadListener.onError(new Error());
                        }
                    });
                }
            }
        }).start();
        // Ids come from a process-wide counter starting at 1, so the same URL, folder and file
        // name get a new id on each start, unlike PRDownloader, which derives the id from those
        // three values.
        return NEXT_ID.getAndIncrement();
    }
}
