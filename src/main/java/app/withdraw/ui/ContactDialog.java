/*
 * Shows a small dialog with a customer-service number and a copy button, built from
 * layout_contact_pop through WithdrawActivity. It has no title, no title close button and no
 * operate listener, and its size is fixed at 250 by 70 dp converted to pixels.
 */
package app.withdraw.ui;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;
import com.lanberix.huabar.new_version.withdraw.activity.WithdrawActivity;

public class ContactDialog extends BaseDialog {

    public final WithdrawActivity activity;

    public ContactDialog(WithdrawActivity withdrawActivity, Context context) {
        super(context);
        activity = withdrawActivity;
        // Builds the real content now that activity is set; the pass made during the super
        // constructor only produced a blank view.
        rebuildContent();
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        return null;
    }

    @Override
    public String getDialogTitle() {
        return null;
    }

    @Override
    public int getContainerWidth() {
        return UiUtils.dpToPx(250);
    }

    @Override
    public int getContainerHeight() {
        return UiUtils.dpToPx(70);
    }

    @Override
    public View getDialogContentView() {
        if (activity == null) { // the super constructor's pass, before the activity is set
            return new View(mContext);
        }
        View layout = UiUtils.inflateLayout(activity, R.layout.layout_contact_pop);

        TextView textView = activity.findView(R.id.tv_customer_service, layout);
        textView.setText(UiUtils.getString2(R.string.customer_service_qq) + "1000000001");

        activity.findView(R.id.tv_copy, layout).setOnClickListener(new CopyQqClickListener(this));

        return layout;
    }

    @Override
    public boolean showTitleClose() {
        return false;
    }

}
