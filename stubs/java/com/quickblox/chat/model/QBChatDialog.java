/*
 * Stand-in for QuickBlox's QBChatDialog: a dialog of the in-memory stand-in. Its messages live in the
 * stand-in's store under the dialog id, so a copy passed through an Intent still sees and sends them.
 */
package com.quickblox.chat.model;

import com.quickblox.chat.QBChatService;
import com.quickblox.core.server.InMemoryServer;
import com.quickblox.users.model.QBUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class QBChatDialog implements Serializable {

    private String dialogId;
    private String name;
    private List<Integer> occupants = new ArrayList<>();

    public String getDialogId() {
        return dialogId;
    }

    public void setDialogId(String dialogId) {
        this.dialogId = dialogId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public List<Integer> getOccupants() {
        return occupants;
    }

    public void setOccupantsIds(List<Integer> occupants) {
        this.occupants = new ArrayList<>(occupants);
    }

    /** The body of the newest message, or null. */
    public String getLastMessage() {
        QBChatMessage last = InMemoryServer.lastMessage(dialogId);
        return last == null ? null : last.getBody();
    }

    /** When the newest message was sent, in seconds since the epoch; 0 without messages. */
    public long getLastMessageDateSent() {
        QBChatMessage last = InMemoryServer.lastMessage(dialogId);
        return last == null ? 0 : last.getDateSent();
    }

    /**
     * Stores the message in this dialog (dialog id, the signed-in sender unless one is set, and the
     * time are filled in) and posts it to every dialog-message listener of the process.
     */
    public void sendMessage(QBChatMessage message) {
        QBUser me = QBChatService.getInstance().getUser();
        if (message.getSenderId() == null && me != null) {
            message.setSenderId(me.getId());
        }
        if (message.getDateSent() == 0) {
            message.setDateSent(System.currentTimeMillis() / 1000);
        }
        message.setDialogId(dialogId);
        InMemoryServer.send(dialogId, message);
    }
}
