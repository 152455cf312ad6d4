/*
 * Message handler for the rank setting activity's avatar upload flow, dispatched on msg.what. Code
 * 0 finishes the activity, codes 1 and 101 show an upload failure toast, and code 100 stores the
 * uploaded URL from msg.obj. Only codes 100 and 101 dismiss the dialog, and other codes are
 * ignored.
 */
package app.rank.listener;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import app.util.AppConstants;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.home.welsato.activity.BookRankSettingActivity;

/**
 *  上传头像的handler的处理类
 */
public class UploadAvatarHandler extends Handler
{
    public final BookRankSettingActivity activity;

    public UploadAvatarHandler(BookRankSettingActivity bookRankSettingActivity) {
        this.activity = bookRankSettingActivity;
    }

    @Override
    public void handleMessage( Message msg )
    {
        switch( msg.what )
        {
            case 0:
                AppConstants.enabled = true;
                activity.finish( );
                break;
            case 1:
                UiUtils.showShortToastRes( R.string.upload_avatar_failed );
                break;
            case 100:
                // msg.obj must be a String or null here. An empty or null URL still dismisses the
                // dialog, but shows a failure toast first.
                activity.QNUrl = (String) msg.obj;
                if( TextUtils.isEmpty( activity.QNUrl ) )
                {
                    UiUtils.showShortToastRes( R.string.upload_avatar_failed );
                }
                activity.dismissDialog( );
                break;
            case 101:// 上传头像失败
                activity.dismissDialog( );
                UiUtils.showShortToastRes( R.string.upload_avatar_failed );
                break;
            default:
                break;
        }
    }
}
