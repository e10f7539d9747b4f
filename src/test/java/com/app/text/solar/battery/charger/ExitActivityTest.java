package com.app.text.solar.battery.charger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ExitActivityTest {

	@After
	public void tearDown() {
		ImageLoader.getInstance().destroy();
	}

	static ExitActivity startOffline() {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		return Robolectric.buildActivity(ExitActivity.class).setup().get();
	}

	@Test
	public void buttonsAndBack() {
		ExitActivity activity = startOffline();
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
