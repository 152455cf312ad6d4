/*
 * Collects the ids of the selected entries in the shared classify list and sends them as the new
 * tags of the long-click listener's note. The dialog is then cancelled.
 */
package app.recommend;

import android.view.View;

import app.net.request.HttpManager;
import app.util2.AppHelper;

import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.view.MyLongClickListener;

import java.util.ArrayList;

public class TagSubmitListener implements View.OnClickListener {

    public final MyLongClickListener listener;
    public final CommonDialog dialog;

    public TagSubmitListener(MyLongClickListener listener, CommonDialog dialog) {
        this.listener = listener;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        ArrayList<Integer> classids = new ArrayList<>();
        // The list is a static field of AppHelper, so selection state set elsewhere is read here.
        // When isListEmpty reports it empty, the id list stays empty and is still sent, which
        // submits no tags.
        if (!AppHelper.isListEmpty(AppHelper.classifyList)) {
            for (int i = 0; i < AppHelper.classifyList.size(); i++) {
                AppreciationClassifyBean bean = AppHelper.classifyList
                        .get(i);
                if (bean.isSelected()) {
                    classids.add(bean.getClassid());
                }
            }
        }
        HttpManager.getInstance().modifyNoteTags(new TagResultHandler(this), AppHelper.getUserDirectory(), MyLongClickListener.getNoteId(listener), classids);
        dialog.cancel();
    }
}
