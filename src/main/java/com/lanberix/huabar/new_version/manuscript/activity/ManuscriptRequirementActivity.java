/*
 * Runs the form for publishing a drawing commission. One flow sends the request to a single
 * painter, the other publishes an enterprise demand, and `isEnterprice` picks which
 * `RequirementFlow` handles it. The send button validates the form, checks price and deposit, then
 * queries the account balance through `PriceCheckCallback`. Choosing a pay option stores
 * `selectPayChannel` and calls `submit()`, which sends `paramMap` and `uploadlist` to `ApiClient`.
 * `onSuccess` then either finishes the order (balance channel) or requests a charge, opens the
 * payment screen with request code 6, and settles the outcome in `onActivityResult`. Up to three
 * reference images are compressed into a cache folder and uploaded in the background, and
 * `picUrls` holds one entry per display slot.
 */
package com.lanberix.huabar.new_version.manuscript.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.brush.BitmapCache;
import app.manuscript.callback.DateSettledListener;
import app.manuscript.callback.ImageUploadHandler;
import app.manuscript.callback.ReviseCountWatcher;
import app.shared.common.ui.manuscript.callback.RequirementTextWatcher;
import app.manuscript.callback.PhoneNumberCallback;
import app.manuscript.callback.ClearMoneyRunnable;
import app.manuscript.callback.ClearHalfMoneyRunnable;
import app.manuscript.callback.PhoneNumberDialogListener;
import app.manuscript.callback.PriceCheckCallback;
import app.manuscript.callback.PayStatusCallback;
import app.manuscript.callback.ImagePermissionCallback;
import app.manuscript.callback.TotalMoneyWatcher;
import app.manuscript.callback.DepositInputWatcher;
import app.manuscript.callback.TotalMoneyWatcher2;
import app.manuscript.callback.DepositInputWatcherB;
import app.manuscript.callback.WrapContentDialog;
import app.manuscript.callback.ExitDialogListener;
import app.util.ItemCollector;
import app.util.ImageUtils;
import app.util.UiUtils;
import app.util.AppUtils;
import app.util2.AppHelper;
import app.util2.UriPathResolver;
import app.util2.QiniuUploader;
import app.permission.PermissionHelper;
import picker.util.CalendarUtils;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ListDialog;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.common.sectioncode.SectionCodeActivity;
import com.lanberix.huabar.new_version.manuscript.dialog.PhoneNumCheckDialog;
import com.lanberix.huabar.new_version.manuscript.interfaces.OnChoseSectionCodeCallback;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.new_version.view.BottomStyledDialog;
import com.lanberix.huabar.new_version.view.dialog.HDatePickDialog;
import com.lanberix.huabar.ui.HuabaWebViewActivity;
import com.lanberix.huabar.view.AddDelNumView;
import com.lanberix.huabar.view.ImageViewWithProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Network answers arrive through `ResultCallback` and are told apart by tag.
 * `OnChoseSectionCodeCallback` lets the phone-number dialog ask this screen to pick an area code.
 */
public class ManuscriptRequirementActivity extends SubBaseActivity implements ResultCallback, OnChoseSectionCodeCallback {
    /**
     * Request codes for the image sources; `onActivityResult` matches them before it reads the
     * returned image.
     */
    public static final int REQUEST_CODE_TAKE_PHOTO = 11;
    public static final int REQUEST_CODE_SELECT_PHOTO = 14;
    public static final int detail_requirement_lengths = 120;
    /**
     * Read from the "Enterprice" intent extra in `onCreate`, which uses it to choose the
     * enterprise or the normal flow before `setupViews` runs.
     */
    public boolean isEnterprice;
    public TextView tv_cid_title;
    public EditText et_manuscript_title;
    public EditText et_requirement, et_choose_date;
    public TextView tv_show_current_length, tv_total_money_remind, tv_imprest_remind;
    public TextView tv_phone_num;
    public EditText et_money, et_half_money, et_revise_count;
    public RadioButton rb_copyright, rb_usufruct, rb_is_private, rb_is_public, rb_paint_mode_huaba, rb_paint_mode_others;
    public ImageView iv_add_image;
    public ImageViewWithProgress show_image_one, show_image_two, show_image_three;
    public RelativeLayout rl_image_one, rl_image_two, rl_image_three;
    public ImageView img_attachment_delete_one, img_attachment_delete_two, img_attachment_delete_three;
    public ListDialog mListDialog;
    public AddDelNumView view_addDelNum;
    public LinearLayout ll_root_right;
    public LinearLayout rb_root_right;
    public Dialog dialog;

    public PhoneNumCheckDialog phoneNumCheckDialog;

    public BottomStyledDialog mPayMethodDialog;
    public View root_money;

    public String cid;
    public String subareaTitle;
    public String painterJid;
    /**
     * Total fee and deposit in yuan. `checkPrice` and `checkImprest` refresh them from the text
     * fields before payment, and `submit` and `onPayChannelChosen` send them as strings such as
     * "25.0" after `AppHelper.toCentsString`.
     */
    public double allMoney, halfMoney;
    /**
     * Sent as "must_in_huaba". The paint-mode buttons in `onClick` switch it between "y" and "n".
     */
    public String mustInHuaba = "y";
    /**
     * Sent as "public". The visibility buttons switch it between "public" and "private".
     */
    public String openPublish = "public";
    /**
     * Deadline in yyyy-MM-dd form, as sent in "endtime". The normal flow presets it to seven days
     * ahead. Both flows refuse to submit while it is blank.
     */
    public String endtime;
    public int reviseCount;
    public String right;
    /**
     * Lowest accepted fee. The normal flow parses it from the "minPrice" extra, and the enterprise
     * flow sets it to 10. `checkPrice` compares the entered fee against it.
     */
    public Double minPrice;
    public boolean hasDates;
    public String areaCode;
    public String cutomerTel;
    /**
     * The pay buttons preset it before submission. A charge response replaces it with the charge
     * id, which `getPayResult` later sends as "payid".
     */
    public String chargeId;
    /**
     * Holds "wx", "alipay", "qpay" or "huabar". Only "huabar" sends a deposit amount and skips the
     * charge request.
     */
    public String selectPayChannel;
    /**
     * Set once the normal flow succeeds, so that a later `submit()` returns before sending the
     * request again.
     */
    public boolean sendResult = false;

    /**
     * Shared request parameters. `submit` and `onPayChannelChosen` both clear it before filling
     * it, so each request carries only its own keys.
     */
    public HashMap<String, String> paramMap;
    /**
     * Built anew by each `submit`. It always holds three maps, one per image slot, and a map is
     * empty when that slot has no path.
     */
    public ArrayList<HashMap<String, String>> uploadlist;

    /**
     * Root of the photo cache. `getPhotoCacheFolder` appends /huaba/common/camera to it.
     */
    public String mSdPath;
    /**
     * Target file for the camera intent. It must be set before the camera starts, because
     * `onActivityResult` reads this file back.
     */
    public File mAttachmentFile;
    public int degree;
    public final String IMPREST_URL = "http://www.paintstudio.example/about_imprest.html";
    public final String PAINTER_TYPE_URL = "http://www.paintstudio.example/About_dealtype.html";

    /**
     * Display pattern for the deadline field, matching the pattern used in `setupViews`.
     * `showDatePickDialog` passes it to `CalendarUtils.reformatDate` to parse the field.
     */
    public static String strFormat = "yyyy年MM月dd日";

    public final String COPYRIGHT = "copyright";
    public final String USERIGHT = "rightofuse";

