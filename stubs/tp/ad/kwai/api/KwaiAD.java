// Stand-in for the Kwai ad plug-in's entry KwaiAD (plug-in not available here): loads fill from a setting, ShowAd calls the unit's listener in the plug-in's order.
package tp.ad.kwai.api;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import tp.ad.kwai.model.ADError;
import tp.ad.kwai.model.ADListener;
import tp.ad.kwai.model.AdFormat;
import tp.ad.kwai.model.KwaiAdInfo;

public class KwaiAD {
    private static final String TAG = "KwaiAD";
    private static final KwaiAD INSTANCE = new KwaiAD();

    private final Handler main = new Handler(Looper.getMainLooper());
    private final Map<String, ADListener> listeners = new HashMap<>();
    private final Map<String, KwaiAdInfo> ready = new HashMap<>();

    private KwaiAD() {
    }

    public static KwaiAD getInstance() {
        return INSTANCE;
    }

    /** Fill from System property stub.kwai.reward / stub.kwai.interstitial: a price (e.g. "3.0") or "fail"; unset = 1.0. */
    public void LoadAd(AdFormat format, String unitId, ADListener listener) {
        String key = format == AdFormat.REWARD ? "stub.kwai.reward" : "stub.kwai.interstitial";
        String setting = System.getProperty(key);
        Log.i(TAG, "LoadAd " + format + " " + unitId + " " + key + "=" + setting);
        listeners.put(unitId, listener);
        if ("fail".equals(setting)) {
            main.post(() -> listener.OnAdLoadFailed(unitId, new ADError(204, "No fill")));
            return;
        }
        KwaiAdInfo info = new KwaiAdInfo();
        info.adformat = format;
        info.adNetwork = "kwai";
        info.adUnitId = unitId;
        info.country = "US";
        info.id = UUID.randomUUID().toString();
        info.price = setting == null ? 1.0 : Double.parseDouble(setting);
        main.post(() -> {
            ready.put(unitId, info);
            listener.OnAdLoaded(unitId, info);
        });
    }

    public boolean IsReady(String unitId) {
        boolean isReady = ready.containsKey(unitId);
        Log.i(TAG, "IsReady " + unitId + " " + isReady);
        return isReady;
    }

    public void ShowAd(String unitId) {
        KwaiAdInfo info = ready.remove(unitId);
        ADListener listener = listeners.get(unitId);
        Log.i(TAG, "ShowAd " + unitId + " ready=" + (info != null));
        if (listener == null) {
            return;
        }
        if (info == null) {
            main.post(() -> listener.OnAdShowFailed(unitId, null, new ADError(-1, "Ad not ready")));
            return;
        }
        main.post(() -> {
            listener.OnAdShow(unitId, info);
            if (info.adformat == AdFormat.REWARD) {
                listener.OnAdReward(unitId, info);
            }
            listener.OnAdClose(unitId, info);
        });
    }
}
