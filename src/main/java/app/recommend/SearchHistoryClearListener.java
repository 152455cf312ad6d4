/*
 * Clears the stored search history by writing an empty string under its preferences key, then
 * closes the popup.
 */
package app.recommend;

import android.view.View;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.view.SearchHistroyKeyPopWindow;

/**
 * 参数：SearchHistroyKeyPopWindow    弹出框
 * 操作：删除搜索历史
 * 说明：删除搜索历史之后，关闭弹出框
 */
public class SearchHistoryClearListener implements View.OnClickListener {
    
    public final SearchHistroyKeyPopWindow popupWindow;
    
    public SearchHistoryClearListener(SearchHistroyKeyPopWindow popupWindow) {
        this.popupWindow = popupWindow;
    }
    
    @Override
    public void onClick(View v) {
        // commit() writes synchronously, so the empty value is saved before the popup is
        // dismissed.
        HuabaApplication.mSettings.edit().putString("histroy_search", "")
                .commit();
        popupWindow.dismiss();
    }
}
