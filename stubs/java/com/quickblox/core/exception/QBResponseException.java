/*
 * Stand-in for QuickBlox's QBResponseException: a refused request of the in-memory stand-in.
 */
package com.quickblox.core.exception;

public class QBResponseException extends Exception {

    public QBResponseException(String message) {
        super(message);
    }
}
