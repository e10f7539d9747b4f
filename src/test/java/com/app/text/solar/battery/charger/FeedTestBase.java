/*
 * Base class for tests that need the feed server. It starts a server on the default app list
 * before each test and makes paused AsyncTasks run on the calling thread. After each test it stops
 * the server and destroys the ImageLoader singleton, so the next test's screens can initialise the
 * loader again.
 */
package com.app.text.solar.battery.charger;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import feeds.FeedServer;

import java.io.IOException;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Serves the feed stand-in for each test, and runs the screens' fetches at once. */
public abstract class FeedTestBase {
	FeedServer server;

	@Before
	public void setUp() throws IOException {
		server = new FeedServer(FeedServer.APPS);
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
	}

	@After
	public void tearDown() {
		server.stop();
		ImageLoader.getInstance().destroy();
	}

	static void goOffline() {
		Context app = RuntimeEnvironment.getApplication();
		// With null active network info, connectivity checks report no connection.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
	}
}
