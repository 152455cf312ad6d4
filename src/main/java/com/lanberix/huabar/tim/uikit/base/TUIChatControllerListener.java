package com.lanberix.huabar.tim.uikit.base;

import android.view.ViewGroup;

import com.tencent.imsdk.v2.V2TIMMessage;

import java.util.List;

/**
 * The methods form one flow. createCommonInfoFromTimMessage builds the info,
 * createCommonViewHolder builds a holder for a viewType, and bindCommonViewHolder returns whether
 * it bound that pair.
 */
public interface TUIChatControllerListener {
    /*
     * 为了解决开发者需要自定义气泡的需求
     * 开发者需要添加自定义消息处理相关逻辑。
     *
     * 1.需要自定义一个类继承 IBaseInfo ，创建数据结构。
     *
     * 2.需要自定义一个类继承 IBaseViewHolder ，编写布局，处理显示和事件。
     *
     * 3.传入 item 之前需要将创建出的消息转换为创建的 IBaseInfo 进行显示。
     *
     */

    /**
     * 自定义气泡的接口函数：传入具体message，返回自定义的 {@link IBaseInfo}。
     * @param message V2TIMMessage
     * @return 自定义的IBaseInfo
     */
    IBaseInfo createCommonInfoFromTimMessage(V2TIMMessage message);


    /**
     * 用来创建自定义消息的 ViewHolder
     * @param parent 父布局
     * @param viewType 视图类型
     * @return 自定义消息的ViewHolder
     */
    IBaseViewHolder createCommonViewHolder(ViewGroup parent, int viewType);

    /**
     * 用来显示自定义的 ViewHolder
     * @param holder 消息的ViewHolder
     * @param info 消息info
     * @param position 消息定位
     * @return 是否成功绑定
     */
    boolean bindCommonViewHolder(IBaseViewHolder holder, IBaseInfo info, int position);

    /**
     * 为了满足自定义消息需求，可添加 {@link IBaseAction} 来自定义更多功能。
     * @return 需要注册的action list
     */
    List<IBaseAction> onRegisterMoreActions();
}
