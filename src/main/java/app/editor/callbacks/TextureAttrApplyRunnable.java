/*
 * Copies a saved texture's attributes into the texture style screen's controls: it shows the
 * preview, sets the size and spacing bars and the two flags with their checkbox icons, and selects
 * the matching texture style.
 */
package app.editor.callbacks;

import android.view.View;

import app.util.AppUtils;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.activity.TextureStyleActivity;
import com.lanberix.openglnew.bean.TextureAttrInfoBean;

public class TextureAttrApplyRunnable implements Runnable {
    public final TextureStyleActivity activity;
    public final TextureAttrInfoBean attrInfo;

    public TextureAttrApplyRunnable(TextureStyleActivity activity, TextureAttrInfoBean attrInfo) {
        this.activity = activity;
        this.attrInfo = attrInfo;
    }

    @Override
    public void run() {
        activity.mIvTexturePreview.setVisibility(View.VISIBLE);
        // cleanBuilder is called before each of the two bar updates.
        activity.cleanBuilder();

        // Scale is multiplied by 50 and truncated: 0.5 gives progress 25, 0.33 gives 16.
        int sizeProgress = (int) (attrInfo.getMaterscale() * 50.0);
        activity.mBarTextureSize.setProgress(sizeProgress);

        activity.cleanBuilder();
        // 计算间距显示值
        int spacingProgress = (int) (attrInfo.getColspace() / 5.0);
        activity.mBarTextureSpacing.setProgress(spacingProgress);
        // Only a value of exactly 1 turns a flag on; any other value leaves it off.
        activity.isKeepColor = attrInfo.getKeepcolor() == 1;
        activity.mCheckKeepColor.setImageResource(activity.isKeepColor ? R.drawable.icon_checkbox_checked_green
                : R.drawable.icon_checkbox_unchecked_gray);
        activity.isOddEvenRepeat = attrInfo.getOddEvenRepeat() == 1;
        activity.mCheckOddEvenRepeat.setImageResource(activity.isOddEvenRepeat ? R.drawable.icon_checkbox_checked_green
                : R.drawable.icon_checkbox_unchecked_gray);
        // 改变选择的纹理风格
        activity.changeSelectedStateById(AppUtils.parseIntOrDefault(attrInfo.getTextureID(), 0));
    }
}
