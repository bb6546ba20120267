/*
 * Drives the app's GCM intent service directly with registration and message intents, then checks
 * what reaches the event server, the pending-event preferences, the notification manager and the
 * started activities. Helpers fake the top running task so that a push meets either a game screen
 * or the launcher, switch mobile connectivity, and run one intent per freshly built service. A
 * foreground gift push starts a type-4 popup and credits hints, and a background push posts
 * notification 0. Each test that swaps the server system property restores it in a finally block.
 */
package com.solrirel.guessthemovie;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gcm.GCMBaseIntentService;
import com.solrirel.guessthemovie.category.CategoriesPlayActivity;
import com.solrirel.guessthemovie.category.Splash;
import com.solrirel.guessthemovie.category.UserDetails;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.Deque;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push registration, messages and gifts through the GCM and server stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class PushTest extends GameServerCase {
	/**
	 * Top activity that makes the app look backgrounded, so that pushes become notifications
	 * rather than popups, as the tests show.
	 */
	private static final ComponentName LAUNCHER = new ComponentName("com.android.launcher", "com.android.launcher.Launcher");

	/**
	 * Replaces the shadow activity manager's task list with a single task whose top activity is
	 * the given component; the tests use it to switch between foreground and background handling.
	 */
	private void topActivity(ComponentName top) {
		ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
		task.topActivity = top;
		shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE))
				.setTasks(Collections.singletonList(task));
	}

	/**
	 * Marks the intent as a GCM message before handling it, so callers only add extras.
	 */
	private void push(Intent push) {
		handle(push.setAction(GCMBaseIntentService.ACTION_MESSAGE));
	}

	/**
	 * Acts as GCM delivering a token under the registration_id extra.
	 */
	private void register(String token) {
		handle(new Intent(GCMBaseIntentService.ACTION_REGISTRATION).putExtra("registration_id", token));
	}

	/**
	 * Builds a new service bound to the intent, runs onCreate, then handles the intent on the
	 * calling thread, so its direct effects are visible on return; work it posts elsewhere still
	 * needs idling.
	 */
	private void handle(Intent intent) {
		Robolectric.buildIntentService(GCMIntentService.class, intent.setClass(app, GCMIntentService.class)).create().handleIntent();
	}

	/**
	 * Sets the connection status of the mobile NetworkInfo returned by the connectivity manager;
	 * the offline test relies on this to make event sends fail.
	 */
	private void online(boolean on) {
		NetworkInfo mobile = ((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
		shadowOf(mobile).setConnectionStatus(on ? NetworkInfo.State.CONNECTED : NetworkInfo.State.DISCONNECTED);
	}

	/** Events kept on the device until they can be sent. */
	private Map<String, ?> kept() {
		// Each pending event is one entry here, so the map size counts kept events.
		return app.getSharedPreferences("logEventsPending", Context.MODE_PRIVATE).getAll();
	}

	private Notification shown() {
		// Reads notification id 0 on every check; the result is null when nothing has been posted,
		// as the foreground gift case asserts.
		return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(0);
	}

	private Intent nextPopup() throws Exception {
		// Started activities arrive asynchronously, so the queue is peeked without consuming until
		// one exists, then taken and required to be PopupActivity of type 4; the default of 0
		// makes a missing extra fail.
		GameServer.idleUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
		Intent popup = shadowOf(app).getNextStartedActivity();
		assertEquals(PopupActivity.class.getName(), popup.getComponent().getClassName());
		assertEquals(4, popup.getByteExtra("POPUP_TYPE", (byte) 0));
		return popup;
	}

	/**
	 * Follows one token from the splash screen to the server, then the same kind of push in
	 * foreground and in background.
	 */
	@Test
	public void tokenReachesTheEventServerAForegroundPushCreditsGiftsABackgroundOneNotifies() throws Exception {
		Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
		shadowOf(splash).getNextStartedActivity();
		// The service intent started during splash setup already carries a registration_id, and
		// handling it sends that token in an updateGCMToken event.
		Intent registration = shadowOf(app).getNextStartedService();
		handle(registration);
		String token = registration.getStringExtra("registration_id");
		// The server's whole event log text is matched as a regex in which the token follows the
		// event name.
		GameServer.idleUntil(() -> GameServer.get("/events").matches(".*\"name\": \"updateGCMToken\".*\"token\": \"" + token + "\".*"));

		// With a game screen on top, the push opens the gift popup and posts no notification.
		topActivity(new ComponentName(app, CategoriesPlayActivity.class));
		push(new Intent().putExtra("message", "Gifts for you"));
		PopupActivity gift = Robolectric.buildActivity(PopupActivity.class, nextPopup()).setup().get();
		assertEquals("You've received 5 Hints", ((TextView) gift.findViewById(R.id.gift_message)).getText().toString());
		// 30 is the starting 25 hints plus the 5 gift hints named in the popup.
		assertEquals(30, UserDetails.getInstance(app).getHints());
		assertNull(shown());

		// With the launcher on top, the push becomes a notification whose ticker is the message
		// and whose tap reopens Splash.
		topActivity(LAUNCHER);
		push(new Intent().putExtra("message", "Come back for new movies"));
		assertEquals("Come back for new movies", shown().tickerText.toString());
		Intent tap = shadowOf(shown().contentIntent).getSavedIntent();
		assertEquals(Splash.class.getName(), tap.getComponent().getClassName());
	}

	@Test
	public void eventsNotSentAreKeptEachOnceAndSentOnALaterStart() throws Exception {
		// Offline, each registration's event cannot be sent, so three distinct tokens leave three
		// kept entries.
		online(false);
		for (String token : new String[] { "kept-a", "kept-b", "kept-c" })
			register(token);
		GameServer.idleUntil(() -> kept().size() == 3);

		// the next start sends the three kept events in one batch; the server can't be reached
		online(true);
		// Fresh.all resets app state between starts; the kept events survive it, as the count of
		// four below shows.
		Fresh.all();
		String standIn = System.getProperty("guessthemovie.server");
		// An unreachable loopback port for this one registration makes the single batch holding
		// the kept events and the new one fail.
		System.setProperty("guessthemovie.server", "http://127.0.0.1:1");
		try {
			register("kept-d");
		} finally {
			System.setProperty("guessthemovie.server", standIn);
		}
		// Four entries: the earlier three plus kept-d, each stored once even though all four were
		// in the failed batch.
		GameServer.idleUntil(() -> kept().size() == 4);

		Fresh.all();
		register("kept-e");
		// Online against the real server, one start flushes the kept a to d along with kept-e;
		// five token occurrences split the log into six pieces.
		GameServer.idleUntil(() -> GameServer.get("/events").split("\"token\": \"kept-").length == 6);

		// one event after a larger batch is kept alone
		online(false);
		register("kept-f");
		GameServer.idleUntil(() -> !kept().isEmpty());
		// Exactly one entry shows that the events sent in the earlier batch were removed from the
		// pending store.
		assertEquals(1, kept().size());
	}

	@Test
	public void messageKinds() {
		topActivity(LAUNCHER);
		// A JSON message with url, msg and plr shows msg as the ticker, opens the url with
		// ACTION_VIEW on tap, and plr true sets the flag read by isPollFishRemoved.
		push(new Intent().putExtra("message", "{\"url\":\"http://movies.example/new\",\"msg\":\"New movies\",\"plr\":true}"));
		assertEquals("New movies", shown().tickerText.toString());
		Intent tap = shadowOf(shown().contentIntent).getSavedIntent();
		assertEquals(Intent.ACTION_VIEW, tap.getAction());
		assertEquals("http://movies.example/new", tap.getDataString());
		assertTrue(UserDetails.getInstance(app).isPollFishRemoved());

		// JSON without a url is shown as plain text.
		push(new Intent().putExtra("message", "{\"msg\":\"No link\"}"));
		assertEquals("{\"msg\":\"No link\"}", shown().tickerText.toString());
		// The tap falls back to Splash, as it does for plain messages.
		assertEquals(Splash.class.getName(), shadowOf(shown().contentIntent).getSavedIntent().getComponent().getClassName());

		// A deleted_messages push needs no message extra and posts a fixed ticker text.
		push(new Intent().putExtra("message_type", "deleted_messages").putExtra("total_deleted", "3"));
		assertEquals("Received deleted messages notification", shown().tickerText.toString());
	}

	@Test
	public void onlyClaimedGiftsAreCreditedAndErrorAnswersGiveNone() throws Exception {
		// The stand-in never answers an error, so three checks (error, no gifts, two gifts of which
		// one claim fails) are answered here.
		Deque<String> checks = new ArrayDeque<>(Arrays.asList("{\"error\":true,\"gifts\":[{\"gi\":\"a\",\"hints\":4}]}",
				"{\"error\":false,\"gifts\":[]}",
				"{\"error\":false,\"gifts\":[{\"gi\":\"a\",\"hints\":4},{\"gi\":\"b\",\"hints\":7}]}"));
		// Local HTTP server on an ephemeral port: paths ending in /Check take the next queued
		// answer in order, and any other request is a claim that succeeds only if its body names
		// gift b.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			String request = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
			String answer = exchange.getRequestURI().getPath().endsWith("/Check") ? checks.poll()
					: request.contains("\"b\"") ? "{\"error\":false}" : "{\"error\":true}";
			byte[] body = answer.getBytes(StandardCharsets.UTF_8);
			// Content length is the byte count of the UTF-8 body, not its char count.
			exchange.sendResponseHeaders(200, body.length);
			try (OutputStream out = exchange.getResponseBody()) {
				out.write(body);
			}
		});
		server.start();
		String standIn = System.getProperty("guessthemovie.server");
		// Points the app at the local server only for the pushes; the finally block restores the
		// property and stops the server.
		System.setProperty("guessthemovie.server", "http://127.0.0.1:" + server.getAddress().getPort());
		try {
			topActivity(new ComponentName(app, CategoriesPlayActivity.class));
			// Three foreground pushes use the three check answers in order: the error answer and
			// the empty list credit nothing, and the third leads to claims for a and b, of which
			// only b succeeds.
			for (int i = 0; i < 3; i++)
				push(new Intent().putExtra("message", "Gifts"));
			// Only one popup, carrying gift b's 7 hints; gift a's 4 are not credited because its
			// claim answered an error.
			assertEquals(7, nextPopup().getIntExtra("HINT_COUNT", 0));
			// Runs any pending main-thread work first, so that a popup still queued would show up
			// before the test asserts there is none.
			shadowOf(Looper.getMainLooper()).idle();
			assertNull(shadowOf(app).getNextStartedActivity());
		} finally {
			System.setProperty("guessthemovie.server", standIn);
			server.stop(0);
		}
	}
}
