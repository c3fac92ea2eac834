/*
 * Stand-in for QuickBlox's QBRestChatService: dialogs and their history in the in-memory stand-in, for
 * the signed-in user (QBChatService).
 */
package com.quickblox.chat;

import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.InMemoryServer;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;

public class QBRestChatService {

    private QBRestChatService() {
    }

    /**
     * Creates the dialog with the signed-in user added to its occupants; a dialog with the same
     * occupants that already exists is returned instead.
     */
    public static Performer<QBChatDialog> createChatDialog(final QBChatDialog dialog) {
        return InMemoryServer.performer(new InMemoryServer.Call<QBChatDialog>() {
            @Override
            public QBChatDialog call() throws QBResponseException {
                return InMemoryServer.createDialog(dialog, me().getId());
            }
        });
    }

    /** The signed-in user's dialogs, newest activity first. */
    public static Performer<ArrayList<QBChatDialog>> getChatDialogs() {
        return InMemoryServer.performer(new InMemoryServer.Call<ArrayList<QBChatDialog>>() {
            @Override
            public ArrayList<QBChatDialog> call() throws QBResponseException {
                return InMemoryServer.dialogsOf(me().getId());
            }
        });
    }

    /** The dialog's messages, oldest first. */
    public static Performer<ArrayList<QBChatMessage>> getDialogMessages(final QBChatDialog dialog) {
        return InMemoryServer.performer(new InMemoryServer.Call<ArrayList<QBChatMessage>>() {
            @Override
            public ArrayList<QBChatMessage> call() throws QBResponseException {
                return InMemoryServer.messagesOf(dialog.getDialogId());
            }
        });
    }

    private static QBUser me() throws QBResponseException {
        QBUser user = QBChatService.getInstance().getUser();
        if (user == null) {
            throw new QBResponseException("Not signed in");
        }
        return user;
    }
}
