/*
 * Stand-in for Google Cloud Messaging, which no registry serves. A push arrives as the broadcast
 * that GCM would deliver (action com.google.android.c2dm.intent.RECEIVE, extra "message"); this
 * class only names its type. Only the members the app calls.
 */
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;

public class GoogleCloudMessaging {

    public static final String MESSAGE_TYPE_MESSAGE = "gcm";

    private static final GoogleCloudMessaging instance = new GoogleCloudMessaging();

    public static synchronized GoogleCloudMessaging getInstance(Context context) {
        return instance;
    }

    /** The broadcast's "message_type" extra; a plain message has none. */
    public String getMessageType(Intent intent) {
        String type = intent.getStringExtra("message_type");
        return type == null ? MESSAGE_TYPE_MESSAGE : type;
    }
}
