/*
 * Holds sales counters (goods on sale, total sales and profit, and yesterday's sales and profit)
 * plus a switch state, mapped to JSON keys by fastjson annotations.
 */
package com.lanberix.huabar.http.model;

import com.alibaba.fastjson.annotation.JSONField;

public class SalesStatistics {
	/**
	 * The class only defines this constant and never compares switchState against it itself.
	 */
	public final static int STATE_OPEN = 1;
	
	@JSONField(name = "switchState")
	public int switchState;
	
	/**
	 * The counters are zeroed explicitly, which equals the int default, and switchState also
	 * starts at 0, which differs from STATE_OPEN.
	 */
	@JSONField(name = "saleGoodsCount")
	public int saleGoodsCount = 0;
	
	@JSONField(name = "totalSaleCount")
	public int totalSaleCount = 0;
	
	@JSONField(name = "totalProfit")
	public int totalProfit = 0;
	
	@JSONField(name = "yesterdaySaleCount")
	public int yesterdaySaleCount = 0;
	
	@JSONField(name = "yesterdayProfit")
	public int yesterdayProfit = 0;

	public int getSaleGoodsCount() {
		return saleGoodsCount;
	}

	public int getSwitchState() {
		return switchState;
	}

	public int getTotalProfit() {
		return totalProfit;
	}

	public int getTotalSaleCount() {
		return totalSaleCount;
	}

	public int getYesterdayProfit() {
		return yesterdayProfit;
	}

	public int getYesterdaySaleCount() {
		return yesterdaySaleCount;
	}

	public void setSaleGoodsCount(int saleGoodsCount) {
		this.saleGoodsCount = saleGoodsCount;
	}

	public void setSwitchState(int switchState) {
		this.switchState = switchState;
	}

	public void setTotalProfit(int totalProfit) {
		this.totalProfit = totalProfit;
	}

	public void setTotalSaleCount(int totalSaleCount) {
		this.totalSaleCount = totalSaleCount;
	}

	public void setYesterdayProfit(int yesterdayProfit) {
		this.yesterdayProfit = yesterdayProfit;
	}

	public void setYesterdaySaleCount(int yesterdaySaleCount) {
		this.yesterdaySaleCount = yesterdaySaleCount;
	}
	
	
}
