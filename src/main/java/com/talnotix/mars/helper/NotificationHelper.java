/*
 * Posts the app's status-bar notifications, honouring the sound and vibrate switches kept in the
 * "app" preferences, both of which default to on. One lazily created instance holds a counter that
 * gives each notification a new id. Every call first cancels all of the app's earlier
 * notifications, so afterwards only the new one from this helper is showing.
 */
package com.talnotix.mars.helper;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;

import com.talnotix.mars.R;
import com.talnotix.mars.ui.home.HomeActivity;
import com.talnotix.mars.ui.home.ReviewActivity;

import de.greenrobot.event.EventBus;

public class NotificationHelper {
	private static NotificationHelper instance;
	
	public static NotificationHelper getInstance() {
		if (instance == null) {
			instance = new NotificationHelper();
		}
		return instance;
	}
	
	private static boolean isSoundEnabled(Context context) {
		return getPrefs(context).getBoolean("notify_sound", true);
	}
	
	private static boolean isVibrateEnabled(Context context) {
		return getPrefs(context).getBoolean("notify_vibrate", true);
	}
	
	private static SharedPreferences getPrefs(Context context) {
		return PrefsHelper.getPrefs(context, "app");
	}
	
	private int notifyId = 0;

	public void showNotification(Context context, String title, String content, String ticker, int category) {
		if (context != null) {
			Intent intent;
			// Category 2 opens ReviewActivity. Any other value opens HomeActivity with index 1 and
			// login_state set, and also posts a CountHolder with count 1 on the default EventBus
			// at once, before the notification is shown.
			if (category == 2) {
				intent = new Intent(context, ReviewActivity.class);
			} else {
				intent = new Intent(context, HomeActivity.class);
				intent.putExtra("index", 1);
				// 主动改变登录成功的状态
				intent.putExtra("login_state", true);
				CountHolder countHolder = new CountHolder();
				countHolder.count = 1;
				EventBus.getDefault().post(countHolder);
			}
			// NEW_TASK is needed to start an activity from a non-activity context, and CLEAR_TOP
			// finishes any activities above an existing instance of the target. Using request code
			// 0 with FLAG_UPDATE_CURRENT replaces the extras of a matching pending intent.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);

			Uri sound = null;
			if(isSoundEnabled(context)) {
				// Builds an android.resource URI that points to the bundled notify sound; when
				// sound is off, the URI stays null and no custom sound is set.
				sound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/" + R.raw.notify);
			}
			// Default lights are always on; default vibration is added by bitwise OR only when it
			// is enabled.
			int effects = Notification.DEFAULT_LIGHTS;
			if(isVibrateEnabled(context)) {
				effects |= Notification.DEFAULT_VIBRATE;
			}
			NotificationCompat.Builder notification = new NotificationCompat.Builder(context)
			.setAutoCancel(true).setDefaults(effects).setWhen(System.currentTimeMillis()).setSmallIcon(R.drawable.ic_launcher)
			.setContentTitle(title).setContentText(content).setSound(sound)
			.setTicker(ticker)
			.setContentIntent(pendingIntent);
			
			NotificationManager nm = (NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE);
			nm.cancelAll();
			Notification notificationCompat = notification.getNotification();
			nm.notify(notifyId++, notificationCompat);
		}
	}
}
