/*
 * Describes a run of consecutive item indexes by its first index and its count. The last index is
 * first + count - 1, so first 3 with count 4 covers indexes 3 through 6.
 */
package app.ui.wheel.internal;

/**
 * 指定ItemRange内容
 */
public class WheelItemRange {

    public int firstIndex;
    public int count;

    public WheelItemRange() {
        this(0, 0);
    }

    public WheelItemRange(int firstIndex, int count) {
        this.firstIndex = firstIndex;
        this.count = count;
    }

    /**
     * 获取第一个item项目的对应数据集中位置
     */
    public int getFirstIndex() {
        return firstIndex;
    }

    /**
     * 获取item项目总数
     */
    public int getCount() {
        return count;
    }

    /**
     * 确定所给的item位置是否属于当前item序列
     * @param index 数据集中的item位置
     */
    public boolean contains(int index) {
        // With count 0, the last index is first - 1, so contains returns false for every index.
        return index >= getFirstIndex() && index <= getLastIndex();
    }

    /**
     * 获取最后一个item项目的对应数据集中位置
     */
    public int getLastIndex() {
        return getFirstIndex() + getCount() - 1;
    }
}
