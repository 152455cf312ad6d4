/*
 * Runs the screen for reporting a piece of content. It reads a ReportTarget from the launching
 * intent and shows a title and the reported text. It lists five fixed reasons for single choice
 * and takes a required description plus an optional photo. The isSelected flags in reportItems
 * drive both ReportListItemAdapter's radio icons and the submit check, and a picked photo's path
 * is kept in pathOfAttachment. On submit the reason id and remark are written into the target's
 * report data and a loading dialog opens. ReportImageCallback then gets either an UploadHandler
 * result or an immediate empty success.
 */
package com.lanberix.huabar.new_version.users.report;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import app.report.callbacks.ReportImageCallback;
import app.report.callbacks.ReportPermissionCallback;
import app.permission.PermissionHelper;
import app.util.ImageUtils;
import app.util.ItemCollector;
import app.util.UiUtils;
import app.util2.StringUtil;
import app.util2.UriPathResolver;

import com.lanberix.huabar.new_version.upload.UploadHandler;

import com.facebook.drawee.view.SimpleDraweeView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.commons.HIntent;
import com.lanberix.huabar.new_version.model.ReportItem;
import com.lanberix.huabar.new_version.model.ReportTarget;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;

import java.io.File;
import java.util.ArrayList;

public class ReportActivity extends SubBaseActivity implements MultiItemTypeAdapter.OnItemClickListener {
    public static final int REQUEST_CODE_SELECT_PHOTO = 14;

    public ReportTarget mTarget;
    public EditText mEtReportDescription;
    public SimpleDraweeView mImageAttachment;
    public ReportListItemAdapter mAdapter;
    public String pathOfAttachment;

    public static void start(Context context, ReportTarget target) {
        // onCreate reads the target back with getSerializableExtra under the same "key" extra, so
        // both sides must keep that key in step.
        HIntent.create(context, ReportActivity.class).putExtra("key", target).start();
    }

    @Override
    public boolean isChangeSkin() {
        return false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        mTarget = (ReportTarget) getIntent().getSerializableExtra("key");
        // With no target the screen closes before initView, which dereferences mTarget for the
        // title and the content text.
        if (mTarget == null) {
            finish();
            return;
        }

        // initData calls mAdapter.notifyDataSetChanged, so initView, which creates the adapter,
        // must run first.
        initView();
        initData();
    }

    @Override
    public void initView() {
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.report, -1, this);

        TextView submit = (TextView) findView(R.id.right_text);
        submit.setText(R.string.submit);
        submit.setVisibility(View.VISIBLE);
        submit.setOnClickListener(this);

        RecyclerView mRecyclerView = (RecyclerView) findView(R.id.recyclerView);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(layoutManager);
        // The adapter is built over reportItems while it is still empty; initData fills it
        // afterwards and then asks for a redraw.
        mAdapter = new ReportListItemAdapter(
                this,
                R.layout.list_item_report_option,
                reportItems);
        mRecyclerView.setAdapter(mAdapter);

        mAdapter.setOnItemClickListener(this);

        TextView tvReportTitle = (TextView) findView(R.id.tv_report_title);
        tvReportTitle.setText(getReportTitle());

        TextView tvReportContent = (TextView) findView(R.id.tv_report_content);
        // Assumes the target carries report data and attach data; only blank content is guarded,
        // and it shows as an empty string.
        ReportTarget.AttachData attachData = mTarget.getReportdata().getAttachdata();
        tvReportContent.setText(StringUtil.isBlank(attachData.getContent()) ? "" : attachData.getContent());

        mEtReportDescription = (EditText) findView(R.id.et_report_description);

