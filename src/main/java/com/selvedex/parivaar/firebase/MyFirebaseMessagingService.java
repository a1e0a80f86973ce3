/*
 * Turns incoming Firebase Cloud Messaging data messages into system notifications and forwards
 * refreshed device tokens to the backend. onMessageReceived copies the body, title, image and deep
 * link from the data map into static fields. buildNotification then calls generateNotification,
 * which reads those statics, only when the app is not in the foreground. onNewToken stores the
 * token locally when no user id is saved; otherwise it posts the token with the mobile number and
 * device id through APIRequestHandler. The request's success callback shows the server's message
 * as a toast.
 */
package com.selvedex.parivaar.firebase;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;

import androidx.core.app.NotificationCompat;
import androidx.core.content.ContextCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.selvedex.parivaar.R;
import com.selvedex.parivaar.activities.SplashScreen;
import com.selvedex.parivaar.apiInterfaces.APIRequestHandler;
import com.selvedex.parivaar.apiInterfaces.CommonInterface;
import com.selvedex.parivaar.model.CommonResponse;
import com.selvedex.parivaar.model.UpdateTokenModel;
import com.selvedex.parivaar.utils.DialogManager;
import com.selvedex.parivaar.utils.ParivaarLog;
import com.selvedex.parivaar.utils.Utils;
import com.selvedex.parivaar.utils.AppConstants;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.util.Random;

import retrofit.RetrofitError;

public class MyFirebaseMessagingService extends FirebaseMessagingService implements CommonInterface {

    /**
     * These statics are shared by all instances and overwritten by each message.
     * generateNotification reads them, so they must be set before it runs.
     */
    private static String message = "", imagePath = "", deepLinkURL = "";
    /**
     * This default title is replaced by each message's "title" entry, which is null if the key is
     * absent.
     */
    private static String myTitle = "Parivaar Retailer";
    private NotificationManager notificationManager;
    private Context context;
    private NotificationChannel mChannel;
    /**
     * Incremented once per message. It is used as the notification id only on the pre-O path, so
     * there each message gets its own entry.
     */
    public static int id = 0;

