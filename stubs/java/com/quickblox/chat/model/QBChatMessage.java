/*
 * Stand-in for QuickBlox's QBChatMessage: a text message; dateSent is in seconds since the epoch.
 */
package com.quickblox.chat.model;

import java.io.Serializable;

/**
 * Only body, sender, dialog and time; the SDK class also holds attachments and properties.
 */
public class QBChatMessage implements Serializable {

    private String body;
    private Integer senderId;
    private String dialogId;
    private long dateSent;

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public Integer getSenderId() {
        return senderId;
    }

    public void setSenderId(Integer senderId) {
        this.senderId = senderId;
    }

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public long getDateSent() {
        return dateSent;
    }

    public void setDateSent(long dateSent) {
        this.dateSent = dateSent;
    }
}
