/*
 * Robolectric tests of ExitActivity. Each test builds the activity and either points its
 * allapplink field at the local FeedServer or goes offline. It then idles the main looper so
 * posted results reach the list. FeedTestBase makes AsyncTask work run inline, so the fetch has
 * finished by the time setup() returns.
 */
package com.app.text.solar.battery.charger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.ListView;

import com.app.text.solar.battery.charger.AppExitItem.AllLinkData;

import feeds.FeedServer;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest extends FeedTestBase {

	ExitActivity startWithFeed(String path) {
		ActivityController<ExitActivity> controller = Robolectric.buildActivity(ExitActivity.class);
		// The field is set on the built instance before setup(), so it is already in place when
		// the lifecycle callbacks run.
		controller.get().allapplink = server.url(path);
		ExitActivity activity = controller.setup().get();
		shadowOf(Looper.getMainLooper()).idle();
		return activity;
	}

	@Test
	public void listsEveryOtherAppOfTheExitFeed() {
		ExitActivity activity = startWithFeed(FeedServer.EXIT);
		ListView list = activity.findViewById(R.id.listView_exit);
		Set<String> packages = new HashSet<String>();
		for (int i = 0; i < list.getCount(); i++) {
			packages.add(((AllLinkData) list.getItemAtPosition(i)).getPkgName());
		}
		// The packages are compared as a set so that their order is not pinned. The count check
		// below then rules out duplicates, which the set would merge.
		assertEquals(Set.of("com.example.torch", "com.example.skymap", "com.example.water"), packages);
		assertEquals(3, list.getCount());

		list.performItemClick(list.getChildAt(1), 1, 1);
		assertEquals("market://details?id=" + ((AllLinkData) list.getItemAtPosition(1)).getPkgName(),
				shadowOf(activity).getNextStartedActivity().getDataString());
	}

	@Test
	public void feedThatIsNotJsonListsNothing() {
		// The server answers this unknown path with 404 and a plain-text body, so no JSON reaches
		// the screen.
		ExitActivity activity = startWithFeed("/no-such-feed");
		// A null adapter means nothing was bound, and the activity still stays open after the bad
		// response.
		assertNull(((ListView) activity.findViewById(R.id.listView_exit)).getAdapter());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void offlineShowsDialogAndFetchesNothing() {
		ExitActivity activity = startOffline();
		assertEquals("Please Connect Internet !!!!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertNull(((ListView) activity.findViewById(R.id.listView_exit)).getAdapter());
	}

	static ExitActivity startOffline() {
		// The network is cleared before the build, so onCreate already sees no connection.
		goOffline();
		return Robolectric.buildActivity(ExitActivity.class).setup().get();
	}

	@Test
	public void buttonsAndBack() {
		ExitActivity activity = startOffline();
		// Back is expected to leave this screen open. Only the close button below starts StartApp
		// and finishes.
		activity.onBackPressed();
		assertFalse(activity.isFinishing());

		activity.findViewById(R.id.rate).performClick();
		assertEquals("https://play.google.com/store/apps/developer?id=Example+Apps",
				shadowOf(activity).getNextStartedActivity().getDataString());

		activity.findViewById(R.id.close).performClick();
		assertEquals(StartApp.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
