/*
 * Passes a grid save choice to the model design screen, which then shows its save-grid prompt;
 * only the positive operation is overridden.
 */
package app.editor.callbacks;

import app.ui.listeners.EmptyDialogListener;

import com.lanberix.openglnew.activity.ModelDesignActivity;

public class ModelSaveGridCallback extends EmptyDialogListener<Void, Integer> {
    public final ModelDesignActivity activity;

    public ModelSaveGridCallback(ModelDesignActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onOperatePositive(Void object, Integer result) {
        // A null result is ignored so the unboxing into the int call below cannot throw.
        if (result == null) {
            return;
        }

        activity.showWhetherSaveGridDialog(result);
    }
}
