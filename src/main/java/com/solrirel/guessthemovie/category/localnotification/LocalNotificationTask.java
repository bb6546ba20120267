/*
 * Background sync of the reminder schedule with a server, started from the constructor when the
 * user has notifications on. doInBackground fetches the remote version and compares it with the
 * stamp AlarmDatabaseHelper holds. If the server is newer it downloads the full list, sorts it by
 * delay using this class's compare and hands it to AlarmDatabaseHelper.addNotifications; otherwise
 * it just rearms the stored alarms. Network and JSON errors are printed or logged as events, and
 * the stored schedule is left unchanged.
 */
package com.solrirel.guessthemovie.category.localnotification;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;

import com.solrirel.guessthemovie.Constants;
import com.solrirel.guessthemovie.FlurryEnums;
import com.solrirel.guessthemovie.JuneFlurryHandler;
import com.solrirel.guessthemovie.LogoQuizUtil;
import com.solrirel.guessthemovie.category.UserDetails;
import com.solrirel.guessthemovie.multiplayergame.network.utility.Utils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The task is also the Comparator used in addNotifications to sort the downloaded entries.
 */
public class LocalNotificationTask extends AsyncTask<Integer, Integer, Integer> implements Comparator<LocalNotificationTask.LocalNotifications>{
	private static final String URL_CHECK_LOCAL_NOTIFICATION ="https://api.quizgame.example/guessthemovie/DB/GetLocalNotifVersion";
	private static final String URL_LIST_LOCAL_NOTIFICATION ="https://api.quizgame.example/guessthemovie/DB/ListLocalNotif";
	private Context mContext = null;
	private String userAgent = null;
	public LocalNotificationTask(Context context)
	{
		mContext = context;
		// Building the object starts the sync; with notifications off nothing runs at all.
		if(UserDetails.getInstance(context).isNotificationsOn())
			this.execute();	
	}
	@Override
	protected Integer doInBackground(Integer... params) {
		

		try
		{
			String localNotfResponse = checkLocalNotification();
			AlarmDatabaseHelper alarmDBHelper = new AlarmDatabaseHelper(
					mContext);
			long lastTimeStamp = alarmDBHelper.getLastUpdatedTimeStamp();
			try
			{
				// An empty body (non-200 reply or I/O error in checkLocalNotification) fails to
				// parse here, so neither branch runs.
				JSONObject responseJson = new JSONObject(localNotfResponse);
				long updateTs = responseJson.getLong("last_updated");
				// A stored stamp of 0 (empty table) is smaller than any positive server value and
				// forces a full reload.
				if (lastTimeStamp < updateTs) 
				{
					// Not updated yet so update the alarms
					addNotifications();
					JuneFlurryHandler.logEvent(mContext, FlurryEnums.LOCAL_NOTIFICATION_SYNCHED, null);
				}else 
				{
					// Even without new data the countdowns restart from now and the next alarm is
					// rearmed.
					new AlarmDatabaseHelper(mContext).setAlarmTime(mContext);
				}
				
			}catch (JSONException e) {
				e.printStackTrace();
			}
		}
		catch(Exception ex)
		{
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Retrieves the latest list of alarm details and saves it in the database
	 * @return the raw response body
	 */
	private String addNotifications()
	{
		// Posts the device id and platform as JSON; the body is read only on status 200, otherwise
		// it stays empty, parsing below fails and a sync failure is logged.
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		try {

			Map<String, String> dataMap = new HashMap<String, String>();

			dataMap.put("di", LogoQuizUtil.getUniqueIdFromDevice(mContext));
			dataMap.put("pl", "Android " + android.os.Build.VERSION.SDK_INT);

			

			Utils.debugLog("DEVICE IDD",LogoQuizUtil.getUniqueIdFromDevice(mContext));
			HttpResponse response = client.execute(getPost(
					getRequestString(dataMap), URL_LIST_LOCAL_NOTIFICATION));
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			Utils.debugLog("addNotifications","response Code" + statusCode);
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				reader.close();
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
			JuneFlurryHandler.logEvent(mContext, FlurryEnums.LOCAL_NOTIFICATION_SYNC_FAILED, null);
		} catch (IOException e) {
			JuneFlurryHandler.logEvent(mContext, FlurryEnums.LOCAL_NOTIFICATION_SYNC_FAILED, null);
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}

		Utils.debugLog("GIFT CHECK RESPONSE", builder.toString());
		JSONObject responseJson;
		try {
			responseJson = new JSONObject(builder.toString());
			// Expected shape: "uts" stamp text and an "ntf" array whose items hold "dur" (the
			// delay stored in minutes), a "msg" array of texts and an integer "gift".
			String lastTimeStamp = responseJson.getString("uts");
			JSONArray ntf = responseJson.getJSONArray("ntf");
			ArrayList<LocalNotifications> localNotfList = new ArrayList<LocalNotificationTask.LocalNotifications>();
			for(int index = 0; index < ntf.length(); index++)
			{
				JSONObject localNotf = ntf.getJSONObject(index);
				LocalNotifications localNotifications = new LocalNotifications();
				localNotifications.setDuration(localNotf.getLong("dur"));
				JSONArray message = localNotf.getJSONArray("msg");
				String[] mesg = new String[message.length()];
				for(int mesgCount = 0; mesgCount < message.length(); mesgCount++)
				{
					mesg[mesgCount] = message.getString(mesgCount);
				}
				localNotifications.setMessages(mesg);
				localNotifications.setGift(localNotf.getInt("gift"));
				localNotfList.add(localNotifications);
			}
			// Ascending by dur, so AlarmDatabaseHelper gives id 1 to the shortest delay.
			Collections.sort(localNotfList, this);
			new AlarmDatabaseHelper(mContext).addNotifications(localNotfList, lastTimeStamp);
			
		} catch (JSONException e) {
			JuneFlurryHandler.logEvent(mContext, FlurryEnums.LOCAL_NOTIFICATION_SYNC_FAILED, null);
			e.printStackTrace();
		}
		// builder is never null, so the body text is returned, empty when nothing was read.
		return builder != null ? builder.toString() : null;
	}
	
	/**
	 * This will return the latest local notification version from the server 
	 * @return the raw response body
	 */
	private String checkLocalNotification()
	{
		StringBuilder builder = new StringBuilder();
		HttpClient client = new DefaultHttpClient();
		try {

			Map<String, String> dataMap = new HashMap<String, String>();

			dataMap.put("di", LogoQuizUtil.getUniqueIdFromDevice(mContext));
			dataMap.put("ai", Constants.TAP_TO_LEARN_APP_NAME);

			

			Utils.debugLog("DEVICE IDD",LogoQuizUtil.getUniqueIdFromDevice(mContext));
			HttpGet getRequest = new HttpGet(Constants.serverUrl(URL_CHECK_LOCAL_NOTIFICATION));
			
			// Only the URL is sent; the reply is read only on status 200, and any other reply or
			// error leaves the returned string empty.
			HttpResponse response = client.execute(getRequest);
			StatusLine statusLine = response.getStatusLine();
			int statusCode = statusLine.getStatusCode();
			Utils.debugLog("checkGift","response Code" + statusCode);
			if (statusCode == 200) {
				HttpEntity entity = response.getEntity();
				InputStream content = entity.getContent();
				BufferedReader reader = new BufferedReader(
						new InputStreamReader(content));
				String line;
				while ((line = reader.readLine()) != null) {
					builder.append(line);
				}
				reader.close();
			}

		} catch (ClientProtocolException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			client.getConnectionManager().shutdown();
		}

		Utils.debugLog("GIFT CHECK RESPONSE", builder.toString());
		return builder != null ? builder.toString() : null;
	}
	
	/**
	 * Builds a flat JSON object by hand, in the map's iteration order: values that parse as an int
	 * are written bare and all others quoted, e.g. {"pl":"Android 19","di":"abc"}. The map needs
	 * at least one entry, or key[0] throws.
	 */
	private String getRequestString(Map<String, String> dataMap) {

		StringBuilder requestString = new StringBuilder();
		int count = 0;

		String key[] = dataMap.keySet().toArray(new String[dataMap.size()]);
		requestString.append("{");
		// Stops one short of the last key so that the last pair can be closed with } instead of a
		// comma.
		for (count = 0; count < dataMap.size() - 1; count++) {
			try {
				// Integer.valueOf never returns null; the call only makes non-integer text throw
				// NumberFormatException, which sends it to the quoted branch.
				if (Integer.valueOf(dataMap.get(key[count])) != null) {
					requestString.append("\"" + key[count] + "\":" + dataMap
							.get(key[count])
							+ ",");
				}
			} catch (NumberFormatException ne) {
				requestString.append("\"" + key[count] + "\":\""
						+ dataMap.get(key[count]) + "\",");
			}
		}

		try {
			if (Integer.valueOf(dataMap.get(key[count])) != null) {
				requestString.append("\"" + key[count] + "\":" + dataMap
						.get(key[count])
						+ "}");
			}
		} catch (NumberFormatException ne) {
			requestString.append("\"" + key[count] + "\":\""
					+ dataMap.get(key[count]) + "\"}");
		}

		return requestString.toString();
	}

	private HttpPost getPost(String json, String url) {
		HttpPost httpRequest = new HttpPost(Constants.serverUrl(url));
		httpRequest.setHeader("Content-type", "application/json");
		httpRequest.setHeader("Accept", "application/json");
		try {
			// The User-Agent text is built once per task and cached in the field for later posts.
			if (userAgent == null) {
				userAgent = mContext.getPackageName() + "/"
						+ mContext.getPackageManager().getPackageInfo(
								mContext.getPackageName(), 0).versionName
						+ " (unknown,Android OS " + android.os.Build.VERSION.SDK_INT + ","
						+ android.os.Build.MANUFACTURER + " " + android.os.Build.MODEL + "-"
						+ android.os.Build.PRODUCT + ",Scale/1.0000)";
			}
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}

		Utils.debugLog("USER AGEND", "USER AGENT" + userAgent);
		httpRequest.setHeader("User-Agent", userAgent);
		StringEntity se;
		try {
			se = new StringEntity(json);
			httpRequest.setEntity(se);
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return httpRequest;
	}
	
	/**
	 * One server entry: the delay in minutes, its candidate texts and the gift granted with it.
	 */
	class LocalNotifications{
		private long duration;
		private String[] messages = null;
		private int gift = 0;
		public long getDuration() {
			return duration;
		}
		public void setDuration(long duration) {
			this.duration = duration;
		}
		public String[] getMessages() {
			return messages;
		}
		public void setMessages(String[] messages) {
			this.messages = messages;
		}
		public int getGift() {
			return gift;
		}
		public void setGift(int gift) {
			this.gift = gift;
		}
		
	}
	@Override
	public int compare(LocalNotifications object1, LocalNotifications object2) {
		// Ascending by duration; entries with equal durations keep their order, since
		// Collections.sort is stable.
		if(object1.duration < object2.getDuration())
			return -1;
		else if(object1.duration > object2.getDuration())
			return 1;
		else
			return 0;
	}
}
