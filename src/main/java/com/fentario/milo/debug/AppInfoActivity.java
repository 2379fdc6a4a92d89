/*
 * Debug screen with a text view that copies its own text to the clipboard when tapped, and a
 * container that shows an AppLovin MAX native ad. onCreate inflates the layout, finds the views,
 * wires the click listener, then builds and loads the ad loader; this order matters because each
 * step uses fields set by the one before. The loader's listener keeps only the latest loaded ad,
 * and onDestroy releases both that ad and the loader.
 */
package com.fentario.milo.debug;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.applovin.mediation.MaxAd;
import com.applovin.mediation.MaxError;
import com.applovin.mediation.nativeAds.MaxNativeAdListener;
import com.applovin.mediation.nativeAds.MaxNativeAdLoader;
import com.applovin.mediation.nativeAds.MaxNativeAdView;
import com.fentario.milo.R;
import com.fentario.milo.util.AdActionUtil;
import com.fentario.milo.util.LogUtils;
import com.fentario.milo.util.ToastUtil;

public class AppInfoActivity extends AppCompatActivity implements View.OnClickListener {

    private TextView hsBdid;
    private FrameLayout fl_ad_container;
    private MaxNativeAdLoader maxNativeAdLoader;
    /**
     * The ad currently shown, null until the first successful load; it is kept so it can be
     * destroyed when replaced or when the activity ends.
     */
    private MaxAd nativeAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_info);
        initView();
        initListener();
        initData();
    }

    private void initListener() {
        hsBdid.setOnClickListener(this);
    }

    private void initView() {
        hsBdid = findViewById(R.id.tv_hs_bdid);
        fl_ad_container = findViewById(R.id.fl_ad_container);
    }

    private void initData() {
        hsBdid.setText("");
        String nativeId = "YOUR_NATIVE_AD_UNIT_ID";
        maxNativeAdLoader = new MaxNativeAdLoader(nativeId, this);
        maxNativeAdLoader.setNativeAdListener(new MaxNativeAdListener() {
            @Override
            public void onNativeAdLoaded(MaxNativeAdView nativeAdView, MaxAd ad) {
                super.onNativeAdLoaded(nativeAdView, ad);
                LogUtils.e("native load----");
                // A reload replaces the shown ad, so the earlier one is destroyed before the field
                // is overwritten.
                if (nativeAd != null) {
                    maxNativeAdLoader.destroy(nativeAd);
                }
                nativeAd = ad;
                // Clearing first keeps a single ad view in the container after repeated loads.
                fl_ad_container.removeAllViews();
                fl_ad_container.addView(nativeAdView);
            }

            @Override
            public void onNativeAdLoadFailed(String adUnitId, MaxError error) {
                super.onNativeAdLoadFailed(adUnitId, error);
                // Failures are reported under the "native" type with the unit id; nothing retries
                // here, so the container keeps whatever it last showed.
                AdActionUtil.uploadAdLoadFailed("native", adUnitId, error);
                LogUtils.e("native onNativeAdLoadFail = " + error.getMessage() + "   ");
            }

            @Override
            public void onNativeAdClicked(MaxAd ad) {
                super.onNativeAdClicked(ad);
                LogUtils.e("native onNativeAdClicked --");
                AdActionUtil.uploadAdClick("native", ad, "appInfo");
            }

            @Override
            public void onNativeAdExpired(MaxAd ad) {
                super.onNativeAdExpired(ad);
                LogUtils.e("native onNativeAdExpired --");
            }
        });
        maxNativeAdLoader.loadAd();
    }

    @Override
    protected void onDestroy() {
        // The held ad is destroyed before the loader itself; nativeAd is still null if no load
        // succeeded.
        if (nativeAd != null) {
            maxNativeAdLoader.destroy(nativeAd);
        }
        maxNativeAdLoader.destroy();
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_hs_bdid:
                copyText(hsBdid.getText().toString().trim());
                break;
        }
    }

    private void copyText(String str) {
        try {
            // Any exception from getting the clipboard service or setting the clip is caught and
            // shown as the failure toast, so it does not crash the screen.
            ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData data = ClipData.newPlainText("Label", str);
            clipboardManager.setPrimaryClip(data);
            ToastUtil.showDebugToast("复制成功");
        } catch (Exception e) {
            ToastUtil.showDebugToast("复制失败");
        }
    }
}
