/*
 * Receives Google Cloud Messaging callbacks and turns push payloads into notifications or a gift
 * check. On registration the token goes to the logger. On a message, the JSON payload is parsed
 * for a URL and text. Any exception on that path falls back to one of two things: a plain
 * notification when another app is in front, or a background CheckGiftTask when this app is in
 * front. CheckGiftTask asks the gift-check endpoint through checkGift, claims each listed gift
 * with claimGift, and opens a popup with the total hints claimed. Both requests share getPost and
 * getRequestString, and getPost caches the User-Agent string in the userAgent field.
 */
package com.solrirel.guessthemovie;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.util.Log;
import android.widget.RemoteViews;

import com.flurry.android.FlurryAgent;
import com.google.android.gcm.GCMBaseIntentService;
import com.google.android.gcm.GCMRegistrar;
import com.solrirel.guessthemovie.category.Splash;
import com.solrirel.guessthemovie.category.UserDetails;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * IntentService responsible for handling GCM messages.
 */
public class GCMIntentService extends GCMBaseIntentService {

	private static final String TAG = "GCMIntentService";
	/**
	 * Built on the first getPost call and reused after that; it stays null while the package
	 * lookup keeps failing.
	 */
	private String userAgent=null;

	public GCMIntentService() {
		super(Constants.GCM_SENDERID);
	}

	@Override
	protected void onRegistered(Context context, String registrationId) {
		Log.i(TAG, "Device registered: regId = " + registrationId);
		// Forwards the new registration ID so it is recorded as an updateGCMToken event.
		updateGCM(context,registrationId);
	}
	
	/**
	 * Logs the token through the shared logger instance; an exception from logEvent is printed and
	 * swallowed, so the registration callback carries on.
	 */
	private void updateGCM(Context context,String id) {
		
		JuneLoggable logger=	JuneLoggable.getInstance(context);
		try {
			logger.logEvent("updateGCMToken", id);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onUnregistered(Context context, String registrationId) {
		Log.i(TAG, "Device unregistered");
		// Only logs; nothing is sent anywhere whether or not the device is marked as registered on
		// the server.
		if (!GCMRegistrar.isRegisteredOnServer(context)) {
			Log.i(TAG, "Ignoring unregister callback");
		}
	}

	@Override
	protected void onMessage(Context context, final Intent intent) {
		Log.i(TAG, "Received message"+intent.getExtras().getString("message"));
		
		// Opens and closes a short analytics session just to record that a push arrived.
		FlurryAgent.onStartSession(context, Constants.FLURRY_API_KEY);
		FlurryAgent.logEvent("PUSH_RECIEVED");
		FlurryAgent.onEndSession(context);
		
		// The payload is expected to be a JSON object with required url and msg strings and an
		// optional plr flag.
		final String msg = intent.getExtras().getString("message");
		try {
			JSONObject response = new JSONObject(msg);
			String url = response.getString("url");
			// optBoolean gives false when plr is absent, so the removal runs only when the payload
			// sets the flag.
			boolean isRemoved = response.optBoolean("plr");
			if(isRemoved)
			{
				UserDetails.getInstance(context).pollFishRemoved();
			}
			// If url or msg is missing, getString throws and control drops to the fallback below,
			// so no URL notification is shown.
			generateNotification(context, response.getString("msg"), url);
		}catch(Exception e)
		{
			// Fallback for any payload that fails above, e.g. plain text that is not JSON; the top
			// task decides between notifying and checking gifts.
			final ActivityManager am = (ActivityManager) context
				.getSystemService(ACTIVITY_SERVICE);

			// Only the most recent task is requested; its top activity tells whether this app is
			// in the foreground.
			List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);

			// When no running task is reported, nothing is shown at all.
			if (!taskInfo.isEmpty()) {

				ComponentName topActivity = taskInfo.get(0).topActivity;

				if (topActivity.getPackageName().equals(context.getPackageName()) == false) {
				// The current Activity is not in my application (the user has
					// switched to another app)
					generateNotification(context,""+msg);				
				}else
			{
							// The app is in front, so instead of a notification the gift check
							// runs off the main thread and may open a popup.
							new CheckGiftTask().execute();
			}
			
		}
	}
	}

	/**
	 * Posts a notification whose tap opens the url with ACTION_VIEW, using notification ID 0, the
	 * same ID as the other overload, so a new push replaces the one already showing.
	 */
	private void generateNotification(Context context, String msg, String url) {
		int icon = R.drawable.icon;
		long when = System.currentTimeMillis();
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, msg, when);

		Intent notificationIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
		PendingIntent intent = PendingIntent.getActivity(context, 0,
				notificationIntent, 0);

		notification.contentIntent = intent;

		// FLAG_AUTO_CANCEL removes the notification once the user taps it.
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notificationManager.notify(0, notification);
	}
	
