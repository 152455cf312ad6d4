package app.lib.core.module.vip.card;

import java.util.HashMap;
import java.util.Map;

/**
 * The current user's VIP cards: the remaining days of each card type ("green", "gold", "black").
 * A card type with no remaining days is not held.
 */
public class VipCardInfo {
    private static final VipCardInfo INSTANCE = new VipCardInfo();

    private final Map<String, Integer> remainDays = new HashMap<String, Integer>();

    public static VipCardInfo getInstance() {
        return INSTANCE;
    }

    public synchronized int getRemainDays(String cardType) {
        Integer days = remainDays.get(cardType);
        return days == null ? 0 : days;
    }

    public synchronized void setRemainDays(String cardType, int days) {
        remainDays.put(cardType, days);
    }

    public boolean hasGreenCard() {
        return getRemainDays("green") > 0;
    }

    public boolean hasGoldCard() {
        return getRemainDays("gold") > 0;
    }

    public boolean hasBlackCard() {
        return getRemainDays("black") > 0;
    }
}
