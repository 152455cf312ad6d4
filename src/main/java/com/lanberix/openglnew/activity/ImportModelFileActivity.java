/*
 * Lists local model files with .fbx or .obj suffixes, lets the user select one, and posts the
 * chosen LocalFile on the event bus. onCreate connects the RecyclerView to mModelFiles and then
 * requests storage permissions with a callback that receives this activity. loadModelFiles starts
 * a MediaFileQuery through FileUtils.execute and keeps it in mRunnable so that onActivityDestroy
 * can cancel it. Selection is single-choice, held in each LocalFile's selected flag, and files of
 * 50 bytes or less are refused. A long press opens a delete confirmation whose listener receives
 * this activity and the file.
 */
package com.lanberix.openglnew.activity;

import android.Manifest;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import app.apply.EventBusHelper;
import app.file.FileUtils;
import app.file.ListBuilder;
import app.storage.MediaFileQuery;
import app.util.AppUtils;
import app.util.UiUtils;
import app.permission.PermissionHelper;
import app.editor.callbacks.ImportModelPermissionCallback;
import app.editor.callbacks.LocalModelFileCallback;
import app.editor.callbacks.ModelFileDeleteListener;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.new_version.model.LocalFile;
import com.lanberix.huabar.new_version.view.dialog3.OperationRemindDialog;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemLinearDecoration;
import com.lanberix.openglnew.adapter.LocalModelListAdapter;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class ImportModelFileActivity extends BaseActivity implements MultiItemTypeAdapter.OnItemClickListener {
    /**
     * The same list object is given to the adapter in initView, and each mutation made in this
     * class is followed by a notify call.
     */
    public final List<LocalFile> mModelFiles = new ArrayList<>(16);
    public LocalModelListAdapter mAdapter;
    public MediaFileQuery mRunnable;

    /**
     * A file passes only if its size is strictly greater than this value, so a 50-byte file is
     * refused and a 51-byte file is accepted.
     */
    public final long BYTE_50 = 50;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_import_model_file);
        initView();
        // initView runs first, so mAdapter is set before the permission callback is given this
        // activity.
        checkSdPermissions();
    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void initView() {
        int title = R.string.import_model;
        UiUtils.setupTopBar(this, R.drawable.new_back, title, -1, this);

        RecyclerView mRecyclerView = (RecyclerView) findView(R.id.recyclerView);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
        mRecyclerView.addItemDecoration(new ItemLinearDecoration(true));
        mAdapter = new LocalModelListAdapter(this, mModelFiles);
        mRecyclerView.setAdapter(mAdapter);
        mAdapter.setOnItemClickListener(this);

        findView(R.id.tv_import_model).setOnClickListener(this);
    }

    private void checkSdPermissions() {
        PermissionHelper helper = PermissionHelper.newInstance();
        ListBuilder builder = ListBuilder.create();
        builder.add(Manifest.permission.READ_EXTERNAL_STORAGE);
        builder.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        helper.requestPermissions(this, builder.getItems(), new ImportModelPermissionCallback(this));
    }

    public final void loadModelFiles() {
        Context context = getApplicationContext();
        ListBuilder builder = ListBuilder.create();
        builder.add(".fbx");
        // Both lower-case and upper-case forms are listed, four suffixes in all, so a mixed-case
        // suffix such as .Obj is not among them.
        builder.add(".fbx".toUpperCase());
        builder.add(".obj");
        builder.add(".obj".toUpperCase());
        LinkedList typeSuffixes = builder.getItems();
        LocalModelFileCallback callback = new LocalModelFileCallback(this);
        mRunnable = new MediaFileQuery(context, typeSuffixes, callback);
        FileUtils.execute(mRunnable);
    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityDestroy() {
        // mRunnable stays null until loadModelFiles runs, hence the null check. Clearing it
        // afterwards drops the reference to the cancelled query.
        if (null != mRunnable) {
            mRunnable.cancel();
        }
        mRunnable = null;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                onBackPressed();
                break;
            case R.id.tv_import_model:
                importModel();
                break;
            default:
                break;
        }
    }

    private void importModel() {
        if (AppUtils.isCollectionEmpty(mModelFiles)) {
            return;
        }
        LocalFile targetFile = null;
        // The loop takes the first selected file. onItemClick keeps at most one file selected, so
        // the first is the only one.
        for (LocalFile file : mModelFiles) {
            if (file.isSelected()) {
                targetFile = file;
                break;
            }
        }
        if (null == targetFile) {
            UiUtils.showShortToastRes(R.string.please_chose_model_to_be_import);
            return;
        }
        // The size check runs again here because onItemClick leaves a too-small file selected
        // after warning about it.
        if (isShowSizeIllegal(targetFile)) {
            return;
        }
        onBackPressed();
        EventBusHelper.post(targetFile);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        LocalFile targetFile = mModelFiles.get(position);
        // Tapping a selected item deselects it and leaves nothing selected. Tapping an unselected
        // item first clears every other selection; for example, with item 2 selected, tapping item
        // 5 clears 2 and then selects 5.
        boolean bSelect = !targetFile.isSelected();
        if (bSelect) {
            int fileCount = mModelFiles.size();
            for (int i = 0; i < fileCount; i++) {
                LocalFile file = mModelFiles.get(i);
                if (file.isSelected()) {
                    file.setSelected(false);
                    mAdapter.notifyItemChanged(i);
                }
            }
        }
        targetFile.setSelected(bSelect);
        mAdapter.notifyItemChanged(position);
        // The result is ignored here, so a too-small file stays selected and only the toast warns
        // the user. This also happens on deselect.
        isShowSizeIllegal(targetFile);
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        showConfirmDeleteDialog(position);
        return false;
    }

    /**
     * Returns false only for a non-null file larger than BYTE_50. Otherwise it shows the size
     * error toast and returns true, and callers stop when it returns true.
     */
    private boolean isShowSizeIllegal(LocalFile file) {
        if (null != file && file.getFileSize() > BYTE_50) {
            // 文件大小需大于50字节
            return false;
        }
        UiUtils.showShortToastRes(R.string.local_model_file_size_error);
        return true;
    }

    private void showConfirmDeleteDialog(final int position) {
        if (AppUtils.isCollectionEmpty(mModelFiles)) {
            return;
        }
        // Guards against a position that has gone stale, for example after the list has shrunk.
        if (position < 0 || position >= mModelFiles.size()) {
            return;
        }
        final LocalFile targetFile = mModelFiles.get(position);
        if (null == targetFile) {
            return;
        }
        String title = UiUtils.getFormattedString(R.string.confirm_delete_local_file, targetFile.getFileName());
        OperationRemindDialog.RemindBuilder builder = new OperationRemindDialog.RemindBuilder();
        builder.setContext(this);
        builder.setMessage(title);
        builder.setListener(new ModelFileDeleteListener(this, targetFile));
        builder.show();
    }

    public final void deleteLocalModelFile(LocalFile modelFile) {
        if (null == modelFile) {
            // 参数不合法
            return;
        }
        String filePath = modelFile.getFilePath();
        if (TextUtils.isEmpty(filePath)) {
            // 文件路径不合法
            return;
        }

        // Any exception from deleteFile is caught and treated as a failure, because bOk stays
        // false.
        boolean bOk = false;
        try {
            bOk = FileUtils.deleteFile(filePath);
        } catch (Exception e) {
            // 删除文件异常
        }
        if (bOk) {
            FileUtils.scanMediaFile(filePath);
            UiUtils.showShortToastRes(R.string.delete_success);
            // remove(Object) matches by equals rather than by position. The whole adapter is then
            // refreshed because the indexes after the removed item shift.
            mModelFiles.remove(modelFile);
            mAdapter.notifyDataSetChanged();
        } else {
            UiUtils.showShortToastRes(R.string.delete_failed);
        }
    }
}
