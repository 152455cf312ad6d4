/*
 * A centered dialog that reports a JinLi exchange result. The constructor inflates the layout,
 * caches the views and sizes the window. show(String, String, String) fills the text, then
 * displays the dialog.
 */
package com.lanberix.huabar.new_version.events.jinli;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import app.util2.AppHelper;
import app.util.UiUtils;

import com.lanberix.huabar.R;

/**
 * The view fields are set in init(), so they are usable right after construction.
 */
public class JinLiExchangeDialog extends Dialog {

    public TextView mTvEventAward;
    public TextView mTvExtraAward;
    public View mRootExtraAward;

    public JinLiExchangeDialog(@NonNull Context context) {
        this(context, R.style.center_dialog_style);
    }

    public JinLiExchangeDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    private void init(Context context) {
        View rootView = UiUtils.inflateLayout(context, R.layout.dialog_jinli_event_exchange);
        setContentView(rootView);
        mTvEventAward = (TextView) rootView.findViewById(R.id.tv_event_award);
        mTvExtraAward = (TextView) rootView.findViewById(R.id.tv_extra_award);
        mRootExtraAward = rootView.findViewById(R.id.root_extra_award);

        // The window attributes are changed in place to give a fixed size of 300 by 250 dp,
        // converted to pixels for the device.
        WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = UiUtils.dpToPx(300);
        attributes.height = UiUtils.dpToPx(250);
    }

    public void show(String exchangeAward, String extraAward, String costJinLi) {
        // The format arguments are in order: costJinLi first, then exchangeAward.
        mTvEventAward.setText(UiUtils.getFormattedString(R.string.jinli_obtain_coin_, new Object[]{costJinLi, exchangeAward}));
        // A blank extraAward hides the whole extra row. Otherwise the row is made visible again,
        // since an earlier call may have hidden it.
        if (AppHelper.isBlank(extraAward)) {
            mRootExtraAward.setVisibility(View.GONE);
        } else {
            mRootExtraAward.setVisibility(View.VISIBLE);
            mTvExtraAward.setText(extraAward);
        }
        super.show();
    }
}
