/*
 * Provides message ids, bundle keys and a factory that builds Android Messages. Each message's
 * bundle carries a text body and, for most ids, a fixed progress percentage. A helper also gives
 * the current time as a millisecond timestamp string.
 */
package com.jalvorix.sdk.threadmanager;

import android.os.Bundle;
import android.os.Message;

import java.text.SimpleDateFormat;
import java.util.Date;

public class Util {
    public static final String LOG_TAG = "BackgroundThread";
    public static final int MESSAGE_ID = 1;
    public static final int MESSAGE_ID_QR = 2;
    public static final int MESSAGE_ID_API_1 = 3;
    public static final int MESSAGE_ID_COLOR = 4;
    public static final int MESSAGE_ID_API_2 = 5;
    public static final int MESSAGE_ID_DONE = 6;
    public static final int MESSAGE_ID_TEXT = 7;
    public static final int MESSAGE_ID_SERIAL_FAKE = 8;

    public static final String MESSAGE_BODY = "MESSAGE_BODY";
    public static final String EMPTY_MESSAGE = "<EMPTY_MESSAGE>";

    public static final String PROGRESS = "SCAN_PROGRESS";

    /**
     * Sets msg.what to id and always puts message under MESSAGE_BODY. The data bundle is read only
     * for MESSAGE_ID_QR and must be non-null in that case.
     */
    public static Message createMessage(int id, String message, Bundle data) {

        Bundle bundle = new Bundle();

        bundle.putString(MESSAGE_BODY, message);
        int progress;
        Message msg = new Message();

        // Progress rises with the stage, so MESSAGE_ID_API_1 (3) yields 45 and MESSAGE_ID_DONE (6)
        // yields 100. MESSAGE_ID_TEXT and unknown ids reach default and carry no PROGRESS key.
        switch (id) {
            case MESSAGE_ID:
                progress = 0;
                bundle.putInt(PROGRESS, progress);
                break;
            // Copies only the QRCODE and FILENAME strings from data, and a key absent from data is
            // stored as null.
            case MESSAGE_ID_QR:
                bundle.putString("QRCODE", data.getString("QRCODE"));
                bundle.putString("FILENAME", data.getString("FILENAME"));
                progress = 20;
                bundle.putInt(PROGRESS, progress);
                break;
            case MESSAGE_ID_API_1:
                progress = 45;
                bundle.putInt(PROGRESS, progress);
                break;
            case MESSAGE_ID_COLOR:
                progress = 50;
                bundle.putInt(PROGRESS, progress);
                break;
            case MESSAGE_ID_API_2:
            // MESSAGE_ID_SERIAL_FAKE falls through to share progress 70 with MESSAGE_ID_API_2.
            case MESSAGE_ID_SERIAL_FAKE:
                progress = 70;
                bundle.putInt(PROGRESS, progress);
                break;
            case MESSAGE_ID_DONE:
                progress = 100;
                bundle.putInt(PROGRESS, progress);
                break;

            default:
                break;
        }

        msg.what = id;
        msg.setData(bundle);

        return msg;
    }

    /**
     * Formats the current local time in 24-hour form with milliseconds, for example 14:05:09.123.
     * A new formatter is built on each call, so no SimpleDateFormat instance, which is not
     * thread-safe, is shared between threads.
     */
    public static String getReadableTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm:ss.SSS");
        String currentDateTimeString = sdf.format(new Date());
        return currentDateTimeString;
    }
}
