/*
 * Shows the main list of play levels, with each row's progress, lock state or purchase prompt,
 * plus a bonus-levels header row and, for free users, a house-ad footer. onCreate builds the list,
 * its animation, header and footer, registers two broadcast receivers and sorts the screen into
 * small or large. Each onResume calls getLevels, which reads the levels from the database, unlocks
 * in the database any level whose threshold is met, records the next level to unlock, and inserts
 * a companion-app row at index 10. A fresh CustomAdapter then draws the rows from that shared
 * levels list. A row click opens the companion app, starts an ad or purchase flow, or opens the
 * level screen with the unlock values. OnPurchaseComplete reruns getLevels and refreshes the
 * adapter.
 */
package com.solrirel.guessthemovie.category;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.flurry.android.FlurryAgent;
import com.google.analytics.tracking.android.EasyTracker;
import com.solrirel.guessthemovie.Constants;
import com.solrirel.guessthemovie.FlurryEnums;
import com.solrirel.guessthemovie.FlurryStats;
import com.solrirel.guessthemovie.GoogleAnalyticsHelper;
import com.solrirel.guessthemovie.INotifyPurchase;
import com.solrirel.guessthemovie.InAppHelper;
import com.solrirel.guessthemovie.JuneFlurryHandler;
import com.solrirel.guessthemovie.LogoQuizUtil;
import com.solrirel.guessthemovie.PopupActivity;
import com.solrirel.guessthemovie.QuestionsDataSource;
import com.solrirel.guessthemovie.R;
import com.solrirel.guessthemovie.Typefaces;
import com.solrirel.guessthemovie.multiplayergame.network.utility.Utils;
import com.junesoftware.navtiveinteractiveads.INativeInteractiveAdListener;

import java.util.ArrayList;

/*
 * CategoriesPlayActivity lists the levels (categories) of movies.
 * It also shows the user how far he progressed in each level and which levels are still locked.
 */

