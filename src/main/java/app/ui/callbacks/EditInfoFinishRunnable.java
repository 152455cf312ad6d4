/*
 * Finishes the profile edit after a successful submit. When the activity's current type is 1 it
 * broadcasts the new nickname under "user_nickname", and in every case it calls goBack with that
 * nickname.
 */
package app.ui.callbacks;

import android.content.Intent;

public class EditInfoFinishRunnable implements Runnable {
    public final EditInfoSubmitCallback callback;

    public EditInfoFinishRunnable(EditInfoSubmitCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        if (callback.activity.mCurrentType == 1) {
            Intent intent = new Intent("com.lanberix.huabar.ui.EditInfoActivity.modifyprofile");
            intent.putExtra("user_nickname", callback.nickname);
            callback.activity.sendBroadcast(intent);
        }
        callback.activity.goBack(callback.nickname);
    }
}
