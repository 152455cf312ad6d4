/*
 * Displays one picture from the "url" argument in a zoomable PhotoDraweeView loaded through
 * Fresco, and finishes the hosting activity when the picture is tapped. initView reads the
 * argument and hands the view and url to loadPicture, which builds the controller and attaches the
 * tap handler.
 */
package com.lanberix.huabar.new_version.main.community.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.community.content.PhotoLoadListener;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.interfaces.DraweeController;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseFragmentImpl;

import me.relex.photodraweeview.OnViewTapListener;
import me.relex.photodraweeview.PhotoDraweeView;

public class HPictureFragment extends BaseFragmentImpl implements OnViewTapListener {

    @Override
    public View getSubFragmentView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return UiUtils.inflateLayout(mActivity, R.layout.item_picture_list);
    }

    @Override
    public void initView(View view) {
        PhotoDraweeView pdv = (PhotoDraweeView) findView(R.id.iv_picture_item, view);
        Bundle args = getArguments();
        String url = args.getString("url");
        // A missing or blank url leaves the view empty with no tap handler; getArguments is
        // dereferenced directly, so arguments must be set.
        if (AppHelper.isBlank(url)) {
            return;
        }
        loadPicture(pdv, url);
    }

    /**
     * Reuses the view's previous controller through setOldController and passes load events to a
     * PhotoLoadListener holding this fragment and the view.
     */
    private void loadPicture(PhotoDraweeView pdv, String url) {
        pdv.setEnableDraweeMatrix(true);
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setUri(Uri.parse(url));
        builder.setOldController(pdv.getController());
        builder.setControllerListener(new PhotoLoadListener(this, pdv));
        DraweeController controller = builder.build();
        pdv.setController(controller);
        pdv.setOnViewTapListener(this);
    }

    @Override
    public void initData() {

    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Any tap on the picture finishes the whole hosting activity, not just this fragment.
     */
    @Override
    public void onViewTap(View view, float x, float y) {
        mActivity.finish();
    }
}
