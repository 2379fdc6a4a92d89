/*
 * Exercises the static preference helpers in SpUtil on Robolectric's per-test application. The
 * first test checks the defaults of an untouched store, then writes one setShieldConfig call and
 * reads it back through the matching getters. The other tests cover the location and counter
 * helpers, TelephoneUtil.getNumber gated on the phone-state permission, and YHUtil's channel
 * lookup and the logging of ad actions.
 */
package com.fentario.milo.util;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.fentario.milo.ConstantValue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SpUtilTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void defaultsThenShieldConfigReadBack() {
        // These defaults are read before anything is written, so they reflect a store with no
        // saved values.
        assertTrue(SpUtil.isSplashFirst());
        assertEquals(2888, SpUtil.getNewUserPrize());
        assertEquals(2, SpUtil.getSplashSep());
        assertEquals("", SpUtil.getCountry());
        assertEquals(-1, SpUtil.getFirstActiveTime());
        assertTrue(SpUtil.isFirstOpenGame());
        // A single assertFalse over the OR of the three flags fails if any one of them is already
        // true.
        assertFalse(SpUtil.isNetShield() || SpUtil.isShowDownloadConfirm() || SpUtil.shieldAd());

        // The numeric arguments 3, 2 and 5 are distinct, so each numeric getter below can only
        // match its own argument. Every flag argument is 1, so the five flags must all read back
        // true.
        SpUtil.setShieldConfig(1, 1, 1, 3, 1, 2, 1, 5, "BR");
        assertTrue(SpUtil.isNetShield() && SpUtil.isSplashShield() && SpUtil.isTopOnCash()
                && SpUtil.isShowDownloadConfirm() && SpUtil.isPlainapk());
        assertEquals(3, SpUtil.hideXwLevel());
        assertEquals(2, SpUtil.isShieldUser());
        assertEquals(5, SpUtil.getSplashSep());
        assertEquals("BR", SpUtil.getCountry());
    }

    @Test
    public void locationAndCounters() {
        // The doubles come back as decimal strings, so 31.2 is read as "31.2" and 121.5 as
        // "121.5".
        SpUtil.putLocation(31.2, 121.5);
        assertEquals("31.2", SpUtil.getLat());
        assertEquals("121.5", SpUtil.getLot());
        // Each call adds one to a stored count, so two calls read 2, and the clear call brings it
        // back to 0.
        SpUtil.notAllowPolicy();
        SpUtil.notAllowPolicy();
        assertEquals(2, SpUtil.notAllowPolicyTimes());
        SpUtil.clearNotAllowPolicyTimes();
        assertEquals(0, SpUtil.notAllowPolicyTimes());
        // rvPlayCount increments the value getRvCount returns, giving 2 after two calls.
        SpUtil.rvPlayCount();
        SpUtil.rvPlayCount();
        assertEquals(2, SpUtil.getRvCount());
    }

    @Test
    public void telephoneGetNumberNeedsPhonePermission() {
        // With the permission denied, getNumber writes nothing, so the default preferences stay
        // empty. Once it is granted, the same call stores "0" under SIMCARD and false under
        // ISDOUBLE.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(app);
        shadowOf(app).denyPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephoneUtil.getNumber();
        assertTrue(pref.getAll().isEmpty());
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        TelephoneUtil.getNumber();
        assertEquals("0", pref.getString("SIMCARD", null));
        assertFalse(pref.getBoolean("ISDOUBLE", true));
    }

    @Test
    public void yhChannelAndAdAction() {
        // The system property is set only around the getChannel call and cleared at once, so later
        // tests do not see it.
        System.setProperty("stub.yh.channel", "gp");
        String channel = YHUtil.getChannel();
        System.clearProperty("stub.yh.channel");
        assertEquals("gp", channel);
        // With isOnlinePkg false, this call logs nothing that starts with "upload". The call with
        // it true does, so the filtered log list holds only "uploadAdAction rv_show 5". The
        // finally block resets the shared static flag even when the call throws.
        YHUtil.uploadAdAction("rv_show", 3);
        ConstantValue.isOnlinePkg = true;
        try {
            YHUtil.uploadAdAction("rv_show", 5);
        } finally {
            ConstantValue.isOnlinePkg = false;
        }
        assertEquals("[uploadAdAction rv_show 5]", ShadowLog.getLogsForTag("YHInstance").stream()
                .filter(l -> l.msg.startsWith("upload")).map(l -> l.msg).toList().toString());
    }
}