        mImageAttachment = (SimpleDraweeView) findView(R.id.iv_report_attachment);
        mImageAttachment.setOnClickListener(this);
        ImageUtils.setDraweeUri(mImageAttachment, "res:///2131231555");
    }

    /**
     * The field initializer runs at construction, so the list exists before onCreate hands it to
     * the adapter; each item's isSelected flag is the only selection state.
     */
    public final ArrayList<ReportItem> reportItems = new ArrayList<>();

    private void initData() {
        ReportItem item;

        item = new ReportItem();
        item.title = "垃圾广告";
        item.id = "ad";
        reportItems.add(item);

        item = new ReportItem();
        item.title = "色情暴力";
        item.id = "eroticism";
        reportItems.add(item);

        item = new ReportItem();
        item.title = "抄袭";
        item.id = "plagiarize";
        reportItems.add(item);

        item = new ReportItem();
        item.title = "人身攻击";
        item.id = "attack";
        reportItems.add(item);

        item = new ReportItem();
        item.title = "其他";
        item.id = "other";
        reportItems.add(item);

        mAdapter.notifyDataSetChanged();
    }

    private CharSequence getReportTitle() {
        SpannableStringBuilder stringBuilder = new SpannableStringBuilder();
        // A blank nickname becomes an empty string, so the colored span below then covers zero
        // characters.
        String who = StringUtil.isBlank(mTarget.getTargetNickname()) ? "" : mTarget.getTargetNickname();
        stringBuilder.append(UiUtils.getString2(R.string.report));
        SpannableString nickName = new SpannableString(who);
        nickName.setSpan(new ForegroundColorSpan(UiUtils.getColor2(R.color.new_color_29CC88)), 0, who.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        stringBuilder.append(nickName);
        String work = "";
        // Each ternary keeps the previous value unless its type matches, so at most one suffix
        // applies and an unknown report type leaves none. For example, type "post" with nickname
        // "abc" gives the report label, then "abc" tinted with new_color_29CC88, then the post
        // suffix.
        work = "note".equals(mTarget.getReporttype()) ? "的作品" : work;
        work = "book".equals(mTarget.getReporttype()) ? "的绘本" : work;
        work = "post".equals(mTarget.getReporttype()) ? "的帖子" : work;
        work = "postreply".equals(mTarget.getReporttype()) ? "的帖子评论" : work;
        work = "notecomment".equals(mTarget.getReporttype()) ? "的作品评论" : work;
        work = "bookcomment".equals(mTarget.getReporttype()) ? "的绘本评论" : work;
        stringBuilder.append(work);
        return stringBuilder;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles only the photo request code and needs a non-null result intent; any other
        // request falls through untouched.
        if(requestCode == REQUEST_CODE_SELECT_PHOTO && data != null) {
            Uri sourceUri = data.getData();
            try {
                // If the path resolves to null, new File throws, and the catch below shows a
                // message, so the previous attachment is kept.
                String realPath = UriPathResolver.getPath(this, sourceUri);
                File file = new File(realPath);
                // A path that resolves but whose file is missing shows the same message and keeps
                // the earlier attachment.
                if(!file.exists()) {
                    UiUtils.showShortToastRes(R.string.photo_attachment_not_available);
                    return;
                }

                // Stored only after the file is confirmed, so a failed pick never clears a
                // previous choice.
                pathOfAttachment = realPath;
                // Clears the layout's padding so the picked photo fills the view's bounds.
                mImageAttachment.setPadding(0, 0, 0, 0);
                ImageUtils.setDraweeUri(mImageAttachment, "file://" + realPath);

            } catch (Exception e) {
                e.printStackTrace();
                UiUtils.showShortToastRes(R.string.photo_attachment_not_available);
            }

        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                finish();
                break;

            case R.id.iv_report_attachment: {
                // Asks for storage read and write access; ReportPermissionCallback receives the
                // outcome.
                PermissionHelper permissionHelper = PermissionHelper.newInstance();
                ItemCollector<String> permissionList = PermissionHelper.newPermissionList();
                permissionList.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                permissionList.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                permissionHelper.requestPermissions(this, permissionList.getItems(), new ReportPermissionCallback(this));
            } break;

            case R.id.right_text: {
                // Checking whether a report reason has been selected
                ReportItem item = null;
                // Takes the first selected reason; onItemClick keeps at most one row selected.
                for (ReportItem reportItem : reportItems) {
                    if(reportItem.isSelected) {
                        item = reportItem;
                        break;
                    }
                }
                if(item == null) {
                    UiUtils.showShortToastRes(R.string.chose_report_reason);
                    return;
                }

                // Checking for report details
                String s = mEtReportDescription.getText().toString();
                // The second test rejects text made only of line breaks: "\n\n" becomes "" after
                // replaceAll and counts as blank.
                if(StringUtil.isBlank(s) || StringUtil.isBlank(s.replaceAll("\n", ""))) {
                    UiUtils.showShortToastRes(R.string.please_enter_report_description);
                    return;
                }

                // mTarget is changed in place here, before the callback runs.
                mTarget.getReportdata().setReason(item.id);
                mTarget.getReportdata().setRemark(s);

                showLoadingDialog(null, UiUtils.getString2(R.string.info_submitting), true);

                ResultCallback callback = new ReportImageCallback(this);

                // With a photo, UploadHandler reports to the callback; without one the callback
                // succeeds at once with empty strings, so both paths end in the same
                // ReportImageCallback.
                if(!StringUtil.isBlank(pathOfAttachment)) {
                    Uri uri = Uri.parse(pathOfAttachment);
                    UploadHandler uploadImageUtil = new UploadHandler(uri, callback);
                    uploadImageUtil.start();

                } else {
                    callback.onSuccess("", "");
                }
            } break;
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
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
        // Single-choice toggle: tapping a row flips it and clears all the others. With row 1
        // selected, tapping row 3 leaves only row 3 selected. Tapping row 3 again leaves none, and
        // submit then asks for a reason.
        for (int i = 0; i < reportItems.size(); i++) {
            if(i != position) {
                reportItems.get(i).isSelected = false;

            } else {
                reportItems.get(i).isSelected = !reportItems.get(i).isSelected;
            }
        }
        mAdapter.notifyDataSetChanged();
    }

    @Override
    public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
        return false;
    }
}
