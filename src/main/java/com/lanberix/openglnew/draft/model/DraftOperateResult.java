/*
 * Pairs a draft record with an int outcome code from a draft operation. Four codes are defined
 * below, and isSucceed and isMoveDraftFailed each test one of them. The other codes can only be
 * told apart by comparing getResult with the constants.
 */
package com.lanberix.openglnew.draft.model;

public class DraftOperateResult {
    public static final int CODE_SUCCEED = 0; // 操作成功
    public static final int CODE_DRAFT_NOT_FOUND = 1; // 该草稿不存在
    public static final int CODE_DRAFT_FILE_NOT_FOUND = 2; // 该草稿文件不存在
    public static final int CODE_DRAFT_FILE_MOVE_FAILED = 3; // 草稿文件移动失败

    public DraftTable draft;
    public int result;

    public DraftOperateResult(DraftTable draft, int result) {
        this.draft = draft;
        this.result = result;
    }

    public DraftTable getDraft() {
        return draft;
    }

    public int getResult() {
        return result;
    }

    public boolean isMoveDraftFailed() {
        return result == CODE_DRAFT_FILE_MOVE_FAILED;
    }

    public boolean isSucceed() {
        return result == CODE_SUCCEED;
    }

    public void setDraft(DraftTable draft) {
        this.draft = draft;
    }

    public void setResult(int result) {
        this.result = result;
    }
}
