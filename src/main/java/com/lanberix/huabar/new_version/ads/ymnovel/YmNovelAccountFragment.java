/*
 * Shows the user's novel-coin balance and exchanges it, in whole hundreds, through two requests
 * that share one callback pair. initData sends the balance query. A click on the exchange label
 * sends the exchange request. onSuccess and onFailure tell the two replies apart by comparing the
 * callback tag with the two request-type constants. The isLoadingCoin flag keeps a new request
 * from starting while one is in flight, and every callback path that runs clears it. The balance
 * shown in mTvCoin is the only input to the exchange amount.
 */
package com.lanberix.huabar.new_version.ads.ymnovel;

import android.view.View;
import android.widget.TextView;

import app.net.request.HttpManager;
import app.util.AppUtils;
import app.util.SettingsPrefs;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.http.ParamMap;
import com.lanberix.huabar.new_version.base.BaseDataFragment;
import com.lanberix.huabar.new_version.base.BaseDataFragmentImpl;

public class YmNovelAccountFragment extends BaseDataFragmentImpl {
    public TextView mTvCoin,mTvExchange;
    /**
     * These values go out as the reqtype parameter, and the callbacks compare them with the
     * response tag.
     */
    public final String TYPE_QUERY_NOVEL_COIN="query_novelcoin",TYPE_NOVEL_COIN_EXCHANGE_HUABACOIN="novelcoin_exchange_huabacoin";
    /**
     * Set before each request and cleared in onSuccess or onFailure. Both the click handler and
     * setUserVisibleHint check it before starting another request.
     */
    public boolean isLoadingCoin=false;

    @Override
    public void onLoadMore() {

    }

    @Override
    public void fragmentReloadData() {
        initData();
    }

    @Override
    public View getSubSuccessView() {
        return UiUtils.inflateView(R.layout.fragment_ym_novel_account);
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void initData() {
        // The flag goes up before the query is sent, so a visibility change cannot start a second
        // balance query.
        isLoadingCoin=true;
        HttpManager.getInstance().getRankWithMap(this, ParamMap.create().add("reqtype", TYPE_QUERY_NOVEL_COIN).add("jid", AppHelper.getUserDirectory()));
    }

    @Override
    public void initView(View view) {
        mTvCoin= (TextView) findView(R.id.tv_golden_coin, view);
        // Starting at "0" keeps the exchange blocked by the under-100 check until a balance has
        // loaded.
        mTvCoin.setText("0");
        mTvExchange= (TextView) findView(R.id.tv_exchange_coin, view);
        mTvExchange.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        if (view.getId()==R.id.tv_exchange_coin) {
            // The amount is parsed from the label's text, not from the server reply, so it is
            // whatever was last shown.
            int coin= AppUtils.parseIntOrDefault(mTvCoin.getText().toString(), new int[0]);
            // The minimum check runs before the loading check, so a low balance always gets the
            // toast, even while a request is running.
            if (coin<100) {
                UiUtils.showToast("金币还不够兑换，先去攒金币吧");
                return;
            }
            if (isLoadingCoin) return;
            isLoadingCoin=true;
            // The amount is rounded down to whole hundreds. For example, a balance of 250 gives
            // realCoin 2, and the request sends "200".
            int realCoin=coin/100;
            // The label stays unclickable until a response for the exchange tag re-enables it.
            mTvExchange.setClickable(false);
            HttpManager.getInstance().getRankWithMap(this, ParamMap.create().add("reqtype", TYPE_NOVEL_COIN_EXCHANGE_HUABACOIN)
                    .add("jid", AppHelper.getUserDirectory()).add("novelcoin",String.valueOf(realCoin*100)));
        }
    }

    @Override
    public void onFailure(Object resObj, String tag) {
        // Once the fragment is destroyed its views are no longer touched, and the loading flag is
        // left as it is.
        if (isDestroyed) return;
        UiUtils.showNetworkErrorToast();
        isLoadingCoin=false;
        // Only the exchange request disables the label, so only that failure re-enables it.
        if (TYPE_NOVEL_COIN_EXCHANGE_HUABACOIN.equals(tag)) mTvExchange.setClickable(true);
    }

    @Override
    public void onSuccess(Object resObj, String tag) {
        if (isDestroyed) return;
        if (TYPE_QUERY_NOVEL_COIN.equals(tag)) {
            // The page is marked loaded even when the reply is not an Integer; in that case the
            // balance text stays as it was.
            setLoadResult(BaseDataFragment.Result.SUCCESS);
            if(resObj instanceof Integer) {
                int novelCoin = (int) resObj;
                mTvCoin.setText(String.valueOf(novelCoin));
            }
        }
        if (TYPE_NOVEL_COIN_EXCHANGE_HUABACOIN.equals(tag)) {
            if (resObj instanceof ParamMap) {
                ParamMap paramMap= (ParamMap) resObj;
                String msg= paramMap.get("msg");
                String code= paramMap.get("code");
                String myCoin= paramMap.get("coin");
                // On a success code of "1", the new balance comes from the shown text, not the
                // reply. With 250 shown, the label becomes 50 and the dialog reports 200.
                if ("1".equals(code)) {
                    int coin= AppUtils.parseIntOrDefault(mTvCoin.getText().toString(), new int[0]);
                    mTvCoin.setText(String.valueOf(coin%100));
                    new ExchangeCoinSucceedDialog(mActivity).show(coin/100*100);
                    // The coin value from the reply is saved under my_coins, parsed with the same
                    // parser used for the label.
                    SettingsPrefs.putIntPref("my_coins", AppUtils.parseIntOrDefault(myCoin, new int[0]));
                } else UiUtils.showToastOrFallback(msg,"兑换失败");
            }
            // The label is re-enabled even when the reply is not a ParamMap.
            mTvExchange.setClickable(true);
        }
        isLoadingCoin=false;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Called when this page becomes visible in the ViewPager, which is what makes the balance
        // refresh each time the tab is shown.
        super.setUserVisibleHint(isVisibleToUser);
        //使用ViewPager时，fragment的onResume方法不会回调，需要重载此方法重新加载数据
        if (getUserVisibleHint()&&!isLoadingCoin) initData();
    }
}
