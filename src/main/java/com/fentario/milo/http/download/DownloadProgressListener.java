/*
 * Receives a download's rising percent, then one failure message or completion.
 */
package com.fentario.milo.http.download;

public interface DownloadProgressListener {
    void onProgress(int progress);

    void onFail(String message);

    void onComplete();
}
