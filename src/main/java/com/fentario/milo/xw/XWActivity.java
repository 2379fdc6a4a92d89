/*
 * Shows a web task page in a NestedWebView beneath a collapsible header driven by
 * XWHeaderBehavior, plus balance figures fetched from the server on every resume. initView binds
 * the views, and initData sets up the WebView, which loads the page with the user id. It then
 * attaches to the header behavior and checks permissions, which leads to checkBindWx and its bind
 * prompt. A BindwxEvent, or a return from settings with the phone permission granted, closes that
 * prompt and reloads the page. Page file pickers park their callbacks in fields that
 * onActivityResult later resolves.
 */
package com.fentario.milo.xw;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.ValueCallback;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.TypeReference;
import com.safedk.android.utils.Logger;
import com.fentario.milo.ConstantValue;
import com.fentario.milo.R;
import com.fentario.milo.base.BaseActivity;
import com.fentario.milo.event.BindwxEvent;
import com.fentario.milo.http.Api;
import com.fentario.milo.http.HttpClient;
import com.fentario.milo.http.bean.ResponseBean;
import com.fentario.milo.http.bean.XwUserDataBean;
import com.fentario.milo.module.hpage.HpageUtil;
import com.fentario.milo.util.LogUtils;
import com.fentario.milo.util.StatusBarUtil;
import com.fentario.milo.util.ToastUtil;
import com.fentario.milo.util.UserUtil;
import com.fentario.milo.widget.marquee.MarqueeView;
import com.fentario.milo.xw.behavior.XWHeaderBehavior;
import com.fentario.milo.xw.widget.NestedWebView;
import com.fentario.milo.xw.widget.XwWebChromeClient;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.okhttp3.Call;
import org.cocos2dx.okhttp3.Callback;
import org.cocos2dx.okhttp3.Request;
import org.cocos2dx.okhttp3.Response;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implementing OnPagerStateListener lets the header behavior report when the header opens or
 * closes.
 */
public class XWActivity extends BaseActivity  implements XWHeaderBehavior.OnPagerStateListener {

  private ImageView iv_back;
  private TextView tv_withdraw;
  private FrameLayout fl_xw_header;
  private TextView tv_balance_mount;
  private TextView tv_money_mount;
  private MarqueeView marquee;
  private NestedWebView webView;
  private XWHeaderBehavior mHeaderPagerBehavior;
  private XWAndroidInterface xwAndroidInterface;
  private AlertDialog xwDialog;

  @Override
  protected void init() {
    super.init();
    StatusBarUtil.setColor(this,getResources().getColor(R.color.color_xw_title), 0);
    // Registering here lets onMessageEvent receive BindwxEvent; it is matched by the unregister
    // call in onDestroy.
    EventBus.getDefault().register(this);
  }

