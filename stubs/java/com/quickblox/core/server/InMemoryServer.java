/*
 * Part of the QuickBlox stand-in (no such class in the SDK): the users, dialogs, messages and message
 * listeners of the whole process, kept in memory. QBChatService.reset() empties it for tests.
 */
package com.quickblox.core.server;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.listeners.QBSystemMessageListener;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;
import com.quickblox.users.model.QBUser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public final class InMemoryServer {

    /** A request body, run when the request is performed. */
    public interface Call<T> {
        T call() throws QBResponseException;
    }

    private static final List<QBUser> users = new ArrayList<>();
    /** Newest activity first. */
    private static final List<QBChatDialog> dialogs = new ArrayList<>();
    private static final Map<String, List<QBChatMessage>> messages = new HashMap<>();
    public static final List<QBChatDialogMessageListener> dialogListeners = new CopyOnWriteArrayList<>();
    public static final List<QBSystemMessageListener> systemListeners = new CopyOnWriteArrayList<>();
    private static int lastUserId;
    private static int lastDialogId;

    private InMemoryServer() {
    }

    public static synchronized void reset() {
        users.clear();
        dialogs.clear();
        messages.clear();
        dialogListeners.clear();
        systemListeners.clear();
        lastUserId = 0;
        lastDialogId = 0;
    }

    public static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    /** A Performer that runs {@code call} at once (perform) or in a main-thread post (performAsync). */
    public static <T> Performer<T> performer(final Call<T> call) {
        return new Performer<T>() {
            @Override
            public void performAsync(final QBEntityCallback<T> callback) {
                post(new Runnable() {
                    @Override
                    public void run() {
                        T result;
                        try {
                            result = call.call();
                        } catch (QBResponseException e) {
                            callback.onError(e);
                            return;
                        }
                        callback.onSuccess(result, new Bundle());
                    }
                });
            }

            @Override
            public T perform() throws QBResponseException {
                return call.call();
            }
        };
    }

    /** Registers a copy of {@code user} with the next id; a taken login or email is refused. */
    public static synchronized QBUser signUp(QBUser user) throws QBResponseException {
        for (QBUser u : users) {
            if (same(u.getLogin(), user.getLogin()) || same(u.getEmail(), user.getEmail())) {
                throw new QBResponseException("login or email has already been taken");
            }
        }
        QBUser stored = copy(user);
        stored.setId(++lastUserId);
        users.add(stored);
        return copy(stored);
    }

    /** The account named by id, else login, else email, if the password matches. */
    public static synchronized QBUser signIn(QBUser user) throws QBResponseException {
        for (QBUser u : users) {
            boolean named = user.getId() != null ? user.getId().equals(u.getId())
                    : user.getLogin() != null ? same(u.getLogin(), user.getLogin()) : same(u.getEmail(), user.getEmail());
            if (named && same(u.getPassword(), user.getPassword())) {
                return copy(u);
            }
        }
        throw new QBResponseException("Unauthorized");
    }

    public static synchronized QBUser user(Integer id, String email) throws QBResponseException {
        for (QBUser u : users) {
            if (id != null ? id.equals(u.getId()) : same(u.getEmail(), email)) {
                return copy(u);
            }
        }
        throw new QBResponseException("Entity you are looking for was not found.");
    }

    /**
     * Stores {@code dialog} with a new id and {@code creatorId} among its occupants, or returns the
     * stored dialog that has the same occupants.
     */
    public static synchronized QBChatDialog createDialog(QBChatDialog dialog, Integer creatorId) {
        List<Integer> occupants = new ArrayList<>(dialog.getOccupants());
        if (creatorId != null && !occupants.contains(creatorId)) {
            occupants.add(creatorId);
        }
        for (QBChatDialog d : dialogs) {
            if (new HashSet<>(d.getOccupants()).equals(new HashSet<>(occupants))) {
                return d;
            }
        }
        dialog.setOccupantsIds(occupants);
        dialog.setDialogId(String.valueOf(++lastDialogId));
        dialogs.add(0, dialog);
        messages.put(dialog.getDialogId(), new ArrayList<QBChatMessage>());
        return dialog;
    }

    /** The dialogs {@code userId} is in, newest activity first. */
    public static synchronized ArrayList<QBChatDialog> dialogsOf(Integer userId) {
        ArrayList<QBChatDialog> result = new ArrayList<>();
        for (QBChatDialog d : dialogs) {
            if (d.getOccupants().contains(userId)) {
                result.add(d);
            }
        }
        return result;
    }

    /** The messages of a dialog, oldest first. */
    public static synchronized ArrayList<QBChatMessage> messagesOf(String dialogId) throws QBResponseException {
        List<QBChatMessage> list = messages.get(dialogId);
        if (list == null) {
            throw new QBResponseException("Dialog not found");
        }
        return new ArrayList<>(list);
    }

    public static synchronized QBChatMessage lastMessage(String dialogId) {
        List<QBChatMessage> list = messages.get(dialogId);
        return list == null || list.isEmpty() ? null : list.get(list.size() - 1);
    }

    /** Stores the message in its dialog, moves the dialog to the front and posts it to every listener. */
    public static void send(final String dialogId, final QBChatMessage message) {
        synchronized (InMemoryServer.class) {
            List<QBChatMessage> list = messages.get(dialogId);
            if (list != null) {
                list.add(message);
                for (int i = 0; i < dialogs.size(); i++) {
                    if (dialogs.get(i).getDialogId().equals(dialogId)) {
                        dialogs.add(0, dialogs.remove(i));
                        break;
                    }
                }
            }
        }
        post(new Runnable() {
            @Override
            public void run() {
                for (QBChatDialogMessageListener l : dialogListeners) {
                    l.processMessage(dialogId, message, message.getSenderId());
                }
            }
        });
    }

    private static boolean same(String a, String b) {
        return a != null && !a.isEmpty() && a.equals(b);
    }

    private static QBUser copy(QBUser u) {
        QBUser c = new QBUser(u.getLogin(), u.getPassword());
        c.setId(u.getId());
        c.setEmail(u.getEmail());
        c.setFullName(u.getFullName());
        return c;
    }
}
