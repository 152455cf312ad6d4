/*
 * Holds one chat message and carries it across processes as a Parcelable. writeToParcel writes to,
 * from, type, body and the time in milliseconds, and the private Parcel constructor, reached
 * through CREATOR, reads them back in the same order. A null timestamp travels as -1, so the
 * reading side gets null again.
 */
package com.lanberix.huabar.service;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;

/**
 * A chat message: the jid it goes to or came from, its type (the chat screens use 200 for a
 * normal message and 400 for an error), its body and its time (the time it was made unless set).
 */
public class Message implements Parcelable {
    private String to;
    private String from;
    private int type;
    private String body;
    private Date timestamp;

    /**
     * Only the recipient and type are set here; from and body stay null until their setters are
     * called, and the time is the moment of construction.
     */
    public Message(String to, int type) {
        this.to = to;
        this.type = type;
        this.timestamp = new Date();
    }

    private Message(Parcel in) {
        to = in.readString();
        from = in.readString();
        type = in.readInt();
        body = in.readString();
        // Any negative value is read back as null, matching the -1 that writeToParcel writes for a
        // missing time.
        long time = in.readLong();
        timestamp = time < 0 ? null : new Date(time);
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Date getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(Date timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(to);
        dest.writeString(from);
        dest.writeInt(type);
        dest.writeString(body);
        // The field order here must match the Parcel constructor exactly, because Parcel values
        // carry no names.
        dest.writeLong(timestamp == null ? -1L : timestamp.getTime());
    }

    public static final Parcelable.Creator<Message> CREATOR = new Parcelable.Creator<Message>() {
        @Override
        public Message createFromParcel(Parcel source) {
            return new Message(source);
        }

        @Override
        public Message[] newArray(int size) {
            return new Message[size];
        }
    };
}
