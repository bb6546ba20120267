package com.solrirel.guessthemovie;

import android.app.Application;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.RuntimeEnvironment;

/** Base of the tests that talk to the game-server stand-in: one server a class, a fresh app a test. */
public abstract class GameServerCase {
	protected Application app;

	@BeforeClass
	public static void startServer() throws Exception {
		GameServer.start();
	}

	@AfterClass
	public static void stopServer() {
		GameServer.stop();
	}

	@Before
	public void freshApp() {
		Fresh.all();
		app = RuntimeEnvironment.getApplication();
	}
}
