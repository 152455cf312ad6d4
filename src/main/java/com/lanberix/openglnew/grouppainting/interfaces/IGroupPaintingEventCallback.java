package com.lanberix.openglnew.grouppainting.interfaces;

/**
 * 拼画房间界面弹框和下拉菜单点击事件回调
 */
public interface IGroupPaintingEventCallback {

    /**
     * 拼画房间加载结束准备就绪
     */
    void onGroupPaintingInit();


    /**
     * 拼画房间选取参考细节图
     */
    void onGroupPaintingReferencePicture();


    /**
     * 保存草稿
     */
    void onGroupPaintingSaveDraft();


    /**
     * 导出作品
     */
    void onGroupPaintingExportPicture(boolean isExportSuccess);


    /**
     * 开始作画或结束作画
     */
    void onGroupPaintingAvailabilityChanged(boolean canPaint);


    /**
     * 群聊消息输入框是否获得焦点的状态变化
     */
    void onGroupPaintingMessageInputFocusStateChanged(boolean isHasFocus);


    /**
     * 退出拼画房间成功
     */
    void onExitPaintingRoomSuccess();


    /**
     * 解散拼画房间成功
     */
    void onDismissPaintingRoomSuccess();
}
