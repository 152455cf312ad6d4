/*
 * Builds and validates a form for listing one brush or texture item for sale, then submits it.
 * initView reads the sell type and item id from the intent, looks the item up through BrushManager
 * and fills the name, icon and category views from it. Cover and icon picks share one
 * permission-gated import path, and the shared isSelectIcon flag decides which handler gets the
 * result. A related note comes back from AddAttachActivity and is kept both in noteid and in the
 * tag of mRootRelatedNote. Publishing runs the field checks in a fixed order, then asks for
 * confirmation, and reqSaleCB starts the upload with the price handed to its callback.
 */
package com.lanberix.huabar.new_version.main.draw.activity;

import android.Manifest;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.brush2.BrushManager;
import app.brush.callback.FinishDialogListener;
import app.brush.callback.ImagePickPermissionCallback;
import app.brush.callback.SellPriceConfirmListener;
import app.brush.callback.SellingAgreementSpan;
import app.brush.callback.ToolsSellingSubmitCallback;
import com.lanberix.huabar.new_version.upload.UploadBatch;
import app.util.AppLogger;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.permission.PermissionHelper;
import app.util2.AppHelper;
import app.util2.UriPathResolver;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.message.spans.SpanUtil;
import com.lanberix.huabar.new_version.model.ToolPNGImage;
import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;
import com.lanberix.huabar.ui.AddAttachActivity;

import java.util.ArrayList;

/**
 * Registers itself as a global layout listener in initView and unregisters on the first callback,
 * so onGlobalLayout runs once per screen.
 */
