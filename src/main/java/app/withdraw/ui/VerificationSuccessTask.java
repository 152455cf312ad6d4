/*
 * Main-thread task that runs when the verified phone matches mCurrentPhone. It clears the code
 * field, restores mBtnNext with the activity as its listener, and opens VerificationInfoActivity.
 */
package app.withdraw.ui;

import android.content.Intent;

import com.lanberix.huabar.new_version.withdraw.activity.VerificationInfoActivity;

public class VerificationSuccessTask implements Runnable {
    public final SmsEventHandler outer;

    public VerificationSuccessTask(SmsEventHandler smsEventHandler) {
        this.outer = smsEventHandler;
    }

    @Override
    public void run() {
        outer.activity.mEtVerifyCode.setText("");
        outer.activity.mBtnNext.setClickable(true);
        outer.activity.mBtnNext.setOnClickListener(outer.activity);
        Intent it = new Intent(outer.activity, VerificationInfoActivity.class);
        it.putExtra("user_phone", outer.activity.mCurrentPhone);
        // coin falls back to 10000 when the activity's own intent lacks it. type carries
        // isRegistered as a boolean, and section_code carries the current area code.
        it.putExtra("coin", outer.activity.getIntent().getIntExtra("coin", 10000));
        it.putExtra("subType", outer.activity.getIntent().getStringExtra("subType"));
        it.putExtra("type", outer.activity.isRegistered);
        it.putExtra("section_code", outer.activity.mCurrentAreaCode);
        outer.activity.startActivity(it);
    }
}
