// Stand-in for Google Play services' GCM client (com.google.android.gms.gcm): registration gives a
// token kept on this device, and a received message's type is read from its intent.
package com.google.android.gms.gcm;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.IOException;
import java.util.UUID;

public class GoogleCloudMessaging {

	/** A message from the server. */
	public static final String MESSAGE_TYPE_MESSAGE = "gcm";
	/** The server deleted pending messages. */
	public static final String MESSAGE_TYPE_DELETED = "deleted_messages";
	/** A message could not be sent. */
	public static final String MESSAGE_TYPE_SEND_ERROR = "send_error";

	private static final String PREFS = "com.google.android.gms.gcm";

	private final Context context;

	private GoogleCloudMessaging(Context context) {
		this.context = context;
	}

	public static GoogleCloudMessaging getInstance(Context context) {
		return new GoogleCloudMessaging(context.getApplicationContext());
	}

	/**
	 * The registration token of this app for these senders: made once at random, then kept in the
	 * app's preferences, so it stays the same on this device.
	 */
	public String register(String... senderIds) throws IOException {
		String key = "token:" + TextUtils.join(",", senderIds);
		SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		String token = prefs.getString(key, null);
		if (token == null) {
			token = context.getPackageName() + ":" + UUID.randomUUID().toString();
			prefs.edit().putString(key, token).commit();
		}
		return token;
	}

	/** The message_type extra of a received message; a plain message when there is none. */
	public String getMessageType(Intent intent) {
		String type = intent.getStringExtra("message_type");
		return type == null ? MESSAGE_TYPE_MESSAGE : type;
	}
}
