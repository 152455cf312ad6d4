/*
 * Shows one tab of the user's drafts: either local drafts read from serialized Note ".info" files
 * in per-user folders, or cloud drafts fetched page by page through HttpManager (draftStyle -1).
 * onCreate reads the tab arguments, initData builds the folder paths and fills draftList, and the
 * host DraftActivity drives batch delete, upload and download through the
 * OnActivityOperateFragmentListener methods, acting only on the visible tab. Uploads and downloads
 * work through selectedList one note at a time: uploadData and startToDownload each remove the
 * first note and hand it to an uploader or downloader together with a handler or callback. The
 * static DraftActivity.sCloudDraftCount and sCloudDraftCapacity are shared with the host and gate
 * uploads and item locking. Network results come back through onSuccess and onFailure and are told
 * apart by the request-type tags.
 */
package com.lanberix.huabar.ui;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.brush.BitmapCache;
import app.callback.CloudDraftCountCallback;
import app.callback.DraftFileTimeComparator;
import app.callback.DraftFragmentInfoFilter;
import app.callback.DraftHandler;
import app.callback.DraftImageHandler;
import app.callback.DraftInfoFilter;
import app.callback.DraftLoadCallback;
import app.callback.DraftLoadRunnable;
import app.callback.DraftNoDataRunnable;
import app.callback.DraftNoThumbnailTask;
import app.callback.DraftSendHandler;
import app.callback.DraftUploadCallback;
import app.callback.DraftUploadHandler;
import app.callback.InfoFileFilter;
import app.callback.NoDotFileFilter;
import app.callback.NoteDownloadCallback;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.vip.VipCardCache;
import app.db.DbAdapter;
import app.util2.AppHelper;
import app.util2.IntArrayFileUtil;
import app.util2.QiniuUploader;
import app.net.request.HttpManager;
import app.draft.convert.DraftConverter;
import app.crashlog.FileHelper;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.adapter.DraftAdapter;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.main.home.interfaces.OnActivityOperateFragmentListener;
import com.lanberix.huabar.new_version.main.vip.activity.VipTradingActivity;
import com.lanberix.huabar.new_version.utils.DownloadUtil;
import com.lanberix.huabar.new_version.view.dialog.OnButtonDialog;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemSpaceDecoration;
import com.lanberix.openglnew.NewOpenglWriter;
import com.lanberix.openglnew.util.AliUploadUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

