/*
 * Loads images through Fresco and skips repeat requests for a URI that has already loaded. The
 * last requested URI is kept as a view tag, and isSucceed records whether a final image arrived.
 * Both load variants check these, attach this view as the controller listener, and keep the
 * caller's listener in mOuterListener. The ControllerListener callbacks update the success flag
 * and forward each event to that outer listener when one is set.
 */
package com.lanberix.huabar.new_version.view;

import android.content.Context;
import android.graphics.drawable.Animatable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;

import app.util2.AppHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanberix.huabar.R;

public class HSimpleDraweeview extends SimpleDraweeView implements ControllerListener<ImageInfo> {

    public static final int TAG_KEY = R.id.iv_draw;
    public ControllerListener mOuterListener;

    public boolean isSucceed;

    public HSimpleDraweeview(Context context, GenericDraweeHierarchy hierarchy) {
        super(context, hierarchy);
    }

    public HSimpleDraweeview(Context context) {
        super(context);
    }

    public HSimpleDraweeview(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void load(String uri, ControllerListener listener){
        if(AppHelper.isBlank(uri)){
            return;
        }
        // A matching URI is reloaded only when the previous attempt has not succeeded, for example
        // after a failure or a release.
        if(uri.equals(getTag(TAG_KEY))){
            if(isSucceed){
                return;
            }
        }
        // Because the outer listener is replaced here, a later load quietly takes over the
        // callbacks from an earlier caller.
        mOuterListener = listener;
        setTag(TAG_KEY, uri);
        DraweeController controller = Fresco.newDraweeControllerBuilder().setUri(uri).setControllerListener(this).build();
        setController(controller);
    }

    public void load(String uri, ControllerListener listener, AbstractDraweeController controller){
        if(AppHelper.isBlank(uri)){
            return;
        }
        if(uri.equals(getTag(TAG_KEY))){
            if(isSucceed){
                return;
            }
        }
        mOuterListener = listener;
        setTag(TAG_KEY, uri);
        // The supplied controller keeps its existing listeners; this view is added alongside them
        // rather than replacing them.
        controller.addControllerListener(this);
        setController(controller);
    }

    @Override
    public void setImageURI(String uri) {
        // Plain setImageURI calls go through load, so they get the same skip-if-loaded check.
        load(uri, null);
    }

    @Override
    public void onFinalImageSet(String id, @Nullable ImageInfo imageInfo, @Nullable Animatable animatable) {
        // A null ImageInfo does not count as success, which leaves the URI eligible for a reload.
        if(imageInfo != null){
            isSucceed = true;
        }
        if(mOuterListener == null){
            return;
        }
        mOuterListener.onFinalImageSet(id, imageInfo, animatable);
    }

    @Override
    public void onIntermediateImageSet(String id, @Nullable ImageInfo imageInfo) {
        if(mOuterListener == null){
            return;
        }
        mOuterListener.onIntermediateImageSet(id, imageInfo);
    }

    @Override
    public void onFailure(String id, Throwable throwable) {
        isSucceed = false;
        if(mOuterListener == null){
            return;
        }
        mOuterListener.onFailure(id, throwable);
    }

    @Override
    public void onRelease(String id) {
        DraweeController current = getController();
        // Releases from an older controller are ignored, so replacing the controller does not wipe
        // the state of the new request.
        if(current instanceof AbstractDraweeController
                && !((AbstractDraweeController) current).getId().equals(id)){
            return;
        }
        isSucceed = false;
        // Clearing the tag and the flag lets a later load of the same URI go through again. The
        // outer listener is dropped after it receives the release.
        setTag(TAG_KEY, "");
        if(mOuterListener == null){
            return;
        }

        mOuterListener.onRelease(id);
        mOuterListener = null;
    }

    @Override
    public void onSubmit(String id, Object callerContext) {
        if(mOuterListener == null){
            return;
        }
        mOuterListener.onSubmit(id, callerContext);
    }

    @Override
    public void onIntermediateImageFailed(String id, Throwable throwable) {
        isSucceed = false;
        if(mOuterListener == null){
            return;
        }
        mOuterListener.onIntermediateImageFailed(id, throwable);
    }
}
