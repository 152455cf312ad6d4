/*
 * Hosts the focus tab: a title bar with a mode toggle and a "more" button, plus a child
 * FocusPageContentFragment that shows the feed. The chosen sub-type lives in the static
 * sSubReqType, which is restored per user from preferences in initData and shown as the title
 * text. Tapping the title or button opens a popup seeded with the current type. A StatusInfo event
 * then updates the type, the title and the stored value. EventBus registration starts in initView
 * and ends in onDestroyView, and each handler runs on the main thread.
 */
package com.lanberix.huabar.new_version.main.focus.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import app.apply.EventBusHelper;
import app.apply.StatusInfo;
import app.apply.EmptyModelW;
import app.apply.FlagHolder;
import app.util.StatusBarUtil;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseFragmentImpl;
import com.lanberix.huabar.new_version.view.pops.HomeFocusModePopupWindow;
import com.lanberix.huabar.new_version.view.pops.HomeFocusMorePopupWindow;

import org.greenrobot.eventbus.Subscribe;

import org.greenrobot.eventbus.ThreadMode;

public class FocusPageFragment extends BaseFragmentImpl {

    public static final String REQ_TYPE_ALL = "all";
    public static final String REQ_TYPE_POST = "post";
    public static final String REQ_TYPE_NOTE = "note";
    public static final String REQ_HOME_PAGE = "homepage";
    public static final String TYPE_FANS = "fans";
    public static final String KEY_USER_FOCUS_TYPE = "user_focus_type";
    /**
     * Joins the encoded user key and the type in the stored preference, so one saved value can
     * tell which account it belongs to.
     */
    public static final String SEPARATOR = ":FOCUS:";

    /**
     * Static, so every instance and any outside code reading it see the same current type; it
     * starts as "all" until initData or an event replaces it.
     */
    public static String sSubReqType = REQ_TYPE_ALL;

    // The stored value has the form <user key>:FOCUS:<type>
    private String getFocusType() {
        String userFocusType = SettingsPrefs.getStringPref(KEY_USER_FOCUS_TYPE, "");
        if (!AppHelper.isEmpty(userFocusType) && userFocusType.contains(SEPARATOR)) {
            String[] infos = userFocusType.split(SEPARATOR);
            // The saved type is used only when its key equals the current user's encoded jid. For
            // example, "k:FOCUS:post" gives "post" only while the encoded jid is "k"; another
            // account's value, or a value without the separator, falls back to "all".
            if (AppHelper.encode(AppHelper.getUserJid()).equals(infos[0])) {
                String focusType = infos[1];
                if (!AppHelper.isEmpty(focusType)) {
                    return focusType;
                }
            }
        }
        return REQ_TYPE_ALL;
    }

    private void changeTitleText() {
        // Uses contains rather than equals, so any type string holding "fans" gets the fans title
        // and every other type gets the default title.
        if (sSubReqType.contains(TYPE_FANS)) {
            mTvTopTitle.setText(R.string.mode_fans_focused_me);
        } else {
            mTvTopTitle.setText(R.string.my_attention);
        }
    }

    @Override
    public void initData() {
        // mTvTopTitle must already be assigned by initTitle when this runs, so it depends on
        // initView having been called first.
        sSubReqType = getFocusType();
        changeTitleText();
    }

