// Stand-in for PRDownloader (com.downloader), written from this app's calls: downloads for real
// over HTTP into dirPath/fileName on a background thread, with callbacks on the main thread.
package com.downloader;

/**
 * How far a download is: bytes written so far, of the total the server announced.
 */
public class Progress {

    public final long currentBytes;
    public final long totalBytes;

    public Progress(long currentBytes, long totalBytes) {
        this.currentBytes = currentBytes;
        this.totalBytes = totalBytes;
    }
}
