package app.lib.core.module.vip.card;

import app.vip.VipCardCache;

import com.lanberix.huabar.new_version.model.VipCard;

/**
 * The current user's VIP cards ("green", "gold", "black") as the price list reads them; the cards
 * are those loaded into VipCardCache.
 */
public class VipCardInfo {
    private static final VipCardInfo INSTANCE = new VipCardInfo();

    public static VipCardInfo getInstance() {
        return INSTANCE;
    }

    /**
     * Days left on the given card, 0 when the card is not held.
     */
    public int getRemainDays(String cardType) {
        VipCard card = VipCardCache.getInstance().getCard(cardType);
        if (card == null || !card.isOwned()) {
            return 0;
        }
        return card.getDaysLeft();
    }

    public boolean hasGreenCard() {
        return VipCardCache.getInstance().isGreenOwned();
    }

    public boolean hasGoldCard() {
        return VipCardCache.getInstance().isGoldOwned();
    }

    public boolean hasBlackCard() {
        return VipCardCache.getInstance().isBlackOwned();
    }
}
