/*
 * Groups a jid and reqnick with an IMUserBean list that starts empty.
 */
package com.lanberix.huabar.model;

import java.util.ArrayList;

public class ImFriendsBean {
    public String jid;
    public String reqnick;
    public ArrayList<IMUserBean> friends =new ArrayList<IMUserBean>();
}
