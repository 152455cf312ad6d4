/*
 * Receives the font list from a request, appends it to the popup's list and refreshes the adapter.
 */
package app.draw.popup;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.openglnew.bean.FontInfo;
import com.lanberix.openglnew.dialog.FontListsPopWindow;

import java.util.ArrayList;

public class FontListResultCallback implements ResultCallback {
    public final FontListsPopWindow popWindow;

    public FontListResultCallback(FontListsPopWindow fontListsPopWindow) {
        popWindow = fontListsPopWindow;
    }

    @Override
    public void onSuccess(Object obj, String showMsg) {
        // Each success appends without clearing first, and the adapter is refreshed even when no
        // list arrived. A failure leaves the list as it was.
        if (null != obj) {
            ArrayList<FontInfo> list = (ArrayList<FontInfo>) obj;
            popWindow.mFontLists.addAll(list);
        }
        popWindow.fontAdapter.notifyDataSetChanged();
    }

    @Override
    public void onFailure(Object obj, String showMsg) {
    }
}
