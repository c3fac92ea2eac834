/*
 * A single-method callback that is given the text of a received SMS.
 */
package com.zenraria.bmdoctors.utils;

public interface SmsListener {

    void messageReceived(String messageText);
}
