/*
 * Starts an in-app purchase and applies its result to the user's state. purchase first checks for
 * one specific package. If that package is installed, it shows a dialog offering to uninstall it
 * and starts no billing. Otherwise it opens the billing activity by action name and registers a
 * receiver for the done or cancelled broadcast. That receiver records stats, grants premium or
 * hints on success and notifies the single registered INotifyPurchase handler.
 */
package com.solrirel.guessthemovie;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.solrirel.guessthemovie.category.UserDetails;

public class InAppHelper {
	/**
	 * Only one handler is held; while it is null, a done broadcast grants nothing and only the
	 * cancelled path can act.
	 */
	private static INotifyPurchase mHandler=null;

	public static void purchase(final Context context,final String productId)
	{
		if(checkForFreedomApp(context))
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(context);
			builder.setTitle("Suspicious Activity Detected");
			builder.setMessage("We apologize for the inconvenience caused - but we do not allow purchases to be made from devices which have" +
					" the Freedom In App Billing Cracker software installed. Please uninstall that software to make any purchases. If you " +
					"think this is in error, please send us a support email. Thank you.");
			builder.setPositiveButton("Uninstall", new DialogInterface.OnClickListener() {
				
				@Override
				public void onClick(DialogInterface dialog, int which) {
					  // Opens the system uninstall screen for the detected package.
					  Uri packageURI = Uri.parse("package:cc.cz.madkite.freedom");
					    Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
					    context.startActivity(uninstallIntent);
					
				}
			});
			builder.setNegativeButton("Cancel", null);
			AlertDialog dialog = builder.create();
			dialog.show();
		}else
		{
		// The billing screen is reached by an implicit action prefixed with the package name, so
		// it needs an intent filter with CATEGORY_DEFAULT to resolve.
		Intent intent=new Intent(context.getPackageName()+".billing.action");
		intent.putExtra("PRODUCT_ID",productId);
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		context.startActivity(intent);	

		IntentFilter filter=new IntentFilter(context.getPackageName()+".billing.action_done");
		filter.addAction(context.getPackageName()+".billing.action_cancelled");
		context.registerReceiver(new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
			
				// Unregistering on the first broadcast means each receiver handles one outcome;
				// each purchase call registers a new one that captures its own productId.
				context.unregisterReceiver(this);
				Utils.log("IN APP HELOPER", " On RECEIEVE");
				// Stats are gathered before branching, for either outcome, from the user details
				// and a database opened just for this read.
				FlurryStats params=new FlurryStats();
				
				params.setHintRemaining(UserDetails.getInstance(context).getHints()+"");
				QuestionsDataSource dnHelper=new QuestionsDataSource(context,false);
				dnHelper.open();
				params.setTotalAnsweredLogos(dnHelper.getTotalLogosAnswered()+"");
				params.setLevelsCompletedCount(dnHelper.getCompletedLevels()+"");
				params.setPurchaseCancelledCount(UserDetails.getInstance(context).getInAppCancelledCount());
				dnHelper.close();
				
				if(mHandler!=null && intent.getAction().equalsIgnoreCase(context.getPackageName()+".billing.action_done"))
				{
					String orderId = intent.getStringExtra("ORDER_ID");
					
					GoogleAnalyticsHelper.LogGoogleAnalyticsTransactionId(context,orderId,productId);
					
					// Premium sets the premium flag and removes ads; any other product ID counts
					// as a hint pack and adds Constants.IN_APP_HINTS_COUNT hints.
					if( productId.equalsIgnoreCase(LogoQuizUtil.premium_product_id)){
						UserDetails.getInstance(context).setIsPremiumUser(true);
						JuneFlurryHandler.logEvent(context,FlurryEnums.INAPP_PREMIUM_PURCHASED, params);
						UserDetails.getInstance(context).setAdRemoved();
					}
					else
					{
						UserDetails.getInstance(context).incrementHint(Constants.IN_APP_HINTS_COUNT);
						JuneFlurryHandler.logEvent(context, FlurryEnums.INAPP_PACKAGE_1_PURCHASED, params);
					}
					UserDetails.getInstance(context).incrementPurchaseCount();
					mHandler.OnPurchaseComplete(productId);
				}
				else if(intent.getAction().equalsIgnoreCase(context.getPackageName()+".billing.action_cancelled"))
				{
					// The cancel is counted for every product, but only premium or the hints pack
					// is also logged.
					UserDetails.getInstance(context).incrementInAPPcancelled();

					if( productId.equalsIgnoreCase(LogoQuizUtil.premium_product_id))
					{
						JuneFlurryHandler.logEvent(context,FlurryEnums.INAPP_PREMIUM_CANCELLED,params);
					}
					else if(productId.equalsIgnoreCase(LogoQuizUtil.hints_50_product_id))
					{
						JuneFlurryHandler.logEvent(context, FlurryEnums.INAPP_PACKAGE_1_CANCELLED, params);
					}
				}
			
			}
		},filter);
		}
	}
	

	
	
	/**
	 * Returns true when the package manager finds the package, and false when the lookup throws
	 * NameNotFoundException.
	 */
	private static boolean checkForFreedomApp(final Context context) {
		
		boolean result=true;
		try {
		    context.getPackageManager().getPackageInfo("cc.cz.madkite.freedom", PackageManager.GET_ACTIVITIES);
		}
		catch (PackageManager.NameNotFoundException e) {
			result=false;
		}
		
		return result;
	}
	
	public static void registerPurchaseHandler(INotifyPurchase handler)
	{
		// A later call replaces the earlier handler, so only the latest one hears about completed
		// purchases.
		mHandler=handler;
	}

	@Override
	protected void finalize() throws Throwable {
		super.finalize();
	}

}
