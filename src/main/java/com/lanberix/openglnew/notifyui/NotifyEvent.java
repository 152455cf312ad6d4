/*
 * Integer codes for interface notification events, with two flags that say whether a notification
 * is needed. Outcomes come in success and failure pairs with consecutive values.
 */
package com.lanberix.openglnew.notifyui;

/**
 * 界面通知事件
 */

public interface NotifyEvent {
    /**
     * Flag 0 means no notification; flag 1 means a notification is needed.
     */
    static final int FLAG_NO_NOTIFY = 0;
    static final int FLAG_NEED_NOTIFY = 1;

    static final int E_SAVEDRAFT_LAST_SAVETHREAD_NOT_FINISH  = 35;      //上一次的存草稿任务还未执行完

    static final int E_EXEC_LAYER_OP_CMD_DONE = 96;

    static final int E_EXEC_CANVAS_CLIPPING_SUC = 87;
    static final int E_EXEC_CANVAS_CLIPPING_ERROR = 88;

    /**
     * Creating a 3D model reports 102 on success and 103 on failure.
     */
    static final int  E_EXEC_3D_MODEL_CREATE_SUC = 102;
    static final int  E_EXEC_3D_MODEL_CREATE_FAIL =  103;
    static final int  E_EXEC_LAYER_EXPORT_3D_MODEL_PNG_SUC =  104;   //3D模型图层导出PNG成功
    static final int  E_EXEC_LAYER_EXPORT_3D_MODEL_PNG_FAIL =  105;  //3D模型图层导出PNG失败

    static final int  E_EXEC_SET_3D_MODEL_MATERIAL_SUC =  112;   //3D模型设置材质成功
    static final int  E_EXEC_SET_3D_MODEL_MATERIAL_FAIL =  113;  //3D模型设置材质失败
}
