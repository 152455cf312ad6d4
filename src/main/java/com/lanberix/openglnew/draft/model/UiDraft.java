/*
 * Adds a request number and checked and locked flags to the draft record, and narrows clone to
 * return this subclass.
 */
package com.lanberix.openglnew.draft.model;

public class UiDraft extends DraftTable implements Cloneable {
    public int mReqId;
    public boolean isChecked;
    public boolean isLocked;

    public int getReqId() {
        return mReqId;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public boolean isLocked() {
        return isLocked;
    }

    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setLocked(boolean locked) {
        isLocked = locked;
    }

    public void setReqId(int reqId) {
        this.mReqId = reqId;
    }

    @Override
    public UiDraft clone() {
        // super.clone copies these three fields as well and builds a UiDraft, so the cast holds. A
        // null from the parent passes straight through.
        UiDraft object = (UiDraft) super.clone();
        return object;
    }
}
