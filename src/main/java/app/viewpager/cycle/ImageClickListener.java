/*
 * Handles a click on a pager image by passing the info at currentPosition - 1, the position itself
 * and the clicked view to the pager's mImageCycleViewListener.
 */
package app.viewpager.cycle;

import android.view.View;

import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.view.viewpager.CycleViewPager;

public class ImageClickListener implements View.OnClickListener {
    public final CycleViewPager.ViewPagerAdapter adapter;

    public ImageClickListener(final CycleViewPager.ViewPagerAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        // The position is offset by one from infos, so currentPosition 1 maps to the first entry
        // of infos.
        this.adapter.pager.mImageCycleViewListener.onImageClick((AppreciationClassifyBean) this.adapter.pager.infos.get(this.adapter.pager.currentPosition - 1), this.adapter.pager.currentPosition, v);
    }
}