  @Override
  protected void initView() {
    iv_back = findViewById(R.id.iv_back);
    tv_withdraw = findViewById(R.id.tv_withdraw);
    fl_xw_header = findViewById(R.id.fl_xw_header);
    marquee = findViewById(R.id.marquee);
    TextView tv_withdraw_des = findViewById(R.id.tv_withdraw_des);
    TextView tv_money_des = findViewById(R.id.tv_money_des);
    tv_balance_mount = findViewById(R.id.tv_balance_mount);
    tv_money_mount = findViewById(R.id.tv_money_mount);
    webView = findViewById(R.id.webView);
    SpannableStringBuilder withdrawText = new SpannableStringBuilder("每次完成任务，奖励会自动打入微信账户！无需其他条件！");
    // The span has an exclusive end, so characters 10 through 18 of the text turn red.
    withdrawText.setSpan(new ForegroundColorSpan(Color.RED),10,19, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tv_withdraw_des.setText(withdrawText);
    SpannableStringBuilder moneyText = new SpannableStringBuilder("每天可提10次，最高提现200元！月入数千很轻松！");
    // Characters 0 through 16 are colored, ending where index 17 starts.
    moneyText.setSpan(new ForegroundColorSpan(Color.RED),0,17, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tv_money_des.setText(moneyText);
  }

  @Override
  protected void initListener() {
    // Both clicks are routed to onClick below, which tells them apart by view id.
    iv_back.setOnClickListener(this);
    tv_withdraw.setOnClickListener(this);
  }

  @Override
  protected void initData() {
    // This depends on initView having bound webView and fl_xw_header; the WebView starts loading
    // before the behavior is fetched.
    setUpWebView();
    CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) fl_xw_header.getLayoutParams();
    // The layout must attach an XWHeaderBehavior to fl_xw_header, or this cast fails.
    mHeaderPagerBehavior = (XWHeaderBehavior) layoutParams.getBehavior();
    mHeaderPagerBehavior.setPagerStateListener(this);
    checkPermission();
  }

  private void checkPermission() {
    // From API 23 through 29 the missing permissions are collected and requested, and checkBindWx
    // waits for onRequestPermissionsResult. In every other case checkBindWx runs at once. For
    // example, if only storage is missing, a single-entry array is requested.
    if (Build.VERSION.SDK_INT <= 29){
      if (Build.VERSION.SDK_INT >= 23) {
        //版本为6.0及以上需要动态请求权限
        List<String> mPermissionList = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
          mPermissionList.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
          mPermissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }

        // When every permission is already granted, nothing is requested and the bind check runs
        // right away.
        if (mPermissionList.size() != 0) {
          String[] permissionArray = new String[mPermissionList.size()];
          mPermissionList.toArray(permissionArray);
          requestPermissions(permissionArray, REQUEST_PERMISSION);
        } else {
          checkBindWx();
        }
      } else {
        //版本为6.0以下，无需动态请求权限
        checkBindWx();
      }
    }else{
      checkBindWx();
    }
  }


  private void checkBindWx() {
    // The dialog appears only for users who have not bound an account; bound users see nothing.
    if (!UserUtil.isBindWx()){
      showXwDialog(1);
    }
  }

  private void showUserData(XwUserDataBean bean) {
    String cashmoney = bean.cashmoney;
    marquee.startWithList(bean.xwtip);
    tv_balance_mount.setText(bean.xwmoney);
    tv_money_mount.setText(bean.xwcash);
    // With an empty cashmoney, only the labels and marquee are updated; a non-empty value must be
    // numeric, or parseFloat throws.
    if (TextUtils.isEmpty(cashmoney))return;
    float cash = Float.parseFloat(cashmoney);
    LogUtils.e("cash = "+cash);
    // The toast needs both a positive amount and ConstantValue.isRelease to be false.
    if (cash > 0 && !ConstantValue.isRelease) {
      ToastUtil.showCenterLongToast(cashmoney+"元奖励已提现到微信账户！");
    }
  }

  private void setUpWebView() {

    // The file chooser overrides store the WebView's callback in a field and open the image
    // picker, and onActivityResult completes that callback later.
    XwWebChromeClient webChromeClient = new XwWebChromeClient() {

      @Override
      public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);

      }

      @Override
      public void onProgressChanged(WebView view, int progress) {
        super.onProgressChanged(view, progress);
      }

