/*
 * Drives the post publishing flow by reacting to message codes on the handler's thread. Code 7
 * starts the flow: if the first attachment already holds an http URL it publishes at once,
 * otherwise it uploads that attachment. Code 100 stores the upload result and publishes, 101 drops
 * the attachment and publishes, and 200 reports that the service is unavailable. Code 36 carries
 * the publish outcome in arg1.
 */
package post.edit;

import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.QiniuUploader;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.community.activity.PostCreateActivity;
import app.model.UserProfile;

public class PostCreateHandler extends Handler {
    public final PostCreateActivity activity;

    public PostCreateHandler(PostCreateActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 7:
                // An attachment that is already a remote URL needs no upload
                if (activity.mAttachmentList.get(0).getNailPath() != null
                        && activity.mAttachmentList.get(0).getNailPath().contains("http://")) {
                    activity.upMessage();
                    return;
                }
                // The uploader is handed activity.handler, the handler it can post its outcome
                // back to as a message.
                QiniuUploader.getInstance().upload(activity, activity.handler, Uri.parse(activity.mAttachmentList.get(0).getNailPath()));
                break;
            case 100:
                // msg.obj replaces the local path with its string form before publishing, so the
                // post refers to the uploaded copy.
                activity.mAttachmentList.get(0).setNailPath(msg.obj.toString());
                activity.upMessage();
                break;
            case 200:
                activity.dismissDialog();
                // mPublishControl is reset to 0 on both terminal outcomes, codes 200 and 36.
                activity.mPublishControl = 0;
                UiUtils.showShortToastRes(R.string.service_unavailable);
                break;
            case 101:
                activity.dismissDialog();
                // The first attachment is removed and the post goes out without it.
                activity.mAttachmentList.remove(0);
                activity.upMessage();
                break;
            case 36:
                activity.dismissDialog();
                activity.mPublishControl = 0;
                // An arg1 of 1 means success. Any other value only shows the failure toast and
                // leaves the activity open with its data.
                if (msg.arg1 == 1) {
                    activity.clearData();
                    activity.mAttachmentList.clear();
                    activity.mEtContent.clearList();
                    UiUtils.showShortToastRes(R.string.label_create_success);
                    // The listener is static and may be unset. It gets a UserProfile whose
                    // signature holds the post title and whose content holds the body, plus the
                    // saved nickname, the membership flag as gender, and the current time.
                    if (PostCreateActivity.mListener != null) {
                        UserProfile user = new UserProfile();
                        user.setSignature(activity.mPostTitle);
                        user.setContent(activity.mPostContent);
                        user.setTimestamp(System.currentTimeMillis());
                        user.setNickname(SettingsPrefs.getStringPref("user_nickname", ""));
                        user.setGender(SettingsPrefs.getIntPref("user_is_member", 0));
                        user.setName(AppHelper.appendAppFolder(AppUtils.getAccountUsername()));
                        PostCreateActivity.mListener.onPostCreatedSuccessfully(user);
                    }
                    // The activity finishes only after its data, the attachments and the editor
                    // list are cleared.
                    activity.finish();
                } else {
                    UiUtils.showShortToastRes(R.string.label_create_failed);
                }
                break;
            case 3:
                // Code 3 only shows a toast and changes no state.
                UiUtils.showShortToastRes(R.string.network_success);
                break;
            default:
                break;
        }
    }
}