    /**
     * Tags compared in `onSuccess` to route each network answer to the right branch.
     */
    public final String PUBLISHDEMAND = "publishDemand";
    public final String GETPAYCHARGE = "getPayCharge";
    public final String PUBLISHENTERPRISE = "PublishEnterprise";

    public Uri mUri = null;
    /**
     * Index i belongs to image slot i. It holds the local cached path after `addPath2Array`, and
     * `onClick` checks it for "http" before a remote delete. It is reset to "" on delete and
     * starts as null.
     */
    public String[] picUrls = new String[3];
    /**
     * Passed to every `uploadWithIndex` call together with the slot index, so upload messages come
     * back to this activity on the main thread.
     */
    public Handler mHandler = new ImageUploadHandler(this);

    /**
     * Created in `onCreate` and used by `onClick`, `onSuccess` and `onActivityResult`. Every
     * flow-specific step goes through it.
     */
    public RequirementFlow requirement;

    @Override
    public void initView() {
        // Called from `onCreate` right after `setContentView`, so every `findViewById` below
        // resolves against the requirement layout. It only binds views and listeners; the flows
        // fill default values later.
        UiUtils.setupTopBar(this, R.drawable.new_back, R.string.manuscript_title_requirement, -1, this);
        tv_cid_title = (TextView) findViewById(R.id.tv_cid_title);
        et_manuscript_title = (EditText) findViewById(R.id.et_manuscript_title);
        et_requirement = (EditText) findViewById(R.id.et_requirement);
        tv_show_current_length = (TextView) findViewById(R.id.tv_show_current_length);
        iv_add_image = (ImageView) findViewById(R.id.iv_add_image);
        tv_total_money_remind = (TextView) findViewById(R.id.tv_total_money_remind);
        tv_imprest_remind = (TextView) findViewById(R.id.tv_imprest_remind);
        show_image_one = (ImageViewWithProgress) findViewById(R.id.show_image_one);
        show_image_two = (ImageViewWithProgress) findViewById(R.id.show_image_two);
        show_image_three = (ImageViewWithProgress) findViewById(R.id.show_image_three);
        rl_image_one = (RelativeLayout) findViewById(R.id.rl_image_one);
        rl_image_two = (RelativeLayout) findViewById(R.id.rl_image_two);
        rl_image_three = (RelativeLayout) findViewById(R.id.rl_image_three);
        img_attachment_delete_one = (ImageView) findViewById(R.id.img_attachment_delete_one);
        img_attachment_delete_two = (ImageView) findViewById(R.id.img_attachment_delete_two);
        img_attachment_delete_three = (ImageView) findViewById(R.id.img_attachment_delete_three);
        show_image_one.setOnClickListener(this);
        show_image_two.setOnClickListener(this);
        show_image_three.setOnClickListener(this);
        img_attachment_delete_one.setOnClickListener(this);
        img_attachment_delete_two.setOnClickListener(this);
        img_attachment_delete_three.setOnClickListener(this);

        findViewById(R.id.tv_send_invitation).setOnClickListener(this);

        tv_phone_num = (TextView) findViewById(R.id.tv_phone_num);
        findViewById(R.id.tv_change_phone).setOnClickListener(this);

        et_choose_date = (EditText) findViewById(R.id.et_choose_date);
        et_money = (EditText) findViewById(R.id.et_money);
        et_half_money = (EditText) findViewById(R.id.et_half_money);
        et_revise_count = (EditText) findViewById(R.id.et_revise_count);
        view_addDelNum = (AddDelNumView) findViewById(R.id.view_addDelNum);
        ll_root_right = (LinearLayout) findViewById(R.id.ll_root_right);
        rb_root_right = (LinearLayout) findViewById(R.id.rb_root_right);

        rb_copyright = (RadioButton) findViewById(R.id.rb_copyright);
        rb_usufruct = (RadioButton) findViewById(R.id.rb_usufruct);
        rb_copyright.setOnClickListener(this);
        rb_usufruct.setOnClickListener(this);
        rb_is_private = (RadioButton) findViewById(R.id.rb_is_private);
        rb_is_public = (RadioButton) findViewById(R.id.rb_is_public);
        rb_paint_mode_huaba = (RadioButton) findViewById(R.id.rb_paint_mode_huaba);
        rb_paint_mode_others = (RadioButton) findViewById(R.id.rb_paint_mode_others);

        findViewById(R.id.iv_deposit_help).setOnClickListener(this);
        findViewById(R.id.iv_paint_type_help).setOnClickListener(this);
        iv_add_image.setOnClickListener(this);
        et_choose_date.setOnClickListener(this);
        rb_paint_mode_huaba.setOnClickListener(this);
        rb_paint_mode_others.setOnClickListener(this);
        rb_is_private.setOnClickListener(this);
        rb_is_public.setOnClickListener(this);

        // The watchers receive this activity so they can react to typing in the revise count and
        // requirement fields.
        et_revise_count.addTextChangedListener(new ReviseCountWatcher(this));
        et_requirement.addTextChangedListener(new RequirementTextWatcher(this));
    }

