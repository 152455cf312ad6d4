/*
 * Plain record of an IM user: ids, password, profile text, friends as a String array and an added
 * flag, all public and mutable.
 */
package com.lanberix.huabar.model;

public class IMUserBean {

    public String yunwangid;
    public String jid;
    public String passwd;
    public String nickname;
    public String avatarUrl;
    public String gender;
    public String zone;
    public String keyWord;
    public String[] friends;
    public boolean added;

    @Override
    public String toString() {
        return "IMUserBean ---> " + jid + " -- " + friends;
    }
}
