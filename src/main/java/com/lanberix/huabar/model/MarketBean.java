/*
 * Serializable holder of a market entry's ids, status, amount, headline and the poster's jid and
 * nickname; every accessor is a plain get or set with no checks.
 */
package com.lanberix.huabar.model;

import java.io.Serializable;

public class MarketBean implements Serializable {
    /**
     * The int fields default to 0 until set, so a 0 id or status cannot be told apart from one
     * never set.
     */
    private int mktId;
    private int postid;
    private int status;
    /**
     * The amount is kept as text, so any numeric parsing or formatting is left to whoever reads
     * it.
     */
    private String amount;
    private String headline;
    private String jid;
    private String nickname;

    public int getMktId() {
        return mktId;
    }

    public void setMktId(int mktId) {
        this.mktId = mktId;
    }

    public int getPostid() {
        return postid;
    }

    public void setPostid(int postid) {
        this.postid = postid;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }

    public String getHeadline() {
        return headline;
    }

    public void setHeadline(String headline) {
        this.headline = headline;
    }

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }
}
