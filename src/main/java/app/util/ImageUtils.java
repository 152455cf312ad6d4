/*
 * Static image helpers shared across the app: Fresco loading into SimpleDraweeView, asynchronous
 * fetches of decoded bitmaps, disk-cache lookups, local decoding, scaling, rotation and EXIF
 * reading, writing bitmaps to files, and building thumbnail URLs. The only shared state is the
 * static fetcher used by displayImage. shrinkImage drives a chain in which scaleImageFile decodes
 * and scales a file, and saveTempImage writes the result as PNG and recycles it, after which the
 * image record points at the new file. Several public methods are alternate names that forward to
 * another method here.
 */
package app.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.ExifInterface;
import android.net.Uri;
import android.text.TextUtils;
import android.widget.ImageView;

import com.facebook.binaryresource.BinaryResource;
import com.facebook.cache.common.CacheKey;
import com.facebook.common.executors.CallerThreadExecutor;
import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.new_version.model.BitmapAttrs;
import com.lanberix.huabar.new_version.model.ToolPNGImage;
import com.solraria.android.bitmapfun.util.ImageFetcher;

import app.cache.memory.DraweeListener;
import app.util2.AppHelper;
import app.util2.ImageSetCallback;
import app.util2.Md5Util;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    public static final String TAG = ImageUtils.class.getSimpleName();
    /**
     * Built once when the class is initialised, so HuabaApplication.getContext() is read at that
     * moment; it gets a quarter of the screen width and is shared by every displayImage call.
     */
    public static ImageFetcher fetcher = new ImageFetcher(HuabaApplication.getContext(), UiUtils.getScreenWidth() / 4);

    public static void displayImage(String url, ImageView view, Point point){
        fetcher.loadImage(url, view, point);
    }

    public static void setDraweeUri(SimpleDraweeView draweeView, String uri){
        draweeView.setImageURI(uri);
    }

    public static String toFileUri(String localPath) {
        return "file:///" + localPath;
    }

    public static SimpleDraweeView createBannerView(String uri){
        SimpleDraweeView draweeView = (SimpleDraweeView)UiUtils.inflateView(R.layout.layout_home_banner_image);
        draweeView.setImageURI(uri);
        return draweeView;
    }


    /**
     * Checks the header, not the extension: the first four bytes are read, and bytes 1 to 3 must
     * be the letters P, N and G. An empty path, a missing file or an IOException gives false, and
     * a file shorter than four bytes leaves zeros in the buffer, so it fails too.
     */
    public static boolean isPngFile(String filePath) {
        if (TextUtils.isEmpty(filePath)) {
            return false;
        }
        File file = new File(filePath);
        if (!file.exists()) {
            return false;
        }
        boolean isPng = false;
        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
            byte[] b = new byte[4];
            inputStream.read(b, 0, b.length);
            isPng = !(b[1] != 'P' || b[2] != 'N' || b[3] != 'G');
        } catch (IOException e) {
            return false;
        } finally {
            AppUtils.closeQuietly(inputStream);
        }
        return isPng;
    }

    /**
     * Maps the EXIF orientation tag to a clockwise angle: ROTATE_90, ROTATE_180 and ROTATE_270
     * give 90, 180 and 270. Any other orientation, a missing tag (read as NORMAL) or an
     * IOException gives 0, which rotateBitmap treats as no rotation.
     */
    public static int getExifRotation(String filePath) {
        int exifRotation = 0;
        ExifInterface exifInterface = null;
        try {
            exifInterface = new ExifInterface(filePath);
            int orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    exifRotation = 90;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    exifRotation = 180;
                    break;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    exifRotation = 270;
                    break;
                default:
                    break;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        
        return exifRotation;
    }
    

    public static Bitmap loadBitmap(String uri, ImageSetCallback callback) {
        return AsyncImageLoader.getInstance().loadBitmap(uri, callback);
    }
    
    /**
     * Looks only in Fresco's main disk cache, under the encoded-image key the pipeline would use
     * for this uri, then decodes the full image on the calling thread. Returns null when no
     * request can be built, the key is absent, the resource is null or reading fails.
     */
    public static Bitmap getCachedBitmap(String uri){
        ImageRequest request = ImageRequest.fromUri(uri);
        if(request == null){
            return null;
        }
        Bitmap bitmap = null;
        CacheKey cacheKey = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(request, UiUtils.getAppContext());
        if (ImagePipelineFactory.getInstance().getMainFileCache().hasKey(cacheKey)) {
            BinaryResource resource = ImagePipelineFactory.getInstance().getMainFileCache().getResource(cacheKey);
            InputStream stream = null;
            try {
                if(resource != null){
                    stream = resource.openStream();
                    bitmap = BitmapFactory.decodeStream(stream);
                }
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                AppUtils.closeQuietly(stream);
            }
        }
        return bitmap;
    }

    
    
    public static boolean isBitmapUnusable(Bitmap bitmap) {
        return bitmap == null || bitmap.isRecycled();
    }
    
    /** 加载尺寸优化过的图片 */
    public static Bitmap decodeSampledBitmap(String path, int reqWidth, int reqHeight) {
        // The first decode fills only outWidth and outHeight without allocating pixels, so the
        // sample size can be chosen before the real decode.
        final BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // Calculate inSampleSize  
        int width = options.outWidth;
        int height = options.outHeight;

        // The larger of the two rounded ratios wins, so both sides fit roughly inside the
        // requested box. For example, a 4000x3000 file asked for 1000x1000 gives a width ratio of
        // 4 and a height ratio of 3, so inSampleSize is 4 and the decode is about 1000x750. Files
        // already inside the box decode at full size.
        if (height > reqHeight || width > reqWidth) {

            final int heightRatio = Math.round(height / (float) reqHeight);
            final int widthRatio = Math.round(width / (float) reqWidth);

            options.inSampleSize = Math.max(heightRatio, widthRatio);
        } else {
            options.inSampleSize = 1;
        }

        // inJustDecodeBounds must be reset, or the second decode would again return no bitmap.
        options.inJustDecodeBounds = false;
        options.inDither = false;
        options.inPurgeable = true;
        return BitmapFactory.decodeFile(path, options);
    }
    
    /**
     * Null and already recycled bitmaps are skipped, so a second call on the same bitmap does
     * nothing.
     */
    public static void recycleBitmap(Bitmap bitmap) {
        if(bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
        }
    }

    /**
     * 图片缩小，200*200
     */
    public static ToolPNGImage shrinkImage(ToolPNGImage image)
    {
        // Only images whose width or height exceeds 200 are changed, and smaller ones come back as
        // they are. An 800x400 image has its longer side scaled to 200 and becomes 200x100.
        int maxVal = 200;
        if (image == null)
            return null;
        if (image.width > maxVal || image.height > maxVal)
        {
            Bitmap bitmap = ImageUtils.scaleImageFile(image, maxVal);
            if (isBitmapUnusable(bitmap))
                return null;
            // Width and height are updated before saveTempImage runs, so the new size is part of
            // the hashed temp file name.
            image.width = bitmap.getWidth();
            image.height = bitmap.getHeight();
            String path = ImageUtils.saveTempImage(image, bitmap);
            // A blank path means saving failed, and the whole image is then returned as null
            // instead of keeping the old url with the new dimensions.
            if (!AppUtils.isBlankString(path))
                image.url = path;
            else
                image = null;
                
            // saveTempImage has already recycled this bitmap, so this call finds it recycled and
            // skips it.
            ImageUtils.recycleBitmap(bitmap);
        }
        return image;
    }
    
    /**
     * The result can be the very same object as the input (angle 0 or 360, null, or a failure), so
     * the input can be recycled only when a different bitmap comes back.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degrees) {
        if (degrees == 0 || degrees == 360 || bitmap == null) {
            return bitmap;
        }
        try {
            Matrix matrix = new Matrix();
            matrix.postRotate(degrees);
            return Bitmap.createBitmap(bitmap,0, 0,bitmap.getWidth(),
                    bitmap.getHeight(), matrix, true);
        } catch (Exception e) {
            e.printStackTrace();
        } catch (Throwable t) {
            // 如内存不足，返回原图
        }
        return bitmap;
    }
    /**
     * Decodes server.har from the current user's folder under the storage root, named by
     * AppHelper.getUsernameBase(); Drawable.createFromPath yields null when the file cannot be
     * decoded.
     */
    public static Drawable getHarDrawable() {
        String path = "/huaba/user/" + AppHelper.getUsernameBase() + "/server.har";
        return
                BitmapDrawable.
                        createFromPath(
                                AppUtils.getStorageRoot()+ path);
    }
    /**
     * Does nothing for a null view or a blank url. Passing the view's current controller as the
     * old one lets Fresco reuse it, animated images start on their own, and DraweeListener
     * receives the load events.
     */
    public static void loadDraweeImage(SimpleDraweeView draweeView, String imgUrl){
        if(draweeView == null || AppHelper.isBlank(imgUrl))
            return;

        PipelineDraweeControllerBuilder mBuilder = Fresco.newDraweeControllerBuilder();
        DraweeController mDraweeController = mBuilder.setUri(Uri.parse(imgUrl))
                .setAutoPlayAnimations(true)
                .setOldController(draweeView.getController())
                .setControllerListener(new DraweeListener())
                .build();

        draweeView.setController(mDraweeController);
    }

    // The same loaders under the names the callers use.
    public static void loadImage(SimpleDraweeView draweeView, String imgUrl) {
        loadDraweeImage(draweeView, imgUrl);
    }

    public static void loadImage(SimpleDraweeView draweeView, String imgUrl, int width, int height) {
        loadResizedDraweeImage(draweeView, imgUrl, width, height);
    }

    public static void loadResizedImage(SimpleDraweeView draweeView, String imgUrl, int width, int height) {
        loadResizedDraweeImage(draweeView, imgUrl, width, height);
    }

    public static void loadImage(Context context, String imgUrl, BaseBitmapDataSubscriber bitmapDataSubscriber) {
        fetchDecodedBitmapWithContext(context, imgUrl, bitmapDataSubscriber);
    }

    public static boolean isInvalid(Bitmap bitmap) {
        return isBitmapUnusable(bitmap);
    }

    public static ToolPNGImage scaleToolIcon(ToolPNGImage image) {
        return shrinkImage(image);
    }

    public static String getResUri(int filePrex){

        return "res:///"+filePrex;
    }

    /**
     * Returns early for a null or empty url; the empty test is null-safe because equals is called
     * on the literal. ResizeOptions makes the pipeline downsample toward width x height while
     * decoding, instead of decoding at full size.
     */
    public static void loadResizedDraweeImage(SimpleDraweeView draweeView, String imgUrl, int width, int height){
        if("".equals(imgUrl) || imgUrl == null)
            return;
        ResizeOptions resizeOptions = new ResizeOptions(width, height);
        ImageRequest request =
                ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                        .setResizeOptions(resizeOptions)
                        .build();

        PipelineDraweeControllerBuilder mBuilder = Fresco.newDraweeControllerBuilder();
        DraweeController controller = mBuilder.setImageRequest(request)
                .setOldController(draweeView.getController())
                .setControllerListener(new BaseControllerListener<ImageInfo>())
                .build();
        draweeView.setController(controller);
    }

    /** fetch image bitmap */
    public static void fetchDecodedBitmap(String imgUrl, BaseBitmapDataSubscriber bitmapDataSubscriber) {
        if(AppHelper.isBlank(imgUrl))
            return;
        // Progressive rendering lets a progressive JPEG deliver intermediate results before the
        // final one.
        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                .setProgressiveRenderingEnabled(true).build();

        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .fetchDecodedImage(imageRequest, UiUtils.getAppContext());

        // A null subscriber is replaced so that subscribe always gets a subscriber object.
        if ( bitmapDataSubscriber == null ) {
            bitmapDataSubscriber = new NoOpSubscriber();
        }
        // CallerThreadExecutor runs the callbacks directly on whatever thread delivers the result,
        // not on the main thread. The bitmap passed to onNewResultImpl belongs to the pipeline and
        // has to be copied if it is needed after the callback.
        dataSource.subscribe(bitmapDataSubscriber, CallerThreadExecutor.getInstance());
    }
    /**
     * Same fetch as fetchDecodedBitmap, but the given context becomes the caller context, and the
     * url and subscriber are used exactly as passed, with no blank check and no replacement
     * subscriber.
     */
    public static void fetchDecodedBitmapWithContext(Context context, String imgUrl, BaseBitmapDataSubscriber bitmapDataSubscriber){

        ImageRequest imageRequest = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imgUrl))
                .setProgressiveRenderingEnabled(true).build();

        DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline()
                .fetchDecodedImage(imageRequest, context);


        dataSource.subscribe(bitmapDataSubscriber, CallerThreadExecutor.getInstance());
    }

    /**
     * No op subscriber.
     */
    public static class NoOpSubscriber extends BaseBitmapDataSubscriber {

        /**
         * Both callbacks are empty, so results and failures are dropped.
         */
        @Override
        public void onNewResultImpl(Bitmap bitmap) {
        }

        @Override
        public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        }
    }

    /**
     * Adds an image-processing suffix to a URL. URLs containing either of the first two markers
     * use the dash style and all others the query-string style. photoView selects square500 and
     * otherwise mid800. An existing mid800 suffix is swapped for square500 or kept, so in the dash
     * style with photoView true, both x-mid800 and x become x-square500. Blank input comes back
     * unchanged.
     */
    public static String getThumbnailUrl(String origin, boolean photoView) {
        if (AppHelper.isBlank(origin)) {
            return origin;
        }
        if (origin.contains("qncdn") || origin.contains("qiniu")) {
            if (photoView) {
                if (origin.endsWith("-mid800")) {
                    return origin.replace("-mid800", "-square500");
                }
                return origin.concat("-square500");
            } else {
                if (origin.endsWith("-mid800")) {
                    return origin;
                }
                return origin.concat("-mid800");
            }
        } else {
            if (photoView) {
                if (origin.endsWith("?x-oss-process=style/mid800")) {
                    return origin.replace("?x-oss-process=style/mid800", "?x-oss-process=style/square500");
                }
                return origin.concat("?x-oss-process=style/square500");
            } else {
                if (origin.endsWith("?x-oss-process=style/mid800")) {
                    return origin;
                }
                return origin.concat("?x-oss-process=style/mid800");
            }
        }
    }

    /**
     * Reads only the bounds, so no pixels are allocated, and the path becomes the url. If the file
     * cannot be decoded, BitmapFactory reports -1 for both sizes.
     */
    public static ToolPNGImage createPngImageInfo(String filePath) {
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(filePath, opts);
        ToolPNGImage image = new ToolPNGImage();
        image.url = filePath;
        image.width = opts.outWidth;
        image.height = opts.outHeight;
        return image;
    }

    /**
     * Decodes the whole file just to read hasAlpha, then recycles it. A null or blank url, a
     * missing file or a failed decode gives false.
     */
    public static boolean hasAlphaChannel(ToolPNGImage image) {
        if ( image == null || AppUtils.isBlankString(image.url) )
            return false;
        if ( !new File(image.url).exists() )
            return false;
        Bitmap bitmap = BitmapFactory.decodeFile(image.url);
        if (bitmap == null)
            return false;
        boolean hasAlpha = bitmap.hasAlpha();
        recycleBitmap(bitmap);
        return hasAlpha;
    }
    // currently for .png file only
    public static Bitmap scaleImageFile(ToolPNGImage image, int expectSize) {
        if ( image == null || AppUtils.isBlankString(image.url) )
            return null;
        if ( !new File(image.url).exists() )
            return null;
        Bitmap realImage = BitmapFactory.decodeFile(image.url);

        // The ratio comes from the stored width and height, not from the decoded bitmap, and maps
        // the longer side to expectSize: 1000x500 with expectSize 200 gives 0.2 and a 200x100
        // result. If the decode failed, scaleBitmap receives null and returns null.
        float ratio = 1.0f;
        if (image.width >= image.height)
            ratio = expectSize * 1.0f / image.width;
        else
            ratio = expectSize * 1.0f / image.height;

        Bitmap bitmap = scaleBitmap(realImage, ratio);
        ImageUtils.recycleBitmap(realImage);
        return bitmap;
    }

    /**
     * Scales both axes by the same ratio with filtering on and leaves the input for the caller to
     * recycle.
     */
    public static Bitmap scaleBitmap(Bitmap bitmapOrg, float ratio) {
        if ( isBitmapUnusable(bitmapOrg) )
            return null;
        Matrix matrix = new Matrix();
        // resize the bit map
        matrix.postScale(ratio, ratio);
        // create a new bitmap from the original using the matrix to
        // transform the result
        Bitmap resizedBitmap = Bitmap.createBitmap(bitmapOrg, 0, 0, bitmapOrg.getWidth(),
                bitmapOrg.getHeight(), matrix, true);
        return resizedBitmap;
    }

    /**
     * Writes the bitmap as PNG into a temp folder under the storage root and returns its absolute
     * path. The name is the MD5 of url, width and height, so the same source at the same size
     * reuses and overwrites one file. An empty storage root returns an empty string, while an
     * IOException returns null.
     */
    public static String saveTempImage(ToolPNGImage image, Bitmap bitmap) {
        String root = AppUtils.getStorageRoot();
        if (TextUtils.isEmpty(root)) {
            return "";
        }
        File directory = new File(root, "/huaba/common/tempImg");
        if(!directory.exists()){
            directory.mkdirs();
        }
        String fileName = Md5Util.md5(image.url + image.width + image.height);
        File tempImageFile = new File(directory, fileName);
        tempImageFile.deleteOnExit();

        String filePath = tempImageFile.getAbsolutePath();

        BufferedOutputStream bos = null;
        try {
            tempImageFile.createNewFile();
            bos = new BufferedOutputStream(new FileOutputStream(tempImageFile));

            bitmap.compress(Bitmap.CompressFormat.PNG, 100, bos);

        } catch (IOException e) {
            filePath = null;
        } finally {
            AppUtils.closeQuietly(bos);
        }
        // The bitmap is recycled on every path that gets here, success or IOException, so the
        // caller cannot use it afterwards.
        recycleBitmap(bitmap);
        return filePath;
    }
    
    /**
     * Unlike saveTempImage, this leaves the bitmap to the caller. It returns false when the bitmap
     * is unusable, the attrs are null or not legal, an existing file cannot be deleted,
     * createNewFile fails or writing throws.
     */
    public static boolean saveBitmapToFile2(Bitmap bitmap, BitmapAttrs bitmapAttrs) {
        if (isBitmapUnusable(bitmap) || bitmapAttrs == null || !bitmapAttrs.isLegal()) {
            return false;
        }
        File folder = new File(bitmapAttrs.getFolder());
        if (!folder.exists()) {
            folder.mkdirs();
        }
        File file = new File(folder, bitmapAttrs.getName());
        // An existing file is deleted first because createNewFile below returns false while it is
        // still there, which would make the method report failure.
        if (file.exists()) {
            boolean success = file.delete();
            if(!success){
                return false;
            }
        }

        BufferedOutputStream bos = null;
        try {
            if (file.createNewFile()) {
                bos = new BufferedOutputStream(new FileOutputStream(file));
                bitmap.compress(bitmapAttrs.getFormat(), bitmapAttrs.getQuality(), bos);
                // The finally block still runs after this return and closes the stream wrapping
                // the file.
                return true;
            }
        } catch (IOException e) {
            AppLogger.logError(TAG, "saveBitmapToFile() error occurred.");
        } finally {
            AppUtils.closeQuietly(bos);
        }
        return false;
    }

    
}
