/*
 * Lets the user pick a picture, shows it, lets them drag and pinch-zoom it, and saves it as a PNG.
 * Tapping the image starts a picker from the host activity. setImage turns the returned Uri into a
 * file path, decodes the file, turns it upright using its EXIF rotation and installs a fresh
 * ImageMatrixTouchListener. The confirm button works only once that listener exists; it opens
 * InputImageRemindDialog with an ImageDialogListener that wraps this fragment. savePic writes a
 * timestamped file, posts ImageApplyTask and recycles the bitmap. Cancel is passed on to
 * OnImageChangedListener.onCancel.
 */
package com.lanberix.openglnew.dialog;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.draw.popup.ImageApplyTask;
import app.draw.popup.ImageDialogListener;
import app.draw.popup.ImageLayoutTask;
import app.brush.BitmapCache;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util2.UriPathResolver;

import com.lanberix.huabar.R;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class InputImageFragment extends Fragment implements View.OnClickListener {
    public View layout;

    /**
     * Taken from the "canvasW" argument; it stays 0 when the fragment has no arguments bundle, as
     * does canvasH.
     */
    public float canvasW;

    public float canvasH;
    public ImageView images;
    public TextView tv_select_pic;
    public TextView tv_cancel;
    public Bitmap bitmap;
    public Context mContext;
    public OnImageChangedListener mListener;
    public LinearLayout root_image_container;
    public ImageMatrixTouchListener operationImageTouch;
    /**
     * Set by getSavePath to the bare file name, which is "IMG_" followed by the date and time
     * digits, with no directory and no extension.
     */
    public String mFileName;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The host activity, kept here for the path resolver and for the confirm dialog.
        mContext = getActivity();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // With a null parent, the inflater ignores the layout_* attributes on the root element of
        // the layout.
        layout = inflater.inflate(R.layout.fragment_input_image_picker, null);
        Bundle arguments = getArguments();
        if (arguments != null) {
            canvasW = arguments.getFloat("canvasW");
            canvasH = arguments.getFloat("canvasH");
        }
        initView();
        return layout;
    }

    private void initView() {
        root_image_container = layout.findViewById(R.id.root_image_container);
        images = layout.findViewById(R.id.images);
        tv_cancel = layout.findViewById(R.id.tv_cancel);
        tv_select_pic = layout.findViewById(R.id.tv_select_pic);
        tv_cancel.setOnClickListener(this);
        tv_select_pic.setOnClickListener(this);
        images.setOnClickListener(this);
        // Deferred through post, so the task runs later on the UI thread, by which time the view
        // has normally been measured.
        images.post(new ImageLayoutTask(this));
    }

    private void setViewPic(String localPath) {
        // Only 90, 180 or 270 cause a rotation; any other value keeps the bitmap exactly as
        // decoded.
        int rotate = ImageUtils.getExifRotation(localPath);
        bitmap = BitmapFactory.decodeFile(localPath);
        if (rotate == 90 || rotate == 180 || rotate == 270) {
            bitmap = ImageUtils.rotateBitmap(bitmap, rotate);
        }
        images.setImageBitmap(bitmap);
    }

    public void setImage(Uri uri) {
        try {
            // Any exception from resolving, decoding or rotating is caught below, and in that case
            // no touch listener is installed.
            String path = UriPathResolver.getPath(mContext, uri);
            if (new File(path).exists()) {
                setViewPic(path);
                // Created only after the new bitmap is shown, so its constructor copies the matrix
                // for this image. A non-null value also tells onClick that an image has been
                // chosen.
                operationImageTouch = new ImageMatrixTouchListener();
                images.setOnTouchListener(operationImageTouch);
            } else {
                UiUtils.showShortToastRes(R.string.select_photo_not_exist);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Builds <disk path>/huaba/common/fileface/<timestamp> and creates the directory if needed.
     * Names have one-second resolution, so two saves within the same second map to the same path.
     */
    private String getSavePath() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        StringBuffer sf = new StringBuffer(BitmapCache.getInstance().getDiskPath());
        sf.append("/huaba/common");
        sf.append("/fileface");
        File dir = new File(sf.toString());
        if (!dir.exists()) {
            // The result of mkdirs is not checked; if the folder is missing, opening the stream in
            // savePic throws, and that exception is caught there.
            dir.mkdirs();
        }
        sf.append("/");
        mFileName = dateFormat.format(date);
        String subSF = mFileName;
        sf.append(subSF);
        return sf.toString();
    }

    /**
     * ImageApplyTask is posted only if opening and compressing succeed. The finally block closes
     * the stream and recycles and clears bitmap in every case.
     */
    public final void savePic() {
        FileOutputStream fou = null;
        try {
            fou = new FileOutputStream(getSavePath());
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fou);
            // Because it is posted, ImageApplyTask runs after savePic returns, which is after the
            // finally block has recycled bitmap and set it to null.
            images.post(new ImageApplyTask(this));
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                if (fou != null) {
                    fou.flush();
                    fou.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
                bitmap = null;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.images:
                // Launched from the activity, so the result with request code 10 goes to the
                // activity's onActivityResult and not to this fragment's.
                getActivity().startActivityForResult(AppUtils.buildPickImageIntent(), 10);
                break;
            case R.id.tv_select_pic:
                if (operationImageTouch == null) {//还没有选图的话
                    return;
                }
                InputImageRemindDialog remindDialog = new InputImageRemindDialog(mContext);
                remindDialog.setOnDialogOperateListener(new ImageDialogListener(this));
                remindDialog.show();
                break;
            case R.id.tv_cancel:
                if (mListener != null) {
                    mListener.onCancel();
                }
                break;
        }
    }

    public void setOnImageChangedListener(OnImageChangedListener listener) {
        this.mListener = listener;
    }

    /**
     * onCancel is called by the cancel button here.
     */
    public interface OnImageChangedListener {
        void onSelectedImage(String imagePath, float[] position, float originImageWidth, float originImageHeight);
        void onCancel();
    }

    /**
     * Each move event rebuilds the matrix from savedMatrix plus the total offset or scale since
     * the gesture began, so changes do not pile up from one event to the next.
     */
    public class ImageMatrixTouchListener implements View.OnTouchListener {
        public Matrix matrix = new Matrix();
        public Matrix savedMatrix = new Matrix();

        /**
         * 三个状态，分别是无状态（点击拖动），拖动，缩放
         */
        private static final int NONE = 0;
        private static final int DRAG = 1;
        private static final int ZOOM = 2;
        public int touchMode = NONE;

        /**
         * 第一个按下的手指的点
         */
        public PointF startPoint = new PointF();
        /**
         * 中间点
         */
        public PointF midPoint = new PointF();
        /**
         * 初始间距
         */
        public float oldDist = 1f;

        /**
         * startX and startY hold the same ACTION_DOWN position as startPoint.
         */
        public float startX;

        public float startY;

        public ImageMatrixTouchListener() {
            // Takes the ImageView's current matrix so that getImageBounds gives real values even
            // before the first touch.
            matrix.set(images.getImageMatrix());
        }

        /**
         * 返回图片当前的边界：x轴的开始坐标，x轴的结束坐标，y轴的开始坐标，y轴的结束坐标
         */
        public float[] getImageBounds() {
            // Maps the drawable's own size through matrix. Example: a 200x100 drawable under scale
            // 2 and translate (10,20) gives {10, 410, 20, 220}. With no drawable the result is
            // four zeros.
            RectF rectF = new RectF();
            Drawable drawable = images.getDrawable();
            if (drawable != null) {
                rectF.set(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                matrix.mapRect(rectF);
            }
            return new float[]{rectF.left, rectF.right, rectF.top, rectF.bottom};
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            // setImageMatrix only takes effect in MATRIX mode, so the mode is switched on every
            // touch.
            images.setScaleType(ImageView.ScaleType.MATRIX);
            ImageView view = (ImageView) v;
            // 通过与运算保留最后八位 MotionEvent.ACTION_MASK = 255
            switch (event.getAction() & MotionEvent.ACTION_MASK) {
                // 第一个手指按下事件
                case MotionEvent.ACTION_DOWN:
                    // Read back from the view, so the first drag starts from what is shown,
                    // including any fit the earlier scale type worked out.
                    matrix.set(view.getImageMatrix());
                    savedMatrix.set(matrix);
                    startPoint.set(event.getX(), event.getY());
                    startX = event.getX();
                    startY = event.getY();
                    touchMode = DRAG;
                    break;
                // 第二个手指按下事件
                case MotionEvent.ACTION_POINTER_DOWN:
                    oldDist = calculateSpacing(event);
                    // Fingers closer than 10 px do not start a zoom, which also keeps oldDist from
                    // being tiny when it is used as the divisor.
                    if (oldDist > 10f) {
                        savedMatrix.set(matrix);
                        calculateMidPoint(midPoint, event);
                        touchMode = ZOOM;
                    }
                    break;
                // 手指松开事件
                case MotionEvent.ACTION_POINTER_UP:
                // Lifting either finger of a pinch ends the gesture; the finger left down does not
                // drag until a new ACTION_DOWN.
                case MotionEvent.ACTION_UP:
                    touchMode = NONE;
                    break;
                // 手指滑动事件
                case MotionEvent.ACTION_MOVE:
                    // 根据当前状态拖动或缩放
                    if (touchMode == DRAG) {
                        matrix.set(savedMatrix);
                        // Example: a touch down at (100,100) that moves to (130,90) shifts the
                        // image by (30,-10) from its position at the time of the down event.
                        matrix.postTranslate(event.getX() - startPoint.x, event.getY()
                                - startPoint.y);
                    } else if (touchMode == ZOOM) {
                        float newDist = calculateSpacing(event);
                        if (newDist > 10f) {
                            matrix.set(savedMatrix);
                            // Example: oldDist 100 and newDist 150 give a scale of 1.5 around the
                            // midpoint fixed when the pinch began.
                            float scale = newDist / oldDist;
                            matrix.postScale(scale, scale, midPoint.x, midPoint.y);
                        }
                    }
                    break;
            }
            // 设置显示的变换Matrix
            view.setImageMatrix(matrix);
            // 返回true表示消费该事件
            return true;
        }

        /**
         * 计算两指之间的距离
         */
        public final float calculateSpacing(MotionEvent event) {
            // Needs at least two pointers, since getX(1) fails otherwise. Example: points (0,0)
            // and (30,40) are 50 apart.
            float x = event.getX(0) - event.getX(1);
            float y = event.getY(0) - event.getY(1);
            return (float) Math.sqrt(x * x + y * y);
        }

        /**
         * 获得两指位置的中间点，将中间点存入到PointF中
         */
        public final void calculateMidPoint(PointF point, MotionEvent event) {
            float x = event.getX(0) + event.getX(1);
            float y = event.getY(0) + event.getY(1);
            point.set(x / 2, y / 2);
        }
    }
}
