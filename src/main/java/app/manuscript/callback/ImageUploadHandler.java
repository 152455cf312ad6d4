/*
 * Handler that applies attachment-upload events to the requirement activity's three image slots.
 * msg.what picks the event, msg.arg1 picks slot 0, 1 or 2, and msg.obj carries the uploaded URL or
 * the progress value; arg1 values outside 0 to 2 change nothing.
 */
package app.manuscript.callback;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.lanberix.huabar.new_version.manuscript.activity.ManuscriptRequirementActivity;

public class ImageUploadHandler extends Handler {
	public final ManuscriptRequirementActivity activity;

	public ImageUploadHandler(ManuscriptRequirementActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
			// On completion the URL text is stored in picUrls at the slot index, so picUrls must
			// have at least three entries; the slot view gets status 1 and its delete button is
			// shown.
			case 100: // 图片上传完成
				int index = msg.arg1;
				if (index == 0) {
					activity.picUrls[0] = msg.obj.toString();
					activity.show_image_one.setCurStatus(1);
					activity.img_attachment_delete_one.setVisibility(View.VISIBLE);
				} else if (index == 1) {
					activity.picUrls[1] = msg.obj.toString();
					activity.show_image_two.setCurStatus(1);
					activity.img_attachment_delete_two.setVisibility(View.VISIBLE);
				} else if (index == 2) {
					activity.picUrls[2] = msg.obj.toString();
					activity.show_image_three.setCurStatus(1);
					activity.img_attachment_delete_three.setVisibility(View.VISIBLE);
				}
				break;
			// A failed upload sets status 2 and still shows the delete button, while picUrls keeps
			// its previous value for that slot.
			case 101: // 上传失败
				int i = msg.arg1;
				if (i == 0) {
					activity.show_image_one.setCurStatus(2);
					activity.img_attachment_delete_one.setVisibility(View.VISIBLE);
				} else if (i == 1) {
					activity.show_image_two.setCurStatus(2);
					activity.img_attachment_delete_two.setVisibility(View.VISIBLE);
				} else if (i == 2) {
					activity.show_image_three.setCurStatus(2);
					activity.img_attachment_delete_three.setVisibility(View.VISIBLE);
				}
				break;
			case 111: // 上传进度
				// msg.obj must be an Integer here, since it is cast and unboxed directly into the
				// progress value.
				int progress = (Integer) msg.obj;
				if (msg.arg1 == 0)
					activity.show_image_one.setProgress(progress);
				else if (msg.arg1 == 1)
					activity.show_image_two.setProgress(progress);
				else if (msg.arg1 == 2)
					activity.show_image_three.setProgress(progress);
				break;

			default:
				break;
		}
	}
}
