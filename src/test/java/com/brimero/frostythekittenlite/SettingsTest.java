/*
 * Robolectric tests of the Settings preference screen. Before each test the app's singletons are
 * cleared. Each test then builds the activity, drives preferences through click and pick, and
 * checks the results in Globals, the saved preferences, scene sprites and the dialogs shown. Tests
 * that need a scene start the wallpaper through WallpaperHost first; pausing the controller stands
 * for leaving the screen. Network state and installed packages are set through shadows, before
 * open where the screen's build depends on them.
 */
package com.brimero.frostythekittenlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.widget.CheckBox;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdView;

import org.andengine.entity.sprite.Sprite;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = WallpaperHost.DEVICE)
public class SettingsTest {
	private static final String LOCKED = "<< Play to unlock >>";
	/**
	 * Only tests that call host.start() have a running wallpaper and scene; the others exercise
	 * the screen on its own.
	 */
	private final WallpaperHost host = new WallpaperHost();
	private ActivityController<Settings> controller;
	private Settings settings;

	/**
	 * Clears the app's singletons and statics so that state from an earlier test cannot reach the
	 * next one.
	 */
	@Before
	public void freshApp() {
		WallpaperHost.resetApp();
	}

	/**
	 * Each call builds a new activity, so opening twice in one test gives a screen built from the
	 * state at that moment. The last test relies on this.
	 */
	private void open() {
		controller = Robolectric.buildActivity(Settings.class).setup();
		settings = controller.get();
	}

	private Preference pref(String key) {
		return settings.findPreference(key);
	}

	/**
	 * performClick on a preference needs the screen that holds it. It runs the preference's own
	 * click handling and its click listener, as a tap would.
	 */
	private void click(String key) {
		pref(key).performClick(settings.getPreferenceScreen());
	}

	/** What a list's dialog does when the user picks a value. */
	private void pick(String key, String value) {
		ListPreference list = (ListPreference) pref(key);
		Preference.OnPreferenceChangeListener listener = list.getOnPreferenceChangeListener();
		// A change listener that returns false vetoes the value, as the real list dialog does, so
		// a vetoed pick leaves the old value in place. With no listener the value is always set.
		if (listener == null || listener.onPreferenceChange(list, value)) {
			list.setValue(value);
		}
	}

	private String latestAlertMessage() {
		return shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
	}

	/**
	 * Registering a package with the shadow package manager makes lookups by that name find it as
	 * installed.
	 */
	private static void install(String packageName) {
		PackageInfo info = new PackageInfo();
		info.packageName = packageName;
		shadowOf(WallpaperHost.app().getPackageManager()).installPackage(info);
	}

