/*
 * Describes one ranking entry, with a type code, a display title, an action count and an icon
 * string, each reached through a getter and setter.
 */
package com.lanberix.huabar.model;

/**
 * 打榜的实体类
 */
public class RankBean {

    private int ranktype;// 1为点赞 2为转发 3为留言 4为鲜花
    private String ranktitle;// 展示的信息
    private int actioninfo;// 多少人操作
    private String numicon;

    public int getRanktype() {
        return ranktype;
    }

    /**
     * Accepts any int, so codes outside the four listed beside the field are stored without error.
     */
    public void setRanktype(int ranktype) {
        this.ranktype = ranktype;
    }

    public String getRanktitle() {
        return ranktitle;
    }

    public void setRanktitle(String ranktitle) {
        this.ranktitle = ranktitle;
    }

    public int getActioninfo() {
        return actioninfo;
    }

    public void setActioninfo(int actioninfo) {
        this.actioninfo = actioninfo;
    }

    public String getNumicon() {
        return numicon;
    }

    public void setNumicon(String numicon) {
        this.numicon = numicon;
    }
}