public class DraftFragment extends BaseDataFragmentImpl
        implements OnActivityOperateFragmentListener, AliUploadUtil.AliUploadCallback {
    /**
     * Request-type tags passed to HttpManager and matched in onSuccess and onFailure to tell the
     * responses apart.
     */
    public static final String DELDRAFT = "delDraft";
    public static final String UPLOADDRAFT = "uploadDraft";
    public static final String DOWNLOADDRAFT = "downloadDraft";
    public static final String GETDRAFTLIST = "getDraftList";
    public static final String PAGE_NUM = "20";
    /**
     * Note styles. Each maps to its own folder (nativenote, nativenotegl, nativenotenewgl) and, in
     * getDraftList, to playway 0, 1 and 2. A draftStyle of -1 means the cloud list, and 0 makes
     * getDraftList merge all three local folders.
     */
    public static final int DRAFT_NORMAL = 4;
    public static final int DRAFT_HIGH = 5;
    public static final int DRAFT_NEW = 6;
    public String rootPath;
    public String jidFolder;
    public String newDraftDismissPath;
    public DraftActivity rootActivity;
    public RecyclerView draftRecycler;
    public int draftStyle;
    public DraftAdapter draftAdapter;
    public Note currUploadDraft;
    public String normalDraftDismissPath;
    public String highDraftDismissPath;
    public boolean isSendingDraft = false;
    public String mOrderId;
    public Note tempSendNote;
    /**
     * Used together with isManuscriptHasData: the pair (false, 1) or (true, 2) marks the tab that
     * tracks the cloud draft count and capacity.
     */
    public int mCurrentPosition = 1;//标识不同Tab位置
    public SwipeToLoadLayout mSwipeLayout;
    public boolean isManuscriptHasData = true;
    public MyBroadCastReceiver mLocalReceiver;
    public String mJID;

    /**
     * Notes currently shown. The adapter holds this same list, so any change here must be followed
     * by notifyDataSetChanged.
     */
    public ArrayList<Note> draftList = new ArrayList<>();
    /**
     * Queue of notes for a batch upload or download. The head is removed as each transfer starts.
     */
    public ArrayList<Note> selectedList = new ArrayList<>();
    /**
     * Set when uploadData starts and cleared only in uploadFinish, so a second batch upload is
     * refused while one is running.
     */
    public boolean isUploading = false;
    /**
     * Number of cloud drafts removed from the list by getNetDraftUrls. On a DELDRAFT success it is
     * subtracted from the shared cloud count, and on failure it is reset.
     */
    public int mDeleteCount = 0;

    public static final int ALI_UPLOAD_SUCCESS = 1;
    public Handler mHandler = new DraftHandler(this);
    /**
     * False only while refreshViewAfterDownload calls the host's refreshFragmentData.
     * onRefreshDataFromOut ignores refresh requests during that window.
     */
    public boolean needRefresh = true;//下载后主动刷新期间，忽略外部刷新请求

    @Override
    public void onClick(View v) {

    }

    @Override
    public void fragmentReloadData() {
    }

    @Override
    public void onGoTopClicked(boolean z, int i, int i1) {
    }

    @Override
    public void onSubPageSelected() {
    }

    @Override
    public void initData() {
        // rootPath and jidFolder must be set before the dismiss paths are built, because
        // getmDismissDraftPath concatenates both.
        rootPath = BitmapCache.getInstance().getDiskPath();
        jidFolder = AppHelper.getUsernameBase();
        normalDraftDismissPath = getmDismissDraftPath(DRAFT_NORMAL);
        highDraftDismissPath = getmDismissDraftPath(DRAFT_HIGH);
        newDraftDismissPath = getmDismissDraftPath(DRAFT_NEW);
        // Loads the list synchronously for local tabs. For the cloud tab it only sends the
        // request.
        initListData();
        UiUtils.getMainHandler().postDelayed(new DraftLoadRunnable(this), 1000);
    }

    @Override
    public View getSubSuccessView() {
        return UiUtils.inflateLayout(mActivity, R.layout.fragment_pager);
    }

    @Override
    public void initView(View rootView) {
        mSwipeLayout = (SwipeToLoadLayout) rootView.findViewById(R.id.swipeToLoadLayout);
        mSwipeLayout.setRefreshEnabled(true);
        mSwipeLayout.setOnLoadMoreListener(this);
        mSwipeLayout.setOnRefreshListener(this);
        draftRecycler = (RecyclerView) rootView.findViewById(R.id.swipe_target);
        draftAdapter = new DraftAdapter(mActivity, R.layout.draft_item, draftList, draftStyle);
        // In sending mode the adapter starts in selection (delete) mode so the user can pick a
        // draft to send.
        if (isSendingDraft)
            draftAdapter.setDeleteMode(true);
        // Side padding of half a column width, plus a decoration of one third of a column width,
        // spaces the staggered grid items.
        draftRecycler.setPadding(UiUtils.getHalfColumnItemWidth(), 0, UiUtils.getHalfColumnItemWidth(), 0);
        draftRecycler.setAdapter(draftAdapter);
        ItemSpaceDecoration itemSpaceDecoration = new ItemSpaceDecoration(UiUtils.getColumnItemWidth() / 3);
        draftRecycler.addItemDecoration(itemSpaceDecoration);
        draftRecycler.setLayoutManager(UiUtils.createStaggeredLayoutManager());
    }

    @Override
    public void finishSwipe(SwipeToLoadLayout layout) {
        // Clears both the load-more and the refresh indicators. Each helper checks for null and
        // only resets a state that is active.
        finishLoading(layout);
        finishRefreshing(layout);
    }

    private void finishLoading(SwipeToLoadLayout layout) {
        if (null != layout && layout.isLoadingMore()) {
            layout.setLoadingMore(false);
        }
    }

    private void finishRefreshing(SwipeToLoadLayout layout) {
        if (null != layout && layout.isRefreshing()) {
            layout.setRefreshing(false);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // Tab arguments. If there is no Bundle, the field defaults stay: draftStyle 0,
            // position 1, not sending, isManuscriptHasData true.
            draftStyle = args.getInt("type");
            mCurrentPosition = args.getInt("subType");
            isSendingDraft = args.getBoolean("isSendingDraft");
            mOrderId = args.getString("orderId");
            isManuscriptHasData = args.getBoolean("key");
        }
        // The host must be a DraftActivity, otherwise the cast throws. A null mActivity leaves
        // rootActivity null, and every later use checks for that.
        rootActivity = (DraftActivity) mActivity;
        if (null != rootActivity)
            rootActivity.registerOperateFragmentListener(this);
        // The stored account name, with the app folder stripped, becomes the jid parameter of
        // getDraftLimit.
        mJID = HuabaApplication.mSettings.getString("account_username", "");
        mJID = AppHelper.stripAppFolder(mJID);
        // Only the tab that tracks capacity listens for the VIP success broadcast and asks for the
        // cloud draft limit.
        if ((!isManuscriptHasData && mCurrentPosition == 1) || (isManuscriptHasData && mCurrentPosition == 2)) {//草稿位置和标志位对应，只能有一种请求
            IntentFilter filter = new IntentFilter();
            filter.addAction("com.lanberix.huabar.ui.openmemberactivity.openvipsuccess");
            mLocalReceiver = new MyBroadCastReceiver();
            AppUtils.registerLocalReceiver(mLocalReceiver, filter);
            getDraftLimit();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (null != rootActivity)
            rootActivity.unregisterOperateFragmentListener(this);
        // The receiver exists only on the capacity tab, hence the null check before unregistering.
        if (null != mLocalReceiver) {
            AppUtils.unregisterLocalReceiver(mLocalReceiver);
        }
    }

    /**
     * Re-fetches the cloud draft limit when the VIP-opened broadcast arrives, because opening VIP
     * can change the capacity.
     */
    class MyBroadCastReceiver extends BroadcastReceiver {
        public MyBroadCastReceiver() {
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if ("com.lanberix.huabar.ui.openmemberactivity.openvipsuccess".equals(intent.getAction())) {
                if ((!isManuscriptHasData && mCurrentPosition == 1) || (isManuscriptHasData && mCurrentPosition == 2))
                    getDraftLimit();//开通成功后更新草稿上限
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Runs on every visibility change. The empty view is shown only for the visible tab, but
        // the host's counts are updated for both.
        setNoDataView();
    }

    private void initListData() {//初始化列表
        // Cleared first because the cloud response in onSuccess appends to the list rather than
        // replacing it.
        draftList.clear();
        if (draftStyle == -1) {
            String isManuScript = "n";
            // The cloud query flag is "y" only for position 1 when isManuscriptHasData is true.
            // Every other case sends "n". Paging starts from id "0".
            if (isManuscriptHasData && mCurrentPosition == 1)//手稿的本地草稿位置显示y,其他情况显示n
                isManuScript = "y";
            HttpManager.getInstance().getDraftList(this, GETDRAFTLIST, isManuScript, "0");
        } else {
            getDraftList();
            tempToChangeData();
            setNoDataView();
        }
    }

    @Override
    public void onSuccess(Object data, String type) {
        // A response can arrive after the fragment is destroyed. Touching the swipe layout or
        // adapter then is skipped.
        if (isDestroyed)
            return;
        stopSwipe(mSwipeLayout);
        if (GETDRAFTLIST.equals(type)) {
            if (data != null) {
                setLoadResult(BaseDataFragment.Result.SUCCESS);
                // New cloud notes are appended, and lockNote then decides which ones go past
                // capacity.
                draftList.addAll((ArrayList) data);
                lockNote();
                draftAdapter.notifyDataSetChanged();
            } else {
                setLoadResult(BaseDataFragment.Result.EMPTY);
                UiUtils.showToast("暂无云草稿");
            }
            // A DraftNoDataRunnable is posted 500 ms later for both the filled and the empty
            // result.
            UiUtils.getMainHandler().postDelayed(new DraftNoDataRunnable(this), 500);
        } else if (UPLOADDRAFT.equals(type)) {
            // A successful upload adds one to the shared cloud count, then message 0 goes to
            // mHandler.
            DraftActivity.sCloudDraftCount++;
            setNoDataView();
            UiUtils.showToast("上传成功");
            mHandler.sendEmptyMessage(0);
        } else if (DELDRAFT.equals(type)) {
            UiUtils.showToast("删除云草稿成功");
            if (!isManuscriptHasData && mCurrentPosition == 1 || isManuscriptHasData && mCurrentPosition == 2) {
                // Example: a count of 12 with 3 drafts deleted in this batch gives 9. The counter
                // is then reset for the next batch.
                DraftActivity.sCloudDraftCount -= mDeleteCount;
                mDeleteCount = 0;
            }
            setNoDataView();
            lockNote();
        } else if (DOWNLOADDRAFT.equals(type)) {

        }
    }

    public final void lockNote() {
        if ((!isManuscriptHasData && mCurrentPosition == 1) || (isManuscriptHasData && mCurrentPosition == 2)) {
            // Applies only when the shared count is over capacity and the list holds more items
            // than the capacity. Example: capacity 10, count 12, 12 items: indices 0–9 are
            // unlocked and 10–11 are locked. Otherwise the existing locked flags stay as they are.
            if ((DraftActivity.sCloudDraftCapacity - DraftActivity.sCloudDraftCount) < 0 && draftList.size() > DraftActivity.sCloudDraftCapacity) {
                for (int i = 0; i < draftList.size(); i++) {
                    if (i < DraftActivity.sCloudDraftCapacity) {
                        draftList.get(i).setLocked(false);
                    } else
                        draftList.get(i).setLocked(true);
                }
            }
        }
    }

    /**
     * Runs only when reading the .info files gave nothing. It fills the dismiss folder from the
     * database and the user folder, then reads the list again.
     */
    private void tempToChangeData() {//动画数据更换时候从数据库中查看是否存在并导入
        if (AppHelper.isEmpty(draftList)) {
            // Every style other than DRAFT_NORMAL, including DRAFT_NEW and 0, uses the high-style
            // dismiss folder here.
            String draftDismissPath = draftStyle == DRAFT_NORMAL ? normalDraftDismissPath : highDraftDismissPath;
            ArrayList<Note> tempList = new ArrayList<>();
            tempList.addAll(DbAdapter.getInstance(getActivity()).queryNoteHistory(draftStyle + "", null, "0"));
            if (AppHelper.isEmpty(tempList)) {
                // If the history query is empty, note files are imported into the database for
                // non-zero styles, and the database is queried a second time.
                if (draftStyle != 0) {
                    DbAdapter.getInstance(getActivity()).importNoteFiles(draftStyle, draftDismissPath);
                }
                tempList.addAll(DbAdapter.getInstance(getActivity()).queryNoteHistory(draftStyle + "", null, "0"));//再次查询
            }

            for (int i = 0; i < tempList.size(); i++) {
                if (tempList.get(i) != null) {
                    // Each history note is written as "<title>.info" so that getDraftList, which
                    // reads serialized .info files, can find it.
                    saveNoteInfoToSdcard(draftDismissPath, tempList.get(i).getNoteTitle(), tempList.get(i));
                }
            }
            copyImgToDisFolder();
            // Reads the list again now that the .info files exist. It still appends to draftList,
            // which is empty at this point.
            getDraftList();
        }
    }

    private void copyImgToDisFolder() {
        String draftPath = "";
        // The source is the user folder under huaba/user. Each name accepted by the filter is
        // copied under the same name into the matching dismiss folder.
        if (draftStyle == DRAFT_NORMAL) {
            draftPath = getmDraftPath(DRAFT_NORMAL);
        } else {
            draftPath = getmDraftPath(DRAFT_HIGH);
        }
        String draftDismissPath = draftStyle == DRAFT_NORMAL ? normalDraftDismissPath : highDraftDismissPath;
        String[] fileTitle = new File(draftPath).list(new NoDotFileFilter(this));
        if (fileTitle != null && fileTitle.length > 0) {
            for (int i = 0; i < fileTitle.length; i++) {
                FileHelper.getInstance().copyFile(draftPath + fileTitle[i], draftDismissPath + fileTitle[i]);
            }
        }
    }

    /**
     * Serializes the Note with Java object serialization to path + filename + ".info". Example:
     * ("/d/", "a", n) writes "/d/a.info". Returns true once writeObject succeeds, even if the
     * later flush or close fails. Returns false if opening or writing throws.
     */
    public final boolean saveNoteInfoToSdcard(String path, String filename, Note note) {
        ObjectOutputStream oos = null;
        try {
            oos = new ObjectOutputStream(new FileOutputStream(path + filename + ".info"));
            oos.writeObject(note);
            return true;
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (oos != null) {
                try {
                    oos.flush();
                    oos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Builds a fresh Note with id 0, the given style and the current time as its creation time.
     * The title is used as its file name elsewhere.
     */
    public final Note packageNoteInfo(String title, int noteStyle) {
        Note note = new Note();
        note.setNoteId(0);
        note.setNoteStyle(noteStyle);
        note.setNoteTitle(title);
        note.setNoteCreateTime(System.currentTimeMillis());
        return note;
    }

    /**
     * Builds a path relative to the storage root, with no rootPath prefix. Example: style 5 gives
     * "/.hbfolder/<jidFolder>/nativenotegl/". Any style other than 4 or 5 falls to
     * nativenotenewgl.
     */
    public final String getDownloadPath(int noteStyle) {
        StringBuffer path = new StringBuffer("/.hbfolder/");
        path.append(jidFolder);
        if (noteStyle == DRAFT_NORMAL) {
            path.append("/nativenote");
        } else if (noteStyle == DRAFT_HIGH) {
            path.append("/nativenotegl");
        } else
            path.append("/nativenotenewgl");
        path.append("/");
        return path.toString();
    }

    private void getDraftList() {
        String filePath = getCurrPath(draftStyle);
        // For any draftStyle other than 4 or 5, getCurrPath returns the new-style folder, so for
        // style 0 this array holds the new-style files.
        File[] files = new File(filePath).listFiles(new InfoFileFilter(this));
        // Style 0 merges the new, normal and high folders in that order. Each branch handles one
        // or more of the arrays being null or empty, and files can stay null when all of them are
        // empty.
        if (draftStyle == 0) {
            File[] files1 = new File(getCurrPath(DRAFT_NORMAL)).listFiles(new DraftInfoFilter(this));
            File[] files2 = new File(getCurrPath(DRAFT_HIGH)).listFiles(new DraftFragmentInfoFilter(this));
            if (AppHelper.isEmpty(files)) {
                if (AppHelper.isEmpty(files1)) {
                    files = files2;
                } else if (!AppHelper.isEmpty(files2)) {
                    File[] files3 = new File[files1.length + files2.length];
                    System.arraycopy(files1, 0, files3, 0, files1.length);
                    System.arraycopy(files2, 0, files3, files1.length, files2.length);
                    files = files3;
                } else {
                    files = files1;
                }
            } else {
                if (!AppHelper.isEmpty(files1)) {
                    if (!AppHelper.isEmpty(files2)) {
                        File[] files3 = new File[files.length + files1.length + files2.length];
                        System.arraycopy(files, 0, files3, 0, files.length);
                        System.arraycopy(files1, 0, files3, files.length, files1.length);
                        System.arraycopy(files2, 0, files3, files.length + files1.length, files2.length);
                        files = files3;
                    } else {
                        File[] files3 = new File[files.length + files1.length];
                        System.arraycopy(files, 0, files3, 0, files.length);
                        System.arraycopy(files1, 0, files3, files.length, files1.length);
                        files = files3;
                    }
                } else {
                    if (!AppHelper.isEmpty(files2)) {
                        files1 = new File[files.length + files2.length];
                        System.arraycopy(files, 0, files1, 0, files.length);
                        System.arraycopy(files2, 0, files1, files.length, files2.length);
                        files = files1;
                    }
                }
            }
        }
        if (files != null && files.length > 0) {
            // The merged files are ordered with DraftFileTimeComparator before they are read, so
            // draftList follows that order.
            Arrays.sort(files, new DraftFileTimeComparator(this));
            Note note = null;
            for (int i = 0; i < files.length; i++) {
                FileInputStream fis = null;
                try {
                    fis = new FileInputStream(files[i]);
                    ObjectInputStream ois = new ObjectInputStream(fis);
                    note = (Note) ois.readObject();
                    // A single-style tab forces its own style onto each note. For the merged
                    // style-0 tab each note keeps the style stored in its file.
                    if (draftStyle == DRAFT_NORMAL || draftStyle == DRAFT_HIGH || draftStyle == DRAFT_NEW) {
                        note.setNoteStyle(draftStyle);
                    }
                    // Playway follows the style: 4→0, 5→1, 6→2. Other styles keep their stored
                    // playway.
                    if (note.getNoteStyle() == DRAFT_NORMAL) {
                        note.setPlayway(0);
                    } else if (note.getNoteStyle() == DRAFT_HIGH) {
                        note.setPlayway(1);
                    } else if (note.getNoteStyle() == DRAFT_NEW) {
                        note.setPlayway(2);
                    }
                    draftList.add(note);
                    ois.close();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (fis != null) {
                        try {
                            fis.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }
    }

    private String getCurrPath(int type) {
        // Maps style 4 to the normal folder and 5 to the high folder. Every other value, including
        // 0, -1 and 6, maps to the new-style folder.
        return type == DRAFT_NORMAL ? normalDraftDismissPath : type == DRAFT_HIGH ? highDraftDismissPath : newDraftDismissPath;
    }

    public final void setNoDataView() {
        // The empty-state view is updated only for the visible tab, since both tabs share the
        // host's view.
        if (getUserVisibleHint()) {
            if (null != rootActivity) {
                rootActivity.showNoDataView(draftList.size());
            }
        }
        if (null != rootActivity) {
            int localNum = 0;
            if (!AppHelper.isEmpty((List) draftList)) {
                localNum = draftList.size();
            }
            // The cloud tab reports its count together with its position. Local tabs report a
            // single native count.
            if (draftStyle == -1) {
                rootActivity.setNetNumInfo(localNum, mCurrentPosition);
            } else {
                rootActivity.setNativeNum(localNum);
            }
        }
    }
    //----------------------------------------批量删除Start-------------------------------------------

    @Override
    public void onRefreshView(boolean isDeleteMode) {
        // Clears every check mark so that entering or leaving delete mode always starts with no
        // selection.
        Note note = null;
        if (!AppHelper.isEmpty((List) draftList)) {
            for (int i = 0; i < draftList.size(); i++) {
                note = draftList.get(i);
                note.setChecked(false);
            }
        }
        if (draftAdapter != null) {
            draftAdapter.setDeleteMode(isDeleteMode);
            draftAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public int getDraftListSize() {
        // A hidden tab returns -1 so the host can tell it apart from a visible tab with an empty
        // list.
        return getUserVisibleHint() ? draftList.size() : -1;
    }

    @Override
    public int getSelectedDraftCount() {
        int count = 0;
        int selectedCount = 0;
        if (getUserVisibleHint()) {
            for (; count < draftList.size(); count++) {
                if (draftList.get(count).isChecked())
                    selectedCount++;
            }
            return selectedCount;
        } else {
            return 0;
        }
    }

    @Override
    public void onOperateData(int oprate) {//0 删除，否则下载（云草稿）或上传（本地草稿）
        // Both tabs receive the operation, and only the visible one acts on it.
        if (getUserVisibleHint()) {
            if (oprate == 0) {
                if (draftStyle == -1) {
                    // getNetDraftUrls removes the selected notes from the list right away. The
                    // delete request is sent only if at least one note was selected.
                    String delUrls = getNetDraftUrls();
                    if (!AppHelper.isBlank(delUrls)) {
                        HttpManager.getInstance().delDraft(this, delUrls, DELDRAFT);
                    }
                } else {
                    selectFileToDelete();
                }
            } else {
                if (draftStyle == -1) {
                    downloadDraft();
                } else {
                    if (isUploading) {
                        UiUtils.showShortToastRes(R.string.data_uploading);
                        return;
                    }
                    selectedList.clear();
                    for (int j = 0; j < draftList.size(); j++) {
                        if (draftList.get(j).isChecked()) {
                            // One selected draft of note type 6 or 9 stops the whole batch, with a
                            // toast naming that draft. Nothing is uploaded.
                            if (draftList.get(j).getNoteType() == 6) {
                                UiUtils.showToast(getString(R.string.upload_jielong_limit, draftList.get(j).getNoteTitle()));
                                return;
                            }
                            if (draftList.get(j).getNoteType() == 9) {
                                UiUtils.showToast(getString(R.string.upload_together_limit, draftList.get(j).getNoteTitle()));
                                return;
                            }

                            selectedList.add(draftList.get(j));
                        }
                    }

                    // Example: capacity 20 and count 18 leave 2 free slots, so selecting 3 takes
                    // this branch and starts no upload.
                    if (selectedList.size() > DraftActivity.sCloudDraftCapacity - DraftActivity.sCloudDraftCount) {
                        boolean isMemberBoolean = SettingsPrefs.getIntPref("user_is_member", 0) == 1;
                        int availCount = DraftActivity.sCloudDraftCapacity - DraftActivity.sCloudDraftCount;
                        if (isMemberBoolean) {
                            if (availCount > 0) {
                                UiUtils.showToast(getString(R.string.net_draft_max, availCount));
                            } else {
                                // A member with no free slot sees a "storage full" toast if
                                // isBlackOwned is true, and the VIP dialog otherwise.
                                if (VipCardCache.getInstance().isBlackOwned()) {
                                    UiUtils.showToast("云存储空间已满，不可再上传!");
                                } else
                                    VipTradingActivity.showOpenVipDialog(mActivity, 1);
                            }
                        } else {
                            int myGrade = SettingsPrefs.getIntPref("my_grade", 0);
                            //开通弹框处理
                            if (DraftActivity.sCloudDraftCount >= DraftActivity.sCloudDraftCapacity || myGrade < 4) {
                                VipTradingActivity.showOpenVipDialog(mActivity, 1);
                            }
                        }
                    } else {
                        showLoadingDialog(UiUtils.getString2(R.string.send_progress), false);
                        // The selected notes wait in selectedList, and uploadData removes them one
                        // at a time. Message 0 goes to mHandler after the loading dialog is shown.
                        mHandler.sendEmptyMessage(0);
                    }
                }
            }
        }
    }

    @Override
    public void onDraftSelected(Note note, boolean isSending, boolean isTurnPaper) {
        // Ignores notes that are not in this tab's list.
        if (!draftList.contains(note))//保证数据安全性
            return;
        if (!isSending) {
            if (null != draftAdapter && null != note) {
                if (draftStyle == -1) {
                    draftAdapter.notifyDataSetChanged();
                    return;
                }
                String thumbPath;
                // Thumbnails of styles 4 and 5 are "<title>.pn". The new style uses the bare title
                // as its picture file.
                if (note.getNoteStyle() != DRAFT_NEW)
                    thumbPath = getmDismissDraftPath(note.getNoteStyle()) + note.getNoteTitle() + ".pn";
                else
                    thumbPath = getmDismissDraftPath(note.getNoteStyle()) + note.getNoteTitle();
                File file = new File(thumbPath);
                if (!file.exists()) {
                    // A draft with no thumbnail is unchecked and cannot stay selected. The dialog
                    // asks the user to open and re-save it first.
                    note.setChecked(false);
                    new OnButtonDialog(mActivity)
                            .show("为正常发送作品缩略图及原图给约稿人，请在发送草稿前，打开草稿画几笔再次保存后发送。");
                }
                draftAdapter.notifyDataSetChanged();
            }
        } else {
            // Remembered so onActivityResult can send this note after the editor returns.
            tempSendNote = note;
            // A new-style note with isTurnPaper opens NewOpenglWriter for request 11 to refresh
            // only its picture. Every other case sends right away with the note's nail path.
            if (note.getNoteStyle() == DRAFT_NEW && isTurnPaper) {
                Bundle bundle = new Bundle();
                bundle.putSerializable("note", DraftConverter.noteToUiDraft(note));
                bundle.putBoolean("onlyUpdatePic", true);
                bundle.putBoolean("isNewCanvas", false);
                HIntent.create(mActivity, NewOpenglWriter.class)
                        .putExtras(bundle)
                        .startForResult(11);
            } else {
                sendDraft(note, note.getNailPath());
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request 11 with RESULT_OK continues. A result reporting any imported images
        // (mInputImageCount > 0) is refused.
        if (requestCode == 11) {
            if (resultCode != Activity.RESULT_OK) {
                return;
            }
            if (data != null && data.getIntExtra("mInputImageCount", 0) > 0) {
                UiUtils.showShortToastRes(R.string.cant_use_draft_pic_imported);
                return;
            }
            if (draftStyle == -1) {
                // For the cloud tab, the picture at the bare-title path in the dismiss folder is
                // uploaded first. DraftSendHandler receives that upload's result.
                String picPath = getmDismissDraftPath(tempSendNote.getNoteStyle()) + tempSendNote.getNoteTitle();
                showLoadingDialog("更新图片中", true);
                QiniuUploader.getInstance().upload(mActivity, new DraftSendHandler(this), Uri.parse(picPath));
            } else {
                sendDraft(tempSendNote, tempSendNote.getNailPath());
            }
        }
    }

    public final void sendDraft(Note note, String tempThumbPath) {
        // The cloud tab sends the draft's existing network path and metadata with mOrderId.
        // DraftUploadCallback receives the response.
        if (draftStyle == -1) {
            showLoadingDialog("正在发送,请稍后...", true);
            DraftUploadCallback callback = new DraftUploadCallback(this, tempThumbPath, note);
            HttpManager.getInstance().addDraft(callback, note.getNetNotePath(), tempThumbPath, note.getNoteTitle(),
                    note.getAspectratio(), note.getPlayway(), mOrderId, null, note.getWidth(), note.getHeight(), note.getStrokecount(), note.getmPicNum());
        } else {
            if (!AppUtils.isNetworkConnected()) {
                UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
                return;
            }
            String filename = note.getNoteTitle();

            // The ".du" data file and the thumbnail must both exist before anything is shown or
            // uploaded.
            String dotFileName = getFilePath(getmDismissDraftPath(note.getNoteStyle()), filename, ".du");
            File files = new File(dotFileName);
            if (!files.exists()) {
                UiUtils.showToast("本地未找到草稿文件!");
                return;
            }

            String pnFileName;
            if (note.getNoteStyle() != DRAFT_NEW)
                pnFileName = getmDismissDraftPath(note.getNoteStyle()) + filename + ".pn";
            else
                pnFileName = getmDismissDraftPath(note.getNoteStyle()) + filename;
            File pnfile = new File(pnFileName);
            if (!pnfile.exists()) {
                new OnButtonDialog(mActivity)
                        .show("为正常发送作品缩略图及原图给约稿人，请在发送草稿前，打开草稿画几笔再次保存后发送。");
                return;
            }
            showLoadingDialog("正在发送,请稍后...", false);
            String newDotFileName;
            if (note.getNoteStyle() != DRAFT_NEW) {
                // Styles 4 and 5 take their size from the .du header, then upload a temporary
                // copy.
                int[] wh = getWH(dotFileName);
                note.setWidth(wh[0]);
                note.setHeight(wh[1]);
                newDotFileName = IntArrayFileUtil.copyToTempFile(dotFileName);
            } else {//压缩后上传
                // The new style is gzipped to the same fixed "uploadzip" path on every send. A
                // compression failure shows an error and closes the dialog.
                String tempFilePath = FileHelper.getInstance().getRootPath() + "/huaba/common/.hbfile/";
                FileHelper.getInstance().ensureDir(tempFilePath);
                newDotFileName = tempFilePath + "uploadzip";
                if (!FileHelper.getInstance().gzipFile(dotFileName, newDotFileName)) {//压缩失败
                    UiUtils.showShortToastRes(R.string.data_wrong_retry);
                    dismissLoadingDialog();
                    return;
                }
            }
            // The ratio is set only when both sides are positive. Example: 1080×1920 gives 0.5625.
            // For the new style the note's existing width and height are used.
            if (note.getWidth() * note.getHeight() > 0) {
                float ratio = note.getWidth() * 1.0F / note.getHeight();
                note.setAspectratio(ratio);
            }
            uploadfile(newDotFileName, pnFileName, filename, note);
        }
    }

    private void uploadfile(String newDotFileName, String pnFileName, String filename, Note note) {
        // Uploads the prepared data file. DraftImageHandler gets the title, the note and the
        // thumbnail path to continue the send.
        QiniuUploader.getInstance().upload(mActivity, new DraftImageHandler(this, filename, note, pnFileName), Uri.parse(newDotFileName));
    }

    private int[] getWH(String fileName) {//根据save文件中的尺寸保取长和宽
        int[] wh = IntArrayFileUtil.readHeaderValues(fileName);
        // If either header value is 0, the screen size is used for both. Example: a header of (0,
        // 1200) becomes the screen width and height.
        if (wh[0] == 0 || wh[1] == 0) {
            wh[0] = UiUtils.getScreenWidth();
            wh[1] = UiUtils.getScreenHeight();
        }
        return wh;
    }

    private void downloadDraft() {
        selectedList.clear();
        for (int i = 0; i < draftList.size(); i++) {
            Note note = draftList.get(i);
            if (note.isChecked()) {
                selectedList.add(note);
                // Unchecked as it is queued, so the selection is cleared even before the downloads
                // finish.
                note.setChecked(false);
            }
        }
        if (!AppHelper.isEmpty(selectedList)) {
            startToDownload();
        }
    }

    public final void startToDownload() {
        if (!AppHelper.isEmpty(selectedList)) {
            // Starts only the head of the queue. When the queue is empty, the views are refreshed
            // once instead.
            Note note = selectedList.remove(0);
            String path = getDownloadPath(note.getNoteStyle());
            // The local name is "net-" + title + the formatted current time, so downloading the
            // same cloud draft again does not reuse a name. It is also stored as the note's
            // minurl.
            String filename = "net-" + note.getNoteTitle() + AppHelper.formatDate(new Date(System.currentTimeMillis()));
            note.setMinurl(filename);
            NoteDownloadCallback callback = new NoteDownloadCallback(this, note, path, filename);
            // The file is downloaded as "<filename>.du" into the temp folder under rootPath.
            // NoteDownloadCallback receives the target folder from getDownloadPath and the file
            // name.
            DownloadUtil.getInstance().downloadFile(callback, note, note.getNetNotePath(), rootPath + "/huaba/common/.tempfile/", filename + ".du");
        } else {
            refreshViewAfterDownload();
        }
    }

    private void refreshViewAfterDownload() {
        if (null != rootActivity) {
            needRefresh = false;
            rootActivity.refreshFragmentData();
            needRefresh = true;
        }
    }

    private String getNetDraftUrls() {
        StringBuffer builder = new StringBuffer();
        // The index moves on only when nothing is removed, because a removal shifts the next note
        // into the current slot. Example: with a, b, c and a and c checked, the result is "a,c"
        // and mDeleteCount grows by 2.
        for (int i = 0; i < draftList.size(); ) {
            Note note = draftList.get(i);
            if (note.isChecked()) {
                builder.append(note.getNetNotePath() + ",");
                draftList.remove(note);
                mDeleteCount++;
            } else
                i++;
        }
        // Cuts off the trailing comma. No selection gives "".
        if (builder.length() > 0)
            return builder.substring(0, builder.length() - 1);
        else
            return "";
    }

    private String getFilePath(String priDir, String fileName, String exName) {
        // Plain concatenation: priDir must already end with "/", as the path builders ensure.
        return priDir + fileName + exName;
    }

    public void selectFileToDelete() {
        // Same index pattern as getNetDraftUrls: a removal keeps i in place.
        for (int i = 0; i < draftList.size(); ) {
            Note note = draftList.get(i);
            if (note.isChecked()) {
                deleteAll(note.getNoteStyle(), note.getNoteTitle());
                draftList.remove(note);
            } else
                i++;
        }
        setNoDataView();
    }

    // ---------------------------------------草稿删除----------------------------------------------
    public void deleteAll(int type, String title) {
        // The user folder and the dismiss folder are both cleaned. In addition the dismiss folder
        // loses a ".layer" file, and the database history row is deleted by title. A toast is
        // shown for each deleted note.
        String tempNoteFileName = getFilePath(getmDraftPath(type), title, "");//路径保存，用于删除
        String noteFileDismiss = getFilePath(getmDismissDraftPath(type), title, "");

        deleteNative(tempNoteFileName);
        deleteNative(tempNoteFileName + ".du");
        deleteNative(tempNoteFileName + ".info");
        deleteNative(tempNoteFileName + ".pn");

        deleteNative(noteFileDismiss);
        deleteNative(noteFileDismiss + ".du");
        deleteNative(noteFileDismiss + ".info");
        deleteNative(noteFileDismiss + ".layer");
        deleteNative(noteFileDismiss + ".pn");
        DbAdapter.getInstance(mActivity).deleteNoteHistory(title);
        AppHelper.showToast(mActivity, R.string.delete_success);
    }

    private void deleteNative(String fileName) {
        File tempFile = new File(fileName);
        // Missing files are skipped, and the result of delete is not checked.
        if (tempFile.exists()) {
            tempFile.delete();
        }
    }

    @Override
    public void uploadContentSuccess(String draftUrl, String thumbUrl) {
        // Sends both URLs to mHandler as message ALI_UPLOAD_SUCCESS under the keys "fileurl" and
        // "imageurl".
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("fileurl", draftUrl);
        bundle.putString("imageurl", thumbUrl);
        msg.setData(bundle);
        msg.what = ALI_UPLOAD_SUCCESS;
        mHandler.sendMessage(msg);
    }

    @Override
    public void uploadContentFailed() {
        // A failed upload is handled by posting a DraftNoThumbnailTask to mHandler.
        mHandler.post(new DraftNoThumbnailTask(this));
    }

    @Override
    public void downloadContentSuccess() {
    }

    @Override
    public void onRefreshDataFromOut() {
        if (needRefresh) {
            onRefresh();
        }
    }

    @Override
    public void onLoadMore() {
        // Paging applies only to the capacity tab. It needs a non-empty list and a network
        // connection, and otherwise just ends the swipe.
        if ((!isManuscriptHasData && mCurrentPosition == 1) || (isManuscriptHasData && mCurrentPosition == 2)) {
            if (AppHelper.isEmpty((List) draftList) || !AppUtils.isNetworkConnected()) {
                finishSwipe(mSwipeLayout);
                return;
            }
            // The last note's appreid is the paging cursor for the next request, which always
            // sends the "n" flag.
            int maxId = draftList.get(draftList.size() - 1).getAppreid();
            HttpManager.getInstance().getDraftList(new DraftLoadCallback(this), GETDRAFTLIST, "n", String.valueOf(maxId));
        } else
            finishSwipe(mSwipeLayout);
    }

    @Override
    public void onRefresh() {
        // The cloud tab without a network connection stops the swipe and keeps the current list.
        // Otherwise the list is reloaded, and for the cloud tab it fills in later in onSuccess.
        if (draftStyle == -1 && !AppUtils.isNetworkConnected()) {
            stopSwipe(mSwipeLayout);
            return;
        }
        initListData();
        if (null != draftAdapter)
            draftAdapter.notifyDataSetChanged();
        finishSwipe(mSwipeLayout);
    }

    @Override
    public void onFailure(Object data, String type) {
        if (GETDRAFTLIST.equals(type)) {
            finishSwipe(mSwipeLayout);
        } else if (UPLOADDRAFT.equals(type)) {
            uploadFinish();
            UiUtils.showToast("上传失败,请再次上传");
        } else if (DELDRAFT.equals(type)) {
            // The notes are already out of the list, but the count is reset so a later success
            // does not subtract this batch.
            mDeleteCount = 0;//恢复初始值
            UiUtils.showToast("删除云草稿失败,请稍后再试");
        } else
            UiUtils.showToast("操作失败");
    }

    @Override
    public void onDeleteCloudDraft(Object data) {
        // Only the cloud tab handles this, and the data's toString() is sent as the URL list.
        // mDeleteCount is not changed.
        if (draftStyle != -1)
            return;
        if (data == null)
            return;
        HttpManager.getInstance().delDraft(this, data.toString(), DraftFragment.DELDRAFT);
    }

    public final void uploadData() {
        if (selectedList.size() > 0) {
            // Removes the head of the queue and keeps it in currUploadDraft so that handlers and
            // uploadFinish can reach it.
            isUploading = true;
            currUploadDraft = selectedList.remove(0);
            String filename = currUploadDraft.getNoteTitle();
            String pnFileName;
            if (currUploadDraft.getNoteStyle() != DRAFT_NEW)
                pnFileName = getmDismissDraftPath(currUploadDraft.getNoteStyle()) + filename + ".pn";
            else
                pnFileName = getmDismissDraftPath(currUploadDraft.getNoteStyle()) + filename;
            String dotFileName = getFilePath(getmDismissDraftPath(currUploadDraft.getNoteStyle()), filename, ".du");
            String newDotFileName;
            if (currUploadDraft.getNoteStyle() != DRAFT_NEW) {
                int[] wh = getWH(dotFileName);
                currUploadDraft.setWidth(wh[0]);
                currUploadDraft.setHeight(wh[1]);
                newDotFileName = IntArrayFileUtil.copyToTempFile(dotFileName);
            } else {//压缩后上传
                String tempFilePath = FileHelper.getInstance().getRootPath() + "/huaba/common/.hbfile/";
                FileHelper.getInstance().ensureDir(tempFilePath);
                newDotFileName = tempFilePath + "uploadzip";
                // A compression failure ends the whole batch through uploadFinish, so the
                // remaining queued notes are not uploaded.
                if (!FileHelper.getInstance().gzipFile(dotFileName, newDotFileName)) {//压缩失败
                    UiUtils.showToast(getString(R.string.draft_upload_failed, currUploadDraft.getNoteTitle()));
                    uploadFinish();
                    return;
                }
            }
            if (currUploadDraft.getWidth() * currUploadDraft.getHeight() > 0) {
                float ratio = currUploadDraft.getWidth() * 1.0F / currUploadDraft.getHeight();
                currUploadDraft.setAspectratio(ratio);
            }
            // Uploads the data file with index 0. DraftUploadHandler gets the thumbnail path to
            // continue.
            QiniuUploader.getInstance().uploadWithIndex(mActivity, new DraftUploadHandler(this, pnFileName), Uri.parse(newDotFileName), 0);
        } else {
            // An empty queue ends the batch.
            uploadFinish();
        }
    }

    public final void uploadFinish() {
        // The host refresh and leaving edit mode happen only once currUploadDraft has been set by
        // an upload.
        if (currUploadDraft != null && null != rootActivity) {
            rootActivity.refreshFragmentData();
            rootActivity.changeEditMode(false);
        }
        // Removes any pending message 0 so no further upload step runs after the batch ends.
        mHandler.removeMessages(0);
        isUploading = false;
        dismissLoadingDialog();
    }

    /**
     * Builds rootPath + "/huaba/user/<jidFolder>/" plus the style folder. Any style other than 4
     * or 5 maps to nativenotenewgl.
     */
    private String getmDraftPath(int style) {
        StringBuffer path = new StringBuffer(rootPath);
        path.append("/huaba/user");
        path.append("/");
        path.append(jidFolder);
        if (style == DRAFT_NORMAL) {
            path.append("/nativenote");
        } else if (style == DRAFT_HIGH) {
            path.append("/nativenotegl");
        } else
            path.append("/nativenotenewgl");
        path.append("/");
        return path.toString();
    }

    /**
     * Builds rootPath + "/.hbfolder/<jidFolder>/" plus the style folder. A style other than 4, 5
     * or 6 adds no subfolder. Example: style 0 gives rootPath + "/.hbfolder/<jidFolder>/".
     */
    private String getmDismissDraftPath(int style) {
        StringBuffer path = new StringBuffer(rootPath);
        path.append("/.hbfolder/");
        path.append(jidFolder);
        if (style == DRAFT_NORMAL) {
            path.append("/nativenote");
        } else if (style == DRAFT_HIGH) {
            path.append("/nativenotegl");
        } else if (style == DRAFT_NEW) {
            path.append("/nativenotenewgl");
        }
        path.append("/");
        return path.toString();
    }

    private void getDraftLimit() {
        HashMap<String, String> params = new HashMap<>();
        // Asks the server for the cloud draft limit with the encoded account jid.
        // CloudDraftCountCallback receives the result.
        params.put("reqtype", "getDraftNum");
        params.put("jid", AppHelper.encodeParam(mJID));
        HttpManager.getInstance().getRankWithMap(new CloudDraftCountCallback(this), params);
    }
}
