/*
 * Scroll listener for the activity's web view; only reaching the page end has an effect.
 */
package app.callback;

import android.view.View;

import com.lanberix.huabar.ui.HuabaWebViewActivity;
import com.lanberix.huabar.view.ScrollListenerTBSWebView;

public class HuabaWebScrollListener implements ScrollListenerTBSWebView.OnScrollChangeListener {

    public final HuabaWebViewActivity activity;

    public HuabaWebScrollListener(HuabaWebViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageEnd(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {//到底部
        // At the bottom, the button bar follows isShowBtn: visible when true, gone when false. The
        // top and scroll callbacks leave it as it is.
        if (activity.isShowBtn) {
            activity.ll_root_btn.setVisibility(View.VISIBLE);
        } else {
            activity.ll_root_btn.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPageTop(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {//到顶部

    }

    @Override
    public void onScrollChanged(int paramInt1, int paramInt2, int paramInt3, int paramInt4) {

    }
}
