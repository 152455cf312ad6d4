/*
 * Fresco bitmap subscriber whose only job is to clear the fragment's isLoadingImage flag when an
 * image load ends, whether or not it succeeds. The bitmap itself is not used here.
 */
package app.note.detail.listener;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.lanberix.huabar.new_version.note.detail.fragment.NoteDetailFragment2;

public class NoteImageLoadSubscriber extends BaseBitmapDataSubscriber {
    private final NoteDetailFragment2 fragment;

    public NoteImageLoadSubscriber(NoteDetailFragment2 fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNewResultImpl(Bitmap bitmap) {
        // Clearing the flag on both outcomes keeps it from staying set after a failed load.
        fragment.isLoadingImage = false;
    }

    @Override
    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        fragment.isLoadingImage = false;
    }
}
