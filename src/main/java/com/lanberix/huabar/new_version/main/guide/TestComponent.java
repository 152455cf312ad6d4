/*
 * Supplies the custom toast layout as a guide component, with anchor 4, fit position 32, no
 * horizontal offset and a vertical offset of 50.
 */
package com.lanberix.huabar.new_version.main.guide;

import android.view.LayoutInflater;
import android.view.View;

import com.lanberix.huabar.R;

public class TestComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        // With a null parent, the layout_ attributes on the inflated root are ignored.
        View view = inflater.inflate(R.layout.layout_custom_toast, null, false);
        return view;
    }

    @Override
    public int getAnchor() {
        return 4;
    }

    @Override
    public int getFitPosition() {
        return 32;
    }

    @Override
    public int getXOffset() {
        return 0;
    }

    @Override
    public int getYOffset() {
        return 50;
    }
}
