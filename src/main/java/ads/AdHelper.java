/*
 * Computes ad sizes in dp from screen pixel sizes and picks ad position id strings from an integer
 * type. Banner height scales the screen width by the landscape ratio and adds an offset that
 * depends on the id chosen by getAdPosIdByType. The find methods scan the start of a list for the
 * first entry that already holds an ad view.
 */
package ads;

import app.model.UserProfile;
import app.util.AppConstants;
import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.R;
import com.lanberix.huabar.model.BookBeanNew;
import com.lanberix.huabar.model.DynamicBean;
import com.lanberix.huabar.model.Note;
import com.qq.e.ads.nativ.ADSize;

import java.util.ArrayList;
import java.util.List;

public class AdHelper {
    /**
     * Its height-to-width ratio is the one createFeedSize and getBannerHeight use to scale a width
     * into a height.
     */
    public static final ADSize landscapeSize = new ADSize(1280, 720);
    public static final ADSize portraitSize = new ADSize(1280, 800);
    public static final ADSize bannerSize = new ADSize(690, 150);

    /**
     * Half of the screen width left after spacingSmall, minus the new_dimen_10dp dimension, all in
     * pixels; integer division drops an odd pixel.
     */
    public static int getLeftMargin() {
        return (UiUtils.getScreenWidth() - AppConstants.spacingSmall) / 2 - UiUtils.getDimenPx(R.dimen.new_dimen_10dp);
    }

    /**
     * Turns pixels into dp by integer division, so 1000 px at density 3 gives 333.
     */
    public static ADSize sizeForWidth(int width) {
        int widthInDp = width / UiUtils.getDensityInt();
        return new ADSize(widthInDp, -2);
    }

    public static ADSize createBannerSize(int type) {
        return new ADSize(UiUtils.getScreenWidth() / UiUtils.getDensityInt(), getBannerHeight(type) / UiUtils.getDensityInt());
    }

    /**
     * For 1080 px at density 3 the width is 360 and the height is 720*360/1280 = 202 (integer
     * division) plus 110, giving 312.
     */
    public static ADSize createFeedSize(int width) {
        int customWidth = width / UiUtils.getDensityInt();
        int customHeight = landscapeSize.getHeight() * customWidth / landscapeSize.getWidth();
        return new ADSize(customWidth, customHeight + 110);
    }

    /**
     * Type 5 gives remainder 2 and the third id; a negative type gives a negative remainder and
     * also falls to the last branch, as in the modulo-4 variants below.
     */
    public static String getBannerPosId(int type) {
        int i = type % 3;
        if (i == 0) {
            return "AD_POS_ID_01";
        } else if (1 == i) {
            return "AD_POS_ID_02";
        } else {
            return "AD_POS_ID_03";
        }
    }

    /**
     * This dp offset is added to the banner height by getBannerHeight.
     */
    public static int getTopOffset(int type) {
        if (isSpecialAdType(type)) {
            return 100;
        }

        return -10;
    }

    public static String getSplashPosId(int type) {
        int i = type % 4;
        return i == 0 ? "AD_POS_ID_04" : i == 1 ? "AD_POS_ID_05" : i == 2 ? "AD_POS_ID_06" : "AD_POS_ID_07";
    }

    /**
     * In pixels: a 1080 px screen gives 1080*720/1280 = 607 plus dpToPx of 100 or -10.
     */
    public static int getBannerHeight(int type) {
        return UiUtils.getScreenWidth() * landscapeSize.getHeight() / landscapeSize.getWidth() + UiUtils.dpToPx(getTopOffset(type));
    }

    public static String getFeedPosId(int type) {
        int i = type % 4;
        return i == 0 ? "AD_POS_ID_08" : i == 1 ? "AD_POS_ID_09" : i == 2 ? "AD_POS_ID_10" : "AD_POS_ID_11";
    }

    public static String getNativePosId(int type) {
        int i = type % 4;
        return i == 0 ? "AD_POS_ID_12" : i == 1 ? "AD_POS_ID_13" : i == 2 ? "AD_POS_ID_14" : "AD_POS_ID_15";
    }

    /**
     * Because getAdPosIdByType defaults to AD_POS_ID_09, every unlisted type counts as special, as
     * do 20008 and 10002; 20001, 20002, 20003, 20005 and 20009 do not.
     */
    public static boolean isSpecialAdType(int type) {
        String adPosId = getAdPosIdByType(type);
        return "AD_POS_ID_11".equals(adPosId)
                || "AD_POS_ID_09".equals(adPosId)
                || "AD_POS_ID_10".equals(adPosId);
    }

    /**
     * Only the first ten notes are checked, or fewer if the list is shorter; the result is null
     * for an empty list or when none of them holds a native ad view.
     */
    public static Note findFirstAdNote(List<Note> list) {
        if (AppHelper.isListEmpty(list)) return null;

        int minSize = Math.min(list.size(), 10);
        for (int index = 0; index < minSize; index++) {
            Note note = list.get(index);
            if (note.getNativeADView() != null) {
                return note;
            }
        }

        return null;
    }

    /**
     * This is the same ten-entry scan as findFirstAdNote, applied to books.
     */
    public static BookBeanNew findFirstAdBook(List<BookBeanNew> list) {
        if (AppHelper.isListEmpty(list)) return null;

        int minSize = Math.min(list.size(), 10);
        for (int index = 0; index < minSize; index++) {
            BookBeanNew book = list.get(index);
            if (book.getNativeADView() != null) {
                return book;
            }
        }

        return null;
    }

    /**
     * This is the same ten-entry scan, but it tests getAdView instead of getNativeADView.
     */
    public static UserProfile findFirstAdItem(ArrayList<UserProfile> list) {
        if (AppHelper.isListEmpty(list)) return null;

        int minSize = Math.min(list.size(), 10);
        for (int index = 0; index < minSize; index++) {
            UserProfile item = list.get(index);
            if (item.getAdView() != null) {
                return item;
            }
        }

        return null;
    }

    public static DynamicBean findFirstAdDynamic(ArrayList<DynamicBean> list) {
        if (AppHelper.isListEmpty(list)) return null;

        int minSize = Math.min(list.size(), 10);
        for (int index = 0; index < minSize; index++) {
            DynamicBean dynamic = list.get(index);
            if (dynamic.getNativeADView() != null) {
                return dynamic;
            }
        }

        return null;
    }

    /**
     * Only the listed codes change the id; any other code keeps the default set before the switch.
     */
    public static String getAdPosIdByType(int adType) {
        String adPosId = "AD_POS_ID_09";
        switch (adType) {
            case 20001: {
                adPosId = "AD_POS_ID_16";
                break;
            }
            case 20002: {
                adPosId = "AD_POS_ID_17";
                break;
            }
            case 20003: {
                adPosId = "AD_POS_ID_07";
                break;
            }
            case 20008: {
                adPosId = "AD_POS_ID_11";
                break;
            }
            case 20009: {
                adPosId = "AD_POS_ID_05";
                break;
            }
            case 20005: {
                adPosId = "AD_POS_ID_06";
                break;
            }
            case 10002: {
                adPosId = "AD_POS_ID_10";
                break;
            }
        }
        return adPosId;
    }
}
