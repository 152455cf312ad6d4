package app.lib.opengl.callback;

import com.lanberix.openglnew.activity.ModelDesignActivity;

/**
 * Hands the engine's model notification to the model design page on the main thread: -100 means
 * the light is selected, -1 no active model, any other value is the active model's id.
 */
public class ModelNotifyRunnable implements Runnable {
    public final ModelDesignActivity.BodyModelCallback holder;
    public final int state;

    public ModelNotifyRunnable(ModelDesignActivity.BodyModelCallback holder, int state) {
        this.holder = holder;
        this.state = state;
    }

    @Override
    public void run() {
        // Nothing happens once the page is gone.
        if (null == holder.activity) {
            return;
        }
        if (state == -100) {
            holder.activity.onModelLight();
        } else if (state == -1) {
            holder.activity.onNoActiveModel();
        } else {
            holder.activity.onActiveModel(state);
        }
    }
}
