/*
 * Checks under Robolectric, with the back end started, that passing the daily-task ad listener one
 * loaded native express ad leaves the activity's mAdIndex at 0.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import static org.junit.Assert.assertEquals;

import app.ui.callbacks.DailyTaskAdListener;

import backend.BackendServer;

import com.qq.e.ads.nativ.NativeExpressADView;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DailyTaskActivityTest {

    /** An ad the network fills while the daily tasks are open asks for no further ad. */
    @Test
    public void filledAdAsksForNoFurtherAd() {
        BackendServer.startShared();
        DailyTaskActivity tasks = Robolectric.buildActivity(DailyTaskActivity.class).setup().get();
        // onADLoaded is called directly with a one-element list, as if the ad network had
        // answered, instead of going through a real ad request.
        new DailyTaskAdListener(tasks).onADLoaded(Collections.singletonList(new NativeExpressADView(tasks, null, null)));
        assertEquals(0, tasks.mAdIndex);
    }
}
