/*
 * Streams an HTTP GET body into a file through one shared OkHttp client, blocking the caller, and
 * reports to a DownloadProgressListener. Every failure path calls onFail and returns, so
 * onComplete is reached only after the whole body is written and both streams are closed.
 */
package com.fentario.milo.http.download;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class DownloadUtil {

    private static final OkHttpClient client = new OkHttpClient();

    /**
     * Downloads url to the file at path on the calling thread. Progress is the integer percent
     * of Content-Length, reported each time it rises; with no known length only onComplete is.
     */
    public static void progressDownload(String url, String path, DownloadProgressListener listener) {
        Request request;
        try {
            // A malformed or non-HTTP url makes the builder throw, and the exception is turned
            // into onFail.
            request = new Request.Builder().url(url).build();
        } catch (IllegalArgumentException e) {
            listener.onFail(e.getMessage());
            return;
        }
        File file = new File(path);
        // Closes the response, and with it the connection, on every path.
        try (Response response = client.newCall(request).execute()) {
            if (!response.isSuccessful()) {
                listener.onFail("HTTP " + response.code());
                return;
            }
            ResponseBody body = response.body();
            // This is -1 when the server sends no length, which turns off the progress reports
            // below.
            long total = body.contentLength();
            File parent = file.getParentFile();
            if (parent != null) {
                // Creates missing folders; if that fails, opening the output stream throws and
                // reaches onFail.
                parent.mkdirs();
            }
            try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
                byte[] buffer = new byte[8192];
                long done = 0;
                int lastPercent = 0;
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                    done += read;
                    if (total > 0) {
                        // Multiplying before dividing keeps precision: 4096 of 10000 bytes gives
                        // 40.
                        int percent = (int) (done * 100 / total);
                        if (percent > lastPercent) {
                            lastPercent = percent;
                            listener.onProgress(percent);
                        }
                    }
                }
            }
        } catch (IOException e) {
            listener.onFail(e.getMessage());
            return;
        }
        listener.onComplete();
    }
}
