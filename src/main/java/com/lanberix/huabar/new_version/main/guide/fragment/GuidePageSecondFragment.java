/*
 * Shows the second guide page, whose framed image plays a short animation each time the page is
 * selected. initView sizes the views from the 750x1334 design and registers the fragment as the
 * host activity's page-change listener. onSubPageSelected then starts a Handler loop that swaps
 * the image's background every 200 ms, and onDestroyView stops it. The loop shares the image view
 * and the mCount frame counter.
 */
package com.lanberix.huabar.new_version.main.guide.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseFragmentImpl;
import com.lanberix.huabar.new_version.main.guide.activity.GuidePageActivity;
import com.lanberix.huabar.new_version.main.home.interfaces.OnPageChangeListener;
import com.lanberix.huabar.new_version.utils.UiUtil;

public class GuidePageSecondFragment extends BaseFragmentImpl implements OnPageChangeListener{
    private ImageView mImageAnim;

    private final int MSG_START = 0;

    private int mCount = 1;

    /**
     * Each MSG_START shows drawable new_anim_<mCount> and posts the next message 200 ms later.
     * Trace: mCount 1 shows frame 1 and becomes 2, and so on until frame 16 leaves mCount at 17.
     * The next message sees 17 > 16, resets mCount to 1 and stops, so one run plays the frames
     * once.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case MSG_START:
                    if (mCount > 16) {
                        removeMessages(MSG_START);
                        mCount = 1;
                        return;
                    }
                    String drawableName = "new_anim_" + mCount;
                    int id = UiUtil.getResId(drawableName, R.drawable.class);
                    // When getResId returns -1 for a frame name, the run ends early and the
                    // counter resets, so the next start begins at frame 1.
                    if (id == -1) {
                        removeMessages(MSG_START);
                        mCount = 1;
                    } else {
                        mImageAnim.setBackgroundResource(id);
                        mCount++;
                        sendEmptyMessageDelayed(MSG_START, 200);
                    }
                    break;
            }
        }
    };

    @Override
    public View getSubFragmentView(LayoutInflater inflater, @Nullable ViewGroup container,
                                      @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_guide_page_second,null,false);
    }

    @Override
    public void initView(View view) {
        int screenWidth = UiUtil.getScreenWidth();
        int screenHeight = UiUtil.getScreenHeight();

        ((GuidePageActivity) mActivity).setOnPageChangeListener(this);
        final View rootView = view.findViewById(R.id.root_guide_anim_image);

        mImageAnim = (ImageView) view.findViewById(R.id.image_guide_two_anim);
        ImageView imageText = (ImageView) view.findViewById(R.id.image_guide_two_text);

        //按 750x1334 设计稿比例换算图片位置和大小
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.topMargin = (int)(60.0f * screenHeight / 1334.0f + 0.5f);
        layoutParams.width = (int)(430.0f * screenWidth / 750.0f + 0.5f);
        layoutParams.height = (int)(910.0f * screenHeight / 1334.0f + 0.5f);
        rootView.setLayoutParams(layoutParams);

        // The animation image's params are cast to FrameLayout.LayoutParams, so its parent must be
        // a FrameLayout; the left and top margins offset the image inside that frame.
        FrameLayout.LayoutParams frameLayoutParams = (FrameLayout.LayoutParams) mImageAnim.getLayoutParams();
        frameLayoutParams.topMargin = (int)(116.0f * screenHeight / 1334.0f + 0.5f);
        frameLayoutParams.width = (int)(381.0f * screenWidth / 750.0f + 0.5f);
        frameLayoutParams.height = (int)(681.0f * screenHeight / 1334.0f + 0.5f);
        frameLayoutParams.leftMargin = (int)(25.0f * screenWidth / 750.0f + 0.5f);
        mImageAnim.setLayoutParams(frameLayoutParams);

        layoutParams = (RelativeLayout.LayoutParams) imageText.getLayoutParams();
        layoutParams.topMargin = (int)(40.0f * screenHeight / 1334.0f + 0.5f);
        layoutParams.width = (int)(670.0f * screenWidth / 750.0f + 0.5f);
        layoutParams.height = (int)(160.0f * screenHeight / 1334.0f + 0.5f);
        imageText.setLayoutParams(layoutParams);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Queued frames are removed before the Handler is dropped, so none of them reaches the
        // image after its view is gone.
        mHandler.removeMessages(MSG_START);
        mHandler = null;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void onSubPageSelected(int position) {
        // Cancelling first keeps only one chain running when pages change quickly. Index 1 is this
        // page in the adapter's order: selecting it restarts the animation from frame 1 after 500
        // ms, and selecting any other page only stops it.
        mHandler.removeMessages(MSG_START);
        if (position == 1) {
            mCount = 1;
            mHandler.sendEmptyMessageDelayed(MSG_START, 500);
        }
    }
}