public class ToolsSellingDetailsEditActivity extends SubBaseActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    public static final String PAINT_AGREEMENT = "《画吧笔刷/素材商店商品上架政策》";
    public static final String TEXTURE_AGREEMENT = "《画吧笔刷/素材商店商品上架政策》";
    public static final String HAVE_READ_AGREEMENT = "我已阅读并接受";
    /**
     * These two codes are the only ones onActivityResult acts on; 12 comes from the
     * startActivityForResult call in onAddNote.
     */
    public static final int REQUEST_CODE_SELECT_NOTE = 12;
    public static final int REQUEST_CODE_IMPORT_PNG = 11;

    public int mSellType; // 出售类型: 1:售卖笔刷，其他:售卖素材
    public int cbid;

    /**
     * Flipped only by taps on mIvRadioAgreement; publishing is refused while it is false.
     */
    public boolean radioAgreementChecked = false;
    public View mRootToolFace;
    public View mIvAddImage;
    public SimpleDraweeView mIvToolFace;
    public TextView mTvImageSize;
    public TextView mTvToolNameTitle;
    public EditText mTvToolName;
    public TextView mTvToolDescriptionTitle;
    public EditText mEtToolDescription;
    public TextView mTvToolPriceTitle;
    public EditText mEtToolPrice;
    public TextView mTvToolPriceTip;
    public TextView mTvToolIconTitle;
    public SimpleDraweeView mIvToolIcon;
    public TextView mTvCategoryText;
    public LinearLayout mRootRelatedNote;
    public TextView mTvToolRelatedNote;
    public ImageView mIvRadioAgreement;
    public TextView mTvCBShowName;


    public int noteid = 0;// 上传时用来区分是否有关联作品

    /**
     * Set only after onFaceImageSelected accepts an image; while it is null or empty the publish
     * check rejects the form.
     */
    public String facePicPath;
    /**
     * Set in onClick right before importImage so the shared result path knows which image the pick
     * belongs to.
     */
    public boolean isSelectIcon;

    public TextView mTvTitle;

    public static final int STORE_FACE_IAMGE_LIMIT = 1024;
    /**
     * Used both to refuse further picks in onAddNote and to compute how many notes
     * AddAttachActivity may return.
     */
    public static final int REALTED_NOTE_LIMIT = 1;

    private void onAddNote() {
        // The tag holds the ArrayList of already related notes and stays null until onNoteSelected
        // stores the first one.
        if (mRootRelatedNote.getTag() != null) {
            ArrayList<Note> relatedNotes = (ArrayList<Note>) mRootRelatedNote.getTag();
            if (relatedNotes.size() >= REALTED_NOTE_LIMIT) {
                UiUtils.showShortToastRes(R.string.attachment_already_max);
                return;
            }
        }
        Intent selectNoteIntent = new Intent(this, AddAttachActivity.class);
        // The allowance is the limit minus the note views already added, so with a limit of 1 and
        // no views it passes 1.
        selectNoteIntent.putExtra("num", REALTED_NOTE_LIMIT - mRootRelatedNote.getChildCount());
        startActivityForResult(selectNoteIntent, REQUEST_CODE_SELECT_NOTE);
    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void initView() {
        // The defaults are type 1 and key 0. Type 1 looks the id up among official brushes, and
        // any other type looks it up among recycled ones.
        mSellType = getIntent().getIntExtra("type", 1);
        cbid = getIntent().getIntExtra("key", 0);

        CustomBrushObj cb = null;
        if (mSellType == 1) {
            cb = BrushManager.getInstance(this).getOfficialBrush(cbid);
        } else {
            cb = BrushManager.getInstance(this).getRecycledBrush(cbid);
        }
        AppLogger.logDebug("testzh", "initview cbid is: " + cbid);
        findView(R.id.iv_top_bar_left).setOnClickListener(this);
        findView(R.id.tv_publish_detail).setOnClickListener(this);
        mTvTitle = (TextView) findView(R.id.tv_top_bar_title);
        mRootToolFace = findView(R.id.root_tool_face);
        mIvAddImage = findView(R.id.iv_add_image);
        mIvToolFace = (SimpleDraweeView) findView(R.id.iv_tool_face);
        mIvToolFace.setOnClickListener(this);
        mTvImageSize = (TextView) findView(R.id.tv_image_size);
        mTvToolNameTitle = (TextView) findView(R.id.tv_tool_name_title);
        mTvToolName = (EditText) findView(R.id.tv_tool_name);
        // cb is dereferenced here without a check, so the lookup must return an object for this
        // id.
        mTvToolName.setText(cb.getCbname());
        mTvToolDescriptionTitle = (TextView) findView(R.id.tv_tool_description_title);
        mEtToolDescription = (EditText) findView(R.id.et_tool_description);
        mTvToolPriceTitle = (TextView) findView(R.id.tv_tool_price_title);
        mEtToolPrice = (EditText) findView(R.id.et_tool_price);
        mEtToolPrice.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        mTvToolPriceTip = (TextView) findView(R.id.tv_tool_price_tip);
        mTvToolIconTitle = (TextView) findView(R.id.tv_tool_icon_title);
        mIvToolIcon = (SimpleDraweeView) findView(R.id.iv_tool_icon);
        mIvToolIcon.setOnClickListener(this);
        ImageUtils.setDraweeUri(mIvToolIcon, ImageUtils.toFileUri(cb.getIconlocal()));
        mTvCategoryText = (TextView) findView(R.id.tv_tool_category_text);
        mTvCategoryText.setText(AppHelper.getCategoryName(cb.getCbtype()));
        mTvCBShowName = (TextView) findView(R.id.tv_tool_cb_showname_text);
        mTvCBShowName.setText(cb.getCbname());
        mTvToolRelatedNote = (TextView) findView(R.id.tv_tool_related_note);
        mRootRelatedNote = (LinearLayout) findView(R.id.root_related_note);
        findView(R.id.iv_add_note).setOnClickListener(this);
        mIvRadioAgreement = (ImageView) findView(R.id.iv_radio_agreement);
        mIvRadioAgreement.setOnClickListener(this);
        // The agreement always starts unchecked on a fresh view, and the link text is built before
        // the type-specific titles are applied.
        radioAgreementChecked = false;
        showBottomAgreement((TextView) findView(R.id.tv_agreement));
        showTypedContent();
        mTvToolRelatedNote.setText(UiUtils.getFormattedString(R.string.related_note_count_, new Object[]{0}));

        // Hooks the decor view's first layout pass, which onGlobalLayout then detaches from.
        getWindow().getDecorView().getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    private boolean isSellPaint() {
        return mSellType == 1;
    }

    private void showTypedContent() {
        // The selling-brush case keeps the texts from the layout; every other type swaps the title
        // and field labels to their texture strings.
        if (isSellPaint()) {
            return;
        }
        mTvTitle.setText(R.string.sell_texture);
        mTvToolNameTitle.setText(R.string.tools_texture_name);
        mTvToolDescriptionTitle.setText(R.string.tools_texture_description);
        mTvToolPriceTitle.setText(R.string.tools_texture_price);
        mTvToolPriceTip.setText(R.string.tools_texture_price_tip);
        mTvToolIconTitle.setText(R.string.tools_texture_icon);
    }

    @Override
    public void onGlobalLayout() {
        // Removing the listener first makes this body run only for the first layout pass.
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(this);

        mTvToolPriceTitle.getMeasuredWidth();
    }

    private void onFaceImageSelected(String path) {
        // An empty or null path from the URI resolver ends here with a data-error toast.
        if (TextUtils.isEmpty(path)) {
            UiUtils.showDataErrorToast();
            return;
        }
        ToolPNGImage pngImage = ImageUtils.createPngImageInfo(path);
        int imageWidth = (int) pngImage.width;
        int imageHeight = (int) pngImage.height;
        // The square check comes before the size check, so an 800x600 image is rejected as not
        // square even though it is small enough.
        if (imageWidth != imageHeight) {
            UiUtils.showShortToastRes(R.string.image_width_and_height_must_equal);
            return;
        }
        // Oversized covers are scaled instead of rejected: for example, a 2000x2000 pick is scaled
        // with a 1080 target, and the new width and height are read back from the scaled bitmap.
        if (imageWidth > 1080) {
            UiUtils.showShortToastRes(R.string.image_size_over_limit);
            Bitmap scaledBitmap = ImageUtils.scaleImageFile(pngImage, 1080);
            if (ImageUtils.isBitmapUnusable(scaledBitmap)) {
                UiUtils.showToast("导入失败，请重新选择");
                return;
            }
            pngImage.width = scaledBitmap.getWidth();
            pngImage.height = scaledBitmap.getHeight();
            String tempImagePath = ImageUtils.saveTempImage(pngImage, scaledBitmap);
            // A blank temp path drops pngImage so the failure toast shows below, and the bitmap is
            // recycled before that check on both outcomes.
            if (!AppUtils.isBlankString(tempImagePath)) {
                pngImage.url = tempImagePath;
            } else {
                pngImage = null;
            }
            ImageUtils.recycleBitmap(scaledBitmap);
            if (pngImage == null) {
                UiUtils.showToast("导入失败，请重新选择");
                return;
            }
        }
        // The preview and tag use pngImage.url, which points at the temp file after scaling, while
        // facePicPath records the path that was picked.
        ImageUtils.setDraweeUri(mIvToolFace, ImageUtils.toFileUri(pngImage.url));
        mIvToolFace.setTag(pngImage);
        facePicPath = path;
    }

    private void onIconSelected(String path) {
        // The icon is held to stricter rules than the cover: PNG only, positive size, square and
        // at most 1080 wide with no scaling, so 1080x1080 passes and 1200x1200 is rejected.
        if (!ImageUtils.isPngFile(path)) {
            UiUtils.showShortToastRes(R.string.please_correct_png_image);
            return;
        }
        ToolPNGImage pngImage = ImageUtils.createPngImageInfo(path);
        int imageWidth = (int) pngImage.width;
        int imageHeight = (int) pngImage.height;
        if (imageWidth <= 0 || imageHeight <= 0) {
            UiUtils.showShortToastRes(R.string.png_chosed_error_and_retry);
            return;
        }
        if (imageWidth != imageHeight) {
            UiUtils.showShortToastRes(R.string.png_width_and_height_must_equal);
            return;
        }
        if (imageWidth > 1080) {
            UiUtils.showShortToastRes(R.string.png_size_over_limit);
            return;
        }
        ImageUtils.setDraweeUri(mIvToolIcon, ImageUtils.toFileUri(pngImage.url));
        mIvToolIcon.setTag(pngImage);
    }

    private void importImage() {
        ArrayList<String> permissionList = new ArrayList<>();
        // Only external storage read access is requested, and the callback is given this activity.
        permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);

        PermissionHelper.newInstance().requestPermissions(this, permissionList, new ImagePickPermissionCallback(this));
    }

    /**
     * isSelectIcon is set in onClick just before importImage, so it tells whether this pick is for
     * the icon or the cover. facePicPath holds the path of the last accepted cover.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any result without an intent is ignored for both request codes.
        if (data == null) {
            return;
        }
        if (requestCode == REQUEST_CODE_IMPORT_PNG) {
            Uri imageUri = data.getData();
            // The content URI is turned into a file path with the application context before it is
            // routed by isSelectIcon.
            String pickedPath = UriPathResolver.getPath(this.getApplicationContext(), imageUri);
            if (isSelectIcon) {
                onIconSelected(pickedPath);
            } else {
                onFaceImageSelected(pickedPath);
            }
        } else if (requestCode == REQUEST_CODE_SELECT_NOTE) {
            onNoteSelected(data);
        }
    }

    private void onNoteSelected(Intent data) {
        // Returns quietly when the picker sent no "notes" extra.
        if (data == null || data.getSerializableExtra("notes") == null) {
            return;
        }
        ArrayList<Note> localNotes = (ArrayList<Note>) data.getSerializableExtra("notes");
        if (localNotes.isEmpty()) {
            return;
        }
        // 选中的本地作品只可能是一个
        Note note = localNotes.get(0);
        // noteid comes from the first returned note before duplicates are dropped, and any
        // non-zero value satisfies the related-note publish check.
        noteid = note.getNoteId();
        if (mRootRelatedNote.getTag() == null) {
            mRootRelatedNote.setTag(new ArrayList<Note>());
        }
        ArrayList<Note> relatedNotes = (ArrayList<Note>) mRootRelatedNote.getTag();

        // 去掉已经关联过的作品
        removeRedundantNote(relatedNotes, localNotes);

        if (localNotes.isEmpty()) { // 去重后的作品集为空
            return;
        }

        // Only the notes that survive deduplication are stored in the tag list and drawn, and the
        // count label shows the list's new size.
        relatedNotes.addAll(localNotes);
        addNoteImage(localNotes);
        mTvToolRelatedNote.setText(UiUtils.getFormattedString(R.string.related_note_count_, new Object[]{relatedNotes.size()}));
    }

    private void addNoteImage(ArrayList<Note> notes) {
        int noteNum = notes.size();
        // Each thumbnail is as wide as the container, and its height is width divided by aspect
        // ratio: 900 px at ratio 1.5 gives 600 px.
        int widthPixels = mRootRelatedNote.getMeasuredWidth();

        int marginTop = UiUtils.dpToPx(10);
        for (int i = 0; i < noteNum; i++) {
            Note note = notes.get(i);
            SimpleDraweeView ivNote = new SimpleDraweeView(getApplicationContext());
            ImageUtils.setDraweeUri(ivNote, note.getNailPath());
            ivNote.setTag(note);
            // A ratio of zero or below falls back to 1, which makes a square thumbnail.
            float ratio = 1.0f;
            if (note.getAspectratio() > 0) {
                ratio = note.getAspectratio();
            }
            LinearLayout.LayoutParams ivParams = new LinearLayout.LayoutParams(widthPixels, (int) (widthPixels / ratio));
            ivParams.topMargin = marginTop;
            mRootRelatedNote.addView(ivNote, ivParams);
        }
    }

    private void removeRedundantNote(ArrayList<Note> relatedNotes, ArrayList<Note> localNotes) {
        // With nothing related yet every picked note is new, so localNotes is left untouched.
        if (relatedNotes.isEmpty()) {
            return;
        }
        int relatedSize = relatedNotes.size();
        int localSize = localNotes.size();
        ArrayList<Note> removeNotes = new ArrayList<>();

        // Compares every pair by note id. For related [5] and picked [5, 7], note 5 is collected,
        // and after removeAll localNotes holds only 7.
        for (int i = 0; i < relatedSize; i++) {
            Note relatedNote = relatedNotes.get(i);
            for (int j = 0; j < localSize; j++) {
                Note localNote = localNotes.get(j);
                if (relatedNote.getNoteId() == localNote.getNoteId()) {
                    removeNotes.add(localNote);
                }
            }
        }
        if (removeNotes.isEmpty()) {
            return;
        }
        localNotes.removeAll(removeNotes);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tools_selling_details_edit);
        // initView must follow setContentView, because every findView call in it looks up views
        // from this layout.
        initView();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_top_bar_left:
                showCancelDialog();
                break;
            case R.id.tv_publish_detail:
                // The checks run in this order and the first failure shows its toast and returns:
                // cover, name, description, the required character in the description, price
                // present, price range, related note and agreement.
                if ("".equals(facePicPath) || facePicPath == null) {
                    UiUtils.showToast("商品封面图不可为空！");
                    return;
                } else if (mTvToolName.getText() == null || "".equals(mTvToolName.getText().toString())) {
                    UiUtils.showToast("商品名不可为空！");
                    return;
                } else if (mEtToolDescription.getText() == null || "".equals(mEtToolDescription.getText().toString())) {
                    UiUtils.showToast("商品说明忘写了！");
                    return;
                } else if ((mEtToolDescription.getText().toString()).indexOf("商") == -1) {
                    UiUtils.showToast("商品说明未写明商用授权，不可提交！");
                    return;
                } else if ((mEtToolPrice.getText() == null) || ("".equals(mEtToolPrice.getText().toString()))
                        || "0".equals(mEtToolPrice.getText().toString()) || ".".equals(mEtToolPrice.getText().toString())) {
                    UiUtils.showToast("商品价格还没填！");
                    return;
                } else if (Float.valueOf(mEtToolPrice.getText().toString()) < 0.50f) {
                    UiUtils.showToast("商品价格不可低于0.5元！");
                    return;
                } else if (Float.valueOf(mEtToolPrice.getText().toString()) > 50f) {
                    UiUtils.showToast("商品价格不可高于50元！");
                    return;
                } else if (noteid == 0) {
                    UiUtils.showToast("关联作品不可为空！");
                    return;
                } else if (!radioAgreementChecked) {
                    UiUtils.showToast("请阅读并确认《画吧笔刷/素材商店商品上架政策》");
                    return;
                }

                // Passing every check only opens a confirmation dialog, and what follows the
                // confirmation is left to SellPriceConfirmListener, which receives this activity.
                OperationRemindDialog.RemindBuilder builderRW = new OperationRemindDialog.RemindBuilder();
                builderRW.setContext(this);
                builderRW.setTitle((String) null);
                builderRW.setMessage("现在提交申请吗？");
                builderRW.setListener(new SellPriceConfirmListener(this));
                builderRW.show();
                break;
            case R.id.iv_tool_icon:
                // The flag must be set before importImage, because the picked path is routed by it
                // only when the result comes back.
                isSelectIcon = true;
                importImage();
                break;
            case R.id.iv_tool_face:
                isSelectIcon = false;
                importImage();
                break;
            case R.id.iv_add_note:
                onAddNote();
                break;
            case R.id.iv_radio_agreement:
                // Each tap inverts the flag and swaps the radio drawable so the two always match.
                if (radioAgreementChecked) {
                    mIvRadioAgreement.setImageResource(R.drawable.icon_radio_unchecked);
                    radioAgreementChecked = false;
                } else {
                    mIvRadioAgreement.setImageResource(R.drawable.icon_radio_checked);
                    radioAgreementChecked = true;
                }
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Back uses the same discard confirmation as the top-bar button, so the screen does not
        // close without that dialog.
        showCancelDialog();
    }

    private void showBottomAgreement(TextView tvAgreement) {
        // Builds the read-and-accept prefix followed by the agreement title. The title gets a
        // color span and a SellingAgreementSpan over the same range, and both branches differ only
        // in which constant they use.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append(HAVE_READ_AGREEMENT);
        SpannableString spannableString;
        if (isSellPaint()) {
            spannableString = new SpannableString(PAINT_AGREEMENT);
            spannableString.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.new_color_29CC88)), 0, PAINT_AGREEMENT.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(spannableString);
            spannableStringBuilder1.setSpan(new SellingAgreementSpan(this), 0, PAINT_AGREEMENT.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableStringBuilder1);
        } else {
            spannableString = new SpannableString(TEXTURE_AGREEMENT);
            spannableString.setSpan(new ForegroundColorSpan(UiUtils.getColor(R.color.new_color_29CC88)), 0, TEXTURE_AGREEMENT.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannableStringBuilder spannableStringBuilder1 = new SpannableStringBuilder(spannableString);
            spannableStringBuilder1.setSpan(new SellingAgreementSpan(this), 0, TEXTURE_AGREEMENT.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            spannableStringBuilder.append(spannableStringBuilder1);
        }
        tvAgreement.setText(spannableStringBuilder);
        // Called after setText so it applies to the finished spanned text.
        SpanUtil.enableLinkMovement(tvAgreement);
    }

    private void showCancelDialog() {
        // Asks before leaving, and the handling of the confirmation is given to
        // FinishDialogListener with this activity.
        OperationRemindDialog.RemindBuilder builderRW = new OperationRemindDialog.RemindBuilder();
        builderRW.setContext(this);
        builderRW.setTitle((String) null);
        builderRW.setMessage("放弃本次编辑吗？");
        builderRW.setListener(new FinishDialogListener(this));
        builderRW.show();
    }

    /**
     * Wraps the single md5 in a list for UploadBatch and shows the loading dialog before the
     * upload starts, while the price goes to ToolsSellingSubmitCallback rather than to the upload.
     */
    public final void reqSaleCB(String md5, final float price) {
        ArrayList<String> md5s = new ArrayList<String>();
        md5s.add(md5);
        showLoadingDialog(null, UiUtils.getString(R.string.handling), true);
        UploadBatch.create().upload(new ToolsSellingSubmitCallback(this, price), md5s);
    }

}
