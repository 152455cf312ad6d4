/*
 * Handles the two choices of the add-flower dialog for one note or book. Callers build it with the
 * chained setters before showing the dialog. A plain add logs an analytics event and hands the
 * stored work details to FlowerManager. An exchange sends a coin-spend request and, when points
 * are given, also adds that many flowers at once.
 */
package com.lanberix.huabar.new_version.utils;

import com.lanberix.huabar.http.HttpManager2;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.AppendFlowerDialog;
import com.lanberix.huabar.utils.PGUtil;

import java.util.HashMap;

public class AppendFlowerCallback implements AppendFlowerDialog.OnAppendFlowerListener {
    /**
     * true selects note events and type code 10, false selects book events and type code 11.
     */
    private boolean isNote;
    private ResultCallback mCallback;
    private String mAuthorId;
    private int mWorkId;
    private String mWorkTitle;
    private int mWorkType;
    private String mRequestType;
    private int mPointCount;
    private int mExchangeCount;


    private final int TYPE_EXCHANGE_NOTE = 10;
    private final int TYPE_EXCHANGE_BOOK = 11;

    private AppendFlowerCallback() {
    }

    /**
     * Returns a new object on every call, so each dialog gets its own settings.
     */
    public static AppendFlowerCallback getInstance() {
        return new AppendFlowerCallback();
    }

    @Override
    public void onAppendFlower(int flowerCount) {
        if (isNote) {
            PGUtil.umengCustomEvent(UiUtil.getContext(), "note_flower_add_click", null, null);
        } else {
            PGUtil.umengCustomEvent(UiUtil.getContext(), "book_flower_add_click", null, null);
        }
        // flowerCount comes from the dialog, and everything else comes from the values given to
        // the setters beforehand.
        FlowerManager.getInstance().appendFlower(isNote, mCallback, mAuthorId, mWorkId, flowerCount, mWorkTitle, mWorkType, mRequestType);
    }

    @Override
    public void onExchangeFlower(int pointCount, int exchangeCount) {
        // Both counts are stored in fields because exchangeFlower reads them, not parameters.
        mPointCount = pointCount;
        mExchangeCount = exchangeCount;
        exchangeFlower();
    }

    public AppendFlowerCallback setIsNote(boolean isNote) {
        this.isNote = isNote;
        return this;
    }

    public AppendFlowerCallback setCallback(ResultCallback callback) {
        mCallback = callback;
        return this;
    }

    public AppendFlowerCallback setAuthorId(String authorId) {
        mAuthorId = authorId;
        return this;
    }

    public AppendFlowerCallback setWorkId(int workId) {
        mWorkId = workId;
        return this;
    }

    public AppendFlowerCallback setWorkTitle(String workTitle) {
        mWorkTitle = workTitle;
        return this;
    }

    public AppendFlowerCallback setWorkType(int workType) {
        mWorkType = workType;
        return this;
    }

    public AppendFlowerCallback setRequestType(String requestType) {
        mRequestType = requestType;
        return this;
    }

    /**
     * 兑换花朵
     */
    private void exchangeFlower() {
        EncryptUtil.encryptTag();
        HashMap<String, String> params = new HashMap<>();
        params.put("jid", PGUtil.getJid());
        // The coin cost is five per exchanged flower: an exchangeCount of 3 sends "15".
        params.put("costhuabacoin", (mExchangeCount * 5) + "");
        params.put("type", isNote ? TYPE_EXCHANGE_NOTE + "" : TYPE_EXCHANGE_BOOK + "");
        params.put("detail", mWorkId + "");
        params.put("fromaccount", "");
        params.put("toaccount", "");
        params.put("paypassword", "");
        params.put("exchangeCount", mExchangeCount + "");
        params.put("pointCount", mPointCount + "");
        params.put("flower", "flower");
        params.put("loadType", mRequestType);

        // The request is only sent here, not awaited, so the point-based append below runs
        // whatever the request's outcome.
        HttpManager2.getInstance().costHuabaCoin(mCallback, params, this);
        if (mPointCount > 0) {
            if (isNote) {
                PGUtil.umengCustomEvent(UiUtil.getContext(), "note_flower_buy_click", null, null);
            } else {
                PGUtil.umengCustomEvent(UiUtil.getContext(), "book_flower_buy_click", null, null);
            }
            // Points are spent right away as flowers, with no result callback and no request type,
            // so the caller's callback hears only about the coin request.
            FlowerManager.getInstance().appendFlower(isNote, null, mAuthorId, mWorkId,
                    mPointCount, mWorkTitle, mWorkType, null);
        }
    }
}
