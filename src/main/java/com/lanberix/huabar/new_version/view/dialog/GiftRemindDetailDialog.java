/*
 * Shows details of a received gift: an image, a title, a message, and a sender line with a
 * clickable user-name span, plus a button that opens the model library. The views are looked up
 * once in the constructor, while show(ShareParam) fills them, wires the click handlers, sizes the
 * window and records which library page to open. The window height grows with the number of
 * wrapped message lines and is capped near screen height, with the message scroll area shrunk to
 * fit.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Paint;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.manuscript.pricing.UserNameSpan;
import app.model.ShareParam;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.ViewUtil;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version._3d.activities.ModelLibraryActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;
import com.lanberix.huabar.new_version.view.HSimpleDraweeview;

public class GiftRemindDetailDialog extends Dialog implements View.OnClickListener {
    public View mContentView;
    public HSimpleDraweeview ivGift;
    public TextView tvModelTitle;
    public TextView tvGiftMsg;
    public TextView tvGiftNickname;
    public TextView tvEnterModelLibrary;
    /**
     * Page key passed to the library: 0 when the gift is a model, 1 otherwise.
     */
    public int mPageIndex;
    public View scrollView;

    public GiftRemindDetailDialog(Context context) {
        super(context, R.style.center_dialog_style);
        View contentView = getDialogContentView();
        setContentView(contentView);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
    }

    public View getDialogContentView() {
        mContentView = UiUtils.inflateLayout(getContext(), R.layout.layout_dialog_gift_remind_detail);
        ivGift = (HSimpleDraweeview) ViewUtil.findView(R.id.iv_model_gift, mContentView);
        tvModelTitle = (TextView) ViewUtil.findView(R.id.tv_model_title, mContentView);
        tvGiftMsg = (TextView) ViewUtil.findView(R.id.tv_gift_msg, mContentView);
        tvGiftNickname = (TextView) ViewUtil.findView(R.id.tv_gift_nickname, mContentView);
        tvEnterModelLibrary = (TextView) ViewUtil.findView(R.id.tv_enter_model_library, mContentView);
        scrollView = ViewUtil.findView(R.id.scroll_view_msg, mContentView);
        return mContentView;
    }

    @Override
    public void onClick(View v) {
        // Opening the library leaves the dialog showing; any other click, which comes from the
        // root content view, dismisses it.
        if (v.getId() == R.id.tv_enter_model_library) {
            HIntent.create(getContext(), ModelLibraryActivity.class)
                    .putExtra("type", 1)
                    .putExtra("subType", 7)
                    .putExtra("key", mPageIndex).start();
        } else {
            dismiss();
        }
    }

    public void show(ShareParam param) {
        ImageUtils.setDraweeUri(ivGift, param.getKey());
        tvModelTitle.setText(param.getLabel());
        tvGiftMsg.setText(param.getTitle());
        tvGiftNickname.setText(getNicknameSpan("-".concat(param.getHint()), param.getValue()));
        SpanUtil.enableLinkMovement(tvGiftNickname);
        // Listeners are attached here rather than in the constructor, so clicks only take effect
        // once the dialog is shown with data.
        tvEnterModelLibrary.setOnClickListener(this);
        mContentView.setOnClickListener(this);
        // The height is computed before setLayout because totalHeight may also hide or resize the
        // scroll view.
        int totalHeight = totalHeight(param.getTitle());
        getWindow().setLayout(UiUtils.dpToPx(306), totalHeight);
        mPageIndex = param.isModel() ? 0 : 1;
        super.show();
    }

    private SpannableString getNicknameSpan(String content, String userName) {
        SpannableString spanStr = new SpannableString(content);
        spanStr.setSpan(new ForegroundColorSpan(UiUtils.getColor2(R.color.new_color_29CCDD)), 0, content.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The user-name span covers the whole text, leading dash included, so a tap anywhere on
        // the line reaches it.
        spanStr.setSpan(new UserNameSpan(this, userName),
                0, content.length(),
                Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * Estimates the window height as a fixed 408dp of layout, plus three single-line text rows,
     * the wrapped message lines and 9dp of gaps. For example, at 1 px per dp with a 640 px screen
     * (limit 590) and a 19 px text height, a 1000 px message wraps to ceil(3.77)=4 lines, giving
     * 408+57+76+9=550.
     */
    private int totalHeight(String str) {
        int dpToPx = UiUtils.dpToPx(50);
        int screenHeight = UiUtils.getScreenHeight() - dpToPx;
        //paint计算文字宽高
        Paint paint = new Paint();
        paint.setTextSize(UiUtils.dpToPxFloat(14));
        float textHeight = paint.getFontMetrics().bottom - paint.getFontMetrics().top;//计算出文字的高

        // Lines are counted against a 265dp text width, and partial lines round up.
        float vagueLine = paint.measureText(str) / UiUtils.dpToPx(265);
        float vagueHeight = (float) (textHeight * Math.ceil(vagueLine));
        float totalHeight = UiUtils.dpToPx(408) + textHeight + textHeight + textHeight + vagueHeight + 3 * UiUtils.dpToPx(3);
        // A blank message hides the scroll area, but its line height is still counted in the
        // total.
        if (AppHelper.isBlank(str)) {
            scrollView.setVisibility(View.GONE);
        }
        // A 2000 px message wraps to 8 lines (152 px), making the total 626 > 590, so the scroll
        // area gets 152-36=116 px and the window takes the 590 px limit.
        if (totalHeight > screenHeight) {
            float scrollHeight = vagueHeight - (totalHeight - screenHeight);
            // Keeps at least one line of the message visible even when the overflow is larger than
            // the message's own height.
            if (scrollHeight < textHeight) {
                scrollHeight = textHeight;
            }
            ViewGroup.LayoutParams layoutParams = scrollView.getLayoutParams();
            layoutParams.height = (int) Math.ceil(scrollHeight);
            return screenHeight;
        }
        return (int) Math.ceil(totalHeight);
    }
}
