/*
 * Deletes or updates rows in the @-mention and message tables through the DaoSession that
 * DbManager shares. Most statements are raw SQL passed to execSQL with bound parameters. The
 * apply-status change loads entities with a query builder and saves them through the DAO. Every
 * message statement is limited to the jid that PGUtil.getJid() returns. One instance is reached
 * through get().
 */
package com.lanberix.huabar.greenrobot.db;

import com.lanberix.huabar.greenrobot.db.entries.HMessage;
import com.lanberix.huabar.greenrobot.eventbus.EventOperateInquiry;
import com.lanberix.huabar.greenrobot.gen.HMessageDao;
import com.lanberix.huabar.utils.PGUtil;

import java.util.Calendar;
import java.util.List;

public class DbUtil {

    /**
     * 移除该用户_id小于lastId的@我数据
     */
    public void deleteExtraUserAt(String userJid, Long lastId) {
        // Keeps only rows whose _id is at least lastId. For example, lastId 50 removes rows 1–49
        // for that userJid and leaves 50 and above.
        DbManager.get().getSession().getHUserAtDao().getDatabase().
                execSQL("delete from HUSER_AT where USER_JID = ? and _id < ?", new Object[]{userJid, lastId});
    }

    /**
     * 删除单个联系人AT数据
     */
    public void deleteSingleUserAt(String userJid, String atUserJid) {
        DbManager.get().getSession().getHUserAtDao().getDatabase().
                execSQL("delete from HUSER_AT where USER_JID = ? and AT_USER_JID = ?", new Object[]{userJid, atUserJid});
    }

    /**
     * 将同一作品的其他申请消息状态改为已读
     */
    public void changeNoteApplyStatusToRead(EventOperateInquiry eventOperateInquiry) {
        // Sets STATUS to 3 on the other apply messages of the same note. The inquiry being handled
        // is excluded by APPLY_ID.
        DbManager.get().getSession().getHMessageDao().getDatabase().
                execSQL("update HMESSAGE set STATUS=3 where NOTE_ID=? and APPLY_ID!=? and RECEIVER_JID = ? and SUB_TYPE=100", new Object[]{eventOperateInquiry.noteId, eventOperateInquiry.inquiryId, PGUtil.getJid()});
    }

    /**
     * 更新申请是否已处理状态
     */
    public void changeNoteApplyStatus(EventOperateInquiry eventOperateInquiry, int status) {
        // The chained where clauses are ANDed, so a row must match UiPage 1, the inquiry id and
        // the current receiver.
        List<HMessage> messages = DbManager.get().getSession().getHMessageDao().queryBuilder()
                .where(HMessageDao.Properties.UiPage.eq(1))
                .where(HMessageDao.Properties.ApplyId.eq(eventOperateInquiry.inquiryId))
                .where(HMessageDao.Properties.ReceiverJid.eq(PGUtil.getJid()))
                .build()
                .list();
        if (!PGUtil.isListNull(messages)) {
            // Only the first match is changed. Any further rows with the same ApplyId keep their
            // old status.
            HMessage message = messages.get(0);
            message.setStatus(status);
            DbManager.get().getSession().getHMessageDao().update(message);
        }
    }

    /**
     * 删除今天之前的点赞消息条目
     */
    public void deletePraiseMessageBeforeToday() {
        Calendar calendar =Calendar.getInstance();
        // This six-argument set leaves MILLISECOND untouched. The division below drops those
        // leftover milliseconds anyway.
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH), 0, 0, 0);
        // Gives seconds since the epoch at today's local midnight, so CREATE_TIME is compared as
        // seconds.
        long toTodayTime = calendar.getTimeInMillis() / 1000;
        DbManager.get().getSession().getHMessageDao().getDatabase().
                execSQL("delete from HMESSAGE where UI_PAGE = ? and CREATE_TIME < ? and RECEIVER_JID = ?", new Object[]{4, toTodayTime, PGUtil.getJid()});
    }

    private DbUtil() {
    }

    /**
     * The holder class is initialised on the first get(), so the instance is built lazily once.
     */
    private static class ClassHolder {
        private static final DbUtil sInstance = new DbUtil();
    }

    public static DbUtil get() {
        return ClassHolder.sInstance;
    }
}
