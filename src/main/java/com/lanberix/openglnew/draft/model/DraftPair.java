/*
 * Keeps draft tables keyed by their identity in insertion order, together with the group's own
 * identity, user, style, name prefix and creation time. Tables enter through add and leave through
 * either delete. Readers can get a fresh list holding the same objects (asList), a list of clones
 * (asListCopied) or the live values view (collect). Methods that change the map or build lists
 * lock on the instance, while contains, get, size, isEmpty, newIndex and collect read the map
 * without locking. Equality and hashing follow the identity field only.
 */
package com.lanberix.openglnew.draft.model;

import android.text.TextUtils;

import app.util.AppLogger;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;

public class DraftPair implements Serializable {
    public static final String TAG = "DraftPair";
    public static final long serialVersionUID = 7473842239650879878L;

    /**
     * Keys are always DraftTable identities, so a key and its value's getIdentity agree for every
     * entry added through add.
     */
    public LinkedHashMap<String, DraftTable> mTableMap;
    public int canvasStyle;
    public String identity;
    public String defaultNamePrefix;
    public String userJid;
    public long createTime;

    public DraftPair(int initialCapacity) {
        mTableMap = new LinkedHashMap<>(initialCapacity);
    }

    /**
     * A null table or one with a null or empty identity is silently ignored. A second table with
     * an existing identity replaces the old value but keeps the old entry's position, because
     * LinkedHashMap insertion order is not changed by re-inserting a key.
     */
    public synchronized void add(DraftTable item) {
        boolean notDefined = (item == null) || TextUtils.isEmpty(item.getIdentity());
        if (notDefined)
            return;

        mTableMap.put(item.getIdentity(), item);
    }

    /**
     * Returns null rather than an empty list when there are no entries. The list is new, but it
     * holds the same DraftTable objects as the map, so edits to them show up inside this pair.
     */
    public synchronized List<DraftTable> asList() {
        if (isEmpty())
            return null;

        List<DraftTable> items = new ArrayList<>(mTableMap.size());
        for (DraftTable item : mTableMap.values()) {
            if (item == null)
                continue;

            items.add(item);
        }

        return items;
    }

    public synchronized List<DraftTable> asListCopied() {
        if (isEmpty())
            return null;

        List<DraftTable> items = new ArrayList<>(mTableMap.size());
        for (DraftTable item : mTableMap.values()) {
            if (item == null)
                continue;

            // Each copy comes from DraftTable.clone, which returns null on failure; such entries
            // are logged and left out, so the result can be shorter than size().
            DraftTable itemNew = item.clone();
            if (itemNew == null) {
                AppLogger.e(TAG, "asListCopied() item clone failed.");
                continue;
            }

            items.add(itemNew);
        }

        return items;
    }

    /**
     * Caution: exposes the inner map's values directly. never modify them through this interface.
     * @return the collection of inner elements. null if empty.
     */
    public Collection<DraftTable> collect() {
        // Unlike add and delete, this method does not take the instance lock.
        if (isEmpty())
            return null;

        return mTableMap.values();
    }

    public boolean contains(final String identity) {
        if (TextUtils.isEmpty(identity))
            return false;

        return mTableMap.containsKey(identity);
    }

    /**
     * An identity that is not present leaves the map unchanged.
     */
    public synchronized void delete(final String identity) {
        if (TextUtils.isEmpty(identity))
            return;

        mTableMap.remove(identity);
    }

    public synchronized void delete(final DraftTable item) {
        if (item == null)
            return;

        if (isEmpty())
            return;

        // Removal is by the item's identity, not by object reference, so any table with the same
        // identity removes the stored one.
        mTableMap.remove(item.getIdentity());
    }

    @Override
    public boolean equals(final Object o) {
        if (!(o instanceof DraftPair))
            return false;

        // Only identity is compared, through TextUtils.equals, so two pairs whose identities are
        // both null count as equal.
        return TextUtils.equals(((DraftPair) o).getIdentity(), identity);
    }

    public DraftTable get(final String identity) {
        if (TextUtils.isEmpty(identity))
            return null;

        return mTableMap.get(identity);
    }

    public int getCanvasStyle() {
        return canvasStyle;
    }

    public long getCreateTime() {
        return createTime;
    }

    public String getDefaultNamePrefix() {
        return defaultNamePrefix;
    }

    public String getIdentity() {
        return identity;
    }

    /**
     * Returns null unless there are at least two entries. Otherwise it returns the table with the
     * smallest saveTime. For example, with save times 300, 100 and 200 it returns the table saved
     * at 100. Null values are passed over once a non-null table has been chosen.
     */
    public synchronized DraftTable getLastSave() {
        final int size = size();
        if (size < 2) {
            return null;
        }

        DraftTable out = null;
        for (DraftTable item : mTableMap.values()) {
            if (out == null || (item != null && item.getSaveTime() < out.getSaveTime()))
                out = item;
        }

        return out;
    }

    public String getUserJid() {
        return userJid;
    }

    @Override
    public int hashCode() {
        // With a null or empty identity this falls back to Object's per-instance hash.
        if (TextUtils.isEmpty(identity))
            return super.hashCode();

        return identity.hashCode();
    }

    public boolean isEmpty() {
        return mTableMap.isEmpty();
    }

    /**
     * Number is one past the current count, so with three tables it gives 4.
     */
    public int newIndex() {
        return mTableMap.size() + 1;
    }

    public void setCanvasStyle(int canvasStyle) {
        this.canvasStyle = canvasStyle;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public void setDefaultNamePrefix(String defaultNamePrefix) {
        this.defaultNamePrefix = defaultNamePrefix;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public void setUserJid(String userJid) {
        this.userJid = userJid;
    }

    public int size() {
        return mTableMap.size();
    }
}
