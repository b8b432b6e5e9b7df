/*
 * Sets up Airship push when the SDK starts. createAirshipConfigOptions supplies the app keys,
 * secrets, FCM sender id and production flag. Once Airship is ready, onAirshipReady turns on push
 * and shown notifications and builds one sound URI from a raw resource of this package. On Android
 * O and later it registers a notification channel with that sound, and it also installs a
 * DefaultNotificationFactory with the app's icons, color and the same sound. From O on, the
 * channel's sound is what plays, so both places need the same URI.
 */
package com.brirelor;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.brirelor.application.IApplication;
import com.urbanairship.AirshipConfigOptions;
import com.urbanairship.Autopilot;
import com.urbanairship.UAirship;
import com.urbanairship.push.notifications.DefaultNotificationFactory;

public class SampleAutoPilot extends Autopilot {
	private static final String FIRST_RUN_KEY = "first_run";

	// No backup sharedprefrences name
	private static final String NO_BACKUP_PREFERENCES = "com.urbanairship.sample.no_backup";

	/**
	 * Called after Airship has taken off. Push registration and user notifications are separate
	 * switches, and both must be on for notifications to appear.
	 */
	@Override
	public void onAirshipReady(UAirship airship) {
		airship.getPushManager().setPushEnabled(true);

		airship.getPushManager().setUserNotificationsEnabled(true);

		// Raw resource used as the notification sound
		Uri soundUri = Uri.parse("android.resource://"
				+ UAirship.getPackageName() + "/2131755009");

		// Create the notification channel with the custom sound
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Notification channels exist only from API 26. getSystemService can return null,
			// which is why createNotificationChannel is guarded below.
			NotificationManager notificationManager = (NotificationManager) UAirship
					.getApplicationContext().getSystemService(
							Context.NOTIFICATION_SERVICE);

			// USAGE_NOTIFICATION makes the channel sound play on the notification audio stream.
			AudioAttributes attributes = new AudioAttributes.Builder()
					.setUsage(AudioAttributes.USAGE_NOTIFICATION).build();

			// The channel id comes from the channel_name string and the name users see comes from
			// app_name. Android keeps the sound of a channel once it is created, so a new sound
			// needs a new id to take effect on installed apps.
			NotificationChannel channel = new NotificationChannel(
					UAirship.getApplicationContext().getString(
							R.string.channel_name), UAirship
							.getApplicationContext()
							.getString(R.string.app_name),
					NotificationManager.IMPORTANCE_DEFAULT);

			channel.setDescription(UAirship.getApplicationContext().getString(
					R.string.channel_description));
			channel.setSound(soundUri, attributes);

			if (notificationManager != null) {
				notificationManager.createNotificationChannel(channel);
			}
		}

		// Set a custom notification factory to change the notification icon,
		// color and sound
		DefaultNotificationFactory notificationFactory = new DefaultNotificationFactory(
				IApplication.Companion.getMInstance());
		// The small icon is a separate ic_launcher_small resource and is not the launcher icon
		// itself.
		notificationFactory.setSmallIconId(R.mipmap.ic_launcher_small);
		notificationFactory.setLargeIcon(R.mipmap.ic_launcher_large);
		// A color of 0 is fully transparent ARGB, so no accent color is applied.
		notificationFactory.setColor(0);
		notificationFactory.setSound(soundUri);
		airship.getPushManager().setNotificationFactory(notificationFactory);
	}

	@Nullable
	@Override
	public AirshipConfigOptions createAirshipConfigOptions(
			@NonNull Context context) {
		// With setInProduction(true), Airship uses the production key and secret, and the
		// development pair is not used at runtime.
		return new AirshipConfigOptions.Builder().setInProduction(true)
				.setDevelopmentAppKey("YOUR_DEVELOPMENT_APP_KEY")
				.setDevelopmentAppSecret("YOUR_DEVELOPMENT_APP_SECRET")
				.setProductionAppKey("YOUR_PRODUCTION_APP_KEY")
				.setProductionAppSecret("YOUR_PRODUCTION_APP_SECRET")
				.setFcmSenderId("YOUR_FCM_SENDER_ID").build();
	}
}
