/*
 * Applies the result of a custom-brush parameter request to the writer. A successful reply stores
 * the synced brush count in writer.synCBCount and saves the store state under "key_ifcansetstore"
 * in the app settings. A request failure shows a data-error toast. A reply that is not a
 * successful LoadCBParameterResult is ignored, and nothing happens once the writer is destroyed.
 */
package app.draw;

import android.content.SharedPreferences;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.model.LoadCBParameterResult;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.NewOpenglWriter;

import app.util.UiUtils;

public class CbParamCallback implements ResultCallback {
    public final NewOpenglWriter writer;

    public CbParamCallback(NewOpenglWriter writer) {
        this.writer = writer;
    }

    @Override
    public void onFailure(Object data, String errorMessage) {
        if (writer.isDestroyed) return;
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object data, String errorMessage) {
        if (writer.isDestroyed) {
            return;
        }
        if (data instanceof LoadCBParameterResult) {
            LoadCBParameterResult mParamsResult = (LoadCBParameterResult) data;
            if (mParamsResult.isSucceed()) {
                writer.synCBCount = mParamsResult.getCbcount();
                SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
                editor.putInt("key_ifcansetstore", mParamsResult.getStorestate());
                // apply() writes the preference in the background, so this call does not wait for
                // the disk write.
                editor.apply();
            }
        }
    }
}
