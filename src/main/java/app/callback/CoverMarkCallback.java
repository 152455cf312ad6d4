/*
 * Callback from CoverMarkAdapter into MyBookCoverEditActivity. Each refreshView clears
 * mustClassifyBean when the code is 30000, 30001 or 30002, then calls setMarkView and
 * checkAndRefresh in that order. selectItem does nothing.
 */
package app.callback;

import com.lanberix.huabar.adapter.CoverMarkAdapter;
import com.lanberix.huabar.ui.MyBookCoverEditActivity;

public class CoverMarkCallback implements CoverMarkAdapter.MyInterface {
    public final MyBookCoverEditActivity activity;

    public CoverMarkCallback(MyBookCoverEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public void refreshView(int res) {
        if (res == 30000 || res == 30001 || res == 30002) {
            activity.mustClassifyBean = null;
        }
        activity.setMarkView();
        activity.checkAndRefresh();
    }

    @Override
    public void selectItem(int id) {

    }

}
