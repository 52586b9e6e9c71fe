// Stand-in for PRDownloader (com.downloader), written from this app's calls: downloads for real
// over HTTP into dirPath/fileName on a background thread, with callbacks on the main thread.
package com.downloader;

public interface OnStartOrResumeListener {
    void onStartOrResume();
}
