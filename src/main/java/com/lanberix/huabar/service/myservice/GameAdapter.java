/*
 * Forwards IGame binder calls onto one XMPP connection as JSON-carrying IQ packets. Every req
 * method follows the same order: it creates a DalbeVikIQ, marks it SET, addresses it to
 * mAdaptee.getServiceName(), fills its body from one static JsonRequestBuilder method fed the
 * call's own arguments, and then calls sendPacket. The connection given to the constructor is the
 * only state these methods read, so calls do not depend on one another and nothing records what
 * was sent. Only sendPacket sits inside each try, so a send failure reaches the binder caller as a
 * bare RemoteException. Exceptions from reading the service name or building the body propagate
 * unchanged.
 */
package com.lanberix.huabar.service.myservice;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import app.core.base.main.sign.GiftRequest;
import app.dalbevik.DalbeVikIQ;
import app.dalbevik.JsonRequestBuilder;

import com.lanberix.huabar.model.Note;
import com.lanberix.huabar.service.aidl.IGame;
import com.lanberix.huabar.service.aidl.IHuaLiaoRosterListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jivesoftware.smack.XMPPConnection;
import org.jivesoftware.smack.packet.IQ;

/**
 * Binder-side implementation of IGame. Each req method turns its arguments into one JSON body
 * through JsonRequestBuilder, wraps it in a DalbeVikIQ and hands it to the XMPP connection. The
 * method returns as soon as the packet is handed off, and no reply is read here.
 */
public class GameAdapter extends IGame.Stub {

    public static final String TAG = "GameAdapter";

    /**
     * RemoteCallbackList holds binder listener interfaces keyed by their binder and drops any
     * entry whose hosting process dies. Being final, this one list object stays fixed even if the
     * other public fields are reassigned.
     */
    public final RemoteCallbackList<IHuaLiaoRosterListener> mRemoteRosListeners = new RemoteCallbackList<IHuaLiaoRosterListener>();
    /**
     * Not set by the constructor, so it stays null until code outside the shown methods assigns
     * it.
     */
    public GiftRequest mAvatarManager;
    /**
     * Every request is sent on this connection, and its service name becomes every IQ's recipient.
     * It is public and non-final, so assigning a new connection redirects all later calls without
     * creating a new adapter.
     */
    public XMPPConnection mAdaptee;
    /**
     * A plain HashMap is not synchronized. Binder calls from other processes run on binder pool
     * threads, so any code that shares this map across calls must guard it itself.
     */
    public Map<String, String> mAvatarIdmap = new HashMap<String, String>();

    /**
     * super() runs the AIDL-generated Stub constructor, which attaches this object as the local
     * IGame implementation. The connection is stored without a check. A null argument only shows
     * up at the first request, when getServiceName() throws NullPointerException outside the try
     * and so is not turned into RemoteException.
     */
    public GameAdapter(XMPPConnection aAdaptee) {
        super();
        mAdaptee = aAdaptee;
    }

    /**
     * Nothing from the caller reaches the body; it is whatever buildSubtype1Request1023() returns.
     * This is the first of many methods that differ only in the builder call and its arguments, so
     * a change to the shared send steps must be repeated in each of them.
     */
    @Override
    public void reqGetSearchMark() throws RemoteException {
        DalbeVikIQ iq = new DalbeVikIQ();
        // Every packet in this class is sent as SET, whatever the request is for.
        iq.setType(IQ.Type.SET);
        // The recipient is read from the connection on each call rather than stored. Calling this
        // before the connection has a service name passes that value through unchanged.
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildSubtype1Request1023();
        iq.setJsonContent(json);

        try {
            // sendPacket is the only call guarded here. It returns once the packet is handed off,
            // so a normal return does not mean the server accepted the request.
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            // The new RemoteException carries neither the caught exception's message nor its
            // cause. Binder callers only learn that sending failed, not why.
            throw new RemoteException();
        }
    }

