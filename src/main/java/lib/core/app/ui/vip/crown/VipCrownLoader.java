package lib.core.app.ui.vip.crown;

import com.facebook.drawee.view.SimpleDraweeView;

import app.crown.grid.CrownManager;

/**
 * Shows a VIP crown (avatar frame) image; which crown a user has comes from the user's extras the
 * server sent, nothing is decided here.
 */
public class VipCrownLoader {
    private static final VipCrownLoader INSTANCE = new VipCrownLoader();

    private VipCrownLoader() {
    }

    public static VipCrownLoader getInstance() {
        return INSTANCE;
    }

    /** A blank frame id hides the view. */
    public void showCrown(String frameId, SimpleDraweeView view) {
        CrownManager.getInstance().showCrown(frameId, view);
    }
}
