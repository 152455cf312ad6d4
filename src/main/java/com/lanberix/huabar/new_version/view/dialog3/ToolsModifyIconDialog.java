/*
 * Dialog for replacing a tool's icon. show displays the current icon next to a placeholder for the
 * new one, sets a title by tool type and registers on the event bus. Tapping the placeholder
 * requests storage read permission through PermissionHelper with a ModifyIconPermissionCallback. A
 * selected image later arrives as an ImageHolder event and is stored as the new icon's tag and
 * displayed. Confirm passes that tag to onRightBtnClicked, and dismissal unregisters from the
 * event bus.
 */
package com.lanberix.huabar.new_version.view.dialog3;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;

import app.apply.EventBusHelper;
import app.apply.ImageHolder;
import app.util2.ViewUtil;
import app.util.AppContext;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.permission.PermissionHelper;
import app.tools.icon.ModifyIconPermissionCallback;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.ToolPNGImage;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;

import org.greenrobot.eventbus.ThreadMode;

public class ToolsModifyIconDialog extends Dialog implements View.OnClickListener, DialogInterface.OnDismissListener {

    public static final int CODE_REQUEST_TOOL_ICON = 12;

    public TextView mTvTitle;

    public SimpleDraweeView mImageOldIcon;

    public SimpleDraweeView mImageNewIcon;

    public BaseDialog.OnDialogOperateListener mListener;

    public int mToolType = 1;

    public ToolsModifyIconDialog(Context context) {
        super(context, R.style.center_dialog_style);
        init(context);
    }

    private void importToolIcon(Activity activity) {
        ArrayList<String> permissions = new ArrayList<>();
        permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        PermissionHelper.newInstance().requestPermissions(activity, permissions, new ModifyIconPermissionCallback(this, activity));
    }

    private void init(Context context) {
        View view = AppContext.inflateLayout(context, R.layout.layout_dialog_modify_tools_icon);
        setContentView(view);
        mTvTitle = ViewUtil.findView(R.id.tv_remind_title, view);
        mImageOldIcon = ViewUtil.findView(R.id.iv_tool_old_icon, view);
        mImageNewIcon = ViewUtil.findView(R.id.iv_tool_new_icon, view);
        // A 7dp inset on every side of the new-icon placeholder image.
        int padding = AppContext.dpToPx(7);
        mImageNewIcon.setPadding(padding, padding, padding, padding);
        mImageNewIcon.setOnClickListener(this);
        ImageUtils.setDraweeUri(mImageNewIcon, "res:///2131231244");
        ViewUtil.findView(R.id.tv_cancel, view).setOnClickListener(this);
        ViewUtil.findView(R.id.tv_confirm, view).setOnClickListener(this);
        getWindow().getAttributes().width = AppContext.cardWidth;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel: {
                dismiss();
                if (null != mListener) {
                    mListener.onLeftBtnClicked();
                    mListener = null;
                }
                break;
            }
            case R.id.tv_confirm: {
                dismiss();
                if (null != mListener) {
                    // The tag is the ToolPNGImage from the last selection event. It is null if
                    // nothing was picked since show cleared it.
                    mListener.onRightBtnClicked(mImageNewIcon.getTag());
                    mListener = null;
                }
                AppLogger.logError(view.getContext().getClass().getSimpleName().toUpperCase(),"确认修改Icon");
                break;
            }
            case R.id.iv_tool_new_icon: {
                Context context = view.getContext();
                // The permission request needs an Activity, so with any other context the tap does
                // nothing.
                if (!(context instanceof Activity)) {
                    return;
                }
                importToolIcon((Activity) context);
                AppLogger.logError(view.getContext().getClass().getSimpleName().toUpperCase(),"选择修改Icon");
                break;
            }
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Pairs with the register call in show. show also installs this dialog as its dismiss
        // listener, so any kind of dismissal unregisters it.
        EventBusHelper.unregister(this);
    }

    /**
     * Runs on the main thread because it updates views. It only receives events while registered,
     * that is between show and dismiss.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectIconResult(ImageHolder holder) {
        ToolPNGImage selectedTool = holder.getImage();
        // An event without an image leaves the previous selection and its tag untouched.
        if (null == selectedTool) {
            return;
        }
        mImageNewIcon.setTag(selectedTool);
        // The selected image's url is treated as a local path and shown through a file URI.
        ImageUtils.setDraweeUri(mImageNewIcon, ImageUtils.toFileUri(selectedTool.url));
    }

    public void show(int toolType, String iconUrl, BaseDialog.OnDialogOperateListener listener) {
        super.show();
        this.mToolType = toolType;
        this.mListener = listener;
        // Types other than 1, 2 and 3 keep whatever title was already in the view.
        if (toolType == 1) {
            mTvTitle.setText(R.string.modify_paint_icon);
        } else if (toolType == 2) {
            mTvTitle.setText(R.string.modify_texture_icon);
        } else if(toolType == 3){
            mTvTitle.setText(R.string.modify_body_model_icon);
        }
        // Only non-HTTP values are converted to file URIs; an HTTP link is passed to the image
        // view as it is.
        if (!AppUtils.containsHttpUrl(iconUrl)) {
            iconUrl = ImageUtils.toFileUri(iconUrl);
        }
        ImageUtils.setDraweeUri(mImageOldIcon, iconUrl);
        // Clearing the tag and restoring the placeholder makes each show start without a
        // selection, so confirming without a new pick reports null.
        mImageNewIcon.setTag(null);
        ImageUtils.setDraweeUri(mImageNewIcon, "res:///2131231244");
        EventBusHelper.register(this);
        setOnDismissListener(this);
    }

}
