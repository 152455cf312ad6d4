/*
 * Shows one or more picked PNG images in SimpleDraweeView children that must already exist in the
 * layout; none are created here. addAll copies the data and sizes child 0 to the full width when
 * there is one image, or half width when there are several. It then loads each image at that size
 * and hides the unused children. onMeasure tracks the measured width in mWidth and re-sizes the
 * children whenever that width changes. Both addAll and the measure pass read mWidth, so sizes set
 * before the first measure use 0.
 */
package com.lanberix.huabar.new_version.view.widgets;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import app.util.ImageUtils;
import app.util.AppLogger;
import app.util.UiUtils;

import com.facebook.drawee.view.DraweeView;
import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.model.ToolPNGImage;

import java.util.ArrayList;

/**
 * 可以动态增加图片（PNG）图元布局
 */

public class ImportPngShapeLayout extends RelativeLayout {

    /*--------------------------------------
    *  Constants
    *--------------------------------------*/
    public final int PNG_ITEM_SPACE = UiUtils.getDimenPx(R.dimen.new_dimen_6dp);

    /*--------------------------------------
    *  Model
    *--------------------------------------*/
    public int mWidth;
    /**
     * Holds its own list, refilled by addAll, so later changes to the caller's list are not seen
     * here.
     */
    public ArrayList<ToolPNGImage> mDataList;

    /*--------------------------------------
    *  Methods
    *--------------------------------------*/

    public ImportPngShapeLayout(@NonNull Context context) {
        this(context, null);
    }

    public ImportPngShapeLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null or empty data clears the list and makes the layout INVISIBLE, so it still takes up
     * space. Otherwise the layout needs at least as many SimpleDraweeView children as there are
     * items, because each child is cast and loaded by index.
     */
    public void addAll(ArrayList<ToolPNGImage> data) {

        if (data == null || data.size() == 0) {
            if (mDataList != null) {
                mDataList.clear();
            }
            setVisibility(INVISIBLE);
            return;
        }

        setVisibility(VISIBLE);
        if (mDataList == null) {
            mDataList = new ArrayList<>();
        } else {
            mDataList.clear();
        }
        mDataList.addAll(data);
        int size = data.size();


        resizeFirstImageSizeTo(size != 1);

        // The load size matches the view size. With mWidth 300 and a 12px gap, several images load
        // at (300-12)/2 = 144px each, while a single image loads at 300px.
        int width = mWidth;
        if (size > 1) {
            width = getSmallSizeWidth();
        }

        for (int i = 0; i < size; i++) {
            SimpleDraweeView child = ((SimpleDraweeView) getChildAt(i));

            // just show  item Image Cover
            child.setVisibility(VISIBLE);
            // The url field is turned into a file URI, so it is read as a local path.
            ImageUtils.loadResizedDraweeImage(child, ImageUtils.toFileUri(mDataList.get(i).url), width, width);
        }
        // Hides the leftover children: with four children and two items, children 2 and 3 become
        // invisible.
        invisibleChildFrom(size);
    }

    /***
     * 得到图片Item绑定的数据
     *
     * @return {mDataList}
     */
    public ArrayList<ToolPNGImage> getDataList() {
        return mDataList;
    }

    /**
     * Two items per row with PNG_ITEM_SPACE between them; the result is rounded down by integer
     * division.
     */
    private int getSmallSizeWidth() {
        return (mWidth - PNG_ITEM_SPACE) / 2;
    }


    /**
     * Sets INVISIBLE rather than GONE, so hidden slots keep their place in the RelativeLayout.
     */
    private void invisibleChildFrom(int start) {
        if(start >= getChildCount())
            return;
        for(int i = start;i<getChildCount(); i ++) {
            View child = getChildAt(i);
            child.setVisibility(INVISIBLE);
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        resizeChild();
    }

    /***
     * 调整每个图片的宽度固定
     */
    private void resizeChild() {
        // Returns early when the width has not changed. Setting layout params requests another
        // layout, so without the guard each measure pass would reset every child and schedule yet
        // another pass.
        int measuredWidth = getMeasuredWidth();
        if (mWidth == measuredWidth) {
            return;
        }
        mWidth = measuredWidth;
        AppLogger.e("PNG_ITEM_SPACE", "onMeasure width: " + measuredWidth);
        int childSize = getSmallSizeWidth();
        // Children from index 1 are always small. Child 0 follows the data count, as in addAll.
        for (int i = 1; i < getChildCount(); i++) {
            resizeViewSizeTo(getChildAt(i), childSize);
        }
        // Child 0 is resized only when data exists; otherwise it keeps its last size.
        if (mDataList != null && mDataList.size() > 0) {
            resizeFirstImageSizeTo(mDataList.size() != 1);
        }
    }

    /**
     * 调整首个图片的大小：多张时为小尺寸，否则为满宽
     *
     * @param reDraw 为true时使用小尺寸
     */
    private void resizeFirstImageSizeTo(boolean reDraw) {
        // With reDraw false, child 0 takes the full width, as it does for a single image.
        int childSize = mWidth;
        if (reDraw) {
            childSize = getSmallSizeWidth();
        }
        resizeViewSizeTo(getChildAt(0), childSize);
    }

    /**
     * Makes the view square. A null view is skipped, for example when there is no child 0.
     */
    private void resizeViewSizeTo(View view, int size) {

        if (view == null) {
            return;
        }
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        lp.height = size;
        lp.width = size;
        view.setLayoutParams(lp);
    }



    /**
     * imageId is a child index. If that child or the bitmap is null, the call only logs and leaves
     * the image as it was.
     */
    public void setDotImageViewBitmap(int imageId, Bitmap bitmap) {
        DraweeView mdotImageView = (SimpleDraweeView) getChildAt(imageId);
        if(mdotImageView == null || bitmap == null) {
            AppLogger.i("dotimage", "setDotImageViewBitmap is  happen error !");
        }else{
            mdotImageView.setImageBitmap(bitmap);
        }
    }
}
