/*
 * Runs the app's settings screen. It binds a preference screen to the named shared-preferences
 * file and copies each edited value into the Globals singleton through a change listener. On every
 * resume it rebuilds which cosmetic items are unlocked from a stored count. It labels locked list
 * entries and refuses locked choices, pointing the user to the mini game or its store page
 * instead. It also shows info dialogs, share, ads, the consent form and the coffee action. On
 * pause it writes all Globals values back to the same file and calls set() on the Background and
 * SceneButtons singletons.
 */
package com.brimero.frostythekittenlite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageButton;

import com.google.ads.consent.ConsentStatus;

import java.util.Date;
import java.util.Random;

/**
 * Acts as the preference UI and as the listener for its own preference file. The listener is
 * registered in onCreate and unregistered in onDestroy, so Globals tracks edits only while this
 * activity exists.
 */
public class Settings extends PreferenceActivity implements
        SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Nothing in this class reads or writes this value.
     */
    public static ConsentStatus userConsentStatus = ConsentStatus.UNKNOWN;
    /**
     * Read only once, in onCreate. Its value at that moment decides whether the consent entry gets
     * a click handler or is removed from the screen.
     */
    public static boolean userIsLocatedInEuropeUnion;
    /**
     * Not used by any method in this class.
     */
    private Random rand = new Random();
    private Globals globals = Globals.getInst();

    private AdHelper adHelper;
    private GDPR gdpr;

    /**
     * Holds one flag per unlockable item slot, 0 to 23. setPreferences rebuilds it on each resume,
     * and the list and checkbox listeners read it to decide whether a choice is locked.
     */
    boolean[] mItemAvailable = new boolean[24];

    /**
     * These five fields hold the last accepted value of each gated list. When a locked choice is
     * rejected, the list is reset to this value. Each is seeded from the preference in
     * setPreferences and updated only when a change is allowed.
     */
    String ListPrefValueHats;
    String ListPrefValueLeftEye;
    String ListPrefValueRightEye;
    String ListPrefValueNeckles;
    String ListPrefValueBG;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate so the theme is in place when the activity window is built.
        setTheme(android.R.style.Theme_Black);

        super.onCreate(savedInstanceState);

        // Set here too, as Settings can open before the wallpaper has run in this process.
        Globals.getInst().PREFS_NAME = getString(R.string.prefs_name);
        // Must run before addPreferencesFromResource. The XML preferences then read and write the
        // same named file that onPause and setPreferences use, not the default preferences file.
        getPreferenceManager().setSharedPreferencesName(Globals.getInst().PREFS_NAME);
        addPreferencesFromResource(R.xml.prefs);

        gdpr = new GDPR(this);

        adHelper = new AdHelper(this);
        // Replaces the content view after the preferences are loaded. The preference list still
        // binds into it, which requires this layout to contain the standard list view that
        // PreferenceActivity expects.
        setContentView(R.layout.settings_layout);

        // Without this registration, changes made on this screen would reach the file but never
        // reach Globals until some other code reloaded them.
        getPreferenceManager().getSharedPreferences().registerOnSharedPreferenceChangeListener(this);

        adHelper.initAdMob();

        //User terms and Consent status
        Preference prefGDPR = findPreference("ps_gdpr");
        // For users in the EU region, tapping the entry loads the GDPR form on demand. For
        // everyone else the entry is removed, so they never see it.
        if (userIsLocatedInEuropeUnion) {
            prefGDPR.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    gdpr.loadForm();
                    return true;
                }
            });
        } else {
            // removePreference is wrapped because a missing entry would otherwise abort the rest
            // of onCreate. Any exception here is ignored.
            try {
                this.getPreferenceScreen().removePreference(prefGDPR);
            } catch (Exception e) {
                // We just tried to remove something that wasn't there... no big deal...
            }
        }

        // Marks the stored version as current. onPause then persists it under mCurAppVersion.
        Globals.getInst().mCurAppVersion = Globals.getInst().NEW_APP_VERSION;

        //ad
        Preference prefAd = findPreference("pref_main_ad");
        // The main ad entry is hidden when the package named here is installed. The install check
        // uses the lookup in isPackageInstalled.
        if (isPackageInstalled("com.brimero.wildstripes", this)) {
            try {
                this.getPreferenceScreen().removePreference(prefAd);
            } catch (Exception e) {
                // We just tried to remove something that wasn't there... no big deal...
            }
        }

        //share
        Preference preferenceShare = findPreference("cbp_share");
        // The handler returns true to mark the click as handled, so no default preference action
        // follows shareIt.
        preferenceShare
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        shareIt();
                        return true;
                    }
                });

        //about
        Preference prefAbout = findPreference("aboutapp");
        prefAbout.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The about dialog is built fresh on each click. Its close button dismisses it,
                // and each icon button opens its link through an ACTION_VIEW intent.
                final Dialog dialog = new Dialog(Settings.this);
                dialog.setContentView(R.layout.about_dialog_layout);
                dialog.setTitle("About");
                dialog.setCancelable(true);
                // The width is widened to match the parent by changing the window's layout
                // attributes after the content view is set. The same pattern is reused by every
                // info dialog below.
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.FILL_PARENT;
                dialog.getWindow().setAttributes(lp);

                ImageButton FacebookButton;
                FacebookButton = (ImageButton) dialog.findViewById(R.id.facebook);
                FacebookButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String url = "http://www.facebook.com/ExampleStudio";
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                });
                ImageButton TwitterButton;
                TwitterButton = (ImageButton) dialog.findViewById(R.id.twitter);
                TwitterButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String url = "http://twitter.com/#!/examplestudio";
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                });
                ImageButton YouTubeButton;
                YouTubeButton = (ImageButton) dialog.findViewById(R.id.youtube);
                YouTubeButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        String url = "http://www.youtube.com/user/examplechannel";
                        Intent i = new Intent(Intent.ACTION_VIEW);
                        i.setData(Uri.parse(url));
                        startActivity(i);
                    }
                });
                Button mButton = (Button) dialog.findViewById(R.id.buttonclose);
                mButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();

                return true;

            }

        });

        //settings shortcut info
        Preference setings_shortcut_pref = findPreference("checkBoxSettingsInfo");
        setings_shortcut_pref
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        final Dialog dialog = new Dialog(Settings.this);
                        dialog.setContentView(R.layout.setings_shortcut_layout);
                        dialog.setTitle("Info about settings shortcut");
                        dialog.setCancelable(true);
                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        lp.width = WindowManager.LayoutParams.FILL_PARENT;
                        dialog.getWindow().setAttributes(lp);

                        final CheckBox mCB_SC = (CheckBox) dialog.findViewById(R.id.checkBoxSettingsShortcut);
                        // The checkbox starts from the current Globals value, and each click
                        // writes the new state straight back to Globals. The value reaches storage
                        // only in onPause, which writes mSettingsShortcut.
                        mCB_SC.setChecked(Globals.getInst().mSettingsShortcut);
                        mCB_SC.setOnClickListener(new Button.OnClickListener() {
                            public void onClick(View v) {
                                if (mCB_SC.isChecked()) {
                                    Globals.getInst().mSettingsShortcut = true;
                                }
                                else {
                                    Globals.getInst().mSettingsShortcut = false;
                                }
                            }
                        });
                        final CheckBox mCheckBoxTransparent = (CheckBox) dialog.findViewById(R.id.checkBoxTransparentSettingsButton);
                        // Works like the shortcut checkbox above: the Globals flag changes
                        // immediately and is persisted later, in onPause, under
                        // mSettingsButtonTransparent.
                        mCheckBoxTransparent.setChecked(Globals.getInst().mSettingsButtonTransparent);
                        mCheckBoxTransparent.setOnClickListener(new Button.OnClickListener() {
                            public void onClick(View v) {
                                if (mCheckBoxTransparent.isChecked()) {
                                    Globals.getInst().mSettingsButtonTransparent = true;
                                }
                                else {
                                    Globals.getInst().mSettingsButtonTransparent = false;
                                }
                            }
                        });
                        Button mButton = (Button) dialog.findViewById(R.id.btn_close);
                        mButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                        return true;

                    }

                });

        //settings sound info
        Preference sound_pref = findPreference("soundInfo");
        sound_pref
                .setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                    @Override
                    public boolean onPreferenceClick(Preference preference) {
                        // A read-only info dialog whose only control is the close button.
                        final Dialog dialog = new Dialog(Settings.this);
                        dialog.setContentView(R.layout.sound_info_layout);
                        dialog.setTitle("Sound volume");
                        dialog.setCancelable(true);
                        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                        lp.width = WindowManager.LayoutParams.FILL_PARENT;
                        dialog.getWindow().setAttributes(lp);

                        Button mButton = (Button) dialog.findViewById(R.id.btn_close);
                        mButton.setOnClickListener(new View.OnClickListener() {
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });

                        dialog.show();
                        return true;

                    }

                });

        //interaction info
        Preference pref_info = findPreference("pref_interactiion_info");
        pref_info.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Like the sound dialog, this is informational only. Its close button uses a
                // different view id, btn_comp_close, which the layout must provide.
                final Dialog dialog = new Dialog(Settings.this);
                dialog.setContentView(R.layout.interaction_dialog_layout);
                dialog.setTitle("Info about how to interact");
                dialog.setCancelable(true);
                WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
                lp.width = WindowManager.LayoutParams.FILL_PARENT;
                dialog.getWindow().setAttributes(lp);

                Button mButton = (Button) dialog.findViewById(R.id.btn_comp_close);
                mButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                dialog.show();
                return true;

            }

        });


    }

    @Override
    protected void onPause() {
        // The ad helper is paused before the activity's own onPause runs. onResume does the
        // reverse, resuming the ads after super.onResume.
        adHelper.onPauseBefore();
        super.onPause();

        // Mode 0 is private mode. Each key below is a copy of a Globals field, and it is written
        // whether or not it changed on this screen.
        SharedPreferences settings = getSharedPreferences(globals.PREFS_NAME, 0);
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("mCurAppVersion", globals.mCurAppVersion);
        editor.putBoolean("mSettingsShortcut", globals.mSettingsShortcut);
        editor.putBoolean("mSettingsButtonTransparent", globals.mSettingsButtonTransparent);
        editor.putInt("mButtonPlacement", globals.mButtonPlacement);
        editor.putBoolean("mTouch", globals.mTouch);
        editor.putBoolean("mSound", globals.mSound);
        editor.putInt("mCurLeftPupil", globals.mCurLeftPupil);
        editor.putInt("mCurRightPupil", globals.mCurRightPupil);
        editor.putInt("mCurNecklace", globals.mCurNecklace);
        editor.putInt("mCurHat", globals.mCurHat);
        editor.putInt("mCurBackGround", globals.mCurBackGround);
        editor.putBoolean("mPet", globals.mPet);
        editor.putBoolean("mShake", globals.mShake);
        editor.putBoolean("mHide", globals.mHide);
        editor.putBoolean("mHunt", globals.mHunt);
        editor.putInt("mAwakeTime", globals.mAwakeTime);
        editor.putInt("mSleepingMode", globals.mSleepingMode);
        editor.putBoolean("mChristmasLights", globals.mChristmasLights);
        editor.putBoolean("mCandyCane", globals.mCandyCane);
        editor.putBoolean("mSnow", globals.mSnow);
        editor.putBoolean("mFireFlies", globals.mFireFlies);
        // commit writes synchronously. The file is therefore up to date before the Background and
        // SceneButtons singletons are asked to set() from Globals.
        editor.commit();

        Background.getInst().set();
        SceneButtons.getInst().set();

        // When no coffee is needed, the shared Status value is reset to 0 each time this screen
        // pauses.
        if (!globals.mNeedCoffee) {
            Status.getInst().mStatus = 0;
        }

    }

    @Override
    protected void onDestroy() {
        // Unregistered first, so no preference change can reach Globals once the ad helper and the
        // activity start tearing down.
        getPreferenceManager().getSharedPreferences().unregisterOnSharedPreferenceChangeListener(this);
        adHelper.onDestroyBefore();
        super.onDestroy();

    }

    @Override
    public void onResume() {
        super.onResume();

        // The unlock state is rebuilt on every resume, not just in onCreate. An unlock count
        // raised while the user was away (for example, in the mini game) therefore shows as soon
        // as they return.
        setPreferences();
        adHelper.onResumeAfter();

    }

    @Override
    public void onBackPressed() {
        // Back starts AppRedirection and requests the interstitial ad before the default back
        // handling finishes this activity.
        Intent nextActivity = new Intent(this, AppRedirection.class);
        startActivity(nextActivity);
        adHelper.showInterstital();
        super.onBackPressed();
    }

    @Override
    protected boolean isValidFragment(String fragmentName) {
        // Returning false refuses every fragment name passed in by an intent, so this activity can
        // show only its own preference screens.
        return false;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (key.equals("cb_ff")) {
            Globals.getInst().mFireFlies = sharedPreferences.getBoolean("cb_ff", true);
        }

        if (key.equals("lp_sleepmode")) {
            // If a list value arrives that is not an integer string, Integer.parseInt throws
            // NumberFormatException inside this listener.
            Globals.getInst().mSleepingMode = Integer.parseInt(sharedPreferences.getString("lp_sleepmode", "1"));
        }

        if (key.equals("lp_bg")) {
            Globals.getInst().mCurBackGround = Integer.parseInt(sharedPreferences.getString("lp_bg", "0"));
        }

        if (key.equals("cb_touch")) {
            Globals.getInst().mTouch = sharedPreferences.getBoolean("cb_touch", true);
        }

        if (key.equals("cb_sound")) {
            Globals.getInst().mSound = sharedPreferences.getBoolean("cb_sound", true);
        }

        if (key.equals("lp_buttons")) {
            Globals.getInst().mButtonPlacement = Integer.parseInt(sharedPreferences.getString("lp_buttons", "0.125"));
        }

        if (key.equals("lp_necklaces")) {
            // Necklaces default to -1 when no value is stored, unlike the other list keys, which
            // default to 0 or higher.
            globals.mCurNecklace = Integer.parseInt(sharedPreferences.getString("lp_necklaces", "-1"));
        }

        if (key.equals("lp_hats")) {
            globals.mCurHat = Integer.parseInt(sharedPreferences.getString("lp_hats", "0"));
        }

        if (key.equals("cb_pet")) {
            Globals.getInst().mPet = sharedPreferences.getBoolean("cb_pet", true);
        }

        if (key.equals("cb_shake")) {
            Globals.getInst().mShake = sharedPreferences.getBoolean("cb_shake", true);
        }

        if (key.equals("cb_angryanhide")) {
            Globals.getInst().mHide = sharedPreferences.getBoolean("cb_angryanhide", true);
        }

        if (key.equals("lp_awaketime")) {
            globals.mAwakeTime = Integer.parseInt(sharedPreferences.getString("lp_awaketime", "10"));
        }

        if (key.equals("lp_left_eye")) {
            globals.mCurLeftPupil = Integer.parseInt(sharedPreferences.getString("lp_left_eye", "0"));
        }

        if (key.equals("lp_right_eye")) {
            globals.mCurRightPupil = Integer.parseInt(sharedPreferences.getString("lp_right_eye", "0"));
        }

        if (key.equals("cb_hunt")) {
            Globals.getInst().mHunt = sharedPreferences.getBoolean("cb_hunt", true);
        }

        if (key.equals("cb_xmaslights")) {
            globals.mChristmasLights = sharedPreferences.getBoolean("cb_xmaslights", true);
        }

        if (key.equals("cb_canycane")) {
            globals.mCandyCane = sharedPreferences.getBoolean("cb_canycane", true);
        }

        if (key.equals("cb_snow")) {
            globals.mSnow = sharedPreferences.getBoolean("cb_snow", true);
        }
    }

    /**
     * Sends a plain-text share through the system chooser. The body is a store link built from the
     * package name in R.string.this_package, so the link follows that resource.
     */
    private void shareIt() {
        Intent sharingIntent = new Intent(Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        String shareBody = "https://play.google.com/store/apps/details?id=" + getString(R.string.this_package);
        sharingIntent.putExtra(Intent.EXTRA_TEXT, shareBody);
        sharingIntent.putExtra(Intent.EXTRA_SUBJECT, "Check out my new live wallpaper <3");
        startActivity(Intent.createChooser(sharingIntent, "Share via"));
    }

    /**
     * Rebuilds the unlock flags from the stored count. It then relabels locked list entries,
     * installs listeners that reject locked choices, and sets up the gated checkboxes and the
     * coffee entry. It runs on each resume, so every listener here is replaced each time.
     */
    private void setPreferences() {
        SharedPreferences pref = getSharedPreferences(globals.PREFS_NAME, 0);
        // The count is a prefix length: a value of n unlocks slots 0 to n-1 in order. With n = 3,
        // slots 0, 1 and 2 are open. That unlocks hat value "2", necklace value "0" and background
        // value "1", and leaves everything else locked.
        globals.mUnlockedItemCount = pref.getInt("mUnlockedItemCount", 0);
        Utils.getInst().log("setPreferences - mUnlockedItemCount " + globals.mUnlockedItemCount);

        // All 24 flags are cleared first, so a lower count than last time also relocks items.
        for (int i = 0; i < 24; i++) {
            mItemAvailable[i] = false;
        }

        for (int i = 0; i < globals.mUnlockedItemCount; i++) {
            mItemAvailable[i] = true;
            Utils.getInst().log("irem " + i + " is " + mItemAvailable[i]);
        }

        String titlePlayToUnlock = "<< Play to unlock >>";

        // Only the displayed labels are replaced with the unlock prompt. The entry values are
        // untouched, so each locked item is still recognized by its value string. Hat slot 0
        // relabels entry 3 and guards value "2", slot 16 entry 2 and value "1", and slot 18 entry
        // 4 and value "3". Keep each position paired with its value when editing.
        final String[] hatEntries = getResources().getStringArray(R.array.hatsprefs);
        if (!mItemAvailable[0]) {
            hatEntries[3] = titlePlayToUnlock;
        }
        if (!mItemAvailable[16]) {
            hatEntries[2] = titlePlayToUnlock;
        }
        if (!mItemAvailable[18]) {
            hatEntries[4] = titlePlayToUnlock;
        }
        final ListPreference hatsPref = (ListPreference) findPreference("lp_hats");
        hatsPref.setEntries(hatEntries);
        // Seeds the fallback with the value currently stored, so a rejected first pick returns to
        // it.
        ListPrefValueHats = hatsPref.getValue();
        hatsPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference p, Object newValue) {
                Utils.getInst().log("irem " + newValue.toString());
                boolean setValueByListPref = true;
                if ((!mItemAvailable[0] && newValue.equals("2")) || (!mItemAvailable[16] && newValue.equals("1")) || (!mItemAvailable[18] && newValue.equals("3"))) {
                    setValueByListPref = false;
                    hatsPref.setValue(String.valueOf(ListPrefValueHats));
                    showMessage();
                }
                else {
                    ListPrefValueHats = newValue.toString();
                }
                return setValueByListPref;
            }
        });

        // Left eye slots 9, 10 and 14 guard entries and values 1, 2 and 3, in that order.
        final String[] leftEyeEntries = getResources().getStringArray(R.array.eyesprefs);
        if (!mItemAvailable[9]) {
            leftEyeEntries[1] = titlePlayToUnlock;
        }
        if (!mItemAvailable[10]) {
            leftEyeEntries[2] = titlePlayToUnlock;
        }
        if (!mItemAvailable[14]) {
            leftEyeEntries[3] = titlePlayToUnlock;
        }
        final ListPreference leftEyePref = (ListPreference) findPreference("lp_left_eye");
        leftEyePref.setEntries(leftEyeEntries);
        ListPrefValueLeftEye = leftEyePref.getValue();
        leftEyePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference p, Object newValue) {
                Utils.getInst().log("irem " + newValue.toString());
                boolean setValueByListPref = true;
                if ((!mItemAvailable[9] && newValue.equals("1")) || (!mItemAvailable[10] && newValue.equals("2")) || (!mItemAvailable[14] && newValue.equals("3"))) {
                    setValueByListPref = false;
                    leftEyePref.setValue(String.valueOf(ListPrefValueLeftEye));
                    showMessage();
                }
                else {
                    ListPrefValueLeftEye = newValue.toString();
                }
                return setValueByListPref;
            }
        });

        // This list uses its own string array. Slot 4 locks entry and value 0, slot 17 locks 2,
        // and slot 20 locks 3, which leaves entry 1 always open.
        final String[] rightEyeEntries = getResources().getStringArray(R.array.eyesprefs2);
        if (!mItemAvailable[4]) {
            rightEyeEntries[0] = titlePlayToUnlock;
        }
        if (!mItemAvailable[17]) {
            rightEyeEntries[2] = titlePlayToUnlock;
        }
        if (!mItemAvailable[20]) {
            rightEyeEntries[3] = titlePlayToUnlock;
        }
        final ListPreference rightEyePref = (ListPreference) findPreference("lp_right_eye");
        rightEyePref.setEntries(rightEyeEntries);
        ListPrefValueRightEye = rightEyePref.getValue();
        rightEyePref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference p, Object newValue) {
                Utils.getInst().log("irem " + newValue.toString());
                boolean setValueByListPref = true;
                if ((!mItemAvailable[4] && newValue.equals("0")) || (!mItemAvailable[17] && newValue.equals("2")) || (!mItemAvailable[20] && newValue.equals("3"))) {
                    setValueByListPref = false;
                    rightEyePref.setValue(String.valueOf(ListPrefValueRightEye));
                    showMessage();
                }
                else {
                    ListPrefValueRightEye = newValue.toString();
                }
                return setValueByListPref;
            }
        });

        // Necklace slot 1 relabels entry 1 and guards value "0", slot 6 entry 2 and value "1", and
        // slot 12 entry 3 and value "2". The label position is one more than the value checked.
        final String[] necklaceEntries = getResources().getStringArray(R.array.necklacesprefs);
        if (!mItemAvailable[1]) {
            necklaceEntries[1] = titlePlayToUnlock;
        }
        if (!mItemAvailable[6]) {
            necklaceEntries[2] = titlePlayToUnlock;
        }
        if (!mItemAvailable[12]) {
            necklaceEntries[3] = titlePlayToUnlock;
        }
        final ListPreference necklacesPref = (ListPreference) findPreference("lp_necklaces");
        necklacesPref.setEntries(necklaceEntries);
        ListPrefValueNeckles = necklacesPref.getValue();
        necklacesPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference p, Object newValue) {
                Utils.getInst().log("irem " + newValue.toString());
                boolean setValueByListPref = true;
                if ((!mItemAvailable[1] && newValue.equals("0")) || (!mItemAvailable[6] && newValue.equals("1")) || (!mItemAvailable[12] && newValue.equals("2"))) {
                    setValueByListPref = false;
                    necklacesPref.setValue(String.valueOf(ListPrefValueNeckles));
                    showMessage();
                }
                else {
                    ListPrefValueNeckles = newValue.toString();
                }
                return setValueByListPref;
            }
        });

        // Backgrounds use five slots, 2, 7, 11, 15 and 21, which guard entries and values 1 to 5
        // in that order. Entry 0 is never locked.
        final String[] bgEntries = getResources().getStringArray(R.array.backgroundsprefs);
        if (!mItemAvailable[2]) {
            bgEntries[1] = titlePlayToUnlock;
        }
        if (!mItemAvailable[7]) {
            bgEntries[2] = titlePlayToUnlock;
        }
        if (!mItemAvailable[11]) {
            bgEntries[3] = titlePlayToUnlock;
        }
        if (!mItemAvailable[15]) {
            bgEntries[4] = titlePlayToUnlock;
        }
        if (!mItemAvailable[21]) {
            bgEntries[5] = titlePlayToUnlock;
        }
        final ListPreference backgroundPref = (ListPreference) findPreference("lp_bg");
        backgroundPref.setEntries(bgEntries);
        ListPrefValueBG = backgroundPref.getValue();
        backgroundPref.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference p, Object newValue) {
                Utils.getInst().log("irem " + newValue.toString());

                boolean setValueByListPref = true;
                if ((!mItemAvailable[2] && newValue.equals("1")) || (!mItemAvailable[7] && newValue.equals("2")) || (!mItemAvailable[11] && newValue.equals("3")) || (!mItemAvailable[15] && newValue.equals("4")) || (!mItemAvailable[21] && newValue.equals("5"))) {
                    setValueByListPref = false;
                    backgroundPref.setValue(String.valueOf(ListPrefValueBG));
                    showMessage();
                }
                else {
                    ListPrefValueBG = newValue.toString();
                }
                return setValueByListPref;
            }
        });

        // Each gated checkbox is told whether its slot is unlocked through setEnabledAppearance.
        // Its click listener returns true whether or not the item is locked, and adds the unlock
        // prompt only when the slot is locked. Pet uses slot 3, hide 5, shake 13, hunt 19, candy
        // cane 8 and lights 22.
        final DisabledAppearanceCheckboxPreference petPref = (DisabledAppearanceCheckboxPreference) findPreference("cb_pet");
        petPref.setEnabledAppearance(mItemAvailable[3]);
        petPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference p) {
                if (!mItemAvailable[3]) {
                    showMessage();
                }
                return true;
            }
        });

        final DisabledAppearanceCheckboxPreference hidePref = (DisabledAppearanceCheckboxPreference) findPreference("cb_angryanhide");
        hidePref.setEnabledAppearance(mItemAvailable[5]);
        hidePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference p) {
                if (!mItemAvailable[5]) {
                    showMessage();
                }
                return true;
            }
        });

        final DisabledAppearanceCheckboxPreference shakePref = (DisabledAppearanceCheckboxPreference) findPreference("cb_shake");
        shakePref.setEnabledAppearance(mItemAvailable[13]);
        shakePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference p) {
                if (!mItemAvailable[13]) {
                    showMessage();
                }
                return true;
            }
        });

        final DisabledAppearanceCheckboxPreference huntPref = (DisabledAppearanceCheckboxPreference) findPreference("cb_hunt");
        huntPref.setEnabledAppearance(mItemAvailable[19]);
        huntPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference p) {
                if (!mItemAvailable[19]) {
                    showMessage();
                }
                return true;
            }
        });

        final DisabledAppearanceCheckboxPreference candyCanePref = (DisabledAppearanceCheckboxPreference) findPreference("cb_canycane");
        candyCanePref.setEnabledAppearance(mItemAvailable[8]);
        candyCanePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference p) {
                if (!mItemAvailable[8]) {
                    showMessage();
                }
                return true;
            }
        });

        final DisabledAppearanceCheckboxPreference lightsPref = (DisabledAppearanceCheckboxPreference) findPreference("cb_xmaslights");
        lightsPref.setEnabledAppearance(mItemAvailable[22]);
        lightsPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            public boolean onPreferenceClick(Preference p) {
                if (!mItemAvailable[22]) {
                    showMessage();
                }
                return true;
            }
        });

        final Preference prefDrinkCoffee = findPreference("p_coffee");
        // The coffee entry is clickable only while coffee is needed and slot 23 is still locked.
        // Unlocking slot 23 disables it for good and overrides the summary with the no-need text
        // below.
        if (globals.mNeedCoffee && !mItemAvailable[23]) {
            prefDrinkCoffee.setEnabled(true);
        }
        else {
            prefDrinkCoffee.setEnabled(false);
        }
        prefDrinkCoffee.setSummary(globals.mNeedCoffee ? "Drink coffee to wake up Frosty!" : "Coffee is already drunk");
        if (mItemAvailable[23]) {
            prefDrinkCoffee.setSummary("No need for coffee!");
        }
        prefDrinkCoffee.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference p) {
                // The online check must pass before anything changes. When offline, dialog 3 is
                // shown and mNeedCoffee stays true.
                if (NetworkStatus.getInstance(Settings.this).isOnline(Settings.this)) {
                    globals.mNeedCoffee = false;
                    prefDrinkCoffee.setEnabled(globals.mNeedCoffee);
                    // The stored time is milliseconds divided by 3,600,000, which is one hour. A
                    // clock reading of 1,700,000,000,000 ms is stored as 472222.
                    final Date date = new Date();
                    // drink time stored in whole hours
                    globals.mCoffeeDrinkTime = date.getTime() / (60 * 60 * 1000);
                    // Only mCoffeeDrinkTime is written here, with its own commit. The cleared
                    // mNeedCoffee flag is not among the keys onPause writes.
                    SharedPreferences settings = getSharedPreferences(globals.PREFS_NAME, 0);
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putLong("mCoffeeDrinkTime", globals.mCoffeeDrinkTime);
                    editor.commit();
                    showDialog(4);
                }
                else {
                    showDialog(3);
                }
                return true;
            }
        });

    }

    /**
     * Used for the cancel button of dialog 1 and for the Back button of dialogs 3 and 4. It only
     * dismisses the dialog.
     */
    private final class OkOnClickListenerCancel implements
            DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            dialog.dismiss();
        }
    }

    /**
     * Opens the store page of the package in R.string.other_package through an ACTION_VIEW intent.
     * showMessage uses it when that package is not installed.
     */
    private final class OpenStorePageOnClickListener implements
            DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            String url = "https://play.google.com/store/apps/details?id=" + getString(R.string.other_package);
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            startActivity(i);
        }
    }

    /**
     * Launches the other package through its launch intent. showMessage picks this path only after
     * isPackageInstalled has found that package.
     */
    private final class LaunchGameOnClickListener implements
            DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {
            Intent LaunchIntent = getPackageManager().getLaunchIntentForPackage(getString(R.string.other_package));
            startActivity(LaunchIntent);
        }
    }

    /**
     * Does the same as OkOnClickListenerCancel, but is attached only to the cancel button of
     * dialog 2.
     */
    private final class DismissOnClickListener implements
            DialogInterface.OnClickListener {
        public void onClick(DialogInterface dialog, int which) {

            dialog.dismiss();
        }
    }

    /**
     * Chooses the prompt by install state. Dialog 1 offers to launch the installed game, and
     * dialog 2 offers its store page.
     */
    private void showMessage() {
        if (isPackageInstalled(getString(R.string.other_package), getBaseContext())) {
            showDialog(1);
        }
        else {
            showDialog(2);
        }
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        switch (id) {
            case 1:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle("Mini Game");
                builder.setMessage("Play Frosty Jump Game to unlock item?");
                builder.setCancelable(true);
                builder.setPositiveButton("OK",
                        new LaunchGameOnClickListener());
                builder.setNegativeButton("Cancel", new OkOnClickListenerCancel());
                builder.create().show();
                break;
            case 2:
                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setTitle("Mini Game");
                builder2.setMessage("Install and play Frosty Jump Game to unlock items?");
                builder2.setCancelable(true);
                builder2.setPositiveButton("OK",
                        new OpenStorePageOnClickListener());
                builder2.setNegativeButton("Cancel", new DismissOnClickListener());
                builder2.create().show();
                break;
            case 3:
                AlertDialog.Builder builder3 = new AlertDialog.Builder(this);
                builder3.setTitle("Coffee");
                builder3.setMessage("Internet must be ON!");
                builder3.setCancelable(false);
                builder3.setPositiveButton("Back", new OkOnClickListenerCancel());
                builder3.create().show();
                break;
            case 4:
                AlertDialog.Builder builder4 = new AlertDialog.Builder(this);
                builder4.setTitle("Coffee");
                builder4.setMessage("Coffee has been consumed! Good for another 24 hours.");
                builder4.setCancelable(false);
                builder4.setPositiveButton("Back", new OkOnClickListenerCancel());
                builder4.create().show();
                break;
            default:
                break;
        }
        return super.onCreateDialog(id);
    }

    /**
     * Assumes the package is installed unless getPackageInfo throws NameNotFoundException. Any
     * other exception from the lookup is not caught here.
     */
    private boolean isPackageInstalled(String packagename, Context context) {
        boolean installed = true;
        PackageManager packageManager = context.getPackageManager();
        try {
            packageManager.getPackageInfo(packagename, PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            installed = false;
        }
        return installed;
    }

}
