/*
 * Collects a note's publish settings, uploads the drawing and any recorded background audio, then
 * publishes the note and shows the result in a dialog. Settings come either from a draft row or
 * from Intent extras. initSubmitData must supply file paths, ids and canvas size before
 * startToUpLoadDraft runs. Control flows from startToUpLoadDraft through the optional
 * uploadNoteBgm to commitNote, which zips the .du file on a worker and uploads it with its image.
 * Upload results are posted as messages to SubmitHandler, which calls publishNote on message 0 and
 * submitResult on message 102.
 */
package com.lanberix.openglnew.bean;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.net.transfer.QnUploadCallback;
import app.file.FileUtils;
import app.file.ListBuilder;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;
import app.draft.store.DraftPaths;
import app.crashlog.FileHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.file.QnUploadManager;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.model.AppreciationClassifyBean;
import com.lanberix.huabar.model.CiyuanBean;
import com.lanberix.huabar.new_version.at.UserAt;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.utils.Audio;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.draft.model.DraftTable;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Map;

public class SubmitInfoUtil {
    public Context context;
    /**
     * Built during field initialization with the no-argument Handler constructor, so it is bound
     * to the Looper of the thread that constructs this object; upload callbacks post here to get
     * back to that thread.
     */
    public Handler mHandler = new SubmitHandler(this);
    /**
     * Set only from arg2 of message 102; submitResult treats 0 as a failed publish.
     */
    public int mNoteid = 0;
    public int mNoteType = 3;
    public String source;// 来源
    public String noteBrief;// 简介
    public ArrayList<AppreciationClassifyBean> classifySeledList;// 分类
    public String ciyuanString;// 作品,角色 标签串
    public int mAnonymous = 1;
    public String mNoteTitle = "";
    public int mPlayCoin = 0;
    public int mDownloadCoin = 0;
    public int mExchangeCoin = 0;
    public int mInquiryCoin = 0;
    public String nativeVoicePath = "";//上传的本地bgm path
    public String voicePath = "";//上传的网络bgm路径
    public String maxurl = "";
    public SubmitCallback submitCallback;
    public int ofnoteid;
    public int lastnoteid;
    public String fromjid;
    /**
     * When false, deleteDraft() leaves both the local draft files and the server draft in place.
     */
    public boolean deleteDraft = true;
    /**
     * parserData replaces this with the "whocansee" extra, which becomes null when the extra is
     * absent.
     */
    public String whoCanSee = "all";
    public String drawPwd;
    public int coin = -1;
    public int mDirection = 0;
    public int strokeNum = 0;
    public int bWidth = 0;
    public int bHeight = 0;
    public   String filePath;
    public   String fileName;
    public   String netNoteUrl;
    public   int mEngineVersion;
    /**
     * Three states feed the noScreenCapture code sent to publishNote: null gives "3", true gives
     * "1" and false gives "0".
     */
    public Boolean canChain = null;//是否同意传递链
    public boolean isNoScreenCapture = false;
    public boolean isRecommendEnable;
    public String recommendAge;

    /**
     * Invoked only when the user confirms the failure dialog.
     */
    public interface SubmitCallback{
        void submitFailed();
    }

    /**
     * Sets only the title, type and direction from the draft; every other setting keeps its field
     * default, and nativeVoicePath stays "" so no audio upload happens.
     */
    public SubmitInfoUtil(Context context,DraftTable draft,SubmitCallback callback){
         this.context=context;
         this.submitCallback=callback;
         mNoteTitle = draft.getDraftUiTitle();
         mNoteType=draft.getNoteType();
         mDirection = draft.getDirectionMode();
    }
    public CommonDialog mDialog;
    public ArrayList<UserAt> mAtUserList;
    public boolean mIsAuthorization;

    public SubmitInfoUtil(Context context,Intent intent,SubmitCallback callback){
        this.context=context;
        this.submitCallback=callback;
        parserData(intent);
    }

    /**
     * Must run before startToUpLoadDraft: commitNote reads filePath, and deleteDraft reads
     * fileName and netNoteUrl.
     */
    public void initSubmitData(String maxurl, int ofnoteid, int  lastnoteid, String fromjid, int strokeNum, int bWidth, int bHeight, String filePath, String fileName, String netNoteUrl, int mEngineVersion, Boolean canChain){
        this.maxurl=maxurl;
        this.ofnoteid=ofnoteid;
        this.lastnoteid=lastnoteid;
        this.fromjid=fromjid;
        this.strokeNum=strokeNum;
        this.bWidth=bWidth;
        this.bHeight=bHeight;
        this.filePath=filePath;
        this.fileName=fileName;
        this.netNoteUrl=netNoteUrl;
        this.mEngineVersion=mEngineVersion;
        this.canChain=canChain;
    }

