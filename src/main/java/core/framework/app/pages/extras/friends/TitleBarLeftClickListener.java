/*
 * Click listener for the title bar's left button on the add screen; any click simply finishes the
 * held activity.
 */
package core.framework.app.pages.extras.friends;

import android.view.View;

import com.lanberix.huabar.tim.uikitex.menu.AddMoreActivity;

/**
 * The title bar's back button: closes the add screen.
 */
public class TitleBarLeftClickListener implements View.OnClickListener {
    public final AddMoreActivity activity;

    public TitleBarLeftClickListener(AddMoreActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
