/*
 * Returns the texture style screen's controls to their empty state: hides the preview while
 * keeping its layout space, unchecks both checkbox icons and clears their flags, zeroes both bars
 * and selects the style with id 0.
 */
package app.editor.callbacks;

import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.activity.TextureStyleActivity;

public class TextureResetRunnable implements Runnable {

    public final TextureStyleActivity activity;

    public TextureResetRunnable(TextureStyleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.mIvTexturePreview.setVisibility(View.INVISIBLE);
        activity.mCheckKeepColor.setImageResource(R.drawable.icon_checkbox_unchecked_gray);
        activity.isKeepColor = false;
        activity.mCheckOddEvenRepeat.setImageResource(R.drawable.icon_checkbox_unchecked_gray);
        activity.isOddEvenRepeat = false;
        activity.mBarTextureSize.setProgress(0);
        activity.mBarTextureSpacing.setProgress(0);
        // Id 0 is the same fallback TextureAttrApplyRunnable uses when a texture ID does not
        // parse.
        activity.changeSelectedStateById(0);
    }
}
