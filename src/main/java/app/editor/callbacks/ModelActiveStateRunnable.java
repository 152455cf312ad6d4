/*
 * Dispatches the renderer's active-model state to the model design screen: one callback for the
 * light, one for no active model, and onActiveModel with the value itself for everything else.
 */
package app.editor.callbacks;

import com.lanberix.openglnew.activity.ModelDesignActivity;

public class ModelActiveStateRunnable implements Runnable {
    public final ModelDesignActivity.BodyModelCallback holder;
    public final int state;

    public ModelActiveStateRunnable(ModelDesignActivity.BodyModelCallback holder, int state) {
        this.holder = holder;
        this.state = state;
    }

    @Override
    public void run() {
        // Does nothing when the holder has no screen.
        if (null == holder.activity) {
            return;
        }

        // -100: 灯光；-1: 无激活模型
        if (state == -100) {
            holder.activity.onModelLight();
        } else if (state == -1) {
            holder.activity.onNoActiveModel();
        } else {
            // Every other value, other negative ones included, is passed through as the model
            // identifier.
            holder.activity.onActiveModel(state);
        }
    }
}
