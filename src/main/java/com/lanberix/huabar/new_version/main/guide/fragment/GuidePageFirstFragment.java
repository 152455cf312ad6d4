/*
 * Lays out the first guide page by inflating a fixed layout, then resizing three images so each
 * keeps its place and size from a 750x1334 design at any screen size. Nothing happens after setup,
 * because initData and onClick are empty.
 */
package com.lanberix.huabar.new_version.main.guide.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseFragmentImpl;
import com.lanberix.huabar.new_version.utils.UiUtil;

public class GuidePageFirstFragment extends BaseFragmentImpl {
    private ImageView mImagePhone;
    private ImageView mImageText;
    private ImageView mImageHand;

    @Override
    public View getSubFragmentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                      @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_page_first,null,false);
    }

    @Override
    public void initView(View view) {
        // Widths scale by screenWidth/750, and heights and top margins scale by screenHeight/1334.
        // Adding 0.5 before the int cast rounds each value to the nearest pixel instead of
        // truncating it.
        int screenWidth = UiUtil.getScreenWidth();
        int screenHeight = UiUtil.getScreenHeight();

        mImagePhone = (ImageView) view.findViewById(R.id.image_guide_one_phone);
        mImageText = (ImageView) view.findViewById(R.id.image_guide_one_text);
        mImageHand = (ImageView) view.findViewById(R.id.image_guide_one_hand);
        // This cast requires each image's parent to be a RelativeLayout; any other parent type
        // throws ClassCastException.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mImagePhone.getLayoutParams();
        // On a 1080x1920 screen, topMargin = 60*1920/1334 = 86.36, plus 0.5 gives 86.86, cast to
        // 86. Width = 430*1080/750 = 619.2, giving 619. Height = 910*1920/1334 = 1309.75, giving
        // 1310.
        layoutParams.topMargin = (int)(60.0f * screenHeight / 1334.0f + 0.5f);
        layoutParams.width = (int)(430.0f * screenWidth / 750.0f + 0.5f);
        layoutParams.height = (int)(910.0f * screenHeight / 1334.0f + 0.5f);
        mImagePhone.setLayoutParams(layoutParams);

        // Width and height scale separately, so on a screen whose aspect ratio is not 750:1334 the
        // images stretch instead of keeping their proportions.
        layoutParams = (RelativeLayout.LayoutParams) mImageHand.getLayoutParams();
        layoutParams.topMargin = (int)(570.0f * screenHeight / 1334.0f + 0.5f);
        layoutParams.width = (int)(290.0f * screenWidth / 750.0f + 0.5f);
        layoutParams.height = (int)(280.0f * screenHeight / 1334.0f + 0.5f);
        mImageHand.setLayoutParams(layoutParams);

        layoutParams = (RelativeLayout.LayoutParams) mImageText.getLayoutParams();
        layoutParams.topMargin = (int)(40.0f * screenHeight / 1334.0f + 0.5f);
        layoutParams.width = (int)(670.0f * screenWidth / 750.0f + 0.5f);
        layoutParams.height = (int)(160.0f * screenHeight / 1334.0f + 0.5f);
        mImageText.setLayoutParams(layoutParams);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {

    }
}
