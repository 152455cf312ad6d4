/*
 * Fills ToolsSellingDetailActivity with the details of one store tool package returned by the
 * server. A StoreTypedTool with result code 1 is stored on the activity as mTypedTool and copied
 * field by field into the views, followed by the related note, the published notes and the package
 * contents. Other result codes show a failure toast, and a reply of another type shows the
 * data-error toast.
 */
package app.brush.callback;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.main.draw.activity.ToolsSellingDetailActivity;
import com.lanberix.huabar.new_version.model.StoreTypedTool;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.AppHelper;

public class ToolDetailResultCallback implements ResultCallback {
    public final ToolsSellingDetailActivity activity;

    public ToolDetailResultCallback(ToolsSellingDetailActivity toolsSellingDetailActivity) {
        this.activity = toolsSellingDetailActivity;
    }

    @Override
    public void onFailure(Object o, String str) {
        if (activity.isDestroyed) {
            return;
        }
        UiUtils.showDataErrorToast();
    }

    @Override
    public void onSuccess(Object obj, String des) {
        if (activity.isDestroyed) {
            return;
        }
        if (obj instanceof StoreTypedTool) {
            StoreTypedTool tmpTool = (StoreTypedTool) obj;
            if (tmpTool.getResultcode() == 1) {
                activity.mTypedTool = tmpTool;
                activity.mIvToolFace.setImageURI(activity.mTypedTool.getCatalogurl());
                activity.toolName = activity.mTypedTool.getSalecbname();
                activity.mTvToolName.setText(activity.toolName);
                activity.mAuthorJid = activity.mTypedTool.getAuthorjid();
                activity.mTvToolPrice.setText(AppHelper.toCentsString(activity.mTypedTool.getPrice()));
                activity.mTvToolDealCount.setText("已售：" + activity.mTypedTool.getSalecount() + "次");
                activity.mTvToolDescription.setText(activity.mTypedTool.getSaleinfo());
                ImageUtils.setDraweeUri(activity.mIvAuthorAvatar, activity.mTypedTool.getFace());
                activity.mTvAuthorId.setText(activity.mTypedTool.getNickName());
                // A null cbinfolist leaves the package-count text as it was.
                if (activity.mTypedTool.getCbinfolist() != null) {
                    activity.mTvPackageContent.setText(activity.mTypedTool.getCbinfolist().size() + "个");
                }
                ArrayList<Note> noteList = new ArrayList<>();
                // The related-note list holds at most one entry, built only when noteid is
                // non-null and non-empty; noteid must then be a decimal integer or Integer.valueOf
                // throws NumberFormatException.
                if (!"".equals(activity.mTypedTool.getNoteid()) && activity.mTypedTool.getNoteid() != null) {
                    Note relatedNote = new Note();
                    relatedNote.setNoteId(Integer.valueOf(activity.mTypedTool.getNoteid()));
                    relatedNote.setNailPath(activity.mTypedTool.getNoteurl());
                    noteList.add(relatedNote);
                }
                // addNoteImage runs even with an empty list, so the activity receives the
                // related-note state in every success case.
                activity.addNoteImage(noteList);

                //  该工具包已发表的笔记
                activity.showPublishedNotes(activity.mTypedTool.getUsednotelist());
                // The count shown is noteList.size(), so it is 0 or 1 and does not depend on the
                // published-notes list.
                activity.mTvToolRelatedNote.setText(UiUtils.getFormattedString(R.string.related_note_count_, noteList.size()));
                // A cbversion above 4 only adds a warning toast; the details and contents are
                // still shown.
                if (activity.mTypedTool.getCbversion() > 4) {
                    UiUtils.showToast("提示：需升级画吧最新版方可使用！");
                }
                activity.addToolContent(tmpTool.getCbinfolist());
            } else {
                UiUtils.showToast("获取商品详情失败！");
            }
        } else {
            UiUtils.showDataErrorToast();
        }
    }


}
