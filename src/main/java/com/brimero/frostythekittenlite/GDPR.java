/*
 * Handles ad consent for the app through the Google consent SDK. The constructor stores in
 * Settings whether the request comes from the EEA or an unknown location, then asks for the
 * consent status tied to the app's publisher id. When that status arrives it is also stored in
 * Settings, and an UNKNOWN status triggers loadForm. loadForm builds the consent form on the UI
 * thread with a privacy page and both personalized and non-personalized options, and the listener
 * shows the form once it has loaded.
 */
package com.brimero.frostythekittenlite;

import android.app.Activity;
import android.widget.Toast;

import com.google.ads.consent.ConsentForm;
import com.google.ads.consent.ConsentFormListener;
import com.google.ads.consent.ConsentInfoUpdateListener;
import com.google.ads.consent.ConsentInformation;
import com.google.ads.consent.ConsentStatus;

import java.net.MalformedURLException;
import java.net.URL;

public class GDPR 
{
    private Activity activity;
    private ConsentForm consentForm = null;
    private ConsentFormListener consentFormListener;

    public GDPR(Activity pActivity)
    {
        this.activity = pActivity;

        ConsentInformation consentInformation = ConsentInformation.getInstance(pActivity);
        Settings.userIsLocatedInEuropeUnion = consentInformation.isRequestLocationInEeaOrUnknown();
        showToast("userIsLocatedInEuropeUnion " + Settings.userIsLocatedInEuropeUnion, Toast.LENGTH_LONG);

        consentInformation = ConsentInformation.getInstance(pActivity);
        String[] publisherIds = {pActivity.getString(R.string.id_app)};
        consentInformation.requestConsentInfoUpdate(publisherIds, new ConsentInfoUpdateListener()
        {
            @Override
            public void onConsentInfoUpdated(ConsentStatus consentStatus)
            {
                showToast("consentStatus " + consentStatus, Toast.LENGTH_SHORT);
                Settings.userConsentStatus = consentStatus;
                if (Settings.userConsentStatus == ConsentStatus.UNKNOWN)
                {
                    loadForm();
                }
            }

            @Override
            public void onFailedToUpdateConsentInfo(String errorDescription)
            {
                // User's consent status failed to update.
                showToast("consent status failed to update !!!" + errorDescription, Toast.LENGTH_LONG);
            }
        });

        // Kept in a field so loadForm, reached from the update callback, can attach it to each
        // form it builds.
        consentFormListener = new ConsentFormListener()
        {
            @Override
            public void onConsentFormLoaded()
            {
                // Skips showing while the activity is finishing; any exception from show is caught
                // and ignored.
                if (!activity.isFinishing())
                {
                	try
                	{
                		consentForm.show();
                	}
                	catch(Exception e)
                	{  }
                }
            }

            @Override
            public void onConsentFormOpened()
            {

            }

            @Override
            public void onConsentFormClosed(ConsentStatus consentStatus, Boolean userPrefersAdFree)
            {
            }

            @Override
            public void onConsentFormError(String errorDescription)
            {
            	showToast("ERROR onConsentFormError..." + errorDescription, Toast.LENGTH_LONG);
            }
        };
    }

    public void loadForm()
    {
    	try
        {
    		// This catch covers only posting the Runnable; code inside run executes later on the
    		// UI thread, outside this try.
    		activity.runOnUiThread(new Runnable()
            {
                @Override
                public void run() {
                    URL privacyUrl = null;
                    try
                    {
                        privacyUrl = new URL("http://app-privacy.example/p/privacy.html");
                    } catch (MalformedURLException e)
                    {
                        e.printStackTrace();
                        showToast("ERROR geting privacy page url...", Toast.LENGTH_SHORT);
                    }

                    // Without a valid privacy URL, no form is built or loaded.
                    if(privacyUrl != null)
                    {
	                    consentForm = new ConsentForm.Builder(activity, privacyUrl)
	                            .withListener(consentFormListener)
	                            .withPersonalizedAdsOption().withNonPersonalizedAdsOption()
	                            .build();
	                    // Loading is asynchronous, and onConsentFormLoaded does the showing.
	                    consentForm.load();
                    }
                }
            });
        }
        catch (Exception ex)
        {
            showToast("Error! " + ex.toString(), Toast.LENGTH_LONG);
        }
    }
    
    public void showToast(CharSequence toastMessage, int toastDuration)
    {
    }
}
