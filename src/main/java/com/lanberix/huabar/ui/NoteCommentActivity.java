/*
 * Shows the comments on one note and lets the user add a comment, or reply to, copy or delete an
 * existing one. onCreate reads the note id and a jid from the intent, asks HttpManager for the
 * first page (cursor 0) through NoteCommentHandler, and binds a service whose IXmppFacade offers
 * reqNoteReply for the same list. Results also arrive as BusiEvents in handleEvent, which parses
 * them into tempList and posts numbered messages to the handler. Tapping a row stores it in
 * mClickedComment and opens an operation dialog whose choices read that field. The listener
 * classes receive this activity, so its public fields are state they share with it.
 */
package com.lanberix.huabar.ui;

import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import app.dalbevik.BusiEvent;
import app.dalbevik.DalbeVikFactory;
import app.callback.DeleteDialogCancelListener;
import app.callback.NoteCommentClickListener;
import app.callback.NoteCommentHandler;
import app.callback.ProgressTimeoutTask;
import app.callback.ReplyDeleteClickListener;
import app.callback.ReplySendClickListener;
import app.db.DbAdapter;
import app.net.request.HttpManager;
import app.util.UiUtils;
import app.util2.NetworkUtil;
import app.util2.StringUtil;
import app.util2.XmppStatusHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.CommonDialog;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.mode.ListDialog;
import com.lanberix.huabar.model.Comment;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.lanberix.huabar.service.aidl.IXmppFacade;
import com.lanberix.huabar.service.myservice.GameListener;
import com.lanberix.huabar.view.XListView;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论列表界面
 */
