/*
 * Welcome screen that sends the user to one of two places: the system live wallpaper picker, with
 * this app's LiveWallpaper service preselected where the platform allows, or the Settings
 * activity. Each button launches its target and then finishes this activity. Both the message text
 * and the picker intent depend on the API level, because older devices can only open the general
 * chooser.
 */
package com.brimero.frostythekittenlite;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import java.util.Random;

public class AppRedirection extends Activity
{
	private Random random = new Random();
	private Globals globals = Globals.getInst();
	private String appName;

    @Override
    public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.app_redirection);
		
		appName = getString(R.string.app_name_live_wallpaper);
		
		TextView textView_alert = (TextView)findViewById(R.id.textView_alert);
		// API level 16 and up accept CHANGE_LIVE_WALLPAPER with a preselected component; lower
		// levels only get the chooser, which is why their text gives longer instructions.
		if (Build.VERSION.SDK_INT > 15)
		{
			textView_alert.setText("Thank you for installing '" +appName+ "' live wallpaper! \n\n"+
								   "Tap 'Set Wallpaper' to use it or tap 'Settings' to customize your wallpaper.");
		}
		else
		{
			textView_alert.setText("Thank you for installing '" +appName+ "' live wallpaper! \n\n"+
								   "Tap 'Set Wallpaper' and select it from the following screen to use it or tap 'Settings' to customize your wallpaper.");
		}
		

		// buttons functionality
		Button buttonSetWallpaper = (Button)findViewById(R.id.button_set_wallpaper);
		buttonSetWallpaper.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent i = new Intent();
				if (Build.VERSION.SDK_INT > 15)
				{
					i.setAction("android.service.wallpaper.CHANGE_LIVE_WALLPAPER");
					String p = LiveWallpaper.class.getPackage().getName();
					String c = LiveWallpaper.class.getCanonicalName();
					i.putExtra("android.service.wallpaper.extra.LIVE_WALLPAPER_COMPONENT",
							new ComponentName(p, c));	
				}
				else
				{
					i.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
					Toast.makeText(getApplicationContext(), "Please select '" +appName+ "'!",Toast.LENGTH_LONG).show();
				}

				try
				{
					// If no activity handles the intent, the call throws. The catch then retries
					// with the chooser action and asks the user to pick the wallpaper by name.
					startActivityForResult(i, 0);
				}
				catch(Exception ex)
				{
					try
					{
						i.setAction("android.service.wallpaper.LIVE_WALLPAPER_CHOOSER");
						startActivityForResult(i, 0);
					}
					catch(Exception ex2)
					{
						// The toast below asks the user to select it manually.
					}

					// Shown once whether or not the chooser opened: it lists every live wallpaper, so
					// the user picks this one there.
					Toast.makeText(
							getApplicationContext(),
							"Please select '" +appName+ "' manually!",
							Toast.LENGTH_LONG).show();
				}
				// Runs on every path, so this screen closes even when neither picker opened.
				finish();
			}
		});
		
		Button buttonSettings = (Button)findViewById(R.id.button_settings);
		buttonSettings.setOnClickListener(new View.OnClickListener()
		{
			public void onClick(View v)
			{
				Intent i = new Intent(getBaseContext(), com.brimero.frostythekittenlite.Settings.class);
				i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(i);
				finish();
			}
		});
    }
}
