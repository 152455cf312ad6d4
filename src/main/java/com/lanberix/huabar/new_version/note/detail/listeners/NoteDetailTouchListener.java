/*
 * One-shot touch watcher for a note detail screen. It records the Y position on ACTION_DOWN, and
 * on the first ACTION_UP whose Y differs from it, restyles the title bar's background and its two
 * icons, shows the bar and slides it down into place. After that first reveal every touch is
 * ignored, and cancelAnim only stops the slide, not the restyling.
 */
package com.lanberix.huabar.new_version.note.detail.listeners;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;

import com.lanberix.huabar.R;

public class NoteDetailTouchListener implements View.OnTouchListener {
    private boolean isBackgroundShown=false;
    private int mScrollDistance;
    private View mTopTitleBar;
    private ImageView mRightImage;
    private ImageView mBackImage;

    private boolean isCanceled =false;

    public NoteDetailTouchListener(@NonNull View titleBar) {
        mTopTitleBar =titleBar;
        mRightImage=(ImageView) mTopTitleBar.findViewById(R.id.note_detail_top_right);
        mBackImage=(ImageView) mTopTitleBar.findViewById(R.id.note_detail_top_left);
    }

    public void cancelAnim(){
        this.isCanceled =true;
    }

    private float mLastY;
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Once the bar has been revealed nothing more happens, so the reveal runs at most once per
        // listener.
        if(isBackgroundShown){
            return false;
        }
        if(event.getAction()==MotionEvent.ACTION_DOWN){
            mLastY =event.getY();
        }

        if(event.getAction()==MotionEvent.ACTION_UP){
            // A tap without movement, for example down and up both at Y 300, leaves the bar
            // hidden.
            if(event.getY()-mLastY ==0){
                return false;
            }
            mTopTitleBar.setBackgroundResource(R.drawable.icon_bg_info_bar);
            mBackImage.setImageResource(R.drawable.icon_info_back);
            mRightImage.setImageResource(R.drawable.icon_info_share);
            mTopTitleBar.setVisibility(View.VISIBLE);
            isBackgroundShown =true;
            // Starts the bar one full measured height above its place and ends at its place, for
            // example from -120 to 0 for a 120 px bar. It keeps the end position after 400 ms.
            TranslateAnimation translateAnimation=new TranslateAnimation(0,0,-mTopTitleBar.getMeasuredHeight(),0);
            translateAnimation.setDuration(400);
            translateAnimation.setFillAfter(true);
            if(isCanceled){ return false; }
            mTopTitleBar.startAnimation(translateAnimation);
            // Returning false does not consume the event, so the view still receives it.
            return false;
        }
        return false;
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
