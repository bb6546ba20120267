/*
 * Shows one of several popups, chosen by the byte extra POPUP_TYPE: settings (0), an unlock
 * celebration with a sound (3 and 7), a hint gift (4), a page-complete message (5), an in-app
 * store (6) and an install prompt for another package (8). onCreate picks the layout and wires the
 * click targets. onClick sends every tap on by view id, and uses the stored type where the close
 * button behaves differently per popup. Store purchases go through a store manager that is built
 * on first use and reports success or failure back to purchaseSuccessfull and purchaseFailed. The
 * btnTapped flag blocks a second purchase until a callback, onResume or onBackPressed clears it.
 */
package com.solrirel.guessthemovie;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.Typeface;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.solrirel.guessthemovie.billing.StoreItem;
import com.solrirel.guessthemovie.billing.StoreManager;
import com.solrirel.guessthemovie.category.UserDetails;
import com.junesoftware.inapphelper_version3.GenericStoreActivity;
import com.junesoftware.inapphelper_version3.GenericStoreItem;
import com.junesoftware.inapphelper_version3.GenericStoreItemManager;

public class PopupActivity extends GenericStoreActivity implements View.OnClickListener {

	/**
	 * Sound toggle button, assigned only in the settings branch (type 0), so the sound case in
	 * onClick depends on that layout being shown.
	 */
	private ImageView sound = null;
	private UserDetails userDetails = null;

	/**
	 * Views that get the Futura Extended typeface in the store popup, so every id listed must
	 * exist in that layout.
	 */
	int priceTextViews_ids[] = { R.id.hint_price_text,
			R.id.unlockall_price_text, R.id.premium_price_text, R.id.hint_text };
	/**
	 * Popup kind read once in onCreate; onClick, onResume and onBackPressed branch on it
	 * afterwards.
	 */
	int type = 0;

	private Typeface mTypeface = null;
	/**
	 * Set when a store item is tapped so repeated taps cannot start a second purchase; cleared by
	 * onResume, onBackPressed and both purchase callbacks.
	 */
	private boolean btnTapped = false;
	/**
	 * Created lazily by getStoreItemManager and reused for every later call.
	 */
	private StoreManager storeManager = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		userDetails = UserDetails.getInstance(this);

		mTypeface = Typefaces.get(this, "fonts/FuturaExtended.ttf");

		// getByte requires the caller to put a byte extra, which widens to int here; getExtras()
		// must not return null.
		type = this.getIntent().getExtras().getByte("POPUP_TYPE");

