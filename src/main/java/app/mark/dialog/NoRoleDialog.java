/*
 * Builds a one-button reminder dialog whose text is the no_role_str string formatted with the mark
 * fragment's tag info, or with its mark title when the tag info is blank. The constructor stores
 * the fragment and then calls rebuildContent. The confirm button's DismissClickListener closes the
 * dialog through the same fragment.
 */
package app.mark.dialog;

import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.mark.fragment.MarkContentFragment;
import com.lanberix.huabar.new_version.view.dialog.BaseDialog;

public class NoRoleDialog extends BaseDialog {
	public NoRoleDialog(MarkContentFragment fragment, Context context) {
		super(context);
		this.fragment = fragment;
		// Runs only after the fragment field is assigned, because the earlier construction pass
		// saw a null fragment and produced the empty placeholder view.
		rebuildContent();
	}

	public final MarkContentFragment fragment;

    @Override
	public View getDialogContentView() {
		if (fragment == null) { // the super constructor's pass, before the fragment is set
			return new View(mContext);
		}
		View layoutView = UiUtils.inflateLayout(fragment.mActivity,
				R.layout.one_button_dialog);
		TextView textView = layoutView.findViewById(R.id.sd_text);
		Button confirmButton = layoutView.findViewById(R.id.confirm_button);
		String taginfo1 = fragment.taginfo;
		// A blank taginfo falls back to markTitle, so the formatted text always names either the
		// tag info or the mark title.
		String markTitle = AppHelper.isBlank(taginfo1) ? fragment.markTitle : taginfo1;
		textView.setText(fragment.getString(R.string.no_role_str, markTitle));
		confirmButton.setText(R.string.i_know);
        // The listener reaches the dialog through fragment.noRoleDialog, so that field must hold
        // this dialog for the tap to close it.
        confirmButton.setOnClickListener(new DismissClickListener(this));
		return layoutView;
	}

    @Override
	public String getDialogTitle() {
		return UiUtils.getString2(R.string.reminder);
	}

    @Override
	public OnDialogOperateListener getOnDialogOperateListener() {
		return null;
	}

    /**
     * Hides the title's close control, which leaves the confirm button as this layout's only way
     * to dismiss.
     */
    @Override
	public boolean showTitleClose() {
		return false;
	}
}
