/*
 * Handles the reply to a page request for a common category fragment. It merges the returned books
 * into the fragment's shared list and updates its load state, count text and count listener. The
 * position given at construction separates a refresh from later pages: position 0 replaces the
 * list and reloads the ad, while other positions append. Whether the shared list is empty decides
 * whether a problem shows as a full-page state or only as a toast.
 */
package app.home.listener;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.main.home.fragment.CommonFragment;
import com.lanberix.huabar.new_version.net.ResultCallback;

import java.util.ArrayList;

public class CommonFragmentCallback implements ResultCallback
{
    public final CommonFragment fragment;
    public final int position;

    public CommonFragmentCallback( CommonFragment commonFragment, int index )
    {
        this.fragment = commonFragment;
        this.position = index;
    }

    @Override
    public void onFailure( Object result, String command )
    {
        if( fragment.isDestroyed )
            return;
        fragment.stopSwipe( fragment.mSwipeLayout );
        // When nothing is shown yet, the whole page switches to the error state and the listener
        // gets null counts. When data is already shown, only a toast appears and the list is kept.
        if( fragment.mBookList.size( ) == 0 )
        {
            fragment.setLoadResult( BaseDataFragment.Result.ERROR );
            if( fragment.mCountChangedListener != null )
                fragment.mCountChangedListener.onCountChanged( fragment.mClassId, null, null, fragment.showFlow );
        } else
        {
            UiUtils.showShortToastRes( R.string.data_wrong_retry );
        }

    }

    @Override
    public void onSuccess( Object result, String command )
    {
        if( fragment.isDestroyed )
            return;
        fragment.stopSwipe( fragment.mSwipeLayout );
        if( result != null )
        {
            ArrayList<BookBeanNew> list = (ArrayList<BookBeanNew>) result;
            if( !AppHelper.isListEmpty( list ) )
            {
                // First data for an empty fragment: fill the list, mark success and load the ad.
                // The count text reads its total from the last book in the shared list.
                if( fragment.mBookList.size( ) == 0 )
                {
                    fragment.mBookList.addAll( list );
                    fragment.setLoadResult( BaseDataFragment.Result.SUCCESS );
                    fragment.ad( );// 更新ad
                    if( fragment.mTvNoteCount != null )
                        fragment.mTvNoteCount.setText(UiUtils.getFormattedString(R.string.waterfall_page_count_book,
                                fragment.mBookList.size(),
                                fragment.mBookList.get(fragment.mBookList.size() - 1).getTotalCount()));
                    if( fragment.mCountChangedListener != null )
                    {
                        // Counts come from the last book of the newly received page, not from the
                        // whole shared list.
                        BookBeanNew bbn = list.get( list.size( ) - 1 );
                        fragment.mCountChangedListener.onCountChanged( fragment.mClassId, bbn.getBookCurrentCount( ), bbn.getBookTotalCount( ), fragment.showFlow );
                    }
                } else
                {
                    // Position 0 replaces the items and any other position appends. For example,
                    // with 20 shown and 20 returned, position 0 leaves 20 and position 2 leaves
                    // 40.
                    if( position == 0 )
                        fragment.mBookList.clear( );
                    fragment.mBookList.addAll( list );
                    if( position == 0 )
                        fragment.ad( );// 更新ad
                    if( fragment.mCountChangedListener != null )
                    {
                        BookBeanNew bbn = list.get( list.size( ) - 1 );
                        fragment.mCountChangedListener.onCountChanged( fragment.mClassId, bbn.getBookCurrentCount( ), bbn.getBookTotalCount( ), fragment.showFlow );
                    }
                    // Only this branch notifies the wrapper adapter; the first-fill branch above
                    // does not.
                    if( fragment.mWrapperAdapter != null )
                        fragment.mWrapperAdapter.notifyDataSetChanged();
                }
            } else
            {
                // An empty page means the empty state when nothing is shown yet, or only a
                // no-more-data toast when items exist.
                if( fragment.mBookList.size( ) == 0 )
                {
                    fragment.setLoadResult( BaseDataFragment.Result.EMPTY );
                    if( fragment.mCountChangedListener != null )
                        fragment.mCountChangedListener.onCountChanged( fragment.mClassId, null, null, fragment.showFlow );
                } else
                {
                    UiUtils.showShortToastRes( R.string.no_more_data );
                }
            }
        } else
        {
            // A null result sets the error state even when books are already shown. Counts then
            // come from the last book kept, or are null if there are none.
            fragment.setLoadResult( BaseDataFragment.Result.ERROR );
            if( fragment.mCountChangedListener != null )
            {
                if( fragment.mBookList.size( ) > 0 )
                {
                    BookBeanNew bbn = fragment.mBookList.get( fragment.mBookList.size( ) - 1 );
                    fragment.mCountChangedListener.onCountChanged( fragment.mClassId, bbn.getBookCurrentCount( ), bbn.getBookTotalCount( ), fragment.showFlow );
                } else
                {
                    fragment.mCountChangedListener.onCountChanged( fragment.mClassId, null, null, fragment.showFlow );
                }
            }
        }
    }
}
