/*
 * Screen for composing a forum post: a title, content with @ mentions, and a three-column grid of
 * attachments. Attachments are photos from the camera or gallery and works picked in
 * AddAttachActivity. mAttachmentList is shared with the adapter and the optional action popup, and
 * normally holds the chosen notes followed by one add-placeholder note while more can fit. A pick
 * starts in onClick, goes through a dialog or popup to another activity, and returns in
 * onActivityResult, which either compresses and inserts an image (cutDownPic, then setPic) or
 * merges returned notes. Afterwards the grid and popup are refreshed, while text changes enable
 * the publish button and keyboard callbacks cap the content editor's height.
 */
package com.lanberix.huabar.new_version.main.community.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import app.brush.BitmapCache;
import app.apply.EventBusHelper;
import app.apply.UserListResult;
import app.util2.AppHelper;
import app.util2.UriPathResolver;
import post.edit.ImageUploadCallback;
import post.edit.PostContentPermissionCallback;
import post.edit.PostContentTouchListener;
import com.lanberix.huabar.new_version.upload.UploadBatch;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.ItemCollector;
import app.util.StatusBarUtil;
import app.util.UiUtils;
import app.permission.PermissionHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ListDialog;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.at.OnAtInputListener;
import com.lanberix.huabar.new_version.at.activities.ChoseContactActivity;
import com.lanberix.huabar.new_version.at.custom.AtEditText2;
import com.lanberix.huabar.new_version.at.interfaces.OnAtContactChangedListener;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.listeners.SoftKeyBoard;
import com.lanberix.huabar.new_version.main.community.adapter.AttachmentChoseAdapter;
import com.lanberix.huabar.new_version.model.UserBean;
import com.lanberix.huabar.new_version.view.pops.ForumAttachmentSelectPopupWindow;
import com.lanberix.huabar.new_version.view.pops.PostCreateBarPopupWindow;
import com.lanberix.huabar.new_version.view.pops.interfaces.PostCreateActionCallback;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.GridSpaceDecoration;
import com.lanberix.huabar.ui.AddAttachActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class PostContentEditActivity extends SubBaseActivity implements OnAtContactChangedListener,
        OnAtInputListener, SoftKeyBoard.OnSoftKeyBoardChangeListener, PostCreateActionCallback, TextWatcher, Runnable {
    /**
     * Note type of the add-placeholder cell that ends the attachment list while more attachments
     * can be added; image attachments built here use type 12 instead.
     */
    public static final int TYPE_ADD_HOLDER = 123;
    /**  发帖下最大附件数 */
    public final int MAX_ATTACHMENT_COUNT = 9;
    /**  回复下最大附件数 */
    public final int MAX_ATTACHMENT_NOTE_REPLY = 5;
    /**
     * Limit for image attachments when replying; getAttachmentCountLeft subtracts one from it when
     * the first list item is already an image (type 12).
     */
    public final int MAX_ATTACHMENT_PHOTO_REPLY = 1;
    /**
     * Request codes for the gallery and camera results in onActivityResult; works from
     * AddAttachActivity use request code 0 and fall into its default branch.
     */
    public final static int REQUEST_CODE_SELECT_PHOTO = 14;
    public final static int REQUEST_CODE_TAKE_PHOTO = 11;
    public final int PAGE_TYPE_REPLY = 2;
    public final int PAGE_TYPE_PUBLISH = 1;
    public static final String LABEL_TITLE = "label_title";
    public static final String LABEL_CONTENT = "label_content";

    public ArrayList<Note> mAttachmentList;
    public AttachmentChoseAdapter mAttachmentAdapter;
    public RecyclerView mRecyclerAttachment;
    public TextView mTvTitle;
    public TextView mTvRight;
    public ArrayList<UserBean> mAtUserList;
    public EditText mEtTitle;
    public AtEditText2 mEtContent;
    public String mSdPath;
    /**
     * Uri of the last image returned by the gallery, resolved to a file path in onActivityResult.
     */
    public Uri mUri = null;
    public int mPageType = PAGE_TYPE_PUBLISH;
    /**
     * Target file for the camera capture, set by photo() and read back when the
     * REQUEST_CODE_TAKE_PHOTO result arrives.
     */
    public File mAttachmentFile;
    public ForumAttachmentSelectPopupWindow mSelectionWindow;
    public PostCreateBarPopupWindow mActionWindow;
    /** 保存键盘高度，为了在键盘隐藏时，让配图选项相应位置相应布局 */
    public int mKeyBoardHeight;
    /** 底部选项布局 */
    public View mRootBottomBar;
    public ListDialog mDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_post_content_edit);
        initView();
        initData();
    }

    /**
     * Returns PAGE_TYPE_PUBLISH here without reading mPageType, so every reply branch in this
     * class runs only when a subclass overrides this method.
     */
    public int getPageType() {
        return PAGE_TYPE_PUBLISH;
    }

    public void initData() {
        // Base directory for the camera folder built in getPhotoFilePath; it must be set before
        // any photo path is made.
        mSdPath = BitmapCache.getInstance().getDiskPath();
    }

    /**
     * 获取当前还能添加的附件个数
     */
    private int getAttachmentCountLeft(boolean isReplyImage) {
        int attachmentNum = 0;
        int attachmentTag = 0;
        if (getPageType() == PAGE_TYPE_PUBLISH) {
            if (mAttachmentList.get(mAttachmentList.size() - 1).getNoteType() == TYPE_ADD_HOLDER) {
                return MAX_ATTACHMENT_COUNT - mAttachmentList.size() + 1;
            }
            return 0;
        } else {
            // 回复回帖图片和灵感
            if (mAttachmentList.get(0).getNoteType() == 12){
                attachmentTag = 1;
            }

            if (isReplyImage) {
                // Discounts the placeholder and the leading image, so [image, n1, holder] gives 5
                // - (3 - 1 - 1) = 4.
                attachmentNum = mAttachmentList.get(mAttachmentList.size() - 1).getNoteType() == TYPE_ADD_HOLDER ? 1 : 0;
                return MAX_ATTACHMENT_NOTE_REPLY - (mAttachmentList.size() - attachmentTag - attachmentNum);
            } else {
                // 回复图片的情况
                return MAX_ATTACHMENT_PHOTO_REPLY - attachmentTag;
            }
        }
    }

    @Override
    public void initView() {
        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        mTvTitle = (TextView) findViewById(R.id.tv_top_bar_title);
        mTvTitle.setText(R.string.publish_post);
        mTvTitle.setOnClickListener(this);
        mTvRight = (TextView) findViewById(R.id.tv_top_bar_right);
        mTvRight.setText(R.string.publish2);
        mTvRight.setOnClickListener(this);

        //配图列表
        mRecyclerAttachment = (RecyclerView) findView(R.id.recycler_attachment);
        // Three columns, matching the divisor used for itemWidth below.
        GridLayoutManager layoutManager = new GridLayoutManager(this, 3);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        int space = UiUtils.dpToPx(5);
        mRecyclerAttachment.setLayoutManager(layoutManager);
        mRecyclerAttachment.addItemDecoration(new GridSpaceDecoration(space, 0, 1));
        // The list starts as a single add placeholder, so hideOrShowAttachmentView at the end of
        // this method hides the grid until a real attachment arrives.
        mAttachmentList = new ArrayList<>();
        mAttachmentAdapter = new AttachmentChoseAdapter(this, R.layout.item_attachment_chose,
                mAttachmentList);
        Note note = mAttachmentAdapter.generateImageHolder();
        mAttachmentList.add(note);
        mRecyclerAttachment.setAdapter(mAttachmentAdapter);
        mAttachmentAdapter.setOnDeleteClickListener(this);

        mEtTitle = (EditText) findViewById(R.id.et_new_post_title);
        mEtContent = (AtEditText2) findViewById(R.id.et_new_post_content);
        mEtContent.set(this);
        // Registers this activity for the keyboard show and hide callbacks handled in keyBoardShow
        // and keyBoardHide.
        SoftKeyBoard.create(this, this);

        findView(R.id.iv_chose_opus).setOnClickListener(this);
        findView(R.id.iv_chose_album).setOnClickListener(this);
        findView(R.id.iv_add_at).setOnClickListener(this);

        int width = UiUtils.getScreenWidth() - UiUtils.dpToPx(15) * 2;
        // Item width is the content width minus four gaps, split three ways. On a 1080 px screen
        // with 3 px per dp: width = 1080 - 90 = 990, space = 15, so itemWidth = (990 - 60) / 3 =
        // 310.
        int itemWidth = (width - 3 * space - space) / 3;
        mAttachmentAdapter.setItemWidth(itemWidth);
        mEtTitle.addTextChangedListener(this);
        mEtContent.addTextChangedListener(this);

        hideOrShowAttachmentView();
    }

    @Override
    public void afterTextChanged(Editable s) {
        Editable title = mEtTitle.getText();
        Editable content = mEtContent.getText();
        boolean textValid;

        if (getPageType() == PAGE_TYPE_REPLY) {
            textValid = content.length() > 0;
        } else {
            textValid = title.length() > 0 && content.length() > 0;
        }

        if (textValid) {
            mTvRight.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
            mTvRight.setOnClickListener(this);
        } else {
            mTvRight.setOnClickListener(null);
            mTvRight.setTextColor(UiUtils.getSkinColor(R.color.new_color_999999));
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.forum_reply_bar_album:
            case R.id.iv_chose_album://相册
                // The count check for the gallery applies only when publishing; in reply mode the
                // dialog always opens.
                if (0 == getAttachmentCountLeft(false) && getPageType() == PAGE_TYPE_PUBLISH) {
                    UiUtils.showShortToastRes(R.string.attachment_already_max);
                } else {
                    // Dismisses the action popup and hides the keyboard before opening a picker,
                    // so the popup does not stay over the next screen.
                    if (null != mActionWindow && mActionWindow.isShowing()) {
                        mActionWindow.dismiss();
                        AppHelper.hideKeyboard(this, mEtContent);
                    }
                    showGuideDialog();

                }
                break;
            case R.id.tv_chose_opus:
                // Intentional fall-through: after the popup's "works" option closes the popup, the
                // same quota check and AddAttachActivity launch as the toolbar button run.
                mSelectionWindow.dismiss();
            case R.id.forum_reply_bar_opus:
            case R.id.iv_chose_opus:
                if (0 == getAttachmentCountLeft(true)) {
                    UiUtils.showShortToastRes(R.string.attachment_already_max);
                } else {
                    if (null != mActionWindow && mActionWindow.isShowing()) {
                        mActionWindow.dismiss();
                        AppHelper.hideKeyboard(this, mEtContent);
                    }
                    attachmentFromOpus();
                }
                break;
            case R.id.iv_add_at:
                if (null != mActionWindow && mActionWindow.isShowing()) {
                    mActionWindow.dismiss();
                    AppHelper.hideKeyboard(this, mEtContent);
                }
                onAtCharacterInput();
                break;
            case R.id.iv_delete_attachment:
                // The delete button carries its Note as the view tag; without a tag there is
                // nothing to remove.
                if (v.getTag() == null) {
                    return;
                }

                Note data = (Note) v.getTag();
                // The position is taken before removal and passed on, though onDeleteAttachment
                // itself does not use it.
                int position = mAttachmentList.indexOf(data);
                // The holder is restored after the note is removed, so the list still ends with
                // the add holder after a delete from a full list.
                mAttachmentList.remove(data);
                onDeleteAttachment(position);
                if (null != mActionWindow) {
                    mActionWindow.notifyDataSetChanged();
                }

                hideOrShowAttachmentView();
                break;
            case R.id.root_attachment_chose:
                //延迟显示底部框，细节需要
                AppHelper.hideKeyboard(this, mEtContent);
                // The bottom bar is looked up lazily on first use and reused as the anchor and the
                // Runnable host.
                if (null == mRootBottomBar) {
                    mRootBottomBar = findView(R.id.root_bottom_action_bar);
                }
                mRootBottomBar.postDelayed(this, 200);
                break;
            case R.id.tv_chose_camera:
                mSelectionWindow.dismiss();
                photo();
                break;
            case R.id.tv_chose_photo:
                mSelectionWindow.dismiss();
                album();
                break;
        }
    }

    /**
     * 根据附件列表内容显示或隐藏配图列表
     */
    public void hideOrShowAttachmentView() {
        // The grid is hidden when the list is empty or holds only the add placeholder, and shown
        // in every other case.
        if (AppHelper.isListEmpty(mAttachmentAdapter.getDatas())) {
            mRecyclerAttachment.setVisibility(View.GONE);
        } else if (mAttachmentAdapter.getDatas().size() == 1) {
            if (TYPE_ADD_HOLDER == mAttachmentAdapter.getDatas().get(0).getNoteType()) {
                mRecyclerAttachment.setVisibility(View.GONE);
            } else {
                mRecyclerAttachment.setVisibility(View.VISIBLE);
            }
        } else {
            mRecyclerAttachment.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The selection popup is created once, with this activity as its click listener, so its
     * camera, photo and works options reach onClick.
     */
    private void showBottomOptions(View view) {
        if (null == mSelectionWindow) {
            mSelectionWindow = new ForumAttachmentSelectPopupWindow(this);
            mSelectionWindow.setClickListener(this);
        }

        mSelectionWindow.showAsDropDown(view, 0, 0);
    }

    @Override
    public void onDeleteAttachment(int position) {
        if (mAttachmentList.get(mAttachmentList.size() - 1).getNoteType() != TYPE_ADD_HOLDER){
            mAttachmentList.add(mAttachmentAdapter.generateImageHolder());
        }
        mAttachmentAdapter.notifyDataSetChanged();
    }

    private void showAtContent() {
        // Contacts picked in ChoseContactActivity arrive as a sticky event, taken on the next
        // resume. Each one is inserted as an @ mention.
        UserListResult userResult = EventBusHelper.removeStickyEvent(UserListResult.class);
        if (null != userResult && !AppHelper.isListEmpty(userResult.users)) {
            if (null == mAtUserList) {
                mAtUserList = new ArrayList<>();
            }

            // Each returned contact is inserted into the editor as a mention using its jid and
            // nickname.
            for (UserBean list : userResult.users) {
                mEtContent.addAt(list.getUserJid(), list.getNickName());
            }
        }
    }

    @Override
    public void onActivityResume() {
        // Checks on every resume for contacts returned by ChoseContactActivity.
        showAtContent();
    }

    @Override
    public boolean isFullScreen() {
        return false;
    }

    @Override
    public void onAtCharacterInput() {
        // Opens the contact picker with type 2; its result returns as a sticky UserListResult
        // consumed in showAtContent.
        HIntent.create(this, ChoseContactActivity.class)
                .putExtra("type", 2).start();
    }

    @Override
    public void onContactRemoved(int position) {
        // Positions outside the current list are ignored, so a removal reported by the editor
        // cannot throw here.
        if (!AppHelper.isListEmpty(mAtUserList) && position < mAtUserList.size()) {
            mAtUserList.remove(position);
        }
    }

    @Override
    public void onContactCleared() {
        if (!AppHelper.isListEmpty(mAtUserList)) {
            mAtUserList.clear();
        }
    }

    @Override
    public void keyBoardShow(int height) {
        // The stored keyboard height only grows, so a smaller report, for example from a shorter
        // suggestion bar, does not shrink the saved value.
        if (height < mKeyBoardHeight) {
            height = mKeyBoardHeight;
        }
        mKeyBoardHeight = height;
        //通过布局去控制里面的编辑框高度
        int statusBar = StatusBarUtil.getStatusBarHeight();
        int topBar = UiUtils.dpToPx(45);
        int bottomBar = UiUtils.dpToPx(50);
        // Space taken by everything except the content editor: the status bar, a 45 dp top bar, a
        // further 45 dp, 15 dp of margin, and the 50 dp bottom bar when not replying.
        int delta = statusBar + topBar + UiUtils.dpToPx(45) + UiUtils.dpToPx(15);
        if (getPageType() != PAGE_TYPE_REPLY) {
            delta += bottomBar;
        }
        int height2 = UiUtils.getScreenHeight() - mKeyBoardHeight - delta;
        mEtContent.setMaxHeight(height2);

        // isFullScreen returns false in this class, so the method returns after setting the editor
        // height and the action popup is never created here.
        if (!isFullScreen()) {
            return;
        }

        //底部选项框
        if (null == mActionWindow) {
            mActionWindow = new PostCreateBarPopupWindow(this);
            mActionWindow.setOnClickListener(this);
            mActionWindow.setActionCallback(this);
            mActionWindow.setAttachmentList(mAttachmentList);
            mActionWindow.setFocusable(false);
            mActionWindow.setTouchInterceptor(new PostContentTouchListener(this));
        }
    }

    @Override
    public void keyBoardHide(int height) {
        // Restores the content editor's padding to 15 dp horizontally and 3 dp vertically whenever
        // the keyboard closes.
        mEtContent.setPadding(UiUtils.dpToPx(15), UiUtils.dpToPx(3), UiUtils.dpToPx(15), UiUtils.dpToPx(3));
        if (!isFullScreen()) {
            return;
        }

        // Reached only in full-screen mode, where keyBoardShow has already created mActionWindow.
        mActionWindow.dismiss();
    }

    @Override
    public void onReshow() {
        // Expects mActionWindow to exist. It is moved only if already showing: dismissed, then
        // shown again with its top at screen height minus keyboard height minus the popup's own
        // delta height.
        if (!mActionWindow.isShowing()) {
            return;
        }

        mActionWindow.dismiss();
        mActionWindow.showAtLocation(getWindow().getDecorView(), Gravity.NO_GRAVITY,
                0, UiUtils.getScreenHeight() - mKeyBoardHeight - mActionWindow.getDeltaHeight());
    }

    private void showGuideDialog() {
        mDialog = new ListDialog(this);
        // Row 0 holds the icons and row 1 the labels; item positions 0 (camera) and 1 (library)
        // map to photo() and album() in OperateItemListener.
        int[][] operates = new int[][]{
                {R.drawable.transparent, R.drawable.transparent},
                {R.string.note_camera_str, R.string.library_select}
        };
        mDialog.setOperate(operates, new OperateItemListener());
    }

    private void photo() {
        Intent takePhotoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        mAttachmentFile = new File(getPhotoFilePath());
        // The camera app writes the full image into mAttachmentFile through the Uri from
        // AppUtils.getFileUri, so the result intent carries no data that is used.
        takePhotoIntent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(mAttachmentFile));
        startActivityForResult(takePhotoIntent, REQUEST_CODE_TAKE_PHOTO);
    }

    private void album() {
        PermissionHelper permissionHelper = PermissionHelper.newInstance();
        final ItemCollector<String> list = PermissionHelper.newPermissionList();
        list.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        list.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Asks for storage read and write permissions; PostContentPermissionCallback, built with
        // this activity, handles the outcome.
        permissionHelper.requestPermissions(this, list.getItems(), new PostContentPermissionCallback(this));
    }

    /**
     * 从作品中添加配图
     */
    private void attachmentFromOpus() {
        Intent attachIntent = new Intent(this, AddAttachActivity.class);
        // Passes the remaining quota as "num", so the picker can limit how many works it returns.
        int totalNum = getAttachmentCountLeft(true);//需要选取的总数
        if (totalNum <= 0) {
            UiUtils.showShortToastRes(R.string.attachment_already_max);
            return;
        }

        attachIntent.putExtra("num", totalNum);
        // Request code 0 routes the result to the default branch of onActivityResult.
        int noteRequest = 0;
        startActivityForResult(attachIntent, noteRequest);
    }

    private String getPhotoFilePath() {
        String filename = "";
        Date d = new Date(System.currentTimeMillis());
        // Names the file from the current time down to seconds, giving paths like <disk
        // path>/huaba/common/camera/IMG_yyyyMMdd_HHmmss.png. Two calls in the same second give the
        // same path.
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        StringBuffer sb = new StringBuffer(mSdPath);
        sb.append("/huaba/common");
        sb.append("/camera");
        File folder = new File(sb.toString());
        if (!folder.exists()) {
            // Creates the camera folder on first use so that the capture or the compressed image
            // can be written there.
            folder.mkdirs();
        }
        sb.append("/").append(dateFormat.format(d)).append(".png");
        filename = sb.toString();
        return filename;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        String filePath;
        ArrayList<Note> noteList;
        switch (requestCode) {
            // resultCode is not checked; each branch relies on its own data: the Intent for the
            // gallery, mAttachmentFile for the camera, and the "notes" extra for works.
            case REQUEST_CODE_SELECT_PHOTO://相册
                if (null != data) {
                    mUri = data.getData();
                    try {
                        // The content Uri is resolved to a file path. Any failure is caught and
                        // an error toast is shown.
                        filePath = UriPathResolver.getPath(this, mUri);
                        File file = new File(filePath);
                        // A path that does not resolve to an existing file is skipped without a
                        // message.
                        if (file.exists()) {
                            AppLogger.logDebug("REQUEST_CODE_SELECT_PHOTO", "length: " + file.length());
                            cutDownPic(filePath);
                            hideOrShowAttachmentView();
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        UiUtils.showDataErrorToast();
                    }
                }
                break;
            case REQUEST_CODE_TAKE_PHOTO://照相
                if (mAttachmentFile != null) {
                    cutDownPic(mAttachmentFile.getAbsolutePath());//检验并压缩图片
                    hideOrShowAttachmentView();
                }
                break;
            default:
                if (data != null) {
                    Serializable serializableExtra = data.getSerializableExtra("notes");
                    if (serializableExtra == null) {
                        return;
                    }
                    noteList = (ArrayList<Note>) serializableExtra;
                    if (!mAttachmentList.isEmpty()) {
                        // Drops returned works that are already attached, matching on both note id
                        // and book id. Decrementing j after a remove keeps the inner loop from
                        // skipping the element that shifts into the freed slot.
                        for (int i = 0; i < mAttachmentList.size(); i++) {//判断选择的作品是否和已选择的作品一致
                            for (int j = 0; j < noteList.size(); j++) {
                                if (mAttachmentList.get(i).getNoteId() == noteList.get(j).getNoteId()
                                        && mAttachmentList.get(i).getBookid() == noteList.get(j).getBookid()) {
                                    noteList.remove(j--);
                                }
                            }
                        }
                    }
                    // The quota is computed after deduplication and before insertion.
                    int num = getAttachmentCountLeft(true);
                    int index = mAttachmentList.size();
                    // Items are inserted before the last element, which must be the placeholder.
                    // When the new works reach the quota, the list becomes full and the
                    // placeholder is removed. Example, publishing: [a, holder] gives num = 8;
                    // adding 8 works makes 10 items, and dropping the last leaves 9.
                    if (noteList.size() < num) {//如果已选择的作品附件没有超出限制的数量,就在加号holder前添加已选作品
                        mAttachmentList.addAll(index - 1, noteList);
                    } else {
                        mAttachmentList.addAll(index - 1, noteList);//如果已选择的作品已列表超出限制数时，删除最后一个holder
                        mAttachmentList.remove(mAttachmentList.size() - 1);
                    }

                    mRecyclerAttachment.setVisibility(View.VISIBLE);
                    mAttachmentAdapter.notifyDataSetChanged();
                    if (null != mActionWindow) {
                        mActionWindow.notifyDataSetChanged();
                    }

                    hideOrShowAttachmentView();
                }
                break;
        }
    }

    private void setPic(String path) {
        File file = new File(path);
        if (file.exists()) {
            BitmapFactory.Options option = new BitmapFactory.Options();
            // The first decode reads only the image bounds, so the image size is logged and stored
            // without loading pixels.
            option.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(path, option);
            int width = option.outWidth;
            int height = option.outHeight;
            AppLogger.logDebug("UP_TYPE_IMAGE", width + " , " + height);
            // Aspect ratio is width over height; a 4000 x 3000 image gives 1.333.
            float asp = (float) width / height;
            if (PAGE_TYPE_PUBLISH == getPageType()) {
                int listSize = mAttachmentList.size();
                Note note = new Note();
                note.setNoteType(12);
                note.setNailPath(path);
                note.setNoteTitle(getFileName(path));
                note.setWidth(width);
                note.setHeight(height);
                note.setAspectratio(asp);
                // listSize includes the placeholder. With 8 images plus the placeholder, 9 - 9 =
                // 0, so the new image takes the placeholder's slot and the placeholder is dropped,
                // leaving 9 images.
                if (MAX_ATTACHMENT_COUNT - listSize > 0) {
                    mAttachmentList.add(mAttachmentList.size() - 1, note);
                } else {//已到9个时,把最后holder删除
                    mAttachmentList.add(mAttachmentList.size() - 1, note);//在holder位置添加图片，并删除holder
                    mAttachmentList.remove(mAttachmentList.size() - 1);
                }
            } else {
                // A reply keeps at most one image in slot 0: an existing one is overwritten in
                // place, otherwise a new note is inserted at the front.
                if (mAttachmentList.get(0).getNoteType() == 12) {//回复贴时，判断列表是否首个位置为图片
                    mAttachmentList.get(0).setNailPath(path);
                    mAttachmentList.get(0).setNoteTitle(getFileName(path));
                    mAttachmentList.get(0).setWidth(width);
                    mAttachmentList.get(0).setHeight(height);
                    mAttachmentList.get(0).setAspectratio(asp);
                } else {
                    Note note = new Note();
                    note.setNoteType(12);
                    note.setNailPath(path);
                    note.setNoteTitle(getFileName(path));
                    note.setWidth(width);
                    note.setHeight(height);
                    note.setAspectratio(asp);
                    mAttachmentList.add(0, note);
                }
            }

            mRecyclerAttachment.setVisibility(View.VISIBLE);
            mAttachmentAdapter.notifyDataSetChanged();
            if (null != mActionWindow) {
                mActionWindow.notifyDataSetChanged();
            }
        }
    }

    /**
     * 对图片进行压缩
     *
     * @param filePath 图片位置
     */
    private void cutDownPic(String filePath) {
        File file = new File(filePath);
        // Files up to 10 MB are used as they are. Larger files are re-encoded as JPEG with quality
        // 100 divided by their size in units of 10 MB: a 20 MB file gives j = 2 and quality 50,
        // and 15 MB gives 66 after truncation.
        if (file.length() > 1024 * 1024 * 10) {//10MB
            float j = file.length() * 1.0f / (1024 * 1024 * 10);
            Bitmap b = BitmapFactory.decodeFile(filePath);
            String newFilePath = getPhotoFilePath();
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(newFilePath);
                b.compress(Bitmap.CompressFormat.JPEG, (int) (100 / j), fos);
                setPic(newFilePath);
            } catch (Exception e) {
                UiUtils.showDataErrorToast();
            } finally {
                // The stream and bitmap are released on both the success and failure paths.
                AppUtils.closeQuietly(fos);
                ImageUtils.recycleBitmap(b);
            }
        } else {
            setPic(filePath);
        }
    }

    /**
     * Returns the text between the last '/' and the last '.', keeping only the last 10 characters
     * when it is longer than 11. For example, "/a/abcdefghijklmn.png" gives "efghijklmn". A path
     * without a slash, or with its last dot before its last slash, gives an empty name; in the
     * second case the exception is caught.
     */
    private String getFileName(String pathandname) {
        String filename = "";
        try {
            if (pathandname.contains("/")) {
                int start = pathandname.lastIndexOf("/");
                int end = pathandname.lastIndexOf(".");
                filename = pathandname.substring(start + 1, end);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        int begin = 0;
        if (filename.length() > 11) {
            begin = filename.length() - 10;
            filename = filename.substring(begin, filename.length());
        }
        return filename;
    }

    class OperateItemListener implements AdapterView.OnItemClickListener {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The dialog is closed before the chosen picker starts.
            mDialog.dismiss();
            switch (position) {
                case 0:
                    photo();
                    break;
                case 1:
                    album();
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onActivityDestroy() {
        // Closes any dialog still open when the activity is destroyed.
        dismissDialog();
    }

    @Override
    public void run() {
        // Removes any further copies of this Runnable still queued on the bottom bar before
        // showing the popup below it.
        mRootBottomBar.removeCallbacks(this);
        showBottomOptions(mRootBottomBar);
    }

    /**
     * Uploads the notes' nail paths in the same order as tagNotes; the callback receives the
     * activity, the batch and the notes.
     */
    public void uploadImageToQn(ArrayList<Note> tagNotes) {
        ArrayList<String> resources = new ArrayList<>();
        for (Note note : tagNotes){
            resources.add(note.getNailPath());
        }

        UploadBatch batch = UploadBatch.create();
        ImageUploadCallback callback = new ImageUploadCallback(this, batch, tagNotes);
        batch.upload(callback, resources);
    }

    /**
     * Empty in this class.
     */
    public void imageUploadSucceed(){

    }

    public void imageUploadFailed(){

    }
}
