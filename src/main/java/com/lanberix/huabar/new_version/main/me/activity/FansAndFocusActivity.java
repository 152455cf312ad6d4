/*
 * Hosts a UserListFragment in one of three modes taken from the type extra: the followed list (0),
 * the fans list (1), or a contact chooser for any other value. The same type is passed to the
 * fragment as an argument. In chooser mode the top-right button is shown, and a sticky
 * UserListResult event, delivered on the main thread, updates its label with the number of chosen
 * users.
 */
package com.lanberix.huabar.new_version.main.me.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.TextView;

import app.apply.UserListResult;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.base.SubBaseActivity;
import com.lanberix.huabar.new_version.main.me.fragment.UserListFragment;
import com.lanberix.huabar.new_version.model.UserBean;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class FansAndFocusActivity extends SubBaseActivity {

    public TextView mTvTopRight;

    /**
     * Returns the given user to the caller in the launching intent under the key user, then closes
     * the screen.
     */
    public void finish(UserBean resultValue) {
        Intent data=getIntent();
        data.putExtra("user", resultValue);
        setResult(RESULT_OK,data);
        super.finish();
    }

    public final int TYPE_FOCUS_LIST=0;
    public final int TYPE_FANS_LIST=1;

    @Override
    public void initView() {
        Intent intent = getIntent();
        int position = intent.getIntExtra("type", 0);

        mTvTopRight = findView(R.id.tv_top_bar_right);

        findViewById(R.id.iv_top_bar_left).setOnClickListener(this);
        TextView tvTitle = (TextView) findViewById(R.id.tv_top_bar_title);
        if(position==TYPE_FOCUS_LIST) {
            tvTitle.setText(R.string.my_attention);
        }else if(position==TYPE_FANS_LIST){
            tvTitle.setText(R.string.my_fans);
        }else{
            tvTitle.setText(R.string.chose_contact);
            // Only chooser mode shows the confirm button and listens for its clicks.
            mTvTopRight.setVisibility(View.VISIBLE);
            mTvTopRight.setOnClickListener(this);
        }
        
        Fragment fragment=new UserListFragment();
        Bundle args=new Bundle();
        args.putInt("type", position);
        fragment.setArguments(args);

        FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
        // replace leaves this one fragment as the container's content.
        manager.replace(R.id.empty_fragment_container, fragment).commit();
        
    }

    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventChoseContact(UserListResult userListResult) {
        // Because the event is sticky, a result posted before subscription still sets the label;
        // three selected users fill the format with 3.
        mTvTopRight.setText(UiUtils.getFormattedString(R.string.confirm_chose_contact_,userListResult.users.size()));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()){
            case R.id.iv_top_bar_left:
                finish();
                break;
            // Both buttons call the plain finish, which sets no result here; finish(UserBean) is
            // the path that hands a user back.
            case R.id.tv_top_bar_right:
                finish();
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fans_and_focus);
        // initData is empty, so initView does all the setup.
        initData();
        initView();
    }

    private void initData() {

    }

    @Override
    public void onActivityStart() {

    }

    @Override
    public void onActivityResume() {

    }

    @Override
    public void onActivityPause() {

    }

    @Override
    public void onActivityStop() {

    }

    @Override
    public void onActivityRestart() {

    }

    @Override
    public void onActivityDestroy() {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onLoadMore() {

    }
}
