/*
 * Listens for package broadcasts and checks whether the package in the intent data matches one of
 * three known package names. On a match it sets the matching install flag in the UserDetails
 * singleton, if that flag is not already set, and logs a named analytics event through
 * JuneFlurryHandler.
 */
package com.solrirel.guessthemovie;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.solrirel.guessthemovie.category.UserDetails;

public class InstallReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {

		Utils.log("InstallReciever","APP INSTALLED "+intent.getData().toString());
		// The intent data is a URI such as "package:com.solrirel.tinyrun". The text after the first
		// ':' is the package name. getData() must be non-null or this throws.
		if(intent.getData().toString().substring(intent.getData().toString().indexOf(':')+1,intent.getData().toString().length()).equalsIgnoreCase("com.solrirel.tinyrun"))
		{
			// Checking first skips a repeated write when the flag is already set. The event below
			// is still logged on every matching broadcast.
			if(!UserDetails.getInstance(context).isTinyRunInstalled())
				UserDetails.getInstance(context).setTinyRunInstalled();

			JuneFlurryHandler.logEvent("TINY_RUN_INSTALLED");
		}
		else if(intent.getData().toString().substring(intent.getData().toString().indexOf(':')+1,intent.getData().toString().length()).equalsIgnoreCase("com.junesoftware.LogoQuizNinjaGame"))
		{
			if(!UserDetails.getInstance(context).isLogoNinjaInstalled())
				UserDetails.getInstance(context).setLogoNinjaInstalled();

			JuneFlurryHandler.logEvent("LOGO_NINJA_INSTALLED");
		}
		else if(intent.getData().toString().substring(intent.getData().toString().indexOf(':')+1,intent.getData().toString().length()).equalsIgnoreCase("com.solrirel.think"))
		{
			if(!UserDetails.getInstance(context).isThinkInstalled())
				UserDetails.getInstance(context).setThinkInstalled();

			JuneFlurryHandler.logEvent("THINK_INSTALLED");
		}

	}
}
