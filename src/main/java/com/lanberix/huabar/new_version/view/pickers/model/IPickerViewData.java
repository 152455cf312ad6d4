package com.lanberix.huabar.new_version.view.pickers.model;

/**
 * 提供给用户一个PickerView Data的接口
 * 明确用户要传入的数据源是什么
 */
public interface IPickerViewData {
    /**
     * 你的实体类必须实现这个接口.
     * @return PickerView will show this text.
     */
    String getPickerViewText();
}
