/*
 * Holds a tag's introduction record: a jid, a tag type, the text and two tag ids. Only the text
 * setter adds logic; it swaps in a placeholder when the input is judged empty.
 */
package com.lanberix.huabar.model;

import com.lanberix.huabar.utils.PGUtil;

public class GetIntroduceBean {

    private String jid;
    private String tagtype;
    private String ctext;
    private int tagid;
    private int oftagid;

    public String getJid() {
        return jid;
    }

    public void setJid(String jid) {
        this.jid = jid;
    }

    public String getTagtype() {
        return tagtype;
    }

    public void setTagtype(String tagtype) {
        this.tagtype = tagtype;
    }

    public String getCtext() {
        return ctext;
    }

    public void setCtext(String ctext) {
        // When PGUtil.isStringNull returns true, the stored text becomes 暂无介绍 ("no introduction
        // yet"). Otherwise the input is kept as is, so setCtext("hi") stores "hi".
        if (!PGUtil.isStringNull(ctext))
            this.ctext = ctext;
        else
            this.ctext = "暂无介绍";
    }


    public int getTagid() {
        return tagid;
    }

    public void setTagid(int tagid) {
        this.tagid = tagid;
    }

    public int getOftagid() {
        return oftagid;
    }

    public void setOftagid(int oftagid) {
        this.oftagid = oftagid;
    }
}
