/*
 * Uploads a 3D draft's files one after another through QiniuUploader, storing each resulting URL
 * in a field, then submits all the URLs with update3DInfo. Callers set paths through setPaths,
 * setShapeInfo, setVoiceData and setVideoData, then call startUpload, which sends only the draft.
 * UploadHandler drives the later files through the static accessors, which read local paths and
 * write URLs back into these fields. submit3dInfo reports failure through UpLoad3dDataCallback
 * when the data, chartlet or cmd URL is blank; otherwise UploadCallback receives the server's
 * answer.
 */
package com.lanberix.openglnew.draw3DMode;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;

import app.net.request.ApiClient;
import app.util2.AppHelper;
import app.util2.QiniuUploader;
import app.draft.upload.UploadCallback;
import app.draft.upload.UploadHandler;

import com.lanberix.huabar.http.ParamMap;

public class Upload3dDraftUtil {
    /**
     * Upload indices passed with each file, from t1 for the draft to t6 for the record video, as
     * the getters below return them.
     */
    public int t1 = 1;
    public int t2 = 2;
    public int t3 = 3;
    public int t4 = 4;
    public int t5 = 5;
    public int t6 = 6;

    public UpLoad3dDataCallback mUpLoad3dDataCallback;

    /**
     * Some of these fields first hold a local path and are later overwritten with a URL;
     * shapeRecordAudioPath and shapeRecordVideoPath are set from the caller and then replaced by
     * upload results.
     */
    public String draftPath;
    public String shapePicPath;
    public String shapeDataPath;
    public String texturePicPath;
    public String shapeRecordVideoPath;
    public String videoPath;
    public String shapeCmdPath;
    public String shapeRecordPicPath;
    public String shapeRecordPagePicPath;
    public String shapeRecordAudioPath;
    public String shapeRecordDataPath;
    public String shapeRecordChartletPath;
    public String userSpaceId;
    public String shapeId;

    public boolean haveVoice;
    public boolean haveVideo;
    public Context mContext;

    /**
     * Built from this object at field initialisation, so it exists before the constructor body
     * runs. startUpload passes it to QiniuUploader, and UploadHandler passes it on for each next file.
     */
    public Handler uploadToken = new UploadHandler(this);

    public Upload3dDraftUtil(Context context, UpLoad3dDataCallback mUpLoad3dDataCallback) {
        mContext = context;
        this.mUpLoad3dDataCallback = mUpLoad3dDataCallback;
    }

    public void setPaths(String draft, String shapeImg, String shapeData, String textureImg) {
        this.draftPath = draft;
        this.shapePicPath = shapeImg;
        this.shapeDataPath = shapeData;
        texturePicPath = textureImg;
    }


    public void setShapeInfo(String id, String shapeUserSpaceId) {
        shapeId = id;
        userSpaceId = shapeUserSpaceId;
    }

    /**
     * When haveVoice is false, videoPath is emptied and hasFifthUpload reports no fifth file.
     */
    public void setVoiceData(boolean haveVoice, String pagePicPath, String shapeSceneVideoPath) {
        this.haveVoice = haveVoice;
        this.shapeRecordPagePicPath = pagePicPath;
        if (haveVoice) {
            this.videoPath = shapeSceneVideoPath;
        } else {
            this.videoPath = "";
        }
    }

    /**
     * The audio path is kept as given and sent as voiceurl, unless a fifth upload later replaces
     * it.
     */
    public void setVideoData(boolean haveVideo, String shapeRecordAudioPath, String shapeRecorVidePath) {
        this.haveVideo = haveVideo;
        this.shapeRecordAudioPath = shapeRecordAudioPath;
        if (haveVideo) {
            this.shapeRecordVideoPath = shapeRecorVidePath;
        } else {
            this.shapeRecordVideoPath = "";
        }
    }

    public void startUpload() {
        // setPaths must run first, because draftPath is parsed here.
        QiniuUploader.getInstance().upload(mContext, uploadToken, Uri.parse(draftPath), t1);
    }

