/*
 * Runs file downloads requested through intents on the IntentService worker thread.
 * startXwDownload packs a package name and URL into an intent, onHandleIntent checks both are
 * non-empty, and handleDown downloads the URL to a local path. Progress, failure and completion
 * are reported, keyed by package name, to the one static listener shared by every request.
 */
package com.fentario.milo.xw;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.fentario.milo.Util;
import com.fentario.milo.http.download.DownloadProgressListener;
import com.fentario.milo.http.download.DownloadUtil;
import com.fentario.milo.util.LogUtils;
import com.fentario.milo.util.ToastUtil;

public class DownFileService extends IntentService {


    /**
     * Only intents carrying this action are handled; onHandleIntent ignores any other action.
     */
    private static final String ACTION_DOWN_THIRD = "com.dianniu.action.DOWNLOAD";
    /**
     * Shared by all downloads, so callers tell downloads apart by the package name in each
     * callback; when null, the download still runs but nothing is reported.
     */
    public  static onDownloadListener listener;

    /**
     * The extra keys used here must match the ones onHandleIntent reads, and the URL travels under
     * "download_name".
     */
    public static void startXwDownload(Context context, String pkg, String url) {
        Intent intent = new Intent(context, DownFileService.class);
        intent.setAction(ACTION_DOWN_THIRD);
        intent.putExtra("package_name", pkg);
        intent.putExtra("download_name", url);
        context.startService(intent);
    }

    /**
     * The no-argument constructor lets the system create the service; the string only names the
     * worker thread.
     */
    public DownFileService() {
        super("DownFileService");
    }

    public DownFileService(String name) {
        super(name);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // The null check covers an intent delivered without data; an intent with any other action
        // is dropped silently.
        if (intent != null && ACTION_DOWN_THIRD.equals(intent.getAction())) {
            final String pkg = intent.getStringExtra("package_name");
            String url = intent.getStringExtra("download_name");
            //包名或下载地址为空时只提示，不下载
            if (TextUtils.isEmpty(pkg) || TextUtils.isEmpty(url)) {
                ToastUtil.showDebugToast("下载地址出错");
                return;
            }
            handleDown(pkg,url);
        }
    }

    private void handleDown(String packageName,String url) {
        LogUtils.e("xw downloadApk pkg = "+packageName+"  url = "+url);
        // The local path is fixed before the download starts, so the completion callback reports
        // the same path the file was written to.
        String localPath =  Util.getXwDownloadPath(url);
        DownloadUtil.progressDownload(url, localPath, new DownloadProgressListener() {
            @Override
            public void onProgress(int progress) {
                if(listener != null){
                    listener.progress(packageName,progress);
                }
            }

            @Override
            public void onFail(String message) {
                LogUtils.e("xw download onFail message = "+message);
                if(listener != null){
                    // The failure text is wrapped in a Throwable so the listener gets one error
                    // type for every failure.
                    listener.onFailed(packageName,new Throwable(message));
                }
            }

            @Override
            public void onComplete() {
                LogUtils.e("xw download onComplete ");
                if(listener != null){
                    listener.completed(packageName,localPath);
                }
            }
        });
    }

    public interface onDownloadListener{
        void progress(String pkg,int progress);
        void onFailed(String pkg,Throwable throwable);
        void completed(String pkg,String path);
    }

}
