package com.lanberix.openglnew.grouppainting.interfaces;

/**
 * 拼画对战时存储作品结果回调
 */
public interface IBattleResultSaveCallback {

    /**
     * 存储作品结果
     *
     * @param path 存储的路径： 存储成功的路径或存储失败的失败原因
     */
    void onBattleSaveResult(String path);
}
