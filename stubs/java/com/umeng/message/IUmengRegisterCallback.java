// Stand-in for the Umeng push SDK's registration callback (old onRegistered and newer onSuccess/onFailure forms).
package com.umeng.message;

public interface IUmengRegisterCallback {

    default void onRegistered(String deviceToken) {
    }

    default void onSuccess(String deviceToken) {
    }

    default void onFailure(String code, String message) {
    }
}
