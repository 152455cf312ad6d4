/*
 * Edits one page of a picture book. It shows the page image and text passed in the Intent, lets
 * the user pick a replacement image through AddAttachActivity, and submits a note id with the
 * edited text. A picked image arrives in onActivityResult as mNote, and its note id replaces
 * pagenoteid when the page is submitted. When the page update reply (what 25) reports success, the
 * book's cover note and brief are sent with setBookInfo and the screen closes.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.utils.MyImageCallback;
import com.lanberix.huabar.utils.PGUtil;
import com.umeng.analytics.MobclickAgent;

public class PicPageEditActivity extends BaseActivity implements View.OnClickListener {

    private ImageView picPageImage;
    private EditText picPageEdit;
    private Button picAddPage;

    private String jid;
    private int bookid;
    private int pageid;
    private String coverBrief;
    private int coverNoteid;
    private String pageurl;
    private String pagetext;

    private Note mNote;
    private int pagenoteid = 0;
    private int bookorder = 0;

    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 200: // 网络故障
                PGUtil.showToast(PicPageEditActivity.this, R.string.service_unavailable);
                break;
            // Reply to setPageInfo; arg1 == 1 means the page was saved.
            case 25:
                if (msg.arg1 == 1) {
                    PGUtil.showToast(PicPageEditActivity.this, R.string.one_page_commit_success);
                    // 更新大图书
                    HttpManager.getInstance().setBookInfo(mHandler, jid, bookid, coverNoteid, coverBrief, 2);

                    finish();

                } else {
                    PGUtil.showToast(PicPageEditActivity.this, R.string.one_page_commit_failed);
                }

                break;

            default:
                break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_page_edit);

        // initData must run first because initView reads bookorder, pageurl and pagetext.
        initData();
        initView();

    }

    @Override
    protected void onDestroy() {
        ExitApplication.getInstance().removeActivity(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    private void initData() {
        ExitApplication.getInstance().addActivity(this);
        jid = HuabaApplication.mSettings.getString("account_username", "");
        // Missing int extras read as 0. A pagenoteid of 0 later blocks submission unless a new
        // image has been picked.
        pageid = getIntent().getIntExtra("pageid", 0);
        bookid = getIntent().getIntExtra("bookid", 0);
        coverNoteid = getIntent().getIntExtra("covernoteid", 0);
        coverBrief = getIntent().getStringExtra("coverbrief");
        pageurl = getIntent().getStringExtra("pageurl");
        pagenoteid = getIntent().getIntExtra("pagenoteid", 0);
        pagetext = getIntent().getStringExtra("pagetext");

        bookorder = getIntent().getIntExtra("bookorder", 0);

    }

    private void initView() {
        // This activity is passed as the listener, and onClick handles top_left_btn and
        // top_right_btn.
        PGUtil.updateTopBar(this, R.string.one_page_edit_title, -1, -1, R.drawable.create_label_sure_selector, this); // 修改页面信息，完成
        String titleName = getString(R.string.one_page_edit_title);
        String desName = getString(R.string.edit_desctiption);
        // A nonzero bookorder switches to the numbered title and the alternate hint.
        if(bookorder != 0) {
            titleName = getString(R.string.one_page_edit_title1, bookorder);
            desName = getString(R.string.edit_desctiption1);
        }
        ((ChatFragment) getSupportFragmentManager().findFragmentById(R.id.chat_fragment)).setTitle(titleName);

        picPageImage = (ImageView) findViewById(R.id.pic_page_image);
        picPageEdit = (EditText) findViewById(R.id.pic_page_edit);

        picPageEdit.setHint(desName);

        if (!PGUtil.isStringNull(pageurl)) {
            picPageImage.setImageBitmap(AsyncImageLoader.getInstance().loadDrawable(pageurl, new MyImageCallback(picPageImage)));
        }

        if (!PGUtil.isStringNull(pagetext)) {
            picPageEdit.setText(pagetext);
        }

        picAddPage = (Button) findViewById(R.id.pic_add_page);
        picAddPage.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.top_left_btn: // 返回按钮
            finish();
            break;
        case R.id.top_right_btn: // 右按钮，提交页面修改
            // A newly picked image takes priority, and its note id replaces the page's existing
            // one. The text is sent through PGUtil.encodeUTF8.
            if (mNote != null) {
            	int newpagenoteid = mNote.getNoteId();
                String pagetext = picPageEdit.getText().toString();
                HttpManager.getInstance().setPageInfo(mHandler, jid, pageid, newpagenoteid, PGUtil.encodeUTF8(pagetext));
            } else {
                // Without a new image the original note id is reused. A value of 0 means no note
                // and the submit is refused with a toast.
                if (pagenoteid != 0) {
                    String pagetext = picPageEdit.getText().toString();
                    HttpManager.getInstance().setPageInfo(mHandler, jid, pageid, pagenoteid, PGUtil.encodeUTF8(pagetext));
                }else{
                	PGUtil.showToast(PicPageEditActivity.this, R.string.one_page_note_not_null);
                }
            }
            break;
        case R.id.pic_add_page: // 选择图片
            Intent intent = new Intent(this, AddAttachActivity.class);
            // The fromedit flag is passed along, and the picked note comes back in
            // onActivityResult with result code 1.
            intent.putExtra("fromedit", true);
            startActivityForResult(intent, 0);
            break;

        default:
            break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only result code 1 is handled, whatever the requestCode is. The parceled note is kept
        // for submit, and its thumbnail path replaces the shown image.
        if (resultCode == 1) { // 来自AddAttachActivity的回调
            if (data != null) {
                Bundle bundle = data.getExtras();
                if (bundle != null) {
                    mNote = bundle.getParcelable("note");
                    picPageImage.setImageBitmap(AsyncImageLoader.getInstance().loadDrawable(mNote.getNailPath(), new MyImageCallback(picPageImage)));

                }
            }

        }
    }

}
