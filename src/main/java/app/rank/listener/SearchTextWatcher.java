/*
 * Reacts to each edit of the rank search box. It shows or hides the given view depending on
 * whether the text is blank. Unless emojis are found, it passes the text, the current pager page
 * and the tag type to each listener the activity has registered.
 */
package app.rank.listener;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.util.UiUtils;
import app.util2.AppHelper;
import app.util2.EmojiText;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.main.home.welsato.activity.BookRankActivity;
import com.lanberix.huabar.new_version.main.home.welsato.interfaces.OnActivityOperateListener;

import java.io.UnsupportedEncodingException;

/**
 * 搜索框内容对变化监听
 */

public class SearchTextWatcher implements TextWatcher
{

    public final BookRankActivity activity;
    public final View view;

    public SearchTextWatcher( BookRankActivity bookRankActivity, View cancelView )
    {
        this.activity = bookRankActivity;
        this.view = cancelView;
    }

    @Override
    public void beforeTextChanged( CharSequence s, int start, int count, int after )
    {
    }

    @Override
    public void onTextChanged( CharSequence s, int start, int before, int count )
    {
    }

    @Override
    public void afterTextChanged( Editable s )
    {
        String key = s.toString( );
        StringBuffer stringBuffer = null;
        try
        {
            // A non-null buffer is taken to mean emojis were found. If extraction throws, the
            // buffer stays null and the text is forwarded as if it had none.
            stringBuffer = EmojiText.extractEmojis( key );
        } catch( UnsupportedEncodingException e )
        {
            e.printStackTrace( );
        }
        // Visibility is set before the emoji check, so it updates even when the text is rejected.
        if( AppHelper.isBlank( key ) )
        {
            view.setVisibility( View.VISIBLE );
        } else
        {
            view.setVisibility( View.GONE );
        }
        if( stringBuffer != null )
        {
            UiUtils.showShortToastRes( R.string.emoji_no );

        } else
        {
            for( OnActivityOperateListener listener : activity.mListeners )
            {
                listener.afterTextChanged( activity.mPager.getCurrentItem( ), activity.mTagType, key );
            }
        }
    }
}
