package com.lanberix.huabar.new_version.main.vip;

import app.vip.VipCardCache;

/**
 * The signed-in user's VIP cards (green, gold, black) as the server last reported them
 * (sync_member); nothing is granted here.
 */
public class Vip {
    private static final Vip INSTANCE = new Vip();

    private Vip() {
    }

    public static Vip get() {
        return INSTANCE;
    }

    public boolean isVipGreen() {
        return VipCardCache.getInstance().isGreenOwned();
    }

    public boolean isVipGold() {
        return VipCardCache.getInstance().isGoldOwned();
    }

    public boolean isVipBlack() {
        return VipCardCache.getInstance().isBlackOwned();
    }

    public boolean isVip() {
        return VipCardCache.getInstance().hasOwnedVip();
    }

    /** Forgets the cards, e.g. on sign-out. */
    public void clear() {
        VipCardCache.getInstance().clear();
    }
}