		if (type == 3 || type == 7) {
			try {
				setContentView(R.layout.category_unlocked_popup);
				// The local MediaPlayer hides the sound field, and releasing it on completion
				// frees the player after the clip plays once.
				if (userDetails.isVolumeOn()) { // sound
					MediaPlayer sound = MediaPlayer.create(this,
							R.raw.short_achievement);
					sound.start();
					sound.setOnCompletionListener(MediaPlayer::release);
				}

				// For a bonus level the lockedCategoryId extra is shown in the message, e.g.
				// "Noir" gives Bonus Level "Noir", a line break, then Unlocked. The background and
				// header image also switch.
				if (type == 7) {
					String levelName = this.getIntent().getExtras()
							.getString("lockedCategoryId");

					TextView name = (TextView) findViewById(R.id.bonus_level_name);
					name.setText(String.format("Bonus Level \"%s\" \n Unlocked.",
							levelName));
					name.setVisibility(View.VISIBLE);
					findViewById(R.id.popup).setBackgroundColor(Color.TRANSPARENT);
					name.setTypeface(Typefaces.get(this, "fonts/Futura.ttf"));
					
					ImageView iv = (ImageView) findViewById(R.id.layout1);
					iv.setImageResource(R.drawable.achievement_correct_bg_headerr_bonus);
				}
			} catch (Exception ex) {
				// Any failure while building this popup closes it.
				ex.printStackTrace();
				finish();
			}
		} else if (type == 0) {
			setContentView(R.layout.popup_setting);

			findViewById(R.id.reset_progress).setOnClickListener(this);
			findViewById(R.id.support).setOnClickListener(this);

			sound = (ImageView) findViewById(R.id.sound);
			sound.setOnClickListener(this);
			// Only the off image is set here; onClick swaps between the on and off images
			// afterwards.
			if (!userDetails.isVolumeOn())
				sound.setImageResource(R.drawable.sound_off_button);

		} else if (type == 4) {	
			setContentView(R.layout.gift_popup);

			TextView label = (TextView) findViewById(R.id.gift_message);

			int hints = this.getIntent().getExtras().getInt("HINT_COUNT");
			// Plural only above one: 3 gives "You've received 3 Hints", 1 gives "You've received 1
			// hint".
			label.setText("You've received " + hints
					+ (hints > 1 ? " Hints" : " hint"));

			// Hint totals are read before and after the increment, so the gift event records both
			// counts.
			FlurryStats stats = new FlurryStats();
			stats.setOldHintsCount(userDetails.getHints() + "");
			UserDetails.getInstance(this).incrementHint(this.getIntent().getExtras().getInt("HINT_COUNT"));
			stats.setNewHintsCount(userDetails.getHints() + "");
			JuneFlurryHandler.logEvent(this, FlurryEnums.GIFT_CLAIMED, stats);

			// cancel notification
			NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
			// Removes notification id 1234 once the gift has been claimed.
			notificationManager.cancel(1234);

		} else if(type == 5) {
			try {
				setContentView(R.layout.category_page_full_popup);
				
				if (userDetails.isVolumeOn()) { // sound
					MediaPlayer sound = MediaPlayer.create(this,
							R.raw.short_achievement);
					sound.start();
					sound.setOnCompletionListener(MediaPlayer::release);
				}
				
				TextView name = (TextView) findViewById(R.id.popup_label);
				
				// Only the label depends on premium status; this branch adds no hints.
				if(userDetails.isPremiumUser())
					name.setText("Great Job!");
				else
					name.setText("You've received 5 hints");
				
				name.setTypeface(Typefaces.get(this, "fonts/Futura.ttf"));
			} catch (Exception ex) {
				ex.printStackTrace();
				finish();
			}
		} else if (type == 6) {
			setContentView(R.layout.store_popup);
			
			GoogleAnalyticsHelper.logScreen(this, "StorePopup");
			
			findViewById(R.id.store_hint_layout).setOnClickListener(this);
			findViewById(R.id.store_unlock_layout).setOnClickListener(this);
			findViewById(R.id.store_premium_layout).setOnClickListener(this);

			// This local lookup hides the userDetails field for the rest of the store branch.
			UserDetails userDetails = UserDetails.getInstance(this);
			
			FlurryStats stats = new FlurryStats();
			stats.setStoreShownCount(userDetails.getStoreShownCount() + "");
			stats.setHintRemaining(UserDetails.getInstance(this).getHints() + "");
			// The database stays open only long enough to read the answered and completed counts
			// for the store-shown event.
			final QuestionsDataSource dnHelper = new QuestionsDataSource(this, false);
			dnHelper.open();
			stats.setTotalAnsweredLogos(dnHelper.getTotalLogosAnswered() + "");
			stats.setLevelsCompletedCount(dnHelper.getCompletedLevels() + "");
			stats.setPurchaseCancelledCount(UserDetails.getInstance(this).getInAppCancelledCount());
			dnHelper.close();
			
			JuneFlurryHandler.logEvent(this, FlurryEnums.STORE_SHOWN, stats);

			for (int id : priceTextViews_ids) {
				((TextView) findViewById(id)).setTypeface(mTypeface);
			}

			// The prices below come from the store manager's items, so the first
			// getStoreItemManager call here builds it and the later calls reuse the same instance.
			System.out.println("hintprice:--" + R.id.hint_price_text);
			System.out.println("manager id:----" + getStoreItemManager());
			
			((TextView) findViewById(R.id.hint_price_text)).setText(getStoreItemManager()
					.getStoreItem(StoreItem.BUY_HINTS).getPrice() + "");
			((TextView) findViewById(R.id.unlockall_price_text))
					.setText(getStoreItemManager()
							.getStoreItem(StoreItem.BUY_UNLOCK_ALL).getPrice()
							+ "");
			((TextView) findViewById(R.id.premium_price_text))
					.setText(getStoreItemManager()
							.getStoreItem(StoreItem.BUY_PREMIUM).getPrice()
							+ "");

			Utils.log(getClass().getCanonicalName(), "Premium Pck price:----"
					+ getStoreItemManager().getStoreItem(StoreItem.BUY_PREMIUM)
							.getPrice());
			((TextView) findViewById(R.id.hint_text)).setText(userDetails
					.getHints() + "");
		} else if (type == 8) {
			setContentView(R.layout.think_install_popup_layout);
			
			findViewById(R.id.think_play_now).setOnClickListener(this);	
		}

