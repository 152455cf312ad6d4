/*
 * Drives one draft upload in the draft fragment. Message 0 starts uploadData. Message 1 carries
 * both uploaded file URLs in its data bundle and registers the current draft with the server
 * through HttpManager. Both steps return early once the fragment is destroyed.
 */
package app.callback;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import app.net.request.HttpManager;

import com.lanberix.huabar.ui.DraftFragment;

/**
 * 上传草稿数据的handler
 */
public class DraftHandler extends Handler {
    public final DraftFragment fragment;

    public DraftHandler(DraftFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 0:
                if(fragment.isDestroyed) return;
                fragment.uploadData();
                break;
            case 1:
                if(fragment.isDestroyed) return;
                // Maps the current draft's note style to the request type: style 5 gives 1, style
                // 6 gives 2, and any other style gives 0.
                int type = fragment.currUploadDraft.getNoteStyle() == 5 ? 1
                        : (fragment.currUploadDraft.getNoteStyle() == 6) ? 2 : 0;
                Bundle bundle = msg.getData();
                // Bundle key fileurl supplies the thumbnail URL and imageurl supplies the content
                // URL; both are passed on as read.
                String thumburl = bundle.getString("fileurl");
                String contenturl = bundle.getString("imageurl");
                // The fragment is the first argument and uploadDraft is the tag. Every other field
                // comes from currUploadDraft, which must still be set when this message is
                // handled.
                HttpManager.getInstance().addDraft(fragment, thumburl, contenturl, fragment.currUploadDraft.getNoteTitle()
                    , fragment.currUploadDraft.getAspectratio(), type, null
                    , "uploadDraft", fragment.currUploadDraft.getWidth(), fragment.currUploadDraft.getHeight(), fragment.currUploadDraft.getStrokecount()
                    , fragment.currUploadDraft.getmPicNum());
                break;
        }
    }

}
