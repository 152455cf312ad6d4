/*
 * Shows a paged, pull-up-to-load list of picture books. The first request starts at 0. Each
 * load-more passes the last loaded book's id as the starting point, and every message 21 reply is
 * appended to mBookList, which backs the adapter. Tapping a row opens PicBookLookActivity with
 * that book's id and owner jid.
 */
package com.lanberix.huabar.ui;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.BookAdapter;
import com.lanberix.huabar.model.BookBean;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.view.pullulistview.PullUpListView;

import java.util.ArrayList;

public class PicBookListActivity extends BaseActivity {
    private ArrayList<BookBean> mBookList = new ArrayList<BookBean>();
    BookAdapter mBookAdapter;
    private PullUpListView mListview;
    String jid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pic_book_list_layout);
        mListview = (PullUpListView) findViewById(R.id.book_list);
        mBookAdapter = new BookAdapter(this, mBookList, 0);
        mListview.setAdapter(mBookAdapter);
        mListview.setXListViewListener(listViewListener);
        // Enables the pull-up footer; reaching it calls onLoadMore below.
        mListview.setPullLoadEnable(true);
        mListview.setOnItemClickListener(onItemClickListener);
        jid = HuabaApplication.mSettings.getString("account_username", "");
        HttpManager.getInstance().getPicBookList(handler, jid, jid, 0,1);
    }

    private PullUpListView.PullUpListViewListener listViewListener = new PullUpListView.PullUpListViewListener() {
        @Override
        public void onRefresh() {
        }

        @Override
        public void onLoadMore() {
            //获取最后一个bookid
            int bookId = mBookList.isEmpty() ? 0 : mBookList.get(mBookList.size() - 1).getBookid();
            HttpManager.getInstance().getPicBookList(handler, jid, jid, bookId,1);
        }
    };

    private AdapterView.OnItemClickListener onItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // List positions count header views, so the header count is subtracted. With one
            // header, position 1 maps to mBookList index 0.
            BookBean bean = mBookList.get(position - mListview.getHeaderViewsCount());
            Intent intent = new Intent(PicBookListActivity.this, PicBookLookActivity.class);
            intent.putExtra("bookid", bean.getBookid());
            intent.putExtra("jid", bean.getJid());
            startActivity(intent);
        }
    };

    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 21:
                    // The progress dialog is dismissed even when the reply carries no list, in
                    // which case mBookList is left unchanged.
                    PGUtil.dismissProgressDialog();
                    if (msg.obj != null) {
                        ArrayList<BookBean> tempList = (ArrayList<BookBean>) msg.obj;
                        // Appends each page after the previous ones; nothing here ever clears the
                        // list.
                        mBookList.addAll(tempList);
                        mBookAdapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    };


}
