/*
 * Drives the drawing board under Robolectric through two hand-offs: the canvas clip screen and the
 * block colour picker. The user is set in the preferences before the board is built, and the board
 * is given a surface. Each intent the board records is used to build the next screen, which then
 * sees the board's extras. The checks read the board's canvas size and the pen colour.
 */
package com.lanberix.huabar.new_version.main.draw.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.SurfaceTexture;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import app.util.SettingsPrefs;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.BlockPickColorActivity;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.view.RotatePickColorView;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CanvasClipActivityTest {

    /**
     * From the board's settings the canvas clip screen refuses a width under its minimum and
     * returns the size typed to the board; the block colour picker returns the colour of the
     * block touched, which becomes the pen colour.
     */
    @Test
    public void clipReturnsSizeAndBlockPickReturnsColour() throws Exception {
        SettingsPrefs.putStringPref("account_username", "painter7");
        SettingsPrefs.putStringPref("login_account", "painter7");
        NewOpenglWriter board = Robolectric.buildActivity(NewOpenglWriter.class).setup().get();
        // Robolectric supplies no real surface, so the listener is called directly with a 720 by
        // 1280 texture.
        board.textureView.onSurfaceTextureAvailable(new SurfaceTexture(false), 720, 1280);
        idle();
        board.findViewById(R.id.note_set_icon).performClick();
        // The canvas adjustment entry starts the clip screen; Robolectric only records that
        // intent, which the next line takes.
        board.setPopWindow.settingsView.findViewById(R.id.ll_canvas_adjustment).performClick();
        Intent next = shadowOf(board).getNextStartedActivity();
        ActivityController<CanvasClipActivity> clipScreen = Robolectric.buildActivity(CanvasClipActivity.class, next).setup();
        CanvasClipActivity clip = clipScreen.get();
        idle();
        ((EditText) clip.findViewById(R.id.tv_width_value)).setText("50");
        ((EditText) clip.findViewById(R.id.tv_height_value)).setText("800");
        ((EditText) clip.findViewById(R.id.tv_height_value)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        // A width of 50 with a height of 800 is refused when Done is pressed on the height field;
        // the toast text is read from its TextView.
        assertEquals(clip.getString(R.string.canvas_width_over_limit),
                ((TextView) ShadowToast.getLatestToast().getView()).getText().toString());
        ((EditText) clip.findViewById(R.id.tv_width_value)).setText("600");
        ((EditText) clip.findViewById(R.id.tv_height_value)).onEditorAction(EditorInfo.IME_ACTION_DONE);
        clip.findViewById(R.id.tv_confirm).performClick();
        idle();
        clipScreen.pause().stop().destroy(); // the finished screen goes away
        // The test relays no result from the clip screen, so 600 and 800 must reach the board's
        // fields through the clip screen's own confirm.
        assertEquals(600, board.canvasWidth);
        assertEquals(800, board.canvasHeight);

        board.findViewById(R.id.block_relative).performClick();
        // The recorded request keeps its intent, which is later passed back to receiveResult so
        // the board can match the answer to its request.
        ShadowActivity.IntentForResult asked = shadowOf(board).getNextStartedActivityForResult();
        BlockPickColorActivity pick = Robolectric.buildActivity(BlockPickColorActivity.class, asked.intent).setup().get();
        RotatePickColorView wheel = pick.rootView;
        // x lies on the horizontal through the wheel's centre, two block widths beyond the inner
        // radius: with a radius of 100 and a width of 40 it is the centre plus 180.
        float x = wheel.rotateCenter.x + wheel.minBlockRadius + 2 * wheel.colorBlockWidth;
        long t = SystemClock.uptimeMillis();
        // A down and an up at one point 50 ms apart make a tap rather than a drag.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, wheel.rotateCenter.y + 2, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, wheel.rotateCenter.y + 2, 0));
        wheel.draw(new Canvas(Bitmap.createBitmap(720, 1280, Bitmap.Config.ARGB_8888))); // the next frame
        idle();
        assertEquals(Activity.RESULT_OK, shadowOf(pick).getResultCode());
        shadowOf(board).receiveResult(asked.intent, shadowOf(pick).getResultCode(), shadowOf(pick).getResultIntent());
        // ORing 0xFF000000 sets the alpha byte on both sides, so only red, green and blue are
        // compared: 0x00123456 and 0x80123456 both become 0xFF123456.
        assertEquals(RotatePickColorView.NEW_COLOR[0][2] | 0xFF000000, RenderLib.getPenColor() | 0xFF000000);
    }

    private static void idle() {
        // Advances the main looper's clock by one second, running the tasks due within it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
    }
}
