/*
 * A serializable value holding a mentioned user's jid, nickname and an int nameHead. nameHead is
 * set only through its setter and stays 0 otherwise.
 */
package com.lanberix.huabar.new_version.at;

import java.io.Serializable;

/**
 * 显示在@输入框（包括评论列表）上的被@好友
 */
public class AtBean implements Serializable {

    public String userJid;
    public String nickName;
    public int nameHead;
    
    public AtBean(String userJid, String nickName) {
        super();
        this.userJid = userJid;
        this.nickName = nickName;
    }

    public static String getAtContent(String nickname){
        return  "@".concat(nickname).concat(" ");
    }
    public int getNameHead() {
        return nameHead;
    }


    public void setNameHead(int nameHead) {
        this.nameHead = nameHead;
    }

    public String getNickname() {
        return nickName;
    }

    public String getUserJid() {
        return userJid;
    }

}
