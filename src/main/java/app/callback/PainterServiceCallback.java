package app.callback;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.PainterServiceBean;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.CopyrightExchangeBuyActivity;

public class PainterServiceCallback implements ResultCallback {

    public final CopyrightExchangeBuyActivity activity;

    public PainterServiceCallback(CopyrightExchangeBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object data, String message) {
        if (activity.isDestroyed) {
            return;
        }
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onSuccess(Object data, String message) {
        if (activity.isDestroyed) {
            return;
        }
        if (data != null) {
            PainterServiceBean bean = (PainterServiceBean) data;
            // A blank or non-numeric imprest makes Float.valueOf throw. Only price is checked for
            // blank; a blank price keeps the previous mRemuneration.
            activity.mCashPledge = Float.valueOf(bean.getImprest());
            if (!AppHelper.isBlank(bean.getPrice())) {
                activity.mRemuneration = Float.valueOf(bean.getPrice());
            }
            // The seek bar may be null, but initSeekBarProgress(0) runs either way.
            if (activity.seekbar != null) {
                activity.seekbar.setProgress(0);
            }
            activity.initSeekBarProgress(0);
            activity.getCharge();
        } else {
            UiUtils.showToast("获取订单信息失败,请重试!");
        }
    }
}
