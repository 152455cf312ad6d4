/*
 * Holds the drawing state shared by the app through one lazily created instance from get():
 * colour, alpha, stroke width, canvas size, zoom, layer id, and the current tool id with the two
 * tool ids used before it. setPaintMode and its two click variants write these ids into
 * HuabaApplication.mSettings, under keys suffixed with AppHelper.getUserDirectory(). Static
 * members keep a recently used tool list. mRecentlyUsedList is loaded lazily from a '|'-separated
 * id string, reordered on each change and saved back. reverseList is a newest-first copy rebuilt
 * from it. recyle and cleanRecentlyUsedList drop cached state so the next access starts again.
 */
package com.lanberix.openglnew.bean;

import android.content.SharedPreferences;
import android.graphics.Color;
import android.util.Log;

import app.util.UiUtils;
import app.util2.AppHelper;

import com.lanberix.huabar.HuabaApplication;
import com.lanberix.huabar.http.model.CustomBrushObj;
import com.lanberix.huabar.new_version.model.PaintToolNode;

import java.util.ArrayList;
import java.util.Collections;

public class CurrentPaintInfo {

    /**
     * Oldest first: each chosen tool is moved or appended to the end. Null until first loaded from
     * preferences.
     */
    public static ArrayList<PaintToolNode> mRecentlyUsedList;
    /**
     * Newest-first copy of mRecentlyUsedList. The same list object is cleared and refilled on each
     * rebuild, so any caller holding it sees later changes.
     */
    public static ArrayList<PaintToolNode> reverseList;
    public int color = Color.BLACK;
    public int alpha = 255;
    /**
     * Kept as the RGB of color with alpha fixed at 1 of 255, independent of the alpha field,
     * unless overwritten through setResultColor(int).
     */
    public int resultColor = Color.BLACK;
    public int width;
    public int canvaseWidth;
    public int canvaseHeight;
    public int paintMode = 0;
    public int paintModeOld = 0;
    /**
     * Tool used before paintModeOld; with paintMode and paintModeOld it forms a three-step tool
     * history.
     */
    public int paintModeOldBefor = 0;
    public CustomBrushObj currMaterTexture = null;
    public static CurrentPaintInfo currentPaintInfo;
    public static String currentCBlistInfo ="";
    public int currLayerId = 0;
    public float scaleRate = 1;
    public int widthOld = 4;
    public int backgroundColor = Color.WHITE;

    public CurrentPaintInfo() {
        setResultColor();
    }

    public int getAlpha() {
        return alpha;
    }

