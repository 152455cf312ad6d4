/*
 * Shows one image per page for a list of Note or NoteSimple objects; each object keeps its own
 * SimpleDraweeView, so a page's view is reused across instantiate and destroy. instantiateItem
 * picks a URL, loads it through Fresco and attaches a PageImageListener. When the final image
 * arrives, that listener sizes the image view and the pager's parent using mAspectio, the aspect
 * ratio taken from the first page that supplies a non-zero one. Very tall or very wide ratios are
 * reported through CurrPageClickListener.onChangeParentView so the host screen can change its
 * layout.
 */
package com.lanberix.huabar.new_version.note.detail.adapter;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.drawable.Animatable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import app.note.listener.PageClickListener;
import app.note.listener.PageFitScaleType;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.image.ImageInfo;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.model.NoteSimple;

import java.util.List;

/**
 * Description ：关于画贴ViewPager的适配器类,可测量imageView的高度，记录图片的高度宽度
 */
public class NoteViewPagerAdapter extends PagerAdapter {

    /**
     * Items are expected to be Note or NoteSimple; anything that is not a NoteSimple is cast to
     * Note.
     */
    public List<?> list;

    public Context context;

    public CurrPageClickListener pageClickListener;

    /**
     * Filled from the first instantiated page whose ratio is non-zero, then shared by every page's
     * sizing logic.
     */
    public float mAspectio;

    /**
     * Read once in the constructor; a later change of network does not change which URLs are
     * chosen.
     */
    public boolean isWifi = false;

    /**
     * Set after the first normal-ratio image sizes the parent, so later pages do not resize it
     * again.
     */
    public boolean hasMeasuredHeight = false;