    /**
     * id, start and num go to buildNoteActionRequest in that order with no range check. For
     * example, start = -1 or num = 0 reaches the builder exactly as given.
     */
    @Override
    public void reqHistoryNoteList(int id, int start, int num) throws RemoteException {
        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildNoteActionRequest(id, start, num);
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * Takes no arguments. The body is whatever buildSubtype5Request() produces, and the packet is
     * sent the same way as every other request.
     */
    @Override
    public void reqQueryPhoneShell() throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildSubtype5Request();
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * type and shellType go straight to buildJidNoteRequest. A null shellType is not checked here,
     * so what it becomes in the JSON depends entirely on the builder.
     */
    @Override
    public void reqPhoneShellInfo(int type, String shellType) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildJidNoteRequest(type, shellType);
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * The int jid and String sid are forwarded to buildTypeNumRequest in declared order, without
     * conversion.
     */
    @Override
    public void reqPhoneTypeShell(int jid, String sid) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildTypeNumRequest(jid, sid);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * subType and qty stay ints and currency stays a String on their way into buildKeywordRequest;
     * no formatting or validation happens here.
     */
    @Override
    public void reqSetSearchMark(int subType, int qty, String currency) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildKeywordRequest(subType, qty, currency);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }

    }

    /**
     * All four arguments reach buildOperateRequest in declared order. keyword is passed through
     * even when it is null or empty.
     */
    @Override
    public void reqManagerOperate(int type, int numRef, int partner, String keyword) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildOperateRequest(type, numRef, partner, keyword);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }

    }

    /**
     * item and sub are forwarded as ints to buildMarketingRequest; the adapter adds nothing of its
     * own to the body.
     */
    @Override
    public void reqMarketNeed(int item, int sub) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildMarketingRequest(item, sub);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }

    }

    /**
     * type and num go to buildStageRequest. There is no upper bound on num here, so any list size
     * the caller asks for is sent.
     */
    @Override
    public void reqNoteRankList(int type, int num) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildStageRequest(type, num);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }

    }

    /**
     * All five strings, including goodPassword and checkCode, go as given into buildLoginRequest.
     * This adapter stores none of them in a field. Blank values are not rejected before sending.
     */
    @Override
    public void reqCheckUser(String jid, String goodId, String goodPassword, String mobile, String checkCode)
            throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildLoginRequest(jid, goodId, goodPassword, mobile, checkCode);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * The single int argument is the only input to buildGenderRequest.
     */
    @Override
    public void reqPartner(int jid) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildGenderRequest(jid);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    // Intentionally a no-op: no request is sent.
    @Override
    public void reqAddScore(String jid) {
    }

    /**
     * Has no parameters, so every call sends the body buildHhccRequest() returns at that moment.
     */
    @Override
    public void reqWordList() throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildHhccRequest();
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }

    }

    /**
     * The body comes only from buildNoteTypeRequest(); nothing in this method varies between
     * calls.
     */
    @Override
    public void reqNoteNumber() throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildNoteTypeRequest();
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }

    }

    /**
     * req is the only value passed to buildVersionRequest.
     */
    @Override
    public void reqPhoneBrand(int req) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildVersionRequest(req);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }

    }

    /**
     * version is forwarded unchanged to buildVerCodeRequest. No comparison with the running app's
     * own version is made here.
     */
    @Override
    public void reqNewVersion(int version) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildVerCodeRequest(version);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }

    }

    /**
     * brandId goes to buildNumRequest unchecked, so zero or negative ids are sent as given.
     */
    @Override
    public void reqPhoneType(int brandId) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildNumRequest(brandId);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * Sends the body from buildSubtype7Request(). Like the other argument-free requests, it is
     * kept apart from them only by which builder it calls.
     */
    @Override
    public void reqPhoneShellClientService() throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildSubtype7Request();
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * Mixed argument types (int jid, String sid, int subType, String itype) go to
     * buildActionRemarkRequest in that exact order. Reordering parameters here without changing
     * the builder would silently swap fields.
     */
    @Override
    public void reqReport(int jid, String sid, int subType, String itype) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildActionRemarkRequest(jid, sid, subType, itype);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * start and end are passed as Strings without parsing, so this method never checks their
     * format or that start comes before end.
     */
    @Override
    public void reqRewardCounts(int jid, int pt, String start, String end) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildCreditRequest(jid, pt, start, end);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * time stays a long all the way into buildForumTimeRequest, so large values are not narrowed
     * to int here.
     */
    @Override
    public void reqRewardHistroy(int id, long time) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildForumTimeRequest(id, time);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * gangBi and startTime are the two inputs to buildSpcodeSubtypeRequest. startTime is not
     * parsed or checked before sending.
     */
    @Override
    public void reqPrivilege(int gangBi, String startTime) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildSpcodeSubtypeRequest(gangBi, startTime);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * The caller's string is the builder's input, and the parameter is then reassigned to the
     * built body. Java passes the reference by value and String is immutable, so the caller's own
     * string is unaffected.
     */
    @Override
    public void reqOrderProps(String json) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        json = JsonRequestBuilder.buildSpcodeRequest(json);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * num and pwd are forwarded to buildInviteRemarkRequest; pwd is not kept anywhere in this
     * adapter.
     */
    @Override
    public void reqRegisterByInvitationCode(int num, String pwd) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildInviteRemarkRequest(num, pwd);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    public List<Object> getWordsList() {

        return new ArrayList<Object>();
    }

    /**
     * All seven arguments, addr and address included, go to buildPhoneRequest in declaration
     * order. The call is split over two lines only for width.
     */
    @Override
    public void reqOrderPhoneShell(int num, String name, String addr, String uuid,
                                   int itemNum, String address, String auth) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildPhoneRequest(num, name, addr,
                uuid, itemNum, address, auth);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }

    }

    /**
     * jid, name and itype are all Strings and are passed unchanged to buildChatRequest.
     */
    @Override
    public void reqAddFocus(String jid, String name, String itype) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildChatRequest(jid, name, itype);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * jid is the only input to buildJidSub2Request; a null jid is handed through without a check.
     */
    @Override
    public void reqCancelFocus(String jid) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildJidSub2Request(jid);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * Six arguments go to buildNoteRemarkRequest. note_id is a String here, while reqReplyLabel
     * takes its note_id as an int, so the two are not interchangeable.
     */
    @Override
    public void reqAddFlowers(int num, String note_id, String from, String to,
                              int remark, String content) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildNoteRemarkRequest(num, note_id, from,
                to, remark, content);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }

    }

    /**
     * subType and start are ints but itype is a long. The long is passed at full width to
     * buildReqTimeRequest.
     */
    @Override
    public void reqLabelList(int subType, int start, long itype) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildReqTimeRequest(subType, start, itype);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }

    }

    /**
     * jid, name and type are forwarded in order to buildResultCodeRequest without any lookup or
     * validation.
     */
    @Override
    public void reqConfirmAdd(String jid, String name, int type) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildResultCodeRequest(jid, name, type);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }

    }

    /**
     * text and itype are the only inputs to buildNoteJidRequest; text is sent without trimming or
     * length limits.
     */
    @Override
    public void reqPersonalNotes(String text, int itype) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildNoteJidRequest(text, itype);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * Sends the buildKeepAliveRequest() body through the same SET path as every other request, so
     * a failed send also surfaces as RemoteException. How often it runs is left entirely to the
     * caller.
     */
    @Override
    public void reqOnline() throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildKeepAliveRequest();
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * The image string is the only input to buildSendTextRequest. No conversion or size check
     * happens in this method.
     */
    @Override
    public void reqFeedbackList(String image) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildSendTextRequest(image);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * The Note list goes into buildMarketAttachRequest together with five other arguments. It is
     * not copied or checked for null or emptiness, so an empty list reaches the builder unchanged.
     */
    @Override
    public void reqCreateNeed(String jid, String content, int num, String typeName,
                              int itype, List<Note> list) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildMarketAttachRequest(jid, content,
                num, typeName, itype, list);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * text and jid are passed in that order to buildUrlJidRequest; neither is checked before the
     * packet is built.
     */
    @Override
    public void reqPushImage(String text, String jid) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildUrlJidRequest(text, jid);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * type, num and remark go to buildForumPostIdRequest; remark may be null or empty as far as
     * this method is concerned.
     */
    @Override
    public void reqMoveLabel(int type, int num, String remark) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildForumPostIdRequest(type, num, remark);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }

    }

    /**
     * The list of Note objects is passed as received to buildForumPostRequest, alongside jid,
     * content, type and num.
     */
    @Override
    public void reqNewLabel(String jid, String content, int type, int num, List<Note> list) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildForumPostRequest(jid, content, type, num, list);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }

    }

    /**
     * Seven arguments go to buildAttachRequest in order, with note_id as an int. qtext and the
     * Note list are passed through without checks.
     */
    @Override
    public void reqReplyLabel(int note_id, int type, String jid, String name,
                              String remark, String qtext, List<Note> list) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildAttachRequest(note_id, type, jid,
                name, remark, qtext, list);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }

    }

    /**
     * num and req are forwarded to buildIdStringRequest; no local account state changes here.
     */
    @Override
    public void reqChangeAccount(int num, String req) throws RemoteException {
        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildIdStringRequest(num, req);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }

    }

    /**
     * Both ints go to buildRequestMaxIdRequest unchecked, so negative values are sent as given.
     */
    @Override
    public void reqLabelContent(int num, int msg) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildRequestMaxIdRequest(num, msg);
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * id and start are handed to buildFriendActionRequest. start is not validated, so paging
     * correctness depends on the caller.
     */
    @Override
    public void reqDynamicData(int id, int start) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildFriendActionRequest(id, start);
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * num is the only input, passed to buildNoteIdRequest.
     */
    @Override
    public void reqDeleteNoteReply(int num) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildNoteIdRequest(num);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * num is forwarded to buildNoteDeleteRequest. The builder called here is the only thing that
     * sets this request apart from the other single-int ones.
     */
    @Override
    public void reqNoteContent(int num) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildNoteDeleteRequest(num);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * Two ints, jid and num, go to buildMarketRequest in that order.
     */
    @Override
    public void reqDelNeed(int jid, int num) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildMarketRequest(jid, num);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * num is passed to buildNoteSubtype5Request with no range check.
     */
    @Override
    public void reqNoteInfo(int num) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildNoteSubtype5Request(num);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * itype is the only argument, forwarded unchanged to buildSyncRequest.
     */
    @Override
    public void reqQueList(int itype) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildSyncRequest(itype);
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * num and msg are ints and type is a long. All three reach buildCommentTimeRequest without
     * narrowing.
     */
    @Override
    public void reqNoteReply(int num, int msg, long type) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildCommentTimeRequest(num, msg, type);
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * The caller's string is fed to buildReqIdStartRequest and the parameter is overwritten with
     * the result. The packet carries the built body, not the raw argument.
     */
    @Override
    public void reqSectionList(String json) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        json = JsonRequestBuilder.buildReqIdStartRequest(json);
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * Same input handling as reqSectionList, but through buildReqIdEndRequest. Mixing the two
     * builders up would change which body is sent.
     */
    @Override
    public void reqSectionInfo(String json) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        json = JsonRequestBuilder.buildReqIdEndRequest(json);
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * num, msg and type are three ints passed in order to buildReqNumRequest.
     */
    @Override
    public void reqTurnPage(int num, int msg, int type) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildReqNumRequest(num, msg, type);
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * json and num go into buildTextRequest, and the result replaces json before it becomes the IQ
     * body.
     */
    @Override
    public void reqUpdateUserMessage(String json, int num) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        json = JsonRequestBuilder.buildTextRequest(json, num);
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * The caller's text passes through buildErrorLogRequest before sending. If sendPacket fails,
     * this method keeps nothing for a retry, so the caller must keep the text itself.
     */
    @Override
    public void reqSendCrash(String json) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        json = JsonRequestBuilder.buildErrorLogRequest(json);
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * Unlike most methods here, num and msg are Strings. They go to buildKeywordSearchRequest
     * without being parsed.
     */
    @Override
    public void reqSearchUser(String num, String msg) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildKeywordSearchRequest(num, msg);
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * Three ints and the keyword are forwarded to buildNumNoteKeywordRequest. An empty keyword is
     * not rejected here.
     */
    @Override
    public void reqSearchNote(int num, int msg, int type, String keyword) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildNumNoteKeywordRequest(num, msg, type, keyword);
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * num is the only input, passed to buildNoteId18Request.
     */
    @Override
    public void reqCollectNote(int num) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildNoteId18Request(num);
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * The String list goes as received to buildRelistNoteRequest; it is not copied, de-duplicated
     * or checked for emptiness.
     */
    @Override
    public void reqDelSend(List<String> list) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildRelistNoteRequest(list);
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * All five arguments reach buildNoteActionFriendRequest in declared order; the three Strings
     * are not checked before sending.
     */
    @Override
    public void reqUpdateNote(int itype, int num, String msg, String text, String keyword) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildNoteActionFriendRequest(itype, num, msg, text, keyword);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * Takes no arguments, so the body is exactly what buildNoteListRequest() returns.
     */
    @Override
    public void reqReadNote() throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildNoteListRequest();
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * The result is held in content because json is a parameter that is itself forwarded into
     * buildPostNoteRequest, together with num, msg, type, contact and file.
     */
    @Override
    public void reqWriteNote(int num, int msg, int type, String json, String contact, String file) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String content = JsonRequestBuilder.buildPostNoteRequest(num, msg, type, json, contact, file);
        iq.setJsonContent(content);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * Nine arguments go to buildPublishNoteRequest. num is a String here, while reqWriteNote takes
     * it as an int. price and time are ints passed without range checks.
     */
    @Override
    public void reqWriteNoteWithPart(String num, int msg, int type, int itype, String json, String contact,
                                     int price, int time, String file) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String content = JsonRequestBuilder.buildPublishNoteRequest(num, msg, type, itype, json,
                contact, price, time, file);
        iq.setJsonContent(content);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * Uses buildSubtype1Request(), a different builder from buildSubtype1Request1023() in
     * reqGetSearchMark, even though neither method takes arguments.
     */
    @Override
    public void reqGetInvitationCode() throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildSubtype1Request();
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }

    }

    /**
     * num and req are forwarded to buildInviteCodeRequest; req is not checked for emptiness.
     */
    @Override
    public void reqAddFriendByInvitationCode(int num, String req) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildInviteCodeRequest(num, req);
        iq.setJsonContent(json);

        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * jid and name are passed in that order to buildNumPairRequest.
     */
    @Override
    public void reqAddFriend(String jid, String name) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildNumPairRequest(jid, name);
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * json, jid and remark all go into buildFriendRemarkRequest, and its result then replaces json
     * as the body that is sent.
     */
    @Override
    public void reqForAddFriend(String json, String jid, String remark) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        json = JsonRequestBuilder.buildFriendRemarkRequest(json, jid, remark);
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * The int argument is the only input to buildIdRequest.
     */
    @Override
    public void reqCollectList(int jid) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildIdRequest(jid);
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * Six arguments, pwd among them, go to buildUuidDeviceRequest in declared order. None is
     * stored or checked in this adapter.
     */
    @Override
    public void reqRestoreAccount(int num, String iId, String deviceId, String joteId, String pwd, String msg) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildUuidDeviceRequest(num, iId, deviceId, joteId, pwd, msg);
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * The String list is handed as received to buildIdListRequest, so an empty list is still sent
     * as a request.
     */
    @Override
    public void reqDelCollect(List<String> list) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        String json = JsonRequestBuilder.buildIdListRequest(list);
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

    /**
     * The caller's string is turned into the body by buildJidRequest, and the reassigned parameter
     * is what the IQ carries.
     */
    @Override
    public void reqGetInfo(String json) throws RemoteException {

        DalbeVikIQ iq = new DalbeVikIQ();
        iq.setType(IQ.Type.SET);
        iq.setTo(mAdaptee.getServiceName());
        json = JsonRequestBuilder.buildJidRequest(json);
        iq.setJsonContent(json);
        try {
            mAdaptee.sendPacket(iq);
        } catch (Exception e) {
            throw new RemoteException();
        }
    }

}
