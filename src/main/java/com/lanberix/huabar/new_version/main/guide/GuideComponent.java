/*
 * Supplies the main guide layout as a component for GuideBuilder, with anchor 2, fit position 32
 * and no offsets. GuideUtil.getBuilder adds it to every builder it makes.
 */
package com.lanberix.huabar.new_version.main.guide;

import android.view.LayoutInflater;
import android.view.View;

import com.lanberix.huabar.R;

public class GuideComponent implements Component {
    @Override
    public View getView(LayoutInflater inflater) {
        // With a null parent, the layout_ attributes on the inflated root are ignored.
        View view = inflater.inflate(R.layout.layout_main_guide, null, false);
        return view;
    }

    @Override
    public int getAnchor() {
        return 2;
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
        return 0;
    }
}
