package com.lanberix.huabar.new_version.interfaces;

/**
 * Defines the object which can be detached, for example reference
 * the null
 * 可以取消掉自己，比如讲自己的引用取空等操作；
 */
public interface IDetachable {
    /**
     * Drops the references this object holds; isDetached reports whether that has happened.
     */
    void detach();

    boolean isDetached();
}
