/*
 * A variant of ApplySuccessDialog whose container height is WRAP_CONTENT.
 */
package app.manuscript.callback;

import android.content.Context;
import android.view.ViewGroup;

import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptRequirementActivity;
import com.lanberix.huabar.new_version.manuscript.dialog.ApplySuccessDialog;

public class WrapContentDialog extends ApplySuccessDialog {
    public final ManuscriptRequirementActivity.NormalRequirementFlow owner;

    public WrapContentDialog(ManuscriptRequirementActivity.NormalRequirementFlow owner, Context context) {
        super(context);
        this.owner = owner;
    }

    /**
     * Returning WRAP_CONTENT makes the container only as tall as its content needs.
     */
    @Override
    public int getContainerHeight() {
        return ViewGroup.LayoutParams.WRAP_CONTENT;
    }
}
