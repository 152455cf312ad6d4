/*
 * Pairs two ids with their text, one original and one role, as public fields with plain getters
 * and setters; the int ids read 0 until set and the strings read null.
 */
package com.lanberix.huabar.http.model;

public class UserTagInfos {
    public int originalid;

    public int roleid;

    public String originalinfo;

    public String roleinfo;

    public void setOriginalid(int originalid){
        this.originalid = originalid;
    }
    public int getOriginalid(){
        return this.originalid;
    }
    public void setRoleid(int roleid){
        this.roleid = roleid;
    }
    public int getRoleid(){
        return this.roleid;
    }
    public void setOriginalinfo(String originalinfo){
        this.originalinfo = originalinfo;
    }
    public String getOriginalinfo(){
        return this.originalinfo;
    }
    public void setRoleinfo(String roleinfo){
        this.roleinfo = roleinfo;
    }
    public String getRoleinfo(){
        return this.roleinfo;
    }
}
