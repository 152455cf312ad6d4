/*
 * Callback for an address picker that reports the chosen province, city and county together in one
 * call, so the three levels arrive as a single result.
 */
package com.lanberix.huabar.new_version.view.pickers.listeners;

import com.lanberix.huabar.new_version.view.pickers.entity.City;
import com.lanberix.huabar.new_version.view.pickers.entity.County;
import com.lanberix.huabar.new_version.view.pickers.entity.Province;

/**
 * 地址选择监听器
 */
public interface OnLinkageListener {

    void onAddressPicked(Province province, City city, County county);

}