    /**
     * Handles the two rows of the list built in `showGuideDialog`. Position 0 is the camera and
     * position 1 is the photo library.
     */
    public class AddImageListener implements AdapterView.OnItemClickListener {
        // The enclosing activity, for the listeners outside this file.
        public final ManuscriptRequirementActivity activity = ManuscriptRequirementActivity.this;
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            switch (position) {
                case 0:
                    mListDialog.dismiss();
                    // The output file is created first and passed as `EXTRA_OUTPUT`, so the photo
                    // lands in `mAttachmentFile`, which `onActivityResult` then compresses.
                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    mAttachmentFile = new File(getPhotoFileName());// 用于保存调用照相机拍照后所生成的文件
                    intent.putExtra(MediaStore.EXTRA_OUTPUT, AppUtils.getFileUri(mAttachmentFile));
                    startActivityForResult(intent, REQUEST_CODE_TAKE_PHOTO);
                    break;
                case 1:
                    mListDialog.dismiss();
                    // Library access first needs both storage permissions.
                    // `ImagePermissionCallback` receives the outcome of the request.
                    PermissionHelper permissionHelper = PermissionHelper.newInstance();
                    ItemCollector<String> permissions = PermissionHelper.newPermissionList();
                    permissions.add(Manifest.permission.READ_EXTERNAL_STORAGE);
                    permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
                    permissionHelper.requestPermissions(ManuscriptRequirementActivity.this,
                            permissions.getItems(), new ImagePermissionCallback(this));
                    break;
            }
        }
    }

    /**
     * Uses the "tel" extra when it is present; otherwise the number is fetched from the server and
     * `PhoneNumberCallback` fills it in.
     */
    private void getCutomerTel() {
        if (!AppHelper.isBlank(cutomerTel))
            tv_phone_num.setText(cutomerTel);
        else
            requestCutomerTel();
    }

    /**
     * Picks the first slot whose container is not yet visible, using the same rule as `setPic`. It
     * must run before `setPic` makes that slot visible, or the path would be stored for the next
     * slot. When all three slots are visible, the path is dropped.
     */
    private void addPath2Array(String url) {
        if (rl_image_one.getVisibility() != View.VISIBLE) {
            picUrls[0] = url;
        } else if (rl_image_two.getVisibility() != View.VISIBLE) {
            picUrls[1] = url;
        } else if (rl_image_three.getVisibility() != View.VISIBLE) {
            picUrls[2] = url;
        }
    }

    /**
     * True when a shown reference image slot holds a failed upload.
     */
    private boolean hasFailedImage() {
        // A deleted slot is only hidden and its view keeps its status, so the visibility test
        // stops a removed failed image from blocking submission.
        return (rl_image_one.getVisibility() == View.VISIBLE && show_image_one.isFailed())
                || (rl_image_two.getVisibility() == View.VISIBLE && show_image_two.isFailed())
                || (rl_image_three.getVisibility() == View.VISIBLE && show_image_three.isFailed());
    }

    /**
     * Each flow fills default views, validates input, builds the submit request, requests a charge
     * for a chosen channel, and reacts to success. The base class holds the cache cleanup that
     * runs on every submission.
     */
    public abstract class RequirementFlow {

        public abstract void setupViews();

        /**
         * Subclasses call this first. It deletes the camera cache folder before the request is
         * built, and this happens even when the normal flow then returns early.
         */
        public void submit() {
            //清除一下缓存
            File file = new File(getPhotoCacheFolder().toString());
            if (file.exists()) {
                AppHelper.deleteDirectory(file);
            }
        }

        public abstract boolean validateInput();

        public void onPayChannelChosen(String channel, String orderId) {
        }

        public void onSubmitSuccess() {
        }
    }

    /**
     * Commission sent to the painter given by the "painterid" extra, within the category given by
     * "cid".
     */
    public class NormalRequirementFlow extends RequirementFlow {
        // The enclosing activity, for the listeners outside this file.
        public final ManuscriptRequirementActivity activity = ManuscriptRequirementActivity.this;

        @Override
        public void setupViews() {
            // The category title, with a trailing colon, labels the form.
            tv_cid_title.setText(subareaTitle.concat(":"));
            //<editor-fold desc="et_manuscript_title 默认标题">
            String postFix = CalendarUtils.formatNow("yyyyMMdd-HHmm");
            et_manuscript_title.setHint(postFix);
            //</editor-fold>
            //<editor-fold desc="et_requirement默认文本">
            AbsoluteSizeSpan sizeSpan = new AbsoluteSizeSpan(11, true);
            SpannableString spannableString = new SpannableString(getResources().getString(R.string.manuscript_hint_requirement1));
            spannableString.setSpan(sizeSpan, 0, spannableString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannedString spannedString = new SpannedString(spannableString);
            et_requirement.setHint(spannedString);
            //</editor-fold>
            getCutomerTel();
            //<editor-fold desc="设置截稿日期（默认一周后）">
            Calendar c = Calendar.getInstance(Locale.CHINA);
            c.setTime(new Date());
            c.add(Calendar.DAY_OF_MONTH, 7);
            ForegroundColorSpan span = new ForegroundColorSpan(UiUtils.getSkinColor(R.color.new_color_999999));
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
            SpannableString spannableTime = new SpannableString(sdf.format(c.getTime()));
            spannableTime.setSpan(span, 0, spannableTime.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            SpannedString spannedTime = new SpannedString(spannableTime);
            et_choose_date.setText(spannedTime);
            endtime = new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
            //</editor-fold>
            //<editor-fold desc="默认稿酬、押金和修改次数">
            SpannableString hintMoney = new SpannableString("此服务" + String.valueOf(minPrice) + "元起");
            hintMoney.setSpan(sizeSpan, 0, hintMoney.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            et_money.setHint(new SpannedString(hintMoney));
            SpannableString spannable = new SpannableString(String.valueOf(minPrice));
            spannable.setSpan(span, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            // The fee field starts filled with `minPrice` as real text in gray, so `checkPrice`
            // passes as long as the user leaves it unchanged.
            et_money.setText(spannable);
            allMoney = minPrice;
            //默认半价
            SpannableString spannableHalf = new SpannableString(BigDecimal.valueOf(minPrice).divide(new BigDecimal(2), 1, BigDecimal.ROUND_HALF_UP).toString());
            spannableHalf.setSpan(span, 0, spannableHalf.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            et_half_money.setText(spannableHalf);
            halfMoney = BigDecimal.valueOf(minPrice).divide(new BigDecimal(2), 1, BigDecimal.ROUND_HALF_UP).doubleValue();

            // The field shows 2 and `reviseCount` is set to the same value, so both agree before
            // any typing.
            SpannableString spannableReviseCount = new SpannableString("2");
            spannableReviseCount.setSpan(span, 0, spannableReviseCount.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            et_revise_count.setText(spannableReviseCount);
            reviseCount = 2;
            // Both rights containers are hidden, so the rights buttons are not shown in this flow.
            ll_root_right.setVisibility(View.GONE);
            rb_root_right.setVisibility(View.GONE);
            //</editor-fold>
            et_money.addTextChangedListener(new TotalMoneyWatcher2(this));
            et_half_money.addTextChangedListener(new DepositInputWatcherB(this));
        }


        /**
         * Checks the phone number, deadline and revise count, then the image slots, and returns at
         * the first failure with a toast. Fee and deposit are checked later by `checkPrice` and
         * `checkImprest`.
         */
        @Override
        public boolean validateInput() {
            //<editor-fold desc="预留手机号">
            if (AppHelper.isBlank(tv_phone_num.getText().toString())) {
                UiUtils.showToast("请填写预留手机号");
                return false;
            }
            //</editor-fold>
            //<editor-fold desc="截稿日期">
            if (AppHelper.isBlank(endtime)) {
                UiUtils.showToast("请选择交稿截止日期");
                return false;
            }
            //</editor-fold>
            //<editor-fold desc="最多修改次数">
            if (AppHelper.isBlank(et_revise_count.getText().toString())) {
                UiUtils.showToast("请填写最多修改次数");
                return false;
            }
            //</editor-fold>
            if (show_image_one.isUpLoading() || show_image_two.isUpLoading() || show_image_three.isUpLoading()) {
                UiUtils.showToast("请等待参考图上传完成");
                return false;
            }
            if (hasFailedImage()) {
                UiUtils.showToast("参考图上传失败，请点击重试或删除");
                return false;
            }

            return true;
        }

        /**
         * Called after a balance payment, or after the payment screen reports success.
         */
        @Override
        public void onSubmitSuccess() {
            //发送一次约稿打点
            AppHelper.reportEvent(ManuscriptRequirementActivity.this, "manuscript_send_invitation_success", null, null);
            // This flag blocks a second `submit()` call from publishing the request again.
            sendResult = true;
            WrapContentDialog dialog = new WrapContentDialog(this, ManuscriptRequirementActivity.this);
            dialog.setCancelable(false);
            dialog.setShowInfo("邀约已提交，请等待画师接单，可在\"我的约稿清单\"中查看订单状态");
            dialog.setOnDialogOperateListener(new ExitDialogListener(this));
            dialog.show();
        }

        /**
         * Builds and sends the commission request. `onSuccess` receives the answer under tag
         * `PUBLISHDEMAND`.
         */
        @Override
        public void submit() {
            super.submit();

            // The cache folder is already deleted at this point, but nothing is sent.
            if (sendResult)
                return;

            paramMap.clear();
            paramMap.put("jid", AppHelper.getUserDirectory());
            paramMap.put("cid", cid);
            paramMap.put("painter", painterJid);
            // A blank title falls back to the hint, which is the creation time formatted as
            // yyyyMMdd-HHmm by `setupViews`.
            String title;
            if (AppHelper.isBlank(et_manuscript_title.getText().toString()))
                title = et_manuscript_title.getHint().toString();
            else
                title = et_manuscript_title.getText().toString();
            paramMap.put("headline", title);
            paramMap.put("content", et_requirement.getText().toString());
            // The double is turned into text first, so 25 becomes "25.0" before `toCentsString`.
            paramMap.put("price", AppHelper.toCentsString(allMoney + ""));
            // Only payment from the account balance sends the deposit with the order. The other
            // channels send "0" and pay the deposit through the charge request.
            if (!AppHelper.isBlank(selectPayChannel) && selectPayChannel.equals("huabar")){
                paramMap.put("imprest", AppHelper.toCentsString(halfMoney + ""));
            }
            else
                paramMap.put("imprest", "0");
            paramMap.put("payid", chargeId);
            paramMap.put("endtime", endtime);
            paramMap.put("maxfixtimes", reviseCount + "");
            paramMap.put("must_in_huaba", mustInHuaba);
            paramMap.put("public", openPublish);

            // Empty maps stand in for unused slots, so a second-slot image still appears at index
            // 1 of the list.
            uploadlist = new ArrayList<>();
            // 参考图地址
            for (int i = 0; i < picUrls.length; i++) {
                HashMap<String, String> map = new HashMap<>();
                String uploadFileName = picUrls[i];
                if (!AppHelper.isBlank(uploadFileName)) {
                    map.put("url", uploadFileName);
                }
                uploadlist.add(map);
            }

            // The answer comes back through `onSuccess`, where `dialog` is dismissed.
            ApiClient.getInstance().publishDemand(ManuscriptRequirementActivity.this, paramMap, uploadlist);
        }

        /**
         * Requests a payment charge for the deposit on the order id returned by publishing.
         * `onSuccess` handles the answer under tag `GETPAYCHARGE`.
         */
        @Override
        public void onPayChannelChosen(String channel, String orderId) {
            super.onPayChannelChosen(channel, orderId);
            paramMap.clear();
            paramMap.put("jid", AppHelper.getUserDirectory());
            paramMap.put("reqtype", "first_imprest");
            paramMap.put("price", AppHelper.toCentsString(halfMoney + ""));
            paramMap.put("painterjid", painterJid);
            paramMap.put("channel", channel);
            paramMap.put("orderid", orderId);
            paramMap.put("os", "android");
            paramMap.put("subject", "预付押金");
            paramMap.put("body", "预付押金");
            ApiClient.getInstance().getPayCharge(ManuscriptRequirementActivity.this, paramMap);
        }
    }

    /**
     * Enterprise demand without a chosen painter. Its fee has no default value and its lower limit
     * is fixed.
     */
    public class EnterpriseRequirementFlow extends RequirementFlow {
        // The enclosing activity, for the listeners outside this file.
        public final ManuscriptRequirementActivity activity = ManuscriptRequirementActivity.this;

        @Override
        public void setupViews() {

            //<editor-fold desc="et_manuscript_title 默认标题">
            String postFix = CalendarUtils.formatNow("yyyyMMdd-HHmm");
            et_manuscript_title.setHint(postFix);
            //</editor-fold>
            getCutomerTel();

            ll_root_right.setVisibility(View.GONE);
            rb_root_right.setVisibility(View.GONE);
            // Fixed lower fee limit for this flow, read by `checkPrice`. `allMoney` keeps its
            // initial 0 until `checkPrice` parses the field.
            minPrice = 10d;
            et_money.addTextChangedListener(new TotalMoneyWatcher(this));
            et_half_money.addTextChangedListener(new DepositInputWatcher(this));
        }

        /**
         * Unlike the normal flow, this one also requires at least five characters of requirement
         * text. Focus moves to that field when the text is too short.
         */
        @Override
        public boolean validateInput() {
            if (AppHelper.isBlank(et_requirement.getText().toString())) {
                UiUtils.showToast("请填写您的详细需求");
                et_requirement.requestFocus();
                return false;
            }

            // The length counts characters of the text as entered, so a four-character entry is
            // refused and a five-character one passes.
            if (et_requirement.getText().toString().length() < 5) {
                UiUtils.showToast("详细需求请不少于5个字");
                et_requirement.requestFocus();
                return false;
            }

            //<editor-fold desc="预留手机号">
            if (AppHelper.isBlank(tv_phone_num.getText().toString())) {
                UiUtils.showToast("请填写预留手机号");
                return false;
            }
            //</editor-fold>
            //<editor-fold desc="截稿日期">
            if (AppHelper.isBlank(endtime)) {
                UiUtils.showToast("请选择交稿截止日期");
                return false;
            }
            //</editor-fold>
            //<editor-fold desc="最多修改次数">
            if (AppHelper.isBlank(et_revise_count.getText().toString())) {
                UiUtils.showToast("请填写最多修改次数");
                return false;
            }
            //</editor-fold>
            if (show_image_one.isUpLoading() || show_image_two.isUpLoading() || show_image_three.isUpLoading()) {
                UiUtils.showToast("请等待参考图上传完成");
                return false;
            }

            if (hasFailedImage()) {
                UiUtils.showToast("参考图上传失败，请点击重试或删除");
                return false;
            }

            return true;
        }

        /**
         * Sends the enterprise demand with the parameter "title" instead of "headline" and adds
         * "paychannel". `onSuccess` receives the answer under tag `PUBLISHENTERPRISE`.
         */
        @Override
        public void submit() {
            super.submit();

            paramMap.clear();
            paramMap.put("jid", AppHelper.getUserDirectory());
            String title;
            if (AppHelper.isBlank(et_manuscript_title.getText().toString()))
                title = et_manuscript_title.getHint().toString();
            else
                title = et_manuscript_title.getText().toString();
            paramMap.put("title", title);
            paramMap.put("content", et_requirement.getText().toString());
            paramMap.put("price", AppHelper.toCentsString(allMoney + ""));
            if (!AppHelper.isBlank(selectPayChannel) && selectPayChannel.equals("huabar")){
                paramMap.put("imprest", AppHelper.toCentsString(halfMoney + ""));
                paramMap.put("paychannel", "huaba");
            }
            else {
                paramMap.put("imprest", "0");
                paramMap.put("paychannel", "pingxx");
            }
            paramMap.put("notenum", "1");
            paramMap.put("endtime", endtime);
            paramMap.put("maxfixtimes", reviseCount + "");
            paramMap.put("must_in_huaba", mustInHuaba);
            paramMap.put("public", openPublish);
            // Null when no rights button was clicked.
            paramMap.put("right", right);

            uploadlist = new ArrayList<>();
            // 参考图地址
            for (int i = 0; i < picUrls.length; i++) {
                HashMap<String, String> map = new HashMap<>();
                String uploadFileName = picUrls[i];
                if (!AppHelper.isBlank(uploadFileName)) {
                    map.put("url", uploadFileName);
                }
                uploadlist.add(map);
            }

            ApiClient.getInstance().publishEnterpriseDemand(ManuscriptRequirementActivity.this, paramMap, uploadlist);
        }

        /**
         * Broadcasts the order change, shows a toast and closes the screen. Unlike the normal
         * flow, it sets no flag and shows no dialog.
         */
        @Override
        public void onSubmitSuccess() {
            super.onSubmitSuccess();
            AppUtils.sendGlobalBroadcast(new Intent("com.lanberix.huabar.EnterprisePlanningDetailActivity1.enterprisePlanningOrderOperating"));
            UiUtils.showShortToastRes(R.string.operate_success);
            finish();
        }

        /**
         * Like the normal flow's charge request, but it has no painter and sends the order id as
         * "eid" with its own "reqtype".
         */
        @Override
        public void onPayChannelChosen(String channel, String orderId) {
            super.onPayChannelChosen(channel, orderId);
            paramMap.clear();
            paramMap.put("jid", AppHelper.getUserDirectory());
            paramMap.put("reqtype", "enterprise_imprest");
            paramMap.put("price", AppHelper.toCentsString(halfMoney + ""));
            paramMap.put("channel", channel);
            paramMap.put("eid", orderId);
            paramMap.put("os", "android");
            paramMap.put("subject", "预付押金");
            paramMap.put("body", "预付押金");
            ApiClient.getInstance().getPayCharge(ManuscriptRequirementActivity.this, paramMap);
        }
    }

    /**
     * Views must be bound before `setupViews` runs, so `initView` comes first, and the flow is
     * chosen after the intent extras are read.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manuscript_requirement);

        // The disk path has to be known before any photo file name is built.
        mSdPath = BitmapCache.getInstance().getDiskPath();
        paramMap = new HashMap<>();

        initView();

        isEnterprice = getIntent().getBooleanExtra("Enterprice", false);
        cutomerTel = getIntent().getStringExtra("tel");
        if (isEnterprice) {
            requirement = new EnterpriseRequirementFlow();
        } else {
            requirement = new NormalRequirementFlow();
            cid = getIntent().getStringExtra("cid");
            painterJid = getIntent().getStringExtra("painterid");
            // A title saved in settings under "manuscript_cid" plus the category id takes
            // precedence over the "cTitle" extra.
            subareaTitle = HuabaApplication.mSettings.getString("manuscript_cid".concat(cid),
                    getIntent().getStringExtra("cTitle"));
            hasDates = getIntent().getBooleanExtra("type", false);
            // A missing or non-numeric "minPrice" extra makes `parseDouble` throw here, before the
            // screen is set up.
            minPrice = Double.parseDouble(getIntent().getStringExtra("minPrice"));
        }

        // Fills the defaults for whichever flow was chosen above.
        requirement.setupViews();
    }

    /**
     * Handles results from the camera, the photo library, the payment screen and the area-code
     * picker.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_TAKE_PHOTO:
                if (resultCode != Activity.RESULT_OK) {
                    return;
                }
                // 生成图片缩略图(做适当压缩)
                if (mAttachmentFile != null) {
                    copyAndRename(mAttachmentFile.getAbsolutePath());

                } else {
                    UiUtils.showShortToastRes(R.string.select_photo_not_exist);
                }
                break;
            case REQUEST_CODE_SELECT_PHOTO:// 载入相册图片
                if (resultCode != Activity.RESULT_OK)
                    return;
                // The content Uri is resolved to a file path. Any exception, including one from a
                // path that cannot be resolved, is only printed.
                if (data != null) {
                    mUri = data.getData();
                    try {
                        String path = UriPathResolver.getPath(this, mUri);
                        if (new File(path).exists()) {
                            copyAndRename(path);
                        } else {
                            UiUtils.showShortToastRes(R.string.select_photo_not_exist);
                        }
                    } catch (final Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
            //支付activity返回
            case 6: {
                if (RESULT_OK == resultCode) {
                    String result = data.getExtras().getString("pay_result");
                    if (result.equals("success"))
                        requirement.onSubmitSuccess();
                    else
                        getPayResult(result);
                }
            }
            break;
            // 选择区号返回
            case 999: {
                // The area code is applied only while the phone dialog is still open, so a result
                // that arrives after the dialog closes is dropped.
                if (resultCode == Activity.RESULT_OK && null != phoneNumCheckDialog && phoneNumCheckDialog.isShowing()) {
                    phoneNumCheckDialog.setCurrentAreaCode(data.getStringExtra("section_code"));
                }
            }
            break;
        }
    }

    /**
     * These lifecycle hooks from `SubBaseActivity` have no work here.
     */
    @Override
    public void onActivityPause() {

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
    public void onActivityDestroy() {

    }

    @Override
    public void onActivityRestart() {

    }

    /**
     * Builds a file name from the current time to the second inside the camera cache folder and
     * creates the folder if needed. Two calls within the same second give the same name, so the
     * second file replaces the first.
     */
    private String getPhotoFileName() {
        Date date = new Date(System.currentTimeMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
        StringBuffer dirBuffer = getPhotoCacheFolder();
        File folder = new File(dirBuffer.toString());
        if (!folder.exists()) {
            folder.mkdirs(); // 如果不存在,创建路径
        }

        dirBuffer.append("/").append(dateFormat.format(date)).append(".jpg");
        return dirBuffer.toString();
    }

    /**
     * A new buffer is returned on each call, so appending a file name to it cannot change the
     * folder path used elsewhere.
     */
    private StringBuffer getPhotoCacheFolder() {
        return new StringBuffer(mSdPath).append("/huaba/common").append("/camera");
    }

    /**
     * 按拍摄方向旋转并压缩图片，另存到缓存目录后显示并上传
     */
    private void copyAndRename(String sourceFileName) {
        if (!new File(sourceFileName).exists()) {
            return;
        }
        // The orientation is read from the source file before decoding, because the decoded bitmap
        // carries no EXIF data.
        degree = ImageUtils.getExifRotation(sourceFileName);
        Bitmap bitmap = ImageUtils.decodeSampledBitmap(sourceFileName, 720, 1280);
        // Only quarter turns are applied; any other value leaves the bitmap as decoded.
        if (degree == 90 || degree == 180 || degree == 270) {
            bitmap = ImageUtils.rotateBitmap(bitmap, degree);
        }

        String targetFileName = getPhotoFileName();
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(targetFileName);
            // 把压缩后的数据存放到输出流中
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            // Runs only after the compressed file is written. `addPath2Array` has to come before
            // `setPic`, because both pick the first hidden slot.
            addPath2Array(targetFileName);
            setPic(targetFileName);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fos != null) {
                try {
                    fos.flush();
                    fos.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // The bitmap can be recycled here because `setImage` decodes its own copy from the
            // saved file.
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * This screen has no list, so refresh and load-more do nothing.
     */
    @Override
    public void onRefresh() {
    }

    @Override
    public void onLoadMore() {
    }

    /**
     * Shows the image in the first hidden slot and hides that slot's delete icon while the upload
     * runs.
     */
    private void setPic(String filePath) {
        try {
            if (rl_image_one.getVisibility() != View.VISIBLE) {
                rl_image_one.setVisibility(View.VISIBLE);
                img_attachment_delete_one.setVisibility(View.GONE);
                setImage(show_image_one, filePath, 0);
            } else if (rl_image_two.getVisibility() != View.VISIBLE) {
                rl_image_two.setVisibility(View.VISIBLE);
                img_attachment_delete_two.setVisibility(View.GONE);
                setImage(show_image_two, filePath, 1);
            } else if (rl_image_three.getVisibility() != View.VISIBLE) {
                rl_image_three.setVisibility(View.VISIBLE);
                img_attachment_delete_three.setVisibility(View.GONE);
                setImage(show_image_three, filePath, 2);
            }

            // The add button stays visible while any slot is free and hides once all three are in
            // use.
            if (rl_image_one.getVisibility() != View.VISIBLE
                    || rl_image_two.getVisibility() != View.VISIBLE
                    || rl_image_three.getVisibility() != View.VISIBLE) {
                iv_add_image.setVisibility(View.VISIBLE);
            } else {
                iv_add_image.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sizes the preview, shows it, and starts uploading the file for slot i.
     */
    private void setImage(ImageViewWithProgress imageView, String fileName, int i) {
        // The preview fits a square whose side is the screen width minus 100 dp. For example, on a
        // 1080 px screen at density 3 the side is 780, and a 1280×720 image gets 780×438.
        int screenWidth = UiUtils.getScreenWidth() - UiUtils.dpToPx(100);

        Bitmap bitmap = BitmapFactory.decodeFile(fileName);
        if (null != bitmap) {
            ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
            int bitmapWidth = bitmap.getWidth();
            int bitmapHeight = bitmap.getHeight();
            // Landscape images are fitted to the width and portrait images to the height. A square
            // image keeps its decoded size.
            if (bitmapWidth > bitmapHeight) {
                bitmapHeight = bitmapHeight * screenWidth / bitmapWidth;
                bitmapWidth = screenWidth;
            } else if (bitmapWidth < bitmapHeight) {
                bitmapWidth = bitmapWidth * screenWidth / bitmapHeight;
                bitmapHeight = screenWidth;
            }
            layoutParams.width = bitmapWidth;
            layoutParams.height = bitmapHeight;
            imageView.setImageBitmap(bitmap);
        }

        imageView.setCurStatus(0);
        // The upload starts even when decoding failed, with the index telling which slot the
        // result belongs to.
        QiniuUploader.getInstance().uploadWithIndex(this, mHandler, Uri.parse(fileName), i);
    }

    /**
     * Dispatches clicks from the form, the image slots, the phone dialog, the top bar and the
     * pay-method dialog built in `showPayTypeDialog`.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Each pair of buttons is set explicitly, so exactly one button of the pair stays
            // checked and the matching field is updated.
            case R.id.rb_copyright:
                rb_copyright.setChecked(true);
                rb_usufruct.setChecked(false);
                right = COPYRIGHT;
                break;
            case R.id.rb_usufruct:
                rb_copyright.setChecked(false);
                rb_usufruct.setChecked(true);
                right = USERIGHT;
                break;
            case R.id.rb_is_private:
                rb_is_private.setChecked(true);
                rb_is_public.setChecked(false);
                openPublish = "private";
                break;
            case R.id.rb_is_public:
                rb_is_private.setChecked(false);
                rb_is_public.setChecked(true);
                openPublish = "public";
                break;
            case R.id.rb_paint_mode_huaba:
                rb_paint_mode_huaba.setChecked(true);
                rb_paint_mode_others.setChecked(false);
                mustInHuaba = "y";
                break;
            case R.id.rb_paint_mode_others:
                rb_paint_mode_huaba.setChecked(false);
                rb_paint_mode_others.setChecked(true);
                mustInHuaba = "n";
                break;
            // Opens the date picker, which writes the chosen date back into this field.
            case R.id.et_choose_date:
                showDatePickDialog(et_choose_date);
                break;
            case R.id.iv_deposit_help: {
                Intent intent = new Intent(this, HuabaWebViewActivity.class);
                intent.putExtra("url", IMPREST_URL);
                intent.putExtra("is_dialog", true);
                startActivity(intent);
            }
            break;
            case R.id.iv_paint_type_help: {
                Intent intent = new Intent(this, HuabaWebViewActivity.class);
                intent.putExtra("url", PAINTER_TYPE_URL);
                intent.putExtra("is_dialog", true);
                startActivity(intent);
            }
            break;
            // The send button validates through the flow first, then the fee and the deposit.
            case R.id.tv_send_invitation:
                if (UiUtils.isRapidClick()) {
                    return;
                }

                if (!requirement.validateInput())
                    return;


                // `&&` runs `checkImprest` only when the price passes, and the balance query
                // starts only when both pass. The click is reported even when a check fails.
                if (checkPrice() && checkImprest()) {
                    getAccountMoney();
                }
                //一次约稿的提交打点
                AppHelper.reportEvent(this,"manuscript_send_invitation_click",null,null);
                break;
            case R.id.iv_add_image:
                if (UiUtils.isRapidClick()) {
                    return;
                }
                showGuideDialog();
                break;
            // Tapping a failed image re-uploads the stored path for its slot with the same index.
            case R.id.show_image_one:
                if (UiUtils.isRapidClick()) {
                    return;
                }
                if (show_image_one.isFailed()) {
                    img_attachment_delete_one.setVisibility(View.GONE);
                    show_image_one.setCurStatus(0);
                    QiniuUploader.getInstance().uploadWithIndex(this, mHandler, Uri.parse(picUrls[0]), 0);
                }
                break;
            case R.id.show_image_two:
                if (UiUtils.isRapidClick()) {
                    return;
                }
                if (show_image_two.isFailed()) {
                    img_attachment_delete_two.setVisibility(View.GONE);
                    show_image_two.setCurStatus(0);
                    QiniuUploader.getInstance().uploadWithIndex(this, mHandler, Uri.parse(picUrls[1]), 1);
                }
                break;
            case R.id.show_image_three:
                if (show_image_three.isFailed()) {
                    img_attachment_delete_three.setVisibility(View.GONE);
                    show_image_three.setCurStatus(0);
                    QiniuUploader.getInstance().uploadWithIndex(this, mHandler, Uri.parse(picUrls[2]), 2);
                }
                break;
            // Deleting hides the slot, frees the add button, asks the uploader to remove an entry
            // that contains "http", and blanks the stored path so `submit` sends an empty map.
            case R.id.img_attachment_delete_one:
                rl_image_one.setVisibility(View.GONE);
                iv_add_image.setVisibility(View.VISIBLE);
                if (!AppHelper.isBlank(picUrls[0]) && picUrls[0].contains("http"))
                    QiniuUploader.getInstance().deleteFromQiniu(picUrls[0]);
                picUrls[0] = "";
                break;
            case R.id.img_attachment_delete_two:
                rl_image_two.setVisibility(View.GONE);
                iv_add_image.setVisibility(View.VISIBLE);
                if (!AppHelper.isBlank(picUrls[1]) && picUrls[1].contains("http"))
                    QiniuUploader.getInstance().deleteFromQiniu(picUrls[1]);
                picUrls[1] = "";
                break;
            case R.id.img_attachment_delete_three:
                rl_image_three.setVisibility(View.GONE);
                iv_add_image.setVisibility(View.VISIBLE);
                if (!AppHelper.isBlank(picUrls[2]) && picUrls[2].contains("http"))
                    QiniuUploader.getInstance().deleteFromQiniu(picUrls[2]);
                picUrls[2] = "";
                break;
            // Opens one phone dialog at a time. Passing this activity as callback lets the dialog
            // start the area-code picker through `onChoseSectionCode`.
            case R.id.tv_change_phone: {
                if (phoneNumCheckDialog != null && phoneNumCheckDialog.isShowing())
                    return;

                phoneNumCheckDialog = (PhoneNumCheckDialog) UiUtils.createTitleContentDialog(this,
                        ViewGroup.LayoutParams.WRAP_CONTENT, cutomerTel, areaCode);
                phoneNumCheckDialog.setOnDialogOperateListener(new PhoneNumberDialogListener(this));
                phoneNumCheckDialog.setCallback(this);
            }
            break;
            case R.id.iv_top_bar_left:
                finish();
                break;
            // The three external pay options share the same steps. Each checks the network and the
            // account, closes the pay dialog, opens the handling dialog and submits with its
            // channel name.
            case R.id.bottom_dialog_wxpay:
                if (UiUtils.isRapidClick()) {
                    return;
                }
                if (!AppUtils.isNetworkConnected()) {
                    UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
                    return;
                }
                AppUtils.dismissDialogSafely(mPayMethodDialog);
                if (AppHelper.isBlank(AppUtils.getAccountUsername())) {
                    UiUtils.showShortToastRes(R.string.account_wrong);
                    return;
                }
                chargeId = "2222222222";
                // The loading dialog goes into the field so `onSuccess` and `onFailure` can
                // dismiss it when the answer arrives.
                dialog = UiUtils.showLoadingDialogWithContent(this, UiUtils.getString2(R.string.handling));
                dialog.setCancelable(false);
                selectPayChannel = "wx";
                requirement.submit();
                break;
            case R.id.bottom_dialog_alipay:
                if (UiUtils.isRapidClick()) {
                    return;
                }
                if (!AppUtils.isNetworkConnected()) {
                    UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
                    return;
                }
                AppUtils.dismissDialogSafely(mPayMethodDialog);
                if (AppHelper.isBlank(AppUtils.getAccountUsername())) {
                    UiUtils.showShortToastRes(R.string.account_wrong);
                    return;
                }
                chargeId = "2222222222";
                dialog = UiUtils.showLoadingDialogWithContent(this, UiUtils.getString2(R.string.handling));
                dialog.setCancelable(false);
                selectPayChannel = "alipay";
                requirement.submit();
                break;
            case R.id.bottom_dialog_qpay:
                if (UiUtils.isRapidClick()) {
                    return;
                }
                if (!AppUtils.isNetworkConnected()) {
                    UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
                    return;
                }
                AppUtils.dismissDialogSafely(mPayMethodDialog);
                if (AppHelper.isBlank(AppUtils.getAccountUsername())) {
                    UiUtils.showShortToastRes(R.string.account_wrong);
                    return;
                }
                chargeId = "2222222222";
                dialog = UiUtils.showLoadingDialogWithContent(this, UiUtils.getString2(R.string.handling));
                dialog.setCancelable(false);
                selectPayChannel = "qpay";
                requirement.submit();
                break;
            // Paying from the balance goes straight to submission with channel "huabar", which
            // makes `onSuccess` finish the order without a charge.
            case R.id.root_money:
                if (UiUtils.isRapidClick()) {
                    return;
                }
                AppUtils.dismissDialogSafely(mPayMethodDialog);
                chargeId = "0000000000";
                dialog = UiUtils.showLoadingDialogWithContent(this, UiUtils.getString2(R.string.handling));
                dialog.setCancelable(false);
                selectPayChannel = "huabar";
                requirement.submit();
                break;
        }
    }

    /**
     * Asks the server for the status of `chargeId` when the payment screen reports anything other
     * than success. `PayStatusCallback` gets the loading dialog and that result.
     */
    private void getPayResult(String result) {
        Dialog dialog = UiUtils.showLoadingDialogWithContent(this, UiUtils.getString2(R.string.handling));
        dialog.setCancelable(false);
        HashMap<String, String> param = new HashMap<>();
        param.put("reqtype", "pingxx_pay_status");
        param.put("payid", chargeId);
        HttpManager.getInstance().smallBusiness(new PayStatusCallback(this, dialog, result), param);
    }

    /**
     * After the activity is destroyed the answer is ignored. Otherwise the loading dialog from the
     * pay step is closed and a network error is shown.
     */
    @Override
    public void onFailure(Object result, String tag) {
        if (isDestroyed) {
            return;
        }
        dialog.dismiss();
        UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
    }

    /**
     * Routes network answers by tag: a payment charge, or the publish result of either flow. Other
     * tags are ignored.
     */
    @Override
    public void onSuccess(Object result, String tag) {
        if (isDestroyed) {
            return;
        }
        // The charge arrives as the first element of a string array holding JSON text.
        if (!AppHelper.isBlank(tag) && tag.equals(GETPAYCHARGE)) {
            if (result != null && result instanceof String[]) {
                String charge = ((String[]) result)[0];
                try {
                    if (!AppHelper.isBlank(charge)) {
                        // The charge id is kept for `getPayResult`. A charge without "id" throws
                        // `JSONException`, which is only printed, so no payment screen opens.
                        chargeId = new JSONObject(charge).getString("id");
                        // 打开支付页面
                        Intent intent = new Intent();
                        String packageName = getPackageName();
                        intent.setComponent(new ComponentName(packageName, packageName + ".wxapi.WXPayEntryActivity"));
                        intent.putExtra("com.pingplusplus.android.PaymentActivity.CHARGE", charge);
                        // Request code 6 sends the outcome of this screen to `onActivityResult`.
                        startActivityForResult(intent, 6);
                    } else {
                        UiUtils.showShortToastRes(R.string.data_wrong_retry);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                UiUtils.showShortToastRes(R.string.data_wrong_retry);
            }
        } else if (PUBLISHDEMAND.equals(tag)) {
            if (result != null) {
                dialog.dismiss();
                HashMap<?, ?> map = (HashMap<?, ?>) result;
                String resultCode = (String) map.get("resultcode");
                String msg = (String) map.get("msg");
                // A balance payment finishes at once; any other channel requests a charge for this
                // order.
                if ("1".equals(resultCode)) {
                    if (!AppHelper.isBlank(msg)) {
                        UiUtils.showToast(msg);
                    }
                    String orderId = (String) map.get("ordereid");
                    if (!AppHelper.isBlank(selectPayChannel)) {
                        if (selectPayChannel.equals("huabar")) {
                            requirement.onSubmitSuccess();
                        } else {
                            requirement.onPayChannelChosen(selectPayChannel, orderId);
                        }
                    }
                } else if (AppHelper.isBlank(msg)) {
                    UiUtils.showShortToastRes(R.string.submit_info_failed);
                } else {
                    UiUtils.showToast(msg);
                }
            } else {
                dialog.dismiss();
                UiUtils.showShortToastRes(R.string.submit_info_failed);
            }
        } else if (PUBLISHENTERPRISE.equals(tag)) {
            if (result != null) {
                dialog.dismiss();
                HashMap<?, ?> map = (HashMap<?, ?>) result;
                if ("1".equals((String) map.get("resultcode"))) {
                    String eid = (String) map.get("eid");
                    if (!AppHelper.isBlank(selectPayChannel)) {
                        if (selectPayChannel.equals("huabar")) {
                            requirement.onSubmitSuccess();
                        } else {
                            requirement.onPayChannelChosen(selectPayChannel, eid);
                        }
                    }
                } else {
                    String msg = (String) map.get("msg");
                    if (AppHelper.isBlank(msg)) {
                        UiUtils.showShortToastRes(R.string.submit_info_failed);
                    } else {
                        UiUtils.showToast(msg);
                    }
                }
            } else {
                dialog.dismiss();
                UiUtils.showShortToastRes(R.string.submit_info_failed);
            }
        }
    }

    /**
     * Called by the phone dialog to start the area-code picker, whose result `onActivityResult`
     * passes back to the dialog.
     */
    @Override
    public void onChoseSectionCode() {
        SectionCodeActivity.choseSectionCode(this);
    }

    /**
     * Uses a local map, so the shared `paramMap` of a pending submission stays unchanged.
     */
    private void requestCutomerTel() {
        HashMap<String, String> paramMap = new HashMap<>();
        paramMap.put("reqtype", "getTel");
        paramMap.put("jid", AppHelper.getUserDirectory());
        paramMap.put("type", "customer");
        HttpManager.getInstance().getRankWithMap(new PhoneNumberCallback(this), paramMap);
    }

    /**
     * Queries the balance after the checks pass. `PriceCheckCallback` receives the loading dialog
     * to close.
     */
    private void getAccountMoney() {
        Dialog dialog = UiUtils.showLoadingDialogWithContent(this, UiUtils.getString2(R.string.handling));
        dialog.setCancelable(false);
        HashMap<String, String> param = new HashMap<>();
        param.put("reqtype", "getMoney");
        param.put("jid", AppHelper.getUserDirectory());
        HttpManager.getInstance().getRankWithMap(new PriceCheckCallback(this, dialog), param);
    }

    /**
     * 押金不能大于稿酬，且至少为稿酬的一半
     */
    private boolean checkImprest() {
        // With the fee blank, this returns true without looking at the deposit. In the send flow
        // that case never arises, because `checkPrice` fails first on a blank fee.
        String showInfo = "";
        boolean result = false;
        if (!AppHelper.isBlank(et_money.getText().toString())) {
            if (!AppHelper.isBlank(et_half_money.getText().toString())) {
                halfMoney = Double.parseDouble(et_half_money.getText().toString());
                allMoney = Double.parseDouble(et_money.getText().toString());
                // For a fee of 100, deposits from 50 to 100 pass, 40 fails as less than half, and
                // 120 fails as greater than the fee.
                double min = allMoney / 2;
                if (halfMoney > allMoney) {
                    showInfo = "押金大于稿酬了";
                } else if (halfMoney < min) {
                    showInfo = "押金至少为稿酬的一半";
                } else {
                    result = true;
                }
            } else {
                showInfo = "请输入押金";
            }
        } else {
            result = true;
        }
        if (!result) {
            UiUtils.showToast(showInfo);
            // A failure shows the message and posts `ClearHalfMoneyRunnable` on the deposit field
            // 500 ms later.
            et_half_money.postDelayed(new ClearHalfMoneyRunnable(this), 500);
        }
        return result;
    }

    /**
     * 稿酬不能低于最低价
     */
    private boolean checkPrice() {
        // Parses the fee into `allMoney` and compares it with `minPrice`. For example, with a
        // minimum of 10, an entry of 9.5 fails and 10 passes. A failure shows a message and posts
        // `ClearMoneyRunnable` 500 ms later.
        boolean result = false;
        String showInfo = "";
        if (!AppHelper.isBlank(et_money.getText().toString())) {
            allMoney = Double.parseDouble(et_money.getText().toString());
            if (allMoney < minPrice) {
                showInfo = "稿酬最少为" + minPrice + "元";
            } else {
                result = true;
            }
        } else {
            showInfo = "请输入稿酬";
        }
        if (!result) {
            UiUtils.showToast(showInfo);
            et_money.postDelayed(new ClearMoneyRunnable(this), 500);
        }
        return result;
    }

    /**
     * The field text is reformatted into digits that are read as a four-digit year, a two-digit
     * month and the remaining day. When nothing can be parsed, tomorrow is preselected.
     */
    public void showDatePickDialog(final EditText ev) {
        final String dateStr = CalendarUtils.reformatDate(ev.getText().toString(), strFormat);
        final Calendar c = Calendar.getInstance(Locale.CHINA);
        c.setTime(new Date());
        // The earliest date allowed is tomorrow. Calendar months start at zero, hence the +1
        // before values go to the dialog.
        c.add(Calendar.DAY_OF_MONTH, 1);
        int year;
        int month;
        int day;
        if (AppHelper.isBlank(dateStr)) {
            year = c.get(Calendar.YEAR);
            month = c.get(Calendar.MONTH) + 1;
            day = c.get(Calendar.DAY_OF_MONTH);
        } else {
            year = Integer.parseInt(dateStr.substring(0, 4));
            month = Integer.parseInt(dateStr.substring(4, 6));
            day = Integer.parseInt(dateStr.substring(6));
        }
        HDatePickDialog dialog = new HDatePickDialog(this, 4);
        // The range runs from tomorrow to the same month and day two years later.
        dialog.setDateRangeStart(c.get(Calendar.YEAR), c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        dialog.setDateRangeEnd(c.get(Calendar.YEAR) + 2, c.get(Calendar.MONTH) + 1, c.get(Calendar.DAY_OF_MONTH));
        dialog.setSelectedItem(year, month, day);
        dialog.show();

        dialog.setOnDateSettledListener(new DateSettledListener(this, ev));
    }

    /**
     * Builds the bottom pay-method dialog. Its buttons are handled in `onClick`, and `remain`
     * decides whether the balance option is offered.
     */
    public final void showPayTypeDialog(boolean remain) {
        View view = UiUtils.inflateLayout((Context) this, R.layout.layout_pay_method);
        final View alipayView = view.findViewById(R.id.bottom_dialog_alipay);
        final View wxpayView = view.findViewById(R.id.bottom_dialog_wxpay);
        final View qPayView = view.findViewById(R.id.bottom_dialog_qpay);
        alipayView.setOnClickListener(this);
        wxpayView.setOnClickListener(this);
        qPayView.setOnClickListener(this);

        root_money = view.findViewById(R.id.root_money);
        // When hidden, the balance option gets no click listener, so only the three external
        // channels can start submission.
        if (remain) {
            root_money.setVisibility(View.VISIBLE);
            root_money.setClickable(true);
            root_money.setOnClickListener(this);
        } else {
            root_money.setVisibility(View.GONE);
        }

        TextView detail = (TextView) view.findViewById(R.id.bottom_dialog_detail);
        detail.setText(R.string.you_need_pay_for_imprest);
        TextView price = (TextView) view.findViewById(R.id.bottom_dialog_price);
        // The amount shown is the deposit, not the full fee; a `halfMoney` of 12.5 appears as "¥
        // 12.5".
        price.setText("¥ " + halfMoney);

        mPayMethodDialog = UiUtils.showBottomDialog(this, view);
    }

    /**
     * Two rows with transparent icons, camera first and library second, in the order
     * `AddImageListener` expects.
     */
    private void showGuideDialog() {
        mListDialog = new ListDialog(this);
        final int[][] operate = {{R.drawable.transparent, R.drawable.transparent}, {R.string.note_camera_str, R.string.library_select}};
        mListDialog.setOperate(operate, new AddImageListener());
    }

    /**
     * Packs the last request parameters and the image list into one JSON object and sends it
     * without a callback. It needs a prior `submit`, since `uploadlist` stays null until then.
     */
    private void uploadCustomizeError() {
        JSONObject errorObject = new JSONObject();
        try {
            for (String key : paramMap.keySet()) {
                errorObject.put(key, paramMap.get(key));
            }
            JSONArray imageArray = new JSONArray();
            // Each slot map becomes one JSON object, so empty slots appear as {} and keep their
            // positions.
            for (int i = 0; i < uploadlist.size(); i++) {
                JSONObject json = new JSONObject();
                HashMap<String, String> map = uploadlist.get(i);
                for (String key : map.keySet()) {
                    json.put(key, map.get(key));
                }
                imageArray.put(json);
            }
            errorObject.put("referenceImages", imageArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HashMap<String, String> param = new HashMap<>();
        param.put("reqtype", "upLoadCustomizeError");
        param.put("errorinfo", errorObject.toString());
        // The null callback is cast so the call resolves to the `ResultCallback` overload.
        HttpManager.getInstance().getRankWithMap((ResultCallback) null, param);
    }

}
