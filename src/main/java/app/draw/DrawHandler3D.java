package app.draw;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.openglnew.NewOpengl3DWriter;
import com.lanberix.openglnew.draw3DMode.Upload3dDraftUtil;

import java.lang.ref.WeakReference;

/**
 * The 3D board's main-thread handler. 0 refreshes the layer thumbnails, 1 and 2 end a draft save
 * (saved / failed; see SceneMessageTask), AUTO_SETGONE_MODELVIEW hides the model view buttons
 * and 1000 is the progress dialog's time-out.
 */
public class DrawHandler3D extends Handler {
    public final WeakReference<NewOpengl3DWriter> writerRef;

    public DrawHandler3D(NewOpengl3DWriter writer) {
        super(Looper.getMainLooper());
        this.writerRef = new WeakReference<>(writer);
    }

    @Override
    public void handleMessage(Message msg) {
        NewOpengl3DWriter writer = writerRef.get();
        if (writer == null || writer.isDestroyed) {
            return;
        }
        if (msg.what == writer.AUTO_SETGONE_MODELVIEW) {
            writer.ll_change_modelview.setVisibility(View.GONE);
            writer.iv_model_lock_y.setVisibility(View.GONE);
            return;
        }
        switch (msg.what) {
            case 0:
                writer.refreshAllSubnail();
                break;
            case 1:
                // An automatic save ends silently; a save the user asked for is confirmed and the
                // draft goes up to the cloud (xdp, cover, du, texture, then a new voice), after which
                // upLoadSuccess finishes the page or opens the submit page.
                if (!writer.isAutoSave) {
                    writer.autoSave_StrokeNum = 0;
                    UiUtils.showShortToastRes(R.string.save_success);
                    Upload3dDraftUtil upload = new Upload3dDraftUtil(writer, writer);
                    upload.setPaths(writer.mxdpPath, writer.mCoverPath, writer.mduPath, writer.mxdpTexPath);
                    upload.setShapeInfo(writer.m_modelId, writer.mSpaceId);
                    upload.setVoiceData(writer.mNeedUploadVoice, writer.mBgUrl, writer.mVoicePath);
                    upload.setVideoData(false, writer.mVoiceUrl, "");
                    upload.startUpload();
                }
                writer.isAutoSave = false;
                break;
            case 2:
                if (!writer.isAutoSave) {
                    AppHelper.dismissCommonDialog();
                    UiUtils.showShortToastRes(R.string.save_failed);
                }
                writer.isAutoSave = false;
                break;
            case 1000:
                AppHelper.dismissCommonDialog();
                break;
            default:
                break;
        }
    }
}
