package com.lanberix.huabar.new_version.view.ratingbar;

import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;

/**
 * Contract for a star rating widget: star count, fractional rating, padding between stars, and
 * empty and filled star images, settable by resource id or drawable.
 */
public interface SimpleRatingBar {

    void setNumStars(int numStars);

    int getNumStars();

    float getRating();

    void setRating(float rating);

    int getStarPadding();

    void setStarPadding(int padding);

    void setEmptyDrawableRes(@DrawableRes int drawableRes);

    void setFilledDrawableRes(@DrawableRes int drawableRes);

    void setEmptyDrawable(Drawable drawable);

    void setFilledDrawable(Drawable drawable);
}
