/*
 * Supplies the message center's tab strip: one tab per entry in the activity's mTitleIds, each a
 * title wrapped in a badge container, plus a green line indicator. A tab shows a number badge when
 * OrderMessageManager reports a positive count for it, and values above 99 are shown as 99+.
 * Tapping a tab moves the activity's view pager to that position through TabClickListener. Counts
 * are read only when a title view is built, so a badge shows the count from that moment.
 */
package app.message.tabs;

import android.content.Context;
import android.util.TypedValue;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.order.message.OrderMessageManager;
import app.util.UiUtils;

import com.lanberix.huabar.R;
import com.lanberix.huabar.new_version.message.activity.MessageActivity;

import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;

/**
 * 消息中心页面activity的tab的adapter
 */
public class MessageTabAdapter extends CommonNavigatorAdapter {

	public final MessageActivity activity;
	
	public MessageTabAdapter(MessageActivity activity) {
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return activity.mTitleIds.length;
	}

	@Override
	public IPagerTitleView getTitleView(Context context, final int position) {
		BadgePagerTitleView badge = new BadgePagerTitleView(context);
		SimplePagerTitleView titleView = new SimplePagerTitleView(context);
		// The tab position itself is passed as the count type, so tab order and the manager's type
		// numbering line up one to one.
		int count = OrderMessageManager.getInstance().getCountByType(position);
		if (count > 0) {
			TextView badgeTv = (TextView) UiUtils.inflateLayout(activity,R.layout.item_badger);
			// Counts above 99 are capped in the label; 150 shows 99+ and 7 shows 7.
			if (count > 99) {
				badgeTv.setText("99+");
			} else {
				badgeTv.setText(count + "");
			}
			badgeTv.setMinimumWidth(UiUtils.dpToPx(15));
			badge.setBadgeView(badgeTv);
		}
		// The badge sits to the right of the title content, 1dp out, aligned with its top.
		badge.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, UiUtils.dpToPx(1)));
		badge.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, 0));
		badge.setInnerPagerTitleView(titleView);
		titleView.setNormalColor(UiUtils.getSkinColor(R.color.new_color_333333));
		titleView.setSelectedColor(UiUtils.getColor2(R.color.new_color_29CC88));
		titleView.setText(activity.mTitleIds[position]);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		badge.setOnClickListener(new TabClickListener(this,position));
		// Every tab is a fixed 80dp wide and fills the strip's height.
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UiUtils.dpToPx(80), FrameLayout.LayoutParams.MATCH_PARENT);
		badge.setLayoutParams(layoutParams);
		return badge;
	}

	@Override
	public IPagerIndicator getIndicator(Context context) {
		return new LinePagerIndicator(activity, UiUtils.getColor2(R.color.new_color_29CC88));
	}
}
