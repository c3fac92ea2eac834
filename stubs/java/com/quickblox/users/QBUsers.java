/*
 * Stand-in for QuickBlox's QBUsers: accounts of the in-memory stand-in (no network).
 */
package com.quickblox.users;

import com.quickblox.core.exception.QBResponseException;
import com.quickblox.core.server.InMemoryServer;
import com.quickblox.core.server.Performer;
import com.quickblox.users.model.QBUser;

public class QBUsers {

    private QBUsers() {
    }

    /** Registers the user with the next id; a taken login or email fails. */
    public static Performer<QBUser> signUp(final QBUser user) {
        return InMemoryServer.performer(new InMemoryServer.Call<QBUser>() {
            @Override
            public QBUser call() throws QBResponseException {
                return InMemoryServer.signUp(user);
            }
        });
    }

    /** The account named by id, else login, else email; an unknown user or wrong password fails. */
    public static Performer<QBUser> signIn(final QBUser user) {
        return InMemoryServer.performer(new InMemoryServer.Call<QBUser>() {
            @Override
            public QBUser call() throws QBResponseException {
                return InMemoryServer.signIn(user);
            }
        });
    }

    public static Performer<QBUser> getUserByEmail(final String email) {
        return InMemoryServer.performer(new InMemoryServer.Call<QBUser>() {
            @Override
            public QBUser call() throws QBResponseException {
                return InMemoryServer.user(null, email);
            }
        });
    }

    public static Performer<QBUser> getUser(final int id) {
        return InMemoryServer.performer(new InMemoryServer.Call<QBUser>() {
            @Override
            public QBUser call() throws QBResponseException {
                return InMemoryServer.user(id, null);
            }
        });
    }
}
