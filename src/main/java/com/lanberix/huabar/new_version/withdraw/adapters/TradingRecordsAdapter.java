/*
 * Binds each WithdrawRecord to one row of a recycler list. CommonAdapter hands convert a holder
 * and the record for each position, and convert fills the date, amount and detail text views.
 */
package com.lanberix.huabar.new_version.withdraw.adapters;

import android.content.Context;

import app.model.WithdrawRecord;
import app.util2.AppHelper;
import picker.util.CalendarUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.view.recyclerview.CommonAdapter;
import com.lanberix.huabar.new_version.view.recyclerview.base.ViewHolder;

import java.util.List;

public class TradingRecordsAdapter extends CommonAdapter<WithdrawRecord> {

  public TradingRecordsAdapter(Context context, int layoutId, List<WithdrawRecord> datas) {
    super(context, layoutId, datas);
  }

  @Override
  public void convert(ViewHolder holder, WithdrawRecord withdrawRecord, int position) {
    holder.setText(R.id.tv_trading_date, CalendarUtils.formatTimeMillis(withdrawRecord.getCreateTime()));
    holder.setText(R.id.tv_trading_amount, AppHelper.formatCents(withdrawRecord.getAccountName(), 2));
    // The detail reads as "title-channel". String.concat throws NullPointerException if the title
    // or the channel label is null.
    holder.setText(R.id.tv_trading_detail, withdrawRecord.getWithdrawTitle().
        concat("-").concat(withdrawRecord.getChannelLabel()));
  }
}
