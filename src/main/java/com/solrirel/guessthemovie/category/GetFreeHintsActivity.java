/*
 * Runs the screen where the player earns extra hints: a one-time Facebook post or tweet adds 10
 * hints each, a video button plays an incentivized or native ad, and a finished Pollfish survey
 * shows a reward alert and popup. onCreate binds the views. onResume reads the share flags from
 * the UserDetails singleton and either plays the disabled animation or attaches the click
 * listener, then refreshes the hint count. onClick dispatches by view id. The Facebook path runs
 * through shareOnFacebook, the authorize result in onActivityResult, and postMessage, which
 * credits hints only when the dialog returns a post id.
 */
package com.solrirel.guessthemovie.category;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.jirbo.adcolony.AdColony;
import com.solrirel.guessthemovie.Constants;
import com.solrirel.guessthemovie.FlurryEnums;
import com.solrirel.guessthemovie.GoogleAnalyticsHelper;
import com.solrirel.guessthemovie.INotifyPurchase;
import com.solrirel.guessthemovie.JuneFlurryHandler;
import com.solrirel.guessthemovie.PopupActivity;
import com.solrirel.guessthemovie.R;
import com.solrirel.guessthemovie.Typefaces;
import com.solrirel.guessthemovie.multiplayergame.network.utility.Utils;
import com.solrirel.guessthemovie.paid.facebookutilities.DialogError;
import com.solrirel.guessthemovie.paid.facebookutilities.Facebook;
import com.solrirel.guessthemovie.paid.facebookutilities.FacebookError;
import com.solrirel.guessthemovie.rewards.IncentivizedVideosManager;
import com.junesoftware.junefyberlibrary.FyberAdManager;
import com.pollfish.interfaces.PollfishSurveyCompletedListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class GetFreeHintsActivity extends Activity implements View.OnClickListener, INotifyPurchase, PollfishSurveyCompletedListener {

	protected final String TAG = "GetFreeHintsActivity";
	/**
	 * One Animation instance is shared by both share buttons, the purchase callback and
	 * postMessage, and is played on each view that has to look disabled.
	 */
	private Animation disableAnimation = null;
	private ImageView rateUs = null, removeAds;
	private RelativeLayout fbShare = null;
	private RelativeLayout tweet = null;
	private RelativeLayout playVid = null;
	/**
	 * Singleton from UserDetails.getInstance that holds the hint count and the share flags
	 * deciding which buttons stay active.
	 */
	private UserDetails userDetails = null;
	private TextView hintLabel = null;
	/**
	 * Created on the first Facebook tap and reused, so a still-valid session skips authorization
	 * on later taps.
	 */
	private Facebook facebook = null;
	private boolean isAttemptedCorrect = false;
	private boolean isAttemptedWrong = false;
	/**
	 * Static so code outside this activity can request the one-hint alert; onResume shows it once
	 * and clears it.
	 */
	public static boolean showRewardPopUp = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userDetails = UserDetails.getInstance(this);
		setContentView(R.layout.free_hints_layout);
		disableAnimation = AnimationUtils.loadAnimation(this, R.anim.disabled_button_anim);
		fbShare = (RelativeLayout) findViewById(R.id.fb_hints);
		tweet = (RelativeLayout) findViewById(R.id.twitter_hints);
		playVid = (RelativeLayout) findViewById(R.id.play_vid_hints);
		hintLabel = (TextView) findViewById(R.id.hint_text);
		Typeface mTypeface = Typefaces.get(this, "fonts/Futura.ttf");
		hintLabel.setTypeface(mTypeface);
		findViewById(R.id.back_image).setOnClickListener(this);
		// AdColony is configured here so that onPause and onResume can pause and resume it for the
		// activity's lifetime.
		IncentivizedVideosManager.adColonyConfig(this);

	}

	private void showAdPopup() {
		IncentivizedVideosManager.showInGameIncentiveAd(this, 1);
		// The popup count is bumped after asking the manager to show the ad, whether or not the
		// user watches it.
		userDetails.incrementIncentivizedAdPopupCount();
	}

	@Override
	protected void onPause() {
		super.onPause();
		AdColony.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		AdColony.resume(this);
		GoogleAnalyticsHelper.logScreen(this, "GetFreeHintsActivity");
		// The video button always gets the listener. A share button gets it only while its flag is
		// unset; once used, it only plays the disabled animation and ignores taps.
		playVid.setOnClickListener(this);
		if (userDetails.isFacebookShared()) {
			fbShare.startAnimation(disableAnimation);
		} else {
			fbShare.setOnClickListener(this);
		}

		if (userDetails.isTwitted()) {
			tweet.startAnimation(disableAnimation);
		} else {
			tweet.setOnClickListener(this);
		}
		userDetails.isTinyRunInstalled();
		userDetails.isLogoNinjaInstalled();
		userDetails.isThinkInstalled();
		hintLabel.setText(userDetails.getHints() + "");
		if (showRewardPopUp) {
			AlertDialog alert = Utils.getAlertBuilder(this, "You've received 1 hint.", null, null, "Ok", null);
			alert.show();
		}
		// Cleared after the check, so a request shows the alert on the next resume only; later
		// resumes skip it until the flag is set again.
		showRewardPopUp = false;

	}

	@Override
	public void onClick(View v) {
		int viewId = v.getId();

		// Both share buttons need network. Without it only the alert shows and nothing is
		// credited.
		if (viewId == R.id.fb_hints) {
			if (!Utils.checkNetworkStatus(this)) {
				showNoNetworkAlert();
			} else {
				JuneFlurryHandler.logEvent(this, FlurryEnums.FREEHINTS_FACEBOOK_TAPPED, null);
				shareOnFacebook();
			}

		} else if (viewId == R.id.twitter_hints) {
			if (!Utils.checkNetworkStatus(this)) {
				showNoNetworkAlert();
			} else {
				JuneFlurryHandler.logEvent(this, FlurryEnums.FREEHINTS_TWEET_TAP, null);
				// The tweet is credited before sendTweet runs: the flag is set and 10 hints are
				// added with no result from Twitter. setClickable(false) blocks a repeat tap while
				// this instance lives.
				userDetails.setTwitterShare();
				userDetails.incrementHint(10);
				sendTweet();
				v.setClickable(false);
			}
		}

		else if (viewId == R.id.play_vid_hints) {
			// The checks run in order: a paid premium user gets the no-ad notice, then an
			// incentivized video, then a native interactive ad, and otherwise the no-ad notice.
			if (Constants.isGamePaid && userDetails.isPremiumUser()) {
				noAdPopUp();
			} else if (IncentivizedVideosManager.isIncentivedAdAvailable(this)) {
				showAdPopup();
			} else if (!IncentivizedVideosManager.isIncentivedAdAvailable(this) && com.solrirel.guessthemovie.Utils.isNativeInteractiveAdAvailable(this, userDetails)) {
				com.solrirel.guessthemovie.Utils.showNativeAd(userDetails, this, "GetFreeHintsActivity");
			} else if (!IncentivizedVideosManager.isIncentivedAdAvailable(this) && !com.solrirel.guessthemovie.Utils.isNativeInteractiveAdAvailable(this, userDetails)) {
				noAdPopUp();
			}

		} else if (viewId == R.id.back_image) {
			onBackPressed();
		}

	}

	private void noAdPopUp() {
		DialogInterface.OnClickListener onCListener = new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {
				// Only the positive button dismisses; other button codes are ignored.
				if (which == DialogInterface.BUTTON_POSITIVE)
					dialog.cancel();
			}
		};
		AlertDialog alert = Utils.getAlertBuilder(this, "Sorry, No Ad offers are available at the moment", null, onCListener, "Ok", null);
		alert.show();
	}

	private void showNoNetworkAlert() {
		AlertDialog.Builder alert = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light_Dialog));
		alert.setTitle("No Network");
		alert.setMessage("Internet is required to get free hints.Please try again later");
		alert.setPositiveButton("Ok", null);
		alert.create().show();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// The custom exit transition is set after the default back handling so it replaces the
		// default animation; finish then closes the screen.
		overridePendingTransition(R.anim.dummy, R.anim.pull_from_bottom);
		finish();
	}

	/**
	 * Looks for the native Twitter composer among apps that handle an image SEND intent and
	 * launches it with the share text plus the store URL chosen by Constants.isKindle. If none
	 * matches, or launching throws ActivityNotFoundException, it opens the web tweet-intent URL
	 * instead.
	 */
	private void sendTweet() {
		try {
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.putExtra(Intent.EXTRA_TEXT, "");
			intent.setType("image/jpeg");
			PackageManager pm = getPackageManager();
			// The empty-text intent only serves as a query here, to list the activities that
			// accept image shares.
			List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);

			boolean isTweeted = false;
			for (final ResolveInfo info : matches) {

				// Matching on the activity class name picks that one composer. The break stops
				// after the first launch, so isTweeted stays true and the web fallback is skipped.
				if ("com.twitter.android.PostActivity".equals(info.activityInfo.name)) {
					ActivityInfo activity = info.activityInfo;
					ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
					Intent in = new Intent(Intent.ACTION_SEND);
					in.addCategory(Intent.CATEGORY_LAUNCHER);
					in.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
					in.setComponent(name);
					in.setType("image/*");
					in.putExtra(android.content.Intent.EXTRA_TEXT,
							getResources().getString(R.string.fb_share) + (Constants.isKindle ? getResources().getString(R.string.KINDLE_APP_URL) : getResources().getString(R.string.ANDROID_APP_URL)));
					isTweeted = true;
					startActivity(in);

					break;
				}
			}
			// No native Twitter composer found: fall back to the web intent
			if (!isTweeted) {
				String tweetUrl = null;
				try {
					// The share text is URL-encoded so its spaces and punctuation survive as the
					// text query parameter.
					tweetUrl = "https://twitter.com/intent/tweet?button_hashtag=guessthemovie&text="
							+ URLEncoder.encode(getResources().getString(R.string.fb_share)
									+ (Constants.isKindle ? getResources().getString(R.string.KINDLE_APP_URL) : getResources().getString(R.string.ANDROID_APP_URL)), "UTF-8");
				} catch (UnsupportedEncodingException e) {
					e.printStackTrace();
				}
				Uri uri = Uri.parse(tweetUrl);
				intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		} catch (ActivityNotFoundException e) {
			Utils.debugLog(TAG, "no twitter native");
			e.printStackTrace();
			String tweetUrl = null;
			try {
				tweetUrl = "https://twitter.com/intent/tweet?button_hashtag=guessthemovie&text="
						+ URLEncoder.encode(getResources().getString(R.string.fb_share)
								+ (Constants.isKindle ? getResources().getString(R.string.KINDLE_APP_URL) : getResources().getString(R.string.ANDROID_APP_URL)), "UTF-8");
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (Resources.NotFoundException e1) {
				e1.printStackTrace();
			}
			Uri uri = Uri.parse(tweetUrl);
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Fyber sees the result first. Only results it does not consume are passed to the Facebook
		// authorize flow.
		if (!FyberAdManager.consumeAdsCallback(this, requestCode, resultCode, data)) {
			facebook.authorizeCallback(requestCode, resultCode, data);
		}
	}

	private void shareOnFacebook() {
		if (facebook == null)
			facebook = new Facebook(Constants.FACEBOOK_APP_ID);
		Facebook.DialogListener facebookCallback = new Facebook.DialogListener() {

			@Override
			public void onFacebookError(FacebookError e) {
				Utils.debugLog(TAG, "onFacebookError");
			}

			@Override
			public void onError(DialogError e) {
				Utils.debugLog(TAG, "onError");
				JuneFlurryHandler.logEvent(GetFreeHintsActivity.this, FlurryEnums.FREEHINTS_FACEBOOK_FAILED, null);
			}

			@Override
			public void onComplete(Bundle values) {
				Utils.debugLog(TAG, "onComplete");
				postMessage();
			}

			@Override
			public void onCancel() {
				Utils.debugLog(TAG, "onCancel");
			}
		};
		// With a valid session the post dialog opens at once. Otherwise authorize runs, and its
		// onComplete calls postMessage.
		if (facebook.isSessionValid()) {
			postMessage();
		} else {
			facebook.authorize(this, new String[] { "publish_stream" }, facebookCallback);
		}

	}

	/**
	 * Builds the stream.publish dialog parameters from string resources and opens the dialog. The
	 * success listener disables the button, sets the share flag and adds 10 hints.
	 */
	private void postMessage() {
		Bundle parameters = new Bundle();
		parameters.putString("caption", "Guess The Movie");
		parameters.putString("link", getResources().getString(R.string.BITLY_APP_URL));
		parameters.putString("description", getResources().getString(R.string.fb_share));
		parameters.putString("picture", "http://cdn.app-assets.example/icons/Icon-128.png");
		parameters.putString("name", getResources().getString(R.string.app_name));
		// properties holds one download link per store, shaped like
		// {"Android":{"text":"Download","href":...},"Kindle":{...}}. Calling accumulate on an
		// absent key acts like put.
		JSONObject obj = new JSONObject();
		try {
			JSONObject values = new JSONObject();
			values.accumulate("text", "Download");
			values.accumulate("href", getResources().getString(R.string.ANDROID_APP_URL));
			obj.accumulate("Android", values);
			JSONObject kindleValues = new JSONObject();
			kindleValues.accumulate("text", "Download");
			kindleValues.accumulate("href", getResources().getString(R.string.KINDLE_APP_URL));
			obj.accumulate("Kindle", kindleValues);
		} catch (Resources.NotFoundException e) {
			e.printStackTrace();
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		// If a resource or JSON error was caught, obj holds only the entries added before it and
		// is still sent.
		parameters.putString("properties", obj.toString());
		facebook.dialog(this, "stream.publish", parameters, new Facebook.DialogListener() {
			@Override
			public void onFacebookError(FacebookError e) {
				Utils.debugLog(TAG, "FACEBOOK FacebookError" + e.getMessage());
			}

			@Override
			public void onError(DialogError e) {
				Utils.debugLog(TAG, "FACEBOOK DialogError" + e.getMessage());
				JuneFlurryHandler.logEvent(GetFreeHintsActivity.this, FlurryEnums.FREEHINTS_FACEBOOK_FAILED, null);
			}

			@Override
			public void onComplete(Bundle values) {
				// Hints are credited only when post_id is present. A completed dialog without it
				// is logged as a cancel and awards nothing.
				if (values.containsKey("post_id")) {
					Utils.debugLog(TAG, "FACEBOOK onComplete");
					fbShare.startAnimation(disableAnimation);
					userDetails.setFacebookShare();
					userDetails.incrementHint(10);
					fbShare.setClickable(false);
					JuneFlurryHandler.logEvent(GetFreeHintsActivity.this, FlurryEnums.FREEHINTS_FACEBOOK_POST_SENT, null);
				} else {
					Utils.debugLog(TAG, "FACEBOOK Cancelled");
				}
			}

			@Override
			public void onCancel() {
				Utils.debugLog(TAG, "FACEBOOK onCancel");
				JuneFlurryHandler.logEvent(GetFreeHintsActivity.this, FlurryEnums.FREEHINTS_FACEBOOK_CANCELED, null);
			}
		});

	}

	@Override
	public void OnPurchaseComplete(String productId) {
		// The purchase callback may arrive off the UI thread, so the view updates are posted to
		// it.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				removeAds.startAnimation(disableAnimation);
				hintLabel.setText(userDetails.getHints() + "");
			}
		});

	}

	@Override
	protected void onStart() {
		super.onStart();
		// The Flurry session and analytics tracking start here and are paired with the matching
		// stop calls in onStop.
		FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
		EasyTracker.getInstance(this).activityStart(this);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		EasyTracker.getInstance(this).activityStop(this);
	}
	
	@Override
	public void onPollfishSurveyCompleted() {
		AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(this, android.R.style.Theme_DeviceDefault_Light_Dialog));
		builder.setTitle("Gift!");
		builder.setMessage("For completing a survey you get 10 hints as bonus. Enjoy!");
		builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();
		alert.show();
		// The alert and PopupActivity open together. The popup gets POPUP_TYPE as a byte and
		// HINT_COUNT 10, matching the 10 hints in the alert text.
		Intent intent = new Intent(this, PopupActivity.class);
		intent.putExtra("POPUP_TYPE", (byte) 4);
		intent.putExtra("HINT_COUNT", 10);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}
}
