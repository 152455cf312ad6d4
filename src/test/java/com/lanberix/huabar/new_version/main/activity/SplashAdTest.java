/*
 * Ad tests run against the shared backend. Rows are seeded there to turn ads on, and a splash ad,
 * a feed ad in the Home waterfall and the credit sent for thanking an ad are each checked. A first
 * splash start with ads off runs before anything is seeded. Only then does the test add its ad
 * settings and ad content, and it clears both in finally so later tests start without ads. waitFor
 * takes a step size so the splash wait can run posted tasks without moving the simulated clock.
 */
package com.lanberix.huabar.new_version.main.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import app.util2.Md5Util;

import backend.BackendServer;
import backend.J;
import backend.State;

import com.lanberix.huabar.R;
import com.qq.e.ads.nativ.NativeExpressADView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w400dp-h4000dp")
public class SplashAdTest {

    /**
     * With ads switched on in the stand-in, a guest sees the splash ad and skips it into the main
     * screen, a feed ad takes its slot in the Home waterfall, and "thanks" in its close menu sends
     * ad_credit for that ad.
     */
    @Test
    public void guestSkipsSplashAdAndThanksForAFeedAd() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION);
        // An earlier start with ads off: the splash shows an ad only when it comes within 1.5 s (real
        // time) of asking, which a warm start makes.
        Robolectric.buildActivity(SplashActivity.class).setup().destroy();
        State state = BackendServer.startShared().state();
        // These settings rows are what the app reads to decide which ad slots are on; they are
        // cleared in finally.
        state.insert("adsetting", J.o("new_ad_onoff", "1#1#1#1#1#1", "gdt_ad_onoff", "1#1#1#1#1#1#1#1"));
        // The ad title is checked on the splash, and its MD5 is the id the credit row must carry.
        state.insert("gdtads", J.o("title", "Paint Pro", "desc", "Brushes for every painter"));
        // Three more notes give the Home waterfall cards around the ad slot.
        for (int i = 0; i < 3; i++) {
            state.addNote("demo", "Neighbour " + i, "", state.fileUrl("seed/note1.png"));
        }
        try {
            SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
            // A zero step runs queued tasks without advancing simulated time, since the 1.5 s
            // limit is measured in real time; the 25 ms sleeps are what let the ad arrive.
            waitFor(() -> splash.mSplashAdContainer != null && splash.mSplashAdContainer.getChildCount() > 0,
                    Duration.ZERO);
            assertTrue(splash.mSplashAdContainer.isShown());
            assertEquals("Paint Pro", ((TextView) splash.mSplashAdContainer.getChildAt(0)).getText().toString());

            // The timer area skips the ad and starts the main screen at once.
            splash.findViewById(R.id.splash_timer_root).performClick();
            Intent next = shadowOf(splash).getNextStartedActivity();
            assertEquals(MainPageActivity.class.getName(), next.getComponent().getClassName());
            MainPageActivity main = Robolectric.buildActivity(MainPageActivity.class, next).setup().get();
            View[] ad = new View[1];
            // A one-element array lets the lambda hand the found view back out.
            waitFor(() -> (ad[0] = find(main.getWindow().getDecorView())) != null, Duration.ofMillis(100));
            assertNotNull("no ad in the Home waterfall", ad[0]);

            View row = ad[0];
            // Walks up from the ad view to the first ancestor that holds the close button, which
            // is the ad's row in the waterfall.
            while (row.findViewById(R.id.ad_close) == null) {
                row = (View) row.getParent();
            }
            row.findViewById(R.id.ad_close).performClick();
            // The close button opens a popup menu, read back as the application's latest popup
            // window.
            PopupWindow menu = shadowOf(app).getLatestPopupWindow();
            menu.getContentView().findViewById(R.id.ad_thank).performClick();
            waitFor(() -> !state.table("adcredits").isEmpty(), Duration.ofMillis(100));
            List<com.alibaba.fastjson.JSONObject> credits = state.table("adcredits");
            assertEquals(Md5Util.md5("Paint Pro"), credits.get(0).getString("adid"));
        } finally {
            state.table("adsetting").clear();
            state.table("gdtads").clear();
        }
    }

    /**
     * Depth-first search that returns the first shown native ad view with a visible rect on
     * screen, or null.
     */
    private static View find(View v) {
        if (v instanceof NativeExpressADView && v.isShown() && v.getGlobalVisibleRect(new Rect())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View found = find(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /**
     * Up to 400 rounds, each advancing the looper by step and sleeping 25 ms, which is at least 10
     * s of real time; it returns silently on timeout.
     */
    private static void waitFor(java.util.function.BooleanSupplier done, Duration step) throws InterruptedException {
        for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(step);
            Thread.sleep(25);
        }
    }
}
