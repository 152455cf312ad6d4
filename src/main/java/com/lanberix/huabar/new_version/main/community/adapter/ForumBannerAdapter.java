/*
 * Drives an auto-scrolling, endlessly looping banner of forum posts in a ViewPager, and keeps a
 * row of dot indicators in step with it. It reports a huge page count and maps each page to a real
 * item with modulo, so swiping never reaches an end. A main-thread Handler reposts this Runnable
 * every LOOP_TIME_DELAYED ms to move one page forward. The isRunning flag keeps start and stop
 * idempotent, and touch events pause and resume the timer. To get these callbacks, the owner has
 * to register this adapter as the pager's touch listener and page change listener.
 */
package com.lanberix.huabar.new_version.main.community.adapter;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.model.UserProfile;
import app.util.AppUtils;
import app.util.UiUtils;
import app.util.UserUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.SearchChangeColorTextView;
import com.lanberix.huabar.ui.ForumReplyActivity;
import com.lanberix.huabar.view.HuabarFlowLayout;

import java.util.ArrayList;

/**
 * 说明：论坛活动公告banner适配器
 */

public class ForumBannerAdapter extends PagerAdapter implements View.OnTouchListener, ViewPager.OnPageChangeListener, Runnable, View.OnClickListener{
    /**
     * Auto-advance interval in milliseconds (5 seconds).
     */
    public static final int LOOP_TIME_DELAYED = 5 * 1000;
    public ViewPager mViewPager;
    public LinearLayout mIndicators;
    public ArrayList<UserProfile> mDatas;
    public Activity mActivity;
    public Handler mHandler;
    public boolean isRunning;
    /**
     * Width of one full-width padding character in the title, used to turn the flag icons' width
     * into a count of leading spaces.
     */
    public int mUnitWidth = UiUtils.getDimenPx(R.dimen.new_dimen_14dp);
    public int mImageWidth;

    /**
     * The data is copied into an internal list, so later changes to the caller's list are not
     * seen. initIndicators runs at the end, which starts auto-scroll at once when there are two or
     * more items; in that case mIndicators must not be null.
     */
    public ForumBannerAdapter(ViewPager viewPager, LinearLayout indicators, ArrayList<UserProfile> data, Activity activity) {
        mDatas = new ArrayList<>();
        mViewPager = viewPager;
        mIndicators = indicators;
        if (data != null) {
            mDatas.addAll(data);
        }
        mActivity = activity;
        mHandler = new Handler(Looper.getMainLooper());
        mImageWidth = UiUtils.dpToPx(20);
        initIndicators();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager rebuild every page after notifyDataSetChanged, so new data
        // shows up even though the page count never changes.
        return POSITION_NONE;
    }

    @Override
    public int getCount() {
        // Integer.MAX_VALUE pages let the banner scroll forward almost without end;
        // instantiateItem and onPageSelected fold each page back onto mDatas with modulo.
        return Integer.MAX_VALUE;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = UiUtils.inflateLayout(container.getContext(), R.layout.item_forum_post);
        // With no data the inflated view is returned without being added to the container or given
        // a tag or listener. Otherwise position becomes the real index, e.g. page 7 with 3 items
        // maps to item 1.
        if (mDatas.size() > 0) {
            position %= mDatas.size();
            bundleData(position, view);
            container.addView(view);
            // onClick reads this real index back to find the item, so the tag must be the index
            // after the modulo.
            view.setTag(position);
            view.setOnClickListener(this);
        }
        return view;
    }

