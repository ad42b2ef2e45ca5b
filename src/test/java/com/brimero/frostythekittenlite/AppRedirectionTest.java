/*
 * Robolectric tests of the launch screen. Each test builds the activity through full setup and
 * clicks one button. It then reads the intent the shadow recorded as started and checks that the
 * screen is finishing. The three cases cover asking for this live wallpaper directly, falling back
 * to the wallpaper chooser action, and opening Settings.
 */
package com.brimero.frostythekittenlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AppRedirectionTest {
	private static final String CHOOSER = "android.service.wallpaper.LIVE_WALLPAPER_CHOOSER";

	/**
	 * setup() takes the activity through create, start, resume and visible, so its views and click
	 * listeners exist before any click.
	 */
	private AppRedirection open() {
		return Robolectric.buildActivity(AppRedirection.class).setup().get();
	}

	@Test
	public void setWallpaperAsksForThisLiveWallpaperAndCloses() {
		AppRedirection screen = open();
		String text = ((TextView) screen.findViewById(R.id.textView_alert)).getText().toString();
		assertTrue(text.startsWith("Thank you for installing 'Frosty the Kitten Lite'"));

		screen.findViewById(R.id.button_set_wallpaper).performClick();
		Intent asked = shadowOf(screen).getNextStartedActivity();
		assertEquals("android.service.wallpaper.CHANGE_LIVE_WALLPAPER", asked.getAction());
		// The extra must name LiveWallpaper in this app's package, so the system's change request
		// points at this wallpaper and no other.
		ComponentName wallpaper = asked.getParcelableExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT");
		assertEquals(new ComponentName(WallpaperHost.app(), LiveWallpaper.class), wallpaper);
		assertTrue(screen.isFinishing());
	}

	@Test
	public void setWallpaperFallsBackToTheChooser() {
		// With activity checking on, starting an intent that no registered activity resolves
		// throws. The direct change request therefore fails, and only the chooser intent
		// registered below can start.
		shadowOf(WallpaperHost.app()).checkActivities(true);
		ResolveInfo chooser = new ResolveInfo();
		chooser.activityInfo = new ActivityInfo();
		chooser.activityInfo.packageName = "android";
		chooser.activityInfo.name = "WallpaperChooser";
		shadowOf(WallpaperHost.app().getPackageManager()).addResolveInfoForIntent(new Intent(CHOOSER), chooser);

		AppRedirection screen = open();
		screen.findViewById(R.id.button_set_wallpaper).performClick();
		assertEquals(CHOOSER, shadowOf(screen).getNextStartedActivity().getAction());
		assertTrue(screen.isFinishing());
	}

	@Test
	public void settingsButtonOpensSettingsAndCloses() {
		AppRedirection screen = open();
		screen.findViewById(R.id.button_settings).performClick();
		// Only the class name is compared, because the package of the started component is not
		// what this case checks.
		assertEquals(Settings.class.getName(), shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
		assertTrue(screen.isFinishing());
	}
}
