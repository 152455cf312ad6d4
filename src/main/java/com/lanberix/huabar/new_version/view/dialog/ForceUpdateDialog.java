/*
 * Blocks use of the app with a reminder dialog that cannot be cancelled and has no title close
 * button. Its only action is a confirm button that opens a download address in a browser through
 * an ACTION_VIEW intent.
 */
package com.lanberix.huabar.new_version.view.dialog;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import app.util.UiUtils;

import com.lanberix.huabar.R;

public class ForceUpdateDialog extends BaseDialog{
    public ForceUpdateDialog(Context context) {
        super(context);
        // Disables the back key and outside cancel, so the update prompt stays on screen.
        setCancelable(false);
    }

    @Override
    public String getDialogTitle() {
        return UiUtils.getString2(R.string.kindly_reminder);
    }

    @Override
    public boolean showTitleClose() {
        return false;
    }

    @Override
    public int getContainerHeight() {
        return super.getContainerHeight();
    }

    @Override
    public OnDialogOperateListener getOnDialogOperateListener() {
        // Supplies no operate listener, because all click handling is in onClick.
        return null;
    }

    @Override
    public View getDialogContentView() {
        View view = UiUtils.inflateLayout(mContext, R.layout.layout_dialog_force_update);
        TextView tv_content = (TextView)view.findViewById(R.id.tv_content);
        tv_content.setText("该版本已停止使用,前去升级最新版本!");
        view.findViewById(R.id.tv_confirm).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_confirm:
                try {
                    Uri uri = Uri.parse("http://downloads.example/latest.apk");
                    Intent it = new Intent(Intent.ACTION_VIEW,uri);
                    // onClick never dismisses, so the dialog is still there after the browser
                    // opens.
                    mContext.startActivity(it);
                } catch (Exception e) {
                    // startActivity throws when no activity can handle the intent, and the toast
                    // reports that instead of letting the app crash.
                    UiUtils.showShortToastRes(R.string.no_brower);
                }
                break;
        }
    }
}
