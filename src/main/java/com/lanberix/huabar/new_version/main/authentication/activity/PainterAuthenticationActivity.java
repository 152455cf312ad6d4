/*
 * Runs the painter certification screen: the stored audit status decides whether it inflates an
 * application form or a status view. In the form, each ID-card side is picked by camera or gallery
 * after a storage-permission request. Each photo is downsampled, turned upright from its EXIF
 * rotation, re-saved as a JPEG in a cache folder and uploaded under index 0 (front) or 1 (back).
 * The phone number gets an SMS code through PhoneSmsManager, and submit validates the form before
 * asking that manager to check the code. Server replies reach onSuccess/onFailure, and a
 * "resultcode" of "1" marks the audit as in progress. onCreate must set mSdPath and create
 * listener before initView, because initView registers that listener.
 */
package com.lanberix.huabar.new_version.main.authentication.activity;

import android.annotation.TargetApi;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.net.request.ApiClient;
import app.net.request.HttpManager;
import app.brush.BitmapCache;
import app.util2.AppHelper;
import app.util2.QiniuUploader;
import app.util2.UriPathResolver;
import app.util.ImageUtils;
import app.util.ItemCollector;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.permission.PermissionHelper;
import painter.authentication.listeners.ActivityFinishDialogListener;
import painter.authentication.listeners.AuditStatusCallback;
import painter.authentication.listeners.CameraPermissionCallback;
import painter.authentication.listeners.CountdownHandler;
import painter.authentication.listeners.GalleryPermissionCallback;
import painter.authentication.listeners.NecessaryItemsCallback;
import painter.authentication.listeners.PersonalInfoTextWatcher;
import painter.authentication.listeners.PhoneNumberTextWatcher;
import painter.authentication.listeners.RightsLoadCallback;
import painter.authentication.listeners.ScrollParentTouchListener;
import painter.authentication.listeners.SmsVerificationListener;
import painter.authentication.listeners.SubmitResultCallback;
import painter.authentication.listeners.UploadImageHandler;
import painter.authentication.listeners.WrapHeightDialog;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ListDialog;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.common.sectioncode.SectionCodeActivity;
import com.lanberix.huabar.new_version.message.interfaces.PhoneSmsManager;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.HuabaWebViewActivity;
import com.lanberix.huabar.view.ImageViewCatch;
import com.lanberix.huabar.view.ImageViewWithProgress;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class PainterAuthenticationActivity extends SubBaseActivity implements ResultCallback {
	/**
	 * Request codes for the two ID-card picks: onActivityResult sends FRONT to slot 0
	 * (show_image_one, imgUrlFront) and BACK to slot 1 (show_image_two, imgUrlBack).
	 */
	public static final int REQUEST_CODE_SELECT_ID_FRONT = 15;
	public static final int REQUEST_CODE_SELECT_ID_BACK = 16;
	public final int PAGE_TYPE_PERSONAL_AUTHENTICATION = 1;
	public final int PAGE_TYPE_IN_STATUS = 2;
	public ListDialog mListDialog;
	/**
	 * Set in onCreate from the "auditstatus" preference: "n" selects the form, any other value
	 * selects the status view; the retry click sets it back to the form.
	 */
	public int mCurrentPageType = PAGE_TYPE_PERSONAL_AUTHENTICATION;
	public Dialog dialog;
	public String mCurrentPhone;
	/**
	 * Area code sent with the phone number by applyForPainter, updatePainterTel and the SMS calls;
	 * replaced when the area-code chooser returns request code 999.
	 */
	public String mCurrentAreaCode = "86";
	/**
	 * "what" value of countdown messages; onActivityDestroy removes pending messages with this
	 * value before dropping the handler.
	 */
	public final int TIMER = 1;
	/**
	 * Countdown length in seconds; no code in this file reads it.
	 */
	public int mTime = 60;
	public Handler mTimerHandler = new CountdownHandler(this);
	/**
	 * Passed to QiniuUploader with every upload, so upload progress and results for both slots
	 * come back through this handler.
	 */
	public Handler mHandler = new UploadImageHandler(this);
	public PhoneSmsManager smsManager;
	/**
	 * Created in onCreate and registered with smsManager in the form branch of initView;
	 * onActivityDestroy unregisters it.
	 */
	public PhoneSmsManager.PhoneSmsResultListener listener;
	//personal authentication views
	public View viewPersonal;
	public TextView tv_painter_right,tv_necessary,tv_check_failed_remind,tv_painter_agreement,tv_show_current_length,tv_validity_date,tv_manuscript_agreement;
	public EditText et_huaba_name,mEtPersonalName,et_personal_info,et_weibo_name;
	public LinearLayout ll_root_comment;
	public ImageViewWithProgress show_image_one, show_image_two;
	public ImageView img_attachment_delete_one, img_attachment_delete_two;
	public CheckBox rb_manuscript_agree;
	public EditText mEtPhoneNumber, mEtVerifyCode;
	public ImageViewCatch iv_pop_arrow;
	public TextView mTvAreaCode;
	public TextView mTvGetVerifyCode;
	public TextView mTvCommitProfile;

	//status authentication views
	public View viewStatus;
	public ImageView mImageResult;
	public TextView mTvResult,mTvDescription,tv_authentication_apply_date,tv_status_right;
	public View mViewRetry;
	public LinearLayout ll_root_right;

	/**
	 * Disk path from BitmapCache; getPhotoCacheFolder builds the JPEG cache folder under it, so it
	 * must be set before any photo is saved.
	 */
	public String mSdPath;
	/**
	 * Used when a pick result carries no Intent: its path is processed in place of a gallery URI.
	 */
	public File mAttachmentFile;
	/**
	 * Hold the local JPEG path written by copyAndRename, or "" after a delete. Submit needs both
	 * non-empty, and a delete removes the remote copy only when the value contains "http".
	 */
	public String imgUrlFront, imgUrlBack;
	/**
	 * EXIF rotation of the most recently processed photo.
	 */
	public int degree;

	/**
	 * Sends the full application. "idcard" joins both slots with a comma, so front "a.jpg" and
	 * back "b.jpg" give "a.jpg,b.jpg". The phone is mCurrentPhone as last read from the field, not
	 * the field's current text.
	 */
	public final void applyForPainter(){
		HashMap<String, String> params = new HashMap<>();
		params.put("jid",AppHelper.getUserJid());
		params.put("paintertype", "normal");
		params.put("tel", mCurrentPhone);
		params.put("international_section_number",mCurrentAreaCode);
		params.put("nickname", et_huaba_name.getText().toString());
		params.put("name", mEtPersonalName.getText().toString());
		params.put("painterinfo", et_personal_info.getText().toString());
		params.put("sinaWeibo", et_weibo_name.getText().toString());
		params.put("idcard", imgUrlFront.concat(",").concat(imgUrlBack));
		ApiClient.getInstance().applyForPainter(this, params);
	}

	/**
	 * Styles the get-code button as active (green) or inactive (grey, transparent) and enables or
	 * disables clicks to match.
	 */
	public final void changeGetCodeState(boolean isClickable) {
		if (isClickable) {
			mTvGetVerifyCode.setBackgroundResource(R.drawable.shape_bg_29cc88a_no_corners);
			mTvGetVerifyCode.setTextColor(UiUtils.getColor(R.color.new_color_29CC88));
		} else {
			mTvGetVerifyCode.setBackgroundResource(R.color.transparent);
			mTvGetVerifyCode.setTextColor(UiUtils.getColor(R.color.new_color_999999));
		}
		mTvGetVerifyCode.setClickable(isClickable);
	}

	/**
	 * Normalises a chosen photo before upload. A missing source returns silently. The image is
	 * decoded within 720x1280, rotated upright, and written as a JPEG at quality 100 to a new
	 * timestamped path. That path is stored in the slot and passed to setImage, which starts the
	 * upload. On any write error a toast appears and the slot keeps its old value.
	 */
	private void copyAndRename(String originPath, ImageViewWithProgress imageView, int position) {
		File originFile = new File(originPath);
		if (!originFile.exists())
			return;
		degree = ImageUtils.getExifRotation(originPath);
		Bitmap tempBitmap = ImageUtils.decodeSampledBitmap(originPath, 720, 1280);
		// Only right-angle rotations are applied; 0 or any other value leaves the bitmap as
		// decoded.
		if (degree == 90 || degree == 180 || degree == 270) {
			tempBitmap = ImageUtils.rotateBitmap(tempBitmap, degree);
		}
		// File names have one-second resolution, so two saves within the same second share a path.
		String newPath = getPhotoFileName();
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(newPath);
			tempBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			// Position 0 is the front side; any other value is the back.
			if (position == 0)
				imgUrlFront = newPath;
			else
				imgUrlBack = newPath;
			setImage(imageView, newPath, position);
		} catch (Exception e) {
			e.printStackTrace();
			UiUtils.showShortToastRes(R.string.data_wrong_retry);
		} finally {
			// Flush and close run even after a failed compress, so the stream is never left open.
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// Recycling here does not blank the preview, because setImage decodes its own bitmap
			// from the saved file.
			if (tempBitmap != null && !tempBitmap.isRecycled()) {
				tempBitmap.recycle();
				tempBitmap = null;
			}
		}
	}
	/**
	 * Asks the server for the checkNormalPainter data; NecessaryItemsCallback handles the reply.
	 */
	public final void getNecessaryAndCheck() {
		HashMap<String, String> params = new HashMap<>(2);
		params.put("reqtype", "checkNormalPainter");
		params.put("jid", AppHelper.getUserJid());
		HttpManager.getInstance().getRankWithMap(new NecessaryItemsCallback(this), params);
	}

	/**
	 * Loads the current audit state for the status view; AuditStatusCallback handles the reply.
	 */
	private void getPainterStatus() {
		HashMap<String, String> params = new HashMap<>(2);
		params.put("reqtype", "getPainterStatus");
		params.put("jid", AppHelper.getUserJid());
		HttpManager.getInstance().getRankWithMap(new AuditStatusCallback(this), params);
	}
	/**
	 * Returns a fresh buffer each call, so getPhotoFileName can append to it without changing
	 * later results.
	 */
	public final StringBuffer getPhotoCacheFolder() {
		return new StringBuffer(mSdPath).append("/huaba/common").append("/camera");
	}

	/**
	 * Builds "<mSdPath>/huaba/common/camera/IMG_<yyyyMMdd>_<HHmmss>.jpg"; the quoted 'IMG' is
	 * literal text in the pattern. The folder is created first when absent.
	 */
	public final String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat format = new SimpleDateFormat("'IMG'_yyyyMMdd_HHmmss");
		StringBuffer stringBuffer = getPhotoCacheFolder();
		File imgFileDir = new File(stringBuffer.toString());
		if (!imgFileDir.exists()) {
			imgFileDir.mkdirs();
		}
		stringBuffer.append("/").append(format.format(date)).append(".jpg");
		return stringBuffer.toString();
	}
	/**
	 * Requests the rights text for the normal painter type; RightsLoadCallback fills the view.
	 */
	public final void getRights() {
		HashMap<String, String> params = new HashMap<>(3);
		params.put("reqtype", "getRights");
		params.put("jid", AppHelper.getUserJid());
		params.put("type", "normal");
		HttpManager.getInstance().getRankWithMap(new RightsLoadCallback(this), params);
	}
	/**
	 * Binds the form views and routes their clicks to onClick. The area-code row is found through
	 * the activity rather than the inflated view. Focus goes to the rights text so no input field
	 * starts focused.
	 */
	private void initPersonalView(View view) {
		ll_root_comment = (LinearLayout) view.findViewById(R.id.ll_root_comment);
		tv_painter_right = (TextView) view.findViewById(R.id.tv_painter_right);
		tv_necessary = (TextView) view.findViewById(R.id.tv_necessary);
		tv_validity_date = (TextView) view.findViewById(R.id.tv_validity_date);
		tv_check_failed_remind = (TextView) view.findViewById(R.id.tv_check_failed_remind);
		et_huaba_name = (EditText) view.findViewById(R.id.et_huaba_name);
		mEtPersonalName = (EditText) view.findViewById(R.id.et_personal_name);
		et_personal_info = (EditText) view.findViewById(R.id.et_personal_info);
		tv_show_current_length = (TextView) view.findViewById(R.id.tv_show_current_length);
		et_weibo_name = (EditText) view.findViewById(R.id.et_weibo_name);
		show_image_one = (ImageViewWithProgress) view.findViewById(R.id.show_image_one);
		show_image_two = (ImageViewWithProgress) view.findViewById(R.id.show_image_two);
		img_attachment_delete_one = (ImageView) view.findViewById(R.id.img_attachment_delete_one);
		img_attachment_delete_two = (ImageView) view.findViewById(R.id.img_attachment_delete_two);
		mTvAreaCode = (TextView) view.findViewById(R.id.tv_area_code);
		iv_pop_arrow = (ImageViewCatch) view.findViewById(R.id.iv_pop_arrow);
		mEtPhoneNumber =  (EditText) view.findViewById(R.id.et_phone_number);
		mTvGetVerifyCode = (TextView) view.findViewById(R.id.tv_get_verify_code);
		mEtVerifyCode = (EditText) view.findViewById(R.id.et_verify_code);
		mTvCommitProfile = (TextView) view.findViewById(R.id.tv_commit_profile);
		rb_manuscript_agree = (CheckBox) view.findViewById(R.id.rb_manuscript_agree);
		tv_painter_agreement = (TextView) view.findViewById(R.id.tv_painter_agreement);
		tv_manuscript_agreement = (TextView) view.findViewById(R.id.tv_manuscript_agreement);
		rb_manuscript_agree.setOnClickListener(this);
		tv_painter_agreement.setOnClickListener(this);
		tv_manuscript_agreement.setOnClickListener(this);
		show_image_one.setOnClickListener(this);
		show_image_two.setOnClickListener(this);
		img_attachment_delete_one.setOnClickListener(this);
		img_attachment_delete_two.setOnClickListener(this);
		findViewById(R.id.root_area_code).setOnClickListener(this);
		mTvGetVerifyCode.setOnClickListener(this);
		// Submit stays disabled until the agreement checkbox is ticked; onClick attaches its
		// listener then.
		mTvCommitProfile.setClickable(false);
		tv_painter_right.setFocusable(true);
		tv_painter_right.setFocusableInTouchMode(true);
		tv_painter_right.requestFocus();
		et_personal_info.addTextChangedListener(new PersonalInfoTextWatcher(this));
		et_personal_info.setOnTouchListener(new ScrollParentTouchListener(this));
		mEtPhoneNumber.addTextChangedListener(new PhoneNumberTextWatcher(this));
	}

	/**
	 * Sizes the preview so its longer side equals the screen width minus 100dp, keeping aspect
	 * ratio with integer division. Example: a 780px target and a 1600x1200 photo give 780x585, and
	 * a 1200x1600 photo gives 585x780. If decoding fails, the view keeps its size and image, but
	 * the status reset and the upload still run.
	 */
	private void setImage(ImageViewWithProgress imageView, String selectImgPath, int position){
		int width = UiUtils.getScreenWidth() - UiUtils.dpToPx(100);
		int height = width;
		//compute the width && height of the item
		Bitmap bitmap = BitmapFactory.decodeFile(selectImgPath);
		if (bitmap != null){
			ViewGroup.LayoutParams layoutParams = imageView.getLayoutParams();
			int originalWidth = bitmap.getWidth();
			int originalHeight = bitmap.getHeight();

			if (originalWidth > originalHeight) {
				height = width * originalHeight / originalWidth;
			} else if (originalWidth < originalHeight) {
				width = height * originalWidth / originalHeight;
			} else {
				height = width;
			}
			layoutParams.width = width;
			layoutParams.height = height;
			imageView.setImageBitmap(bitmap);
		}
		imageView.setCurStatus(0);
		upLoad2QN(selectImgPath, position);
	}

	/**
	 * Both rows use a transparent icon; row 0 is the camera and row 1 the library. The listener
	 * keeps the slot index for the permission callbacks.
	 */
	private void showGuideDialog(int position) {
		mListDialog = new ListDialog(this);
		int[][] array = { { R.drawable.transparent, R.drawable.transparent },
				{ R.string.note_camera_str, R.string.library_select } };
		mListDialog.setOperate(array, new AddImageListener(position));
	}
	/**
	 * Parses a plain file path into a Uri and uploads it with the slot index, so mHandler can tell
	 * front from back.
	 */
	private void upLoad2QN(String filePath, int position){
		Uri imageUri = Uri.parse(filePath);
		QiniuUploader.getInstance().uploadWithIndex(this, mHandler, imageUri, position);
	}
	/**
	 * Sends a phone update only when both phone and area code are non-empty. "use" is
	 * "painter_nocer" while user_painter_type is "no_cer" or unset, and "modify" otherwise.
	 */
	public final void updatePainterTel() {
		if (!AppHelper.isEmpty(mCurrentPhone) && !AppHelper.isEmpty(mCurrentAreaCode)) {
			HashMap<String, String> params = new HashMap<>(3);
			params.put("reqtype", "updateTelNew");
			if (HuabaApplication.mSettings.getString("user_painter_type", "no_cer").equals("no_cer")){
				params.put("use", "painter_nocer");
			}else {
				params.put("use", "modify");
			}
			params.put("jid", AppHelper.getUserJid());
			params.put("tel", mCurrentPhone);
			params.put("international_section_number",mCurrentAreaCode);
			HttpManager.getInstance().getRankWithMap(new SubmitResultCallback(this), params);
		}
	}
	@Override
	public void onRefresh() {

	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * Builds the page chosen by mCurrentPageType. A ViewStub replaces itself with its layout on
	 * inflate, so each branch can inflate only once per activity. The retry click reaches the form
	 * branch after the status branch has run, so that stub is still present. Errors from
	 * setLayoutInflater are ignored and inflation still proceeds.
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	@Override
	public void initView() {
		UiUtils.setupTopBar(this, R.drawable.new_back, R.string.painter_authentication, -1,this);
		if (mCurrentPageType == PAGE_TYPE_PERSONAL_AUTHENTICATION) {
			ViewStub viewStub = (ViewStub) findViewById(R.id.view_stub_personal);
			try {
				viewStub.setLayoutInflater(LayoutInflater.from(this));
			} catch (Exception ignored) {
			}
			viewPersonal = viewStub.inflate();
			initPersonalView(viewPersonal);
			getRights();
			// Registering the listener here means SMS results only arrive once the form exists.
			smsManager = PhoneSmsManager.getInstance();
			smsManager.addResultListener(listener);

		} else if (mCurrentPageType == PAGE_TYPE_IN_STATUS) {
			ViewStub viewStub = (ViewStub) findViewById(R.id.view_stub_status_authentication);
			try {
				viewStub.setLayoutInflater(LayoutInflater.from(this));
			} catch (Exception ignored) {
			}
			viewStatus = viewStub.inflate();
			viewStatus.setVisibility(View.VISIBLE);
			mImageResult = (ImageView) viewStatus.findViewById(R.id.image_authentication_status);
			mTvResult = (TextView) viewStatus.findViewById(R.id.tv_authentication_status);
			tv_authentication_apply_date = (TextView) viewStatus.findViewById(R.id.tv_authentication_apply_date);
			mTvDescription = (TextView) viewStatus.findViewById(R.id.tv_authentication_description);
			ll_root_right =  (LinearLayout) viewStatus.findViewById(R.id.ll_root_right);
			tv_status_right  = (TextView) viewStatus.findViewById(R.id.tv_status_right);
			mViewRetry = viewStatus.findViewById(R.id.tv_authentication_again);
			getPainterStatus();
		}
	}

	@Override
	public void onActivityStart() {

	}

	@Override
	public void onActivityResume() {

	}

	@Override
	public void onActivityRestart() {

	}

	@Override
	public void onActivityPause() {

	}

	@Override
	public void onActivityStop() {

	}

	/**
	 * Unregisters and releases the SMS manager. Pending countdown messages are removed before the
	 * handler is cleared, so none fire after destroy.
	 */
	@Override
	public void onActivityDestroy() {
		if (smsManager != null) {
			smsManager.removeResultListener(listener);
			smsManager.release();
		}
		if (mTimerHandler != null) {
			mTimerHandler.removeMessages(TIMER);
			mTimerHandler = null;
		}
	}

	/**
	 * A cancelled pick returns at once. A result with an Intent is a gallery URI resolved to a
	 * file path. A result without one falls back to mAttachmentFile. Both paths go through
	 * copyAndRename with the matching slot.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case REQUEST_CODE_SELECT_ID_BACK:
				if (resultCode != RESULT_OK) {
					return;
				}
				if (data != null) {
					Uri uri = data.getData();
					try {
						String imgPath =  UriPathResolver.getPath(this, uri);
						if (new File(imgPath).exists()) {
							copyAndRename(imgPath, show_image_two, 1);
						}else {
							UiUtils.showShortToastRes(R.string.select_photo_not_exist);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (mAttachmentFile != null) {
						copyAndRename(mAttachmentFile.getAbsolutePath(), show_image_two, 1);
					}else {
						UiUtils.showShortToastRes(R.string.select_photo_not_exist);
					}
				}
				break;
			case REQUEST_CODE_SELECT_ID_FRONT:
				if (resultCode != RESULT_OK) {
					return;
				}
				if (data != null) {
					Uri uri = data.getData();
					try {
						String imgPath =  UriPathResolver.getPath(this, uri);
						if (new File(imgPath).exists()) {
							copyAndRename(imgPath, show_image_one, 0);
						}else {
							UiUtils.showShortToastRes(R.string.select_photo_not_exist);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else {
					if (mAttachmentFile != null) {
						copyAndRename(mAttachmentFile.getAbsolutePath(), show_image_one, 0);
					}else {
						UiUtils.showShortToastRes(R.string.select_photo_not_exist);
					}
				}
				break;
			// area code chosen in SectionCodeActivity
			case 999:
				if (RESULT_OK == resultCode) {
					mCurrentAreaCode = data.getStringExtra("section_code");
					mTvAreaCode.setText("+" + mCurrentAreaCode);
				}
			default:
				break;
		}
	}

	/**
	 * Any request failure shows a network toast unless the activity is already destroyed.
	 */
	@Override
	public void onFailure(Object object, String msg) {
		if (!isDestroyed)
			UiUtils.showShortToastRes(R.string.please_ensure_network_connection);
	}

	/**
	 * "resultcode" defaults to "2", so a reply without it counts as a failure. On "1" the SMS
	 * manager is released, the server message is shown, and a non-cancelable dialog appears whose
	 * listener finishes the activity. "auditstatus" becomes "i", so the next launch opens the
	 * status view. A non-JSON reply gets the generic retry toast.
	 */
	@Override
	public void onSuccess(Object object, String msg) {
		if (isDestroyed)
			return;
		String resultcode = "2";
		String message = "";
		if (object != null && object instanceof JSONObject) {
			JSONObject jsonObject = (JSONObject) object;
			try {
				if (jsonObject.has("resultcode"))
					resultcode = jsonObject.getString("resultcode");
				if (jsonObject.has("msg"))
					message = jsonObject.getString("msg");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (resultcode.equals("1")) {
				smsManager.release();
				if (!AppHelper.isEmpty(message)) {
					UiUtils.showToast(message);
				}
				final WrapHeightDialog dialog = new WrapHeightDialog(this, this);
				dialog.setCancelable(false);
				dialog.setOnDialogOperateListener(new ActivityFinishDialogListener(this));
				dialog.show();
				HuabaApplication.mSettings.edit().putString("auditstatus", "i").apply();
			} else {
				if (!AppHelper.isEmpty(message))
					UiUtils.showToast(message);
				else
					UiUtils.showShortToastRes(R.string.data_wrong_retry);
			}
		} else {
			UiUtils.showShortToastRes(R.string.data_wrong_retry);
		}
	}

	@Override
	public void onClick(View v) {
		int i = v.getId();
		if (i == R.id.iv_top_bar_left) {
			finish();

		} else if (i == R.id.tv_authentication_again) {
			if (UiUtils.isRapidClick())
				return;
			mCurrentPageType = PAGE_TYPE_PERSONAL_AUTHENTICATION;
			HuabaApplication.mSettings.edit().putString("auditstatus", "n").apply();
			viewStatus.setVisibility(View.GONE);
			initView();

		} else if (i == R.id.rb_manuscript_agree) {
			// Ticking the checkbox makes submit opaque and attaches its click listener; unticking
			// dims it and removes the listener, so the two must stay paired.
			if (rb_manuscript_agree.isChecked()) {
				mTvCommitProfile.setTextColor(UiUtils.getColor(R.color.new_color_FFFFFF));
				mTvCommitProfile.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22);
				mTvCommitProfile.setClickable(true);
				mTvCommitProfile.setOnClickListener(this);
			} else {
				mTvCommitProfile.setTextColor(UiUtils.getColor(R.color.new_color_FFFFFF_half_alpha));
				mTvCommitProfile.setBackgroundResource(R.drawable.shape_btn_bg_29cc88_r22_half_alpha);
				mTvCommitProfile.setClickable(false);
				mTvCommitProfile.setOnClickListener(null);
			}
		} else if (i == R.id.tv_painter_agreement) {
			// Both agreements open in the app's web view with "is_dialog" set.
			Intent intent = new Intent(PainterAuthenticationActivity.this, HuabaWebViewActivity.class);
			intent.putExtra("url", "http://www.app-site.example/PainterAgreement.html");
			intent.putExtra("is_dialog", true);
			startActivity(intent);

		} else if (i == R.id.tv_manuscript_agreement) {
			Intent intent = new Intent(PainterAuthenticationActivity.this, HuabaWebViewActivity.class);
			intent.putExtra("url", "http://www.app-site.example/CustomAgreement.html");
			intent.putExtra("is_dialog", true);
			startActivity(intent);

		} else if (i == R.id.show_image_one) {
			if (UiUtils.isRapidClick())
				return;
			// A failed upload retries with the stored path, and an empty tile opens the chooser. A
			// tile that is uploading or already uploaded ignores the click.
			if (show_image_one.isFailed()) {
				img_attachment_delete_one.setVisibility(View.GONE);
				show_image_one.setCurStatus(0);
				QiniuUploader.getInstance().uploadWithIndex(this, mHandler, Uri.parse(imgUrlFront), 0);
			} else if (!show_image_one.isUpLoading() && !show_image_one.isSuccess()) {
				showGuideDialog(0);
			}

		} else if (i == R.id.show_image_two) {
			if (UiUtils.isRapidClick())
				return;
			if (show_image_two.isFailed()) {
				img_attachment_delete_two.setVisibility(View.GONE);
				show_image_two.setCurStatus(0);
				QiniuUploader.getInstance().uploadWithIndex(this, mHandler, Uri.parse(imgUrlBack), 1);
			} else if (!show_image_two.isUpLoading() && !show_image_two.isSuccess()) {
				showGuideDialog(1);
			}

		} else if (i == R.id.img_attachment_delete_one) {
			// Clearing the image with resource 0 before setting the placeholder forces the
			// drawable to change. The slot is then emptied, so submit asks for the card again.
			show_image_one.setCurStatus(-1);
			show_image_one.setImageResource(0);
			show_image_one.setImageResource(R.drawable.authentication_idcard_front);
			img_attachment_delete_one.setVisibility(View.GONE);
			if (!AppHelper.isEmpty(imgUrlFront) && imgUrlFront.contains("http")) {
				QiniuUploader.getInstance().deleteFromQiniu(imgUrlFront);
			}
			imgUrlFront = "";

		} else if (i == R.id.img_attachment_delete_two) {
			show_image_two.setCurStatus(-1);
			show_image_two.setImageResource(0);
			show_image_two.setImageResource(R.drawable.authentication_idcard_back);
			img_attachment_delete_two.setVisibility(View.GONE);
			if (!AppHelper.isEmpty(imgUrlBack) && imgUrlBack.contains("http")) {
				QiniuUploader.getInstance().deleteFromQiniu(imgUrlBack);
			}
			imgUrlBack = "";

		} else if (i == R.id.tv_get_verify_code) {
			if (UiUtils.isRapidClick())
				return;
			mCurrentPhone = mEtPhoneNumber.getText().toString();
			if (AppHelper.isEmpty(mCurrentPhone)) {
				UiUtils.showShortToastRes(R.string.input_phone_number);
				return;
			}
			smsManager.sendVerifyCode(mCurrentAreaCode, mCurrentPhone);
			mTvGetVerifyCode.setText(R.string.is_sending);

		} else if (i == R.id.tv_commit_profile) {
			if (UiUtils.isRapidClick())
				return;

			if (AppHelper.isEmpty(et_huaba_name.getText().toString())){
				UiUtils.showToast("请填写您的圈名");
				return;
			}

			if (AppHelper.isEmpty(mEtPersonalName.getText().toString())){
				UiUtils.showToast("请填写您的真实姓名");
				return;
			}

			if (AppHelper.isEmpty(et_personal_info.getText().toString())){
				UiUtils.showToast("请填写个人说明");
				return;
			}
			if (show_image_one.isUpLoading() || show_image_two.isUpLoading()) {
				UiUtils.showToast("请等待身份证上传完成");
				return;
			}
			if (AppHelper.isEmpty(imgUrlFront) || AppHelper.isEmpty(imgUrlBack)) {
				UiUtils.showToast("请上传您的身份证");
				return;
			}
			mCurrentPhone = mEtPhoneNumber.getText().toString();
			if (AppHelper.isEmpty(mCurrentPhone)) {
				UiUtils.showShortToastRes(R.string.input_phone_number);
				return;
			}
			if (AppHelper.isEmpty(mEtVerifyCode.getText().toString().trim())) {
				UiUtils.showShortToastRes(R.string.input_verify_code);
				return;
			}
			String code = mEtVerifyCode.getText().toString();
			smsManager.checkVerifyCode(mCurrentAreaCode, mCurrentPhone, code);

		} else if (i == R.id.root_area_code) {
			SectionCodeActivity.choseSectionCode(this);
		}
	}


	/**
	 * mSdPath and listener must be set before initView, which may register the listener and later
	 * needs the cache folder.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_painter_authentication);
		mSdPath = BitmapCache.getInstance().getDiskPath();
		String auditstatus = SettingsPrefs.getStringPref("auditstatus", "n");
		if (auditstatus.equals("n")) {
			mCurrentPageType = PAGE_TYPE_PERSONAL_AUTHENTICATION;
		} else {
			mCurrentPageType = PAGE_TYPE_IN_STATUS;
		}
		listener = new SmsVerificationListener(this);
		initView();
	}

	public class AddImageListener implements AdapterView.OnItemClickListener {
		// The enclosing activity, for the listeners outside this file.
		public final PainterAuthenticationActivity activity = PainterAuthenticationActivity.this;

		/**
		 * Slot index (0 front, 1 back) copied from the tile that opened the chooser.
		 */
		public int type;

		public AddImageListener(int position) {
			type = position;
		}

		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			// Both rows request the same two storage permissions; row 0 continues in the camera
			// callback and row 1 in the gallery callback. Each callback receives this listener, so
			// it can read type. Any other position does nothing and leaves the dialog open.
			switch (position){
				case 0: {
					mListDialog.dismiss();
					PermissionHelper permissionHelper = PermissionHelper.newInstance();
					ItemCollector<String> permissions = PermissionHelper.newPermissionList();
					permissions.add("android.permission.READ_EXTERNAL_STORAGE");
					permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
					permissionHelper.requestPermissions(PainterAuthenticationActivity.this, permissions.getItems(), new CameraPermissionCallback(this));
					break;
				}
				case 1: {
					mListDialog.dismiss();
					PermissionHelper permissionHelper = PermissionHelper.newInstance();
					ItemCollector<String> permissions = PermissionHelper.newPermissionList();
					permissions.add("android.permission.READ_EXTERNAL_STORAGE");
					permissions.add("android.permission.WRITE_EXTERNAL_STORAGE");
					permissionHelper.requestPermissions(PainterAuthenticationActivity.this, permissions.getItems(), new GalleryPermissionCallback(this));
					break;
				}
			}
		}
	}

}
