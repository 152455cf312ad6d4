/*
 * Shows a feedback screen with three parts: a text box, a link that opens a forum section, and a
 * fixed list of questions whose answers expand on tap. Text in the box is trimmed, checked by
 * AppHelper.isSafeText and then sent through HttpManager.feedBack. onCreate inflates the layout
 * and calls initResourceFromRef, which binds the views and installs SpeechListAdapter. A tap on a
 * row flips that row's flag in the adapter, and the adapter rebinds its SpeechView rows. The
 * activity registers with ExitApplication in onCreate and removes itself in onDestroy.
 */
package com.lanberix.huabar.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.util.UiUtils;
import app.callback.FeedbackHandler;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.R;
import com.lanberix.huabar.mode.ExitApplication;
import com.lanberix.huabar.new_version.base.BaseActivity;
import com.umeng.analytics.MobclickAgent;

@Deprecated
public class FeedbackActivity extends BaseActivity implements View.OnClickListener {

    public static final String TAG = "FeedbackActivity";
    public EditText mFeedbackEdit;
    public View mConfirmBtn;
    public TextView mForumFeedText;
    public ListView mListView;


    /**
     * Given to HttpManager.feedBack when the confirm button is pressed; it is built with this
     * activity.
     */
    public Handler mHandler = new FeedbackHandler(this);