    /**
     * Maps 0..255 to 0..1; for example, 128 gives about 0.502.
     */
    public float getAlphaFloat() {
        return alpha * 1.0f / 255;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    public int getCanvaseHeight() {
        return canvaseHeight;
    }

    public void setCanvaseHeight(int heigh) {
        Log.d("testzh", "---------canvaseheight is: " +heigh);
        this.canvaseHeight = heigh;
    }

    public int getCanvaseWidth() {
        return canvaseWidth;
    }

    public void setCanvaseWidth(int canvaseWidth) {
        this.canvaseWidth = canvaseWidth;
    }

    public int getColor() {
        return color;
    }

    public int getCurrLayerId() {
        return currLayerId;
    }

    public CustomBrushObj getCurrMaterTexture() {
        return currMaterTexture;
    }

    /**
     * For red 0xFFFF0000 this gives 0x01FF0000. The constructor runs it, so default black yields
     * 0x01000000, and each setColor recomputes it, replacing any value from setResultColor(int).
     */
    private void setResultColor() {
        resultColor = Color.argb(1, Color.red(color), Color.green(color),
            Color.blue(color));
    }

    public int getPaintMode() {
        return paintMode;
    }

    public int getPaintModeOld() {
        return paintModeOld;
    }

    public int getPaintModeOldBefor() {
        return paintModeOldBefor;
    }

    public int getResultColor() {
        return resultColor;
    }

    /**
     * Divides the user zoom by the larger of the width and height ratios (canvas to screen), so
     * scaleRate 1 fits the canvas on screen. With a 1080x1920 screen and a 2160x1920 canvas, the
     * ratios are 2 and 1, so scaleRate 1 returns 0.5.
     */
    public float getScaleRate() {
        float canvasScale = canvaseWidth * 1.0f / UiUtils.getScreenWidth();
        float screenScale = canvaseHeight * 1.0f / UiUtils.getScreenHeight();
        if (canvasScale > screenScale) {
            return scaleRate / canvasScale;
        } else {
            return scaleRate / screenScale;
        }
    }

    public int getWidth() {
        return width;
    }

    public int getWidthOld() {
        return widthOld;
    }

    public void setAlpha(int alpha) {
        Log.d("testzh", "setAlpha is: " +alpha);
        this.alpha = alpha;
    }

    public void setBackgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public void setColor(int color) {
        this.color = color;
        setResultColor();
    }

    public void setCurrLayerId(int currLayerId) {
        this.currLayerId = currLayerId;
    }

    public void setCurrMaterTexture(CustomBrushObj currMaterTexture) {
        this.currMaterTexture = currMaterTexture;
    }

    public void setOnlyPaintMode(int paintMode){
        this.paintMode = paintMode;
    }

    /**
     * A switch within one group (see checkPenSame) replaces the current id without shifting
     * history. Any other switch pushes current into paintModeOld and old into paintModeOldBefor
     * before saving. With current 5 and old 20, setPaintMode(21) leaves current 21, old 5, before
     * 20. Id 28 is kept out of the recently used list.
     */
    public void setPaintMode(int paintmode) {
        SharedPreferences.Editor sr = HuabaApplication.mSettings.edit();
        if (!checkPenSame(paintmode, this.paintMode)) {
            paintModeOldBefor = paintModeOld;
            paintModeOld = this.paintMode;
            sr.putInt("pre_paint" + AppHelper.getUserDirectory(), paintModeOld);
            sr.putInt("before_pre_paint" + AppHelper.getUserDirectory(), paintModeOldBefor);
        }
        this.paintMode = paintmode;
        sr.putInt("current_paint" + AppHelper.getUserDirectory(), paintMode);
        sr.apply();
        if (paintmode != 28) {
            setRecentlyUsedList(paintmode);
        }
    }

    /**
     * Moves the current tool into the before-previous slot, leaving paintModeOld and the recently
     * used list alone, so choosing that slot swaps it with the current tool; no group check is
     * made.
     */
    public void setPaintModeForClickBeforePrePaint(int paintmode) {
        paintModeOldBefor = this.paintMode;
        this.paintMode = paintmode;
        SharedPreferences.Editor sr = HuabaApplication.mSettings.edit();
        sr.putInt("current_paint" + AppHelper.getUserDirectory(), paintMode);
        sr.putInt("before_pre_paint" + AppHelper.getUserDirectory(), paintModeOldBefor);
        sr.apply();
    }

    /**
     * Same swap as the method above, but with the previous slot instead.
     */
    public void setPaintModeForClickPrePaint(int paintmode) {
        paintModeOld = this.paintMode;
        this.paintMode = paintmode;
        SharedPreferences.Editor sr = HuabaApplication.mSettings.edit();
        sr.putInt("current_paint" + AppHelper.getUserDirectory(), paintMode);
        sr.putInt("pre_paint" + AppHelper.getUserDirectory(), paintModeOld);
        sr.apply();
    }

    public void setPaintModeOld(int paintModeOld) {
        this.paintModeOld = paintModeOld;
    }

    public void setPaintModeOldBefor(int paintModeOldBefor) {
        this.paintModeOldBefor = paintModeOldBefor;
    }

    public void setResultColor(int resultcolor) {
        this.resultColor = resultcolor;
    }

    public void setScaleRate(float rate) {
        this.scaleRate = rate;
    }

    public void setWidth(int width) {
        Log.d("testzh", "setWidth is: " +width);
        this.width = width;
    }

    public void setWidthOld(int widthOld) {
        this.widthOld = widthOld;
    }

    /**
     * Lazily creates the shared instance. After recyle or cleanRecentlyUsedList, the next call
     * makes a fresh one with default values.
     */
    public static CurrentPaintInfo get() {
        if (currentPaintInfo == null) {
            currentPaintInfo = new CurrentPaintInfo();
        }
        return currentPaintInfo;
    }

    /**
     * Parses the saved '|'-separated ids in stored order, falling back to ids 5, 20 and 21 when
     * nothing is saved, and fills each node's name and icon from AppHelper. A token that is not an
     * integer makes Integer.valueOf throw NumberFormatException.
     */
    public static ArrayList<PaintToolNode> loadRecentlyUsedListFromFile(){
        String tmpStr = HuabaApplication.mSettings.getString("recently_paint_list" + AppHelper.getUserDirectory(), "");
        ArrayList<PaintToolNode> tmpList = new ArrayList<>();
        if ("".equals(tmpStr)) {
            tmpStr = 5 + "|" + 20 + "|" + 21;
            Log.d("testzh", "tmpStr 1 is: " + tmpStr);
        }
        Log.d("testzh", "tmpStr 2 is: " + tmpStr);
        String[] brushIDList = tmpStr.split("\\|");
        int size = brushIDList.length;
        Log.d("testzh", "brushIDList size is: " + size);
        if (size > 0) {
            for (int i = 0; i < size; i++) {
                PaintToolNode tmpNode = new PaintToolNode();
                int id = Integer.valueOf(brushIDList[i]);
                tmpNode.setToolId(id);
                tmpNode.setName(AppHelper.getBrushName(UiUtils.getAppContext(), id));
                tmpNode.setIconUrl(AppHelper.getBrushIconPath(UiUtils.getAppContext(), id));
                tmpList.add(tmpNode);
            }
        }
        return tmpList;
    }

    public static void recyle() {
        currentPaintInfo = null;
    }

    public static String getCurrentCBlistInfo() {
        return currentCBlistInfo;
    }

    public static void setCurrentCBlistInfo(String currentCBInfo) {
        currentCBlistInfo = currentCBInfo;
    }

    /**
     * Loads the list on first use, then rebuilds reverseList so the newest tool comes first. The
     * returned object is the shared reverseList itself.
     */
    public static ArrayList<PaintToolNode> getRecentlyUsedList() {
        if (mRecentlyUsedList == null) {
            mRecentlyUsedList = loadRecentlyUsedListFromFile();
        }
        if (reverseList == null){
            reverseList = new ArrayList<>();
        }
        reverseList.clear();
        reverseList.addAll(mRecentlyUsedList);
        Collections.reverse(reverseList);
        return reverseList;
    }

    /**
     * Returns the last rebuilt copy without refreshing it, or null if no rebuild has run yet.
     */
    public static ArrayList<PaintToolNode> getReverseList() {
        return reverseList;
    }

    /**
     * Searches from the newest end and moves the first match to the end, otherwise appends a new
     * node. The in-memory list is not shortened, but only the newest 100 ids are saved: with 105
     * entries, indices 5 to 104 are written. The list cannot be empty here because an entry was
     * just added, so get(0) is in range.
     */
    public static void setRecentlyUsedList(int paintMode){
        if (mRecentlyUsedList == null) {
            mRecentlyUsedList = loadRecentlyUsedListFromFile();
        }
        boolean isContainMode = false;
        for (int i = mRecentlyUsedList.size() - 1; i >= 0; i--){
            PaintToolNode tmpNode = mRecentlyUsedList.get(i);
            if (mRecentlyUsedList.get(i).getToolId() == paintMode) {
                isContainMode = true;
                mRecentlyUsedList.remove(tmpNode);
                mRecentlyUsedList.add(tmpNode);
                break;
            }
        }
        if (!isContainMode){
            PaintToolNode tmpNode = new PaintToolNode();
            tmpNode.setToolId(paintMode);
            tmpNode.setName(AppHelper.getBrushName(UiUtils.getAppContext(), paintMode));
            tmpNode.setIconUrl(AppHelper.getBrushIconPath(UiUtils.getAppContext(), paintMode));
            mRecentlyUsedList.add(tmpNode);
        }
        SharedPreferences.Editor sr = HuabaApplication.mSettings.edit();
        int size = mRecentlyUsedList.size();
        StringBuilder tmpStr = new StringBuilder();
        if (size > 100){
            tmpStr.append(mRecentlyUsedList.get(size - 100).getToolId());
            for (int i = size - 100 + 1; i < size; i++) {
                tmpStr.append("|").append(mRecentlyUsedList.get(i).getToolId());
            }
        } else {
            tmpStr.append(mRecentlyUsedList.get(0).getToolId());
            for (int i = 1; i < size; i++) {
                tmpStr.append("|").append(mRecentlyUsedList.get(i).getToolId());
            }
        }
        Log.d("testzh", "mRecentlyUsedList  is: " + tmpStr.toString());
        sr.putString("recently_paint_list" + AppHelper.getUserDirectory(), tmpStr.toString());
        sr.apply();
    }

    /**
     * 更新相应id工具的名称(type为1)或图标(type为2)
     * @param pen name or icon
     */
    public static void updateInfoFromUsedList(int id, int type, String pen){
        // Only the in-memory node changes. The saved string holds ids alone, so after a reload
        // names and icons come from AppHelper again. A type other than 1 or 2 changes nothing but
        // still rebuilds reverseList when the id is found.
        if (mRecentlyUsedList == null) {
            mRecentlyUsedList = loadRecentlyUsedListFromFile();
        }
        boolean isContainMode = false;
        for (int i = mRecentlyUsedList.size() - 1; i >= 0; i--){
            PaintToolNode tmpNode = mRecentlyUsedList.get(i);
            if (mRecentlyUsedList.get(i).getToolId() == id) {
                isContainMode = true;
                if (type == 1){
                    tmpNode.setName(pen);
                } else if (type == 2){
                    tmpNode.setIconUrl(pen);
                }
                break;
            }
        }
        if (isContainMode){
            if (reverseList == null){
                reverseList = new ArrayList<>();
            }
            reverseList.clear();
            reverseList.addAll(mRecentlyUsedList);
            Collections.reverse(reverseList);
        }
    }

    /**
     * 删除相应id的工具
     */
    public static void delCBFromUsedList(int id){
        // Removes the newest entry with this id and makes the three newest remaining tools the
        // current, previous and before-previous modes. It then saves the whole list without the
        // 100-entry cut. With fewer than three entries left, reverseList.get throws
        // IndexOutOfBoundsException. Nothing happens when the id is absent.
        if (mRecentlyUsedList == null) {
            mRecentlyUsedList = loadRecentlyUsedListFromFile();
        }
        boolean isContainMode = false;
        for (int i = mRecentlyUsedList.size() - 1; i >= 0; i--){
            PaintToolNode tmpNode = mRecentlyUsedList.get(i);
            if (mRecentlyUsedList.get(i).getToolId() == id) {
                isContainMode = true;
                mRecentlyUsedList.remove(tmpNode);
                break;
            }
        }
        if (isContainMode){
            if (reverseList == null){
                reverseList = new ArrayList<>();
            }
            reverseList.clear();
            reverseList.addAll(mRecentlyUsedList);
            Collections.reverse(reverseList);

            get().setPaintMode(reverseList.get(0).getToolId());
            get().setPaintModeOld(reverseList.get(1).getToolId());
            get().setPaintModeOldBefor(reverseList.get(2).getToolId());
            SharedPreferences.Editor sr = HuabaApplication.mSettings.edit();
            int size = mRecentlyUsedList.size();
            StringBuilder tmpStr = new StringBuilder();
            tmpStr.append(mRecentlyUsedList.get(0).getToolId());
            for (int i = 1; i < size; i++) {
                tmpStr.append("|").append(mRecentlyUsedList.get(i).getToolId());
            }
            Log.d("testzh", "mRecentlyUsedList  is: " + tmpStr.toString());
            sr.putString("recently_paint_list" + AppHelper.getUserDirectory(), tmpStr.toString());
            sr.apply();
        }
    }

    /**
     * reverseList is left as it is; the next list access reloads from preferences and the next
     * get() builds a new instance.
     */
    public static void cleanRecentlyUsedList(){
        mRecentlyUsedList = null;
        currentPaintInfo = null;
    }

    /**
     * True only when both ids fall in the same group, {10, 12, 21} or {23, 24, 25, 26, 27}. Ids
     * outside these groups never match, even when equal, so setPaintMode(5) while on 5 still
     * shifts history and makes paintModeOld 5.
     */
    public boolean checkPenSame(int target, int old) {
        boolean isSame = false;
        if ((target == 10
                || target == 12
                || target == 21)
            && (old == 10
            || old == 12 || old == 21)) {
            isSame = true;
        } else if ((target == 27
                || target == 23
                || target == 24
                || target == 25
                || target == 26)
            && (old == 27
            || old == 23
            || old == 24
            || old == 25 || old == 26)) {
            isSame = true;
        }
        return isSame;
    }

    /**
     * Maps ids 0, 2 and 16 to 15, 3 to 20 and 13 to 21; any other id is returned unchanged.
     */
    public int updateOldVersionPen(int pen) {
        switch (pen) {
            case 0:
            case 2:
            case 16:
                pen = 15;
                break;
            case 3:
                pen = 20;
                break;
            case 13:
                pen = 21;
                break;
        }
        return pen;
    }
}