    public NoteViewPagerAdapter(Context context, List<?> list, CurrPageClickListener pageClickListener) {
        this.context = context;
        this.list = list;
        this.pageClickListener = pageClickListener;
        isWifi = AppUtils.isWifiConnected();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @Override
    public int getCount() {
        // A null or empty list reports zero pages.
        return AppHelper.isListEmpty(list) ? 0 : list.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Skips positions past the end, for when the list shrank while the pager still held the
        // page; the passed object is not used, and the view stored on the item is removed instead.
        if (position < list.size()) {
            if (list.get(position) instanceof NoteSimple) {
                container.removeView(((NoteSimple) list.get(position)).getImageView());
            } else {
                container.removeView(((Note) list.get(position)).getImageView());
            }
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        if (position >= list.size()) {
            return null;
        }

        SimpleDraweeView simpleDraweeView = null;
        String uri = "";
        if (list.get(position) instanceof NoteSimple) {
            NoteSimple note = (NoteSimple) list.get(position);
            // Only the first page with a non-zero ratio sets mAspectio; later pages leave it
            // alone.
            if (mAspectio == 0) {
                mAspectio = note.getAspectratio();
            }
            simpleDraweeView = note.getImageView();
            // Example: on Wi‑Fi with a non-blank Wi‑Fi URL, that URL is used; otherwise the mid
            // URL, and if that is blank, getUrl().
            uri = isWifi && !AppHelper.isBlank(note.getWifiUrl()) ? note.getWifiUrl() : note.getMidUrl();
            if (AppHelper.isBlank(uri)) {
                uri = note.getUrl();
            }
        } else {
            Note note = (Note) list.get(position);
            if (mAspectio == 0) {
                mAspectio = note.getAspectratio();
            }
            simpleDraweeView = note.getImageView();
            // For Note, the nail path is the only fallback when the Wi‑Fi URL is not chosen.
            uri = isWifi && !AppHelper.isBlank(note.getWifiUrl()) ? note.getWifiUrl() : note.getNailPath();
        }
        // Reuses the view stored on the item when one exists, so the page keeps its view across
        // destroy and instantiate.
        if (simpleDraweeView == null) {
            simpleDraweeView = new SimpleDraweeView(context);
        }
        simpleDraweeView.setOnClickListener(new PageClickListener(this, position));
        // pageClickListener is dereferenced directly here, so it must be set before any page is
        // built.
        simpleDraweeView.setOnLongClickListener(pageClickListener.onCurrPageLongClick(list.get(position)));
        PageImageListener pageImageListener = new PageImageListener(container, simpleDraweeView, list.get(position), this);

        // Passing the old controller lets Fresco reuse it when the same view is loaded again.
        DraweeController controller = Fresco.newDraweeControllerBuilder()
                .setUri(uri)
                .setControllerListener(pageImageListener)
                .setOldController(simpleDraweeView.getController())
                .build();
        simpleDraweeView.setController(controller);
        // Stores the view back on the item so destroyItem can remove it and the next instantiate
        // can reuse it.
        if (list.get(position) instanceof NoteSimple) {
            ((NoteSimple) list.get(position)).setImageView(simpleDraweeView);
        } else {
            ((Note) list.get(position)).setImageView(simpleDraweeView);
        }
        container.addView(simpleDraweeView, 0);
        return simpleDraweeView;
    }

    /**
     * 主要设置画贴显示的样式：宽高比明显不同（宽高比小于等于0.46,宽高比大于等于2.1）的图片采用短边自适应的方式
     */
    public static class PageImageListener extends BaseControllerListener {
        public ViewGroup parentView;
        public SimpleDraweeView imageView;
        public Object pageData;
        public NoteViewPagerAdapter adapter;

        public PageImageListener(ViewGroup layout, SimpleDraweeView iv, Object pageData, NoteViewPagerAdapter adapter) {
            this.parentView = layout;
            this.imageView = iv;
            this.pageData = pageData;
            this.adapter = adapter;
        }

        @Override
        public void onFinalImageSet(String id, Object imageInfo, Animatable anim) {
            super.onFinalImageSet(id, imageInfo, anim);
            if (imageInfo == null) {
                return;
            }
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            int imgWidth = 0;//传过来的画贴宽
            int imgHeight = 0;//传过来的画贴高
            // Declared size from the model; it stays 0×0 when pageData is null or of another type.
            if (pageData != null) {
                if (pageData instanceof Note) {
                    imgWidth = ((Note) pageData).getWidth();
                    imgHeight = ((Note) pageData).getHeight();
                } else if (pageData instanceof NoteSimple) {
                    imgWidth = ((NoteSimple) pageData).getNoteWidth();
                    imgHeight = ((NoteSimple) pageData).getNoteHeight();
                }
            }

            ImageInfo info = (ImageInfo) imageInfo;
            int width = info.getWidth();
            int height = info.getHeight();

            // Example: mAspectio 0.4 or 2.5 takes the long-page path, while 1.0 takes the normal
            // path; the shared ratio is used here, not this page's own ratio.
            if (adapter.mAspectio <= 0.46f || adapter.mAspectio >= 2.1f) {
                //长画贴，进行长短边适配
                if (adapter.pageClickListener != null) {
                    adapter.pageClickListener.onChangeParentView("note_type_long", 0);
                }

                if (width <= height) {//服务器返回宽度不大于高度，这种图片属于竖版图片
                    //imgWidth取长边，imgHeight取短边
                    if (imgWidth <= imgHeight) {
                        int temp = imgWidth;
                        imgWidth = imgHeight;
                        imgHeight = temp;
                    }
                    //以服务器返回的图片宽和原画贴短边比较，取大值
                    if (width > imgHeight) {
                        imgHeight = width;
                    }
                    //以服务器返回的图片高和原画贴长边比较，取大值
                    if (height > imgWidth) {
                        imgWidth = height;
                    }
                    //由于是竖版图片，所以超出屏幕的以宽度为基准
                    if (imgHeight > UiUtils.getScreenWidth()) {//大于屏幕宽度，需要缩小到屏幕宽度
                        lp.width = UiUtils.getScreenWidth();
                    } else {//小于等于屏幕宽度不处理
                        lp.width = imgHeight;
                    }
                    // Example: ratio 800/2000 = 0.4, so visibleHeight = 800 / 0.4 = 2000px.
                    float ratio = imgHeight / (float) imgWidth;
                    int visibleHeight = (int) (lp.width / ratio);
                    //超出屏幕高度时，只显示顶部的一屏
                    if (visibleHeight > UiUtils.getScreenHeight()) {
                        if (adapter.pageClickListener != null) {
                            adapter.pageClickListener.onChangeParentView("note_open_more", visibleHeight);
                        }
                        lp.height = UiUtils.getScreenHeight();
                        imageView.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FOCUS_CROP);
                        PointF point = new PointF(0.5f, 0.01f);
                        imageView.getHierarchy().setActualImageFocusPoint(point);
                    } else {
                        lp.height = visibleHeight;
                    }
                    // Centers a narrower image: (1080 − 800) / 2 = 140px padding on each side.
                    int paddingH = (UiUtils.getScreenWidth() - lp.width) / 2;
                    imageView.setPadding(paddingH, 0, paddingH, 0);
                    imageView.setLayoutParams(lp);
                    // The pager parent takes the full screen width and the image's final height.
                    ViewGroup.LayoutParams lpParentView = parentView.getLayoutParams();
                    lpParentView.width = UiUtils.getScreenWidth();
                    lpParentView.height = lp.height;
                    parentView.setLayoutParams(lpParentView);
                } else {//服务器返回宽度大于高度，这种图片属于横版图片
                    //取原画贴的短边
                    if (imgWidth >= imgHeight) {
                        imgWidth = imgHeight;
                    }
                    //以服务器返回的图片高和原画贴短边比较，取大值
                    int fitHeight = height > imgWidth ? height : imgWidth;
                    //短边适配
                    PageFitScaleType pageFitScaleType = new PageFitScaleType(this, fitHeight, lp);
                    imageView.getHierarchy().setActualImageScaleType(pageFitScaleType);
                    imageView.setVisibility(View.VISIBLE);
                }
            } else {
                int imageW = info.getWidth();
                int imageH = info.getHeight();
                if (imageW > 0 && imageH > 0) {
                    // Multiplying before dividing keeps integer precision; example: 1000×1500
                    // decoded on a 1080px screen gives 1500 × 1080 / 1000 = 1620px.
                    int maxHeight = imageH * UiUtils.getScreenWidth() / imageW;
                    lp.width = UiUtils.getScreenWidth();
                    lp.height = maxHeight;
                    imageView.setLayoutParams(lp);
                    // The parent is sized only once, from mAspectio; example: ratio 0.75 on a
                    // 1080px screen gives a parent height of 1440px.
                    if (!adapter.hasMeasuredHeight) {
                        ViewGroup.LayoutParams lpParentView = parentView.getLayoutParams();
                        lpParentView.width = UiUtils.getScreenWidth();
                        lpParentView.height = (int) (lpParentView.width / adapter.mAspectio);
                        parentView.setLayoutParams(lpParentView);
                        adapter.hasMeasuredHeight = true;
                    }
                }
            }
        }
    }

    /**
     * Callbacks the host supplies: a long-click listener for each page item, a click handler, and
     * layout change notices such as note_type_long and note_open_more with a height in pixels.
     */
    public interface CurrPageClickListener {
        View.OnLongClickListener onCurrPageLongClick(Object o);

        void onCurrPageClick(Object o);

        void onChangeParentView(String type, int height);
    }

    public CurrPageClickListener getPageClickListener() {
        return pageClickListener;
    }

    /**
     * Replacing the listener affects long clicks only on pages created afterwards, because
     * instantiateItem fetched those listeners earlier; image-load callbacks read the current field
     * when they run.
     */
    public void setPageClickListener(CurrPageClickListener pageClickListener) {
        this.pageClickListener = pageClickListener;
    }
}
