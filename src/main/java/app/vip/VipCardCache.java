/*
 * Process-wide cache of the three membership cards, keyed "green", "gold" and "black". Reads
 * refresh it through ServerRequests.syncMembers once it is stale. The ownership checks and
 * getCardType are built on getCard.
 */
package app.vip;

import app.util.AppUtils;
import app.util.ServerRequests;

import com.lanberix.huabar.new_version.model.VipCard;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class VipCardCache {
    public static final VipCardCache instance = new VipCardCache();
    /**
     * 1000 × 60 × 15 = 900000 ms, which is 15 minutes.
     */
    public final long cacheDurationMs = 1000 * 60 * 15;

    public long lastLoadTime;
    /**
     * Set by refresh and cleared only by finishLoading, so at most one sync is started until
     * finishLoading is called.
     */
    public boolean loading = false;

    public VipCardCache() {
    }

    public static VipCardCache getInstance() {
        return instance;
    }

    /**
     * LinkedHashMap keeps the cards in the order they were put.
     */
    public final Map<String, VipCard> cards = new LinkedHashMap<>();


    // 未加载满三种会员卡或超过缓存时间时需要重新同步
    public final boolean isExpired() {
        return cards.size() != 3 || System.currentTimeMillis() - lastLoadTime > cacheDurationMs;
    }

    /**
     * Returns the entry as it stands once refresh returns, so it can be null when no card has been
     * stored for that code.
     */
    public VipCard getCard(String cardCode) {
        if (isExpired()) {
            refresh();
        }
        return cards.get(cardCode);
    }

    public boolean isGreenOwned() {
        if (getCard("green") == null) {
            return false;
        }
        return getCard("green").isOwned();
    }

    public boolean isGoldOwned() {
        if (getCard("gold") == null) {
            return false;
        }
        return getCard("gold").isOwned();
    }

    public boolean isBlackOwned() {
        if (getCard("black") == null) {
            return false;
        }
        return getCard("black").isOwned();
    }

    public boolean hasOwnedVip() {
        return isGreenOwned() || isGoldOwned() || isBlackOwned();
    }

    public boolean hasVip() {
        return hasOwnedVip();
    }

    public boolean isVip() {
        return hasOwnedVip();
    }

    public void refresh() {
        // With no network, nothing is requested and loading stays false, so the next read tries
        // again.
        if (!AppUtils.isNetworkConnected()) {
            return;
        }

        if (loading) {
            return;
        }
        loading = true;
        ServerRequests.getInstance().syncMembers(this);
    }

    public void finishLoading() {
        loading = false;
    }

    public void putCard(String cardCode, VipCard card) {
        cards.put(cardCode, card);
    }

    public void clear() {
        cards.clear();
    }

    /**
     * Cards are mapped by position: index 0 is green, 1 is gold and 2 is black; entries beyond 2
     * are ignored. An empty list returns early and leaves lastLoadTime unchanged.
     */
    public void setCards(List<VipCard> list) {
        if (list.size() == 0) {
            return;
        }

        lastLoadTime = System.currentTimeMillis();
        for (int i = 0; i < list.size(); i++) {
            if (i == 0) {
                putCard("green", list.get(i));
            } else if (i == 1) {
                putCard("gold", list.get(i));
            } else if (i == 2) {
                putCard("black", list.get(i));
            }
        }
    }

    /**
     * Owning black or gold gives "black", owning only green gives "gold", and owning none gives
     * "green".
     */
    public String getCardType() {
        if (isBlackOwned() || isGoldOwned()) {
            return "black";
        } else if (isGreenOwned()) {
            return "gold";
        }
        return "green";
    }
}
