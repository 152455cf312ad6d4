package com.lanberix.huabar.service.aidl;

import com.lanberix.huabar.model.Note;

/**
 * The app's requests over the XMPP connection: each method sends one request packet to the
 * server (see GameAdapter); the answers come back as pushes.
 */
interface IGame {

    void reqGetSearchMark();

    void reqHistoryNoteList(int id, int start, int num);

    void reqQueryPhoneShell();

    void reqPhoneShellInfo(int type, String shellType);

    void reqPhoneTypeShell(int jid, String sid);

    void reqSetSearchMark(int subType, int qty, String currency);

    void reqManagerOperate(int type, int numRef, int partner, String keyword);

    void reqMarketNeed(int item, int sub);

    void reqNoteRankList(int type, int num);

    void reqCheckUser(String jid, String goodId, String goodPassword, String mobile, String checkCode);

    void reqPartner(int jid);

    void reqAddScore(String jid);

    void reqWordList();

    void reqNoteNumber();

    void reqPhoneBrand(int req);

    void reqNewVersion(int version);

    void reqPhoneType(int brandId);

    void reqPhoneShellClientService();

    void reqReport(int jid, String sid, int subType, String itype);

    void reqRewardCounts(int jid, int pt, String start, String end);

    void reqRewardHistroy(int id, long time);

    void reqPrivilege(int gangBi, String startTime);

    void reqOrderProps(String json);

    void reqRegisterByInvitationCode(int num, String pwd);

    void reqOrderPhoneShell(int num, String name, String addr, String uuid, int itemNum, String address, String auth);

    void reqAddFocus(String jid, String name, String itype);

    void reqCancelFocus(String jid);

    void reqAddFlowers(int num, String note_id, String from, String to, int remark, String content);

    void reqLabelList(int subType, int start, long itype);

    void reqConfirmAdd(String jid, String name, int type);

    void reqPersonalNotes(String text, int itype);

    void reqOnline();

    void reqFeedbackList(String image);

    void reqCreateNeed(String jid, String content, int num, String typeName, int itype, in List<Note> list);

    void reqPushImage(String text, String jid);

    void reqMoveLabel(int type, int num, String remark);

    void reqNewLabel(String jid, String content, int type, int num, in List<Note> list);

    void reqReplyLabel(int note_id, int type, String jid, String name, String remark, String qtext, in List<Note> list);

    void reqChangeAccount(int num, String req);

    void reqLabelContent(int num, int msg);

    void reqDynamicData(int id, int start);

    void reqDeleteNoteReply(int num);

    void reqNoteContent(int num);

    void reqDelNeed(int jid, int num);

    void reqNoteInfo(int num);

    void reqQueList(int itype);

    void reqNoteReply(int num, int msg, long type);

    void reqSectionList(String json);

    void reqSectionInfo(String json);

    void reqTurnPage(int num, int msg, int type);

    void reqUpdateUserMessage(String json, int num);

    void reqSendCrash(String json);

    void reqSearchUser(String num, String msg);

    void reqSearchNote(int num, int msg, int type, String keyword);

    void reqCollectNote(int num);

    void reqDelSend(in List<String> list);

    void reqUpdateNote(int itype, int num, String msg, String text, String keyword);

    void reqReadNote();

    void reqWriteNote(int num, int msg, int type, String json, String contact, String file);

    void reqWriteNoteWithPart(String num, int msg, int type, int itype, String json, String contact, int price, int time, String file);

    void reqGetInvitationCode();

    void reqAddFriendByInvitationCode(int num, String req);

    void reqAddFriend(String jid, String name);

    void reqForAddFriend(String json, String jid, String remark);

    void reqCollectList(int jid);

    void reqRestoreAccount(int num, String iId, String deviceId, String joteId, String pwd, String msg);

    void reqDelCollect(in List<String> list);

    void reqGetInfo(String json);
}
