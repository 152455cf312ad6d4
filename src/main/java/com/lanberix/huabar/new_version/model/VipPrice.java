/*
 * Carries one membership option whose prices are in hundredths of the shown amount, and formats
 * the current, original and after-voucher prices as display text. Each text method drops the
 * decimals for whole amounts and keeps up to two places otherwise. monthCount is also returned as
 * the price id and the time count.
 */
package com.lanberix.huabar.new_version.model;

import java.text.DecimalFormat;

public class VipPrice {
    public String cardType;
    public int currentPrice;
    public int originalPrice;
    public String monthCount;
    /**
     * Uses the same hundredths as currentPrice; getRealCostF subtracts it directly.
     */
    public float voucher;

    public String getCardType() {
        return cardType;
    }

    public int getCurrentPrice() {
        return currentPrice;
    }

    public String getCurrentRmbText() {
        String currentRmbString;
        // A remainder above 0.001 means a fractional amount: 1550 gives "15.5" through
        // DecimalFormat, while 1500 falls to integer division and gives "15".
        if ((currentPrice % 100f) - 0.001 > 0) {
            currentRmbString = new DecimalFormat("#.##").format(currentPrice / 100f);
        } else {
            currentRmbString = String.valueOf(currentPrice / 100);
        }
        return currentRmbString;
    }

    public String getMonthCount() {
        return monthCount;
    }

    /** The month count is also the price's id (the parsers key prices by it). */
    public String getPriceId() {
        return monthCount;
    }

    /** The time count: months, or days in day mode. */
    public String getTimeCount() {
        return monthCount;
    }

    /** True when the count is in days (a play period) rather than months. */
    public boolean dayMode;

    public boolean isDayMode() {
        return dayMode;
    }

    public String getOriginalRmbText() {
        String originalRmbString;
        if ((originalPrice % 100f) - 0.001 > 0) {
            originalRmbString = new DecimalFormat("#.##").format(originalPrice / 100f);
        } else {
            originalRmbString = String.valueOf(originalPrice / 100);
        }
        return originalRmbString;
    }

    public float getRealCostF() {
        // Example: currentPrice 1000 with voucher 250 gives 750.
        return currentPrice - voucher;
    }

    private float getRealCostRmb() {
        return getRealCostF() / 100;
    }

    public String getRealCostText() {
        String realCostString;
        // Works on the amount after division, so the fractional test is % 1: 7.5 prints "7.5", and
        // 7.0 prints "7" through the int cast.
        if ((getRealCostRmb() % 1) - 0.001 > 0) {
            realCostString = new DecimalFormat("#.##").format(getRealCostRmb());
        } else {
            realCostString = String.valueOf((int) getRealCostRmb());
        }
        return realCostString;
    }

    public void setCardType(String cardType) {
        this.cardType = cardType;
    }

    public void setCurrentPrice(int currentPrice) {
        this.currentPrice = currentPrice;
    }

    public void setMonthCount(String monthCount) {
        this.monthCount = monthCount;
    }

    public void setOriginalPrice(int originalPrice) {
        this.originalPrice = originalPrice;
    }

    public void setVoucher(double voucher) {
        // The double is narrowed to float, so very fine fractions of a voucher can round.
        this.voucher = (float) voucher;
    }
}
