/*
 * Collects the parameters of a flower action through chained setters and, as the listener of the
 * add-flower dialog, turns the user's choice into requests. Adding flowers reports a click event
 * and sends a vote through VoteManager. Exchanging stores the points and flower counts and calls
 * submitExchange, which sends a coin-cost request and, when points were given, also a vote. The
 * setters must be called before the dialog fires, since both paths read the fields as they are at
 * that moment.
 */
package app.util;

import app.net.request.ApiClient;
import app.util2.AppHelper;

import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.AppendFlowerDialog;

import java.util.HashMap;

/**
 * 点赞请求构造器
 */

public class FlowerRequestBuilder implements AppendFlowerDialog.OnAppendFlowerListener {
    /**
     * Request type codes sent as "type": 10 when note is true, 11 otherwise.
     */
    public final int flowerTypeNote = 10;
    public final int flowerTypeBook = 11;
    public ResultCallback callback;
    public boolean note;
    public String ownerJid;
    public int pageType;
    public String noteId;
    public String loadType;
    public int flowerCount;
    public int pointCount;
    public int exchangeCount;

    public static FlowerRequestBuilder create() {
        return new FlowerRequestBuilder();
    }

    public FlowerRequestBuilder setNote(boolean note) {
        this.note = note;
        return this;
    }

    public FlowerRequestBuilder setOwnerJid(String ownerJid) {
        this.ownerJid = ownerJid;
        return this;
    }

    @Override
    public void onAppendFlower(int appendCount) {
        // The event name depends only on note. The vote then uses the dialog's appendCount as the
        // number to add.
        if (note)
            AppHelper.reportEvent(UiUtils.getAppContext(), "note_flower_add_click", null, null);
        else
            AppHelper.reportEvent(UiUtils.getAppContext(), "book_flower_add_click", null, null);
        VoteManager.getInstance().sendVote(note, callback, noteId, flowerCount, appendCount, ownerJid, pageType, loadType);
    }

    @Override
    public void onExchangeFlower(int giftPoints, int giftFlower) {
        pointCount = giftPoints;
        exchangeCount = giftFlower;
        submitExchange();
    }

    public FlowerRequestBuilder setCallback(ResultCallback callback) {
        this.callback = callback;
        return this;
    }

    public FlowerRequestBuilder setPageType(int pageType) {
        this.pageType = pageType;
        return this;
    }

    public FlowerRequestBuilder setNoteId(String noteId) {
        this.noteId = noteId;
        return this;
    }

    public FlowerRequestBuilder setLoadType(String loadType) {
        this.loadType = loadType;
        return this;
    }

    public FlowerRequestBuilder setFlowerCount(int flowerCount) {
        this.flowerCount = flowerCount;
        return this;
    }

    public final void submitExchange() {
        HashMap<String, String> params = new HashMap<>();
        params.put("jid", AppHelper.getUserDirectory());
        // Five coins per exchanged flower: exchangeCount 3 sends "15".
        params.put("costhuabacoin", exchangeCount * 5 + "");
        params.put("type", note ? flowerTypeNote + "" : flowerTypeBook + "");
        params.put("detail", String.valueOf(flowerCount));
        params.put("fromaccount", "");
        params.put("toaccount", "");
        params.put("paypassword", "");
        params.put("exchangeCount", exchangeCount + "");
        params.put("pointCount", pointCount + "");
        params.put("flower", "flower");
        // loadType is put as is, so a builder whose setLoadType was never called sends null here.
        params.put("loadType", loadType);
        ApiClient.getInstance().costHuabaCoin(callback, params, this);
        // This vote passes pointCount as the count, with a null callback and a null loadType, so
        // its result reaches no caller.
        if (pointCount > 0) {
            //使用积分直接赠送
            if (note)
                AppHelper.reportEvent(UiUtils.getAppContext(), "note_flower_buy_click", null, null);
            else
                AppHelper.reportEvent(UiUtils.getAppContext(), "book_flower_buy_click", null, null);
            VoteManager.getInstance().sendVote(note, null, noteId, flowerCount, pointCount, ownerJid, pageType, null);
        }
    }
}
