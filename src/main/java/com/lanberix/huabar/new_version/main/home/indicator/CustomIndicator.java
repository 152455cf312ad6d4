/*
 * Draws a row of shrinking, fading dots under the selected tab of a MagicIndicator navigator.
 * onPositionDataProvide stores the tab bounds. onPageSelected works out the radius, alpha and
 * position of each dot in mDots, then invalidates, and onDraw paints only the dots whose x is
 * above 0. The highlighted dot sits at the selected tab's share of the dot count and has full size
 * and opacity. Each step away from it loses one ninth of both. Scroll callbacks are empty, so the
 * dots only change when a page is selected.
 */
package com.lanberix.huabar.new_version.main.home.indicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import app.home.data.PenPoint;
import app.util.AppLogger;
import app.util.UiUtils;

import com.lanberix.huabar.R;

import java.util.ArrayList;
import java.util.List;

import net.lucode.hackware.magicindicator.FragmentContainerHelper;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.model.PositionData;

public class CustomIndicator extends View implements IPagerIndicator {

    /**
     * mDots is filled to this count in init, and the drawing loops index it up to this count.
     */
    public int mDotCount = 9;
    /**
     * Radius of the highlighted dot; the others are fractions of it. The row also sits this far
     * above the view's bottom.
     */
    public int mOriginRadius = UiUtils.dpToPx(3); //圆点原始半径
    public int mDotSpace = UiUtils.dpToPx(3);

    public Paint mPaint;
    /**
     * Per-dot state: scale is used as the radius and type as the paint alpha (0 to 255).
     */
    public ArrayList<PenPoint> mDots;

    public List<PositionData> mPositionDataList;

    public CustomIndicator(Context context) {
        super(context);
        init();
    }

    private void init() {
        mPaint = new Paint();
        mPaint  = new Paint(Paint.ANTI_ALIAS_FLAG);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setAntiAlias(true);
        mPaint.setColor(UiUtils.getColor2(R.color.new_color_29CC88));
        mPaint.setAlpha(255);
        mDots = new ArrayList<>();
        for (int i = 0; i < mDotCount; i++) {
            PenPoint point = new PenPoint();
            mDots.add(point);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        for (int i = 0; i < mDotCount; i++) {
            PenPoint point = mDots.get(i);
            mPaint.setAlpha(point.type);
            AppLogger.logError("ANTI_ALIAS_FLAG", "onDraw : " + i + " | " + point.toString());
            // Dots marked -1 because they overflow the tab, and dots never laid out, are not
            // drawn.
            if (point.x > 0) {
                canvas.drawCircle(point.x, point.y, point.scale, mPaint);
            }
        }
    }

    @Override
    public void onPositionDataProvide(List<PositionData> dataList) {
        mPositionDataList = dataList;
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageSelected(int position) {
        // Nothing can be laid out until the tab bounds have arrived.
        if (mPositionDataList == null || mPositionDataList.isEmpty()) {
            return;
        }
        PositionData data = FragmentContainerHelper.getImitativePositionData(mPositionDataList, position);
        float weight = position * 1.0f / mPositionDataList.size();
        // For example, position 2 of 4 tabs gives a weight of 0.5 and highlights dot 4 of 9;
        // because position is below the tab count, num stays at most 8.
        int num = (int) (mDotCount * weight); //选中点的index
        mDots.get(num).scale = mOriginRadius;
        mDots.get(num).type = 255;
        float width = data.mRight - data.mLeft;
        float startX = data.mLeft; //indicator 左边界
        float nextX = startX; //正在绘制的点的x坐标
        int y = getHeight() - mOriginRadius;
        // Dots left of the highlight use the factor (count - distance) / count; with num 4, dot 0
        // is 4 away, so its factor is 5/9 and its alpha is 141. Each dot advances nextX by a
        // scaled gap plus its diameter and is centered one radius back from that.
        for (int i = 0; i < num; i++) {
            mDots.get(i).scale = (mDotCount - (num - i)) * 1.0f / mDotCount * mOriginRadius;
            mDots.get(i).type = (int) ((mDotCount - (num - i)) * 1.0f / mDotCount * 255);
            nextX += (mDotCount - (num - i)) * 1.0f / mDotCount * mDotSpace + mDots.get(i).scale * 2;
            mDots.get(i).x = nextX - mDots.get(i).scale;
            mDots.get(i).y = y;
        }
        // From the highlight rightward the factor is (count + num - i) / count, which is 1 at the
        // highlight and loses 1/9 per step.
        for (int i = num; i < mDotCount; i++) {
            mDots.get(i).scale = (mDotCount + (num - i)) * 1.0f / mDotCount * mOriginRadius;
            mDots.get(i).type = (int) ((mDotCount + (num - i)) * 1.0f / mDotCount * 255);
            float rightSpace = (mDotCount + (num - i)) * 1.0f / mDotCount * mDotSpace + mDots.get(i).scale * 2;
            nextX += rightSpace;
            // A dot that would pass the tab's right edge gets x -1 and is not drawn; nextX only
            // grows, so every dot after it is hidden too.
            if (nextX > width + startX) {
                mDots.get(i).x = -1;
            } else if (nextX < width + startX && i >= (mDotCount - 1)) {
                //剩余空间的一半，已绘制的点整体右移
                mDots.get(i).x = nextX - mDots.get(i).scale;
                mDots.get(i).y = y;
                // If the last dot fits, every placed dot is moved right by half the space left,
                // which centers the row in the tab; 10 px left over gives a 5 px shift.
                float delX = (width + startX - nextX) / 2;
                for (int j = 0; j <= i; ++j) {
                    if (mDots.get(j).x != -1) {
                        mDots.get(j).x += delX;
                    }
                }
                break;
            } else {
                mDots.get(i).x = nextX - mDots.get(i).scale;
            }
            mDots.get(i).y = y;
        }
        // Redraws with the new dot state.
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
