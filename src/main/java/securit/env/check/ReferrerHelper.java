/*
 * Opens a connection to the install-referrer service and delivers one ReferrerInfo, serialized
 * with Gson, to the callback. Delivery happens when setup finishes or when the service
 * disconnects. The AtomicBoolean shared by both listener methods lets only the first of these
 * events through, even though a disconnect can follow a finished setup. On an OK response the
 * referrer URL and both timestamps are copied. On any other response, or when reading the details
 * throws, the info goes out with its fields at their defaults.
 */
package securit.env.check;

import android.content.Context;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.google.gson.Gson;

import java.util.concurrent.atomic.AtomicBoolean;

import t.securit.api.ReferrerInfo;
import t.securit.api.WithString;

/**
 * Reads the install referrer through Google Play's install-referrer library and calls back once
 * with a ReferrerInfo as JSON (referrerUrl null when the library reports no referrer).
 */
public class ReferrerHelper {

    public static void requestReferrerUrl(Context context, WithString withString) {
        final InstallReferrerClient client = InstallReferrerClient.newBuilder(context).build();
        // Created per request and captured by both callbacks, so separate requests never block
        // each other's delivery.
        final AtomicBoolean done = new AtomicBoolean(false);
        client.startConnection(new InstallReferrerStateListener() {
            @Override
            public void onInstallReferrerSetupFinished(int responseCode) {
                ReferrerInfo info = new ReferrerInfo();
                if (responseCode == InstallReferrerClient.InstallReferrerResponse.OK) {
                    try {
                        ReferrerDetails details = client.getInstallReferrer();
                        info.referrerUrl = details.getInstallReferrer();
                        info.appInstallTime = details.getInstallBeginTimestampSeconds();
                        info.referrerClickTime = details.getReferrerClickTimestampSeconds();
                        info.instantExperienceLaunched = details.getGooglePlayInstantParam();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The connection is closed before delivery, whether or not the response was OK and
                // whether or not reading details threw.
                client.endConnection();
                deliver(done, withString, info);
            }

            @Override
            public void onInstallReferrerServiceDisconnected() {
                // A disconnect before setup finishes reports an empty ReferrerInfo; a disconnect
                // after a delivery is dropped by the flag.
                deliver(done, withString, new ReferrerInfo());
            }
        });
    }

    private static void deliver(AtomicBoolean done, WithString withString, ReferrerInfo info) {
        // compareAndSet runs first, so even with a null callback the flag is set and any later
        // delivery is dropped.
        if (done.compareAndSet(false, true) && withString != null) {
            withString.Call(new Gson().toJson(info));
        }
    }
}