    @Override
    public View getSubFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return UiUtils.inflateLayout(mActivity, R.layout.layout_new_focus_fragment);
    }

    public FocusPageContentFragment mFocusFragment;
    public TextView mTvTopTitle;
    public ImageView mImageTopRight;

    public void initTitle(View view) {
        mTvTopTitle = view.findViewById(R.id.tv_top_bar_center);
        mTvTopTitle.setVisibility(View.VISIBLE);
        mTvTopTitle.setOnClickListener(this);
        mTvTopTitle.setCompoundDrawablePadding(UiUtils.dpToPx(3));
        // Puts a down arrow to the right of the title as a sign that tapping it opens the mode
        // popup.
        mTvTopTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, UiUtils.getSkinDrawable(R.drawable.icon_solid_arrow_down), null);

        mImageTopRight = view.findViewById(R.id.iv_top_bar_right);
        mImageTopRight.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.new_detail_more));
        mImageTopRight.setOnClickListener(this);
    }

    @Override
    public void initView(View view) {
        // Registered here and unregistered in onDestroyView, so the @Subscribe handlers below only
        // fire while the view exists and mTvTopTitle and mImageTopRight are set.
        EventBusHelper.register(this);
        initTitle(view);
        // The preference defaults to true. Only when it is explicitly false, on API 19 and up, is
        // the root padded down by the status bar height; on older APIs the padding is reset to
        // zero.
        if (!SettingsPrefs.getBooleanPref("if_fullscreen", true)) {
            if (Build.VERSION.SDK_INT >= 19) {
                int topMargin = StatusBarUtil.getStatusBarHeight();
                view.setPadding(0, topMargin, 0, 0);
            } else {
                view.setPadding(0, 0, 0, 0);
            }
        }
        mFocusFragment = new FocusPageContentFragment();
        // replace rather than add, so re-creating the view swaps in a fresh content fragment
        // instead of stacking a second one in the container.
        getChildFragmentManager().beginTransaction().replace(R.id.focus_new_fragment_container, mFocusFragment).commit();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_top_bar_center:
                if (!AppUtils.isNetworkConnected()) {
                    UiUtils.showNetworkErrorToast();
                } else {
                    int tabCenterWidth = mTvTopTitle.getMeasuredWidth();
                    HomeFocusModePopupWindow popupWindow = new HomeFocusModePopupWindow(mActivity);
                    popupWindow.setCurrentSelection(sSubReqType);
                    // Centres a 111dp span under the title. For example, a 300px-wide title with
                    // 111dp = 333px gives (300 - 333) / 2 = -16, shifting the popup 16px left.
                    int xOffset = (tabCenterWidth - UiUtils.dpToPx(111)) / 2;
                    popupWindow.showAsDropDown(mTvTopTitle, xOffset, 0);
                }
                break;
            case R.id.iv_top_bar_right:
                if (!AppUtils.isNetworkConnected()) {
                    UiUtils.showNetworkErrorToast();
                } else {
                    HomeFocusMorePopupWindow popupWindow = new HomeFocusMorePopupWindow(mActivity);
                    popupWindow.setCurrentSelection(sSubReqType);
                    if (Build.VERSION.SDK_INT >= 19) {
                        // The gravity overload of showAsDropDown needs API 19; below that the
                        // popup is shown without the 18dp left shift and gravity.
                        popupWindow.showAsDropDown(mImageTopRight, -UiUtils.dpToPx(18), 0, Gravity.RIGHT);
                    } else {
                        popupWindow.showAsDropDown(mImageTopRight, 0, 0);
                    }
                }
                break;
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onTypeChanged(StatusInfo info) {
        // Applies the chosen type at once and stores it with the current user's encoded jid, in
        // the same form that getFocusType parses on the next start.
        sSubReqType = info.label;
        changeTitleText();
        SettingsPrefs.putStringPref(KEY_USER_FOCUS_TYPE, AppHelper.encode(AppHelper.getUserJid()).concat(SEPARATOR).concat(sSubReqType));
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Passes visibility on to the child, which cannot learn of it by itself inside this pager
        // page.
        if (mFocusFragment != null) {
            mFocusFragment.setUserVisibleHint(isVisibleToUser);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSkinChanged(EmptyModelW modelW) {
        // Reloads the icon so it picks up the drawable of the newly active skin.
        mImageTopRight.setImageDrawable(UiUtils.getSkinDrawable(R.drawable.new_detail_more));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBusHelper.unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onFocusLoaded(FlagHolder holder) {
        if (holder.flag) {
            mImageTopRight.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the button's space, so the title bar layout does
            // not shift when the flag changes.
            mImageTopRight.setVisibility(View.INVISIBLE);
        }
    }
}
