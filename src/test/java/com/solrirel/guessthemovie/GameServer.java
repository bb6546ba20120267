package com.solrirel.guessthemovie;

import android.os.Looper;

import com.solrirel.guessthemovie.category.UserDetails;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** Test helper: runs the game-server stand-in (stubs/server) and waits for background work. */
public final class GameServer {
	private static Process process;
	private static String url;

	/** Starts the stand-in on a free port and points the app's servers at it. */
	public static void start() throws IOException {
		process = new ProcessBuilder("python3", "stubs/server/game_server.py", "0")
				.redirectError(ProcessBuilder.Redirect.DISCARD).start();
		String line = new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
		url = "http://127.0.0.1:" + line.substring("PORT ".length()).trim();
		System.setProperty("guessthemovie.server", url);
	}

	public static void stop() {
		System.clearProperty("guessthemovie.server");
		if (process != null)
			process.destroy();
	}

	public static String get(String path) {
		try (InputStream in = new URL(url + path).openStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			throw new AssertionError(e);
		}
	}

	/** Runs the main looper until the condition holds; fails after 5 seconds. */
	public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
		long end = System.nanoTime() + 5_000_000_000L;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.getAsBoolean())
				return;
			if (System.nanoTime() > end)
				throw new AssertionError("timed out waiting for background work");
			Thread.sleep(20);
		}
	}
}