		// Each popup layout set above has a close button, and onClick handles it for every type.
		findViewById(R.id.close).setOnClickListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Analytics sessions follow the visible lifetime of the activity: they start here and end
		// in onStop.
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
	public void onClick(View view) {
		int id = view.getId();

		if (id == R.id.close) {
			// Closing the store counts as a cancelled purchase. The event carries the
			// store-cancelled count read before incrementStoreCancelledCount runs, and the hint
			// label is refreshed first.
			if (type == 6) {
				UserDetails userDetails = UserDetails.getInstance(this);
				userDetails.incrementInAPPcancelled();
				((TextView) findViewById(R.id.hint_text)).setText(userDetails.getHints() + "");
				FlurryStats stats = new FlurryStats();
				stats.setPurchaseCancelledCount(userDetails.getStoreCancelledCount(this) + "");
				JuneFlurryHandler.logEvent(this, FlurryEnums.STORE_CLOSE_TAPPED, stats);
				userDetails.incrementStoreCancelledCount(this);
			}
			finish();
			// onBackPressed also clears btnTapped and applies the store's exit animation.
			onBackPressed();
		} else if (id == R.id.sound) {
			// Flips the stored volume preference and the button image together, and logs which way
			// it went.
			if (userDetails.isVolumeOn()) {
				userDetails.setVolumeOn(false);
				sound.setImageResource(R.drawable.sound_off_button);
				JuneFlurryHandler.logEvent(this, FlurryEnums.SETTINGS_SOUND_OFF, null);
			} else {
				userDetails.setVolumeOn(true);
				sound.setImageResource(R.drawable.sound_on_button);
				JuneFlurryHandler.logEvent(this, FlurryEnums.SETTINGS_SOUND_ON, null);
			}
		} else if (id == R.id.support) {
			Intent emailIntent = new Intent(android.content.Intent.ACTION_SEND);
			emailIntent.setType("text/html");
			emailIntent.putExtra(android.content.Intent.EXTRA_SUBJECT,
					"Feedback for Guess The Movie ");
			// Html.fromHtml turns the br tags into line breaks and toString drops the markup,
			// leaving plain text whose ###### placeholder is filled next.
			Spanned emailbody = Html
					.fromHtml("Hi,<br/><br/>Please enter your feedback here<br/><br/> App Version: 1.0<br/>Device Info: ######<br/><br/> Device Id: "
							+ LogoQuizUtil.getUniqueIdFromDevice(this)
							+ "<br/><br/> <br/><br/>Thanks");

			String str = emailbody.toString();

			// The result looks like "Android OS 21,Maker Phone-prod", built from SDK level,
			// manufacturer, model and product.
			str = str.replace("######", "Android OS "
					+ android.os.Build.VERSION.SDK_INT + ","
					+ android.os.Build.MANUFACTURER + " "
					+ android.os.Build.MODEL + "-"
					+ android.os.Build.PRODUCT);
			emailIntent.putExtra(android.content.Intent.EXTRA_TEXT, str);
			emailIntent.putExtra(android.content.Intent.EXTRA_EMAIL,
					new String[] { "feedback@mail.example" });
			startActivity(Intent.createChooser(emailIntent, "Send mail..."));
			JuneFlurryHandler.logEvent(this, FlurryEnums.SETTINGS_EMAIL_TAP, null);
		} else if (id == R.id.reset_progress) {

			DialogInterface.OnClickListener dialogClickListener = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// the positive button is "No", the negative one is "Yes"

					if (which == DialogInterface.BUTTON_POSITIVE) {
						dialog.cancel();
					} else {
						// Yes runs the reset on a worker thread while a progress dialog blocks the
						// screen.
						final ProgressDialog progress = ProgressDialog.show(
								PopupActivity.this, "Please wait",
								"resetting progress...");

						new Thread(new Runnable() {
							// This Handler is created when the Runnable is built on the main
							// thread, so it binds to the main looper and can dismiss the dialog
							// there.
							Handler handler = new Handler() {
								public void handleMessage(Message msg) {
									progress.cancel();
								}
							};

							@Override
							public void run() {
								final QuestionsDataSource dataSource = new QuestionsDataSource(
										PopupActivity.this, false);
								dataSource.open();
								
								// The answered count is read and logged before resetProgress
								// clears it.
								int count = dataSource.getTotalLogosAnswered();
								FlurryStats stats = new FlurryStats();
								stats.setTotalAnsweredLogos(count + "");
								JuneFlurryHandler.logEvent(PopupActivity.this, FlurryEnums.RESET_PROGRESS, stats);

								dataSource.resetProgress();
								dataSource.close();
								// Any message will do; the handler only dismisses the progress
								// dialog.
								handler.sendEmptyMessage(0);
							}
						}).start();

					}
				}
			};

