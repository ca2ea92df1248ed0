/*
 * Handles push-messaging callbacks for the app and keeps the backend told about this device's
 * registration id. When the push library delivers an id, onRegistered posts a "create" device
 * action to /notification/deviceActions and marks the device as registered on server once the
 * request's callback runs; unregisteredOnServer posts the matching "delete" action and clears that
 * mark. Incoming messages with a non-empty "alert" extra are shown in the app and as a system
 * notification that opens LoginActivity, while error callbacks are only logged. The
 * registered-on-server mark kept by GCMRegistrar is the state shared by both REST callbacks and
 * the retry loop.
 */
package com.lansatra.welravik;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.lansatra.touchdox.activities.LoginActivity;
import com.lansatra.touchdox.application.TouchDoxApplication;
import com.lansatra.touchdox.dto.RequestDeviceAction;
import com.lansatra.touchdox.util.CallbackInterface;
import com.welravik.utils.TextUtilities;

public class GCMIntentService extends GCMBaseIntentService{
	
	private static final String TAG = "GCMIntentService";
	
	public GCMIntentService() {
		super("YOUR_GCM_SENDER_ID");
	}
	
	@Override
	protected void onRegistered(Context context, String registrationId) {
		TextUtilities.writeLog("Device registered: regId = " + registrationId);
		// Blocks this callback for up to about ten seconds while registerOnServer retries.
		registerOnServer(context, registrationId);
	}
	
	@Override
	protected void onUnregistered(Context context, String registrationId) {
        TextUtilities.writeLog("Device unregistered");
        // Only logs when the server mark is already cleared; a device still marked as registered
        // gets no further action here.
        if (!GCMRegistrar.isRegisteredOnServer(context)) {
            Log.i(TAG, "Ignoring unregister callback");
        }
    }
	
	 @Override
	 protected void onMessage(Context context, Intent intent) {
		 TextUtilities.writeLog("Received message");
		 if (intent != null && intent.getExtras() != null) {
			 String message = intent.getExtras().getString("alert");
			 // A missing "alert" extra becomes an empty string, so a missing alert and an empty
			 // alert both skip display and notification.
			 if(message == null)message = "";
			 if (message != null && !message.equals("")) {
				 TextUtilities.displayMessage(context, message);
				 generateNotification(context, message);
			 }
		 }
	 }
	 
	 @Override
	 protected void onDeletedMessages(Context context, int total) {
		 TextUtilities.writeLog("Received deleted messages notification");
		 String message = "deleted message";
		 generateNotification(context, message);
	    }

	 @Override
	 public void onError(Context context, String errorId) {
		 TextUtilities.writeLog("Received error: " + errorId);
	    }

	 @Override
	 protected boolean onRecoverableError(Context context, String errorId) {
		 TextUtilities.writeLog("Received recoverable error: " + errorId);
		 return super.onRecoverableError(context, errorId);
	    }
	 
	 private static void generateNotification(Context context, String message) {
	        int icon = R.drawable.micon;
	        long when = System.currentTimeMillis();
	        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	        // The message serves as both the ticker text and the notification body.
	        Notification notification = new Notification(icon, message, when);
	        String title = context.getString(R.string.app_name);
	        Intent notificationIntent = new Intent(context, LoginActivity.class  );
	        // If LoginActivity is already in the task, the activities above it are closed and the
	        // existing instance receives the intent instead of a new one being created.
	        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
	        PendingIntent intent =
	                PendingIntent.getActivity(context, 0, notificationIntent, 0);
	        notification.setLatestEventInfo(context, title, message, intent);
	        // The notification is dismissed automatically when tapped.
	        notification.flags |= Notification.FLAG_AUTO_CANCEL;
	        
	        // The id is fixed at 0, so each new notification replaces the previous one instead of
	        // stacking.
	        notificationManager.notify(0, notification);
	    }
	 
	 public static void unregisteredOnServer(final Context context, final String regId){
		 // Asks the backend to drop this registration id for the current user; the mark is cleared
		 // only when the request's callback runs, and nothing waits or retries.
		 RequestDeviceAction deviceAction = new RequestDeviceAction(TouchDoxApplication.getmUserName(), regId, "delete", "ANDROID");
		 // path, body, method, response type, (unused), content type, accept type, token
		 Object[] restParams = new Object[] { "/notification/deviceActions", deviceAction, "POST", String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken() };
			CallbackInterface crb = new CallbackInterface() {
				
				@Override
				public void run(Object result) {
					 GCMRegistrar.setRegisteredOnServer(context, false);
				}
			};
			TextUtilities.RestExecAsyncTask<RequestDeviceAction, String> rest = new TextUtilities(null).new RestExecAsyncTask<RequestDeviceAction, String>(crb, restParams);
			// Request parameters come from restParams passed to the constructor, so execute gets
			// an empty array.
			rest.execute(new RequestDeviceAction[0]);
	 }
	 
	 /**
	  * Sends the "create" device action, repeating until the callback sets the server mark or five
	  * requests have gone out.
	  */
	 public static void registerOnServer(final Context context, final String regId){
			RequestDeviceAction deviceAction = new RequestDeviceAction(TouchDoxApplication.getmUserName(), regId, "create", "ANDROID");
			// path, body, method, response type, (unused), content type, accept type, token
			Object[] restParams = new Object[] { "/notification/deviceActions", deviceAction, "POST", String.class, null, "application/json", "application/json", TouchDoxApplication.getmToken() };
			CallbackInterface crb = new CallbackInterface() {
				
				@Override
				public void run(Object result) {
					 GCMRegistrar.setRegisteredOnServer(context, true);
				}
			};
			// The mark is cleared first so that only a callback from this round can end the loop;
			// a leftover true would skip every attempt.
			GCMRegistrar.setRegisteredOnServer(context, false);
			int count = 0;
			
			// retry up to 5 times, waiting 2 seconds between attempts
			while(!GCMRegistrar.isRegisteredOnServer(context) && count < 5){
				// A new task is built on each pass; a request from an earlier pass that finishes
				// late can still set the mark.
				TextUtilities.RestExecAsyncTask<RequestDeviceAction, String> rest = new TextUtilities(null).new RestExecAsyncTask<RequestDeviceAction, String>(crb, restParams);
				rest.execute(new RequestDeviceAction[0]);
				count++;
				// Nothing notifies this fresh lock, so the wait simply times out after 2000 ms. At
				// worst that means five requests and about 10 seconds of blocking on the calling
				// thread.
				final Object sync = new Object();
				synchronized (sync) {
					try {
						sync.wait(2000);	
					} catch (InterruptedException e) {
						// An interrupt only cuts the current pause short; the loop carries on.
						e.printStackTrace();
					}
				}
			}
		}
	
}
