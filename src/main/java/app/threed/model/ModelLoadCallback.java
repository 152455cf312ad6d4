/*
 * Opens the model a model library fragment requested once its ModelInfoBean arrives. Both outcomes
 * first close the loading dialog and clear isOpening, so another open can start. mSubPageType then
 * picks what happens. Type 7 launches the 3D writer with the model's URLs and flags. Type 8 hands
 * the ids and URLs back to the calling activity and closes it. Any other value opens nothing.
 */
package app.threed.model;

import android.content.Intent;
import android.os.Bundle;

import app.util2.StringUtil;
import app.util.UiUtils;

import com.lanberix.huabar.new_version._3d.fragments.ModelLibraryFragment;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.NewOpengl3DWriter;
import com.lanberix.openglnew.bean.ModelInfoBean;

public class ModelLoadCallback implements ResultCallback {

    public final ModelLibraryFragment fragment;

    public ModelLoadCallback(ModelLibraryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onSuccess(Object result, String loadType) {
        // A destroyed fragment is left alone, so its dialog and state are not touched.
        if (fragment.isDestroyed) return;
        fragment.renderLoadDialog.dismiss();
        fragment.isOpening = false;
        if (result instanceof ModelInfoBean) {
            ModelInfoBean modelInfoBean = (ModelInfoBean) result;
            // A blank data URL means there is no usable model: a toast is shown and nothing is
            // opened.
            if (StringUtil.isBlank(modelInfoBean.getDataurl())) {
                StringUtil.showToast(fragment.mActivity, "获取模型数据失败");
            } else {
                if (fragment.mSubPageType == 7) {
                    Intent intent2 = new Intent(fragment.mActivity, NewOpengl3DWriter.class);
                    Bundle bundle2 = new Bundle();
                    bundle2.putString("modelId", modelInfoBean.getElementid());
                    bundle2.putString("xdpurl", modelInfoBean.getDataurl());
                    bundle2.putString("duUrl", modelInfoBean.getCmdurl());
                    bundle2.putString("bgUrl", modelInfoBean.getBackgroundurl());
                    bundle2.putString("voiceUrl", modelInfoBean.getVoiceurl());
                    bundle2.putString("spaceId", modelInfoBean.getSpaceid());
                    // Flags are sent as "y" strings, so only "y" gives true. A null value from
                    // either getter throws.
                    bundle2.putBoolean("isblank", modelInfoBean.getBlank().equals("y"));
                    bundle2.putBoolean("export", modelInfoBean.getExport().equals("y"));
                    // The writer treats the model as a scene when the fragment's page type is 2 or
                    // 5.
                    bundle2.putBoolean("isScene", fragment.mPageType == 2 || fragment.mPageType == 5);
                    bundle2.putInt("width", modelInfoBean.getWidth());
                    bundle2.putInt("high", modelInfoBean.getHigh());
                    bundle2.putBoolean("demoMode", false);
                    intent2.putExtras(bundle2);
                    fragment.mActivity.startActivity(intent2);
                } else if (fragment.mSubPageType == 8) {
                    // Only the element id, data URL and chartlet URL are returned to the caller,
                    // with RESULT_OK.
                    Intent intent = new Intent();
                    intent.putExtra("modelId", modelInfoBean.getElementid());
                    intent.putExtra("xdpurl", modelInfoBean.getDataurl());
                    intent.putExtra("texurl", modelInfoBean.getChartleturl());
                    fragment.mActivity.setResult(BaseActivity.RESULT_OK, intent);
                    fragment.mActivity.finish();
                }
            }
        }
    }

    @Override
    public void onFailure(Object result, String loadType) {
        if (fragment.isDestroyed) return;
        fragment.renderLoadDialog.dismiss();
        fragment.isOpening = false;
        // Failures show the generic network error toast and keep the fragment open for a retry.
        UiUtils.showNetworkErrorToast();
    }
}
