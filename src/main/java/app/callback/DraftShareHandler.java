/*
 * Finishes sharing a draft after its image upload. On success message 100, the uploaded image URL
 * and the draft URL given at construction are sent to the server through addDraft. They are then
 * written as extras into the hosting activity's intent, returned with RESULT_OK, and the activity
 * finishes. Failure message 101 only dismisses the loading dialog and asks the user to retry. Both
 * paths do nothing once the fragment is destroyed.
 */
package app.callback;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;

/**
 * 分享草稿的handler, 上传图片服务器，上传成功之后上传草稿数据到服务器
 */
public class DraftShareHandler extends Handler {
    /**
     * Supplies the fragment, the note and the draft path that the share reads.
     */
    public final DraftImageHandler task;
    public final String url;

    public DraftShareHandler(DraftImageHandler task, String url) {
        this.task = task;
        this.url = url;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                if(task.fragment.isDestroyed) return;
                // msg.obj must be non-null here, because toString runs before the blank check.
                String imageUrl = msg.obj.toString();
                task.fragment.dismissLoadingDialog();
                // A blank draft URL or image URL stops the share with a retry toast and leaves the
                // activity open.
                if(AppHelper.isBlank(url) || AppHelper.isBlank(imageUrl)){
                    UiUtils.showShortToastRes(R.string.data_wrong_retry);
                    break;
                }
                HttpManager.getInstance().addDraft(null, url, imageUrl, task.draftPath,
                    task.note.getAspectratio(), task.note.getPlayway(), task.fragment.mOrderId, null
                    , task.note.getWidth(), task.note.getHeight(), task.note.getStrokecount(), task.note.getmPicNum());
                // The result travels back in the activity's own intent, so whoever started this
                // activity receives imageUrl, draftUrl and the two flags.
                task.fragment.mActivity.getIntent().putExtra("imageUrl", imageUrl);
                task.fragment.mActivity.getIntent().putExtra("draftUrl", url);
                final boolean isXuanZhu = task.note.getNoteStyle() == 6;
                // Style 6 sets both flags to y, style 5 sets only canvas, and any other style sets
                // both to n.
                final boolean canvas = task.note.getNoteStyle() == 5 || isXuanZhu;
                task.fragment.mActivity.getIntent().putExtra("canvas", canvas ? "y" : "n");
                task.fragment.mActivity.getIntent().putExtra("isXuanzhu", isXuanZhu ? "y" : "n");
                task.fragment.mActivity.setResult(Activity.RESULT_OK, task.fragment.mActivity.getIntent());
                task.fragment.mActivity.finish();
                break;
            case 101:
                if(task.fragment.isDestroyed) return;
                task.fragment.dismissLoadingDialog();
                UiUtils.showShortToastRes(R.string.data_wrong_retry);
                break;
        }
    }
}
