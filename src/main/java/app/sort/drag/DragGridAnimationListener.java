/*
 * Animation listener for DragGrid item shifts. Each animation start sets isMoving. Only the
 * animation whose toString matches LastAnimationID commits the drag, by swapping items in the
 * adapter and clearing isMoving.
 */
package app.sort.drag;

import android.view.animation.Animation;

import com.lanberix.huabar.new_version.view.widgets.sort.adapter.DragAdapter;
import com.lanberix.huabar.new_version.view.widgets.sort.view.DragGrid;

public class DragGridAnimationListener implements Animation.AnimationListener {
    public final DragGrid grid;

    public DragGridAnimationListener(DragGrid grid) {
        this.grid = grid;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        grid.isMoving = true;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // For example, startPosition 2 and dropPosition 5 call exchange(2, 5), after which
        // startPosition and dragPosition both become 5.
        if (animation.toString().equalsIgnoreCase(grid.LastAnimationID)) {
            ((DragAdapter) grid.getAdapter()).exchange(grid.startPosition, grid.dropPosition);
            grid.startPosition = grid.dropPosition;
            grid.dragPosition = grid.dropPosition;
            grid.isMoving = false;
        }
    }
}
