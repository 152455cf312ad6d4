/*
 * Runnable that starts the main page activity from the language chooser.
 */
package app.ui.callbacks;

import android.content.Intent;

import com.lanberix.huabar.new_version.main.activity.MainPageActivity;
import com.lanberix.huabar.new_version.main.me.activity.ChoseLanguageActivity;

public class LanguageMainPageTask implements Runnable {
    public final ChoseLanguageActivity activity;

    public LanguageMainPageTask(ChoseLanguageActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
//                            跳入首页
        Intent intent = new Intent(activity, MainPageActivity.class);
        // NEW_TASK combined with CLEAR_TASK clears the whole existing task, so the main page
        // becomes the only screen left in it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
    }
}
