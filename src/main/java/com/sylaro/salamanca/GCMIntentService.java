/*
 * Receives the app's GCM callbacks. Each callback is logged, and incoming errors and messages are
 * passed to GCMCommonUtilities.displayMessage. A new message or a deleted-messages count also
 * posts a status-bar notification through the static generateNotification, which opens
 * MainActivity. On registration, the token goes to GCMCommonUtilities.sendTokenDevice before the
 * registrar records the server registration.
 */
package com.sylaro.salamanca;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.sylaro.salamanca.util.gcm.GCMCommonUtilities;
import com.sylaro.salamanca.view.MainActivity;

public class GCMIntentService extends GCMBaseIntentService {

	public static final String SENDER_ID = "YOUR_GCM_SENDER_ID";
	private static final String TAG = "Salamanca";
	private MediaPlayer mMediaPlayer;

	public GCMIntentService() {
		super(SENDER_ID);
		Log.i(TAG, "new GCMIntentService()");
	}

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "GCM Received deleted messages notification");
		// The gcm_deleted string resource is formatted with the number of messages the server
		// discarded.
		String message = getString(R.string.gcm_deleted, total);
		GCMCommonUtilities.displayMessage(context, message);
		GCMIntentService.generateNotification(context, message);
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "GCM Received error: " + errorId);
		GCMCommonUtilities.displayMessage(context, getString(R.string.gcm_error, errorId));
	}

	@Override
	protected void onMessage(Context context, Intent intent) {
		Log.i(TAG, "GCM Received message");
		// The text comes from the "message" extra; when that extra is absent the value is null,
		// and null is passed on to both the display and the notification.
		String message = intent.getStringExtra("message");
		GCMCommonUtilities.displayMessage(context, message);

		GCMIntentService.generateNotification(context, message);
		
	}

	/**
	 * Public wrapper so code outside the GCM base class can run the protected onMessage path with
	 * an intent it builds itself.
	 */
	public void onMessageFake(Context context, Intent intent) {
		onMessage(context, intent);
		
	}
	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		Log.i(TAG, "GCM Received recoverable error: " + errorId);
		GCMCommonUtilities.displayMessage(context, getString(R.string.gcm_recoverable_error, errorId));
		// The superclass's return value decides whether the library retries.
		return super.onRecoverableError(context, errorId);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "GCM Device registered: regId = " + registrationId);
		
		// The token is sent with the current user ID first; if this call throws,
		// setRegisteredOnServer below is never reached and the flag stays unset.
		GCMCommonUtilities.sendTokenDevice(registrationId,MainActivity.getUserID());
		GCMRegistrar.setRegisteredOnServer(context, true);
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "GCM Device unregistered");
	}

	private static void generateNotification(Context context, String message) {
		
		Log.i(TAG, "GCMIntentService.generateNotification() "+ message); 
		int icon = R.drawable.notificacion;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// The app name is the title and the message the text
		Notification notification = new NotificationCompat.Builder(context).setSmallIcon(icon)
				.setTicker(message).setWhen(when).setContentTitle(context.getString(R.string.app_name))
				.setContentText(message).build();
		
		Intent notificationIntent = new Intent(context, MainActivity.class);
		// set intent so it does not start a new activity
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP	| Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);
		notification.contentIntent = intent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		
		// The sound URI is built from this package's name and the raw resource ID.
		String soundRef = "android.resource://" + context.getPackageName() + "/" + R.raw.oneshot;
		Log.i(TAG, "GCM notification.sound : "+ soundRef); 
		notification.sound = Uri.parse(soundRef);
		notification.defaults |= Notification.DEFAULT_VIBRATE;
		// Every notification uses ID 0, so each new one replaces the one before.
		notificationManager.notify(0, notification);

	}

}
