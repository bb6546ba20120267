/*
 * Collects analytics events, groups them into batches and posts each batch as JSON to a sync
 * endpoint. A worker thread, started when the singleton is built, sleeps on the cache list's
 * monitor. logEvent builds each event on a new thread, appends it to the cache and wakes the
 * worker. The worker wraps every cached event in a copy of the header, adds a SHA-256 hex key of
 * the session id, and hands the batch to a sending thread. When there is no network, or the post
 * fails, the events go to SharedPreferences instead; they are loaded back into the cache the next
 * time the singleton is built, and cleanup stops the worker loop.
 */
package com.solrirel.guessthemovie;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Calendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JuneLoggable {
	/**
	 * Holds events that could not be sent, one entry per event, each under a random key.
	 */
	private SharedPreferences sharedPrefsLoggable;
	private SharedPreferences.Editor sharedPrefsLoggableEditor;
	private Gson gson;
	private static JuneLoggable juneLoggable;
	private static final String JUNE_LOGGABLE_URL = "https://api.quizapp.example/scores/sync";
	private static final String DEBUG_JUNE_LOGGABLE_URL = "https://api.local.quizapp.example:443/scores/sync";
	private static final String TAG = JuneLoggable.class.toString();
	private static Context mainContext;
	/**
	 * Shared by the worker, logEvent and cleanup threads. Every read and write of the list happens
	 * while holding this list's own monitor.
	 */
	private static LinkedList<JSONObject> cache;
	/**
	 * A template request: each send copies its URI and headers into a new request instead of using
	 * this object.
	 */
	private static HttpPost httpPost;
	private static JSONObject header;
	/**
	 * Indexes into headerNames, so the key strings are defined in one place.
	 */
	private static final int AI = 0;
	private static final int CL = 1;
	private static final int PAYLOAD = 2;
	private static String[] headerNames = {"ai", "cl", "payload"};

	/**
	 * Indexes into eventNames, used the same way as the header indexes.
	 */
	private static final int DI = 0;
	private static final int APP = 1;
	private static final int BUNDLE = 2;
	private static final int V = 3;
	private static String [] eventNames = {"di", "app", "bundle", "v"};

	private static JSONObject event;
	private String APP_NAME = Constants.TAP_TO_LEARN_APP_NAME;
	private static LogEvents logEvents;
	private static boolean continueToRun = true;
	/**
	 * Sent as "si" in every event and hashed into each batch's "key".
	 */
	private static String currentSessionId = null;
	public static final int WHAT_DATA_SCORE_GEMS = 0;
	public static final int WHAT_DATA_CATEGORY_LOGO = 1;

	/**
	 * Only the first caller's context is kept. Later calls return the existing instance and ignore
	 * their argument.
	 */
	public static synchronized JuneLoggable getInstance(Context context)
	{
		if(juneLoggable == null)
		{
			mainContext = context;
			juneLoggable = new JuneLoggable();
		}
		return juneLoggable;
	}

	private JSONObject getHeaderJson() {
		JSONObject header;
		try {
			// Copies the named keys that the header holds, "ai" and "cl"; each batch puts a payload
			// of its own into its copy.
			header = new JSONObject(JuneLoggable.header, headerNames);
		} catch (JSONException e) {
			e.printStackTrace();
			header = null;
		}
		return header;
	}

	/**
	 * Copies the di, app, bundle and v keys from the template, so each event gets its own object.
	 * Returns null if the copy fails.
	 */
	private JSONObject getEventJson() {
		JSONObject event;
		try {
			event = new JSONObject(JuneLoggable.event, eventNames);
		} catch (JSONException e) {
			e.printStackTrace();
			event = null;
		}
		return event;
	}
	/**
	 * The order matters here. mainContext is set by getInstance before this runs. The preferences
	 * and the cache must exist before saved events are loaded. LogEvents comes last because its
	 * thread starts reading the cache at once. If the package lookup throws, the keys already put
	 * stay set and "bundle" is left out.
	 */
	private JuneLoggable(){
		currentSessionId = UUID.randomUUID().toString();
		httpPost = new HttpPost(Constants.serverUrl(JUNE_LOGGABLE_URL));
		httpPost.setHeader("Content-type",  "application/json");
		header = new JSONObject();
		event = new JSONObject();

		try {
			header.put(headerNames[AI], "Appmetrics");
			header.put(headerNames[CL], "0.6.2");
			event.put(eventNames[APP], APP_NAME);
			event.put(eventNames[V], "1.0");
			event.put(eventNames[DI], LogoQuizUtil.getUniqueIdFromDevice(mainContext));
			event.put(eventNames[BUNDLE], mainContext.getPackageManager()
					.getPackageInfo(mainContext.getPackageName(), 0).versionName);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e) {
			e.printStackTrace();
		}

		sharedPrefsLoggable = mainContext.getSharedPreferences("logEventsPending", Context.MODE_PRIVATE);
		sharedPrefsLoggableEditor = sharedPrefsLoggable.edit();
		cache = new LinkedList<JSONObject>();
		gson = new Gson();
		loadCacheWithLocallySavedLogEvents();
		logEvents = new LogEvents();
	}

	/**
	 * Each stored value is a Gson-encoded JSON string. fromJson removes that encoding, and the
	 * text is then parsed back into an event; entries that fail to parse are skipped. The store is
	 * then cleared so the same events are not loaded twice.
	 */
	private void loadCacheWithLocallySavedLogEvents(){
		Gson gsonResurrectSerializedJSONObjects = new Gson();
		Map<String,?> serializedEventMapper = sharedPrefsLoggable.getAll();
		Iterator<?> loader = serializedEventMapper.values().iterator();
		if(!serializedEventMapper.isEmpty()){
			while(loader.hasNext()){
				String event = gsonResurrectSerializedJSONObjects.fromJson(loader.next().toString(), String.class);
				try {
					cache.add(new JSONObject(event));
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			//Delete all entries as cache is loaded
			sharedPrefsLoggableEditor.clear();
			sharedPrefsLoggableEditor.commit();
		}
	}

	/**
	 * Builds a client whose connection manager reuses the default client's params and scheme
	 * registry. The caller shuts the manager down after use.
	 */
	public static DefaultHttpClient getThreadSafeClient() {

		DefaultHttpClient client = new DefaultHttpClient();
		ClientConnectionManager mgr = client.getConnectionManager();
		HttpParams params = client.getParams();
		return new DefaultHttpClient(new ThreadSafeClientConnManager(params,
				mgr.getSchemeRegistry()), params);
	}

	/**
	 * The thread starts in the constructor and runs until continueToRun is false.
	 */
	private class LogEvents implements Runnable{
		private Thread logThread = new Thread(this);
		private boolean logEventSent = false;
		public LogEvents(){
			logThread.start();
		}
		@Override
		public void run() {
			// Gives this background thread a Looper, which Toast.makeText needs when it is called
			// from the offline branch below.
			Looper.prepare();
			while(continueToRun ){
				synchronized (cache) {
					// Woken by the notify in logEvent or cleanup. After cleanup the flag check
					// below ends the loop.
					if(cache.isEmpty())
					{
						try
						{
							// Wait until a value is available to process.
							cache.wait();
						}catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if(continueToRun){
						JSONObject sendAllEvents = getHeaderJson();
						JSONArray batchEvents = new JSONArray();
						int i = 0;
						try {
							// The payload holds a reference to batchEvents, so the events put into
							// it afterwards are part of the request body.
							sendAllEvents.put(headerNames[PAYLOAD], new JSONObject().put("appmetricsevents", batchEvents));
							// i counts the events copied so far. If a JSONException stops the
							// copy, events from index i onward are stored locally in the catch
							// block.
							for(JSONObject eventObjects: cache){
								eventObjects = cache.get(i);
								batchEvents.put(i, eventObjects);
								i++;
							}
							// The key is the uppercase hex form of SHA-256 over the session id, 64
							// characters long.
							sendAllEvents.put("key", bin2hex(getHash(String.valueOf(currentSessionId))));
							if(LogoQuizUtil.isNetworkAvailable(mainContext))
							{
								// Sending runs on a thread of its own, so the cache is cleared
								// right away. A failed send is stored locally by that thread.
								sendToServerOrLocallySave(sendAllEvents);
							}
							else
							{
								logLocally(sendAllEvents);
								Toast.makeText(mainContext,"No Internet!. You require internet to buy gems. Please check your internet and try again.",Toast.LENGTH_LONG).show();
							}
							logEventSent = true;
						} catch (JSONException e) {
							Log.d(TAG, "Logging Locally, June Loggable server possibly down, try later");
							e.printStackTrace();
							for (int j = i; j < cache.size(); j++) {
								logLocally(cache.get(j));
							}
							logEventSent = false;
						}

						// Cleared while still holding the monitor. logEvent appends under the same
						// lock, so no event can arrive between building the batch and clearing it.
						cache.clear();
					}

					else

					{
						break;
					}
				}
			}
		}
	}

	/**
	 * Returns at once: the event is built and queued on a new thread, and the declared exception
	 * is never thrown here. "uts" is in whole seconds, for example 5999 ms gives 5.
	 */
	public void logEvent(final String eventCode, final String gcmDeviceToken) throws Exception
	{
		new Thread(new Runnable(){
			@Override
			public void run()
			{
				JSONObject newJsonObject = getEventJson();
				try {

					newJsonObject.put("si", String.valueOf(currentSessionId));
					newJsonObject.put("name", eventCode);
					newJsonObject.put("uts", Calendar.getInstance().getTimeInMillis()/1000);

					JSONObject data = new JSONObject();
					newJsonObject.put("data", data);

					data.put("CS", 1);
					data.put("HS", 1);
					data.put("di", LogoQuizUtil.getUniqueIdFromDevice(mainContext));
					data.put("HR", 1);
					data.put("token",gcmDeviceToken);

				} catch (JSONException e) {
					e.printStackTrace();
				} finally {
					// In finally, so the event is queued even if a put above failed part way
					// through, with the keys filled before the failure.
					synchronized (cache) {
						cache.addLast(newJsonObject);
					}
				}

				// Wakes the worker once the event is in the list.
				synchronized (cache){
					cache.notify();
				}
			}
		}).start();
	}

	/**
	 * Affects only events and keys built after this call; events already queued keep the old "si".
	 */
	public void updateSessionId() {
		currentSessionId = UUID.randomUUID().toString();
	}

	/**
	 * The flag is set on a separate thread and the worker is woken, so it leaves its loop at the
	 * next check.
	 */
	public void cleanup() {
		new Thread(new Runnable(){

			@Override
			public void run() {
				continueToRun = false;
				synchronized (cache) {
					cache.notify();
				}
			}

		}).start();
	}

	/**
	 * Each call uses its own request and client, copied from the template, so concurrent sends
	 * share no request object.
	 */
	private void sendToServerOrLocallySave(final JSONObject event) {
		new Thread(new Runnable(){

			@Override
			public void run() {
				boolean logEventSent;
				StringEntity entity = null;
				HttpPost httpPost = new HttpPost(JuneLoggable.httpPost.getURI());
				httpPost.setHeaders(JuneLoggable.httpPost.getAllHeaders());
				try {
					entity = new StringEntity(event.toString());
					logEventSent = true;
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
					logEventSent = false;
				}
				if(logEventSent)
				{
					entity.setContentEncoding(new BasicHeader("Content-Type","application/json"));
					httpPost.setEntity(entity);
					DefaultHttpClient client = getThreadSafeClient();
					try {
						// Only a response with a 2xx status counts as sent. Other statuses and
						// exceptions lead to saving locally.
						HttpResponse response = client.execute(httpPost);
						Log.d(TAG, "ReasonPhrase "+response.getStatusLine().getReasonPhrase());
						Log.d(TAG, "Status Code "+response.getStatusLine().getStatusCode());
						Log.d(TAG, "Logged Event locally :" + event.toString());
						// Only a 2xx status counts as sent: 204 / 100 is 2 and counts, while 302 /
						// 100 is 3 and does not.
						logEventSent = response.getStatusLine().getStatusCode() / 100 == 2;
					} catch (ClientProtocolException e) {
						Log.d(TAG, "Logging Locally, June Loggable server possibly down, try later");
						e.printStackTrace();
						logEventSent = false;
					} catch (IOException e) {
						Log.d(TAG, "Logging Locally, June Loggable server possibly down, try later");
						e.printStackTrace();
						logEventSent = false;
					} finally {
						// Closes this call's connection manager whether the request succeeded or
						// threw.
						client.getConnectionManager().shutdown();
					}
				}
				if(!logEventSent)
				{
					logLocally(event);
				}


			}

		}).start();

	}

	/**
	 * If the object has no payload.appmetricsevents array, the JSONException is caught and nothing
	 * is stored.
	 */
	private void logLocally(JSONObject event) {
		try {
			// Each element of appmetricsevents is stored as an entry of its own.
			JSONArray events = event.getJSONObject("payload").getJSONArray("appmetricsevents");
			for (int i = 0; i < events.length(); i++) {
				String jsonObjectString = events.getString(i);
            //"payload":{"appmetricsevents":["{\"name\":\"APP_INSTANT_QUESTION\",\"data\":{\"HS\":0}}"]}

				String serializedevent = gson.toJson(jsonObjectString);

				// Each event gets a random long key. If a key repeats, the new event replaces the
				// earlier entry.
				sharedPrefsLoggableEditor.putString(String.valueOf(new Random().nextLong()), serializedevent);
				Log.d(TAG, "Logged Event locally :" + serializedevent.toString());
			}
			// A single commit writes all of this batch's entries together.
			sharedPrefsLoggableEditor.commit();

		} catch (JSONException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * Hashes the string's bytes in the platform's default charset and returns the 32-byte digest.
	 */
	public byte[] getHash(String password) {
		MessageDigest digest = null;
		try {
			digest = java.security.MessageDigest.getInstance("SHA-256");
		} catch (NoSuchAlgorithmException e1) {
			e1.printStackTrace();
		}
		digest.reset();
		return digest.digest(password.getBytes());
	}

	/**
	 * BigInteger(1, data) reads the bytes as a positive number, and the width of data.length * 2
	 * zero-pads the result. For example, {0x0A, 0xFF} is formatted with "%04X" as "0AFF", which
	 * keeps the leading zero.
	 */
	static String bin2hex(byte[] data) {
		return String.format("%0" + (data.length*2) + "X", new BigInteger(1, data));
	}
}
