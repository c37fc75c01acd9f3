/*
 * Static helpers shared by activities: an int store in the default shared preferences, a jump to
 * the app's market listing, and a rate prompt built on both. maybeShowRatePrompt counts its calls
 * in the stored "rate" value and shows an InputDialogFragment at set counts. Accepting that dialog
 * opens the market page and pins the counter at 100, so the prompt does not come back.
 */
package com.valrodex.core;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.valrodex.thespaceship.R;

public class AppUtils {
	
	/*UNIVERSAL PREFERENCE READER FROM SHARED PREFERENCES*/
	public static int getPrefInt(String key, Activity activity){
		SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		
	    // Keys are stored with a "pref" prefix, so getPrefInt("rate", a) reads "prefrate"; a key
	    // that was never written reads as 0.
	    return myPrefs.getInt("pref"+key,0);
	}
	/*UNIVERSAL PREFERENCE WRITER FROM SHARED PREFERENCES*/
	public static void setPrefInt(int newValue, String key,Activity activity){
		SharedPreferences myPrefs = PreferenceManager.getDefaultSharedPreferences(activity.getApplicationContext());
		SharedPreferences.Editor prefsEditor = myPrefs.edit();
		prefsEditor.putInt("pref"+key, newValue); 
		// commit() writes to storage before returning, so the value is kept even if the process
		// ends soon after.
		prefsEditor.commit();
			
	}
	
	
	
	public static void openMarketPage(Activity a){
		Uri uri = Uri.parse("market://details?id="+a.getPackageName());
		
		 Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
		    try {
		        a.startActivity(goToMarket);
		        
		        
		    } catch (ActivityNotFoundException e) {
		        // When no app can handle market: links, a long toast is shown instead of letting
		        // the exception escape.
		        Toast.makeText(a,a.getResources().getString(R.string.unable_to_reach_market),Toast.LENGTH_LONG).show();
		        
		    }
	}
	
	public static boolean maybeShowRatePrompt(final FragmentActivity a){
		
		boolean willShow = false;
		
		//The counter stays below 100 until the user has gone to rate the app. Increment it at every call
		if(AppUtils.getPrefInt("rate", a)<100){
			
			AppUtils.setPrefInt(AppUtils.getPrefInt("rate", a)+1, "rate", a);
			
			//Only show when the counter reaches x or 4 times x so that the user is not asked too often
			if(AppUtils.getPrefInt("rate", a)==a.getResources().getInteger(R.integer.rate_shows_after_X_starts) || AppUtils.getPrefInt("rate", a)==a.getResources().getInteger(R.integer.rate_shows_after_X_starts)*4){
					willShow = true;
			
				InputDialogFragment inputDialogFragment = new InputDialogFragment();
			
				inputDialogFragment.configure(a.getString(R.string.rate_title), a.getString(R.string.rate_text), a);
									
				inputDialogFragment.show(a.getSupportFragmentManager(),a.getString(R.string.rate_title));
			
				inputDialogFragment.setPositiveCallback(new InputDialogFragment.PositiveCallback() {
					
					@Override
					public void onPositive(String value) {
						AppUtils.openMarketPage(a);
						
						// Setting 100 fails the < 100 test above, so later calls neither count nor
						// prompt.
						AppUtils.setPrefInt(100, "rate", a);
					}     	  
                   });
			
				inputDialogFragment.setNegativeCallback(new InputDialogFragment.NegativeCallback() {
					
					@Override
					public void onNegative(String value) {
					}     	  
                   });
			}
		}
		return willShow;
	}

}