    /**
     * A non-blank local audio path is uploaded first, and commitNote runs only after that upload
     * succeeds or the user chooses to continue.
     */
    public void startToUpLoadDraft(){
        if (!AppHelper.isBlank(nativeVoicePath)) {
            uploadNoteBgm();
        } else {
            continueToUpload();
        }
    }

    // 旋转次数转为方向值
    private int getRotateCount(int i){
        int mRotateCount;
        // Maps 0 to 0, 1 to 2 and 3 to 1; 2 and any other value fall to 0. For example, a
        // rotateCount extra of 3 gives mDirection 1.
        switch (i) {
            case 0:
                mRotateCount = 0;
                break;
            case 1:
                mRotateCount = 2;
                break;
            case 3:
                mRotateCount = 1;
                break;
            default:
                mRotateCount = 0;
                break;
        }
        return mRotateCount;
    }

    /**
     * Missing extras fall back to these defaults: anonymous 1, every coin 0, authorization true,
     * notetype 3, rotation 0 and deleteDraft true. String extras become null, and
     * isNoScreenCapture keeps its current value.
     */
    private void parserData(Intent intent){
        mNoteTitle = intent.getStringExtra("title");
        // Unchecked casts; an extra of another type makes this throw ClassCastException.
        classifySeledList=(ArrayList<AppreciationClassifyBean>)intent.getSerializableExtra("label");
        ciyuanString  = getCiyuanString((ArrayList<CiyuanBean>)intent.getSerializableExtra("selftag"));
        source = intent.getStringExtra("source");
        noteBrief = intent.getStringExtra("explain");
        mAnonymous = intent.getIntExtra("anonymous", 1);
        mDownloadCoin = intent.getIntExtra("downloadcoin", 0);
        mIsAuthorization = intent.getBooleanExtra("isauthorization", true);
        mPlayCoin = intent.getIntExtra("playcoin", 0);
        mNoteType = intent.getIntExtra("notetype", 3);
        mExchangeCoin = intent.getIntExtra("exchangecoin", 0);
        mInquiryCoin = intent.getIntExtra("inquiryCoin", 0);
        mDirection = getRotateCount(intent.getIntExtra("rotateCount", 0));
        drawPwd = intent.getStringExtra("togetherpwd");
        whoCanSee = intent.getStringExtra("whocansee");
        deleteDraft = intent.getBooleanExtra("deleteDraft", true);
        nativeVoicePath = intent.getStringExtra("submit_voice");
        mAtUserList = (ArrayList<UserAt>) intent.getSerializableExtra("atuserlist");//获取@列表
        isRecommendEnable = intent.getBooleanExtra("recommendEnable", false);
        recommendAge = intent.getStringExtra("recommendAge");
        isNoScreenCapture = intent.getBooleanExtra("isNoScreenCapture",isNoScreenCapture);
    }


    private void commitNote() {
        final String fileFolder = DraftPaths.getInstance().getUploadPath(AppHelper.getAppUserName());
        // An empty upload folder ends the flow without posting any message, so no dialog appears.
        if (TextUtils.isEmpty(fileFolder)) return;

        FileUtils.execute(new Runnable() {
            @Override
            public void run() {
                // The archive is named by the current time in milliseconds, so repeated submits
                // get distinct names in the folder.
                final String zipedDuPath = fileFolder + System.currentTimeMillis();
                if (!FileUtils.zipFile(filePath, zipedDuPath)) {
                    uploadContentFailed();
                    return;
                }
                // Strips ".du" and everything after it, e.g. "/d/n1.du" becomes "/d/n1". filePath
                // must contain ".du", because lastIndexOf returns -1 otherwise and substring
                // throws.
                final String imagePath = filePath.substring(0, filePath.lastIndexOf(".du"));
                QnUploadManager manager = QnUploadManager.getInstance();
                ListBuilder builder = ListBuilder.create();
                builder.add(zipedDuPath);
                builder.add(imagePath);
                // Results are keyed by the local paths passed in, so the lookups below use the
                // same strings.
                manager.upload(builder.getItems(), new QnUploadCallback() {
                    @Override
                    public void onFinish(Map<String, QnUploadManager.UploadResult> data) {
                        // A null map stops here without a message, so no dialog is shown.
                        if (data == null) return;
                        QnUploadManager.UploadResult duResult = data.get(zipedDuPath);
                        QnUploadManager.UploadResult imageResult = data.get(imagePath);
                        // Both uploads must succeed; if either result is missing or failed, the
                        // whole submit fails.
                        if (duResult != null && imageResult != null && duResult.success && imageResult.success) {
                            uploadContentSuccess(duResult.url, imageResult.url);
                        } else {
                            uploadContentFailed();
                        }
                    }
                });
            }
        });
    }

