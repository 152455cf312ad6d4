package com.lanberix.huabar.new_version.main.community.activity;

import com.lanberix.huabar.model.LabelBean;

/**
 * Callback notified with the created post's LabelBean once a post is created successfully.
 */
public interface OnPostCreatedListener {
    /**
     * 帖子创建成功
     *
     * @param bean 帖子信息
     */
    void onPostCreatedSuccessfully(LabelBean bean);
}
