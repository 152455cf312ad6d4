/*
 * Generic result event: id names the source, such as the model library, result holds
 * RESULT_SUCCESS or another code, and data carries the payload.
 */
package com.lanberix.huabar.greenrobot.eventbus;

/**
 * 通用事件，用于返回执行结果
 */

public class EventResult<T> {
    public static final int ID_MODEL_LIBRARY = 1;   //模型库
    public static final int ID_MODEL_LIBRARY_ALL = 2;   //模型库-全部模型

    public static final int RESULT_SUCCESS = 1;     //成功
    public int result;
    public int type;
    public int id;
    public T data;
}
