package com.braratix.app;

import android.app.IntentService;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;

import com.google.android.gms.gcm.GoogleCloudMessaging;

/**
 * Handles the message intents handed over by GcmBroadcastReceiver and turns each message into a
 * notification.
 */
public class GCMIntentService extends IntentService
{
  public static final int NOTIFICATION_ID = 1;
  NotificationCompat.Builder builder;
	private static final String TAG = "GCMIntentService";
        
	public GCMIntentService()
	{
		super("GCMIntentService");
	} 

	/**
	 * The wakelock release at the end must be reached on every path. An early return would leave
	 * the receiver's wakelock held.
	 */
	@Override
	protected void onHandleIntent(Intent intent)
	{
		// Get any extras passed in
		Bundle extras = intent.getExtras();
                
		// Get an instance of the Google Cloud Messaging service
		GoogleCloudMessaging gcm = GoogleCloudMessaging.getInstance(this);

		// Read the message type (should be GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE)
		String messageType = gcm.getMessageType(intent);

		// Ignore non-message types
		if(!extras.isEmpty() && !GoogleCloudMessaging.MESSAGE_TYPE_SEND_ERROR.equals(messageType) && !GoogleCloudMessaging.MESSAGE_TYPE_DELETED.equals(messageType))
		{
			// Only plain messages are shown; every other type just falls through to the wakelock
			// release.
			if(GoogleCloudMessaging.MESSAGE_TYPE_MESSAGE.equals(messageType))
			{ 
				// Display the push notification
				sendNotification(extras);
			}
		}

		// Release the wakelock
		GcmBroadcastReceiver.completeWakefulIntent(intent);
	}

	private NotificationManager mNotificationManager;
	

/**
 * Each of the four keys is optional and a missing one stays null. Nothing is shown when Content is
 * missing or empty. The notification is always posted with id 0, so a new message replaces the one
 * on screen.
 */
private void sendNotification(Bundle msg)
{
	
	String content = null, Title=null, Url=null, BtnTitle=null;
	if (msg != null){
		if(msg.containsKey("Content")){
			content = msg.getString("Content");
		}
		if(msg.containsKey("Title")){
			Title = msg.getString("Title");
		}
		if(msg.containsKey("Url")){
			Url = msg.getString("Url");
		}
		if(msg.containsKey("BtnTitle")){
			BtnTitle = msg.getString("BtnTitle");
		}
	}

	// Make sure that we have content to display		
	if (content != null && content.length() > 0){
		
		// Tapping reopens BaseActivity with the message fields and FromNotification set. CLEAR_TOP
		// reuses an existing BaseActivity and drops what is above it. NEW_TASK lets the start come
		// from outside an activity.
		Intent actionIntent = new Intent(this, BaseActivity.class);
		actionIntent.putExtra("Title", Title);
		actionIntent.putExtra("Content", content);
		actionIntent.putExtra("Url", Url);
		actionIntent.putExtra("BtnTitle", BtnTitle);
		actionIntent.putExtra("FromNotification", true);
		actionIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);		
		actionIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		// Get an instance of the NotificationManager service
		NotificationManager mNotificationManager = (NotificationManager)this.getSystemService(Context.NOTIFICATION_SERVICE);
		Uri uri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
		// Build the notification
		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(this)
						.setSmallIcon(R.drawable.working_3d)
						.setContentTitle(Title) // Title
						.setSound(uri) // Sound to play
						.setContentText(content); // Content
						
						
						
						// Older devices get only the single collapsed line of content.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN){

							// Wrap the content into lines of at most MAX_LENGTH characters
							NotificationCompat.InboxStyle inboxStyle = new NotificationCompat.InboxStyle();
							String [] contentTextArray = content.split(" ");
							int MAX_LENGTH = 40;
							String line = "";
							for(int j = 0; j < contentTextArray.length; ++j) {
							   // A word joins the line while line length plus word length stays
							   // within 40. The trailing space is not counted, so a 36-character
							   // line takes a 4-letter word and becomes 41 characters.
							   if(line.length() <=   (MAX_LENGTH - contentTextArray[j].length())) {
			                        line += contentTextArray[j] + " ";
			                    }else {
			                 
			                    	inboxStyle.addLine(line);
			                        line = contentTextArray[j] + " ";
			                    }
							}
						
			                    // Flushes the last partial line, which the loop never adds.
			                    inboxStyle.addLine(line);
			                    
			                    // The expanded view shows this title in place of the content
			                    // title.
			                    inboxStyle.setBigContentTitle(Title);  

			                    mBuilder.setStyle(inboxStyle);
						}
			                	        

	// Intent which is executed when user taps the notification
		PendingIntent contentIntent = PendingIntent.getActivity(getApplicationContext(), 0, actionIntent, PendingIntent.FLAG_CANCEL_CURRENT); // Get our pending intent

		// FLAG_CANCEL_CURRENT with the fixed request code 0 replaces the previous PendingIntent. A
		// tap then always carries the latest message's extras.
		mBuilder.setContentIntent(contentIntent); // Set the pending intent for the notification

		// The notification is removed when tapped.
		mBuilder.setAutoCancel(true);
		
		// Send the notification to the system.
		mNotificationManager.notify(0, mBuilder.build());
	} // Content length > 0

} // SendNotification


} // GCMIntentService