    public final void submit3dInfo() {
        // Only the data, chartlet and cmd URLs are required; the other parameters may be blank.
        if (!AppHelper.isBlank(shapeRecordDataPath) && !AppHelper.isBlank(shapeRecordChartletPath) && !AppHelper.isBlank(shapeCmdPath)) {
            ParamMap paramMap = ParamMap.create().add("jid", AppHelper.getUserDirectory())
                    .add("elementid", shapeId)
                    .add("dataurl", shapeRecordDataPath)
                    .add("chartleturl", shapeRecordChartletPath)
                    .add("backgroundurl", shapeRecordPagePicPath)
                    .add("cmdurl", shapeCmdPath)
                    .add("picurl", shapeRecordPicPath)
                    .add("voiceurl", shapeRecordAudioPath)
                    .add("spacedid", userSpaceId);
            ApiClient.getInstance().update3DInfo(new UploadCallback(this), paramMap);
        } else {
            if (mUpLoad3dDataCallback != null) {
                // With no callback set, the failure is not reported.
                mUpLoad3dDataCallback.upLoadFailed();
            }
        }
    }

    // Accessors for UploadHandler and UploadCallback. The files go up in this order: draft (its URL
    // becomes the data URL), shape picture (picture URL), shape data (cmd URL), texture (chartlet
    // URL), then the voice scene video when haveVoice (voice URL) and the record video when haveVideo.

    public static Context getContext(Upload3dDraftUtil util) {
        return util.mContext;
    }

    public static UpLoad3dDataCallback getUploadListener(Upload3dDraftUtil util) {
        return util.mUpLoad3dDataCallback;
    }

    /** The draft file's URL, handed to the listener once the draft is submitted. */
    public static String getUploadedData(Upload3dDraftUtil util) {
        return util.shapeRecordDataPath;
    }

    public static void submitDraft(Upload3dDraftUtil util) {
        util.submit3dInfo();
    }

    public static int getFirstUploadIndex(Upload3dDraftUtil util) {
        return util.t1;
    }

    public static void setFirstUploadResult(Upload3dDraftUtil util, String url) {
        util.shapeRecordDataPath = url;
    }

    public static String getSecondUploadPath(Upload3dDraftUtil util) {
        return util.shapePicPath;
    }

    public static int getSecondUploadIndex(Upload3dDraftUtil util) {
        return util.t2;
    }

    public static void setSecondUploadResult(Upload3dDraftUtil util, String url) {
        util.shapeRecordPicPath = url;
    }

    public static String getThirdUploadPath(Upload3dDraftUtil util) {
        return util.shapeDataPath;
    }

    public static int getThirdUploadIndex(Upload3dDraftUtil util) {
        return util.t3;
    }

    public static void setThirdUploadResult(Upload3dDraftUtil util, String url) {
        util.shapeCmdPath = url;
    }

    public static String getFourthUploadPath(Upload3dDraftUtil util) {
        return util.texturePicPath;
    }

    public static int getFourthUploadIndex(Upload3dDraftUtil util) {
        return util.t4;
    }

    public static void setFourthUploadResult(Upload3dDraftUtil util, String url) {
        util.shapeRecordChartletPath = url;
    }

    public static boolean hasFifthUpload(Upload3dDraftUtil util) {
        return util.haveVoice;
    }

    public static String getFifthUploadPath(Upload3dDraftUtil util) {
        return util.videoPath;
    }

    public static int getFifthUploadIndex(Upload3dDraftUtil util) {
        return util.t5;
    }

    /**
     * The voice video's URL replaces the audio path set by setVideoData and is sent as voiceurl.
     */
    public static void setFifthUploadResult(Upload3dDraftUtil util, String url) {
        util.shapeRecordAudioPath = url;
    }

    public static boolean hasSixthUpload(Upload3dDraftUtil util) {
        return util.haveVideo;
    }

    public static String getSixthUploadPath(Upload3dDraftUtil util) {
        return util.shapeRecordVideoPath;
    }

    public static int getSixthUploadIndex(Upload3dDraftUtil util) {
        return util.t6;
    }

    /**
     * The record video's URL replaces the local path. shapeRecordVideoPath is not one of the
     * parameters in submit3dInfo.
     */
    public static void setSixthUploadResult(Upload3dDraftUtil util, String url) {
        util.shapeRecordVideoPath = url;
    }

    public interface UpLoad3dDataCallback {
        void upLoadFailed();

        void upLoadSuccess(String draftSimpleUrl);
    }
}
