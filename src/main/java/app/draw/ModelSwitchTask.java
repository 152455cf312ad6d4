/*
 * Runnable that calls afterInit at once when the writer is blank, no model id is given or the id
 * equals the current one. Otherwise it asks RenderLib to switch to the model at mxdpPath.
 */
package app.draw;

import com.lanberix.openglnew.NewOpengl3DWriter;
import com.lanberix.openglnew.RenderLib;

import app.util2.AppHelper;

public class ModelSwitchTask implements Runnable {

    public final NewOpengl3DWriter writer;
    public final String modelId;

    public ModelSwitchTask(NewOpengl3DWriter writer, String modelId) {
        this.writer = writer;
        this.modelId = modelId;
    }

    public void run() {
        if (writer.mIsblank || AppHelper.isBlank(modelId) || writer.m_modelId.equals(modelId)) {
            writer.afterInit();
        } else {
            RenderLib.switchModel(writer.mxdpPath);
        }
    }
}
