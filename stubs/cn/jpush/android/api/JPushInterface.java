// Stand-in for cn.jpush.android.api.JPushInterface (JPush push service client): a registration id made once per
// install and kept in prefs, and the push broadcasts ("cn.jpush.android.intent.*") sent to this app's receivers.
// Pushes come in through the static sendNotification/openNotification/sendMessage (a test, or the start command,
// plays the push server); a notification is also posted, and tapping it sends ACTION_NOTIFICATION_OPENED.
package cn.jpush.android.api;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

public class JPushInterface {
    public static final String ACTION_REGISTRATION_ID = "cn.jpush.android.intent.REGISTRATION";
    public static final String ACTION_MESSAGE_RECEIVED = "cn.jpush.android.intent.MESSAGE_RECEIVED";
    public static final String ACTION_NOTIFICATION_RECEIVED = "cn.jpush.android.intent.NOTIFICATION_RECEIVED";
    public static final String ACTION_NOTIFICATION_OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";
    public static final String ACTION_RICHPUSH_CALLBACK = "cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK";
    public static final String ACTION_CONNECTION_CHANGE = "cn.jpush.android.intent.CONNECTION";
    public static final String EXTRA_REGISTRATION_ID = "cn.jpush.android.REGISTRATION_ID";
    public static final String EXTRA_MESSAGE = "cn.jpush.android.MESSAGE";
    public static final String EXTRA_NOTIFICATION_ID = "cn.jpush.android.NOTIFICATION_ID";
    public static final String EXTRA_NOTIFICATION_TITLE = "cn.jpush.android.NOTIFICATION_CONTENT_TITLE";
    public static final String EXTRA_ALERT = "cn.jpush.android.ALERT";
    public static final String EXTRA_EXTRA = "cn.jpush.android.EXTRA";
    public static final String EXTRA_CONNECTION_CHANGE = "cn.jpush.android.CONNECTION_CHANGE";

    private static final String TAG = "JPush";
    private static final Map<Integer, Bundle> sNotifications = new HashMap<>();
    private static int sLastId;
    private static boolean sDebug;

    public static void setDebugMode(boolean debug) {
        sDebug = debug;
    }

    /** Registers this install: makes the registration id on first use and reports it with ACTION_REGISTRATION_ID. */
    public static void init(Context context) {
        SharedPreferences prefs = prefs(context);
        boolean fresh = !prefs.contains("registration_id");
        Bundle b = new Bundle();
        // The real JPush gets this id from its server after init, and getRegistrationID gives an
        // empty string until then; here it is made locally on the first call, so it is never
        // empty.
        b.putString(EXTRA_REGISTRATION_ID, getRegistrationID(context));
        if (fresh) broadcast(context, ACTION_REGISTRATION_ID, b);
        b = new Bundle();
        b.putBoolean(EXTRA_CONNECTION_CHANGE, true);
        // The connection is always reported as up, once per init; the real SDK reports its link to
        // the push server whenever that link changes.
        broadcast(context, ACTION_CONNECTION_CHANGE, b);
    }

    /** This install's registration id: 19 random hex digits, made once and kept in prefs. */
    public static String getRegistrationID(Context context) {
        SharedPreferences prefs = prefs(context);
        String id = prefs.getString("registration_id", null);
        if (id == null) {
            StringBuilder sb = new StringBuilder();
            SecureRandom random = new SecureRandom();
            for (int i = 0; i < 19; i++) sb.append(Character.forDigit(random.nextInt(16), 16));
            id = sb.toString();
            prefs.edit().putString("registration_id", id).apply();
        }
        return id;
    }

    /** A custom (silent) message: ACTION_MESSAGE_RECEIVED with EXTRA_MESSAGE and EXTRA_EXTRA. */
    public static void sendMessage(Context context, String message, String extras) {
        Bundle b = new Bundle();
        b.putString(EXTRA_MESSAGE, message);
        b.putString(EXTRA_EXTRA, extras);
        broadcast(context, ACTION_MESSAGE_RECEIVED, b);
    }

    /**
     * A notification push: posts the notification, sends ACTION_NOTIFICATION_RECEIVED and returns the notification id;
     * extras is the JSON the receiver reads from EXTRA_EXTRA.
     */
    public static int sendNotification(Context context, String title, String alert, String extras) {
        int id = ++sLastId;
        Bundle b = new Bundle();
        b.putInt(EXTRA_NOTIFICATION_ID, id);
        b.putString(EXTRA_NOTIFICATION_TITLE, title);
        b.putString(EXTRA_ALERT, alert);
        b.putString(EXTRA_EXTRA, extras);
        sNotifications.put(id, b);
        NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26)
            nm.createNotificationChannel(new NotificationChannel("jpush", "推送", NotificationManager.IMPORTANCE_DEFAULT));
        Intent open = intent(context, ACTION_NOTIFICATION_OPENED, b);
        nm.notify(TAG, id, new NotificationCompat.Builder(context, "jpush").setSmallIcon(android.R.drawable.stat_notify_chat)
                .setContentTitle(title).setContentText(alert).setAutoCancel(true)
                .setContentIntent(PendingIntent.getBroadcast(context, id, open, PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE))
                .build());
        broadcast(context, ACTION_NOTIFICATION_RECEIVED, b);
        return id;
    }

    /** The user taps notification id: it is removed and ACTION_NOTIFICATION_OPENED goes out with its extras. */
    public static void openNotification(Context context, int id) {
        Bundle b = sNotifications.remove(id);
        if (b == null) return;
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(TAG, id);
        broadcast(context, ACTION_NOTIFICATION_OPENED, b);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getApplicationContext().getSharedPreferences("jpush", Context.MODE_PRIVATE);
    }

    private static void broadcast(Context context, String action, Bundle extras) {
        if (sDebug) Log.d(TAG, action + " " + extras);
        context.sendBroadcast(intent(context, action, extras));
    }

    private static Intent intent(Context context, String action, Bundle extras) {
        return new Intent(action).addCategory(context.getPackageName()).setPackage(context.getPackageName()).putExtras(extras);
    }
}
