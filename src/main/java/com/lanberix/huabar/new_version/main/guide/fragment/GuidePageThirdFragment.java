/*
 * Lays out the last guide page and ends the guide. initView sizes a coin image and a text banner
 * from the 750x1334 design and wires the go-experience button. A click on that button records that
 * the first run is over, opens SplashActivity and closes the host activity.
 */
package com.lanberix.huabar.new_version.main.guide.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseFragmentImpl;
import com.lanberix.huabar.new_version.main.activity.SplashActivity;
import com.lanberix.huabar.new_version.utils.SpUtil;
import com.lanberix.huabar.new_version.utils.UiUtil;

public class GuidePageThirdFragment extends BaseFragmentImpl {
    @Override
    public View getSubFragmentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                      @Nullable Bundle savedInstanceState) {
        return UiUtil.inflate(R.layout.fragment_guide_page_third);
    }

    @Override
    public void initView(View view) {
        int screenWidth = UiUtil.getScreenWidth();
        int screenHeight = UiUtil.getScreenHeight();

        View coinView = view.findViewById(R.id.image_guide_coin);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) coinView.getLayoutParams();
        // Height is set first because the width formula reads it, which keeps the coin at a
        // 1002:1460 aspect ratio rather than following screen width. At 1920 pixels high, height =
        // 928*1920/1334 = 1335.65, rounded to 1336; width = 1002*1336/1460 = 916.9, rounded to
        // 917.
        layoutParams.height = (int) (928.0f * screenHeight / 1334.0f + 0.5f);
        layoutParams.width = (int) (1002.0f * layoutParams.height / 1460.0f + 0.5f);
        layoutParams.topMargin = (int) (60.0f * screenHeight / 1334.0f + 0.5f);

        View textView = view.findViewById(R.id.image_guide_third_text);
        layoutParams = (RelativeLayout.LayoutParams) textView.getLayoutParams();
        layoutParams.width = (int) (670.0f * screenWidth / 750.0f + 0.5f);
        layoutParams.height = (int) (140.0f * screenHeight / 1334.0f + 0.5f);
        layoutParams.topMargin = (int) (40.0f * screenHeight / 1334.0f + 0.5f);
        textView.setLayoutParams(layoutParams);

        view.findViewById(R.id.image_go_experience).setOnClickListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_go_experience:
                // Stores false under the "first_time" key, then starts SplashActivity and finishes
                // the host activity, so Back does not return to the guide.
                SpUtil.putBoolean("first_time", false);
                startActivity(new Intent(mActivity, SplashActivity.class));
                mActivity.finish();
            default:
                break;
        }
    }
}
