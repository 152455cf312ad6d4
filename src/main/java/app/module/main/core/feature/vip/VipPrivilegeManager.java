package app.module.main.core.feature.vip;

import app.vip.VipCardCache;

/**
 * The signed-in user's VIP cards as the server last reported them (green, gold, black); nothing
 * is granted here.
 */
public class VipPrivilegeManager {
    private static final VipPrivilegeManager INSTANCE = new VipPrivilegeManager();

    private VipPrivilegeManager() {
    }

    public static VipPrivilegeManager getInstance() {
        return INSTANCE;
    }

    public boolean isGreenCard() {
        return VipCardCache.getInstance().isGreenOwned();
    }

    public boolean isGoldCard() {
        return VipCardCache.getInstance().isGoldOwned();
    }

    public boolean isBlackCard() {
        return VipCardCache.getInstance().isBlackOwned();
    }

    /** Any card. */
    public boolean isVip() {
        return VipCardCache.getInstance().hasOwnedVip();
    }
}
