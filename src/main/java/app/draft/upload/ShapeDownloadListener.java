package app.draft.upload;

import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.openglnew.RenderLib;
import com.lanberix.openglnew.draw3DMode.ModelShapeAdapter;

/**
 * On success, applies the downloaded line shape to the model and moves the selection highlight.
 * Progress and failure are ignored, so a failed download leaves the selection unchanged.
 */
public class ShapeDownloadListener implements DownloadUtil.OnDownloadListener {

    public final ModelShapeAdapter adapter;
    public final String fileName;
    public final int position;
    public final int previousPosition;

    public ShapeDownloadListener(ModelShapeAdapter adapter, String fileName, int position, int previousPosition) {
        this.adapter = adapter;
        this.fileName = fileName;
        this.position = position;
        this.previousPosition = previousPosition;
    }

    @Override
    public void onDownloading(int progress) {

    }

    @Override
    public void onDownloadSuccess() {
        // The path is a plain concatenation of mShapePath and fileName, with no separator added.
        RenderLib.setModelLineShape(adapter.mShapePath + fileName);
        adapter.mSelectedPosition = position;
        // A negative previousPosition means nothing was selected before, so only the new row is
        // refreshed.
        if (previousPosition >= 0) {
            adapter.notifyItemChanged(previousPosition);
        }
        adapter.notifyItemChanged(position);
    }

    @Override
    public void onDownloadFailed() {

    }
}