      // Older WebView file chooser callbacks
      public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
        openImageChooserActivity(XWActivity.this,REQUEST_FILECHOOSER);

      }

      public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
        mUploadMessage = uploadMsg;
        openImageChooserActivity(XWActivity.this,REQUEST_FILECHOOSER);
      }

      @Override
      public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        mUploadMessage = uploadMsg;
        openImageChooserActivity(XWActivity.this,REQUEST_FILECHOOSER);

      }

      @Override
      public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
        // Returning true tells the WebView the app has taken the callback, which
        // onActivityResultAboveL later calls.
        uploadMessageAboveL = filePathCallback;
        openImageChooserActivity(XWActivity.this,REQUEST_FILECHOOSER);
        return true;
      }

      @Override
      public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        LogUtils.e("XWPageFragment " +
                " " + " LOG" +
                " level->" + " %s  " + consoleMessage.messageLevel() + "" +
                "lineNumber->" + " %s  " + consoleMessage.lineNumber() + "" +
                "/n sourceID->" + "%s " + consoleMessage.sourceId() + " message ->" + " %s" + consoleMessage.message());
        // Returning the superclass result keeps the WebView's default console handling after
        // logging.
        return super.onConsoleMessage(consoleMessage);
      }

    };

    webView.setWebViewClient(new WebViewClient() {
      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        LogUtils.e("shouldOverrideUrlLoading url = " + url);
        // Only URLs starting with http or ftp count as web links; "mailto:x", for example, is
        // false.
        boolean processed = (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp"));
        // Non-web schemes are handed to an external app if one can handle them
        if (!processed) {
          try {
            Uri uri = Uri.parse(url);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            List<ResolveInfo> info = getPackageManager()
                    .queryIntentActivities(intent, PackageManager.MATCH_DEFAULT_ONLY);
            if (info.size() > 0) {
              // NEW_TASK starts the external app in its own task.
              intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
              safedkStartActivity(XWActivity.this,intent);
              return true;
            }
          } catch (Exception e) {
            LogUtils.e("setWebViewClient shouldOverrideUrlLoading Exception = " + e.toString());
          }
          return true;
        }
        // Below API 26 the URL is loaded by hand and consumed. From API 26 the superclass's
        // default result lets the WebView load it.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
          view.loadUrl(url);
          return true;
        }
        return super.shouldOverrideUrlLoading(view, url);
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        LogUtils.e("onPageFinished ----");
      }
    });

    webView.setWebChromeClient(webChromeClient);

    WebSettings settings = webView.getSettings();
    settings.setUserAgentString(settings.getUserAgentString());
    settings.setJavaScriptEnabled(true);
    settings.setUseWideViewPort(true);
    settings.setLoadWithOverviewMode(true);
    settings.setSupportZoom(true);
    settings.setBuiltInZoomControls(true);
    settings.setDisplayZoomControls(false);
    settings.setAllowFileAccess(true);
    settings.setJavaScriptCanOpenWindowsAutomatically(true);
    settings.setLoadsImagesAutomatically(true);
    settings.setDefaultTextEncodingName("utf-8");

    settings.setDomStorageEnabled(true);
    settings.setDatabaseEnabled(true);
    // Web database files go to a private app directory.
    settings.setDatabasePath(getDir("databases", Context.MODE_PRIVATE).getPath());
    // LOAD_NO_CACHE makes each load come from the network, so figures on the page are not served
    // from cache.
    settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      // An HTTPS page may not load HTTP subresources.
      settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
    }

    // The sync manager is created before CookieManager is set up.
    CookieSyncManager.createInstance(this);
    CookieManager cookieManager = CookieManager.getInstance();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
      cookieManager.setAcceptThirdPartyCookies(webView, true);
    }
    cookieManager.setAcceptCookie(true);
    xwAndroidInterface = new XWAndroidInterface(webView, this);
    // Page scripts reach the bridge as window.android; onDestroy removes it again.
    webView.addJavascriptInterface(xwAndroidInterface, "android");
    // The page first loads here; a granted permission request in onRequestPermissionsResult loads
    // it again.
    loadUrl();
  }

  /**
   * All picker paths share this request code, and onActivityResult uses it to route the result.
   */
  private static final int REQUEST_FILECHOOSER = 1002;
  /**
   * At most one pending callback of each kind is held; each is cleared after it receives its
   * value.
   */
  private ValueCallback<Uri> mUploadMessage;
  private ValueCallback<Uri[]> uploadMessageAboveL;


  private void openImageChooserActivity(Activity activity,int requestCode) {
    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
    i.addCategory(Intent.CATEGORY_OPENABLE);
    i.setType("image/*");

    // The request code comes back in onActivityResult to identify the picker result.
    safedkStartActivityForResult(activity,Intent.createChooser(i, "图片选择器"), requestCode);
  }

  private static final String[] STORAGE_PERMISSIONS = {
          Manifest.permission.WRITE_EXTERNAL_STORAGE,
          Manifest.permission.READ_EXTERNAL_STORAGE};

  private static final int PERMISSION_PHONE_REQUEST_CODE = 1111;

  /**
   * Handled in onActivityResult when the user returns from settings.
   */
  private static final int REQUEST_PERMISSION_SETTING = 1112;
  /**
   * Request code used by checkPermission and matched in onRequestPermissionsResult.
   */
  private static final int REQUEST_PERMISSION = 1113;

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    if (requestCode == REQUEST_PERMISSION) {
      // The bind check runs whether or not the permissions were granted, while the reload needs
      // the phone state permission.
      checkBindWx();
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
        loadUrl();
      }
    }
  }

  private void showXwDialog(int type) {
    // Only type 1 builds a dialog; other values do nothing. The dialog is kept so
    // dismissDialogFragment can close it, and the null button listener just closes it.
    if (type == 1) {
      xwDialog = new AlertDialog.Builder(this).setMessage("请先绑定微信后再做任务").setPositiveButton("确定", null).show();
    }
  }

  private void dismissDialogFragment() {
    if (xwDialog != null && xwDialog.isShowing()) xwDialog.dismiss();
    // The page is reloaded even when no dialog was showing.
    loadUrl();
  }

  private void loadUrl() {
    // The user id is appended as a query parameter; for example, id 42 gives XW_URL?userId=42.
    webView.loadUrl(ConstantValue.XW_URL + "?userId=" + UserUtil.getUserId());
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == REQUEST_FILECHOOSER) {
      // With no pending callback, such as when the result arrives twice, nothing is done.
      if (null == mUploadMessage && uploadMessageAboveL == null)
        return;
      // A cancelled picker or missing data gives null, which tells the page no file was chosen.
      Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
      // The array-style callback wins when set; the single-Uri callback is cleared after delivery
      // so it fires only once.
      if (uploadMessageAboveL != null) {
        onActivityResultAboveL(requestCode, resultCode, data);
      } else if (mUploadMessage != null) {
        mUploadMessage.onReceiveValue(result);
        mUploadMessage = null;
      }
    }else if (requestCode == REQUEST_PERMISSION_SETTING) {
      // When the user comes back from settings with phone state granted, the dialog is closed and
      // the page reloaded, and the bind check then runs again, showing the dialog again if still
      // unbound.
      if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) == PackageManager.PERMISSION_GRANTED) {
        dismissDialogFragment();
        checkBindWx();
      }
    }
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  private void onActivityResultAboveL(int requestCode, int resultCode, Intent intent) {
    // Returns unless a pending array callback exists for the picker request.
    if (requestCode != REQUEST_FILECHOOSER || uploadMessageAboveL == null)
      return;
    Uri[] results = null;
    if (resultCode == Activity.RESULT_OK) {
      if (intent != null) {
        String dataString = intent.getDataString();
        ClipData clipData = intent.getClipData();
        // Multiple picks arrive as clip items, one Uri each.
        if (clipData != null) {
          results = new Uri[clipData.getItemCount()];
          for (int i = 0; i < clipData.getItemCount(); i++) {
            ClipData.Item item = clipData.getItemAt(i);
            results[i] = item.getUri();
          }
        }
        // A data string replaces any clip results with one Uri; for example, two clip items plus a
        // data string give a one-element array.
        if (dataString != null)
          results = new Uri[]{Uri.parse(dataString)};
      }
    }
    // Called on every path, even with null, so the page is always told the outcome of the pick.
    uploadMessageAboveL.onReceiveValue(results);
    uploadMessageAboveL = null;
  }

  @Override
  protected int layoutId() {
    return R.layout.activity_x_w;
  }

  @Override
  protected void onResume() {
    super.onResume();
    // The figures refresh on every resume, including returns from the picker and from settings.
    getUserData();
  }

  private void getUserData() {
    // POST request with no parameters.
    Request request = HttpClient.getPostRequest(Api.XW_DATA, null);
    // Callbacks run on OkHttp's background thread, so views are updated only through
    // runOnUiThread.
    HttpClient.getOkHttpClient().newCall(request).enqueue(new Callback() {
      @Override
      public void onFailure(Call call, IOException e) {
        ToastUtil.showDebugToast("出错了");
        LogUtils.e("get xw data onFailure = "+e.getMessage());
      }

      @Override
      public void onResponse(Call call, Response response) throws IOException {
        if (response.isSuccessful()){
          // The body can be read only once, and string() also closes the response.
          String string = response.body().string();
          ResponseBean<XwUserDataBean> responseBean = JSON.parseObject(string, new TypeReference<ResponseBean<XwUserDataBean>>(){});
          // Only code 0 with non-null data counts as success; anything else shows the error toast.
          if (responseBean != null && responseBean.getCode() == 0 && responseBean.getData() != null){
            XwUserDataBean data = responseBean.getData();
            runOnUiThread(new Runnable() {
              @Override
              public void run() {
                showUserData(data);
              }
            });
          }else {
            ToastUtil.showDebugToast("出错了");
          }
        }else {
          // The error path closes the response because its body is never read.
          response.close();
          ToastUtil.showDebugToast("出错了");
        }
      }
    });
  }

  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onMessageEvent(BindwxEvent data) {
    dismissDialogFragment();
  }

  @Override
  public void onClick(View v) {
    switch (v.getId()){
      case R.id.iv_back:
        handleBack();
        break;
      case R.id.tv_withdraw:
        HpageUtil.jumpTask(this,"http://app.example/appweb/withdrawListxw.html");
        break;
    }
  }

  @Override
  public void onPagerClosed() {
    LogUtils.e("关闭Header----");
  }

  @Override
  public void onPagerOpened() {
    LogUtils.e("打开Header----");
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    // The back key is always consumed, and handleBack decides what it does.
    if(keyCode == KeyEvent.KEYCODE_BACK) {
      handleBack();
      return true;
    }
    return super.onKeyDown(keyCode, event);
  }

  private void handleBack() {
    // Back steps through web history first, then reopens a collapsed header, and only then
    // finishes. With the header closed and no history, the first press opens the header and the
    // second closes the activity.
    if(webView != null && webView.canGoBack()){
      webView.goBack();
    }else {
      if (mHeaderPagerBehavior.isClosed()) {
        mHeaderPagerBehavior.openPager();
      } else {
        finish();
      }
    }
  }

  @Override
  protected void onDestroy() {
    // The WebView is blanked, detached from its parent and destroyed before the superclass
    // teardown; the bridge's own teardown and the EventBus unregister follow afterwards.
    if (webView != null){
      webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
      webView.clearHistory();
      webView.removeAllViews();
      webView.removeJavascriptInterface("android");
      if (webView.getParent() != null) {
        ((ViewGroup) webView.getParent()).removeView(webView);
      }
      webView.destroy();
    }
    super.onDestroy();
    if (xwAndroidInterface != null){
      xwAndroidInterface.onDestroy();
    }
    EventBus.getDefault().unregister(this);
  }

  private static void safedkStartActivity(XWActivity instance, Intent intent) {
    // Logs a fixed line, then starts the activity only when the intent is non-null.
    Logger.d("SafeDK-Special|SafeDK: Call> Lcom/fentario/milo/xw/XWActivity;->startActivity(Landroid/content/Intent;)V");
    if (intent != null) {
      instance.startActivity(intent);
    }
  }

  /**
   * Public static helper used by openImageChooserActivity; a null intent starts nothing.
   */
  public static void safedkStartActivityForResult(Activity instance, Intent intent, int requestCode) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V");
    if (intent != null) {
      instance.startActivityForResult(intent, requestCode);
    }
  }
}
