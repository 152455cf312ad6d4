package com.lanberix.huabar.model;

import app.model.ShareParam;

/**
 * A received gift as the older login parser names it; url, msg, sender jid, sender nickname, title
 * and type are the key, title, value, hint, label and model of ShareParam.
 */
public class ModelGift extends ShareParam {
    public String getUrl() {
        return getKey();
    }

    public void setUrl(String url) {
        setKey(url);
    }

    public String getMsg() {
        return super.getTitle();
    }

    public void setMsg(String msg) {
        super.setTitle(msg);
    }

    public String getSenderJid() {
        return getValue();
    }

    public void setSenderJid(String senderJid) {
        setValue(senderJid);
    }

    public String getSenderNickname() {
        return getHint();
    }

    public void setSenderNickname(String senderNickname) {
        setHint(senderNickname);
    }

    @Override
    public String getTitle() {
        return getLabel();
    }

    @Override
    public void setTitle(String title) {
        setLabel(title);
    }

    public String getType() {
        return getModel();
    }

    public void setType(String type) {
        setModel(type);
    }
}
