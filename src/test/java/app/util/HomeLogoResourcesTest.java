/*
 * Checks that each home tile from UiUtils.createHomeLogos points at a packaged resource that
 * decodes as a bitmap.
 */
package app.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import com.lanberix.huabar.http.model.HomeLogo;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class HomeLogoResourcesTest {

    /** The home tiles name their pictures by numeric resource ids; each must open as an image. */
    @Test
    public void numericLogoIdsResolveToImages() throws Exception {
        Resources res = RuntimeEnvironment.getApplication().getResources();
        for (HomeLogo logo : UiUtils.createHomeLogos()) {
            assertTrue(logo.getLogo(), logo.getLogo().startsWith("res:///"));
            int id = Integer.parseInt(logo.getLogo().substring("res:///".length()));
            InputStream in = res.openRawResource(id);
            // decodeStream returns null for data that is not an image; the tile's action names the
            // failing tile.
            assertNotNull(logo.getAction(), BitmapFactory.decodeStream(in));
            in.close();
        }
    }
}
