/*
 * Compose screen that creates a new post in a plate or replies to one, with an optional picture
 * and other attachments. It restores the draft title and content from the shared settings and the
 * attachment list from a serialized file, and saves them again when the user leaves with unsent
 * input. A camera or gallery picture is shrunk when over 200 KB and kept as the first attachment,
 * with note type 12. On publish the text is checked and sent through HttpManager, uploading the
 * first picture first when needed. Results come back as handler messages that clear the draft and
 * close the screen on success.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.BitmapCache;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.mode.ListDialog;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.utils.ReqUtil;
import com.lanberix.huabar.utils.SelectPicFromKitKat;
import com.lanberix.huabar.utils.SendToQN;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.StreamCorruptedException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SelectingSortActivity extends BaseActivity implements View.OnClickListener {

	private String TAG = "SelectingSortActivity";
	private GridView attach_content;
	private AttachAdapter aAdapter;
	private EditText createContent;
	private EditText createTitle;
	private String labelTitle;
	private TextView okBtn;
	private TextView mContentTxt;
	private LinearLayout attachLayout;
	private Spinner forumSpinner;
	private LinearLayout marketLayout;

	/**
	 * Chosen by the "isReply" extra; it selects the reply branch in upMessage and the reply layout
	 * in initResource.
	 */
	private boolean isReply = false;
	private boolean mIsNoteComment;
	private boolean mQuickCreate = false;
	private RelativeLayout createTitleLayout;
	private int replyId = 0;
	private int reqid2 = 0;
	private int plateid;
	private String mToNickname;
	private String mToJID;
	private String mJid; // 作者jid
	private String mNickName; // 作者昵称
	/**
	 * Holds the typed text between the publish click and the picture-upload callbacks (cases 100
	 * and 101), which post it once the picture step is done.
	 */
	String mLabelContent = "";
	private String mSdPath;
	private ListDialog mDialog;
	/**
	 * Target file handed to the camera; onActivityResult reads it back for request code 11, so it
	 * must be set before the camera starts.
	 */
	private File tempFile;
	private static final int PHOTO_REQUEST_TAKEPHOTO = 11;
	private static final int PHOTO_SELECT_PIC = 14;
	private ImageButton attachAddBtn;
	private ImageButton picAddBtn;
	private static final String LABEL_TITLE = "label_title";
	private static final String LABEL_CONTENT = "label_content";
	private static final String LABEL_ATTACH = "label_attach";
	private PopupWindow mSortPop;
	/**
	 * Shared with the adapter and sent with every post; index 0 is where setPic puts the picture
	 * note.
	 */
	private ArrayList<Note> attachNoteList = new ArrayList<Note>();
	/**
	 * Path of the last picture added by setPic; once it is longer than 3 characters, the next
	 * picture replaces index 0 instead of being inserted before it.
	 */
	private String picPath = null;
	private Uri mUri = null;
	
	/**
	 * Bound to the thread that constructs the activity, so every case below may touch views and
	 * the attachment list directly.
	 */
	private Handler handler = new Handler() {

		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 7:
				Log.d(TAG, "fileUpload-->"
						+ attachNoteList.get(0).getNailPath());
				PGUtil.showProgressDialog(SelectingSortActivity.this, handler,
						R.string.submit_picture);
				if (attachNoteList.get(0).getNailPath() == null
						|| !attachNoteList.get(0).getNailPath()
								.contains("http://")) {
					SendToQN
							.getInstance()
							.upLoad(
									SelectingSortActivity.this,
									handler,
									Uri.parse(attachNoteList.get(0)
											.getNailPath()));
				} else {
					upMessage(mLabelContent);
				}
				break;
			// Result of creating a post; arg1 0 means success. Removing any queued 1000 message
			// keeps its failure toast from following, and the decrement lets the publish button
			// work again.
			case 36:// 创建标签回调
				PGUtil.dismissProgressDialog();
				handler.removeMessages(1000);
				oneClickControl--;
				if (msg.arg1 == 0) {
					clearData();
					attachNoteList.clear();
					PGUtil.showToast(SelectingSortActivity.this,
							R.string.label_create_success);
					Log.e(TAG, "handler 1 创建成功");
					finish();
				} else {
					PGUtil.showToast(SelectingSortActivity.this,
							R.string.label_create_failed);
					Log.e(TAG, "handler 1 创建失败");
				}
				break;
			// Same flow as 36 for a reply, except the attachment list is not cleared here before
			// finishing.
			case 37:
				PGUtil.dismissProgressDialog();
				removeMessages(1000);
				oneClickControl--;
				if (msg.arg1 == 0) {
					clearData();
					PGUtil.showToast(SelectingSortActivity.this,
							R.string.forum_reply_success);
					Log.e(TAG, "handler 2 回复成功");
					finish();

				} else {
					Log.e(TAG, "handler 2 回复失败");
					PGUtil.showToast(SelectingSortActivity.this,
							R.string.forum_reply_failed);
				}
				break;
			case 42://改变自己的 纪录
				mNickName = PGUtil.getNickName();
				mJid = HuabaApplication.mSettings.getString("account_username", "");
				break;
			case 100:
				PGUtil.dismissProgressDialog();
				// The string in msg.obj replaces the picture's local path, so the post carries
				// that value instead of the file path.
				attachNoteList.get(0).setNailPath(msg.obj.toString());
				upMessage(mLabelContent);
				break;
			case 101:
				PGUtil.dismissProgressDialog();
				// Drops the picture note and posts the rest, so the text still goes out.
				attachNoteList.remove(0);
				upMessage(mLabelContent);
				break;
			case 3:
				PGUtil.showToast(SelectingSortActivity.this,
						R.string.network_success);
				break;
			case 1000: // 失败
				PGUtil.dismissProgressDialog();
				PGUtil.showToast(SelectingSortActivity.this,
						R.string.operate_failed);
				break;
			// Resets the click guard to 0 outright instead of decrementing it.
			case 200:// 定时器
				PGUtil.dismissProgressDialog();
				removeMessages(1000);
				oneClickControl = 0;
				break;
			}
		};
	};
	/**
	 * Publish guard: only a value of 0 lets a click send. It is raised on click and lowered by the
	 * result cases, by case 200 and by failed input checks.
	 */
	int oneClickControl = 0;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.select_sort);
        // mSdPath must be set before creatFile and getPhotoFileName, which build their paths from
        // it.
        mSdPath = BitmapCache.getInstance().getSdPath();
		oneClickControl = 0;
		
		creatFile();
		ExitApplication.getInstance().addActivity(this);
		mNickName = PGUtil.getNickName();
		mJid = HuabaApplication.mSettings.getString("account_username", "");
		// With no stored account name, the author jid comes from ReqUtil.autoRegisterOrLogin,
		// which is also given this handler.
		if (PGUtil.isStringNull(mJid))
			mJid = ReqUtil.autoRegisterOrLogin(this, handler);
		Intent intent = getIntent();
		// Missing extras fall back to 0, false or null; replyId, mToJID and labelTitle are only
		// used by the reply branch of upMessage.
		plateid = intent.getIntExtra("plateid", 0);
		isReply = intent.getBooleanExtra("isReply", false);
		replyId = intent.getIntExtra("labelId", 0);
		reqid2 = intent.getIntExtra("reqid2", 0);
		mToJID = intent.getStringExtra("jid");
		labelTitle = intent.getStringExtra("labeltitle");
		
		mIsNoteComment = intent.getBooleanExtra("isNoteComment",false);
		mQuickCreate = intent.getBooleanExtra("quickcreate", false);
		initResource();
	}

	private void initResource() {
		PGUtil.updateTopBar(this, isReply?R.string.reply_label:R.string.create_label_title, -1, -1, R.drawable.create_label_sure_selector, this);
		TextView topRightBtn = (TextView) findViewById(R.id.top_right_btn);
		topRightBtn.setBackgroundResource(R.drawable.transparent);
		topRightBtn.setText(R.string.create_label_publish);
		TextView topTitle = (TextView) findViewById(R.id.top_title);
		
		createContent = (EditText) findViewById(R.id.content);
		PGUtil.limitPaste(SelectingSortActivity.this,createContent,2);
		attachLayout = (LinearLayout) findViewById(R.id.attach_layout);
		okBtn = (TextView) findViewById(R.id.top_right_btn);
		createTitle = (EditText) findViewById(R.id.titleTxt);
		
        // A "titlemodel" extra is only shown as a hint. The saved LABEL_TITLE draft is restored
        // only when no such extra is given.
        String title_model = getIntent().getStringExtra("titlemodel");
        if(!PGUtil.isStringNull(title_model))
        {
          createTitle.setHint(title_model);
        }else
        {
          String topicTitleCache = HuabaApplication.mSettings.getString(LABEL_TITLE, "");
           if(!PGUtil.isStringNull(topicTitleCache))
           {
            createTitle.setText(topicTitleCache);
           }
        }

		// Content comes from the "contentmodel" extra, otherwise from the saved draft, and finally
		// falls back to "" so setText never gets null.
		String mTitleCache = getIntent().getStringExtra("contentmodel");

		if(PGUtil.isStringNull(mTitleCache)){
				mTitleCache = HuabaApplication.mSettings.getString(LABEL_CONTENT, "");
			}
		if(mTitleCache == null){
				mTitleCache = "";
			}
		createContent.setText(mTitleCache);
		// Reply mode hides the title header and stretches the content box across its parent with
		// 4-pixel margins.
		if (isReply) {
			createTitleLayout = (RelativeLayout) findViewById(R.id.content_lay);
			createTitleLayout.setBackgroundResource(R.drawable.all_box2);
			findViewById(R.id.sort_add_head).setVisibility(View.GONE);
			RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.MATCH_PARENT);

			params.topMargin = 4;
			params.leftMargin = 4;
			params.rightMargin = 4;
			createContent.setLayoutParams(params);
			if(mIsNoteComment){
				createContent.setHint("");
			}else{
				mToNickname = getIntent().getStringExtra("nickname");
				// Builds a hint from the reply and floor strings plus ":"; upMessage later puts
				// this hint in front of the posted reply.
				String replayHint = getString(R.string.forum_reply) + getString(R.string.forum_floor,
						getIntent().getIntExtra("floor", 0),
						mToNickname) + ":";
				createContent.setHint(replayHint);
			}
		}
		
		// Must run before the adapter is built, because it swaps the attachNoteList reference and
		// the adapter keeps whichever list it is given.
		readAttachList();

		attachAddBtn = (ImageButton) findViewById(R.id.attchment_add_btn);
		attachAddBtn.setOnClickListener(this);
		picAddBtn = (ImageButton) findViewById(R.id.pic_add_btn);
		picAddBtn.setOnClickListener(this);
		
		attach_content = (GridView) findViewById(R.id.attach_content);
		aAdapter = new AttachAdapter(this, attachNoteList, false);
		attach_content.setAdapter(aAdapter);
		
		marketLayout = (LinearLayout) findViewById(R.id.market);
		// Only plate 30001 shows the market fields; upMessage reads them back for that plate.
		if(plateid == 30001){
			marketLayout.setVisibility(View.VISIBLE);
		}
		forumSpinner = (Spinner) findViewById(R.id.forum_spinner);
	}

	@SuppressWarnings("unchecked")
	private void readAttachList() {
		ObjectInputStream in = null;
		FileInputStream fin = null;
		try {
		in = new ObjectInputStream(fin = new FileInputStream("/mnt/sdcard/huaba/common/obj.txt"));
		Object object;
			object = in.readObject();
		if (object != null) {  
            attachNoteList = (ArrayList<Note>)object;
		} 
		} catch (StreamCorruptedException e) {
					e.printStackTrace();
		} catch (FileNotFoundException e) {
					e.printStackTrace();
		} catch (IOException e) {
					e.printStackTrace();
		} catch (ClassNotFoundException e) {
					e.printStackTrace();
		} finally{
			try {
				if(in!=null)
				in.close();
				else if(fin!=null)
				fin.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.top_left_btn:
			showSureDialog();
			break;
		// Runs only while the guard is 0, so repeated taps cannot send twice. A picture in slot 0
		// (type 12) is uploaded first through message 7; otherwise the text is posted at once.
		case R.id.top_right_btn:
			if (oneClickControl == 0) {
				oneClickControl++;
				try {
					String mContent = createContent.getText().toString().trim();
					if (PGUtil.isStringNull(mContent))
						mContent = "";
					if (attachNoteList.size() > 0
							&& attachNoteList.get(0).getNoteType() == 12) {
						mLabelContent = mContent;
						handler.sendEmptyMessage(7);
					} else {
						upMessage(mContent);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
		case R.id.attchment_add_btn:
			// Results of this request come back through the default branch of onActivityResult.
			PGUtil.startActivityForResult(this, attachNoteList);
			break;
		case R.id.pic_add_btn:
			showGuideDialog();
			break;
		default:
			break;
		}

	}
	
	/**
	 * Two rows with transparent icons: position 0 takes a photo, position 1 picks from the
	 * library, matching OperateItemListener.
	 */
	private void showGuideDialog()
    {
	  mDialog = new ListDialog(this);
	  int mTextArray[][] = { { R.drawable.transparent, R.drawable.transparent  }, { R.string.note_camera_str, R.string.library_select}};
	  mDialog.setOperate(mTextArray,new OperateItemListener());
    }
	
	class OperateItemListener implements AdapterView.OnItemClickListener
	   {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id)
		{
			switch (position)
			{
			case 0:
				mDialog.dismiss();
				 // The camera writes straight into a new timestamped file, which onActivityResult
				 // then reads through tempFile.
				 Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
				tempFile = new File(getPhotoFileName());
				intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(tempFile));
				startActivityForResult(intent, PHOTO_REQUEST_TAKEPHOTO);
				break;
			case 1:
				mDialog.dismiss();
				// Request 14 returns a content Uri, which onActivityResult resolves to a file
				// path.
				Intent intentFromGallery = new Intent();
				// 设置文件类型
				intentFromGallery.setType("image/*");
				intentFromGallery.setAction(Intent.ACTION_GET_CONTENT);
				intentFromGallery.putExtra("crop", true);
				intentFromGallery.putExtra("return-data", true);
				startActivityForResult(intentFromGallery, PHOTO_SELECT_PIC);
				break;
			default:
				break;
			}
		}
	   }
	
	private void upMessage(String mContent) {
		if (PGUtil.isStringNull(mContent))
			mContent = "";
		if (isReply){
			String replyHint = null;
			if(createContent.getHint() != null)
				replyHint = createContent.getHint().toString();
			// the reply hint is prepended to the posted text, the check uses the typed text only
			String replyContent = replyHint != null && replyHint.trim().length() != 0
					? replyHint + "\n" + mContent : mContent;
			// The check runs on the typed text only. A failed check resets the guard so the user
			// can try again.
			if(!PGUtil.replyPostCheckInput(mContent)) {
				oneClickControl = 0;
				PGUtil.showComfirmToast(this);
			} else{
				Log.d(TAG, "回复帖子");
				PGUtil.showProgressDialog(this, handler, R.string.replying);
				HttpManager.getInstance().replyPost(handler, mJid,
						mToJID, replyId, mNickName, labelTitle, replyContent,
						attachNoteList);
			}
		} else {
			// An empty title stops creation with a toast. Title and content must both pass
			// replyPostCheckInput.
			String topicTitle = createTitle.getText().toString().trim();
			if (!PGUtil.isStringNull(topicTitle)) {
				if(PGUtil.replyPostCheckInput(topicTitle)
						&& PGUtil.replyPostCheckInput(mContent)){
					Log.d(TAG, "创建帖子");
					PGUtil.showProgressDialog(this, handler,
							R.string.is_commit_plate);
					// Plate 30001 posts without the points check; the market amount and expiry
					// text must parse as integers when not empty, or parseInt throws.
					if(plateid == 30001){//浏览市场
						String moneyamount = ((EditText)findViewById(R.id.market_amount)).getText().toString();
						String moneytype = ((Spinner)findViewById(R.id.market_unit)).getSelectedItem().toString();
						String overtime = ((EditText)findViewById(R.id.market_expiretime)).getText().toString();
						Log.i("SelectingSortActivity", "----------->amount:"+moneyamount+",unit:"+moneytype+",expiretime:"+overtime);
						if(!PGUtil.isStringNull(moneyamount))
							Integer.parseInt(moneyamount);
						if(!PGUtil.isStringNull(overtime))
							Integer.parseInt(overtime);
						HttpManager.getInstance().createPost(handler, mJid, plateid, topicTitle, mContent, attachNoteList);
					}else{
						// Other plates need enough points, except plate 10002, which posts
						// regardless.
						if (PGUtil.isPointsEnough()) {
								HttpManager.getInstance()
								.createPost(handler, mJid, plateid,
										topicTitle, mContent, attachNoteList);
						} 
						else
						{
							if(plateid == 10002)
							{
								HttpManager.getInstance().createPost(handler, mJid, plateid, topicTitle, mContent, attachNoteList);
							}else
							PGUtil.showToast(this,
									R.string.privilege_no_enough_points);
						}
					}
				}
				else {
					oneClickControl = 0;
					PGUtil.showComfirmToast(this);
				}
			} else {
				oneClickControl = 0;
				PGUtil.showToast(this, R.string.label_title_content_null);
			}

		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		// Camera result: a file over 204800 bytes is downscaled by cutDownPic, a smaller one is
		// attached as is. A 350 KB photo therefore takes the cutDownPic path.
		case 11:// 自己拍摄
			if (tempFile != null) {
				Log.d(TAG,
						"file size=="
								+ Long.valueOf(tempFile.length()
										/ (long) (1000)) + "K");
				if (tempFile.length() > 1024 * 200) {

					String path = tempFile.getAbsolutePath();
					cutDownPic(path);
				} else {
					setPic(tempFile.getAbsolutePath());
				}

			}
			break;
		case 14:// 图库
			// Gallery result: the Uri is resolved to a file path, and the same 200 KB rule
			// applies; an unresolvable or missing file is skipped.
			if (data != null) {
					mUri = data.getData();
					try {
						String path = SelectPicFromKitKat.getPath(this, mUri);
						File file = new File(path);
						if (file.exists()) {
							if (file.length() > 1024 * 200) {
								Log.e(TAG,"onActivityResult PHOTO_SELECT_PIC file too large ");
								cutDownPic(path);
							} else {
									setPic(path);
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
			}
			break;
		default:
			// Any other request, such as the one started by the attachment button, is handed to
			// PGUtil together with the list and adapter to update.
			PGUtil.onActivityResult(this, data, attachNoteList, aAdapter);
			break;
		}
	}

	/**
	 * First decodes only the bounds to learn the size without loading pixels. The sample factor is
	 * the short side divided by 800 for landscape or by 480 otherwise, rounded up. For 4000x3000
	 * it is ceil(3000/800) = 4; for 1080x1920 it is ceil(1080/480) = 3. A factor of 1 or less
	 * decodes at full size.
	 */
	private void cutDownPic(String path) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(path, opts);
		int srcWidth = opts.outWidth;// 原始图片的宽
		int srcHeight = opts.outHeight;// 原始图片的高
		int SET_HEIGH = 800;
		int Multiple = 0;
		int SET_WIDTH = 480;
		if (srcWidth > srcHeight) {
			Multiple = (int) Math.ceil((float) srcHeight / (float) SET_HEIGH);
		} else {
			Multiple = (int) Math.ceil((float) srcWidth / (float) SET_WIDTH);
		}
		Log.i(TAG, "------->size:" + Multiple);

		opts.inSampleSize = Multiple;
		opts.inJustDecodeBounds = false;
		opts.inDither = false;
		opts.inTempStorage = new byte[12 * 1024];
		opts.inPurgeable = true;
		Bitmap bm = BitmapFactory.decodeFile(path, opts);
		if (bm == null) {
			PGUtil.showToast(this, R.string.operate_failed);
			return;
		}
		FileOutputStream b = null;
		// The smaller bitmap is written as a fresh JPEG at quality 100, so the original picture
		// file is left untouched.
		String pathString = getPhotoFileName();
		try {
			b = new FileOutputStream(pathString);
			bm.compress(Bitmap.CompressFormat.JPEG, 100, b);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (b != null) {
				try {
					b.flush();
					b.close();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (bm != null && !bm.isRecycled()) {
				bm.recycle();
			}
			// Called in finally even when writing failed; setPic ignores a path whose file does
			// not exist.
			setPic(pathString);
		}
	}

	/**
	 * Builds mSdPath/huaba/common/camera/IMG_ followed by yyyyMMdd_HHmmss and ".jpg". With second
	 * resolution, two calls in the same second give the same name.
	 */
	private String getPhotoFileName() {
		Date date = new Date(System.currentTimeMillis());
		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"'IMG'_yyyyMMdd_HHmmss");
		StringBuffer sBuffer = new StringBuffer(mSdPath).append("/huaba/common")
				.append("/camera").append("/").append(dateFormat.format(date)).append(".jpg");
				
		return sBuffer.toString();
	}

	/**
	 * Writes the "data" bitmap from the result extras to a new JPEG and attaches it through
	 * setPic; with no extras nothing happens.
	 */
	private void sentPicToNext(Intent picdata) {
		Bundle bundle = picdata.getExtras();
		if (bundle != null) {
			Bitmap p = bundle.getParcelable("data");
			FileOutputStream b = null;
			String pathString = getPhotoFileName();
			Log.d(TAG, "path==" + pathString);
			try {
				b = new FileOutputStream(pathString);
				p.compress(Bitmap.CompressFormat.JPEG, 100, b);
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				if (b != null) {
					try {
						b.flush();
						b.close();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				Log.d(TAG, "path==" + pathString);
				if (p != null && !p.isRecycled()) {
					p.recycle();
				}
				setPic(pathString);
			}

		}
	}

	/**
	 * Only an existing file is attached. The first picture is inserted at index 0; after that,
	 * each new one replaces index 0, so at most one picture is kept.
	 */
	private void setPic(String path) {
		File f = new File(path);
		if (f.exists()) {
			Log.d("dev_user", "f.length()==" + f.length());
			Note note = new Note();
			note.setNoteType(12);
			note.setNailPath(path);
			note.setNoteTitle(getFileName(path));
			if (picPath != null && picPath.length() > 3) {
				if (attachNoteList.size() > 0)
					attachNoteList.remove(0);
			}
			attachNoteList.add(0, note);
			aAdapter.notifyDataSetChanged();
			picPath = path;
		}
	}

	/**
	 * Creates the camera folder so that the paths from getPhotoFileName can be opened for writing.
	 */
	private void creatFile() {
		StringBuffer sb = new StringBuffer(mSdPath).append("/huaba/common").append("/camera");
		try {
			File dir = new File(sb.toString());
			if (!dir.exists()) {
				dir.mkdirs();
			}
		} catch (Exception e) {
			Log.e(TAG, "creatFile" + e);
		}
	}

	/**
	 * Takes the text between the last "/" and the last "."; a name longer than 11 keeps only its
	 * last 10 characters, so "photo_abcdefgh" (14) becomes "o_abcdefgh". A path with no "/", or
	 * whose last "." comes before its last "/", gives "".
	 */
	private String getFileName(String path) { 
		Log.d("dev_user", "getFileName path==" + path);
		String str = "";
		try {
			if (path.contains("/")) {
				str = path.substring(path.lastIndexOf("/") + 1,
						path.lastIndexOf("."));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		Log.d("dev_user", "name==" + str);
		if (str.length() > 11) {
			str = str.substring(str.length() - 10, str.length());
		}
		return str;
	}

	/**
	 * A content Uri is looked up in the media DATA column; any other scheme returns the Uri's own
	 * path; a null Uri gives null.
	 */
	private String getPathFromUri(Uri uri) {
		String path = null;
		if (uri != null) {
			if (uri.getScheme().equals("content")) {
				Cursor cursor = getContentResolver().query(uri,
						new String[] { MediaStore.Images.ImageColumns.DATA },
						null, null, null);
				if (cursor != null) {
					if (cursor.moveToFirst()) {
						int columnIndex = cursor
								.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
						path = cursor.getString(columnIndex);
					}
					cursor.close();
				}
			} else {
				path = uri.getPath();
			}
		}
		return path;
	}

	@Override
	public void onBackPressed() {
		showSureDialog();
	}

	/**
	 * With title, content and attachments all empty, it just finishes. Otherwise the text draft is
	 * stored (not for plate 20008) and the list is serialized. finish sits in finally, so the
	 * screen closes even if writing fails.
	 */
	private void showSureDialog() {
		if((PGUtil.isStringNull(createTitle.getText().toString().trim()) && PGUtil.isStringNull(createContent.getText().toString().trim()))&& attachNoteList.isEmpty())
			finish();
		else{
			if(plateid != 20008){
				SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
			editor.putString(LABEL_TITLE, createTitle.getText().toString().trim());
			editor.putString(LABEL_CONTENT, createContent.getText().toString().trim());
			editor.commit();
			}
			try {
				File file = new File("/mnt/sdcard/huaba/common/obj.txt");
				if (!file.exists()) {
					file.createNewFile();						
				}
				FileOutputStream fileOut = new FileOutputStream("/mnt/sdcard/huaba/common/obj.txt");
				try {
					ObjectOutputStream out = new ObjectOutputStream(fileOut);
					out.writeObject(attachNoteList);
					out.flush();
					out.close();
				} finally {
					fileOut.close();
				}
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				finish();
			}
		}
	}
	
	/**
	 * Called after a successful post so the next visit starts empty: it blanks both text drafts
	 * and deletes the serialized attachment file.
	 */
	private void clearData(){
		SharedPreferences.Editor editor = HuabaApplication.mSettings.edit();
		editor.putString(LABEL_TITLE, "");
		editor.putString(LABEL_CONTENT, "");
		editor.commit();
		
		File file = new File("/mnt/sdcard/huaba/common/obj.txt");
		if (file.exists()) {
			file.delete();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		// Paired with onPause so the analytics session follows the screen's visibility.
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onStop() {
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any queued 1000 message so no failure toast appears after the screen is gone, then
		// dismisses the dialog and deregisters from ExitApplication.
		if (handler != null) {
			handler.removeMessages(1000);
		}	
		PGUtil.dismissProgressDialog();
		ExitApplication.getInstance().removeActivity(this);
	}
}
