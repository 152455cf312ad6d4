package app.note.detail.listener;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

import java.util.ArrayList;

import app.util.UiUtils;

public class CommentListCallback2 implements ResultCallback{
    public final NoteDetailFragment fragment;

    public CommentListCallback2(NoteDetailFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onFailure(Object tag, String msg) {
        fragment.dismissLoadingDialog();
        UiUtils.showShortToastRes(R.string.data_wrong_retry);
    }

    @Override
    public void onSuccess(Object tag, String msg) {
        fragment.dismissLoadingDialog();
        // New comments are appended to those already held (the caller cleared them).
        if(tag != null){
            ArrayList list = (ArrayList)tag;
            if(list != null && list.size()>0){
                fragment.mCommentList.addAll(list);
            }
        }
        // The wrapper is refreshed, also after a null or empty list, only outside chains and
        // together modes, and only when it exists.
        if(!fragment.isChains && !fragment.isTogether && fragment.mListWrapper != null) fragment.mListWrapper.notifyDataSetChanged();
    }
}
