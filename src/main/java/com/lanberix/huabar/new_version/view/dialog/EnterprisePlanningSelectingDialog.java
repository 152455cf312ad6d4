/*
 * Reuses the manuscript selection dialog's content with no title and the divider hidden, and
 * relabels its two options as quick planning and enterprise planning. Clicks are routed here: the
 * close button dismisses and tells mListener, and the first option dismisses and opens the
 * enterprise planning list screen.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.manuscript.activity.MyEnterprisePlanningListActivity;

public class EnterprisePlanningSelectingDialog extends ManuscriptSelectionDialog {

    public EnterprisePlanningSelectingDialog(Context context) {
        super(context);
    }

    @Override
    public String getDialogTitle() {
        return null;
    }

    @Override
    public View getDialogContentView() {
        // The parent builds the view; this override only changes visibility, labels and click
        // targets on it.
        View view = super.getDialogContentView();
        view.findViewById(R.id.view_divide_line).setVisibility(View.GONE);
        TextView tv_painter_normal = (TextView)view.findViewById(R.id.tv_painter_normal);
        TextView tv_authentication_painter = (TextView)view.findViewById(R.id.tv_authentication_painter);

        view.findViewById(R.id.tv_painter_normal).setOnClickListener(this);
        view.findViewById(R.id.tv_authentication_painter).setOnClickListener(this);

        tv_painter_normal.setText(R.string.quickly_planning);
        tv_authentication_painter.setText(R.string.enterprise_planning1);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_dialog_close:
                dismiss();
                // mListener may be unset, so it is checked before the close callback runs.
                if (mListener != null) {
                    mListener.onCloseBtnClicked();
                }
                break;
            case R.id.tv_painter_normal:
                // Dismisses before starting the activity, so the dialog is gone when the list
                // opens.
                dismiss();
                Intent intent = new Intent(mContext, MyEnterprisePlanningListActivity.class);
                mContext.startActivity(intent);
                break;
        }
    }
}
