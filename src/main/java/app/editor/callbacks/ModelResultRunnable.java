/*
 * Routes a renderer result code to the model design screen: two codes go to the PNG save handler,
 * two to the model load handler and two to the material load handler, each receiving the code
 * itself.
 */
package app.editor.callbacks;

import com.lanberix.openglnew.activity.ModelDesignActivity;

public class ModelResultRunnable implements Runnable {

    public final ModelDesignActivity.BodyModelCallback holder;
    public final int resultCode;

    public ModelResultRunnable(ModelDesignActivity.BodyModelCallback holder, int resultCode) {
        this.holder = holder;
        this.resultCode = resultCode;
    }

    @Override
    public void run() {
        // Nothing is delivered when the holder has no screen, and unlisted codes fall to the empty
        // default case.
        if (null == holder.activity) {
            return;
        }

        switch (resultCode) {
            case 104:
            case 105:
                holder.activity.onSaveModelPngResult(resultCode);
                break;
            case 102:
            case 103:
                holder.activity.onLoadModelResult(resultCode);
                break;
            case 112:
            case 113:
                holder.activity.onLoadModelMaterialResult(resultCode);
                break;
            default:
                break;
        }
    }
}