public class CategoriesPlayActivity extends Activity implements View.OnClickListener,
		INotifyPurchase, INativeInteractiveAdListener {
	// Variable for storing applicaton's context
	private static Context mContext = null;
	// Variable for storing ListView information
	private ListView categoryListView = null;
	// Variable to contain adapter specific to the ListView
	private CustomAdapter adapter = null;
	// Gives access to the questions database
	private QuestionsDataSource dataSource = null;
	// contains data from the database in the form of List of categories
	private ArrayList<Level> levels = null;
	// Index in levels of the level to be unlocked
	private int toUnlockLevelId = 0;
	// Variable for storing the position of the first visible row of ListView
	private int firstVisibleRow = 0;
	// Instance to UserDetails class through which methods of that class can be
	// accessed.
	private UserDetails userDetails = null;
	// For defines scaling animation of an object(from one view to another)
	private ScaleAnimation progressAnimation = null;
	// Finishes this activity when "HOMEPRESSED" is broadcast
	private BroadcastReceiver receiver = null;
	// Stops the background music when the screen turns off
	private BroadcastReceiver mReceiver = null;
	// Represents an ad related to View Hierarchy
	private View adView = null;
	// Identifier of the resource
	private int adResourceId = 0;
	// To access Android url and Amazon url
	private String adURL = null;
	// Represents popup window
	private View lockPopupLayout = null;
	// Represents the offset of level to be unlocked
	private int unlockLevelOffset = Integer.MIN_VALUE;
	/**
	 * Holds the row last clicked to buy or unlock a locked level; it is assigned in the row click
	 * handler just before an ad or purchase flow starts.
	 */
	private View buyView = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs first, before anything below reads Constants fields such as isGamePaid or isKindle.
		Constants.setValues(CategoriesPlayActivity.this);
		setContentView(R.layout.catogeries_play_layout);
		findViewById(R.id.back_image).setOnClickListener(this);
		findViewById(R.id.settings).setOnClickListener(this);
		// Closes this screen whenever a HOMEPRESSED broadcast arrives, including the one this
		// activity sends from onBackPressed. It is registered just below and must be unregistered
		// in onDestroy.
		receiver = new BroadcastReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				finish();

			}
		};

		userDetails = UserDetails.getInstance(CategoriesPlayActivity.this);
		registerReceiver(receiver, new IntentFilter("HOMEPRESSED"));
		categoryListView = (ListView) findViewById(R.id.category_listview);
		// Removing the divider and its height makes the coloured rows sit flush against each
		// other.
		categoryListView.setDivider(null);
		categoryListView.setDividerHeight(0);

		// The static field keeps the application context rather than the activity.
		mContext = getApplicationContext();

		Utils.debugLog("CategoriesPlayActivity", "HAS PREMIUM "
				+ userDetails.isPremiumUser() + " HAS PURCHASED UNLOCK ALL"
				+ userDetails.hasPurchasedUnlockAllLevels(this));

		// Listview animation
		AnimationSet set = new AnimationSet(true);

		// Each row fades in over 50 ms while sliding down from one row height above over 200 ms.
		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				-1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(200);
		set.addAnimation(animation);

		// The delay of 0.75 is a fraction of the set's 200 ms length, so each row starts 150 ms
		// after the row before it.
		LayoutAnimationController controller = new LayoutAnimationController(
				set, 0.75f);

		// The header is added here, once in onCreate, and the adapter is set later in onResume.
		// The header is list position 0, so ListView positions are one ahead of adapter positions.
		categoryListView.addHeaderView(getBonusLevel());
		categoryListView.setLayoutAnimation(controller);

		// The footer exists only for free, non-premium users. Otherwise adView stays null, and
		// onResume checks for null before filling in the house ad.
		if (!Constants.isGamePaid && !UserDetails.getInstance(this).isPremiumUser()) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			adView = inflater.inflate(R.layout.ad_layout, null);
			categoryListView.addFooterView(adView);
		}
		IntentFilter screenStateFilter = new IntentFilter(
				Intent.ACTION_SCREEN_ON);
		screenStateFilter.addAction(Intent.ACTION_SCREEN_OFF);
		// Both screen on and screen off reach the superclass handler. Only screen off also stops
		// the background music.
		mReceiver = new ScreenReceiver() {
			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
					Utils.stopBackgroundMusic();
				}
			}
		};
		registerReceiver(mReceiver, screenStateFilter);

		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Utils.debugLog(getClass().getSimpleName(), "Screen size "
				+ metrics.heightPixels / metrics.ydpi);

		// heightPixels divided by ydpi gives the screen height in inches; for example 1920 px at
		// 480 dpi is 4.0 inches, which is neither small (3.2 or less) nor large (5.5 or more).
		if (metrics.heightPixels / metrics.ydpi <= 3.2f) {
			userDetails.setSmallScreen();
		} 
		else if (metrics.heightPixels / metrics.ydpi >= 5.5f) { 
			userDetails.setLargeScreen();
		}

	}

	/*
	 * Picks the first promoted app that is not installed and stores its store
	 * url and banner image.
	 */
	private boolean getHouseAd() {
		// getPackageInfo throws NameNotFoundException for a package that is not installed. The
		// catch block therefore runs for the first promoted app that is missing, and the loop
		// stops there.
		boolean adFound = false;
		String[] packageNames = getResources().getStringArray(R.array.apps);
		PackageManager packageManager = getPackageManager();
		for (int packageIndex = 0; packageIndex < packageNames.length; packageIndex++) {
			try {
				packageManager.getPackageInfo(packageNames[packageIndex],
						PackageManager.GET_ACTIVITIES);
			} catch (PackageManager.NameNotFoundException e) {
				// The URL arrays run parallel to the package array, so the same index picks the
				// store link. The Amazon list is used on Kindle and the Android list elsewhere.
				adURL = getResources().getStringArray(
						Constants.isKindle ? R.array.amazon_urls
								: R.array.android_urls)[packageIndex];

				// Index 0 and index 1 each have their own banner, and any higher index falls back
				// to the third. For example, if only the first app is installed, index 1 gives the
				// second banner.
				if (packageIndex == 0) {
					adResourceId = R.drawable.ads_logoquiz_ninja;
				} else if (packageIndex == 1) {
					adResourceId = R.drawable.ads_higuesstheceleb;
				} else {
					adResourceId = R.drawable.ads_higuessthebrand;
				}

				adFound = true;
				break;
			}

		}
		// Returns false when every listed app is installed; adURL and adResourceId then keep
		// whatever they held before.
		return adFound;

	}

	/**
	 * Reset both results so that a reload after a purchase starts clean. MIN_VALUE means no level
	 * is waiting to unlock.
	 */
	private void getLevels() {
		toUnlockLevelId = 0;
		unlockLevelOffset = Integer.MIN_VALUE;
		dataSource = new QuestionsDataSource(this, false);
		dataSource.open();
		levels = dataSource.getlevels();
		dataSource.close();

		// Index 0 is skipped. Each later locked level is judged by the unlock offset of the level
		// before it; an offset above zero means more movies are still needed.
		for (int i = 0; i < levels.size(); i++) {
			if (levels.get(i).isLocked() && i != 0) {
				if (levels.get(i - 1).getUnlockOffset() > 0
						|| i == levels.size() - 1) {
					// Levels below index 10 are always allowed. Levels from 10 on need premium,
					// the paid build or the unlock-all purchase. An allowed level becomes the
					// target, with the previous level's offset; a disallowed one gets MAX_VALUE.
					// Either way the scan stops here.
					if ((i >= 10 && (UserDetails.getInstance(this).isPremiumUser()
							|| Constants.isGamePaid || userDetails
								.isAllLevelsUnlocked(this))) || (i < 10)) {
						unlockLevelOffset = levels.get(i - 1).getUnlockOffset();
						toUnlockLevelId = i;
						break;
					} else {
						unlockLevelOffset = Integer.MAX_VALUE;
						break;
					}
				} else {
					// The previous level's threshold has been reached, so if the level is allowed
					// it is unlocked both in the database and in memory, and the scan goes on. For
					// example, level 1 locked with level 0 offset 0 is unlocked, then level 2
					// locked with level 1 offset 5 gives toUnlockLevelId 2 and offset 5.
					if ((i >= 10 && UserDetails.getInstance(this).isPremiumUser())
							|| Constants.isGamePaid || userDetails.isAllLevelsUnlocked(this) || (i < 10)) {
						dataSource.open();
						dataSource.unLockLevel(levels.get(i).getId());
						dataSource.close();
						levels.get(i).setLocked(false);
					} else {
						unlockLevelOffset = Integer.MAX_VALUE;
					}
				}
			}
		}

		// When the target is the last level, its own offset replaces the previous level's. This
		// also matches when the list holds a single level.
		if (toUnlockLevelId == levels.size() - 1) {
			unlockLevelOffset = levels.get(levels.size() - 1).getUnlockOffset();
		}

		// The "Think" app is shown as an extra level at position 10
		Level thinkLevel = new Level();
		// The row is never locked. Its total is 16 and its answered count is 16 if the app is
		// installed, 0 if not, so it shows as full or empty.
		thinkLevel.setLocked(false);
		thinkLevel.setName("Think");
		// Reading index 9 and inserting at index 10 need at least ten levels from the database.
		// After the insert, database levels from 10 on move up by one; toUnlockLevelId was
		// computed before the insert.
		thinkLevel.setUnlockOffset(levels.get(9).getUnlockOffset());
		thinkLevel.setTotalLogos(16);
		try {
			getPackageManager().getPackageInfo("com.solrirel.think", PackageManager.GET_ACTIVITIES);
			thinkLevel.setAnsweredLogos(16);
		} catch (PackageManager.NameNotFoundException e) {
			thinkLevel.setAnsweredLogos(0);
		}
		levels.add(10, thinkLevel);

	}

	@Override
	public void onResume() {
		super.onResume();

		GoogleAnalyticsHelper.logScreen(this, "CategoriesPlayActivity");

		// Levels are reloaded on every resume, so progress made in a level screen shows when the
		// user comes back.
		getLevels();
		if (adView != null && getHouseAd()) {
			((ImageView) adView.findViewById(R.id.house_ad)).setImageResource(adResourceId);
			adView.setOnClickListener(this);
		}
		// Clears the press animation started on the settings button before it opened
		// SettingsActivity.
		findViewById(R.id.settings).clearAnimation();
		if (userDetails.isVolumeOn())
			Utils.startBackGroundMusic(CategoriesPlayActivity.this);
		// A new adapter is built on each resume. setSelection then restores the first visible row
		// that onStop saved.
		adapter = new CustomAdapter();

		categoryListView.setAdapter(adapter);
		categoryListView.setSelection(firstVisibleRow);
		if (userDetails.isPremiumUser()) {
			findViewById(R.id.premium).setVisibility(View.VISIBLE);
		}

		// Pending notification hints open popup type 4 with their count. The count is then reset
		// to 0, so the popup shows once per grant.
		if (UserDetails.getInstance(this).getNotificationHints() > 0) {
			System.out.println("SHOW GIFT POPUP");
			Intent intent = new Intent(this, PopupActivity.class);
			intent.putExtra("POPUP_TYPE", (byte) 4);
			intent.putExtra("HINT_COUNT", UserDetails
					.getInstance(this).getNotificationHints());
			startActivity(intent);
			UserDetails.getInstance(this).setNotificationHintCount(0);
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_image) {

			Animation clickAnimation = AnimationUtils.loadAnimation(this,
					R.anim.disabled_button_anim);
			v.startAnimation(clickAnimation);

			onBackPressed();
		} else if (v.getId() == R.id.settings) {
			Animation clickAnimation = AnimationUtils.loadAnimation(this,
					R.anim.disabled_button_anim);
			// With fill-after off, the settings button returns to its normal look once the press
			// animation ends.
			clickAnimation.setFillAfter(false);
			v.startAnimation(clickAnimation);
			startActivity(new Intent(this, SettingsActivity.class));
			overridePendingTransition(R.anim.push_from_bottom, R.anim.dummy);
		} else if (v == adView) {
			// adView only gets this listener when getHouseAd found an app, so adURL has been set
			// by then.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adURL)));
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
		System.gc();
		// Sent after finish so that other screens listening for HOMEPRESSED close too.
		sendBroadcast(new Intent("HOMEPRESSED"));
	}

	/*
	 * Builds the header row of the ListView for the bonus levels. Inflates the
	 * layout named categorylist_grid_item.xml and sets up the elements inside
	 * it like the bonus level image, progress indicator, level name and
	 * description text.
	 */
	private View getBonusLevel() {
		LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View convertView = inflator.inflate(R.layout.categorylist_grid_item,
				null);

		// The header uses the same row layout as the levels but with a fixed colour. It hides the
		// level number and progress bar and always shows the flag and the subtitle.
		RelativeLayout bg = (RelativeLayout) convertView
				.findViewById(R.id.levels_row_bg);
		bg.setBackgroundColor(0xFFC85234);
		ImageView iv = (ImageView) convertView.findViewById(R.id.status_icon);
		ImageView progress = (ImageView) convertView
				.findViewById(R.id.category_done_indicator);
		TextView tv = (TextView) convertView.findViewById(R.id.levelName);
		tv.setText("BONUS LEVELS");
		tv.setTypeface(Typefaces.get(CategoriesPlayActivity.this,
				"fonts/Futura.ttf"));
		convertView.findViewById(R.id.levelId).setVisibility(View.GONE);
		TextView tv1 = (TextView) convertView
				.findViewById(R.id.category_type_completion_textview);
		convertView.findViewById(R.id.reel_base).setBackgroundResource(
				R.drawable.fame_frame);
		convertView.findViewById(R.id.progress_layout).setVisibility(View.GONE);
		iv.setImageResource(R.drawable.tableview_arrow);
		iv.setClickable(false);
		tv1.setText("Handpicked movies");
		ImageView flagImage = (ImageView) convertView.findViewById(R.id.flag);
		flagImage.setVisibility(View.VISIBLE);
		tv1.setTypeface(Typefaces.get(CategoriesPlayActivity.this,
				"fonts/Futura.ttf"));
		tv1.setVisibility(View.VISIBLE);
		progress.setVisibility(View.INVISIBLE);

		// Tapping the header opens the bonus level list instead of a normal level.
		convertView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				startActivity(new Intent(CategoriesPlayActivity.this,
						CategoriesBonusActivity.class));
				overridePendingTransition(R.anim.pull_right_out,
						R.anim.pull_right_in);
			}
		});

		return convertView;
	}

	/*
	 * Decodes only the dimensions of the progress_bar_bg_base image and returns
	 * the width of the progress bar for the given progress percentage.
	 */
	private int getProgressImageWidth(double progress) {
		// Loads the dimensions of the Bitmap
		BitmapFactory.Options options = new BitmapFactory.Options();
		// With inJustDecodeBounds set, decodeResource only fills in outWidth and outHeight and
		// allocates no bitmap.
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(),
				R.drawable.progress_bar_bg_base, options);

		// Converts dp to pixels.
		int progressWidth = (int) (options.outWidth
				* getResources().getDisplayMetrics().density - 12 * getResources().getDisplayMetrics().density);

		// Required percentage based on the integer
		progressWidth = (int) (progressWidth * progress / 100);
		Utils.debugLog(this.getClass().getName(), " Progress width "
				+ progressWidth + "Progress " + progress + " Oy=utW\tdth ");
		if (progressWidth < 0) {
			progressWidth = 0;
		}
		return progressWidth;
	}

	private void buySuperHardLevel() {
		// purchase the item
		if (LogoQuizUtil.isNetworkAvailable(getApplicationContext())) {

			Intent intent = new Intent(CategoriesPlayActivity.this,
					PopupActivity.class);
			// Opens popup type 6 for in-app item type 5. It then registers this activity, which
			// implements INotifyPurchase, with InAppHelper.
			intent.putExtra("POPUP_TYPE", (byte) 6);
			intent.putExtra("INAPP_TYPE", 5);
			startActivity(intent);

			InAppHelper.registerPurchaseHandler(CategoriesPlayActivity.this);

		} else {
			Toast.makeText(
					getApplicationContext(),
					"No Internet!. You require internet to buy. Please check your internet and try again.",
					Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * Draws one row per entry of the shared levels list and attaches its click behaviour. It reads
	 * the levels field directly, so it sees any list that getLevels rebuilds.
	 */
	class CustomAdapter extends BaseAdapter {
		// Background colour of each row, by position
		private final int[] rowBg = { -11690809, -3700428, -3160417,
				-6633282, -8218449, -7701344, -8212604, -7419718, -10830122,
				-6519849, -16777216, -8747344, -12676434, -10126394, -5130564,
				-11553101, -9920085, -6901631, -6516632, -5023050, -7444225,
				-10309792 };

		public CustomAdapter() {

		}

		@Override
		public int getCount() {
			return levels.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position itself rather than the Level.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			Utils.debugLog("Play Activity",
					"get View called for Grid with index:::" + position);
			// Rows are reused when convertView is given. Every branch below therefore sets each
			// view's visibility again, so that no state carries over from the row's earlier use.
			if (convertView == null) {
				LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				convertView = inflator.inflate(
						R.layout.categorylist_grid_item, null);

			}

			RelativeLayout bg = (RelativeLayout) convertView
					.findViewById(R.id.levels_row_bg);
			bg.setBackgroundColor(rowBg[position]);
			ImageView iv = (ImageView) convertView
					.findViewById(R.id.status_icon);
			ImageView progress = (ImageView) convertView
					.findViewById(R.id.category_done_indicator);
			TextView tv = (TextView) convertView.findViewById(R.id.levelName);
			tv.setText(levels.get(position).getName().toUpperCase());
			tv.setTypeface(Typefaces.get(CategoriesPlayActivity.this,
					"fonts/Futura.ttf"));

			TextView levelId = (TextView) convertView
					.findViewById(R.id.levelId);
			// Rows up to 10 show position + 1, and later rows show position, because of the extra
			// row at index 10. For example, position 9 shows 10 and position 11 shows 11.
			levelId.setText(position < 11 ? (position + 1) + "" : position + "");
			levelId.setVisibility(View.VISIBLE);
			levelId.setTypeface(Typefaces.get(CategoriesPlayActivity.this,
					"fonts/Futura.ttf"));

			TextView tv1 = (TextView) convertView
					.findViewById(R.id.category_type_completion_textview);

			// The click handler looks the level up through this tag, which holds the same value as
			// the captured position.
			convertView.setTag(position);
			final ImageView flag = (ImageView) convertView
					.findViewById(R.id.flag);

			// Rows past the extra row show a buy flag unless the user is premium, on the paid
			// build or has unlocked all levels. Row 0 loads the new flag but keeps it hidden.
			if (position > 10) {
				if (UserDetails.getInstance(CategoriesPlayActivity.this)
						.isPremiumUser()
						|| Constants.isGamePaid
						|| UserDetails
								.getInstance(CategoriesPlayActivity.this)
								.isAllLevelsUnlocked(
										CategoriesPlayActivity.this)) {
					flag.setVisibility(View.INVISIBLE);
				} else {
					flag.setImageResource(R.drawable.buy_flag);
					flag.setVisibility(View.VISIBLE);
				}
			} else if (position == 0) {
				flag.setImageResource(R.drawable.new_flag);
				flag.setVisibility(View.INVISIBLE);
			} else {
				flag.setVisibility(View.INVISIBLE);
			}

			// A row is drawn as open if its level is unlocked; if it is at 10 or below and the
			// previous threshold is met; if it is past 10, not last, the threshold is met and the
			// user is premium or paid; or if all levels are unlocked. The short-circuit means
			// index −1 is never read as long as row 0 is unlocked.
			if (!levels.get(position).isLocked()
					|| (position <= 10 && levels.get(position - 1)
							.getUnlockOffset() <= 0)
					|| (position > 10
							&& position != levels.size() - 1
							&& levels.get(position - 1).getUnlockOffset() <= 0 && (UserDetails
							.getInstance(CategoriesPlayActivity.this)
							.isPremiumUser() || Constants.isGamePaid))
					|| UserDetails.getInstance(CategoriesPlayActivity.this)
							.isAllLevelsUnlocked(CategoriesPlayActivity.this)) {
				convertView.findViewById(R.id.reel_base).setBackgroundResource(
						R.drawable.reel_base);
				convertView.findViewById(R.id.levelId).setVisibility(
						View.VISIBLE);
				convertView.findViewById(R.id.category_type_completion_textview)
						.setVisibility(View.GONE);
				iv.setImageResource(R.drawable.tableview_arrow);
				iv.setClickable(false);
				tv1.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);
				// The cast to float avoids integer division; for example 8 of 16 answered gives
				// 0.5.
				float progressScaleFactor = (float) levels
						.get(position)
						.getAnsweredLogos()
						/ levels.get(position).getTotalLogos();

				// Scales only horizontally, from zero to the answered fraction, pivoting on the
				// left edge. Fill-after keeps the bar at that width once the animation ends.
				progressAnimation = new ScaleAnimation(0.0f,
						progressScaleFactor, 1.0f, 1.0f,
						Animation.RELATIVE_TO_PARENT, 0.0f,
						Animation.RELATIVE_TO_PARENT, 0.5f);
				progressAnimation.setFillAfter(true);
				progress.startAnimation(progressAnimation);

				// A fully answered level gets the done flag and a Completed label instead of the
				// bar. The extra row at 10 is left out and keeps its bar even at 16 of 16.
				if ((levels.get(position).getAnsweredLogos() == levels.get(
						position).getTotalLogos()) &&(position != 10) ) {
					flag.setVisibility(View.VISIBLE);
					flag.setImageResource(R.drawable.done_flag);
					iv.setVisibility(View.GONE);
					convertView.findViewById(R.id.progress_layout)
							.setVisibility(View.GONE);
					tv1.setText(String.format("Completed"));
					tv1.setVisibility(View.VISIBLE);
					tv1.setTypeface(Typefaces.get(CategoriesPlayActivity.this,
							"fonts/Futura.ttf"));

				} else {
					iv.setVisibility(View.VISIBLE);
					convertView.findViewById(R.id.progress_layout)
							.setVisibility(View.VISIBLE);
					tv1.setVisibility(View.GONE);
				}

			}

			else {
				String categoryType = null;

				iv.setImageResource(R.drawable.tableview_lock);

				iv.setVisibility(View.VISIBLE);
				tv1.setVisibility(View.VISIBLE);

				convertView.findViewById(R.id.progress_layout).setVisibility(
						View.GONE);
				// Levels up to 10 say how many movies unlock them, using the previous level's
				// offset.
				if (position <= 10) {
					categoryType = String.format("Answer %d movies to Unlock",
							levels.get(position - 1).getUnlockOffset());
					convertView.findViewById(R.id.reel_base)
							.setBackgroundResource(R.drawable.reel_base);
					levelId.setVisibility(View.VISIBLE);
				} else if ((!UserDetails
						.getInstance(CategoriesPlayActivity.this)
						.isPremiumUser() && !Constants.isGamePaid)
						|| !UserDetails
								.getInstance(CategoriesPlayActivity.this)
								.isAllLevelsUnlocked(
										CategoriesPlayActivity.this)) {
					if (userDetails.isScreenSmall()) {
						categoryType = String
								.format("Buy All New Levels for $0.99");

					} else {
						categoryType = String
								.format("Available only to Premium Users");

					}
				} else if (position != levels.size() - 1) {
					categoryType = String.format(
							"Answer %d movies to Unlock",
							levels.get(position - 1).getUnlockOffset());
				} else {
					categoryType = String
							.format("Answer all movies to Unlock");
					convertView.findViewById(R.id.reel_base)
							.setBackgroundResource(R.drawable.hard_icon);
					levelId.setVisibility(View.GONE);
				}

				tv1.setText(categoryType);

				tv1.setTypeface(Typefaces.get(CategoriesPlayActivity.this,
						"fonts/Futura.ttf"));

			}
			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// The extra row opens the companion app through an explicit component when it
					// is installed. Otherwise it opens the app's store page: Amazon on Kindle,
					// Google Play elsewhere.
					if (position == 10) {
						// Open the Think app if installed, otherwise its store page
						try {
							getPackageManager().getPackageInfo("com.solrirel.think", PackageManager.GET_ACTIVITIES);
							Intent intent = new Intent();
							intent.setComponent(new ComponentName("com.solrirel.think", "com.solrirel.think.activity.VideoActivity"));
							startActivity(intent);
						} catch (PackageManager.NameNotFoundException e) {
							if (Constants.isKindle) {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("amzn://apps/android?p=com.solrirel.think")));
							}
							else {
								startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=com.solrirel.think&hl=en")));
							}
						}
						
					} else if (levels.get((Integer) view.getTag()).isLocked()
							&& !UserDetails.getInstance(
									CategoriesPlayActivity.this)
									.isPremiumUser()
							&& !UserDetails
									.getInstance(CategoriesPlayActivity.this)
									.isAllLevelsUnlocked(
											CategoriesPlayActivity.this)) {

						if (position > 10
								&& !UserDetails.getInstance(
										CategoriesPlayActivity.this)
										.isPremiumUser()
								&& !Constants.isGamePaid
								&& UserDetails
										.getInstance(CategoriesPlayActivity.this)
										.isAllLevelsUnlocked(
												CategoriesPlayActivity.this)) {
							Utils.debugLog("CategoriesPlayActivity",
									"Buy Extar Level Clickced");
							buySuperHardLevel();
							buyView = view;
						} else {

							// A locked row first tries an unlock-level ad. If InAppAdsManager
							// shows none, the purchase popup opens instead.
							if (levels.get((Integer) view.getTag()).isLocked()) {
								buyView = view;
								InAppAdsManager ads = new InAppAdsManager();
								if (!ads.showIntentAds(
										CategoriesPlayActivity.this,
										InAppAdsManager.InappAdType.ShowUnLockLevelAds)) {
									buySuperHardLevel();
								}
							}
						}

					} else {
						// Every open of a level logs LEVEL_USED. LEVEL_STARTED is also logged when
						// userDetails reports the level as not yet started.
						FlurryStats flurryStats = new FlurryStats();
						flurryStats.setLevelName(levels.get(position).getName());
						JuneFlurryHandler.logEvent(
								CategoriesPlayActivity.this,
								FlurryEnums.LEVEL_USED, flurryStats);

						if (!userDetails.isLevelStarted(levels.get(position)
								.getName())) {
							JuneFlurryHandler.logEvent(
									CategoriesPlayActivity.this,
									FlurryEnums.LEVEL_STARTED, flurryStats);
						}

						Intent intent = null;
						// Levels with database id 19 or 20 open the fans gallery; all other levels
						// open the logo grid.
						if (levels.get((Integer) view.getTag()).getId() == 19
								|| levels.get((Integer) view.getTag()).getId() == 20) {
							intent = new Intent(CategoriesPlayActivity.this,
									FansGalleryActivity.class);
						} else {
							intent = new Intent(CategoriesPlayActivity.this,
									CategoryLogoGridActivity.class);
						}

						// The level screen receives the Level itself, the current unlock offset
						// and the index of the level waiting to unlock, all from the last
						// getLevels run.
						intent.putExtra("CATEGORY", levels.get(position));
						intent.putExtra("UnlockCategoryOffset",
								unlockLevelOffset);
						intent.putExtra("lockedCategoryId",
								toUnlockLevelId);

						startActivity(intent);
						overridePendingTransition(R.anim.pull_right_out,
								R.anim.pull_right_in);
						// The names are recorded after the level screen has been started.
						userDetails.setLastLevelName(levels.get(
								(Integer) view.getTag()).getName());
						userDetails.setCurrentLevelName(levels.get(
								(Integer) view.getTag()).getName());
					}
				}
			});
			// This switch runs after the branches above, so its icon and number visibility replace
			// theirs. Position 10 gets the bulb, position 15 the hard icon, and all other rows the
			// reel with a number.
			switch(position) {
			case 10: 
				convertView.findViewById(R.id.reel_base).setBackgroundResource(R.drawable.think_bulb);
				convertView.findViewById(R.id.levelId).setVisibility(View.GONE);
				break;
			case 15: 
				convertView.findViewById(R.id.reel_base).setBackgroundResource(R.drawable.hard_icon);
				convertView.findViewById(R.id.levelId).setVisibility(View.GONE);
				break;
			default: {
					convertView.findViewById(R.id.reel_base).setBackgroundResource(R.drawable.reel_base);
					convertView.findViewById(R.id.levelId).setVisibility(View.VISIBLE);
			}
			}

			// On the paid build, a locked row past 10 for a user without premium or unlock-all has
			// its text replaced by the movie count needed, taken from the previous level's offset.
			if (Constants.isGamePaid &&
					!userDetails.isPremiumUser()
					&& !userDetails.isAllLevelsUnlocked(CategoriesPlayActivity.this)
					&& position > 10 && levels.get(position)
							.isLocked()) {
				tv1.setText(String.format("Answer %d movies to Unlock",
						levels.get(position - 1).getUnlockOffset()));
			}
			
			return convertView;
		}

	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		// Detaches background drawables and child views of the list before the activity goes away.
		unbindDrawables(findViewById(R.id.category_listview));
		adapter = null;
		levels.clear();
		levels = null;
		if (lockPopupLayout != null) {
			unbindDrawables(lockPopupLayout);
			lockPopupLayout = null;
		}
		((RelativeLayout) findViewById(R.id.category_play_parent_layout))
				.removeAllViews();
		// Both receivers were registered in onCreate, so they are unregistered here exactly once.
		unregisterReceiver(receiver);
		unregisterReceiver(mReceiver);
		System.gc();
		Runtime.getRuntime().gc();

	}

	@Override
	public void onPause() {
		super.onPause();
		Utils.checkMusicPlaysbackStatus(getApplicationContext());
	}

	private void unbindDrawables(View view) {
		// Clearing the callback stops the background drawable from keeping a reference to its
		// view.
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		// Walks depth-first, children before parents, then empties each group.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			// AdapterView subclasses such as ListView throw UnsupportedOperationException from
			// removeAllViews, so that case is caught and skipped.
			try {
				((ViewGroup) view).removeAllViews();
			} catch (UnsupportedOperationException de) {

			}
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		// Starts the analytics sessions that onStop ends, so each start here is matched there.
		EasyTracker.getInstance(this).activityStart(this);
		FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
	}

	@Override
	protected void onStop() {
		super.onStop();
		// Stop the analytics tracking
		FlurryAgent.onEndSession(this);
		EasyTracker.getInstance(this).activityStop(this);
		// Saves the list's first visible position, header included, for onResume to restore with
		// setSelection.
		firstVisibleRow = categoryListView.getFirstVisiblePosition();

	}

	/*
	 * Reloads the levels from the database once a purchase is completed.
	 */
	@Override
	public void OnPurchaseComplete(String productId) {

		// The levels are reloaded on the UI thread, where the adapter reads them; getLevels also
		// puts back the Think row.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				getLevels();
				// The existing adapter redraws its rows from the list that getLevels has just
				// rebuilt.
				adapter.notifyDataSetChanged();
			}
		});

	}

	/**
	 * The six native ad listener callbacks each log one named analytics event and change no state
	 * in this activity.
	 */
	@Override
	public void nativeInteractiveAdShown() {
		JuneFlurryHandler.logEvent("THINK_NATIVE_INTERACTIVE_AD_SHOWN_COUNT");
	}

	@Override
	public void installButtonClicked() {
		JuneFlurryHandler.logEvent("THINK_NATIVE_INTERACTIVE_AD_INSTALL_BTNCLICKED_COUNT");
	}

	@Override
	public void nativeInteractiveAdCancelled() {
		JuneFlurryHandler
				.logEvent("THINK_NATIVE_INTERACTIVE_AD_CANCELLED_COUNT");
	}

	@Override
	public void nativeInteractiveAdTappedWrong() {
		JuneFlurryHandler
				.logEvent("THINK_NATIVE_INTERACTIVE_AD_TAPPED_WRONG");
	}

	@Override
	public void nativeInteractiveAdTappedCorrect() {
		JuneFlurryHandler.logEvent("THINK_NATIVE_INTERACTIVE_AD_TAPPED_CORRECT");
	}

	@Override
	public void nativeInteractiveAdInstallScreenAppear() {
		JuneFlurryHandler
				.logEvent("THINK_INSTALL_SCREEN_APPEAR");
	}


}