    private void bundleData(int position, View view) {
        UserProfile data = mDatas.get(position);
        HuabarFlowLayout labelLayout = (HuabarFlowLayout) view.findViewById(R.id.collected_post_label);
        SearchChangeColorTextView title = (SearchChangeColorTextView) view.findViewById(R.id.collected_post_title);
        SearchChangeColorTextView content = (SearchChangeColorTextView) view.findViewById(R.id.forum_post_content);
        TextView author_name = (TextView) view.findViewById(R.id.tv_post_author_name);
        TextView publish_time = (TextView) view.findViewById(R.id.tv_post_publish_time);
        TextView comment_num = (TextView) view.findViewById(R.id.tv_post_comment_num);
        ImageView isTop = (ImageView) view.findViewById(R.id.image_post_top);
        ImageView isEssence = (ImageView) view.findViewById(R.id.image_post_essence);
        ImageView isLock = (ImageView) view.findViewById(R.id.image_post_locked);
        ImageView isHot = (ImageView) view.findViewById(R.id.image_post_hot);
        View vipIcon = view.findViewById(R.id.iv_vip_icon);
        int imageCount = 0;
        String remark = data.getRemark();
        // Remark is read as a set of flag characters: "1", "2", "3" and "d" switch the top,
        // essence, locked and hot icons on, and each one shown adds to imageCount. A blank remark
        // hides all of them and the labels.
        if (!AppHelper.isBlank(remark)) {
            if (remark.contains("1")) {
                imageCount++;
                isTop.setVisibility(View.VISIBLE);
            } else {
                isTop.setVisibility(View.GONE);
            }
            if (remark.contains("2")) {
                imageCount++;
                isEssence.setVisibility(View.VISIBLE);
            } else {
                isEssence.setVisibility(View.GONE);
            }
            if (remark.contains("3")) {
                imageCount++;
                isLock.setVisibility(View.VISIBLE);
            } else {
                isLock.setVisibility(View.GONE);
            }
            if (remark.contains("d")) {
                imageCount++;
                isHot.setVisibility(View.VISIBLE);
            } else {
                isHot.setVisibility(View.GONE);
            }
            // "b" and "c" add the official announcement and activity labels. The layout is cleared
            // first, so rebinding does not stack duplicates.
            if (remark.contains("b") || remark.contains("c")) {
                labelLayout.setVisibility(View.VISIBLE);
                labelLayout.removeAllViews();
                // 只处理官方公告/官方活动
                if (remark.contains("b")) {
                    labelLayout.addView(UiUtils.createLabelView(mActivity, UiUtils.getString2(R.string.official_announcement), 1));
                }
                if (remark.contains("c")) {
                    labelLayout.addView(UiUtils.createLabelView(mActivity, UiUtils.getString2(R.string.official_activity), 0));
                }
            } else {
                labelLayout.setVisibility(View.GONE);
            }
        } else {
            isTop.setVisibility(View.GONE);
            isEssence.setVisibility(View.GONE);
            isLock.setVisibility(View.GONE);
            isHot.setVisibility(View.GONE);
            labelLayout.setVisibility(View.GONE);
        }
        String blank = "";
        // Pads the title with full-width spaces so the text starts after the icons drawn over it.
        // Each icon counts as 20dp plus a 3dp gap. For example, two icons give 2×20 + 2×3 = 46dp,
        // and 46 / 14 ≈ 3.29 rounds to 3 spaces.
        if (imageCount > 0) {
            int imageWidth = mImageWidth * imageCount + imageCount * UiUtils.getDimenPx(R.dimen.new_dimen_3dp);
            int mod = Math.round(imageWidth * 1.0f / mUnitWidth);
            for (int i = 0; i < mod; i++) {
                blank += "\u3000";
            }
        }
        title.setText(blank + data.getSignature());
        content.setVisibility(View.GONE);
        AppUtils.setOfficialBadge(author_name, data.getName());
        author_name.setText(UserUtils.getDisplayName(data));
        // Gender 1 drives both the primary name color and the VIP icon. Any other value gets the
        // dark color and an invisible, but still space-taking, icon.
        if (data.getGender() == 1) {
            UiUtils.setPrimaryTextColor(author_name);
        } else {
            UiUtils.setDarkTextColor(author_name);
        }
        vipIcon.setVisibility(data.getGender() == 1 ? View.VISIBLE : View.INVISIBLE);
        publish_time.setText(AppHelper.formatRelativeTime(data.getTimestamp()));
        // A negative rank is shown as "0".
        comment_num.setText(data.getRank() > -1 ? data.getRank() + "" : "0");
    }

