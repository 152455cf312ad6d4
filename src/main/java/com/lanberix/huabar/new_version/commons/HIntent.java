/*
 * An Intent subclass that starts activities with fluent chaining. It is made through static
 * factories that go through a builder, which rejects a null context or class. The stored context
 * is what the start methods launch from. Animation and for-result variants need that context to be
 * an Activity.
 */
package com.lanberix.huabar.new_version.commons;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import java.io.Serializable;

public class HIntent extends Intent {

    /**
     * Kept so that start() and its variants can launch without being passed a context again.
     */
    public Context context;
    public final int animType = 0;

    public HIntent(Context context, Class<?> clazz) {
        super(context, clazz);
        this.context = context;
    }

    public void start() {
        context.startActivity(this);
    }

    /**
     * overridePendingTransition(0, 0) after the launch removes the transition. When the context is
     * not an Activity, this step is skipped and the launch is a plain start.
     */
    public void startWithoutAnimation() {
        start();
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(0, 0);
        }
    }

    /**
     * The animation is applied only when the context is an Activity; otherwise it is silently
     * ignored.
     */
    public void startWithAnimation(int enterAnim, int exitAnim) {
        start();
        if (context instanceof Activity) {
            ((Activity) context).overridePendingTransition(enterAnim, exitAnim);
        }
    }

    public void startWithTransition(int enterAnim, int exitAnim) {
        startWithAnimation(enterAnim, exitAnim);
    }

    /**
     * Results can only come back to an Activity, so any other context fails fast instead of
     * launching without a result.
     */
    public void startForResult(int requestCode) {
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(this, requestCode);
        } else {
            throw new RuntimeException("Context from is not instance of an Activity");
        }
    }

    /**
     * The overrides return HIntent instead of Intent, so calls can chain. For example,
     * HIntent.create(ctx, X.class).putExtra("k", 1).start() compiles.
     */
    @Override
    public HIntent putExtras(Bundle bundle) {
        super.putExtras(bundle);
        return this;
    }

    @Override
    public HIntent putExtra(String name, String value) {
        super.putExtra(name, value);
        return this;
    }

    @Override
    public HIntent putExtra(String name, boolean value) {
        super.putExtra(name, value);
        return this;
    }

    @Override
    public HIntent putExtra(String name, int value) {
        super.putExtra(name, value);
        return this;
    }

    @Override
    public HIntent putExtra(String name, Serializable value) {
        super.putExtra(name, value);
        return this;
    }

    @NonNull
    @Override
    public HIntent setFlags(int flags) {
        super.setFlags(flags);
        return this;
    }

    /**
     * Unlike the public constructor, this path throws NullPointerException when the context or the
     * class is null.
     */
    public static HIntent create(Context context, Class<?> clazz) {
        return new HIntentBuilder().setContext(context).setTargetClass(clazz).build();
    }

    // The same factory under the names the callers use.
    public static HIntent with(Context context, Class<?> clazz) {
        return create(context, clazz);
    }

    public static HIntent get(Context context, Class<?> clazz) {
        return create(context, clazz);
    }

    public static HIntent of(Context context, Class<?> clazz) {
        return create(context, clazz);
    }

    public static HIntent from(Context context, Class<?> clazz) {
        return create(context, clazz);
    }

    /**
     * A mutable builder. The setters can be called in any order, and the null check happens only
     * in build().
     */
    public static class HIntentBuilder {

        public Context context;
        public Class targetClass;

        public HIntentBuilder setContext(Context context) {
            this.context = context;
            return this;
        }

        public HIntentBuilder setTargetClass(Class targetClass) {
            this.targetClass = targetClass;
            return this;
        }

        public HIntent build() {
            if (context == null || targetClass == null) {
                throw new NullPointerException("Context from or Class to cannot be null!!!");
            }
            return new HIntent(context, targetClass);
        }
    }
}
