/*
 * Bridges a WebView page to native app-install actions: JavaScript calls the annotated methods to
 * check whether a package is installed, open an app, download and install an APK, or open a URL in
 * a browser. Results go back to the page as loadUrl("javascript:...") calls posted to the main
 * thread, because WebView must be used there. The constructor registers the instance as
 * DownFileService's static download listener. Download progress, failure and completion therefore
 * drive setProgress in the page, and a finished file is handed to the installer. CheckInstall
 * stores the package name that InstallAPP and the progress and failure filters use later, so the
 * page must call it first.
 */
package com.fentario.milo.xw;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.safedk.android.utils.Logger;
import com.fentario.milo.util.CommonUtil;
import com.fentario.milo.util.InstallUtil;
import com.fentario.milo.util.LogUtils;
import com.fentario.milo.util.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;

public class XWAndroidInterface implements DownFileService.onDownloadListener {

    /**
     * Both references are weak, so the bridge does not keep the WebView or its Context alive;
     * every use re-reads them and stops on null.
     */
    private WeakReference<WebView> webViewWeakReference;
    private WeakReference<Context> contextWeakReference;
    private Handler mHandler;

    /**
     * This is the last package passed to CheckInstall. InstallAPP sends it to the download
     * service, and progress and onFailed ignore events for any other package.
     */
    private String packageName;

    /**
     * These permissions are checked only on the API levels accepted by verCodeInMQ.
     */
    private static final String[] STORAGE_PERMISSIONS = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};

    public XWAndroidInterface(WebView webView, Context context) {
        this.webViewWeakReference = new WeakReference<>(webView);
        this.contextWeakReference = new WeakReference<>(context);
        mHandler = new Handler(Looper.getMainLooper());
        // The listener is a single static slot, so the most recently constructed bridge receives
        // all download callbacks.
        DownFileService.listener = this;
    }

    /**
     * After this call, pending and later callbacks find null references and skip their work.
     */
    public void onDestroy() {
        if (webViewWeakReference != null) {
            webViewWeakReference.clear();
        }
        if (contextWeakReference != null) {
            contextWeakReference.clear();
        }
    }

    private Context getContext() {
        return contextWeakReference != null ? contextWeakReference.get() : null;
    }

    private WebView getWebView() {
        return webViewWeakReference != null ? webViewWeakReference.get() : null;
    }

    //注解必须写，否则JavaScript调用不了
    @JavascriptInterface
    public void CheckInstall(String pkg) {
        LogUtils.e("xw CheckInstall pkg = " + pkg);
        // This is stored before the install check runs, so a following InstallAPP call uses the
        // same package name.
        packageName = pkg;
        runInUiThread(new Runnable() {
            @Override
            public void run() {
                if (getContext() == null) return;
                boolean appInstalled = InstallUtil.isInstallSoftware(getContext(), pkg);
                if (getWebView() != null) {
                    // The page receives 1 if the package is installed and 0 otherwise, through its
                    // global CheckInstall_Return function.
                    getWebView().loadUrl("javascript:CheckInstall_Return(" + (appInstalled ? "1)" : "0)"));
                }
            }
        });
    }

    /**
     * JavaScript-interface calls arrive on a background thread, so WebView work is posted to the
     * main looper.
     */
    private void runInUiThread(Runnable r) {
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        // The runnable is always posted, never run inline, even when the caller is already on the
        // main thread.
        mHandler.post(r);
    }

    @JavascriptInterface
    public void OpenAPP(String packageName) {
        LogUtils.e("xw OpenAPP packageName = " + packageName);
        if (getContext() == null) return;
        // The context is only checked here; startApp itself is called without it.
        InstallUtil.startApp(packageName);
    }

    @JavascriptInterface
    public void InstallAPP(String url) {
        LogUtils.e("xw InstallAPP url = " + url);
        if (getContext() == null) return;
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showDebugToast("下载地址出错");
            return;
        }
        // On API 23 to 28, a missing storage permission stops the download and shows a prompt that
        // leads to the app's settings page.
        if (verCodeInMQ() && CommonUtil.lacksPermissions(getContext(), STORAGE_PERMISSIONS)) {
            openAppDetails();
            return;
        }
        LogUtils.e("XW download API pkgName = " + packageName + "   url = " + url);
        // If CheckInstall was never called, packageName is still null when it is passed here.
        DownFileService.startXwDownload(getContext(), packageName, url);
    }

    @JavascriptInterface
    public void Browser(String url) {
        LogUtils.e("jumpToBrowser url = " + url);
        if (getContext() == null) return;
        jumpToBrowser(getContext(), url);
    }

    private void openAppDetails() {
        if (getContext() == null) return;
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setMessage("你还未获取存储权限哦，现在去获取？");
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                jumpPermissionSetting(getContext());
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    public void progress(String packName, final int progress) {
        LogUtils.e("progress: ->" + progress + "packName->" + packName);
        if (TextUtils.equals(packageName, packName)) {
            // Progress values of 0 or less, and values above 100, are not forwarded; completion
            // reports 100 separately.
            if (progress > 0 && progress <= 100) {
                runInUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getWebView() != null) {
                            getWebView()
                                .loadUrl("javascript:setProgress('" + packName + "'," + progress + ")");
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onFailed(String packName, Throwable throwable) {
        LogUtils.e("onFailed: ->" + throwable.getMessage());
        if (TextUtils.equals(packageName, packName)) {
            runInUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getWebView() != null) {
                        // A progress of -1 tells the page that the download for this package
                        // failed.
                        getWebView().loadUrl("javascript:setProgress('" + packName + "',-1)");
                    }
                }
            });
            if (getContext() == null) return;
            ToastUtil.showDebugToast("下载失败");
        }
    }

    /**
     * Unlike progress and onFailed, this does not compare pkg with packageName, so it handles
     * every completed download.
     */
    @Override
    public void completed(final String pkg, final String filePath) {
        runInUiThread(new Runnable() {
            @Override
            public void run() {
                if (getWebView() != null) {
                    getWebView().loadUrl("javascript:setProgress('" + pkg + "',100)");
                }
                if (getContext() != null && !TextUtils.isEmpty(filePath)) {
                    // Installation starts only when the bridge still has a context and the service
                    // reported a non-empty file path.
                    InstallUtil.installApk(new File(filePath));
                }
            }
        });
    }

    private boolean verCodeInMQ() {
        // This returns true for API levels 23 (M) through 28, and false from 29 (Q) onward.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT < Build.VERSION_CODES.Q;
    }

    private void jumpToBrowser(Context context, String url) {
        //跳转到浏览器
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));

        // If no activity can handle the URL, the chooser is skipped and a toast is shown instead.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            safedkStartActivity(context, Intent.createChooser(intent, "请选择浏览器"));
        } else {
            Toast.makeText(context, "没有匹配的程序", Toast.LENGTH_SHORT).show();
        }
    }

    private void jumpPermissionSetting(Context context) {
        Intent intent = new Intent();
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        // The package: URI opens this app's own details page; NEW_TASK allows the activity to
        // start from a non-activity context.
        intent.setData(Uri.parse("package:" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        safedkStartActivity(context, intent);
    }

    public static void safedkStartActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        // A null intent is ignored; otherwise the call is logged first and then started on the
        // given context.
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
