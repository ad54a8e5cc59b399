/*
 * Handles Firebase Cloud Messaging callbacks. A refreshed registration token is saved in the app's
 * private shared preferences. Each incoming message becomes a high-priority notification that
 * opens MainActivity. onMessageReceived reads title, body and url from the data payload, lets a
 * notification payload replace title and body, and briefly wakes the screen and CPU when the
 * device is not interactive. It then calls sendNotification, which puts the values into intent
 * extras, registers the channel on Android O and later, and posts under one fixed notification ID,
 * so a newer message replaces the one still shown.
 */
package kr.co.lanrelia.daview.util;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.PowerManager;
import android.util.Log;

import androidx.core.app.NotificationCompat;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

import kr.co.lanrelia.daview.Common;
import kr.co.lanrelia.daview.MainActivity;
import kr.co.lanrelia.daview.R;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    MainActivity mainActivity;

    @Override
    public void onNewToken(String token) {
        Log.e(Common.TAG, "onNewToken/ Refreshed token: " + token);
        sendRegistrationToServer(token);
    }

    /**
     * Only stores the token locally under the key FCM-TOKEN, in the preferences file named by
     * R.string.shared_pref.
     */
    private void sendRegistrationToServer(String token) {
        Log.d( Common.TAG, "sendRegistrationToServer Messaging Service");
        SharedPreferences pref = getSharedPreferences(getString(R.string.shared_pref), MODE_PRIVATE);
        SharedPreferences.Editor edit = pref.edit();
        edit.putString("FCM-TOKEN", token);
        // commit writes synchronously, so the token is stored before the callback returns.
        edit.commit();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        // Handle FCM messages here.
        // If the application is in the foreground handle both data and notification messages here.
        // Also if you intend on generating your own notifications as a result of a received FCM
        // message, here is where that should be initiated. See sendNotification method below.

        //{title=야옹, body=야옹야옹} ,
        Log.d( Common.TAG, "From: " + remoteMessage.toString());
        // With neither payload present, the notification still posts with empty title and text.
        // pushData then stays null and reaches the intent as the string null through
        // String.valueOf.
        String pushTitle = "";
        String pushBody = "";
        String urlData = "";
        Map<String, String> pushData = null;

        if (remoteMessage.getData().size() > 0) {
            Log.d( Common.TAG, "Message data payload: " + remoteMessage.getData());
            pushData = remoteMessage.getData();
            // A key that is missing from the data map yields null, which replaces the empty
            // default.
            pushTitle = pushData.get("title");
            pushBody = pushData.get("body");
            urlData = pushData.get("url");
        }
        // Runs after the data block, so when both payloads exist the notification's title and body
        // take precedence. url can come only from the data payload.
        if (remoteMessage.getNotification() != null) {
            Log.d( Common.TAG, "Message Notification Body: " + remoteMessage.getNotification().getBody());
            pushTitle = remoteMessage.getNotification().getTitle();
            pushBody = remoteMessage.getNotification().getBody();
            Log.d( Common.TAG, " ============== Message remoteMessage.getNotification() : " + remoteMessage.getNotification());
            Log.d( Common.TAG, " ============== Message Notification Title: " + pushTitle);
            Log.d( Common.TAG, " ============== Message Notification body: " + pushBody);
        }
        boolean bScreenOn = false;
        //---- 백그라운드 화면 깨우기
        PowerManager pm = (PowerManager)this.getSystemService(Context.POWER_SERVICE);
        // 스크린이 켜져 있는지 여부 체크
        bScreenOn = pm.isInteractive();
        // Wake locks are taken only when the screen is off. Both are acquired with a 3000 ms
        // timeout, so they release themselves without a release call.
        if(bScreenOn == false) {
            // 스크린 wake lock
            PowerManager.WakeLock wl = pm.newWakeLock( PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP | PowerManager.ON_AFTER_RELEASE, "MH24_SCREENLOCK");
            wl.acquire(3000);
            //cpu wake lock
            PowerManager.WakeLock wl_cpu = pm.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "MH24_SCREENLOCK");
            wl_cpu.acquire(3000);
        }else {
            Log.e( Common.TAG, "화면 already on" );
        }
        // Called for every message, whether or not the screen had to be woken.
        sendNotification(pushTitle, pushBody, pushData, urlData);

    }

    /**
     * Create and show a simple notification containing the received FCM message.
     *
     * @param messageTitle FCM message title received.
     * @param messageBody  FCM message body received.
     */
    @SuppressLint("WrongConstant")
    private void sendNotification(String messageTitle, String messageBody, Map<String, String> pushData, String urlData) {
        Log.d( Common.TAG, "sendNotification Data : \n" + pushData);
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("title", messageTitle);
        intent.putExtra("body", messageBody);
        // The whole map is sent as its toString text, not as separate extras; only title, body and
        // url have their own keys.
        intent.putExtra("data", String.valueOf(pushData));
        intent.putExtra("url", urlData);
        // If MainActivity is already in the task, the activities above it are cleared and it
        // receives this intent.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Request code 0 and the same target mean each new notification reuses one PendingIntent;
        // FLAG_UPDATE_CURRENT gives it this message's extras, and FLAG_IMMUTABLE keeps them fixed.
        PendingIntent resultPendingForIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        Uri defaultSoundUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationManager notificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);


        NotificationCompat.Builder notificationBuilder;
        // Notification channels exist only from Android O, so channel setup is limited to those
        // versions.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            String channelId = getString(R.string.channel_id);
            String channelName = getString(R.string.channel_name);
            String channelDescription = getString(R.string.channel_description);

            final int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel mChannel = new NotificationChannel(channelId, channelName, importance);

            mChannel.setDescription(channelDescription);
            mChannel.enableLights(true);
            mChannel.setLightColor(Color.RED);
            mChannel.enableVibration(true);
            mChannel.setVibrationPattern(new long[]{100, 200, 100, 200});

            // Creating a channel whose ID already exists does not fail, so this can run on every
            // message.
            notificationManager.createNotificationChannel(mChannel);
            notificationBuilder = new NotificationCompat.Builder(this, channelId);
        }else {
            // Before Android O the channel ID has no effect, and the priority, sound and vibration
            // set on the builder below decide how the notification behaves.
            notificationBuilder = new NotificationCompat.Builder(this, getString(R.string.channel_id));
        }
        // setAutoCancel removes the notification when it is tapped. The full-screen intent, with
        // high priority set to true, may launch MainActivity directly instead of only showing a
        // heads-up notification.
        notificationBuilder
                .setSmallIcon(getNotificationIcon())
                .setVibrate(new long[]{100, 200, 100, 200})
                .setContentTitle(messageTitle)
                .setContentText(messageBody)
                .setPriority(NotificationCompat.PRIORITY_HIGH)
                .setAutoCancel(true)
                .setSound(defaultSoundUri)
                .setFullScreenIntent(resultPendingForIntent, true);

        // Registers the same channel ID again with the same name and importance before posting.
        if( android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            String channelName = getString(R.string.channel_name);
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(
                    getString(R.string.channel_id),
                    channelName,
                    importance
            );
            notificationManager.createNotificationChannel(channel);
        }

        // Common.NOTIFICATION_ID is the same for every message, so a shown notification is
        // replaced rather than stacked.
        notificationManager.notify(Common.NOTIFICATION_ID, notificationBuilder.build());
    }

    private int getNotificationIcon() {
        return R.mipmap.ic_launcher;
    }
}