@Deprecated
public class NoteCommentActivity extends BaseActivity implements 
				View.OnClickListener, GameListener, XListView.IXListViewListener {
	public ArrayList<Comment> commentList = new ArrayList<Comment>();       //评论列表
	/**
	 * Staging list for one parsed batch from handleEvent; it is cleared before each batch and left
	 * for the handler to read after message 1.
	 */
	public ArrayList<Comment> tempList = new ArrayList<Comment>();
	
	public CommonDialog mDeleteDialog;
    /**
     * An explicit component makes the bind target that exact service; the static block builds it
     * once and every instance reuses it.
     */
    public static final Intent SERVICE_INTENT = new Intent();
    
    static {
        SERVICE_INTENT.setComponent(new ComponentName(
                "com.lanberix.huabar", "com.lanberix.huabar.HuaLiaoService"));
    }
    
    public XListView mListView;
    public IXmppFacade mXmppFacade = null;      //提供评论功能的IXmppFacade
    public boolean mBinded = false;             //是否已绑定，主要用于销毁Activity时解除绑定
    public View mEmptyView;
    public View mCommentNoteBtn;
    public ProgressDialog progressDialog;
    /**
     * Set true when a batch has exactly 20 entries, which counts as a full page after which more
     * may follow.
     */
    public boolean mHasMore;
    public Comment mClickedComment;
    public String mJID;
    public CommentAdapter mAdapter;
    /**
     * Offset sent with reqNoteReply: 0 for the first page, otherwise the number of comments
     * already loaded.
     */
    public int mCurrentNumber;
    public int mNoteId;
    public CommonDialog replyCommentDialog;
    public ListDialog operateDialog;
	/**
	 * 第一次获得数据 
	 */
    private  void getFirstData(){
  	  // Resets paging to offset 0 with no time cursor and empties commentList before asking the
  	  // service. Any failure, including a facade that is still null because the service has not
  	  // connected, is caught and only printed, and the progress dialog is left to its timeout.
  	  try {
		 mCurrentNumber = 0;
         startProgress();
         	 
         if(commentList != null && !commentList.isEmpty()){
         	 commentList.clear();
           }
         mXmppFacade.getGameAdapter().reqNoteReply(mNoteId, mCurrentNumber, 0L);

  	  } catch (Exception e) {
  		e.printStackTrace();
	}

    }
 
  
	/**
	 * 再添加新的数据项
	 */
	public final void geneItems(){
		// Returns without a request while the service is unbound or the network is down.
		if(mXmppFacade == null || !NetworkUtil.isNetworkAvailable(this)) {
			return;
		}
		
        // Needs at least one loaded comment, because the last one supplies the time cursor. With
        // 20 comments loaded, the request sends offset 20 and the time of the comment at index 19.
        mCurrentNumber = commentList.size();
        Comment lastComment = commentList.get(mCurrentNumber-1);
        long lastComTime = lastComment.getCommentTime();
        try {
            mXmppFacade.getGameAdapter().reqNoteReply(mNoteId, mCurrentNumber, lastComTime);
        } catch (RemoteException e) {
            Toast.makeText(this, R.string.service_unavailable
                    , Toast.LENGTH_LONG).show();
            e.printStackTrace();
        } catch (NullPointerException e) {
        	Toast.makeText(this, R.string.service_unavailable
                    , Toast.LENGTH_LONG).show();
            e.printStackTrace();
		}     
	}
	
	/**
	 * 初始化视图
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
	    setContentView(R.layout.comment_list);
    	ExitApplication.getInstance().addActivity(this);
	    DalbeVikFactory.getProvider().addListener(this);
	    String mJidName = PreferenceManager.getDefaultSharedPreferences(this)
                .getString("account_username", "");
	    // With no stored account name, an account restore is started that reports to the handler.
	    if(StringUtil.isBlank(mJidName)){
	    	XmppStatusHelper.restoreAccount(NoteCommentActivity.this, handler);
		 }
	    Intent intent = getIntent();
	    // noteId is 0 when the extra is missing. mJID is the target id for a comment on the note,
	    // and showGuideDialog compares it with the current account to decide whether delete is
	    // offered.
	    mNoteId = intent.getIntExtra("noteId", 0);
	    mJID = intent.getStringExtra("jid");
	    
	    initResourceFromRef();
	    initListView();
	    
	    StringUtil.showProgressDialog(this, handler, R.string.loading_wait_toast);
	    //请求评论列表
	    HttpManager.getInstance().getNoteComments(handler, mNoteId, 0);
	    if(!mBinded) {
            //如果尚未绑定，绑定服务
            try {
                // mBinded takes bindService's result, so onDestroy unbinds only after a successful
                // bind; an exception leaves mBinded false and the facade null.
                mBinded = bindService(SERVICE_INTENT, mConn, Context.BIND_AUTO_CREATE);
            } catch (Exception e) {            
            }
        }
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unbinding happens only when bound, and the facade is cleared so later calls return
		// early.
		if(mBinded) {
            //如果本实例已绑定服务，解除绑定
            unbindService(mConn);
            mBinded = false;
            mXmppFacade = null;
        }
		// Removing the listener stops handleEvent from receiving events for the destroyed screen.
		DalbeVikFactory.getProvider().removeListener(this);
    	ExitApplication.getInstance().removeActivity(this);
	}
	
	@Override
	public void initView(){
		
	}
	
	/**
	 * 初始化资源
	 */
	private void initResourceFromRef(){
		UiUtils.setupTopBar(this, R.drawable.new_back, R.string.comment_normal, -1, this);
		mCommentNoteBtn = findViewById(R.id.comtent_tab);
		mCommentNoteBtn.setOnClickListener(this);
		mEmptyView = findViewById(R.id.comment_empty_view);
	}
	
	/**
	 * 初始化列表
	 */
	private void initListView(){
		mListView = (XListView)findViewById(R.id.post_detail_list);
		mListView.setPullLoadEnable(true);
	    mAdapter = new CommentAdapter();
	    mListView.setAdapter(mAdapter);
	    mListView.setXListViewListener(this);
	    // Positions are compared with commentList directly, with no header offset, and taps past
	    // the end are ignored.
	    mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                    int position, long id) {
                if(position < commentList.size()) {
                    // Kept in a field because OperateClickListener reads it after the operation
                    // dialog has closed.
                    mClickedComment = commentList.get(position);
                    showGuideDialog(mClickedComment.getCommentAuthorId(), mClickedComment.getCommentContent());                    
                }
            }
	        
	    });
	}
	
	/**
	 * 增加FootView
	 */
	public final void addFootView() {
        // stopLoadMore ends the current load, then pull-load is switched off and back on around
        // the footer swap, so the footer is re-added with loading enabled.
        mListView.stopLoadMore();
        mListView.setPullLoadEnable(false);
        mListView.removeFoot();
        mListView.setPullLoadEnable(true);
        mListView.addFoot();
    }
	
	/**
	 * 移除FootView
	 */
	public final void removeFootView() {
        // Turns further loading off and drops the footer.
        mListView.setPullLoadEnable(false);
        mListView.removeFoot();
        mListView.stopLoadMore();
    }
	
	/**
	 * 取消数据加载时的等待
	 */
	public final void cancelProgress(){
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
	}

	/**
	 * 数据加载时的等待
	 */
	private void startProgress(){
		// A new dialog is created on each call, and its custom layout is set after show. A
		// ProgressTimeoutTask holding this activity runs 5000 ms later on StringUtil's shared
		// timer.
		progressDialog = new ProgressDialog(this);
		progressDialog.show();
		progressDialog.setContentView(R.layout.comment_progress_layout);
		progressDialog.setCancelable(true);
		ProgressTimeoutTask progressTask = new ProgressTimeoutTask(this);
		StringUtil.timer.schedule(progressTask, 5000L);
	}
	
	public Handler handler = new NoteCommentHandler(this);

	/**
	 * 处理事件
	 */
	@Override
	public void handleEvent(BusiEvent event) {
		// Only type 1008 is handled. Subtype 6 carries a comment batch, subtype 15 becomes handler
		// message 2, and subtype 4 with action type 3 becomes message 3; all other subtypes are
		// dropped.
		if(1008 == event.type){
			try {
				int subtype = event.data.getInt("subtype");
	            if(6 == subtype) {
	            	cancelProgress();
					JSONArray list = event.data.getJSONArray("relist");
					int listLenth = list.length();

					// A batch of exactly 20 counts as full: 20 entries set mHasMore to true and 7
					// set it to false.
					mHasMore = listLenth==20;
					if (tempList != null && !tempList.isEmpty()) {
						tempList.clear();
					}
					for (int i = 0; i < listLenth; i++) {
						JSONObject obj = list.getJSONObject(i);
						Comment comment = new Comment();
						comment.setCommentAuthor(obj
								.getString("nickname"));
						comment.setCommentAuthorId(obj
								.getString("vsjid"));
						comment.setCommentContent(obj
								.getString("ctext"));
						comment.setCommentTime(obj
								.getLong("comtime"));
						// The reply id is optional, and setNoteReplyId is skipped without it;
						// onLoadMore later uses this id as its cursor.
						if(obj.has("id"))
							comment.setNoteReplyId(obj.getInt("id"));
						comment.setNoteId(mNoteId);
						tempList.add(comment);
					}
					// arg1 carries the batch size to the handler along with message 1.
					Message msg = Message.obtain();
					msg.what = 1;
					msg.arg1 = listLenth;
					handler.sendMessage(msg);
	            } else if(15 == subtype) {
	            	handler.sendEmptyMessage(2);
	            } else if(4 == subtype) {
	            	int actionType = event.data.getInt("actiontype");
	            	if(3 == actionType)
	            		handler.sendEmptyMessage(3);
	            }
				
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	private void showReplyCommentDialog(int nid, String auId, String hint, int titleResId) {
        replyCommentDialog = new CommonDialog(this);
        replyCommentDialog.setTitle(titleResId);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.note_comment_reply, null);       
        View confirmButton = layout.findViewById(R.id.confirm_button);        
        final EditText editText = (EditText)layout.findViewById(R.id.comment_content_edit);
        String nickName = StringUtil.getNicknameOrUsername();
        
        editText.setHint(hint);
        StringUtil.setBlurRadius(editText);
        confirmButton.setOnClickListener(new ReplySendClickListener(this, editText, nid, nickName, auId));
        View cancelBtn = layout.findViewById(R.id.cancel_button); 
        cancelBtn.setOnClickListener(new NoteCommentClickListener(this));
        replyCommentDialog.setContentView(layout);
        replyCommentDialog.setCancelable(true);
        replyCommentDialog.setCanceledOnTouchOutside(true);
        replyCommentDialog.show();
    }
	
	public class CommentAdapter extends BaseAdapter {
        public LayoutInflater inflater = getLayoutInflater();
        @Override
        public int getCount() {
            return commentList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Holder reuse: a new row inflates its layout and tags its views, and a recycled row
            // gets them back from the tag.
            CommentViewHolder holder = null;
            if(null == convertView) {
                convertView = inflater.inflate(R.layout.comment_list_item, null);
                holder = new CommentViewHolder();
                holder.authorView = (TextView) convertView.findViewById(R.id.comment_author);
                holder.timeView = (TextView) convertView.findViewById(R.id.comment_time);
                holder.contentView = (TextView)convertView.findViewById(R.id.comment_content);
                convertView.setTag(holder);
            } else {
                holder = (CommentViewHolder)convertView.getTag();
            }
            long time = commentList.get(position).getCommentTime();
            holder.authorView.setText(commentList.get(position).getCommentAuthor());
            holder.timeView.setText(StringUtil.formatRelativeTime(time));
            holder.contentView.setText(commentList.get(position).getCommentContent());
            return convertView;
        }

        private class CommentViewHolder {
            public TextView authorView;
            public TextView timeView;
            public TextView contentView;
        }
    }
	
	@Override
	public void onClick(View v) {
	    switch (v.getId()) {
        case R.id.iv_top_bar_left:
            onBackPressed();
            break;
        case R.id.comtent_tab:
            // A comment on the note itself targets mJID with no hint.
            showReplyCommentDialog(mNoteId, mJID, "", R.string.note_comment);
            break;
       
        }	  
	}
	
	class OperateClickListener implements AdapterView.OnItemClickListener {

	    public String aujid;

	    public String content;

	    public OperateClickListener(String authorId, String content) {
	        this.aujid = authorId;
	        this.content = content;
	    }

	    @Override
	    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	        // The dialog closes first. Positions follow the item order in showGuideDialog: 0
	        // reply, 1 profile, 2 copy, 3 delete, and position 3 exists only in the four-item
	        // layout.
	        dismissOperateDialog();
	        switch (position) {
	            case 0:
	                String hint = "@" + mClickedComment.getCommentAuthor() + ": ";
	                showReplyCommentDialog(mClickedComment.getNoteId(), mClickedComment.getCommentAuthorId(), hint, R.string.reply_comment);
	                break;
	            case 1:
	                Intent intent = new Intent(NoteCommentActivity.this, PersonalInfoActivity.class);
	                intent.putExtra("jid", aujid);
	                intent.putExtra("addfriend", true);
	                startActivity(intent);
	                break;
	            case 2:
	            	StringUtil.copyToClipboard(NoteCommentActivity.this, content, 1);
	                break;
	            case 3:
	                showDeleteReplyDialog();
	                break;
	            default:
	                break;
	        }
	    }

	}
	
	/**
     * 弹出操作对话框
     */
    private void showGuideDialog(String authorId, String content) {
        try {
            operateDialog = new ListDialog(this);
            int[][] items = null;
            DbAdapter dbAdapter = DbAdapter.getInstance(this);
            boolean fromTeacher = dbAdapter.isOrderPaid("10001");
            // The account name goes through appendAppFolder before it is compared with mJID.
            String mJidName = StringUtil.appendAppFolder(HuabaApplication.mSettings.getString("account_username", ""));
            // Delete is offered when the order check passes or the current account equals mJID;
            // otherwise only three items are shown. Row one of items holds the icons and row two
            // the matching labels.
            if (fromTeacher || mJID.equals(mJidName)) {
                items = new int[][] { { R.drawable.reply_comment, R.drawable.user_info, R.drawable.copy_reply_content, R.drawable.delete_mes },
                        { R.string.reply_comment, R.string.user_info, R.string.copy_reply_content, R.string.label_del_reply } };
            } else {
                items = new int[][] { { R.drawable.reply_comment, R.drawable.user_info, R.drawable.copy_reply_content },
                        { R.string.reply_comment, R.string.user_info, R.string.copy_reply_content} };
            }
            operateDialog.setOperate(items, new OperateClickListener(authorId, content));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

	/**
     * 显示删除回复对话框
     */
    private void showDeleteReplyDialog() {
        // The confirm and cancel listeners both receive this activity, and the dialog is kept in
        // mDeleteDialog.
        mDeleteDialog = new CommonDialog(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View layout = inflater.inflate(R.layout.two_button_dialog, null);
        View confirmBtn = layout.findViewById(R.id.confirm_button);
        View cancelBtn = layout.findViewById(R.id.cancel_button);

        TextView deleteInfo = (TextView) layout.findViewById(R.id.delete);
        deleteInfo.setText(R.string.delete_reply);

        confirmBtn.setOnClickListener(new ReplyDeleteClickListener(this));
        cancelBtn.setOnClickListener(new DeleteDialogCancelListener(this));

        mDeleteDialog.setContentView(layout);
        mDeleteDialog.setCanceledOnTouchOutside(true);
        mDeleteDialog.setCancelable(true);
        mDeleteDialog.show();
    }
    
    /**
     * 关闭操作对话框
     */
    private void dismissOperateDialog() {
        // The field is nulled after dismissal, so a closed dialog is not reused.
        if (operateDialog != null && operateDialog.isShowing()) {
            operateDialog.dismiss();
            operateDialog = null;
        }
    }
    
	
	@Override
	public void onRefresh() {
		
	}

	@Override
	public void onLoadMore() {
		// The cursor is the reply id of the last comment. The first page is not requested here, so
		// nothing is sent while the list is empty.
		if (!StringUtil.isListEmpty(commentList)) {
			int orderId = commentList.get(commentList.size()-1).getNoteReplyId();
    		HttpManager.getInstance().getNoteComments(handler, mNoteId, orderId);
		}
	  
	}
	
	/**
     * 服务绑定的连接
     */
    public final ServiceConnection mConn = new XmppServiceConnection();
    
    /**
     * XMPP服务的连接
     */
    private class XmppServiceConnection implements ServiceConnection {

        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // asInterface supplies the facade used by getFirstData and geneItems; before this,
            // geneItems returns early and getFirstData only prints the failure.
            NoteCommentActivity.this.mXmppFacade = IXmppFacade.Stub.asInterface(binder);
            if(NoteCommentActivity.this.mXmppFacade == null) {
            }
            
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Cleared on disconnect, so geneItems returns early instead of calling a facade that
            // is gone.
            NoteCommentActivity.this.mXmppFacade = null;
        }
        
    }

	@Override
	public void onActivityPause() {
	
	}

	@Override
	public void onActivityResume() {
	
	}

	@Override
	public void onActivityStop() {
	
	}

	@Override
	public void onActivityDestroy() {
	
	}

	@Override
	public void onActivityStart() {
	
	}

	@Override
	public void onActivityRestart() {
	
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(NoteCommentActivity.class.getSimpleName());
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(NoteCommentActivity.class.getSimpleName());
	}

	@Override
	public void onStop() {
		super.onStop();
	}

}
