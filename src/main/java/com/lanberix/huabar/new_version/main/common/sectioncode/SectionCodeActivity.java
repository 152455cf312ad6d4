/*
 * Lets the user pick a country or region dialling code from a sectioned list and hands it back to
 * the caller. initView builds a two-delegate adapter over the sections from CountryCodeIndex and
 * listens to the side letter bar. A touched letter is matched to a list entry, scrolled to the top
 * through moveToPosition and the scroll listener, and echoed in a popup that run dismisses 1.5 s
 * later. Clicking an entry that has a code posts it on the event bus and also returns it as the
 * section_code result extra.
 */
package com.lanberix.huabar.new_version.main.common.sectioncode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;

import app.apply.EventBusHelper;
import app.apply.StringHolder;
import app.country.index.CountryCodeIndex;
import country.list.CountryItemDelegate;
import country.list.SectionTitleDelegate;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.alibaba.mobileim.fundamental.widget.LetterListView;
import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.model.SectionCode;
import com.lanberix.huabar.new_version.view.recyclerview.MultiItemTypeAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.decoration.ItemLinearDecoration;

public class SectionCodeActivity extends SubBaseActivity implements LetterListView.OnTouchingLetterChangedListener
        , Runnable, MultiItemTypeAdapter.OnItemClickListener
{

    public RecyclerView mRecyclerView;
    public CountryCodeIndex mCodeConfig;
    /**
     * Set when a target lay below the screen, so the next onScrolled makes a second scroll that
     * lifts it to the top; mIndex holds that target.
     */
    public boolean move = false;
    public int mIndex;
    public LetterPopupWindow mLetterPop;
    public static final int CHOSE_COUNTRY_AND_CODE = 999; // 选择国家和地区代码的请求值

    /**
     * Starts the picker and returns the same intent; the caller's onActivityResult receives the
     * code under request code 999.
     */
    public static Intent choseSectionCode(Activity context)
    {
        Intent intent = new Intent(context, SectionCodeActivity.class);
        context.startActivityForResult(intent, CHOSE_COUNTRY_AND_CODE);
        return intent;
    }


    /**
     * 根据索引跳转
     * @param n 索引位置
     */
    private void moveToPosition(int n) {
        // Example with items 10 to 20 visible: n = 5 scrolls straight to it, n = 15 scrolls up by
        // the top of child 5, and n = 30 only brings it into view at the bottom, so move is set
        // for a follow-up scroll.
        mIndex = n;
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) mRecyclerView.getLayoutManager();

        int firstItem = mLinearLayoutManager.findFirstVisibleItemPosition();
        int lastItem = mLinearLayoutManager.findLastVisibleItemPosition();

        if (n <= firstItem) {
            mRecyclerView.scrollToPosition(n);
        } else if (n <= lastItem) {
            // Child views are indexed from the first visible item, hence n - firstItem.
            int top = mRecyclerView.getChildAt(n - firstItem).getTop();
            mRecyclerView.scrollBy(0, top);
        } else {
            mRecyclerView.scrollToPosition(n);
            move = true;
        }
    }

    private void showLetterPop(String letter)
    {
        if(mLetterPop == null) {
            mLetterPop = new LetterPopupWindow(this);
        }
        mLetterPop.show(letter);
        if(!mLetterPop.isShowing()) {
            mLetterPop.showAtLocation(getWindow().getDecorView(), Gravity.CENTER, 0, 0);
        }
        // Cancelling first restarts the 1.5 s timer, so the popup stays open while letters keep
        // changing and closes 1.5 s after the last one.
        UiUtils.getMainHandler().removeCallbacks(this);
        UiUtils.getMainHandler().postDelayed(this, 1500);
    }

    private void initData() {
    }

    @Override public void initView() {
        mCodeConfig = CountryCodeIndex.create();
        LetterListView mLetterListView = (LetterListView) findView(R.id.letter_view);
        mLetterListView.setOnTouchingLetterChangedListener(this);

        mRecyclerView = (RecyclerView) findView(R.id.recycler_country);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter uses the same list that onItemClick and onTouchingLetterChanged index into,
        // so adapter positions equal list indexes.
        MultiItemTypeAdapter multiAdapter = new MultiItemTypeAdapter(this, mCodeConfig.getSections());
        multiAdapter.addItemViewDelegate(new SectionTitleDelegate());
        multiAdapter.addItemViewDelegate(new CountryItemDelegate());
        mRecyclerView.setAdapter(multiAdapter);
        mRecyclerView.addItemDecoration(new ItemLinearDecoration(false));
        UiUtils.setupTopBarWithTitle(this,R.drawable.icon_page_back,"选择国家和区域代码", -1, this);

        mRecyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (move) {
                    move = false;
                    //获取要置顶的项在当前屏幕的位置，mIndex是记录的要置顶项在RecyclerView中的位置
                    int n = mIndex - ((LinearLayoutManager) mRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
                    // The target may still be off screen after scrollToPosition, so the child is
                    // only used when it is among the laid-out children.
                    if (0 <= n && n < mRecyclerView.getChildCount()) {
                        int top = mRecyclerView.getChildAt(n).getTop();
                        mRecyclerView.scrollBy(0, top);
                    }
                }
            }
        });
        multiAdapter.setOnItemClickListener(this);
    }

    @Override public void onClick(View v)
    {
        if(v.getId() == R.id.iv_top_bar_left)
        {
            finish();
        }
    }

    @Override public void onLoadMore() {

    }

    @Override public void onRefresh()
    {

    }

    @Override public void onActivityStart()
    {

    }

    @Override public void onActivityResume()
    {

    }

    @Override public void onActivityDestroy()
    {
        // Drops a pending run so nothing touches the popup after the screen is gone.
        UiUtils.getMainHandler().removeCallbacks(this);
        if(mLetterPop != null && mLetterPop.isShowing()) {
            mLetterPop.dismiss();
        }
    }

    @Override public void onActivityRestart()
    {

    }

    @Override public void onActivityPause()
    {

    }

    @Override public void onActivityStop()
    {

    }

    @Override public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_section_code);
        initView();
        initData();
    }

    @Override public void onItemClick(View view, RecyclerView.ViewHolder holder, int position)
    {
        // Position indexes the section list directly.
        SectionCode code = mCodeConfig.getSections().get(position);

        // Entries with a blank countryCode are ignored and the screen stays open.
        if(AppHelper.isBlank(code.countryCode))
            return;

        StringHolder holder1 = new StringHolder();
        holder1.value = code.countryCode;
        EventBusHelper.postEvent(holder1);

        // The code travels both ways, as an event-bus StringHolder and as the section_code extra
        // on the result intent.
        setResult(RESULT_OK, getIntent().putExtra("section_code", code.countryCode));
        finish();
    }

    @Override public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position)
    {
        return false;
    }

    @Override public void onTouchingLetterChanged(String s)
    {
        // A blank letter jumps to the first row without showing the popup.
        if(AppHelper.isBlank(s))
        {
            mRecyclerView.scrollToPosition(0);
            return;
        }
        // "#" jumps to the last entry, also without the popup.
        if("#".equals(s))
        {
            mRecyclerView.scrollToPosition(mCodeConfig.getSections().size() - 1);
            return;
        }
        int index = 0;
        // Linear search for the first entry whose countryName equals the touched letter.
        while (index < mCodeConfig.getSections().size())
        {
            SectionCode code = mCodeConfig.getSections().get(index);
            if(code.countryName.equals(s))
            {
                break;
            }
            index++;
        }
        moveToPosition(index);
        showLetterPop(s);
    }

    @Override public void run()
    {
        // Runs on the main handler 1.5 s after the last letter change.
        mLetterPop.dismiss();
    }
}
