/*
 * Robolectric tests of MainActivity's charging screen, which reacts to the local hour and to
 * battery-change broadcasts. Tests choose the hour by shifting the default time zone. They then
 * send ACTION_BATTERY_CHANGED intents and advance the paused main looper's clock. The static
 * MainActivity.level and the default time zone both outlive a single test, so setUp and tearDown
 * reset them.
 */
package com.app.text.solar.battery.charger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.BatteryManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import java.time.Duration;
import java.time.Instant;
import java.time.ZoneOffset;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	static final String NOT_ENOUGH = "This light is not sufficent for charging";
	TimeZone zone;

	@Before
	public void setUp() {
		zone = TimeZone.getDefault();
		// level is static, so a value from an earlier test would otherwise carry over.
		MainActivity.level = 0;
	}

	@After
	public void tearDown() {
		TimeZone.setDefault(zone);
	}

	/** Starts the screen in a time zone where the current instant falls in the given hour (0–23). */
	static MainActivity startAt(int hour) {
		return openAt(hour).get();
	}

	static ActivityController<MainActivity> openAt(int hour) {
		int utcHour = Instant.now().atZone(ZoneOffset.UTC).getHour();
		// The offset is kept within -12..+11 hours. Example: to get hour 23 at 01 UTC,
		// floorMod(23-1+12, 24)-12 = -2, and 01 UTC at UTC-2 is 23 local. To get 10 at 15 UTC,
		// floorMod(7, 24)-12 = -5.
		TimeZone.setDefault(TimeZone.getTimeZone(ZoneOffset.ofHours(Math.floorMod(hour - utcHour + 12, 24) - 12)));
		return Robolectric.buildActivity(MainActivity.class).setup();
	}

	static int backgroundId(MainActivity activity) {
		// getCreatedFromResId gives the drawable resource the background was inflated from, so
		// tests can compare it with R.drawable ids.
		return shadowOf(((ImageView) activity.findViewById(R.id.ImageViewBattery)).getBackground()).getCreatedFromResId();
	}

	static void sendLevel(int level) {
		RuntimeEnvironment.getApplication().sendBroadcast(
				new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra(BatteryManager.EXTRA_LEVEL, level));
		// Idling the main looper delivers the broadcast to the registered receiver before the
		// caller checks anything.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void daylightRunsChargingAnimation() {
		MainActivity activity = startAt(10);
		assertEquals(R.drawable.frame_animation, backgroundId(activity));
		assertTrue(((AnimationDrawable) activity.findViewById(R.id.ImageViewBattery).getBackground()).isRunning());
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void nightShowsLevelImageAndClosesOnOk() {
		MainActivity.level = 50;
		// Both a late-evening hour and an early-morning hour are expected to count as night. At
		// level 50, both should show battery_3.
		for (int hour : new int[] { 23, 3 }) {
			MainActivity activity = startAt(hour);
			assertEquals(R.drawable.battery_3, backgroundId(activity));
			assertEquals(NOT_ENOUGH, ShadowToast.getTextOfLatestToast());
			AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
			assertEquals(NOT_ENOUGH, shadowOf(dialog).getMessage());
			// Pressing OK and idling is expected to finish the screen.
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			shadowOf(Looper.getMainLooper()).idle();
			assertTrue(activity.isFinishing());
		}
	}

	@Test
	public void levelFromBroadcastClimbsEveryTwentySeconds() {
		MainActivity activity = startAt(10);
		TextView info = activity.findViewById(R.id.TextViewInfo);
		sendLevel(42);
		// After one second the text shows the broadcast level. After a further 20 seconds it has
		// risen by exactly one, from 42 to 43.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertEquals("Battery Level : 42%", info.getText().toString());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(20));
		assertEquals("Battery Level : 43%", info.getText().toString());

		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		sendLevel(100);
		assertEquals("Full", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}

	@Test
	public void closedScreenStopsItsTimersAndReceiver() {
		ActivityController<MainActivity> controller = openAt(10);
		sendLevel(42);
		controller.pause().stop().destroy();
		ShadowLooper looper = shadowOf(Looper.getMainLooper());
		looper.idleFor(Duration.ofSeconds(60));
		assertEquals(42, MainActivity.level);
		// A zero next-task time means nothing is left queued, so the repeating task ended with the
		// screen. The unchanged level and the missing "Full" dialog show the same for the timer
		// and the receiver.
		assertEquals(Duration.ZERO, looper.getNextScheduledTaskTime());
		sendLevel(100);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backClosesTheScreen() {
		MainActivity activity = startAt(10);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