	/**
	 * A connected Wi-Fi network info stands for being online. A null active network is what
	 * NetworkStatus.isOnline reads as offline.
	 */
	private static void setOnline(boolean online) {
		ConnectivityManager cm = (ConnectivityManager) WallpaperHost.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm).setActiveNetworkInfo(online ? ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED) : null);
	}

	@Test
	public void changedChoicesReachGlobalsAndLeavingSavesAndAppliesThem() {
		host.start();
		open();
		// One click is expected to clear mSnow, so the snow box must start checked.
		click("cb_snow");
		// List values are strings; the screen is expected to parse "-1" and "2" into the ints
		// mCurHat and mSleepingMode.
		pick("lp_hats", "-1");
		pick("lp_sleepmode", "2");
		assertFalse(Globals.getInst().mSnow);
		assertEquals(-1, Globals.getInst().mCurHat);
		assertEquals(2, Globals.getInst().mSleepingMode);
		// Any changed choice is expected to show the sprite held in mSpriteNew.
		assertTrue(SceneButtons.getInst().mSpriteNew.isVisible());

		Globals g = Globals.getInst();
		// spritesOf returns the sprites drawn from a region, and the first one found stands for
		// each region here.
		Sprite hat = WallpaperTest.spritesOf(g.mScene, g.mTexRegList0.get(23)).get(0);
		Sprite flake = WallpaperTest.spritesOf(g.mScene, g.mTexRegList0.get(37)).get(0);
		assertTrue(hat.isVisible());
		// Both sprites are still visible before leaving: the choices reach Globals at once, but
		// the scene only follows them on pause.
		assertTrue(flake.isVisible());

		// Pausing is expected to save every choice under its Globals name, write mCurAppVersion as
		// 1 and apply the choices to the scene, hiding the hat, the flakes and mSpriteNew.
		controller.pause();
		assertFalse(WallpaperTest.prefs().getBoolean("mSnow", true));
		assertEquals(-1, WallpaperTest.prefs().getInt("mCurHat", 0));
		assertEquals(2, WallpaperTest.prefs().getInt("mSleepingMode", 1));
		assertEquals(1, WallpaperTest.prefs().getInt("mCurAppVersion", 0));
		assertFalse(hat.isVisible());
		assertFalse(flake.isVisible());
		assertFalse(SceneButtons.getInst().mSpriteNew.isVisible());
	}

	@Test
	public void lockedChoicesRollBackAndShowTheUnlockDialog() {
		open();
		ListPreference hats = (ListPreference) pref("lp_hats");
		// With no unlock count saved, entry 3 of the hat list must show the locked label.
		assertEquals(LOCKED, hats.getEntries()[3].toString());
		// Picking a locked hat is vetoed. The value stays at "0" and an alert asks to install and
		// play the other app.
		pick("lp_hats", "2");
		assertEquals("0", hats.getValue());
		assertEquals("Install and play Frosty Jump Game to unlock items?", latestAlertMessage());
		// "-1" needs no unlock, so it is accepted and reaches Globals at once.
		pick("lp_hats", "-1");
		assertEquals("-1", hats.getValue());
		assertEquals(-1, Globals.getInst().mCurHat);

		CheckBoxPreference pet = (CheckBoxPreference) pref("cb_pet");
		// The latest alert before the click is kept so the test can prove that the click showed a
		// different one.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		click("cb_pet");
		assertFalse(pet.isChecked());
		assertNotSame(before, ShadowAlertDialog.getLatestAlertDialog());

		// Once the other app's package counts as installed, clicking the locked item must change
		// the alert from install-and-play to play only.
		install(settings.getString(R.string.other_package));
		click("cb_pet");
		assertFalse(pet.isChecked());
		assertEquals("Play Frosty Jump Game to unlock item?", latestAlertMessage());
	}

	@Test
	public void anUnlockCountOfNUnlocksItemsBelowN() {
		// The unlock count is saved before open because the screen reads it when it builds its
		// entry labels and locks.
		WallpaperTest.prefs().edit().putInt("mUnlockedItemCount", 4).commit();
		open();
		CharSequence[] hats = ((ListPreference) pref("lp_hats")).getEntries();
		// With a count of 4, entry 3 shows its name while entry 2 still shows the locked label.
		// The pick of "2" still goes through and reaches Globals.
		assertEquals("Top hat", hats[3].toString());
		assertEquals(LOCKED, hats[2].toString());
		pick("lp_hats", "2");
		assertEquals(2, Globals.getInst().mCurHat);

		click("cb_pet");
		assertTrue(((CheckBoxPreference) pref("cb_pet")).isChecked());
		assertTrue(Globals.getInst().mPet);
		// cb_angryanhide is still locked at this count, so its click leaves it unchecked.
		click("cb_angryanhide");
		assertFalse(((CheckBoxPreference) pref("cb_angryanhide")).isChecked());
	}

	@Test
	public void drinkingCoffeeOnlineWakesTheWallpaper() {
		host.start();
		// Online is set before open, and the coffee entry is then expected to be enabled.
		setOnline(true);
		open();
		assertTrue(pref("p_coffee").isEnabled());
		click("p_coffee");
		assertEquals("Coffee has been consumed! Good for another 24 hours.", latestAlertMessage());
		assertFalse(Globals.getInst().mNeedCoffee);
		// The drink time is saved as whole hours since the epoch, the same count that hoursNow
		// computes.
		assertEquals(WallpaperTest.hoursNow(), WallpaperTest.prefs().getLong("mCoffeeDrinkTime", 0));

		// The coffee button only hides, and status only returns to 0, once the screen is left.
		controller.pause();
		assertFalse(SceneButtons.getInst().buttonCoffee.isVisible());
		assertEquals(0, Status.getInst().mStatus);
	}

	@Test
	public void drinkingCoffeeOfflineShowsDialog3() {
		host.start();
		setOnline(false);
		open();
		click("p_coffee");
		// Offline, the click only shows an alert. Coffee stays needed and no drink time is saved.
		assertEquals("Internet must be ON!", latestAlertMessage());
		assertTrue(Globals.getInst().mNeedCoffee);
		assertFalse(WallpaperTest.prefs().contains("mCoffeeDrinkTime"));
	}

	@Test
	public void infoDialogsOpenAndTheShortcutDialogSetsGlobals() {
		open();
		click("aboutapp");
		Dialog about = ShadowDialog.getLatestDialog();
		// The about dialog's link must start a view intent to a facebook.com address, and its
		// close button must dismiss the dialog.
		about.findViewById(R.id.facebook).performClick();
		Intent page = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, page.getAction());
		assertTrue(page.getDataString().contains("facebook.com"));
		about.findViewById(R.id.buttonclose).performClick();
		assertFalse(about.isShowing());

		// mSettingsShortcut is forced on first, so one click on the shortcut check box must turn
		// it off.
		Globals.getInst().mSettingsShortcut = true;
		click("checkBoxSettingsInfo");
		Dialog shortcut = ShadowDialog.getLatestDialog();
		((CheckBox) shortcut.findViewById(R.id.checkBoxSettingsShortcut)).performClick();
		((CheckBox) shortcut.findViewById(R.id.checkBoxTransparentSettingsButton)).performClick();
		assertFalse(Globals.getInst().mSettingsShortcut);
		assertTrue(Globals.getInst().mSettingsButtonTransparent);

		// The sound and interaction info dialogs use differently named close buttons, so the
		// button is chosen by key.
		for (String key : new String[] { "soundInfo", "pref_interactiion_info" }) {
			click(key);
			Dialog info = ShadowDialog.getLatestDialog();
			assertTrue(info.isShowing());
			info.findViewById(key.equals("soundInfo") ? R.id.btn_close : R.id.btn_comp_close).performClick();
			assertFalse(info.isShowing());
		}
	}

	@Test
	public void shareOpensAChooserWithTheStoreLink() {
		open();
		click("cbp_share");
		Intent chooser = shadowOf(settings).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// The shared text must end with the store id of this app's package.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith("id=com.brimero.frostythekittenlite"));
	}

	@Test
	public void backOpensTheLaunchScreen() {
		open();
		// Back must start the launch screen and finish Settings, not just close it.
		settings.onBackPressed();
		assertEquals(AppRedirection.class.getName(),
				shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
		assertTrue(settings.isFinishing());
	}

	@Test
	public void bannerAsksForNonPersonalizedAdsWhileConsentIsUnknown() {
		open();
		AdView banner = settings.findViewById(R.id.adViewId);
		// While consent is UNKNOWN, as resetApp sets it, the banner request must carry npa set to
		// "1" in its AdMob extras. That value asks for non-personalized ads.
		assertEquals("1", banner.getRequest().getNetworkExtrasBundle(AdMobAdapter.class).getString("npa"));
	}

	@Test
	public void consentEntryShowsAndOpensTheConsentForm() {
		open();
		assertNotNull(pref("ps_gdpr"));
		// The dialog that is latest before the click is kept so the test can prove the click
		// opened a new form.
		Dialog first = ShadowDialog.getLatestDialog();
		click("ps_gdpr");
		Dialog form = ShadowDialog.getLatestDialog();
		assertNotSame(first, form);
		assertTrue(form.isShowing());
	}

	@Test
	public void otherAppEntryIsRemovedWhenThatAppIsInstalled() {
		open();
		assertNotNull(pref("pref_main_ad"));
		// Installing that package and building the screen anew removes the entry, so the check
		// happens when the screen is built.
		install("com.brimero.wildstripes");
		open();
		assertNull(pref("pref_main_ad"));
	}
}
