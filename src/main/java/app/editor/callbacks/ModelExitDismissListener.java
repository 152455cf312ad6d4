/*
 * Repeats the back action on the model design screen whenever the exit dialog is dismissed,
 * clearing the confirmation flag first so onBackPressed sees it false; the dialog argument is not
 * used.
 */
package app.editor.callbacks;

import android.content.DialogInterface;

import com.lanberix.openglnew.activity.ModelDesignActivity;

public class ModelExitDismissListener implements DialogInterface.OnDismissListener {
    public final ModelDesignActivity activity;

    public ModelExitDismissListener(ModelDesignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.isShowConfirmDialog = false;
        activity.onBackPressed();
    }
}
