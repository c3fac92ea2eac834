/*
 * Stand-in for QuickBlox's QBIncomingMessagesManager: its listeners hear every message sent in the
 * process (on the main thread).
 */
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.core.server.InMemoryServer;

public class QBIncomingMessagesManager {

    QBIncomingMessagesManager() {
    }

    public void addDialogMessageListener(QBChatDialogMessageListener listener) {
        InMemoryServer.dialogListeners.add(listener);
    }

    public void removeDialogMessageListener(QBChatDialogMessageListener listener) {
        InMemoryServer.dialogListeners.remove(listener);
    }
}