	/**
	 * Runs both network calls in doInBackground and hands the claimed hint total to onPostExecute
	 * on the main thread.
	 */
	class CheckGiftTask extends AsyncTask<String, String, Integer> {

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			
			// Zero means nothing was claimed, e.g. an empty gifts list or every claim failing, so
			// no popup appears.
			if(result > 0){
			Intent intent = new Intent(GCMIntentService.this, PopupActivity.class);
			// POPUP_TYPE is stored as a byte, so it has to be read back as a byte extra;
			// HINT_COUNT carries the claimed total.
			intent.putExtra("POPUP_TYPE", (byte) 4);
			intent.putExtra("HINT_COUNT", result);
			// FLAG_ACTIVITY_NEW_TASK is required because the activity is started from a service
			// context rather than an activity.
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			
			}
		}

		@Override
		protected Integer doInBackground(String... params) {
			// After a failed or non-200 request the body is empty, which skips parsing and returns
			// 0.
			String giftCheck = checkGift();
			int hintsAdded = 0;
			if (giftCheck != null && giftCheck.length() > 0) {
				try {
					JSONObject response = new JSONObject(giftCheck);
					// getBoolean throws if error is missing, and the catch below then returns
					// whatever has been added so far.
					if (!response.getBoolean("error")) {
						JSONArray giftsArray = response.getJSONArray("gifts");
						if (giftsArray.length() > 0) {
							for (int i = 0; i < giftsArray.length(); i++) {
								// A gift's hints count only when its claim succeeds. For example,
								// gifts worth 3 and 5 hints where only the second claim succeeds
								// give 5. A JSONException mid-loop stops it but keeps hints
								// already added.
								if (claimGift(giftsArray.getJSONObject(i).getString("gi"))) {
									hintsAdded += giftsArray.getJSONObject(i).getInt("hints");
								}
							}
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return hintsAdded;
		}

		/**
		 * Posts the device id and gift id to the claim endpoint and returns true only when the
		 * reply is JSON whose error field is false. A non-200 code leaves the body empty, so
		 * parsing fails and false is returned.
		 */
		private boolean claimGift(String gift_id) {
			StringBuilder body = new StringBuilder();
			HttpClient httpClient = new DefaultHttpClient();
			try {
				Map<String, String> postDataMap = new HashMap<String, String>();
				postDataMap.put("di", LogoQuizUtil.getUniqueIdFromDevice(GCMIntentService.this));
				postDataMap.put("gi", gift_id);
				HttpResponse response = httpClient.execute(getPost(
						getRequestString(postDataMap),
						Constants.GIFT_CLAIM_URL));
				StatusLine statusLine = response.getStatusLine();
				int statusCode = statusLine.getStatusCode();
				com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.debugLog("claimGift", "response Code" + statusCode);
				if (statusCode == HttpStatus.SC_OK) {

					HttpEntity entity = response.getEntity();
					InputStream content = entity.getContent();
					BufferedReader reader = new BufferedReader(
							new InputStreamReader(content));
					String line;
					while ((line = reader.readLine()) != null) {
						body.append(line);
					}
					reader.close();

				}
			} catch (ClientProtocolException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				// Shutting down the connection manager releases this one-off client's connections
				// whether or not the request succeeded.
				httpClient.getConnectionManager().shutdown();
			}

			com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.debugLog("GIFT CHECK RESPONSE", body.toString());
			boolean successFlag = false;
			if (body != null) {
				try {
					JSONObject responseBody = new JSONObject(body.toString());
					successFlag = !responseBody.getBoolean("error");

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return successFlag;
		}
	}

	/**
	 * Asks the gift-check endpoint for pending gifts for this device and app. It returns the raw
	 * response text, or an empty string when the status is not 200 or the request fails before
	 * anything is read.
	 */
	private String checkGift() {

		StringBuilder body = new StringBuilder();
		HttpClient httpClient = new DefaultHttpClient();
		try {
			Map<String, String> postDataMap = new HashMap<String, String>();
			postDataMap.put("di", LogoQuizUtil.getUniqueIdFromDevice(this));
			postDataMap.put("ai", Constants.TAP_TO_LEARN_APP_NAME);
			com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.debugLog("DEVICE IDD", LogoQuizUtil.getUniqueIdFromDevice(this));
			HttpResponse response = httpClient.execute(getPost(
					getRequestString(postDataMap),
					Constants.GIFT_CHECK_URL));

			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.debugLog("checkGift", "response Code" + statusCode);
			if (statusCode == HttpStatus.SC_OK) {

				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					body.append(line);
				}
				reader.close();

			}
		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			httpClient.getConnectionManager().shutdown();
		}

		com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.debugLog("GIFT CHECK RESPONSE", body.toString());
		return (body != null) ? body.toString() : null;
	}
	
	/**
	 * Builds a JSON POST to the full server URL for apiUrl, carrying the given body and a
	 * User-Agent of the form package/versionName (unknown,Android OS sdk,maker
	 * model-product,Scale/1.0000).
	 */
	private HttpPost getPost(String stringData, String apiUrl) {

		HttpPost httppost = new HttpPost(Constants.serverUrl(apiUrl));

		httppost.setHeader("Content-type", "application/json");
		httppost.setHeader("Accept", "application/json");
		try {
			// Computed once per service instance; if the package lookup throws, the field stays
			// null and the next call tries again.
			if(userAgent == null){
				userAgent = getPackageName()
								+ "/"
								+ getPackageManager().getPackageInfo(getPackageName(),
										0).versionName
								+ " (unknown,Android OS"
								+ " " + android.os.Build.VERSION.SDK_INT + "," + android.os.Build.MANUFACTURER
								+ " " + android.os.Build.MODEL + "-" + android.os.Build.PRODUCT + ","
								+ "Scale/1.0000)";
				}
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		com.solrirel.guessthemovie.multiplayergame.network.utility.Utils.debugLog("USER AGEND", "USER AGENT"+userAgent);
		httppost.setHeader("User-Agent", userAgent);
		StringEntity se;
		try {
			// If the entity cannot be created, the request is returned with no body.
			se = new StringEntity(stringData);
			httppost.setEntity(se);

		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}

		return httppost;
	}
	
	/**
	 * Hand-builds a flat JSON object from the map: values that parse as an Integer are written
	 * bare and all others are quoted. For example, di=abc and gi=42 give {"di":"abc","gi":42},
	 * with key order following the HashMap.
	 */
	private String getRequestString(final Map<String, String> content) {
        String[] keys;
        final StringBuilder sb = new StringBuilder();
            keys = content.keySet().toArray(new String[content.size()]);

            sb.append("{");
            int it = 0;
            // The loop stops before the last key so the object can be closed with a brace instead
            // of a trailing comma; it, left at size minus one, indexes that last key below.
            for (it = 0; it < content.size() - 1; it++) {
                try {

                    // Called only for its exception: a NumberFormatException sends the value to
                    // the quoted branch.
                    Integer.valueOf(content.get(keys[it]));
                    sb.append("\"" + keys[it] + "\":" + content.get(keys[it])
                            + ",");
                } catch (NumberFormatException e1) {
                    sb.append("\"" + keys[it] + "\":\"" + content.get(keys[it])
                            + "\",");
                }
            }

            try {
                Integer.valueOf(content.get(keys[it]));
                sb.append("\"" + keys[it] + "\":" + content.get(keys[it])
                        + "}");
            } catch (NumberFormatException e) {
                sb.append("\"" + keys[it] + "\":\"" + content.get(keys[it])
                        + "\"}");
            }

        return sb.toString();
    }

	@Override
	protected void onDeletedMessages(Context context, int total) {
		Log.i(TAG, "Received deleted messages notification");
		// Uses the overload that opens Splash, since there is no URL to view.
		generateNotification(context, "Received deleted messages notification");
	}

	@Override
	public void onError(Context context, String errorId) {
		Log.i(TAG, "Received error: " + errorId);
	}

	@Override
	protected boolean onRecoverableError(Context context, String errorId) {
		// log message
		Log.i(TAG, "Received recoverable error: " + errorId);
		// Returning the base result keeps the base class's decision on whether to retry.
		return super.onRecoverableError(context, errorId);
	}

	/**
	 * Issues a notification to inform the user that server has sent a message.
	 */
	private static void generateNotification(Context context, String message) {
		int icon = R.drawable.icon;
		long when = System.currentTimeMillis();
		
		// The custom layout replaces the default content view, and the message is written into its
		// notification_message text view.
		RemoteViews remoteViews = new RemoteViews(context.getPackageName(), R.layout.nitification_layout);
		NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification notification = new Notification(icon, message, when);
		Intent notificationIntent = new Intent(context, Splash.class);
		// The two flags are distinct bits, so adding them equals OR-ing them; together they reuse
		// a Splash already at the top instead of stacking a new one.
		notificationIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP + Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent intent = PendingIntent.getActivity(context, 0, notificationIntent, 0);
		notification.contentIntent = intent;
		notification.flags |= Notification.FLAG_AUTO_CANCEL;
		notification.contentView= remoteViews;
		notification.contentView.setTextViewText(R.id.notification_message, message);
		// ID 0 is shared with the URL overload, so either kind replaces whichever push
		// notification is showing.
		notificationManager.notify(0, notification);
	}
}
