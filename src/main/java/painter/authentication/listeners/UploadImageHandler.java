/*
 * Applies upload events for the two attachment images to the activity. arg1 selects the image: 0
 * for the first view and imgUrlFront, 1 for the second view and imgUrlBack. what selects the
 * event: 100 is success, which stores the URL and sets status 1; 101 is failure, which sets status
 * 2; 111 is progress. The delete button is shown after success and failure alike. Any other arg1
 * or what is ignored.
 */
package painter.authentication.listeners;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanberix.huabar.new_version.main.authentication.activity.PainterAuthenticationActivity;

public class UploadImageHandler extends Handler {
    public final PainterAuthenticationActivity activity;

    public UploadImageHandler(PainterAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 100:
                // 某张图片上传成功
                if (msg.arg1 == 0) {
                    // The URL is taken from obj.toString, so obj must be non-null.
                    activity.imgUrlFront = msg.obj.toString();
                    activity.show_image_one.setCurStatus(1);
                    activity.img_attachment_delete_one.setVisibility(View.VISIBLE);
                } else if (msg.arg1 == 1) {
                    activity.imgUrlBack = msg.obj.toString();
                    activity.show_image_two.setCurStatus(1);
                    activity.img_attachment_delete_two.setVisibility(View.VISIBLE);
                }
                break;
            case 101:
                // 某张图片上传失败
                if (msg.arg1 == 0) {
                    activity.show_image_one.setCurStatus(2);
                    activity.img_attachment_delete_one.setVisibility(View.VISIBLE);
                } else if (msg.arg1 == 1) {
                    activity.show_image_two.setCurStatus(2);
                    activity.img_attachment_delete_two.setVisibility(View.VISIBLE);
                }
                break;
            case 111:// 上传进度
                // obj must be an Integer, or the unboxing cast throws.
                int progress = (int) msg.obj;
                int type = msg.arg1;
                if (type == 0) {
                    activity.show_image_one.setProgress(progress);
                } else if (type == 1) {
                    activity.show_image_two.setProgress(progress);
                }
                break;
            default:
                break;
        }
    }
}
