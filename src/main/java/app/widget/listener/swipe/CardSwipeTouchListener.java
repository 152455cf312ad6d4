/*
 * Touch listener for card views in the layout manager's RecyclerView: on a finger-down it asks the
 * layout manager's ItemTouchHelper to start swiping that card's holder.
 */
package app.widget.listener.swipe;

import android.support.v4.view.MotionEventCompat;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;

import com.lanberix.huabar.new_version.view.cardswipe.CardLayoutManager;

/**
 * Listener to manually start a swipe of the touched card
 */
public class CardSwipeTouchListener implements View.OnTouchListener {
    public final CardLayoutManager layoutManager;

    public CardSwipeTouchListener(final CardLayoutManager layoutManager) {
        this.layoutManager = layoutManager;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // getChildViewHolder requires v to be a direct child of mRecyclerView.
        RecyclerView.ViewHolder viewHolder = layoutManager.mRecyclerView.getChildViewHolder(v);
        if (MotionEventCompat.getActionMasked(event) == MotionEvent.ACTION_DOWN) {
            layoutManager.mItemTouchHelper.startSwipe(viewHolder);
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}
