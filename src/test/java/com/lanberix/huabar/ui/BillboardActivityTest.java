/*
 * Opens the billboard with ranktype 2, taps list position 0 and checks that no activity is
 * started.
 */
package com.lanberix.huabar.ui;

import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class BillboardActivityTest {

    /** Tapping the header row of the person ranking opens no profile and does not crash the screen. */
    @Test
    public void personRankingHeaderTapOpensNothing() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BillboardActivity.class).putExtra("ranktype", 2);
        BillboardActivity board = Robolectric.buildActivity(BillboardActivity.class, intent).setup().get();
        // Runs the tasks queued on the main looper once, so the list is set up before the tap.
        shadowOf(Looper.getMainLooper()).idle();

        // Passes a null view, so the click handler gets only the position.
        board.master_list.performItemClick(null, 0, 0);

        assertNull(shadowOf(board).getNextStartedActivity());
    }
}
