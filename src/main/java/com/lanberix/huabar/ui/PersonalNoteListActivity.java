/*
 * Shows one user's notes in a pull-to-load list and opens a note's detail screen when a row is
 * tapped. onCreate reads the user id and flags from the starting intent. sendReq then asks
 * HttpManager for notes and passes the shared handler, which receives the reply as a message. A
 * reply with code 27 carries a list that resetList appends to the shared list before refreshing
 * the adapter, and onLoadMore requests again using the last loaded note's id. MyAdapter draws each
 * note with a thumbnail from AsyncImageLoader, and MyCallback applies a late bitmap only to a row
 * still tagged with the same path.
 */
package com.lanberix.huabar.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.http.HttpManager;
import com.lanberix.huabar.mode.AsyncImageLoader;
import com.lanberix.huabar.mode.BaseActivity;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.utils.PGUtil;
import com.lanberix.huabar.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public class PersonalNoteListActivity extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener {

    private static final String TAG = "PersonalNoteListActivity";

    /**
     * Holds every note loaded so far. resetList only appends to it, and both the adapter and
     * onLoadMore read it directly.
     */
    private ArrayList<Note> list = new ArrayList<Note>();

    private MyAdapter adapter;

    private XListView mListView;

    private TextView textView;

    private String jid;

    private String nickname;
    /**
     * Set from the "draw" extra. When true, tapping a note also sends a broadcast with the DrawPad
     * action before the detail screen opens.
     */
    private boolean isDrawPad = false;
    /**
     * Set from the "noteread" extra. When true, tapping a note also sends a broadcast with the
     * NoteReadActivity action.
     */
    private boolean isNoteRead = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_notelist);
        // Paired with removeActivity in onDestroy, so the collection drops this activity once it
        // is destroyed.
        ExitApplication.getInstance().addActivity(this);// 把当前Activity添加集合里，方便管理

        jid = getIntent().getStringExtra("jid");
        nickname = getIntent().getStringExtra("nickname");
        isDrawPad = getIntent().getBooleanExtra("draw", false);
        isNoteRead = getIntent().getBooleanExtra("noteread", false);

        // The normalized jid is the value used by every later request and passed to the detail
        // screen.
        jid = PGUtil.checkJid(jid);

        initResourceFromRef();// 初始化控件资源

        // The dialog stays up until handler gets code 27, 200 or 1000, and each of these codes
        // dismisses it.
        PGUtil.showProgressDialog(this, handler, R.string.loading_wait_toast);
        // Starts with id 0, the same value onLoadMore uses when nothing has been loaded yet.
        sendReq(jid, 0);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with MobclickAgent.onPause in onPause, so analytics can track when this screen is
        // in the foreground.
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
        ExitApplication.getInstance().removeActivity(this);// 把当前Activity从集合删除
    }

    /**
     * 初始化控件资源
     */
    private void initResourceFromRef() {
        textView = (TextView) findViewById(R.id.listempty);
        PGUtil.updateTopBar(this, -1, -1, 0, 0, null);
        ((ChatFragment) getSupportFragmentManager().findFragmentById(R.id.chat_fragment)).setTitle(getString(R.string.personal_note, nickname));
        adapter = new MyAdapter();

        mListView = (XListView) findViewById(R.id.note_list);
        mListView.setAdapter(adapter);
        // Registering this activity as listener routes pull-to-load gestures to onLoadMore.
        mListView.setXListViewListener(this);

        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions at or past list.size() are ignored, so taps on extra rows such as the
                // footer open nothing.
                if (!PGUtil.isListNull(list) && position < list.size()) {
                    if(isDrawPad){
                        sendBroadcast(new Intent("com.lanberix.huabar.ui.DrawPad"));
                    }
                    if(isNoteRead){
                        sendBroadcast(new Intent("com.lanberix.huabar.ui.NoteReadActivity"));
                    }
                    // The detail screen receives the owner's jid plus the tapped note's type and
                    // id.
                    Intent intent = new Intent(PersonalNoteListActivity.this, NoteInfoActivity.class);
					intent.putExtra("jid", jid);
					intent.putExtra("noteType", list.get(position).getNoteType());
					intent.putExtra("noteId", list.get(position).getNoteId());
					startActivity(intent);
                }
            }

        });
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * 将新获取的笔记追加到列表并刷新
     * 
     * @param listAll 新获取的笔记
     */
    private void resetList(ArrayList<Note> listAll) {
        // Appends rather than replaces, so an empty reply leaves the notes already loaded in
        // place.
        list.addAll(listAll);

        // The empty-state text shows only when nothing has been loaded at all. For example, an
        // empty first reply leaves 0 + 0 = 0 notes.
        if (list.size() <= 0) {
            textView.setVisibility(View.VISIBLE);
        } else {
            textView.setVisibility(View.GONE);
        }

        adapter.notifyDataSetChanged();

        addFootView();
    }

    /**
     * 添加listview的脚视图
     */
    private void addFootView() {
        // Stops the loading indicator first, then removes the footer and adds it back with
        // pull-loading enabled again, so another load can be triggered.
        mListView.stopLoadMore();
        mListView.setPullLoadEnable(false);
        mListView.removeFoot();
        mListView.setPullLoadEnable(true);

        mListView.addFoot();
    }

    /**
     * 删除listview的脚视图
     */
    private void removeFootView() {
        mListView.setPullLoadEnable(false);
        mListView.removeFoot();
        mListView.stopLoadMore();
    }

    private void sendReq(String jid, int id) {
        // The result does not come back as a return value. It arrives later as a message on
        // handler.
        HttpManager.getInstance().getPersonalNotes(handler, jid, id, 0, null);
    }

    class MyCallback implements AsyncImageLoader.ImageCallBack {
        private ImageView imageView;
        private Object tag;

        public MyCallback(ImageView imageView) {
            this.imageView = imageView;
            // Captures the tag at construction time. getView sets this tag to the thumbnail path
            // just before creating the callback.
            this.tag = imageView.getTag();
        }

        @Override
        public void imageLoad(Bitmap bitmap) {
            // Drawing a recycled bitmap throws, so a recycled or missing result is dropped and the
            // view keeps its current image. A result for a row now showing another path is dropped too.
            Object current = imageView.getTag();
            if (bitmap != null && !bitmap.isRecycled() && (tag == null ? current == null : tag.equals(current))) {
                imageView.setImageBitmap(bitmap);
            }
        }

    }

    private class MyAdapter extends BaseAdapter {
        private LayoutInflater inflater;

        public MyAdapter() {
            inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        }

        @Override
        public int getCount() {
            return !PGUtil.isListNull(list) ? list.size() : 0;
        }

        @Override
        public Object getItem(int position) {
            return !PGUtil.isListNull(list) ? list.get(position) : 0;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.huaba_histroy_item, null);

                holder = new ViewHolder();
                holder.idText = (ImageView) convertView.findViewById(R.id.noun);
                holder.titleText = (TextView) convertView.findViewById(R.id.bill_title);
                holder.nameText = (TextView) convertView.findViewById(R.id.bill_name);
                holder.note_image_layout = (RelativeLayout) convertView.findViewById(R.id.note_image_layout);
                holder.del_checkbox = (CheckBox) convertView.findViewById(R.id.del_checkbox);

                holder.del_checkbox.setVisibility(View.GONE);

                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Clearing the bitmap and tag first keeps a recycled row from showing the previous
            // note's thumbnail. It also makes any pending MyCallback for the old path fail its tag
            // check.
            holder.idText.setImageBitmap(null);
            holder.idText.setTag(null);
            // The if_loadimage setting defaults to true. When it is off, rows keep the blank image
            // set above.
            if (HuabaApplication.mSettings.getBoolean("if_loadimage", true)) {
                if (!PGUtil.isStringNull(list.get(position).getNailPath())) {
                    // Whatever loadDrawable returns is set at once. MyCallback sets a bitmap it
                    // later receives through imageLoad while the view still shows this path.
                    holder.idText.setTag(list.get(position).getNailPath());
                    Bitmap img = AsyncImageLoader.getInstance().loadDrawable(list.get(position).getNailPath(),
                            new MyCallback(holder.idText));
                    holder.idText.setImageBitmap(img);
                }
            }
            // Types 1 and 2 share the mood background, type 3 uses the art background and type 4
            // the graffiti background. Any other type hides the row's thumbnail, title and time,
            // and returns early.
            if (1 == list.get(position).getNoteType()) {
                holder.note_image_layout.setBackgroundResource(R.drawable.note_mood_bg);
            } else if (2 == list.get(position).getNoteType()) {
                holder.note_image_layout.setBackgroundResource(R.drawable.note_mood_bg);
            } else if (3 == list.get(position).getNoteType()) {
                holder.note_image_layout.setBackgroundResource(R.drawable.note_art_bg);
            } else if (4 == list.get(position).getNoteType()) {
                holder.note_image_layout.setBackgroundResource(R.drawable.note_graffiti_bg);
            } else {
                holder.idText.setVisibility(View.GONE);
                holder.nameText.setVisibility(View.GONE);
                holder.titleText.setVisibility(View.GONE);

                return convertView;
            }
            // A recycled row may have been hidden by the unknown-type branch, so thumbnail, title
            // and time are made visible again.
            holder.idText.setVisibility(View.VISIBLE);
            holder.titleText.setVisibility(View.VISIBLE);
            holder.titleText.setText(list.get(position).getNoteTitle());

            holder.nameText.setVisibility(View.VISIBLE);
            holder.nameText.setText(PGUtil.parseTime(list.get(position).getNoteCreateTime()));

            return convertView;
        }

        private class ViewHolder {
            CheckBox del_checkbox;
            ImageView idText;
            TextView titleText;
            TextView nameText;
            RelativeLayout note_image_layout;
        }

    }

    @Override
    public void onLoadMore() {
        // Uses the last note's id as the cursor. With notes of ids 10, 8 and 5 loaded, it calls
        // sendReq(jid, 5); with none loaded, it falls back to 0.
        if (PGUtil.isListNull(list)) {
            sendReq(jid, 0);
        } else {
            int noteId = list.get(list.size() - 1).getNoteId();
            sendReq(jid, noteId);
        }
    }

    /**
     * Created as a field initializer, so it already exists when onCreate passes it to the progress
     * dialog and to HttpManager.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(android.os.Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 27:
                    if (null != msg.obj) {
                        // Assumes a code-27 message always carries an ArrayList of Note objects.
                        ArrayList<Note> listAll =(ArrayList<Note>) msg.obj;
                        resetList(listAll);
                    }
                    PGUtil.dismissProgressDialog();
                    break;
                case 200:
                    // On a failed request the footer is reset so pull-to-load can be tried again,
                    // and a service-unavailable toast is shown.
                    addFootView();
                    PGUtil.dismissProgressDialog();
                    PGUtil.showToast(PersonalNoteListActivity.this, R.string.service_unavailable);
                    break;
                // Code 1000 only closes the dialog and leaves the list and footer unchanged.
                case 1000:
                    PGUtil.dismissProgressDialog();
                    break;
            }
        };
    };
}
