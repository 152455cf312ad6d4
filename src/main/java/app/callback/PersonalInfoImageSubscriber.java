/*
 * Fresco bitmap subscriber for the personal info screen. Its only effect is to clear the
 * activity's isLoadingImage flag when an image request ends, whether it succeeds or fails; the
 * bitmap itself is not used.
 */
package app.callback;

import android.graphics.Bitmap;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.imagepipeline.datasource.BaseBitmapDataSubscriber;
import com.facebook.imagepipeline.image.CloseableImage;
import com.lanberix.huabar.ui.PersonalInfoActivity;

public class PersonalInfoImageSubscriber extends BaseBitmapDataSubscriber {
    public final PersonalInfoActivity activity;

    public PersonalInfoImageSubscriber(PersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNewResultImpl(Bitmap bitmap) {
        activity.isLoadingImage = false;
    }

    @Override
    public void onFailureImpl(DataSource<CloseableReference<CloseableImage>> dataSource) {
        activity.isLoadingImage = false;
    }
}
