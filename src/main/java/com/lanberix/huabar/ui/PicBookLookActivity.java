/*
 * Shows a picture book in a horizontally paged ScrollLayout. Screen 0 is the cover and the later
 * screens are content pages. onCreate builds 25 empty ImageViews and requests the book. The reply
 * on mHandler (what 22) stores the BookBean and its page list, loads the first two images, trims
 * the unused views and fills in the cover info. ScrollLayout reports screen changes on handler,
 * which updates the bottom bar and, 300 ms later, frees the page leaving the window and loads the
 * next one, so only neighbouring pages hold bitmaps.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.AsyncImageLoader1;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.BookBean;
import com.lanberix.huabar.model.PageBean;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.view.ScrollLayout;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PicBookLookActivity extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {

    private TextView book_bottom_pagenum;
    private TextView book_bottom_reply;
    private TextView book_look_brif;
    private ScrollLayout book_look_scroll;

    private int bookid;
    private String jid;
    private String vsjid;
    private ArrayList<PageBean> list;
    private BookBean bean;

    /**
     * Receives ScrollLayout messages. what is the screen now shown, and arg1 is 0 for a settled
     * swipe or anything else for a tap that opens the current page's note. pre and curr shift on
     * every message, taps included, so the next swipe is compared with the last reported screen.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            pre = curr;
            curr = msg.what;

            if (msg.arg1 == 0) { // 开始跟随,加载图片
                Log.i("TRACY", "CURSCREEN = " + curr);

                if (curr == 0) { // 封面
                    setCoverInfo();
                } else { // 内容
                    setContentInfo(msg.what);
                }

                // The delayed task uses pre and curr as they were when it was posted, so each
                // swipe frees and loads its own pages.
                final int postedPre = pre;
                final int postedCurr = curr;
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        int pre = postedPre;
                        int curr = postedCurr;
                        // Moving forward, e.g. from 3 to 4, page 2 is cleared and released, and
                        // page 5 is loaded if 5 < count, which keeps pages 3 to 5 loaded. The
                        // checks use > 0, so the cover at index 0 is never released here and keeps
                        // the bitmap set in case 22.
                        if (pre < curr) {
                            if (pre - 1 > 0) {
                                ((ImageView) book_look_scroll.getChildAt(pre - 1)).setImageResource(R.drawable.transparent);
                                AsyncImageLoader1.getInstance().releaseOne(list.get(pre - 1).getPageurl(), list.get(pre - 1).getPagecomnum());
                            }
                            if (curr + 1 < count) {
                                // The returned bitmap is shown at once, and MyImageCallback(curr +
                                // 1) sets the same view again if the loader calls imageLoad later.
                                Bitmap bitmap = AsyncImageLoader1.getInstance().loadDrawable(list.get(curr + 1).getPageurl(), list.get(curr + 1).getPagecomnum(),
                                        new MyImageCallback(curr + 1));
                                ((ImageView) book_look_scroll.getChildAt(curr + 1)).setImageBitmap(bitmap);
                            }
                        } else if (pre > curr) {
                            if (pre + 1 < count) {
                                ((ImageView) book_look_scroll.getChildAt(pre + 1)).setImageResource(R.drawable.transparent);
                                AsyncImageLoader1.getInstance().releaseOne(list.get(pre + 1).getPageurl(), list.get(pre + 1).getPagecomnum());
                            }
                            if (curr - 1 > 0) {
                                Bitmap bitmap = AsyncImageLoader1.getInstance().loadDrawable(list.get(curr - 1).getPageurl(), list.get(curr - 1).getPagecomnum(),
                                        new MyImageCallback(curr - 1));
                                ((ImageView) book_look_scroll.getChildAt(curr - 1)).setImageBitmap(bitmap);
                            }
                        }
                    }
                }, 300);
            } else {
                // A tap before the book reply has arrived finds list null and does nothing.
                if (list != null && curr < list.size() && list.get(curr) != null) {
                    Intent intent = new Intent(PicBookLookActivity.this, NoteInfoActivity.class);
                    intent.putExtra("noteType", 3);
                    intent.putExtra("noteId", list.get(curr).getPagenoteid());
                    startActivity(intent);

                }
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_book_look);

        // The dialog stays until mHandler gets 200, 22 or 1000. initView runs before initData, so
        // the 25 views exist before the book request is sent.
        PGUtil.showProgressDialog(this, mHandler, R.string.loading_wait_toast);
        initView();
        initData();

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
        // The jid extra is kept as vsjid only for the comment screen. jid, sent with every
        // request, is the signed-in account from settings, or empty if unset.
        bookid = getIntent().getIntExtra("bookid", 0);
        vsjid = getIntent().getStringExtra("jid");
        jid = HuabaApplication.mSettings.getString("account_username", "");
        HttpManager.getInstance().getBookInfo(mHandler, jid, bookid, 1);

    }

    private void initView() {
        book_bottom_pagenum = (TextView) findViewById(R.id.book_bottom_pagenum);
        book_bottom_pagenum.setOnClickListener(this);
        book_bottom_reply = (TextView) findViewById(R.id.book_bottom_reply);
        book_bottom_reply.setOnClickListener(this);
        book_look_brif = (TextView) findViewById(R.id.book_look_brif);

        book_look_scroll = (ScrollLayout) findViewById(R.id.book_look_scroll);
        book_look_scroll.setHandler(handler);

        // 25 views are a fixed upper bound; case 22 removes the ones past the page count.
        for (int i = 0; i < 25; ++i) {
            ImageView image = new ImageView(this);
            book_look_scroll.addView(image);
        }

    }

    Handler mHandler = new Handler() {

        public void handleMessage(Message msg) {
            switch (msg.what) {
            case 200: // 网络故障
                PGUtil.dismissProgressDialog();
                PGUtil.showToast(PicBookLookActivity.this, R.string.service_unavailable);
                break;
            case 26: // 送花回调
                // On success the vote count is raised locally instead of being fetched again.
                // setCoverInfo redraws the bottom bar even if the user has swiped off the cover
                // meanwhile.
                if (msg.arg1 == 1 && bean != null) {
                    bean.setBookvotes(bean.getBookvotes() + 1);
                    setCoverInfo();
                } else {
                    PGUtil.showToast(PicBookLookActivity.this, R.string.have_flowers);
                }
                break;

            case 22: // 获得图书的所有页（包括封面）
                Object obj = msg.obj;
                Log.i("PicBookLookActivity", "---------->obj:" + obj);
                if (obj != null) {
                    bean = (BookBean) obj;
                    list = bean.getList();
                    if (!PGUtil.isListNull(list)) {
                        // count includes the cover and bounds every later prefetch index.
                        count = list.size();

                        // 先加载前两页
                        int load_count = (count > 2) ? 2 : count;
                        for (int i = 0; i < load_count; ++i) {
                            Bitmap bitmap = AsyncImageLoader1.getInstance().loadDrawable(list.get(i).getPageurl(), list.get(i).getPagecomnum(),
                                    new MyImageCallback(i));
                            ((ImageView) book_look_scroll.getChildAt(i)).setImageBitmap(bitmap);
                        }

                        // 移除多余的页面视图
                        for (int i = 24; i >= count; --i) {
                            book_look_scroll.removeViewAt(i);
                        }

                        setCoverInfo();
                    }

                }
                // Dismissed whether or not the reply carried a book.
                PGUtil.dismissProgressDialog();
                break;
            case 1000:
                PGUtil.dismissProgressDialog();
                break;

            default:
                break;
            }
        }
    };

    class MyImageCallback implements AsyncImageLoader1.ImageCallBack {
        /**
         * Child index of the ImageView that this load fills.
         */
        int position;

        MyImageCallback(int _position) {
            position = _position;
        }

        public void imageLoad(Bitmap bitmap) {
            // A null or recycled bitmap counts as a failed load and only shows a toast.
            if (bitmap != null && !bitmap.isRecycled()) {
                ((ImageView) book_look_scroll.getChildAt(position)).setImageBitmap(bitmap);
            } else {
                PGUtil.showToast(PicBookLookActivity.this, R.string.image_load_failed);
            }
        }
    }

    private int count = 0; // 总共有多少页
    private int pre = 0; // 前一屏位置
    private int curr = 0; // 当前屏位置

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.book_bottom_pagenum: // 送花，页面翻到封面时才能送花
            // The note id of index 0 stands for the whole book in the flower action, and the
            // result returns to mHandler as what 26.
            if (curr == 0 && !PGUtil.isListNull(list)) {
                int noteId = list.get(0).getPagenoteid();
                HttpManager.getInstance().actionNote(mHandler, jid, noteId, 2, "1", "", "", "", 3);
            }
            break;
        case R.id.book_bottom_reply: // 评论，以当前页作为评论对象
            if (bean != null && !PGUtil.isListNull(list)) {
                // curr indexes list directly because screen index and page index match.
                int noteId = list.get(curr).getPagenoteid();
                String nickname = bean.getAuthor();
                Intent intent = new Intent(this, NoteCommentActivity.class);
                intent.putExtra("noteId", noteId);
                intent.putExtra("jid", vsjid);
                intent.putExtra("nickname", nickname);
                startActivity(intent);
            }
            break;

        default:
            break;
        }

    }

    /**
     * Fills the bottom bar for the cover: the vote count with the flower icon, plus the comment
     * count and text of index 0. Does nothing until the book has loaded.
     */
    private void setCoverInfo() {
        if (bean != null && !PGUtil.isListNull(list)) {
            book_bottom_pagenum.setText("" + bean.getBookvotes());
            book_bottom_pagenum.setCompoundDrawablesWithIntrinsicBounds(null, getResources().getDrawable(R.drawable.flower_share), null, null);

            book_bottom_reply.setText("" + list.get(0).getPagecomnum());
            if (!PGUtil.isStringNull(list.get(0).getPagetext())) {
                book_look_brif.setText(list.get(0).getPagetext());
            } else {
                book_look_brif.setText("");
            }

        }
    }

    /**
     * index and count - 1 are the format arguments because the cover is not counted, so with count
     * 10 the content pages run 1 to 9. The flower icon is cleared here.
     */
    private void setContentInfo(int index) {
        if (!PGUtil.isListNull(list) && index < list.size()) {
            book_bottom_pagenum.setText(getString(R.string.page_count, index, count - 1));
            book_bottom_pagenum.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);

            book_bottom_reply.setText("" + list.get(index).getPagecomnum());
            if (!PGUtil.isStringNull(list.get(index).getPagetext())) {
                book_look_brif.setText(list.get(index).getPagetext());
            } else {
                book_look_brif.setText("");
            }
        }

    }

}