    /**
     * arg2 is left at 0, so the handler sets mNoteid to 0 and submitResult shows the failure
     * dialog.
     */
    private void uploadContentFailed() {
        Message msg = Message.obtain();
        msg.what = 102;
        msg.arg1 = 2;
        mHandler.sendMessage(msg);
    }

    /**
     * Message 0 carries both remote URLs in a Bundle so that the handler can publish on its own
     * thread.
     */
    private void uploadContentSuccess(String fileUrl, String imageUrl) {
        Bundle bundle = new Bundle();
        bundle.putString("fileurl", fileUrl);
        bundle.putString("imageurl", imageUrl);
        Message msg = Message.obtain();
        msg.what = 0;
        msg.setData(bundle);
        mHandler.sendMessage(msg);
    }

    /**
     * The handler reaches its owner through mUtil and clears it after message 102, so any later
     * message is ignored.
     */
    static class SubmitHandler  extends Handler {
        public SubmitInfoUtil mUtil;

        public SubmitHandler(SubmitInfoUtil util) {
            mUtil = util;
        }

        @Override
        public void handleMessage(Message msg) {
            if (mUtil == null) {
                return;
            }
            switch (msg.what) {
                case 0:
                    Bundle bundle = msg.getData();
                    String fileUrl = bundle.getString("fileurl");
                    String imageUrl = bundle.getString("imageurl");
                    // "3" is the default when canChain is null. isNoScreenCapture overrides
                    // whatever canChain chose, so canChain false with isNoScreenCapture true gives
                    // "4".
                    String noScreenCapture = "3";
                    if(mUtil.canChain!=null){
                        if(mUtil.canChain){
                            noScreenCapture ="1";
                        } else {
                            noScreenCapture ="0";
                        }
                    }
                    if(mUtil.isNoScreenCapture) {
                        noScreenCapture = "4";
                    }
                    // Passes this handler itself together with every setting, fixed values 0 and
                    // 2, and the current brush-list info from CurrentPaintInfo.
                    HttpManager.getInstance().publishNote(this, AppHelper.getAppUserName(), mUtil.mNoteType, mUtil.mAnonymous, mUtil.mNoteTitle,
                            fileUrl, imageUrl, mUtil.noteBrief, mUtil.classifySeledList, mUtil.ciyuanString, mUtil.source, mUtil.coin,mUtil.ofnoteid,
                            mUtil.lastnoteid,mUtil.fromjid, mUtil.mDirection, mUtil.bWidth,mUtil.bHeight,0, mUtil.mPlayCoin, mUtil.mDownloadCoin,
                            mUtil.strokeNum, 2, mUtil.voicePath, mUtil.mIsAuthorization, mUtil.mExchangeCoin, mUtil.mInquiryCoin, mUtil.drawPwd,
                            mUtil.mEngineVersion,noScreenCapture, mUtil.mAtUserList, mUtil.whoCanSee, mUtil.isRecommendEnable, mUtil.recommendAge,CurrentPaintInfo.get().getCurrentCBlistInfo());
                    break;
                case 102:
                    // arg2 carries the new note id, and arg1 carries the result code that
                    // submitResult checks against 1.
                    mUtil.mNoteid = msg.arg2;
                    mUtil.submitResult(msg.arg1);
                    mUtil = null;
                    break;
            }
        }
    };

    /**
     * Joins non-zero work,role pairs with '#' and drops duplicates. For example, pairs (5,7),
     * (0,0), (5,7), (3,0) give "5,7#3,0".
     */
    private String getCiyuanString(ArrayList<CiyuanBean> ciyuanlist) {
        String ciyuan = null;
        if (!AppHelper.isListEmpty(ciyuanlist)) {
            for (int i = 0; i < ciyuanlist.size(); i++) {
                String currentciyuan = ciyuanlist.get(i).getWorkId() + "," + ciyuanlist.get(i).getRoleId();
                if ("0,0".equals(currentciyuan)) continue;
                if (AppHelper.isBlank(ciyuan)) {
                    ciyuan = currentciyuan;
                } else if (!("#" + ciyuan + "#").contains("#" + currentciyuan + "#")) {
                    ciyuan += "#" + currentciyuan;
                }
            }
        }
        // Null when the list is empty or every pair is 0,0.
        return ciyuan;
    }

    /**
     * Both audio paths, upload success and "continue" after a failure, join the flow here.
     */
    private void continueToUpload() {
        commitNote();
    }