			AlertDialog.Builder alert = new AlertDialog.Builder(this);
			alert.setTitle("Confirm Reset");
			alert.setMessage("This will reset your progress in all played levels!! Do you wish to Continue?");
			// No is the positive button and Yes the negative one, which matches the check in the
			// listener.
			alert.setPositiveButton("No", dialogClickListener);
			alert.setNegativeButton("Yes", dialogClickListener);

			alert.create().show();
		} else if (id == R.id.store_hint_layout) {
			// All three store items share this flag, so after one tap the others are ignored too
			// until the flag is cleared.
			if (!btnTapped) {
				btnTapped = true;
				Utils.log(getClass().getCanonicalName(),
						"PURCAHSE VIA STore POP UP:-------------PURCHASE");
				// The purchase starts before analytics are logged; its result arrives later
				// through the store manager callbacks.
				buyProduct(getStoreItemManager().getStoreItem(
						StoreItem.BUY_HINTS));
				FlurryStats params = new FlurryStats();
				params.setHintRemaining(UserDetails.getInstance(this).getHints() + "");
				final QuestionsDataSource dnHelper = new QuestionsDataSource(this, false);
				dnHelper.open();
				params.setTotalAnsweredLogos(dnHelper.getTotalLogosAnswered() + "");
				params.setLevelsCompletedCount(dnHelper.getCompletedLevels() + "");
				params.setPurchaseCancelledCount(UserDetails.getInstance(this).getInAppCancelledCount());
				JuneFlurryHandler.logEvent(this, FlurryEnums.STORE_PACKAGE_1_TAPPED, params);
				dnHelper.close();
			}
		} else if (id == R.id.store_unlock_layout) {
			if (!btnTapped) {
				btnTapped = true;
				buyProduct(getStoreItemManager().getStoreItem(
						StoreItem.BUY_UNLOCK_ALL));
				FlurryStats params = new FlurryStats();
				params.setHintRemaining(UserDetails.getInstance(this).getHints() + "");
				final QuestionsDataSource dnHelper = new QuestionsDataSource(this, false);
				dnHelper.open();
				params.setTotalAnsweredLogos(dnHelper.getTotalLogosAnswered() + "");
				params.setLevelsCompletedCount(dnHelper.getCompletedLevels() + "");
				params.setPurchaseCancelledCount(UserDetails.getInstance(this).getInAppCancelledCount());
				JuneFlurryHandler.logEvent(this, FlurryEnums.STORE_UNLOCKALL_TAPPED, params);
				dnHelper.close();
			}
		} else if (id == R.id.store_premium_layout) {
			if (!btnTapped) {
				btnTapped = true;
				buyProduct(getStoreItemManager().getStoreItem(
						StoreItem.BUY_PREMIUM));
				FlurryStats params = new FlurryStats();
				params.setHintRemaining(UserDetails.getInstance(this).getHints() + "");
				final QuestionsDataSource dnHelper = new QuestionsDataSource(this, false);
				dnHelper.open();
				params.setTotalAnsweredLogos(dnHelper.getTotalLogosAnswered() + "");
				params.setLevelsCompletedCount(dnHelper.getCompletedLevels() + "");
				params.setPurchaseCancelledCount(UserDetails.getInstance(this).getInAppCancelledCount());
				JuneFlurryHandler.logEvent(this, FlurryEnums.STORE_PREMIUM_TAPPED, params);
				dnHelper.close();
			}
		} else if (id == R.id.think_play_now) {
			try {
				// getPackageInfo throws NameNotFoundException when the package is absent, so the
				// store page opens only then. When the package is installed, this tap does nothing
				// here.
				this.getPackageManager().getPackageInfo("com.solrirel.think",
						PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				// The store URL is the platform prefix from resources, then the package name, then
				// an encoded referrer parameter.
				startActivity(new Intent(
						Intent.ACTION_VIEW,
						Uri.parse(getResources().getString(
								R.string.PLATFORM_SPECIFIC_PREPEND_URL)
								+ "com.solrirel.think"
								+ "&referrer="
								+ "utm_source%3DGuessTheMovie%26utm_medium%3Dthinklevel%26utm_term%3Dthink%26utm_content%3Drow")));
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Clears the purchase guard so a popup opened again starts with store taps enabled.
		btnTapped = false;
		finish();
		if (type == 6)
			overridePendingTransition(R.anim.dummy, R.anim.pull_from_top);
		super.onBackPressed();
	}

	@Override
	public void onResume() {
		super.onResume();
		// Re-enables store taps and refreshes the hint count, which may have changed while the
		// activity was paused.
		btnTapped = false;
		if (type == 6)
			((TextView) findViewById(R.id.hint_text)).setText(userDetails
					.getHints() + "");
	}

	@Override
	public GenericStoreItemManager getStoreItemManager() {
		// An anonymous subclass passes the purchase results back to this activity after the base
		// handling runs.
		if (storeManager == null) {
			storeManager = new StoreManager(this) {

				@Override
				public void onPurchaseFailed(GenericStoreItem item) {
					super.onPurchaseFailed(item);
					PopupActivity.this.purchaseFailed(item);
				}

				@Override
				public void onPurchaseSuccessfull(GenericStoreItem item) {
					super.onPurchaseSuccessfull(item);
					PopupActivity.this.purchaseSuccessfull(item);
				}

			};
		}
		return storeManager;
	}

	public void purchaseSuccessfull(GenericStoreItem item) {
		// Reads hint_text, so this assumes the store layout is showing.
		btnTapped = false;
		((TextView) findViewById(R.id.hint_text)).setText(userDetails
				.getHints() + "");
		((TextView) findViewById(R.id.hint_text)).invalidate();
	}

	public void purchaseFailed(GenericStoreItem item) {
		// Clears the guard so the user can try again after the toast.
		btnTapped = false;
		Toast.makeText(this, "PURCHASE FAILED", Toast.LENGTH_SHORT).show();
	}

}
