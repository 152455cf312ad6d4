/*
 * Task that closes a popup window when run, for example after being posted with a delay. It does
 * nothing if the popup is null or already hidden, so running it more than once has no further
 * effect.
 */
package app.home.listener;

import android.widget.PopupWindow;

import com.lanberix.huabar.new_version.main.home.fragment.HomePageFragment;

/**
 *  关闭弹窗的任务类
 */
public class PopupDismissRunnable implements Runnable
{
    public final HomePageFragment fragment;
    public final PopupWindow popupWindow;

    public PopupDismissRunnable( HomePageFragment fragment, PopupWindow popupWindow )
    {
        this.fragment = fragment;
        this.popupWindow = popupWindow;
    }

    @Override
    public void run()
    {
        if( popupWindow!= null && popupWindow.isShowing() )
        {
            popupWindow.dismiss();
        }
    }
}
