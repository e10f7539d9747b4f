package com.app.text.solar.battery.charger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.RelativeLayout;

import com.app.text.solar.battery.charger.AppExitItem.AllLinkData;

import feeds.FeedServer;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class StartAppTest extends FeedTestBase {
	static final String MARKET = "market://details?id=";
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	static StartApp startWithFeeds(FeedServer front, FeedServer gift) {
		ActivityController<StartApp> controller = Robolectric.buildActivity(StartApp.class);
		controller.get().link = front.url(FeedServer.FRONT);
		// Taking the gift server separately lets one test swap in its own gift list while the
		// front list still comes from the shared server.
		controller.get().gift_link = gift.url(FeedServer.GIFT);
		StartApp activity = controller.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	static String clickedPackage(StartApp activity, int slot) {
		activity.findViewById(slot).performClick();
		// Cuts the market prefix off to return the package that the slot opened. This throws if
		// the click started no activity.
		return shadowOf(activity).getNextStartedActivity().getDataString().substring(MARKET.length());
	}

	static StartApp startOffline() {
		goOffline();
		return Robolectric.buildActivity(StartApp.class).setup().get();
	}

	static View button(StartApp activity, String text) {
		ArrayList<View> found = new ArrayList<View>();
		activity.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
		// findViewsWithText matches text that contains the given string, ignoring case. get(0)
		// throws if no view matches.
		return found.get(0);
	}

	@Test
	public void frontPageShowsTwoOtherAppsFromTheFeed() {
		StartApp activity = startWithFeeds(server, server);
		RelativeLayout links = activity.findViewById(R.id.link_layout);
		GridView grid = links.findViewById(R.id.bottom_gridview);
		// Only two of the three front-feed packages are shown, and which two may vary. The test
		// therefore checks only that they differ and belong to the feed.
		assertEquals(2, grid.getCount());
		String first = ((AllLinkData) grid.getItemAtPosition(0)).getPkgName();
		String second = ((AllLinkData) grid.getItemAtPosition(1)).getPkgName();
		assertNotEquals(first, second);
		Set<String> feed = Set.of("com.example.torch", "com.example.skymap", "com.example.compass");
		assertTrue(feed.contains(first) && feed.contains(second));

		// Clicking cell 1 should open the market page of the package shown in that cell.
		grid.performItemClick(grid.getChildAt(1), 1, 1);
		assertEquals(MARKET + second, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void giftSlotsShowTwoOtherApps() {
		StartApp activity = startWithFeeds(server, server);
		assertEquals(View.VISIBLE, activity.findViewById(R.id.top_lay).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.top_lay_left).getVisibility());
		String right = clickedPackage(activity, R.id.top_lay);
		String left = clickedPackage(activity, R.id.top_lay_left);
		assertNotEquals(right, left);
		// The gift feed has its own three packages. As with the grid, only distinctness and
		// membership are checked.
		Set<String> feed = Set.of("com.example.torch", "com.example.water", "com.example.compass");
		assertTrue(feed.contains(right) && feed.contains(left));
	}

	@Test
	public void giftListOfOneFillsOnlyTheFirstSlot() throws IOException {
		File apps = folder.newFile("apps.tsv");
		// Rows are name, package and the feeds that list the app. The first row is this app
		// itself, which is expected to be left out, so only one gift app remains.
		Files.write(apps.toPath(), List.of("Solar\t" + RuntimeEnvironment.getApplication().getPackageName() + "\tgift",
				"Torch Light\tcom.example.torch\tgift"));
		FeedServer oneGift = new FeedServer(apps);
		// The extra server is stopped in finally, because the base tearDown stops only the shared
		// one.
		try {
			StartApp activity = startWithFeeds(server, oneGift);
			assertEquals("com.example.torch", clickedPackage(activity, R.id.top_lay));
			// With a single gift app, the second slot is expected to get no click listener at all.
			assertFalse(activity.findViewById(R.id.top_lay_left).hasOnClickListeners());
		} finally {
			oneGift.stop();
		}
	}

	@Test
	public void startButtonOpensChargingScreen() {
		StartApp activity = startOffline();
		button(activity, "Start charging").performClick();
		assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void rateUsOpensStoreThenWebListing() {
		StartApp activity = startOffline();
		String pkg = activity.getPackageName();
		button(activity, "Rate this app").performClick();
		assertEquals(MARKET + pkg, shadowOf(activity).getNextStartedActivity().getDataString());

		// No store app: only the web listing has a handler.
		String web = "http://play.google.com/store/apps/details?id=" + pkg;
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		// Only the http listing resolves, to the fake browser entry. With checkActivities on,
		// starting the unresolved market intent fails, and the screen is expected to fall back to
		// the web URL.
		shadowOf(activity.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, Uri.parse(web)), browser);
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
		button(activity, "Rate this app").performClick();
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void backOpensExitScreenAndFinishes() {
		StartApp activity = startOffline();
		// Back is expected to open ExitActivity and finish this screen.
		activity.onBackPressed();
		assertEquals(ExitActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
