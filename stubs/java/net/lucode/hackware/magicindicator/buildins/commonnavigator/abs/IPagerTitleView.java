// Stand-in for MagicIndicator's IPagerTitleView (net.lucode.hackware), not served by any registry: one tab title of a CommonNavigator.
package net.lucode.hackware.magicindicator.buildins.commonnavigator.abs;

/**
 * A tab title. The navigator tells it when it becomes (de)selected and, while the pager
 * scrolls, how far it has been entered or left (0..1).
 */
public interface IPagerTitleView {
    void onSelected(int index, int totalCount);

    void onDeselected(int index, int totalCount);

    void onLeave(int index, int totalCount, float leavePercent, boolean leftToRight);

    void onEnter(int index, int totalCount, float enterPercent, boolean leftToRight);
}
