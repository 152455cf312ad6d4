/*
 * Single-method callback that takes a view plus the list of DynamicItem entries belonging to it.
 */
package com.lanberix.huabar.skin.listener;

import android.view.View;

import app.skin.attr.DynamicItem;

import java.util.List;

/**
 * 皮肤切换接口
 */
public interface IDynamicNewView {
    abstract public void dynamicAddView(View view, List<DynamicItem> pDomList);
}
