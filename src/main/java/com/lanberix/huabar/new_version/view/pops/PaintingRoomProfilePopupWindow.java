/*
 * Shows a small popup with two actions, report and share. A tap on either is forwarded to the
 * callback while one is attached, and the popup is dismissed in every case. detach clears the
 * callback, so later taps only close the popup, and isDetached reports this state.
 */
package com.lanberix.huabar.new_version.view.pops;

import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;

import com.lanberix.huabar.new_version.utils.ResourceHelper;
import lib.app.main.utils.ViewUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.interfaces.IDetachable;

/**
 * 类说明：作画空间资料弹出窗口
 */

public class PaintingRoomProfilePopupWindow extends PopupWindow implements View.OnClickListener, IDetachable {

    public IPaintingRoomProfilePopCallback mCallback;

    public PaintingRoomProfilePopupWindow(Context context, IPaintingRoomProfilePopCallback callback) {
        super(context);
        mCallback = callback;
        initView(context);
    }

    private void initView(Context context) {
        View view = ResourceHelper.inflate(context, R.layout.layout_pop_painting_room_profile);
        setContentView(view);
        setBackgroundDrawable(null);
        setOutsideTouchable(true);

        ViewUtils.findViewById(R.id.tv_report_room, view).setOnClickListener(this);
        ViewUtils.findViewById(R.id.tv_share_room, view).setOnClickListener(this);
    }

    @Override
    public void detach() {
        mCallback = null;
    }

    @Override
    public boolean isDetached() {
        return mCallback == null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_report_room:
                if (mCallback != null) {
                    mCallback.onReportClicked();
                }
                break;
            case R.id.tv_share_room:
                if (mCallback != null) {
                    mCallback.onShareClicked();
                }
                break;
            default:
                break;
        }
        dismiss();
    }

    public void show(View anchorView) {
        // Centres the popup's point 90dp from its left edge under the anchor's centre; e.g. at
        // density 2 with a 40 px anchor, -180 + 20 = -160.
        int offsetX = -ResourceHelper.dpToPx(90) + anchorView.getWidth() / 2;
        showAsDropDown(anchorView, offsetX, 0);
    }

    public interface IPaintingRoomProfilePopCallback{
        void onReportClicked();//点击了举报
        void onShareClicked();//点击了分享
    }
}
