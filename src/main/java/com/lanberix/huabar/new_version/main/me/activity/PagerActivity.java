/*
 * Hosts a tabbed pager for several personal and ranking screens, selected by the "type" intent
 * extra. initTitles reads the type, the starting sub-type and the cover-choice flag, then picks
 * the tab title set. initView builds the pager adapter, the tab indicator, and a top bar and
 * page-change listener specific to the type. MePagerAdapter creates one fragment per tab and
 * passes it the type, a derived sub-type and the cover flag as arguments. Fragments register as
 * OnButtonClickedListener, and top-bar, bottom-bar and page-change events go to every registered
 * listener along with the current tab index.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import app.ui.callbacks.PagerTitleAdapter;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.BaseFragment;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.home.welsato.fragment.BoardMasterOriginalFragment;
import com.lanberix.huabar.new_version.main.home.welsato.fragment.BoardTalentFragment;
import com.lanberix.huabar.new_version.main.me.fragment.CollectedPostFragment;
import com.lanberix.huabar.new_version.main.me.fragment.MyPreciousCollectionsFragment;
import com.lanberix.huabar.new_version.main.me.fragment.PersonalBookFallFragment;
import com.lanberix.huabar.new_version.main.me.fragment.PersonalNoteFallFragment;
import com.lanberix.huabar.new_version.main.me.interfaces.OnButtonClickedListener;
import com.lanberix.huabar.new_version.message.fragments.NoteMessageFragment;
import com.lanberix.huabar.new_version.message.fragments.PostMessageFragment;
import com.lanberix.huabar.new_version.message.fragments.SystemMessageFragment;

import java.util.ArrayList;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.ViewPagerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;

public class PagerActivity extends SubBaseActivity {

    /**
     * These type values also index PAGE_TITLE_IDS, so their order must match that array.
     */
    public static final int PAGE_MY_WORKS = 0;             //我的作品
    public static final int PAGE_MY_COLLECTIONS = 1;       //我的收藏
    public static final int PAGE_MY_DRAFT = 2;             //我的草稿
    public static final int PAGE_MY_MESSAGE = 3;           //我的消息
    public static final int PAGE_RANK_BOARD = 4;            //动态榜单
    public static final int PAGE_MY_BEST_COLLECTIONS = 5;   //我的精选库
    public static final int PAGE_MY_MANUSCRIPT = 6;         //精选界面
    /**
     * Tab positions that the adapter compares against for the message and collection types.
     */
    public static final int MY_NOTE = 0;          //我的动态
    public static final int MY_BOOK = 1;          //我的集刊
    /**
     * Tab positions that the adapter compares against for the draft and rank board types.
     */
    public final int ITEM_OPUS = 0;
    public final int ITEM_BOOK = 1;
    public final int ITEM_FORUM = 2;
    public final int ITEM_SYSTEM = 3;


    /**
     * The top-bar title is looked up by mCurrentPageType, so a type outside 0 to 6 would run past
     * the end of this array in initView.
     */
    public final int[] PAGE_TITLE_IDS = new int[]{R.string.my_note, R.string.my_collect, R.string.my_draft, R.string.my_message, R.string.bill_board, R.string.my_best_collections, R.string.my_manuscript};
    public int mCurrentPageType, mSubType;
    public ViewPager mViewPager;
    public MagicIndicator mIndicator;
    public CommonNavigatorAdapter mNavigatorAdapter;
    /**
     * Created lazily by registerOnButtonClickedListener. It is null until the first registration
     * and again after destroy, which is why every dispatch checks it for null.
     */
    public ArrayList<OnButtonClickedListener> mListeners;

    public View mBottomBar, mRightImg;
    public TextView mTvTopRight;
    /**
     * Set once by initTitles for the current type. Its length is the tab count and the offscreen
     * page limit.
     */
    public int[] mSubPageTitleIds;

    /**
     * Read only for the best collections type. Any nonzero value shrinks the pager to one page and
     * is also passed to the fragments.
     */
    public int isChoseCover = 0;//是否需要选中封面 0不需要，1需要选中封面

    /**
     * Returns a new adapter on each call; initView keeps the one it gets in mNavigatorAdapter.
     */
    private CommonNavigatorAdapter getNavigatorAdapter() {
        return new PagerTitleAdapter(this);
    }

    private int getPageCount() {
        // Shows several pages only when no cover is being chosen and the type is not manuscript.
        // For example, best collections with isChoseCover 1 gives 1 page instead of 2, and
        // manuscript gives 1 page even though its title list is empty.
        return isChoseCover == 0 && mCurrentPageType != PAGE_MY_MANUSCRIPT ? mSubPageTitleIds.length : 1;
    }

    /**
     * Must run before initView, which reads the type, sub-type and title list set here.
     */
    private void initTitles() {
        Intent intent = getIntent();
        mCurrentPageType = intent.getIntExtra("type", PAGE_RANK_BOARD);//默认展示榜单
        mSubType = intent.getIntExtra("subType", 0);//默认展示作品
        //精选库时判断是否需要选中封面
        if (mCurrentPageType == PAGE_MY_BEST_COLLECTIONS) {
            // Keeps the current value 0 when the extra is absent.
            isChoseCover = intent.getIntExtra("choseCoverOrAvatar", isChoseCover);
        }
        mSubPageTitleIds = getPageSubTitles();
    }

    public ArrayList<OnButtonClickedListener> getListeners() {
        return mListeners;
    }

    /**
     * Returns the tab title resources for each type. Manuscript and unknown types get an empty
     * array, which makes the title count and offscreen limit zero.
     */
    public int[] getPageSubTitles() {
        switch (mCurrentPageType) {
            case PAGE_MY_WORKS:
                return new int[]{R.string.not_transfer, R.string.in_transfer, R.string.transferred};
            case PAGE_MY_COLLECTIONS:
                return new int[]{R.string.note, R.string.post};
            case PAGE_MY_DRAFT:
                return new int[]{R.string.note, R.string.book};
            case PAGE_MY_MESSAGE:
                return new int[]{R.string.note, R.string.forum, R.string.system};
            case PAGE_RANK_BOARD:
                return new int[]{R.string.board_master_piece, R.string.board_original, R.string.board_talent};
            case PAGE_MY_BEST_COLLECTIONS:
                return new int[]{R.string.not_transfer, R.string.in_transfer};
            default:
                return new int[]{};
        }
    }

    @Override
    public void initView() {
        mIndicator = (MagicIndicator) findViewById(R.id.activity_pager_indicator);
        mViewPager = (ViewPager) findViewById(R.id.activity_viewpager);
        // Keeps every tab's fragment alive, using the title count as the limit.
        mViewPager.setOffscreenPageLimit(mSubPageTitleIds.length);
        // The page count can differ from the title count; see getPageCount.
        mViewPager.setAdapter(new MePagerAdapter(getSupportFragmentManager(), getPageCount()));
        // Manuscript has no tabs, so the indicator is hidden instead of being given a navigator.
        if (mCurrentPageType != PAGE_MY_MANUSCRIPT) {
            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigator.setAdjustMode(true);
            commonNavigator.setSmoothScroll(false);
            commonNavigator.setFollowTouch(false);

            mNavigatorAdapter = getNavigatorAdapter();
            if(mCurrentPageType==PAGE_MY_WORKS) {
                // Only the works type sets a fixed 25 dp title height.
                commonNavigator.setTitleHeight(UiUtils.dpToPx(25));
            }
            commonNavigator.setAdapter(mNavigatorAdapter);
            mIndicator.setNavigator(commonNavigator);
        } else {
            mIndicator.setVisibility(View.GONE);
        }

        // Stays -1 for types that set no right icon, and is passed to setupTopBar unchanged.
        int mRightResId = -1;
        if (mCurrentPageType == PAGE_RANK_BOARD) {//榜单
            mRightResId = R.drawable.new_fourm_detail_goto;
            mRightImg = findViewById(R.id.iv_top_bar_right);
            mRightImg.setOnClickListener(this);
            // The typed branches forward scroll events to the indicator by hand rather than
            // through ViewPagerHelper.bind, so the same listener can also react to page selection.
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    mIndicator.onPageScrollStateChanged(state);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    mIndicator.onPageSelected(position);
                    // The third rank tab hides the right icon; the other tabs show it.
                    if (position == 2) {
                        mRightImg.setVisibility(View.INVISIBLE);
                    }else{
                        mRightImg.setVisibility(View.VISIBLE);
                    }
                }
            });
            // Opens the tab given by the sub-type extra without animation. Apart from the fallback
            // branch, the other branches start on tab 0.
            mViewPager.setCurrentItem(mSubType, false);
        } else if (mCurrentPageType == PAGE_MY_WORKS) {//我的作品
            mTvTopRight = (TextView) findViewById(R.id.right_text);
            // This edit label is swapped with a cancel label by setBottomBarVisible.
            mTvTopRight.setText("编辑");
            mTvTopRight.setVisibility(View.VISIBLE);
            mTvTopRight.setOnClickListener(this);
            mBottomBar = findViewById(R.id.pager_bottom_bar);
            findViewById(R.id.tv_left_operate).setOnClickListener(this);
            findViewById(R.id.tv_right_operate).setOnClickListener(this);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    mIndicator.onPageScrollStateChanged(state);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    // The edit label shows only on the first works tab.
                    if (position == 1 || position == 2) {
                        mTvTopRight.setVisibility(View.INVISIBLE);
                    } else {
                        mTvTopRight.setVisibility(View.VISIBLE);
                    }
                    mIndicator.onPageSelected(position);
                    // Every registered listener is told the newly selected position.
                    if (mListeners != null) {
                        for (OnButtonClickedListener listener : mListeners) {
                            if (listener != null) listener.onPageSelected(position);
                        }
                    }
                }
            });
        } else if (mCurrentPageType == PAGE_MY_COLLECTIONS) {//我的收藏
            mRightImg = findViewById(R.id.iv_top_bar_right);
            mRightImg.setOnClickListener(this);
            mBottomBar = findViewById(R.id.pager_bottom_bar);
            findViewById(R.id.tv_left_operate).setOnClickListener(this);
            findViewById(R.id.tv_right_operate).setOnClickListener(this);
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    mIndicator.onPageScrollStateChanged(state);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    mIndicator.onPageSelected(position);
                    if (mListeners != null) {
                        for (OnButtonClickedListener listener : mListeners) {
                            if (listener != null) listener.onPageSelected(position);
                        }
                    }
                }
            });
            // Collections get a delete icon, which is passed to setupTopBar below.
            mRightResId = R.drawable.new_trash_delete;
        } else if (mCurrentPageType == PAGE_MY_BEST_COLLECTIONS) {
            // In cover mode a text button replaces the delete icon and bottom bar. Otherwise the
            // icon and bottom bar are wired the same way as for collections.
            if (isChoseCover != 0) {
                mTvTopRight = (TextView) findViewById(R.id.right_text);
                mTvTopRight.setText(R.string.my_best_collections);
                mTvTopRight.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.new_arrow_down, 0);
                mTvTopRight.setVisibility(View.VISIBLE);
                mTvTopRight.setOnClickListener(this);
            } else {
                mBottomBar = findViewById(R.id.pager_bottom_bar);
                mRightImg = findViewById(R.id.iv_top_bar_right);
                mRightImg.setOnClickListener(this);
                findViewById(R.id.tv_left_operate).setOnClickListener(this);
                findViewById(R.id.tv_right_operate).setOnClickListener(this);
                mRightResId = R.drawable.new_trash_delete;
            }
            mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrollStateChanged(int state) {
                    mIndicator.onPageScrollStateChanged(state);
                }

                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                    mIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
                }

                @Override
                public void onPageSelected(int position) {
                    mIndicator.onPageSelected(position);
                    // The icon is shown only on the first tab, and only outside cover mode,
                    // because mRightImg is never looked up in cover mode.
                    if (isChoseCover == 0) {
                        if (position == 0) {
                            mRightImg.setVisibility(View.VISIBLE);
                        } else {
                            mRightImg.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (mListeners != null) {
                        for (OnButtonClickedListener listener : mListeners) {
                            if (listener != null) listener.onPageSelected(position);
                        }
                    }
                }
            });
        } else {
            // Draft, message and manuscript types reach this branch. The library helper binds the
            // indicator and pager, and the sub-type picks the starting tab.
            ViewPagerHelper.bind(mIndicator, mViewPager);
            mViewPager.setCurrentItem(mSubType, false);
            if (isChoseCover != 0) {
                mIndicator.setVisibility(View.GONE);
            }
        }
        // The title comes from PAGE_TITLE_IDS at the index of the current type.
        UiUtils.setupTopBar(this, R.drawable.new_back, PAGE_TITLE_IDS[mCurrentPageType], mRightResId, this);
    }

    /**
     * Creates tab fragments on demand. FragmentPagerAdapter calls getItem only when the fragment
     * manager does not already hold a fragment for that position.
     */
    private class MePagerAdapter extends FragmentPagerAdapter {
        public int mPageCount;

        public MePagerAdapter(FragmentManager fm, int pageCount) {
            super(fm);
            mPageCount = pageCount;
        }

        /**
         * Maps a tab position to the sub-type given to its fragment. For example, message tabs 1
         * and 2 give 2 and 3, rank tabs 0, 1 and 2 give 3, 7 and 6, and draft tab 0 gives 0 while
         * any later draft tab gives 1. Unmatched types, and rank positions past 2, return the
         * position itself.
         */
        private int getSubType(int position) {
            if (mCurrentPageType == PAGE_MY_DRAFT) {
                return position == 0 ? 0 : 1;
            } else if (mCurrentPageType == PAGE_MY_WORKS) {
                // The value comes from PersonalNoteFallFragment.PAGE_TYPES, so that array needs an
                // entry for each of the three works tabs.
                return PersonalNoteFallFragment.PAGE_TYPES[position];
            } else if (mCurrentPageType == PAGE_MY_MESSAGE) {
                if (position == MY_NOTE) return 0;
                else if (position == 1) return 2;
                else return 3;
            } else if (mCurrentPageType == PAGE_RANK_BOARD) {//动态榜单
                if (position == ITEM_OPUS) return 3;
                else if (position == ITEM_BOOK) return 7;
                else if (position == 2) return 6;
            }
            return position;

        }

        /**
         * Picks the fragment class from the type and position, and returns null for any type
         * without a case.
         */
        private BaseFragment getFragment(int position) {
            if (mCurrentPageType == PAGE_MY_DRAFT) {
                if (position == ITEM_OPUS) {
                    return new PersonalNoteFallFragment();
                } else if (position == ITEM_BOOK) {
                    return new PersonalNoteFallFragment();
                } else {
                    return new PersonalBookFallFragment();
                }
            }else if(mCurrentPageType == PAGE_MY_WORKS){
                return new PersonalNoteFallFragment();
            } else if (mCurrentPageType == PAGE_RANK_BOARD) {//动态榜单
                // The first two rank tabs share a fragment class and differ only in the sub-type
                // they receive.
                if (position != 2) {
                    return new BoardMasterOriginalFragment();
                } else {
                    return new BoardTalentFragment();
                }
            } else if (mCurrentPageType == PAGE_MY_COLLECTIONS) {
                if (position == MY_NOTE) {
                    return new PersonalNoteFallFragment();
                } else {
                    return new CollectedPostFragment();
                }
            } else if (mCurrentPageType == PAGE_MY_MESSAGE) {
                if (position == MY_NOTE) {
                    return new NoteMessageFragment();
                } else if (position == 1) {
                    return new PostMessageFragment();
                } else {
                    return new SystemMessageFragment();
                }
            } else if (mCurrentPageType == PAGE_MY_BEST_COLLECTIONS || mCurrentPageType == PAGE_MY_MANUSCRIPT) {
                // Best collections and manuscript both use a single fragment class; the type
                // argument tells them apart.
                return new MyPreciousCollectionsFragment();
            } else {
                return null;
            }
        }

        @Override
        public int getCount() {
            // Clamps a negative count to 0.
            return mPageCount < 0 ? 0 : mPageCount;
        }

        @Override
        public Fragment getItem(int position) {
            Fragment fragment = getFragment(position);
            // A new argument bundle is built for each fragment, so no two tabs share one.
            Bundle args = new Bundle();
            args.putInt("type", mCurrentPageType);
            args.putInt("subType", getSubType(position));
            // The cover flag is added only for best collections, the only type for which
            // initTitles reads it.
            if (mCurrentPageType == PAGE_MY_BEST_COLLECTIONS) {
                args.putInt("choseCoverOrAvatar", isChoseCover);
            }
            fragment.setArguments(args);
            return fragment;
        }
    }

    /**
     * Each button is sent to every registered listener with the current tab index. The right icon
     * and right text also pass the clicked view along.
     */
    @Override
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.iv_top_bar_right:
                if (mListeners != null) {
                    for (OnButtonClickedListener listener : mListeners) {
                        if (listener != null) listener.onRightButtonClicked(mViewPager.getCurrentItem(), mRightImg);
                    }
                }
                break;
            case R.id.right_text:
                if (mListeners != null) {
                    for (OnButtonClickedListener listener : mListeners) {
                        if (listener != null) listener.onRightButtonClicked(mViewPager.getCurrentItem(), mTvTopRight);
                    }
                }
                break;
            case R.id.tv_left_operate:
                if (mListeners != null) {
                    for (OnButtonClickedListener listener : mListeners) {
                        if (listener != null) listener.onCancelClicked(mViewPager.getCurrentItem());
                    }
                }
                break;
            case R.id.tv_right_operate:
                if (mListeners != null) {
                    for (OnButtonClickedListener listener : mListeners) {
                        if (listener != null) listener.onConfirmClicked(mViewPager.getCurrentItem());
                    }
                }
                break;
            // The back icon closes the activity.
            case R.id.iv_top_bar_left:
                finish();
                break;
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
     * Empties and drops the listener list and removes the pager's page-change callbacks, so no
     * events reach fragments after destroy.
     */
    @Override
    public void onActivityDestroy() {
        if (mListeners != null) {
            mListeners.clear();
        }
        mListeners = null;
        if (mViewPager != null) {
            mViewPager.clearOnPageChangeListeners();
        }
    }




    @Override
    public void onLoadMore() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initTitles and initView, because initView looks up views
        // in it.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_viewpager);
        initTitles();
        initView();
    }

    /**
     * Duplicates are ignored, so a listener registered twice is still called once per event.
     */
    public void registerOnButtonClickedListener(OnButtonClickedListener listener) {
        if (mListeners == null) {
            mListeners = new ArrayList<>();
        }
        if (!mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    /**
     * Unregistering a listener that is not registered, or doing so before any registration, does
     * nothing.
     */
    public void unregisterOnButtonClickedListener(OnButtonClickedListener listener) {
        if (mListeners != null && mListeners.contains(listener)) {
            mListeners.remove(listener);
        }
    }

    /**
     * mBottomBar is looked up only for works, collections, and best collections outside cover
     * mode. For works, the top text also switches between the edit and cancel labels.
     */
    public void setBottomBarVisible(boolean visible) {
        if (mCurrentPageType == PAGE_MY_COLLECTIONS || PAGE_MY_BEST_COLLECTIONS == mCurrentPageType) {//底部编辑栏
            mBottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        } else if (mCurrentPageType == PAGE_MY_WORKS) {
            mBottomBar.setVisibility(visible ? View.VISIBLE : View.GONE);
            if (visible) {
                mTvTopRight.setText("取消");
            } else {
                mTvTopRight.setText("编辑");
            }
        }
    }


    /**
     * mTvTopRight is looked up only for works and for best collections in cover mode.
     */
    public void setRightText(String currentText) {
        mTvTopRight.setText(currentText);
    }
}
