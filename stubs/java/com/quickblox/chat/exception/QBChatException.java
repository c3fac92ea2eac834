/*
 * Stand-in for QuickBlox's QBChatException (never raised by the in-memory stand-in).
 */
package com.quickblox.chat.exception;

public class QBChatException extends Exception {

    public QBChatException(String message) {
        super(message);
    }
}
