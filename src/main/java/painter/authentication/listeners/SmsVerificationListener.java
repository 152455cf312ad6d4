/*
 * Handles the SMS code flow for the activity. A sent code disables the button and restarts the
 * countdown. A failed send only changes the button text. A passed check shows a non-cancelable
 * loading dialog, deletes the photo cache folder, calls updatePainterTel and restores the idle
 * countdown state. A failed check does nothing here.
 */
package painter.authentication.listeners;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.authentication.activity.PainterAuthenticationActivity;
import com.lanberix.huabar.new_version.message.interfaces.PhoneSmsManager;

import java.io.File;

public class SmsVerificationListener implements PhoneSmsManager.PhoneSmsResultListener {
    public final PainterAuthenticationActivity activity;

    public SmsVerificationListener(PainterAuthenticationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onRequestCodeSuccess() {
        activity.mTvGetVerifyCode.setClickable(false);
        // Queued ticks are removed before sending, so only one chain counts down.
        activity.mTimerHandler.removeMessages(1);
        activity.mTimerHandler.sendEmptyMessage(1);
    }

    @Override
    public void onRequestCodeFailed() {
        activity.mTvGetVerifyCode.setText(R.string.get_verification_code_n);
    }

    @Override
    public void onCheckPass() {
        activity.dialog = UiUtils.showLoadingDialogWithContent(activity, UiUtils.getString(R.string.submit_picture));
        activity.dialog.setCancelable(false);

        // The folder is deleted only if it exists.
        File file = new File(activity.getPhotoCacheFolder().toString());
        if (file.exists()) {// 删除照片缓存目录
            AppHelper.deleteDirectory(file);
        }
        activity.updatePainterTel();

        activity.mTimerHandler.removeMessages(1);
        activity.mTvGetVerifyCode.setText(R.string.get_verification_code_n);
        activity.mTvGetVerifyCode.setClickable(true);
        activity.mTvCommitProfile.setClickable(true);
        // Restoring 60 puts PhoneNumberTextWatcher and CountdownHandler back into their idle
        // checks.
        activity.mTime = 60;
    }

    @Override
    public void onCheckFailed() {

    }
}
