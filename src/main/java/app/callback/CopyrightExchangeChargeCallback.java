package app.callback;

import android.util.TypedValue;
import android.view.View;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.net.ResultCallback;
import com.lanberix.huabar.ui.CopyrightExchangeBuyActivity;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.util.UiUtils;
import app.util2.AppHelper;

public class CopyrightExchangeChargeCallback  implements ResultCallback {
    public final CopyrightExchangeBuyActivity activity;

    public CopyrightExchangeChargeCallback(CopyrightExchangeBuyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onFailure(Object requestObj, String url) {
        UiUtils.showShortToastRes(R.string.noteinfo_getcharge_failed);
    }

    @Override
    public void onSuccess(Object result, String url) {
        if (result != null) {
            try {
                // Defaults the total to the plain exchange price, so it still holds a value when
                // the response has no costhuabacoin key.
                activity.totalCost = activity.exchangeCoin;
                JSONObject resultObject = new JSONObject(result.toString());
                if (resultObject.has("costhuabacoin")){
                    activity.totalCost = resultObject.getInt("costhuabacoin");
                }
                if (resultObject.has("chargelist")){
                    JSONArray charge_details = resultObject.getJSONArray("chargelist");
                    if (charge_details != null) {
                        for (int i = 0; i < charge_details.length(); i++) {
                            JSONObject charge_detail = charge_details.getJSONObject(i);
                            // ExchangeItem is an inner class, so it is created through the
                            // activity instance. type receives the huabacoin value, title the
                            // remark and url the detail text; a missing key leaves that field at
                            // its default.
                            CopyrightExchangeBuyActivity.ExchangeItem date = activity.new ExchangeItem();
                            if (charge_detail.has("huabacoin"))
                                date.type = charge_detail.getInt("huabacoin");
                            if (charge_detail.has("remark"))
                                date.title = charge_detail.getString("remark");
                            if (charge_detail.has("detail"))
                                date.url = charge_detail.getString("detail");
                            // Items are appended rather than replaced. After a second successful
                            // response, indexes 0 and 1 below still point at the earliest items in
                            // mList.
                            activity.mList.add(date);
                        }
                    }
                }

                // With no items the views keep their previous text, even though totalCost was
                // already reassigned above.
                if (AppHelper.isListEmpty(activity.mList)) {
                    return;
                } else if (!activity.isManuscript) {

                    // Only indexes 0 and 1 have any effect, and items from index 2 on are ignored.
                    // Index 0 fills the base fee rows; index 1 hides tv_vip_free_toast and shows
                    // the second service row.
                    for (int i = 0; i < activity.mList.size(); i++) {
                        if (i == 0) {
                            CopyrightExchangeBuyActivity.ExchangeItem item = activity.mList.get(0);
                            activity.mTvExchangeFee.setText(activity.exchangeCoin + " " + UiUtils.getString2(R.string.huaba_coin));
                            activity.mTvExchangeService.setText(item.title);
                            activity.mTvExchangeServiceFee.setText(item.url);
                            activity.mTvExchangeTotalFee.setText(activity.getColoredText(activity.totalCost + ""));
                        } else if (i == 1) {
                            CopyrightExchangeBuyActivity.ExchangeItem item = activity.mList.get(1);
                            activity.tv_vip_free_toast.setVisibility(View.GONE);
                            activity.tv_vip_service.setVisibility(View.VISIBLE);
                            activity.tv_vip_service_fee.setVisibility(View.VISIBLE);
                            activity.tv_vip_service.setText(item.title);
                            activity.tv_vip_service_fee.setText(item.url);
                        }
                    }
                } else {
                    for (int i = 0; i < activity.mList.size(); i++) {
                        if (i == 0) {
                            CopyrightExchangeBuyActivity.ExchangeItem item = activity.mList.get(0);
                            // The first item's coin amount becomes mServiceFee before the seek bar
                            // is reset to 0 and initSeekBarProgress(0) runs, so that call already
                            // sees the new fee.
                            activity.mServiceFee = item.type;
                            if (activity.seekbar != null) {
                                activity.seekbar.setProgress(0);
                            }
                            activity.initSeekBarProgress(0);
                            // A negative fee shows the item's detail text instead of an amount.
                            // Otherwise the fee string goes through AppHelper.formatCents with 2
                            // as its second argument, and 元 is appended.
                            if(activity.mServiceFee < 0){
                                activity.tv_exchange_service_fee_manuscript.setText(item.url);
                            }else{
                                String depute = AppHelper.formatCents(activity.mServiceFee + "", 2);
                                activity.tv_exchange_service_fee_manuscript.setText(depute + " 元");
                            }
                        } else if (i == 1) {
                            CopyrightExchangeBuyActivity.ExchangeItem item = activity.mList.get(1);
                            activity.tv_no_vip_toast_manuscript.setVisibility(View.GONE);
                            activity.tv_vip_service_manuscript.setVisibility(View.VISIBLE);
                            activity.tv_vip_service_fee_manuscript.setVisibility(View.VISIBLE);
                            String feeText = item.url;
                            // A ${green} marker is stripped from the detail text and switches both
                            // second-row views to 10sp green text. Without the marker the views
                            // keep their current size and color.
                            if(feeText.contains("${green}")) {
                                feeText = feeText.replace("${green}", "");
                                activity.tv_vip_service_fee_manuscript.setTextSize (TypedValue.COMPLEX_UNIT_SP, 10);
                                activity.tv_vip_service_fee_manuscript.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
                                activity.tv_vip_service_manuscript.setTextSize (TypedValue.COMPLEX_UNIT_SP, 10);
                                activity.tv_vip_service_manuscript.setTextColor(UiUtils.getColor2(R.color.new_color_29CC88));
                            }
                            activity.tv_vip_service_manuscript.setText(item.title);
                            activity.tv_vip_service_fee_manuscript.setText(feeText);
                        }
                    }
                }
            } catch (JSONException e) {
                // Parse errors are only logged, and the views may be left partly updated.
                e.printStackTrace();
            }
        }
    }
}
