/*
 * Stand-in for QuickBlox's QBChatService: the chat session of the in-memory stand-in (no network).
 * reset() empties the whole stand-in (users, dialogs, messages, listeners, session) for tests.
 */
package com.quickblox.chat;

import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.InMemoryServer;
import com.quickblox.users.model.QBUser;

public class QBChatService {

    private static final QBChatService INSTANCE = new QBChatService();
    private final QBIncomingMessagesManager incoming = new QBIncomingMessagesManager();
    private final QBSystemMessagesManager system = new QBSystemMessagesManager();
    private volatile QBUser user;

    private QBChatService() {
    }

    public static QBChatService getInstance() {
        return INSTANCE;
    }

    /** Test hook: signs out and forgets every user, dialog, message and listener. */
    public static void reset() {
        INSTANCE.user = null;
        InMemoryServer.reset();
    }

    /**
     * Signs in the account named by the user's id, else login, else email, if the password matches;
     * the result is posted to the main thread.
     */
    public void login(final QBUser qbUser, QBEntityCallback<Void> callback) {
        InMemoryServer.performer(new InMemoryServer.Call<Void>() {
            @Override
            public Void call() throws QBResponseException {
                user = InMemoryServer.signIn(qbUser);
                return null;
            }
        }).performAsync(callback);
    }

    public boolean isLoggedIn() {
        return user != null;
    }

    /** The signed-in user (with its id), or null. */
    public QBUser getUser() {
        return user;
    }

    public void logout() {
        user = null;
    }

    public QBIncomingMessagesManager getIncomingMessagesManager() {
        return incoming;
    }

    public QBSystemMessagesManager getSystemMessagesManager() {
        return system;
    }
}
