/*
 * Lets a painter write a bid for a commission: a description, a price, and up to three reference
 * images taken with the camera, picked from the album, or chosen from existing notes. initData
 * reads the commission id and price limits from the Intent, and initView builds the form. Locally
 * added images are re-encoded into a cache folder and stored as Notes with id -1. On submit, the
 * form is checked, each local image is uploaded through a chain of UploadHandlers, and then the
 * bid is sent through submitDemand. onActivityResult feeds all three image sources back into
 * mSelectedNoteList, which the grid adapter shows.
 */
package com.lanberix.huabar.new_version.manuscript.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import app.util2.AppHelper;
import app.util2.UriPathResolver;
import app.net.request.ApiClient;
import app.brush.BitmapCache;
import app.manuscript.callback.DemandSubmitCallback;
import app.core.main.ui.manuscript.callback.DescriptionInputWatcher;
import app.manuscript.callback.ImagePickPermissionCallback;
import app.manuscript.callback.NoteUploadCallback;
import app.manuscript.callback.PriceInputWatcher;
import com.lanberix.huabar.new_version.upload.UploadHandler;
import app.util.AppUtils;
import app.util.ImageUtils;
import app.util.ItemCollector;
import app.util.UiUtils;
import app.permission.PermissionHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.manuscript.adapter.AddAttachmentAdapter;
import com.lanberix.huabar.new_version.manuscript.adapter.SimpleOptionListAdapter;
import com.lanberix.huabar.new_version.model.SimpleOperation;
import com.lanberix.huabar.new_version.view.dialog.BaseListDialog;
import com.lanberix.huabar.ui.AddAttachActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public class EditPlanningInfoActivity extends SubBaseActivity implements OnItemClickListener {

    public EditText mEtDescription;
    public TextView mEtPrice, mTvTextLength, mTvPriceRemind;
    public GridView mReferenceGrid;
    /**
     * Shared with mAttachmentAdapter, so every add must be followed by notifyDataSetChanged. A
     * negative note id marks an image that still has to be uploaded.
     */
    public ArrayList<Note> mSelectedNoteList;
    public AddAttachmentAdapter mAttachmentAdapter;
    /**
     * Request code for picking existing notes through AddAttachActivity.
     */
    public final int REQUEST_CODE1 = 1;
    /**
     * Target file for the camera capture. It is set before the camera starts and read again when
     * the result comes back.
     */
    public File mAttachmentFile;
    public boolean isSubmitting = false;
    /**
     * Set back to 0 at the start of each upload round.
     */
    public int mCount = 0;
    public int degree;
    public String mEid, mSdPath;
    /**
     * mLowestPrice is in hundredths of the typed price unit; mHighestPrice is in the typed unit
     * itself.
     */
    public float mLowestPrice, mHighestPrice;
    public final int REQUEST_CODE_TAKE_PHOTO = 11, REQUEST_CODE_SELECT_PHOTO = 14;


    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.edit_info, -1, this);
        mEtDescription = (EditText) findView(R.id.et_order_description_content);
        mTvTextLength = (TextView) findView(R.id.tv_show_current_length);
        mTvPriceRemind = (TextView) findView(R.id.tv_price_remind);
        mEtPrice = (TextView) findView(R.id.et_item_price);
        mReferenceGrid = (GridView) findView(R.id.painter_reference_grid);
        // mSelectedNoteList must already exist here, so initData has to run before initView.
        mAttachmentAdapter = new AddAttachmentAdapter(this, mSelectedNoteList);
        mReferenceGrid.setAdapter(mAttachmentAdapter);
        mReferenceGrid.setOnItemClickListener(this);
        mEtDescription.addTextChangedListener(new DescriptionInputWatcher(this));
        mEtPrice.addTextChangedListener(new PriceInputWatcher(this));
        findView(R.id.tv_order_submit).setOnClickListener(this);
        // The hint shows the minimum price, converted back from hundredths by formatCents.
        mEtPrice.setHint(UiUtils.getFormattedString(R.string.min_price_remind,
                AppHelper.formatCents(String.valueOf(mLowestPrice), 1)));
    }

    private void initData() {
        mSdPath = BitmapCache.getInstance().getDiskPath();
        mSelectedNoteList = new ArrayList<>();
        mEid = getIntent().getStringExtra("keyEid");
        float minPrice = getIntent().getFloatExtra("minPrice", 0);
        float maxPrice = getIntent().getFloatExtra("maxPrice", 0);
        float minPriceByDemandImprest = getIntent().getFloatExtra("demandImprest", 0);
        // The floor is the larger of the imprest value and minPrice scaled by 100. For example,
        // minPrice 5 and demandImprest 300 give max(300, 500) = 500.
        mLowestPrice = Math.max(minPriceByDemandImprest, minPrice*100);
        // The ceiling is not scaled, and it is compared against the typed price directly.
        mHighestPrice = maxPrice;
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
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_planning_info);
        initData();
        initView();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CODE_SELECT_PHOTO) {
            if (resultCode != RESULT_OK) {
                return;
            }
            if (data != null) {
                Uri uri = data.getData();
                if (uri != null) {
                    // Skip a picture that has already been added
                    for (int j = 0; j < mSelectedNoteList.size(); j++) {
                        // A picture whose URI path matches the device path saved on an earlier
                        // note is ignored, so the same album image is not added twice.
                        if (uri.getPath().equals(mSelectedNoteList.get(j).getDevice())) {
                            return;
                        }
                    }
                }
                try {
                    String path = UriPathResolver.getPath(this, uri);
                    // The resolved path must point to an existing file; if it does not, a toast is
                    // shown. Any failure while resolving it is only logged.
                    if (new File(path).exists()) {
                        copyAndRename(path, uri);
                    } else {
                        UiUtils.showShortToastRes(R.string.select_photo_not_exist);
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } else if (requestCode == REQUEST_CODE_TAKE_PHOTO) {
            if (resultCode != RESULT_OK) {
                return;
            }
            // Only a non-null mAttachmentFile has its captured image copied. Camera captures get
            // no URI, so no device path is recorded for them.
            if (mAttachmentFile != null) {
                copyAndRename(mAttachmentFile.getAbsolutePath(), null);
            } else {
                UiUtils.showShortToastRes(R.string.select_photo_not_exist);
            }
        } else if (requestCode == REQUEST_CODE1) {
            if (data != null
                    && data.getSerializableExtra("notes") != null) {
                @SuppressWarnings("unchecked")
                ArrayList<Note> notes = (ArrayList<Note>) data
                        .getSerializableExtra("notes");
                // This inner switch always reaches its first case, because the outer branch
                // already matched REQUEST_CODE1.
                switch (requestCode) {
                    case REQUEST_CODE1:
                        addSelectedNote(mSelectedNoteList, notes);
                        mAttachmentAdapter.notifyDataSetChanged();
                        break;
                    default:
                        break;
                }

            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                setResult(RESULT_CANCELED);
                finish();
                break;
            case R.id.tv_order_submit:
                String desc = mEtDescription.getText().toString();
                // The description must have at least 5 characters; a blank one is rejected as
                // well.
                if (AppHelper.isBlank(desc) || desc.length() < 5) {
                    UiUtils.showToast(UiUtils.getString2(R.string.plan_description_content_length_remind));
                    return;
                }

                String price = mEtPrice.getText().toString();
                if (AppHelper.isBlank(price)) {
                    UiUtils.showToast(UiUtils.getString2(R.string.price_can_not_null));
                    return;
                }
                // For example, with a floor of 500, typing "4.5" gives 450, which is below 500, so
                // a toast shows the minimum and the submit stops.
                float p = Float.valueOf(price);
                if (p * 100 < mLowestPrice) {
                    UiUtils.showToast(UiUtils.getFormattedString(R.string.price_can_not_lower_than_remind,
                            AppHelper.formatCents(String.valueOf(mLowestPrice), 1)));
                    return;
                }
                if (p > mHighestPrice) {
                    UiUtils.showToast(UiUtils.getFormattedString(R.string.highest_price_remind, String.valueOf(mHighestPrice)));
                    return;
                }

                // At least one reference image is required.
                if (mSelectedNoteList.size() == 0) {
                    UiUtils.showToast(UiUtils.getString2(R.string.chose_reference_image_remind));
                    return;
                }
                // This check comes after validation, so a repeated tap once isSubmitting is set
                // only shows a notice.
                if (isSubmitting) {
                    UiUtils.showShortToastRes(R.string.info_submitting);
                    return;
                }
                uploadImage();
                break;
        }
    }

    private void uploadImage() {
        showLoadingDialog(null, UiUtils.getString2(R.string.info_submitting), true);
        mCount = 0;
        int sum = 0;
        for (int j = 0; j < mSelectedNoteList.size(); j++) {
            // Counts the images with negative ids, which are the ones added locally by
            // copyAndRename. Notes picked from existing notes are expected to have real ids.
            if (mSelectedNoteList.get(j).getNoteId() < 0) {
                sum++;
            }
        }
        if (sum > 0) {
            ArrayList<UploadHandler> uploadHandlers = new ArrayList<>();
            for (int j = 0; j < mSelectedNoteList.size(); j++) {
                if (mSelectedNoteList.get(j).getNoteId() < 0) {
                    final int finalJ = j;
                    UploadHandler handler = new UploadHandler(Uri.parse(mSelectedNoteList.get(j).getMaxUrl()),
                            new NoteUploadCallback(this, finalJ, sum));
                    uploadHandlers.add(handler);
                }
            }
            // Chain the uploads so each one starts the next
            for (int k = 0; k < uploadHandlers.size(); k++) {
                if (k + 1 < uploadHandlers.size()) {
                    uploadHandlers.get(k).setNext(uploadHandlers.get(k + 1));
                }
            }
            // Only the first handler is started; the rest run through the setNext links. The list
            // is never empty here because sum is greater than 0.
            uploadHandlers.get(0).start();
        } else {
            // When every image already has a server id, the bid is sent right away without
            // uploading.
            submitDemand();
        }
    }

    /**
     * It is public, so code outside this class can call it as well as uploadImage. It sets
     * isSubmitting, which makes later submit taps stop at the check in onClick.
     */
    public final void submitDemand() {
        showLoadingDialog(null, UiUtils.getString2(R.string.info_submitting), true);
        isSubmitting = true;
        DemandSubmitCallback callback = new DemandSubmitCallback(this);
        HashMap<String, String> map = new HashMap<>();
        map.put("jid", AppHelper.getUserDirectory());
        map.put("eid", mEid);
        map.put("info", mEtDescription.getText().toString());
        // The typed price is converted to hundredths before it is sent.
        map.put("price", AppHelper.toCentsString(mEtPrice.getText().toString()));
        ApiClient.getInstance().bid(callback, map, mSelectedNoteList);
    }

    private void copyAndRename(String sourcePath, Uri uri) {
        if (!new File(sourcePath).exists()) {
            return;
        }
        // The EXIF rotation is read from the source before decoding, because the decoded bitmap
        // does not carry the orientation.
        degree = ImageUtils.getExifRotation(sourcePath);
        FileOutputStream fos = null;
        // The image is decoded at a reduced sample size bounded by 720 by 1280 to limit memory.
        // Only right-angle rotations are applied.
        Bitmap bitmap = ImageUtils.decodeSampledBitmap(sourcePath, 720, 1280);
        if (degree == 90 || degree == 180 || degree == 270) {
            bitmap = ImageUtils.rotateBitmap(bitmap, degree);
        }
        String photoPath = getPhotoFileName();
        try {
            // The copy is written as JPEG at full quality into a new timestamped file in the cache
            // folder.
            fos = new FileOutputStream(photoPath);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            Note note = new Note();
            note.setNailPath("file:///" + photoPath);
            note.setMaxUrl(photoPath);
            // An id of -1 marks the note for upload in uploadImage. The file URL goes into the
            // nail path for display, and the plain path goes into the max URL for upload.
            note.setNoteId(-1);
            if (uri != null) {
                note.setDevice(uri.getPath());
            }
            mSelectedNoteList.add(note);
            mAttachmentAdapter.notifyDataSetChanged();
        } catch (Exception e) {
            e.printStackTrace();
            UiUtils.showShortToastRes(R.string.image_load_failed);
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The bitmap is recycled in every case, because the note refers to the saved file
            // rather than to the bitmap.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * Drops incoming notes that match an already selected note on both note id and book id, then
     * appends the rest. For example, selected {A} plus incoming {A, B} leaves {A, B}. The incoming
     * list is changed in place.
     */
    private void addSelectedNote(ArrayList<Note> selectedNoteList, ArrayList<Note> noteList) {
        ArrayList<Note> removeList = new ArrayList<>();
        for (int i = 0; i < selectedNoteList.size(); i++) {
            for (int j = 0; j < noteList.size(); j++) {
                if (selectedNoteList.get(i).getNoteId() == noteList.get(j).getNoteId()
                        && selectedNoteList.get(i).getBookid() == noteList.get(j).getBookid()) {
                    removeList.add(noteList.get(j));
                }
            }
        }
        noteList.removeAll(removeList);
        selectedNoteList.addAll(noteList);
        removeList.clear();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Cells below the list size show existing attachments and are ignored. A cell at or past
        // the end is the add slot and opens the source choice dialog.
        if (position < mSelectedNoteList.size()) {
            return;
        }
        showOptionDialog();
    }

    private void showOptionDialog() {
        final ArrayList<SimpleOperation> list = new ArrayList<>();
        list.add(new SimpleOperation(0, UiUtils.getString2(R.string.from_camera)));
        list.add(new SimpleOperation(1, UiUtils.getString2(R.string.album)));
        list.add(new SimpleOperation(2, UiUtils.getString2(R.string.note)));
        final BaseListDialog listDialog = new BaseListDialog(this);
        SimpleOptionListAdapter mAdapter = new SimpleOptionListAdapter(this, list);
        listDialog.setAdapter(mAdapter);
        listDialog.show();
        listDialog.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                listDialog.dismiss();
                if (position == 0) {
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    String photoPath = getPhotoFileName();
                    // The file is created before the camera starts, so onActivityResult can read
                    // the capture from mAttachmentFile.
                    mAttachmentFile = new File(photoPath);
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(mAttachmentFile));
                    startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
                }
                if (1 == position) {
                    PermissionHelper permissionHelper = PermissionHelper.newInstance();
                    ItemCollector<String> itemCollector = PermissionHelper.newPermissionList();
                    itemCollector.add("android.permission.READ_EXTERNAL_STORAGE");
                    itemCollector.add("android.permission.WRITE_EXTERNAL_STORAGE");
                    // The album choice asks for storage permissions first and hands the outcome to
                    // ImagePickPermissionCallback.
                    permissionHelper.requestPermissions(EditPlanningInfoActivity.this, itemCollector.getItems(),
                            new ImagePickPermissionCallback(EditPlanningInfoActivity.this));
                }
                if (2 == position) {
                    // The picker may add up to 3 images in total, so with 1 already selected it is
                    // allowed 2 more.
                    int allowSize = 3 - mSelectedNoteList.size();
                    Intent intent2 = new Intent(EditPlanningInfoActivity.this, AddAttachActivity.class);
                    intent2.putExtra("num", allowSize);
                    intent2.putExtra("type", 3);
                    startActivityForResult(intent2, REQUEST_CODE1);
                }
            }
        });
    }

    private StringBuffer getPhotoCacheFolder() {
        StringBuffer sb = new StringBuffer(mSdPath);
        sb.append("/huaba/common").append("/camera");
        return sb;
    }

    /**
     * The file name has one-second resolution: "IMG_" followed by date and time digits and ".jpg".
     * The cache folder is created if it is missing.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "'IMG'_yyyyMMdd_HHmmss");
        StringBuffer savePath = getPhotoCacheFolder();
        File dir = new File(savePath.toString());
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return savePath.append("/").append(dateFormat.format(date)).append(".jpg").toString();
    }
}