    /**
     * A null list is ignored and keeps the current data. Otherwise the data is replaced, pages are
     * rebuilt, and the dots are rebuilt, which also restarts or stops the timer.
     */
    public void notifyDataSetChanged(ArrayList<UserProfile> datas) {
        if (datas != null) {
            mDatas.clear();
            mDatas.addAll(datas);
            super.notifyDataSetChanged();
            if (mIndicators != null) {
                initIndicators();
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getTag() != null){
            // The tag holds the real data index set in instantiateItem, so it is always within
            // mDatas.
            int position = (int) view.getTag();
            UserProfile item = mDatas.get(position);
            Intent intent1 = new Intent(mActivity, ForumReplyActivity.class);
            intent1.putExtra("labeltitle", item.getSignature());
            intent1.putExtra("labelid", item.getId());
            intent1.putExtra("plateid", item.getLevel());
            mActivity.startActivity(intent1);
        }
    }

    private void initIndicators() {
        // Dots and auto-scroll exist only with two or more items. stop before start resets
        // isRunning, so start always posts a fresh timer. With zero or one item the timer stops
        // and the dots are cleared.
        if (mDatas.size() > 1) {
            stop();
            mIndicators.removeAllViews();
            for (int i = 0; i < mDatas.size(); i++) {
                ImageView dot = new ImageView(mActivity);
                dot.setBackgroundResource(R.drawable.icon_point);
                // Dot size and spacing are raw pixels, not dp. The first dot starts in the
                // selected state.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(10, 10);
                if (i > 0) {
                    layoutParams.leftMargin = 10;
                } else {
                    dot.setBackgroundResource(R.drawable.icon_point_pre);
                }
                dot.setLayoutParams(layoutParams);
                mIndicators.addView(dot);
            }
            start();
        } else {
            stop();
            if (mIndicators != null) {
                mIndicators.removeAllViews();
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (mDatas.size() > 1) {
            // Every dot is reset first and then the one at the real index is highlighted, so
            // exactly one dot stays selected.
            int realPosition = position % mDatas.size();
            for (int i = 0; i < mIndicators.getChildCount(); i++) {
                mIndicators.getChildAt(i).setBackgroundResource(R.drawable.icon_point);
                if (i == realPosition) {
                    mIndicators.getChildAt(realPosition).setBackgroundResource(R.drawable.icon_point_pre);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Holding the banner pauses auto-scroll; releasing or cancelling the touch resumes it with
        // a full delay.
        switch (motionEvent.getAction()) {
        case MotionEvent.ACTION_DOWN:
            stop();
            break;
        case MotionEvent.ACTION_UP:
        case MotionEvent.ACTION_CANCEL:
            start();
            break;
        }

        // Returning false leaves the event unconsumed, so the ViewPager still handles the swipe.
        return false;
    }

    @Override
    public void run() {
        // Moves one page forward from wherever the pager is, including after a manual swipe, and
        // then schedules the next step.
        int currentItem = mViewPager.getCurrentItem();
        mViewPager.setCurrentItem(currentItem + 1);
        post();
    }

    private void post() {
        // Removing pending callbacks first keeps at most one scheduled run, so repeated calls
        // cannot speed up the interval.
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, LOOP_TIME_DELAYED);
    }

    public void start() {
        if(!isRunning) {
            post();
            isRunning = true;
        }
    }

    public void stop() {
        // Clearing the pending callback also drops the Handler's reference to this adapter until
        // start is called again.
        if(isRunning) {
            isRunning = false;
            mHandler.removeCallbacks(this);
        }
    }
}
