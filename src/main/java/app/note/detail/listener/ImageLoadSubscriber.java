/*
 * Bitmap subscriber whose only job is to clear the fragment's isLoadingImage flag when an image
 * request ends, whether it delivers a bitmap or fails. The delivered bitmap is not used here.
 */
package app.note.detail.listener;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment;

public class ImageLoadSubscriber extends BaseBitmapDataSubscriber {
    public final NoteDetailFragment fragment;

    public ImageLoadSubscriber(NoteDetailFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void onNewResultImpl(Bitmap bitmap) {
        fragment.isLoadingImage = false;
    }

    @Override
    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        // Failure must clear the flag as well, or it would stay set after a failed load.
        fragment.isLoadingImage = false;
    }
}
