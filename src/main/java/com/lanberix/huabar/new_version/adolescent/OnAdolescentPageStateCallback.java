package com.lanberix.huabar.new_version.adolescent;

/**
 * Description: 青少年模式的回调主要切换青少年页面
 */
public interface OnAdolescentPageStateCallback {

    /**
     * 切换页面
     * @param pageNumber 切换的Page
     */
    void onPageChanged(int pageNumber);
}
