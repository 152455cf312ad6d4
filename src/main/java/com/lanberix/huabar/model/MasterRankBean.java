package com.lanberix.huabar.model;

import app.model.UserComment;

import java.util.ArrayList;

/**
 * A ranked user as the older request methods name it; it is read as the UserComment the newer
 * parsers make from the same keys: faceurl = subtitle, jid = title, num = level, orderid = status,
 * honour = description, fansnum = replies, notenum = count, isfollow = votes, ismember = gender,
 * grade = rank, paintertype = content, notes = notes.
 */
public class MasterRankBean extends UserComment {
    public void setFaceurl(String faceurl) {
        setSubtitle(faceurl);
    }

    public void setJid(String jid) {
        setTitle(jid);
    }

    public void setNum(int num) {
        setLevel(num);
    }

    public void setOrderid(int orderid) {
        setStatus(orderid);
    }

    public void setHonour(String honour) {
        setDescription(honour);
    }

    public void setFanNum(int fanNum) {
        setReplies(fanNum);
    }

    @Override
    public void setWorkNum(int workNum) {
        setCount(workNum);
    }

    @Override
    public void setFollowType(int followType) {
        setVotes(followType);
    }

    public void setIsmember(int ismember) {
        setGender(ismember);
    }

    @Override
    public void setGrade(int grade) {
        setRank(grade);
    }

    @Override
    public void setPainterType(String painterType) {
        setContent(painterType);
    }

    public void setNoteList(ArrayList<Note> noteList) {
        setNotes(noteList);
    }
}
