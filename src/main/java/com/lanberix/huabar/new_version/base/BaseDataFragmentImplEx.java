/*
 * Turns on custom empty and error displays for data fragments. For EMPTY it fills the result
 * view's image and text from overridable getters. For ERROR it shows a fixed network-error image
 * and message. For any other result it hides the view. Overriding showCustom to return false
 * restores LoadingPage's default handling.
 */
package com.lanberix.huabar.new_version.base;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.LoadingPage;

public abstract class BaseDataFragmentImplEx extends BaseDataFragmentImpl {

    public boolean showCustom() {
        return true;
    }

    public CharSequence getEmptyText() {
        return UiUtils.getString2(R.string.no_data_current);
    }

    public int getEmptyImageResId() {
        return R.drawable.icon_my_manuscript_empty;
    }

    public int getEmptyTextColor() {
        return UiUtils.getSkinColor(R.color.new_color_999999);
    }

    @Override
    public boolean showCustomNullView(View view, LoadingPage.LoadingResult result) {
        // The view must contain iv_data_result and tv_data_result, or findViewById returns null. A
        // custom view from getCustomEmptyView has to supply both ids.
        if (!showCustom()) {
            return false;
        }

        if (LoadingPage.LoadingResult.EMPTY == result) {

            ImageView iv = view.findViewById(R.id.iv_data_result);
            iv.setImageResource(getEmptyImageResId());

            TextView tv = view.findViewById(R.id.tv_data_result);

            tv.setText(getEmptyText());
            tv.setTextColor(getEmptyTextColor());
            view.setVisibility(View.VISIBLE);

            // Clicks on the shown view are handed to the loading page itself as its click
            // listener.
            view.setOnClickListener(mLoadingPage);

            return true;
        } else if (LoadingPage.LoadingResult.ERROR == result) {
            ImageView iv = view.findViewById(R.id.iv_data_result);
            iv.setImageResource(R.drawable.new_network_error);
            TextView tv = view.findViewById(R.id.tv_data_result);
            tv.setVisibility(View.VISIBLE);
            tv.setText(R.string.data_wrong_click_retry);

            view.setVisibility(View.VISIBLE);

            view.setOnClickListener(mLoadingPage);

            return true;
        }else {
            view.setVisibility(View.GONE);
            return true;
        }

    }
}
