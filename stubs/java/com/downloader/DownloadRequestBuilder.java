// Stand-in for PRDownloader (com.downloader), written from this app's calls: downloads for real
// over HTTP into dirPath/fileName on a background thread, with callbacks on the main thread.
package com.downloader;

public class DownloadRequestBuilder {

    private final String url, dirPath, fileName;

    DownloadRequestBuilder(String url, String dirPath, String fileName) {
        this.url = url;
        this.dirPath = dirPath;
        this.fileName = fileName;
    }

    public DownloadRequest build() {
        return new DownloadRequest(url, dirPath, fileName);
    }
}