    @SuppressLint("NewApi")
    private void showConfirmExitDialog(int confirm) {
        try {
            if(((NewOpenglWriter)context).isDestroyed()){
                return;
            }
            final int resId = confirm;
            mDialog = new CommonDialog(context);
            View view = LayoutInflater.from(context).inflate(R.layout.one_button_dialog, null);
            View confirmButton = view.findViewById(R.id.confirm_button);
            TextView sdText = (TextView) view.findViewById(R.id.sd_text);
            sdText.setText(resId);
            confirmButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View arg0) {
                    if (resId == R.string.submit_note_failed) {
                        if (submitCallback != null) {
                            submitCallback.submitFailed();
                        }
                        mDialog.dismiss();
                    } else if (resId == R.string.submit_note_success) {
                        //播放音频
                        if (!AppHelper.isBlank(voicePath)) {
                            try {
                                Audio.getInstance().play(voicePath, true);
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        ((Activity) context).finish();
                        mDialog.dismiss();
                    }
                }
            });
            mDialog.setContentView(view);
            // The dialog cannot be cancelled, so only its button closes it.
            mDialog.setCancelable(false);
            mDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void uploadNoteBgm() {
        QnUploadManager manager = QnUploadManager.getInstance();
        ListBuilder builder = ListBuilder.create();
        builder.add(nativeVoicePath);
        manager.upload(builder.getItems(), new QnUploadCallback() {
            @Override
            public void onFinish(Map<String, QnUploadManager.UploadResult> data) {
                if (data == null) return;
                QnUploadManager.UploadResult bgmResult = data.get(nativeVoicePath);
                // A missing result stops the flow silently; no dialog appears and commitNote never
                // runs.
                if (bgmResult == null) return;
                if(bgmResult.success) {
                    // voicePath is switched to the remote URL before continuing, so publishNote
                    // sends the URL.
                    voicePath = bgmResult.url;
                    continueToUpload();
                } else {
                    // The upload callback may run off the main thread, so the dialog is built on
                    // the main thread.
                    UiUtils.runOnMainThread(new Runnable() {
                        @Override
                        public void run() {
                            showVoiceUploadFailedDialog(context);
                        }
                    });
                }
            }
        });
    }

    private void showVoiceUploadFailedDialog(Context context) {
        final CommonDialog dialog = new CommonDialog(context);
        View view = LayoutInflater.from(context).inflate(R.layout.two_button_dialog, null);
        TextView textView = (TextView) view.findViewById(R.id.delete);
        textView.setText("录音上传失败,是否继续上传此作品?");
        Button cancel = (Button) view.findViewById(R.id.cancel_button);
        Button confirm = (Button) view.findViewById(R.id.confirm_button);
        confirm.setText("继续");
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Continuing publishes without audio because voicePath was never set; cancel ends
                // the flow with no further callback.
                continueToUpload();
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.setContentView(view);
        dialog.show();
    }

    private void submitResult(int result) {
        AppHelper.dismissCommonDialog();
        // Success needs both a non-zero note id and result 1; anything else shows the failure
        // dialog.
        if (mNoteid != 0 && result == 1) {
            AppHelper.reportEvent(UiUtils.getAppContext(), "draw_publish_success","opengles",null);
            deleteDraft();
            showConfirmExitDialog(R.string.submit_note_success);
            AppHelper.lastSyncTime = System.currentTimeMillis();
            // On success, 5 points are deducted and the stored note_num count goes up by one.
            AppHelper.deductPoints(5);
            SettingsPrefs.putIntPref("note_num", SettingsPrefs.getIntPref("note_num", 0) + 1);
        } else {
            showConfirmExitDialog(R.string.submit_note_failed);
        }
    }

    private void deleteDraft(){
        Log.i("submit","---------uploadContentSuccess---------deleteDraft:" + deleteDraft);
        if(deleteDraft){
            //删除当前草稿（也就是发布完成的草稿）以及essence文件
            try{
                String rootPath = FileHelper.getInstance().getRootPath();
                String userName = AppHelper.getUsernameBase();
                // fileName is appended directly to the user's directory, and the .du, .info and
                // .layer siblings share that base.
                String essencePath = FileHelper.getNativeNoteNewGlDir(rootPath, userName) + fileName;
                new File(essencePath).delete();
                new File(essencePath + ".du").delete();
                new File(essencePath + ".info").delete();
                new File(essencePath + ".layer").delete();
                if (!AppHelper.isBlank(netNoteUrl)) {
                    // The server draft is removed only when netNoteUrl is non-blank; the null
                    // callback means its result is ignored.
                    HttpManager.getInstance().delDraft((ResultCallback) null, netNoteUrl, "");
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
    }
}
