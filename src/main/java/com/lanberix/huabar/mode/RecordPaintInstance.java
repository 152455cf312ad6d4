/*
 * Shared drawing state: the current brush settings are held in public fields, next to a list of
 * recorded strokes, a second list that receives strokes taken off the end of the first, and a save
 * list. getInstance lazily fills a static field so callers share one object, although the public
 * constructor also allows separate instances. removeFromList moves the newest stroke across, and
 * removeRecomendList discards the newest moved one.
 */
package com.lanberix.huabar.mode;

import android.graphics.Color;

import com.lanberix.huabar.utils.PGUtil;

import java.util.ArrayList;

public class RecordPaintInstance {
    /**
     * Null until the first getInstance call; every later call returns this same object.
     */
    static RecordPaintInstance recordPaintInstance;
    public static final int PENCIL_ALPHA = 28;
    private ArrayList<RecordPaint> recomendList = null;
    private ArrayList<RecordPaint> list = null;
    private ArrayList<RecordPaint> saveList = null;
    public int color = Color.BLACK;
    /**
     * Defaults come from UIHelper: size 4 and alpha 255.
     */
    public int size = UIHelper.DEFAULT_SIZE;
    public int blur = 2;
    public int paintMaskFilter = 0;//笔的形状
    public int paintMode = 0;
    public int alpha = UIHelper.DEFAULT_ALPHA;
    public int tempAlpha = UIHelper.DEFAULT_ALPHA;
    public int index = 0;
    public int brushColor = Color.BLACK;
    public boolean isHome = false;
    /** Where the colour picker's marker was left (lineX, lineY) and the colour under it. */
    public float lineX = 0, lineY = 0;
    public int lineColor = Color.BLACK;


    public RecordPaintInstance() {
        list = new ArrayList();
        saveList = new ArrayList<RecordPaint>();
        recomendList = new ArrayList<RecordPaint>();
    }

    public static RecordPaintInstance getInstance() {
        if (null == recordPaintInstance) {
            recordPaintInstance = new RecordPaintInstance();
        }
        return recordPaintInstance;
    }

    public ArrayList<RecordPaint> getSaveList() {
        return saveList;
    }

    public void setSaveList(ArrayList<RecordPaint> saveList) {
        this.saveList = saveList;
    }

    public ArrayList<RecordPaint> getList() {
        return list;
    }

    /**
     * Despite the name, this appends one stroke and keeps the existing ones.
     */
    public void setList(RecordPaint recordPaint) {
        list.add(recordPaint);

    }

    /**
     * If PGUtil.isListNull rejects the argument, the current list is kept. Otherwise the caller's
     * list object itself is stored, so the caller's later changes show up here.
     */
    public void setList(ArrayList<RecordPaint> list) {
        if (!PGUtil.isListNull(list)) {
            this.list = list;
        }
    }

    public void addList(ArrayList<RecordPaint> list) {
        if (!PGUtil.isListNull(list)) {
            this.list.addAll(list);
        }
    }

    public ArrayList<RecordPaint> getRecomendList() {
        return recomendList;
    }

    public void setRecomendList(ArrayList<RecordPaint> recomendList) {
        this.recomendList = recomendList;
    }

    public void removeFromList() {
        if (!PGUtil.isListNull(list)) {
            // Takes the last stroke. With list [a, b, c], list becomes [a, b] and c is appended to
            // recomendList.
            RecordPaint rp = list.remove(list.size() - 1);
            addRecomendList(rp);
        }
    }

    public void addRecomendList(RecordPaint rp) {
        // setRecomendList can leave this null, so the list is recreated before adding.
        if (recomendList == null) {
            recomendList = new ArrayList<RecordPaint>();
        }
        recomendList.add(rp);
    }

    public void removeRecomendList() {
        if (!PGUtil.isListNull(recomendList)) {
            recomendList.remove(recomendList.size() - 1);
        }
    }

    public void clearRecord() {
        // Clears only the stroke list and the moved-stroke list; saveList and the brush fields
        // keep their values.
        clearList();
        clearRecomendList();
    }

    public void clearList() {
        if (!PGUtil.isListNull(list)) {
            list.clear();
        }
    }

    public void clearRecomendList() {
        if (!PGUtil.isListNull(recomendList)) {
            recomendList.clear();
        }
    }
}
