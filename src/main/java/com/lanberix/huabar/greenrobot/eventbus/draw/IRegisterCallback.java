package com.lanberix.huabar.greenrobot.eventbus.draw;

/**
 * An EventBus event by which a tool screen asks the open board for itself: the screen posts
 * itself, and the board's subscriber hands the board back through doRegister.
 */
public interface IRegisterCallback<T> {
    void doRegister(T obj);

    /** The board closed; the screen drops the board it was given. */
    void doUnRegister(T obj);
}
