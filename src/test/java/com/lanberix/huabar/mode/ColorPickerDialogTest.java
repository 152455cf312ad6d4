package com.lanberix.huabar.mode;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.graphics.Color;

import com.lanberix.huabar.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ColorPickerDialogTest {

    /**
     * The paint-bucket picker opened on the brush colour and confirmed without a pick keeps the
     * brush colour shown on its button.
     */
    @Test
    public void brushPickerConfirmedUntouchedKeepsTheBrushColour() {
        RecordPaintInstance.getInstance().color = Color.RED;
        RecordPaintInstance.getInstance().brushColor = Color.BLUE;
        int[] picked = {0};
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ColorPickerDialog dialog = new ColorPickerDialog(activity, Color.BLUE, -1, color -> picked[0] = color, false);
        dialog.show();
        dialog.findViewById(R.id.sure_btn).performClick();
        assertEquals(Color.BLUE, picked[0]);
    }
}
