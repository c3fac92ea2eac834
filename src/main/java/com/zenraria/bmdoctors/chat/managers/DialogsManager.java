/*
 * Passes chat events on to the registered listeners. An ordinary message becomes onDialogUpdated
 * with its dialog id. A system message triggers a REST fetch of the user's dialogs, and the dialog
 * whose id matches the message's is reported to each listener with onDialogCreated followed by
 * onNewDialogLoaded.
 */
package com.zenraria.bmdoctors.chat.managers;

import android.os.Bundle;

import com.quickblox.chat.QBRestChatService;
import com.quickblox.chat.model.QBChatDialog;
import com.quickblox.chat.model.QBChatMessage;
import com.quickblox.core.QBEntityCallback;
import com.quickblox.core.exception.QBResponseException;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Turns chat messages into dialog events for its listeners.
 */
public class DialogsManager {

    /**
     * CopyOnWriteArrayList lets a listener be added during a callback or from another thread
     * without a ConcurrentModificationException in the loops below.
     */
    private final List<ManagingDialogsCallbacks> listeners = new CopyOnWriteArrayList<>();

    public interface ManagingDialogsCallbacks {

        void onDialogCreated(QBChatDialog chatDialog);

        void onNewDialogLoaded(QBChatDialog chatDialog);

        void onDialogUpdated(String chatDialog);
    }

    public void addManagingDialogsCallbackListener(ManagingDialogsCallbacks listener) {
        listeners.add(listener);
    }

    /** A message arrived in a dialog. */
    public void onGlobalMessageReceived(String dialogId, QBChatMessage chatMessage) {
        for (ManagingDialogsCallbacks listener : listeners) {
            listener.onDialogUpdated(dialogId);
        }
    }

    /** A system message names a dialog made with the signed-in user: load it and report it. */
    public void onSystemMessageReceived(final QBChatMessage systemMessage) {
        QBRestChatService.getChatDialogs().performAsync(new QBEntityCallback<ArrayList<QBChatDialog>>() {
            @Override
            public void onSuccess(ArrayList<QBChatDialog> dialogs, Bundle bundle) {
                for (QBChatDialog dialog : dialogs) {
                    // If the fetched list holds no matching dialog, nothing is reported. A failed
                    // fetch also reports nothing.
                    if (dialog.getDialogId().equals(systemMessage.getDialogId())) {
                        for (ManagingDialogsCallbacks listener : listeners) {
                            listener.onDialogCreated(dialog);
                            listener.onNewDialogLoaded(dialog);
                        }
                    }
                }
            }

            @Override
            public void onError(QBResponseException e) {

            }
        });
    }
}
