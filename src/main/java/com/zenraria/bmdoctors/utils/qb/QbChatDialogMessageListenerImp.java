/*
 * Gives QuickBlox dialog-message listeners empty bodies for both callbacks, so a subclass
 * overrides only processMessage or processError and the other is quietly ignored.
 */
package com.zenraria.bmdoctors.utils.qb;

import com.quickblox.chat.exception.QBChatException;
import com.quickblox.chat.listeners.QBChatDialogMessageListener;
import com.quickblox.chat.model.QBChatMessage;

/**
 * A dialog-message listener that does nothing; subclasses override what they need.
 */
public class QbChatDialogMessageListenerImp implements QBChatDialogMessageListener {

    @Override
    public void processMessage(String dialogId, QBChatMessage message, Integer senderId) {

    }

    @Override
    public void processError(String dialogId, QBChatException e, QBChatMessage message, Integer senderId) {

    }
}
