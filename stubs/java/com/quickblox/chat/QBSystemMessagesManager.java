/*
 * Stand-in for QuickBlox's QBSystemMessagesManager: keeps its listeners (the in-memory stand-in sends
 * no system messages).
 */
package com.quickblox.chat;

import com.quickblox.chat.listeners.QBSystemMessageListener;
import com.quickblox.core.server.InMemoryServer;

public class QBSystemMessagesManager {

    QBSystemMessagesManager() {
    }

    public void addSystemMessageListener(QBSystemMessageListener listener) {
        InMemoryServer.systemListeners.add(listener);
    }

    public void removeSystemMessageListener(QBSystemMessageListener listener) {
        InMemoryServer.systemListeners.remove(listener);
    }
}
