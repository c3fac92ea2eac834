package com.zenraria.bmdoctors.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.SmsMessage;

/**
 * Receives android.provider.Telephony.SMS_RECEIVED and hands the body of a message whose sender
 * or text contains the bound tag to the bound listener. An empty tag matches every message.
 */
public class SmsReceiver extends BroadcastReceiver {

    private static SmsListener mListener;
    private static String mSenderTag = "";

    /** A null listener stops the hand-over. */
    public static void bindListener(SmsListener listener, String senderTag) {
        mListener = listener;
        mSenderTag = senderTag == null ? "" : senderTag;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle data = intent.getExtras();
        if (mListener == null || data == null || data.get("pdus") == null) {
            return;
        }
        String format = data.getString("format");
        for (Object pdu : (Object[]) data.get("pdus")) {
            SmsMessage smsMessage = Build.VERSION.SDK_INT >= 23
                    ? SmsMessage.createFromPdu((byte[]) pdu, format)
                    : SmsMessage.createFromPdu((byte[]) pdu);
            if (smsMessage == null) {
                continue;
            }
            String sender = smsMessage.getDisplayOriginatingAddress();
            String body = smsMessage.getMessageBody();
            if (mSenderTag.isEmpty() || (sender != null && sender.contains(mSenderTag))
                    || (body != null && body.contains(mSenderTag))) {
                mListener.messageReceived(body);
            }
        }
    }
}
