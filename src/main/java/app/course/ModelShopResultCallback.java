/*
 * Result callback for a model shop request whose success and failure bodies are both empty, so the
 * response is ignored and the activity is not touched.
 */
package app.course;

import com.lanberix.huabar.new_version.main.course.ModelShopWebActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;

public class ModelShopResultCallback implements ResultCallback {
    public final ModelShopWebActivity activity;

    public ModelShopResultCallback(ModelShopWebActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onSuccess(Object data, String msg) {

    }

    @Override
    public void onFailure(Object data, String msg) {

    }
}
