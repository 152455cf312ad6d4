/*
 * Parses a comma-separated price entry into cost, bought-coin and bonus-coin fields, and flags the
 * point-exchange goods id.
 */
package com.lanberix.huabar.new_version.model;

import app.util2.AppHelper;

public class DiscountInfo {
    public static final String ID_POINT = "00000";
    public String goodsId;
    public String rmbCost;
    public String coinBought;
    public String coinGive;

    public int rmbCount;

    /**
     * "6,60,5" gives rmbCost "6", rmbCount 6, coinBought "60" and coinGive "5". A non-numeric
     * first field, or fewer than three fields, falls back to 100, 100, 0 and 100. Blank input
     * leaves every field unchanged.
     */
    public void setDiscountInfo(String infoString) {
        if(!AppHelper.isBlank(infoString)) {
            try {
                String[] info = infoString.split(",");
                rmbCost = info[0];
                rmbCount = Integer.parseInt(rmbCost);
                coinBought = info[1];
                coinGive = info[2];
            }catch (Exception e){
                rmbCost = "100";
                coinBought = "100";
                coinGive = "0";
                rmbCount = 100;
            }
        }
    }

    public void setGoodsId(String goodsid) {
        this.goodsId = goodsid;
    }

    public String getCoinBought() {
        return coinBought;
    }

    public String getCoinGive() {
        return coinGive;
    }

    public String getRmbCost() {
        return rmbCost;
    }

    public int getRmbCount() {
        return rmbCount;
    }

    public boolean isPointExchange (){
        return ID_POINT.equals(goodsId);
    }
}