    /**
     * Must run after setContentView in onCreate, because every findViewById here reads the
     * feedback_suggestion layout. It also makes this activity the click listener for the confirm
     * button and the forum link, and onClick handles both.
     */
    private void initResourceFromRef() {
        mFeedbackEdit = (EditText) findViewById(R.id.feedback_edit);

        mConfirmBtn = findViewById(R.id.feedback_confirm_button);
        mConfirmBtn.setOnClickListener(this);
        mConfirmBtn.requestFocus();

        mForumFeedText = (TextView) findViewById(R.id.toforum);
        // setFlags replaces every paint flag, so the existing flags are combined with underline.
        mForumFeedText.getPaint().setFlags(mForumFeedText.getPaint().getFlags() | Paint.UNDERLINE_TEXT_FLAG);
        mForumFeedText.getPaint().setFakeBoldText(true);
        mForumFeedText.setOnClickListener(this);

        mListView = (ListView) findViewById(R.id.questionlist);
        mListView.setAdapter(new SpeechListAdapter(this));
        // The cast holds because this list is only ever given a SpeechListAdapter. toggle flips
        // the tapped row's flag, so one tap opens an answer and the next tap closes it.
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				((SpeechListAdapter) mListView.getAdapter()).toggle(position);
			}
        	
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_top_bar_left:
                onBackPressed();
                break;
            case R.id.feedback_confirm_button:
                // The text is trimmed before the check, so leading and trailing spaces are neither
                // validated nor sent. If the check fails, only a toast is shown. The username
                // falls back to an empty string when none is stored, and the reply is delivered to
                // mHandler.
                String content = mFeedbackEdit.getText().toString().trim();
                if (!AppHelper.isSafeText(content)) {
                    AppHelper.showSpecialCharToast(this);
                } else {
                    HttpManager.getInstance().feedBack(mHandler, HuabaApplication.mSettings.getString("account_username", ""), content);
                }
                break;
            case R.id.toforum:
                // Opens one fixed forum section, passing its id and name as the extras plateid and
                // plateName.
                Intent intent = new Intent(this, ForumSectionDetailActivity.class);
                intent.putExtra("plateid", 10002);
                intent.putExtra("plateName", "\u95ee\u9898\u53cd\u9988");
                startActivity(intent);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.feedback_suggestion);

        UiUtils.setupTopBar(this,R.drawable.new_back, R.string.device_player, -1, this);
        initResourceFromRef();
        // Paired with removeActivity in onDestroy.
        ExitApplication.getInstance().addActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        ExitApplication.getInstance().removeActivity(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Ends the page period that onPageStart opened in onResume. Both calls use the class's
        // simple name, so the start and end match.
        MobclickAgent.onPageEnd(FeedbackActivity.class.getSimpleName());
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(FeedbackActivity.class.getSimpleName());
    }

    /**
     * Backs the question list with two parallel arrays indexed by row, titles and answers, plus
     * one expanded flag per row. getCount uses the title count, so mDialogue needs at least as
     * many entries as mTitles.
     */
    private class SpeechListAdapter extends BaseAdapter {
        public Context mContext;
        public String[] mTitles = {"画吧如何跨终端登录？",  "画画过程中程序异常终止怎么办？", "积分有什么用？如何获取？",
        					"exp和等级是什么关系？如何升级？", "如何查看自己的和收藏的作品？", "为何作品加速播放过程会卡？", "画画时如何放大移动画布？"};
        public String[] mDialogue = {"       在系统帮助-账号管理中，画吧老用户可以切换其他帐号登录，画吧新用户升级为注册用户，即可使用邮箱/密码在其他android或ios设备登录画吧。", 
        		"       重新启动画吧，点击画画，打开自动保存，基本可以恢复终止前所画的内容，创作重要作品时经常手动保存也是好习惯。", 
        		"       发表作品花费5个积分，追加投花每朵花2个积分，新用户安装奖励200积分，首次登录奖励10积分，l连续登录每日2积分，作品得花每朵奖励1积分，次日体现。积分数在个人资料中可查看。",
        		"       exp是经验值，每天登录+1,发表作品+1,作品上周榜+5-40,exp决定等级，0-10为0级，11-20为1级，21-40为2级，41-80为3级...依此类推。等级决定你可以追加投花的数量，未来还会有更多高等级用户的特权。",
        		"       在个人资料中点击我的作品，我的收藏。",
        		"       绘画过程播放对设备性能要求较高，部分作品在加速播放时会出现卡顿的现象。",
        		"       画画时两个手指同时触摸屏幕，两指分开，可放大画布，两指平行移动，可拖动画布。"
        		};
        /**
         * All flags start false. There are 14 slots for 7 titles, so every row index from 0 to 6
         * has a flag.
         */
        public boolean[] mExpanded ={false, false, false, false, false, false, false, false, false, false, false, false, false, false};
        
        public SpeechListAdapter(Context context) {
            mContext = context;
        }
        
        /**
         * notifyDataSetChanged makes the list call getView again. For example, with all flags
         * false, toggle(2) makes row 2 show its answer and the selected arrow, and a second
         * toggle(2) hides them again.
         */
        public void toggle(int pos){
        	mExpanded[pos] = !mExpanded[pos];
        	notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return mTitles.length;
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
        	SpeechView speechView;
            // A recycled view is always a SpeechView, because this adapter creates no other kind.
            // Its title, answer and expanded state must all be set again, or it would keep showing
            // the row it last displayed.
            if (convertView == null) {
            	speechView = new SpeechView(mContext, mTitles[position],mDialogue[position],mExpanded[position]);
            } else {
            	speechView = (SpeechView) convertView;
            	speechView.setTitle(mTitles[position]);
        		speechView.setDialogue(mDialogue[position]);
        		speechView.setExpanded(mExpanded[position]);
            }
            return speechView;
        }
    }

    private class SpeechView extends LinearLayout {
        public TextView mTitle;
        public TextView mDialogue;
        public ImageView mImage;
        
        public SpeechView(Context context, String title, String dialogue, boolean expanded) {
            super(context);
            setOrientation(LinearLayout.VERTICAL);
            LayoutInflater inflater = LayoutInflater.from(context);
            // Inflating with a null parent means layout parameters from question_item's root are
            // not applied. The inflated view is then placed inside this vertical wrapper with
            // addView.
            View v = inflater.inflate(R.layout.question_item, null);
            mTitle = (TextView)v.findViewById(R.id.question_title);
            mTitle.setText(title);
            
            mImage = (ImageView)v.findViewById(R.id.question_image);
            // Uses the same arrow and visibility rule as setExpanded, so new and rebound rows look
            // alike. GONE removes a collapsed answer from the layout instead of leaving blank
            // space.
            mImage.setBackgroundResource(expanded?R.drawable.help_arrow_select:R.drawable.help_arrow);
            
            mDialogue = (TextView)v.findViewById(R.id.question_content);
            mDialogue.setText(dialogue);
            mDialogue.setVisibility(expanded?View.VISIBLE:View.GONE);
            addView(v);
        }

        public void setTitle(String text) {
            mTitle.setText(text);
        }
        
        public void setDialogue(String text) {
        	mDialogue.setText(text);
        }
        
        public void setExpanded(boolean expanded){
        	mImage.setBackgroundResource(expanded?R.drawable.help_arrow_select:R.drawable.help_arrow);
        	mDialogue.setVisibility(expanded?View.VISIBLE:View.GONE);
        }
    }

	/**
	 * These BaseActivity hooks are empty here; setup happens in onCreate and lifecycle work
	 * happens in the standard callbacks above.
	 */
	@Override
	public void initView() {
	}

	@Override
	public void onRefresh() {
	}

	@Override
	public void onLoadMore() {
	}

	@Override
	public void onActivityRestart() {
	}

	@Override
	public void onActivityResume() {
	}

	@Override
	public void onActivityStart() {
	}

	@Override
	public void onActivityPause() {
	}

	@Override
	public void onActivityStop() {
	}

	@Override
	public void onActivityDestroy() {
	}
}