    private String TAG = MyFirebaseMessagingService.class.getName();

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // The service is its own Context, and this value is passed on to generateNotification.
        this.context = this;
        // Handle data payload of FCM messages.
        message = remoteMessage.getData().get("body");
        // Map.get returns null for a missing key, so any of these fields can become null.
        myTitle = remoteMessage.getData().get("title");
        imagePath = remoteMessage.getData().get("image");
        deepLinkURL = remoteMessage.getData().get("deepLinkingURL");
        buildNotification();
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        // The token is forwarded only when Utils.isValidStr accepts it.
        if (Utils.isValidStr(s)) {
            sendRegistrationToServer(s);
        }
    }

    private void buildNotification() {
        // The counter advances even when no notification is shown.
        ++id;
        // When the app is in the foreground, the message produces nothing further here.
        boolean IsRuning = Utils.isAppFront(this);
        if (!IsRuning) {
            generateNotification(context, message);
        }
    }

    public void generateNotification(Context context, String notificationMessage) {
        new Random();
        // The timestamp becomes the intent action. PendingIntents are matched by action and not by
        // extras, so each notification gets its own PendingIntent even though requestID is fixed.
        long notCount = System.currentTimeMillis();

        if (notificationManager == null) {
            notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
        }

        Bundle extras = new Bundle();
        extras.putString("navigationFrom", "notification");
        extras.putString("title", myTitle);
        extras.putString("message", notificationMessage);
        extras.putString("deepLinkingURL", deepLinkURL);

        Intent intent = new Intent(context, SplashScreen.class);
        intent.setAction(Long.toString(notCount));
        intent.putExtras(extras);
        // If SplashScreen is already on top, it receives the intent through onNewIntent instead of
        // being created again.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        int requestID = ("com.selvedex.parivaar").hashCode();
        // FLAG_ONE_SHOT lets the pending intent fire only once.
        PendingIntent pIntent = PendingIntent.getActivity(context, requestID, intent, PendingIntent.FLAG_ONE_SHOT);

        Bitmap bitmap = null;
        // The image is downloaded synchronously. Any IOException, including MalformedURLException
        // for a bad URL, leaves bitmap null, and the text-only inbox style is used.
        if (imagePath != null && !imagePath.trim().isEmpty()) {
            try {
                URL url = new URL(imagePath);
                // The cast expects the URL's content object to be a stream. Only IOException is
                // caught below.
                InputStream in = (InputStream) url.getContent();
                try {
                    // decodeStream returns null for data it cannot decode, which also falls back
                    // to the text style.
                    bitmap = BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }

        }

        // A single-line inbox style, used unless a picture was downloaded.
        NotificationCompat.InboxStyle style = new NotificationCompat.InboxStyle();
        style.addLine(notificationMessage);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Configure the notification channel.
            if (mChannel == null) {
                mChannel = new NotificationChannel("0", myTitle, NotificationManager.IMPORTANCE_HIGH);
                mChannel.setDescription(notificationMessage);
                mChannel.enableVibration(true);
                notificationManager.createNotificationChannel(mChannel);
            }

            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, "0");

            builder.setTicker(myTitle).setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(myTitle)
                    .setContentText(notificationMessage)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setSmallIcon(getNotificationIcon())
                    .setStyle(style.setBigContentTitle(myTitle))
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .setContentIntent(pIntent);

            if (bitmap != null) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
                // Uses the static message, which equals notificationMessage when called through
                // buildNotification.
                if (message != null && !message.trim().isEmpty()) {
                    bigPictureStyle.setSummaryText(message);
                }
                builder.setStyle(bigPictureStyle);
            }

            Notification notification = builder.build();
            // These flags are ORed in after build and add auto-cancel, default sound and vibration
            // on top of the builder settings.
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            // The id is always 0 on O and later, so each new notification replaces the previous
            // one.
            notificationManager.notify(0, notification);

        } else {

            // Before O there are no channels, so the builder takes no channel id.
            NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
            mBuilder.setTicker(myTitle).setWhen(0)
                    .setAutoCancel(true)
                    .setContentTitle(myTitle)
                    .setContentText(notificationMessage)
                    .setSound(RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION))
                    .setSmallIcon(getNotificationIcon())
                    .setStyle(style.setBigContentTitle(myTitle))
                    .setColor(ContextCompat.getColor(context, R.color.colorPrimary))
                    .setContentIntent(pIntent);

            if (bitmap != null) {
                NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle().bigPicture(bitmap);
                if (message != null && !message.trim().isEmpty()) {
                    bigPictureStyle.setSummaryText(message);
                }
                mBuilder.setStyle(bigPictureStyle);
            }

            Notification notification = mBuilder.build();
            notification.flags |= Notification.FLAG_AUTO_CANCEL;
            notification.defaults |= Notification.DEFAULT_SOUND;
            notification.defaults |= Notification.DEFAULT_VIBRATE;
            // The id differs per message, so notifications stack on older versions.
            notificationManager.notify(id, notification);
        }
    }

    private int getNotificationIcon() {
        // API 21 and above use the dedicated notification icon; older versions use the app icon.
        boolean useWhiteIcon = (Build.VERSION.SDK_INT >= 21);
        return useWhiteIcon ? R.drawable.app_notification_icon_144 : R.drawable.app_icon;
    }

    /**
     * Sends the new FCM token to the server for a logged-in user, otherwise stores it locally.
     *
     * @param refreshedToken The new token.
     */
    private void sendRegistrationToServer(String refreshedToken) {
        ParivaarLog.d(TAG, "token received");
        String CustId = Utils.getUserId(this);
        String MobileNo = Utils.getUserMobile(this);
        String UserType = Utils.getUserType(this);
        if (CustId == null || CustId.isEmpty()) {
            Utils.setFCMToken(refreshedToken, this);
        } else {
            callUpdateToken(MobileNo, UserType, CustId, refreshedToken);
        }
    }

    /**
     * The response comes back to this service's onRequestSuccess, because the service is passed as
     * the CommonInterface callback.
     */
    private void callUpdateToken(String MobileNo, String UserType, String CustId, String token) {
        UpdateTokenModel model = new UpdateTokenModel();
        model.setMobileNo(MobileNo);
        model.setCustomerId(CustId);
        model.setDeviceToken(token);
        model.setDeviceId(Utils.getDeviceId(this));
        APIRequestHandler.getInstance().updateToken(model, this, this);
    }

    @Override
    public void onRequestSuccess(Object data) {
        if (data != null && data instanceof CommonResponse) {
            CommonResponse mResp = (CommonResponse) data;
            // Both branches show the same toast, so any CommonResponse displays the server's
            // message.
            if (mResp.getRespCd() == AppConstants.RESP_CODE_SUCCESS) {
                DialogManager.showToast(getApplicationContext(), mResp.getRespMsg());
            } else {
                DialogManager.showToast(getApplicationContext(), mResp.getRespMsg());
            }
        }
    }

    /**
     * Failures are ignored, and on this path the token is not saved locally either.
     */
    @Override
    public void onRequestFailure(RetrofitError error, String message) {

    }
}
