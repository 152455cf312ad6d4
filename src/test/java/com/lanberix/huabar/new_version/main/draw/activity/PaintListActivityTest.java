package com.lanberix.huabar.new_version.main.draw.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import com.lanberix.huabar.R;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PaintListActivityTest {

    /**
     * The shared operate listener sits behind a soft reference; once memory pressure has cleared it,
     * another row's operate icon still opens its menu and the screen still closes.
     */
    @Test
    public void operateIconAfterTheListenerWasCollected() {
        ActivityController<PaintListActivity> controller = Robolectric.buildActivity(PaintListActivity.class).setup();
        PaintListActivity activity = controller.get();
        RecyclerView rv = activity.findViewById(R.id.swipe_target);
        idle();
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_paint_operate).performClick();
        idle();
        activity.mOperateClickedReference.clear(); // what the collector does to a soft reference

        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.iv_paint_operate).performClick();
        idle();
        assertNotNull(activity.mOperateClickedReference.get());

        activity.mOperateClickedReference.clear();
        controller.pause().stop().destroy();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }
}
