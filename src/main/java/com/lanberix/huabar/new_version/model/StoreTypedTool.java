/*
 * Holds one store entry: the sale id, name, price, count, type and info, the author's identity, a
 * list of CustomBrushObj with its resource version, a catalog URL and a list of notes. setSaletype
 * is the one setter with a side effect, because it also rewrites isPackage. The package flag
 * therefore follows the sale type unless setPackage is called afterwards. Most string fields start
 * as empty strings, while noteid, noteurl, reqtype and both lists start null.
 */
package com.lanberix.huabar.new_version.model;

import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.model.Note;

import java.util.List;

public class StoreTypedTool {
    public String catalogurl = "";
    /**
     * Starts false, which agrees with the default saletype of 0 because 0 is not 2.
     */
    public boolean isPackage = false;
    public int cbversion = 0;//----笔迹分类资源 版本号
    public String face = "";
    public String nickname = "";
    /**
     * Null until assigned, and getCbinfolist returns the stored reference.
     */
    public List<CustomBrushObj> cbinfolist;
    public String noteid;
    public String noteurl;
    public String authorjid = "";
    public int price;
    public String reqtype;
    public int resultcode;
    public int salecbid;
    public String salecbname = "";
    public int salecount;
    public int saletype;
    public String saleinfo = "";
    public List<Note> usednotelist;

    public String getAuthorjid() {
        return authorjid;
    }

    public String getCatalogurl() {
        return catalogurl;
    }

    public List<CustomBrushObj> getCbinfolist() {
        return cbinfolist;
    }

    public int getCbversion() {
        return cbversion;
    }

    public String getFace() {
        return face;
    }

    public String getNickName() {
        return nickname;
    }

    public String getNoteid() {
        return noteid;
    }

    public String getNoteurl() {
        return noteurl;
    }

    public int getPrice() {
        return price;
    }

    public String getReqtype() {
        return reqtype;
    }

    public int getResultcode() {
        return resultcode;
    }

    public int getSalecbid() {
        return salecbid;
    }

    public String getSalecbname() {
        return salecbname;
    }

    public int getSalecount() {
        return salecount;
    }

    public String getSaleinfo() {
        return saleinfo;
    }

    public int getSaletype() {
        return saletype;
    }

    public List<Note> getUsednotelist() {
        return usednotelist;
    }

    public boolean isPackage() {
        return isPackage;
    }

    public void setAuthorjid(String authorjid) {
        this.authorjid = authorjid;
    }

    public void setCatalogurl(String catalogurl) {
        this.catalogurl = catalogurl;
    }

    public void setCbinfolist(List<CustomBrushObj> cbinfolist) {
        this.cbinfolist = cbinfolist;
    }

    public void setCbversion(int cbversion) {
        this.cbversion = cbversion;
    }

    public void setFace(String face) {
        this.face = face;
    }

    public void setNickName(String nickname) {
        this.nickname = nickname;
    }

    public void setNoteid(String noteid) {
        this.noteid = noteid;
    }

    public void setNoteurl(String noteurl) {
        this.noteurl = noteurl;
    }

    /**
     * Sets the flag directly, but a later setSaletype call overwrites it. For example,
     * setPackage(true) followed by setSaletype(1) leaves the flag false.
     */
    public void setPackage(boolean isPackage) {
        this.isPackage = isPackage;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public void setReqtype(String reqtype) {
        this.reqtype = reqtype;
    }

    public void setResultcode(int resultcode) {
        this.resultcode = resultcode;
    }

    public void setSalecbid(int salecbid) {
        this.salecbid = salecbid;
    }

    public void setSalecbname(String salecbname) {
        this.salecbname = salecbname;
    }

    public void setSalecount(int salecount) {
        this.salecount = salecount;
    }

    public void setSaleinfo(String saleinfo) {
        this.saleinfo = saleinfo;
    }

    /**
     * Any value other than 2, including 0 or a negative number, clears the flag. For example,
     * setSaletype(3) leaves isPackage false even if setPackage(true) ran before.
     */
    public void setSaletype(int saletype) {
        this.saletype = saletype;
        // sale type 2 marks a package
        if (saletype == 2) {
            isPackage = true;
        } else {
            isPackage = false;
        }
    }

    public void setUsednotelist(List<Note> usednotelist) {
        this.usednotelist = usednotelist;
    }

}
