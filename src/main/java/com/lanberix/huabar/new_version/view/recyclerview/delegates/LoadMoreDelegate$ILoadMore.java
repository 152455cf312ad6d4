/*
 * Lets an implementer report the int view type it uses for its load-more row.
 */
package com.lanberix.huabar.new_version.view.recyclerview.delegates;

public interface LoadMoreDelegate$ILoadMore
{
    /**
     * 获取自定义的loadmore view type
     */
    int getViewType();

}
