/*
 * Shows the bonus level list. Each onResume reloads the bonus levels from QuestionsDataSource,
 * builds a fresh CustomAdapter over them and scrolls back to the row saved in onStop. getView
 * styles each row from its Level and the UserDetails premium and unlock state. Tapping an open row
 * starts FansGalleryActivity or CategoryLogoGridActivity. Tapping a locked row tries an unlock ad
 * first and falls back to the purchase popup, after which OnPurchaseComplete reloads the list. The
 * two receivers registered in onCreate (HOMEPRESSED finishes the activity, screen off stops music)
 * are unregistered in onDestroy.
 */
package com.solrirel.guessthemovie.category;

import android.app.Activity;
import android.content.BroadcastReceiver;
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
import android.view.View.OnClickListener;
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

import java.util.ArrayList;

/**
 * Implements INotifyPurchase because buySuperHardLevel registers this activity with InAppHelper,
 * and OnPurchaseComplete then refreshes the rows.
 */
public class CategoriesBonusActivity extends Activity implements OnClickListener, INotifyPurchase {

	/**
	 * Used both as the debug log tag and as the screen name sent to analytics in onResume.
	 */
	private final String TAG = "CategoriesPlayActivity";

	private ListView			categoryListView				= null;
	private CustomAdapter adapter						= null;
	private QuestionsDataSource dataSource							= null;
	private ArrayList<Level>	levels							= null;
	/**
	 * Never assigned in this class, so it is passed to the level screen as the lockedCategoryId
	 * extra with its initial value.
	 */
	private int					toUnlockLevelId					= 0;
	/**
	 * Saved in onStop and applied in onResume after the adapter is rebuilt, so the list reopens at
	 * the same scroll position.
	 */
	private int					firstVisibleRow					= 0;

	private UserDetails			userDetails						= null;

	private BroadcastReceiver	receiver;
	/**
	 * Replaced on every bound row, so it only ever holds the animation of the last row bound.
	 */
	private ScaleAnimation		progressAnimation				= null;
	/**
	 * Footer view that exists only for free, non-premium users; onResume and onClick test it
	 * against null or compare it to the clicked view.
	 */
	private View				adView							= null;
	/**
	 * Both this and adURL are written by getHouseAd from the same array index, so the image and
	 * the link always belong to the same app.
	 */
	private int					adResourceId					= 0;
	private String				adURL							= null;
	private View				lockPopupLayout					= null;

	private BroadcastReceiver	mReceiver;

	/**
	 * Starts at MIN_VALUE and becomes MAX_VALUE after the first getLevels call; it is forwarded as
	 * the UnlockCategoryOffset extra.
	 */
	private int					unlockLevelOffset				= Integer.MIN_VALUE;
	/**
	 * Remembers the locked row the user tapped when an ad or the purchase flow is offered.
	 */
	private View				buyView							= null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Runs before anything else so that Constants.isGamePaid is set when the footer decision
		// below reads it.
		Constants.setValues(this);
		
		setContentView(R.layout.catogeries_play_layout);
		findViewById(R.id.back_image).setOnClickListener(this);
		
		findViewById(R.id.settings).setOnClickListener(this);

		receiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				finish();
			}
		};

		userDetails = UserDetails.getInstance(this);
		registerReceiver(receiver, new IntentFilter("HOMEPRESSED"));
		categoryListView = (ListView) findViewById(R.id.category_listview);
		categoryListView.setDivider(null);
		categoryListView.setDividerHeight(0);

		AnimationSet set = new AnimationSet(true);

		Animation animation = new AlphaAnimation(0.0f, 1.0f);
		animation.setDuration(50);
		set.addAnimation(animation);

		animation = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
				Animation.RELATIVE_TO_SELF, -1.0f, Animation.RELATIVE_TO_SELF, 0.0f);
		animation.setDuration(200);
		set.addAnimation(animation);

		// The set lasts 200 ms, its longest child, so a delay of 0.75 starts each row 150 ms after
		// the one above it. Each row fades in over 50 ms while sliding down from one row height
		// above its place.
		LayoutAnimationController controller = new LayoutAnimationController(set, 0.75f);
		categoryListView.setLayoutAnimation(controller);

		// The footer is added here in onCreate, before onResume calls setAdapter, because older
		// ListView versions require footers to be added before the adapter is set.
		if (!Constants.isGamePaid && !UserDetails.getInstance(this).isPremiumUser()) {
			adView = ((LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.ad_layout, null);
			categoryListView.addFooterView(adView);
		}
		
		final IntentFilter theFilter = new IntentFilter(Intent.ACTION_SCREEN_ON);
		theFilter.addAction(Intent.ACTION_SCREEN_OFF);

		mReceiver = new ScreenReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				super.onReceive(context, intent);
				// The superclass handler runs first; this override only adds stopping the
				// background music when the screen turns off.
				if (intent.getAction().equals(Intent.ACTION_SCREEN_OFF)) {
					Utils.stopBackgroundMusic();
				}
			}
		};
		registerReceiver(mReceiver, theFilter);
		
		// Get the screen details
		DisplayMetrics metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		Utils.debugLog(TAG, "Screen size "
				+ metrics.heightPixels / metrics.ydpi);

		// heightPixels / ydpi is the physical screen height in inches. For example, 800 px at 240
		// dpi gives 3.33, which is neither small (3.2 or less) nor large (5.5 or more), so neither
		// flag is set.
		if (metrics.heightPixels / metrics.ydpi <= 3.2f) {
			userDetails.setSmallScreen();
		} else if (metrics.heightPixels / metrics.ydpi >= 5.5f) {
			userDetails.setLargeScreen();
		}
	}

	/**
	 * Walks R.array.apps in order and picks the first package that is not installed. The link
	 * comes from the Kindle or Android URL array at the same index, so all three arrays must stay
	 * aligned. It returns false when every app is installed, and adURL and adResourceId then keep
	 * whatever an earlier call set.
	 */
	private boolean getHouseAd() {
		boolean hasHouseAd = false;
		String[] apps = getResources().getStringArray(R.array.apps);
		PackageManager manager = getPackageManager();

		int i = 0;
		while (i < apps.length) {
			try {
				manager.getPackageInfo(apps[i], PackageManager.GET_ACTIVITIES);
				i++;
			} catch (PackageManager.NameNotFoundException e) {
				// First app that is not installed gets advertised
				adURL = getResources().getStringArray(Constants.isKindle ? R.array.amazon_urls : R.array.android_urls)[i];

				// Index 0 and 1 have their own images; every later index shares the third image.
				if (i == 0) {
					adResourceId = R.drawable.ads_logoquiz_ninja;
				} else if (i == 1) {
					adResourceId = R.drawable.ads_higuesstheceleb;
				} else {
					adResourceId = R.drawable.ads_higuessthebrand;
				}

				hasHouseAd = true;
				break;
			}
		}

		return hasHouseAd;
	}

	/**
	 * Opens, reads and closes the data source on every call. It replaces the levels list, so the
	 * adapter must be recreated or notified afterwards.
	 */
	private void getLevels() {
		dataSource = new QuestionsDataSource(this,false);
		dataSource.open();
		levels = dataSource.getBonusLevels();
		dataSource.close();
		unlockLevelOffset = Integer.MAX_VALUE;
	}

	@Override
	public void onResume() {
		super.onResume();
		GoogleAnalyticsHelper.logScreen(this, TAG);
		
		// Must run before the adapter is created, because getCount and getView read levels.
		getLevels();
		if (adView != null && getHouseAd()) {
			((ImageView) adView.findViewById(R.id.house_ad)).setImageResource(adResourceId);
			adView.setOnClickListener(this);
		}
		findViewById(R.id.settings).clearAnimation();
		if (userDetails.isVolumeOn()) {
			Utils.startBackGroundMusic(this);
		}

		adapter = new CustomAdapter();
		// A new adapter on every resume replays the layout animation and picks up changed lock
		// state; setSelection must follow setAdapter to take effect.
		categoryListView.setAdapter(adapter);
		categoryListView.setSelection(firstVisibleRow);
		if (userDetails.isPremiumUser()) {
			findViewById(R.id.premium).setVisibility(View.VISIBLE);	
		}
		
		//POPUP Logic to tell the user about the gift
		if(UserDetails.getInstance(this).getNotificationHints() > 0){
			System.out.println("SHOW GIFT POPUP");
			Intent intent = new Intent(CategoriesBonusActivity.this, PopupActivity.class);
			intent.putExtra("POPUP_TYPE", (byte) 4);
			intent.putExtra("HINT_COUNT", UserDetails.getInstance(this).getNotificationHints());
			startActivity(intent);
			UserDetails.getInstance(this).setNotificationHintCount(0);
		}

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.back_image) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.disabled_button_anim);
			v.startAnimation(animation);
			onBackPressed();
		} else if (v.getId() == R.id.settings) {
			Animation animation = AnimationUtils.loadAnimation(this, R.anim.disabled_button_anim);
			animation.setFillAfter(false);
			v.startAnimation(animation);

			startActivity(new Intent(this, SettingsActivity.class));
			overridePendingTransition(R.anim.push_from_bottom, R.anim.dummy);
		} else if (v == adView) {
			// The footer only has this listener when getHouseAd succeeded, so adURL has been set
			// by the time this runs.
			startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(adURL)));
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Called after super.onBackPressed so the slide-out transition applies to this finishing
		// activity.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		finish();
		System.gc();
	}

	/*
	 * Get the width of the image that has to be shown on the progress bar based
	 * on its completion percentage
	 */
	private int getProgressImageWidth(double percentage) {
		int tempTotalWidth = 0;
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// Reads only the image bounds, so no bitmap pixels are allocated.
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeResource(getResources(), R.drawable.progress_bar_bg_base, opts);

		// Scales the width by density and subtracts 12 dp. For example, outWidth 200 at density 2
		// gives 400 − 24 = 376, and 50 percent then yields 188.
		tempTotalWidth = (int) (opts.outWidth * getResources().getDisplayMetrics().density - (12 * getResources().getDisplayMetrics().density));

		int tempProgressWidth = (int) (tempTotalWidth * percentage / 100.0);

		Utils.debugLog(getClass().getName(), " Progress width " + tempProgressWidth + "Progress " + percentage + " Oy=utW\tdth ");
		if (tempProgressWidth < 0) {
			tempProgressWidth = 0;
		}
		return tempProgressWidth;
	}

	/**
	 * getItem returns the position rather than a Level; the click handler finds the Level through
	 * the row tag instead.
	 */
	class CustomAdapter extends BaseAdapter {

		/**
		 * Packed color ints indexed by row position; its 22 entries cover positions 0 to 21, the
		 * highest position the icon switch handles.
		 */
		final private int[]	rowBg	= { -11690809, -3648972, -3700428, -3160417, -6633282, -8218449, -7701344, -8212604,
				-7419718, -10830122, -6519849, -8747344, -12676434, -10126394, -5130564, -11553101, -9920085, -6901631,
				-6516632, -5023050, -7444225, -10309792 };

		public CustomAdapter() {
		}

		@Override
		public int getCount() {
			return levels.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			Utils.debugLog("Play Activity", "get View called for Grid with index:::" + position);
			// Recycled rows keep the visibility and images of their previous position, so each
			// branch below sets every view it may have changed.
			View v = convertView;
			if (v == null) {
				LayoutInflater inflator = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				v = inflator.inflate(R.layout.categorylist_grid_item, null);
			}

			RelativeLayout bg = (RelativeLayout) v.findViewById(R.id.levels_row_bg);
			bg.setBackgroundColor(rowBg[position]);

			ImageView iv = (ImageView) v.findViewById(R.id.status_icon);
			ImageView progress = (ImageView) v.findViewById(R.id.category_done_indicator);
			TextView tv = (TextView) v.findViewById(R.id.levelName);
			tv.setText(levels.get(position).getName().toUpperCase());
			tv.setTypeface(Typefaces.get(CategoriesBonusActivity.this, "fonts/Futura.ttf"));

			TextView tv1 = (TextView) v.findViewById(R.id.levelId);
			// Shows position minus 6, so position 8 shows "2". The switch at the end hides this
			// number for positions 0 to 7 and 21.
			tv1.setText("" + (position - 6));
			tv1.setVisibility(View.VISIBLE);
			tv1.setTypeface(Typefaces.get(CategoriesBonusActivity.this, "fonts/Futura.ttf"));

			TextView tv2 = (TextView) v.findViewById(R.id.category_type_completion_textview);
			v.setTag(position);

			ImageView flag = (ImageView) v.findViewById(R.id.flag);

			// Rows above position 10 get the buy flag unless the user is (premium or on the paid
			// game) and has all levels unlocked. Row 0 gets the new flag. A completed open row
			// later has its flag replaced by the done flag.
			if (position > 10) {
				if( (!UserDetails.getInstance(CategoriesBonusActivity.this).isPremiumUser() && !Constants.isGamePaid) || 
					(!UserDetails.getInstance(CategoriesBonusActivity.this).isAllLevelsUnlocked(CategoriesBonusActivity.this))){
					flag.setImageResource(R.drawable.buy_flag);
					flag.setVisibility(View.VISIBLE);
				}else{
					flag.setVisibility(View.INVISIBLE);
				}
			} else if (position == 0) {
				flag.setImageResource(R.drawable.new_flag_bonus_levels);
				flag.setVisibility(View.VISIBLE);
			} else {
				flag.setVisibility(View.INVISIBLE);
			}

			// A row counts as locked only when the Level is locked and the user is neither premium
			// nor has all levels unlocked; the click handler applies the same test.
			if (levels.get(position).isLocked() && !UserDetails.getInstance(CategoriesBonusActivity.this).isPremiumUser()
					&& !UserDetails.getInstance(CategoriesBonusActivity.this).isAllLevelsUnlocked(CategoriesBonusActivity.this)) {
				iv.setImageResource(R.drawable.tableview_lock);
				iv.setVisibility(View.VISIBLE);
				tv2.setVisibility(View.VISIBLE);
				v.findViewById(R.id.progress_layout).setVisibility(View.GONE);
				if (position <= 10) {
					// Position 3, for example, reads "Finish Level 7 & 8". The checks below may
					// replace this text.
					tv2.setText(String.format("Finish Level %d & %d to Unlock or Buy Premium", (position * 2) + 1, (position + 1) * 2));
					v.findViewById(R.id.reel_base).setBackgroundResource(R.drawable.reel_base);
					v.findViewById(R.id.levelId).setVisibility(View.VISIBLE);
					// On the free game the last three rows always say premium only. On the paid
					// game only the last row asks for the super hard level.
					if ((position >= (levels.size() - 3)) && !Constants.isGamePaid) {
						tv2.setText("Available only to Premium Users");
					} else if (Constants.isGamePaid) {
						if (position >= (levels.size() - 1)) {
							tv2.setText("Finish Super Hard Level to Unlock or Buy Premium");
						} else {
							tv2.setText(String.format("Finish Level %d & %d to Unlock or Buy Premium", (position * 2) + 1, (position + 1) * 2));
						}
					}
				} else {
					tv2.setText("Available only to Premium Users");
				}
				tv2.setTypeface(Typefaces.get(CategoriesBonusActivity.this, "fonts/Futura.ttf"));
			} else {

				v.findViewById(R.id.reel_base).setBackgroundResource(R.drawable.reel_base);
				v.findViewById(R.id.levelId).setVisibility(View.VISIBLE);
				v.findViewById(R.id.category_type_completion_textview).setVisibility(View.GONE);

				iv.setImageResource(R.drawable.tableview_arrow);
				iv.setClickable(false);
				tv2.setVisibility(View.GONE);
				progress.setVisibility(View.VISIBLE);

				// The division is in float, so 15 of 60 answered gives 0.25. A level with 0 of 0
				// gives NaN here, but the equality test below then treats it as completed and
				// hides the bar.
				float pg = ((float) levels.get(position).getAnsweredLogos() / (float) levels.get(position).getTotalLogos());
				// Scales the bar horizontally from 0 to the completed fraction, anchored at the
				// left edge; fillAfter keeps the bar at its final width.
				progressAnimation = new ScaleAnimation(0.0f, pg, 1.0f, 1.0f, Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				progressAnimation.setFillAfter(true);
				progress.startAnimation(progressAnimation);

				if (levels.get(position).getAnsweredLogos() == levels.get(position).getTotalLogos()) {
					// No need for progress bar
					flag.setVisibility(View.VISIBLE);
					flag.setImageResource(R.drawable.done_flag);

					iv.setVisibility(View.GONE);
					v.findViewById(R.id.progress_layout).setVisibility(View.GONE);
					tv2.setText(String.format("Completed"));
					tv2.setVisibility(View.VISIBLE);
					tv2.setTypeface(Typefaces.get(CategoriesBonusActivity.this, "fonts/Futura.ttf"));
					
				} else {
					iv.setVisibility(View.VISIBLE);
					v.findViewById(R.id.progress_layout).setVisibility(View.VISIBLE);
					
					tv2.setVisibility(View.GONE);
				}
			}

			// Binds a new listener on each getView call. It reads the index from the tag set
			// above, which equals position.
			v.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					if (levels.get((Integer) v.getTag()).isLocked() && !UserDetails.getInstance(CategoriesBonusActivity.this).isPremiumUser()
						&& !UserDetails.getInstance(CategoriesBonusActivity.this).isAllLevelsUnlocked(CategoriesBonusActivity.this)) {
						if (levels.get((Integer) v.getTag()).isLocked()) {
							buyView = v;
							// The purchase popup is only offered when showIntentAds returns false,
							// meaning no unlock ad was shown.
							InAppAdsManager ads = new InAppAdsManager();
							if(!ads.showIntentAds(CategoriesBonusActivity.this, InAppAdsManager.InappAdType.ShowUnLockLevelAds)){
								// No ads shown, offer the purchase instead
								buySuperHardLevel();
							}
						} else {
							Utils.debugLog(TAG, "Buy Extar Level Clickced");
							buySuperHardLevel();
							buyView  = v;
						}
					} else {
						//Flurry stats 
						FlurryStats stats = new FlurryStats();
						stats.setLevelName(levels.get(position).getName());
						JuneFlurryHandler.logEvent(CategoriesBonusActivity.this, FlurryEnums.LEVEL_USED, stats);
						// LEVEL_USED is logged on every open, but LEVEL_STARTED only while
						// UserDetails does not yet report the level as started.
						if(!userDetails.isLevelStarted(levels.get(position).getName())){
							//Level started
							JuneFlurryHandler.logEvent(CategoriesBonusActivity.this, FlurryEnums.LEVEL_STARTED, stats);
						}
						Intent intent;
						// Levels with id 19 or 20 open the fans gallery; all others open the logo
						// grid.
						if (levels.get(((Integer) v.getTag()).intValue()).getId() == 19 || levels.get(((Integer) v.getTag()).intValue()).getId() == 20) {
							intent = new Intent(CategoriesBonusActivity.this, FansGalleryActivity.class);
						} else {
							intent = new Intent(CategoriesBonusActivity.this, CategoryLogoGridActivity.class);
						}
						intent.putExtra("CATEGORY", levels.get(position));
						intent.putExtra("UnlockCategoryOffset", unlockLevelOffset);
						intent.putExtra("lockedCategoryId", toUnlockLevelId);
						startActivity(intent);
						overridePendingTransition(R.anim.pull_right_out, R.anim.pull_right_in);
						// The tapped level becomes both the last and the current level in
						// UserDetails.
						userDetails.setLastLevelName(levels.get((Integer) v.getTag()).getName());
						userDetails.setCurrentLevelName(levels.get((Integer) v.getTag()).getName());
					}
				}
			});

			// Runs last, so these icons override the reel_base background and levelId visibility
			// set by the lock and progress branches above.
			switch (position) {
			case 0:
			case 2:
			case 3:
				v.findViewById(R.id.reel_base).setBackgroundResource(R.drawable.best_of_2012_icon);
				v.findViewById(R.id.levelId).setVisibility(View.GONE);
				break;
			case 4:
				v.findViewById(R.id.reel_base).setBackgroundResource(R.drawable.gift);
				v.findViewById(R.id.levelId).setVisibility(View.GONE);
				break;
			case 1:
				v.findViewById(R.id.reel_base).setBackgroundResource(R.drawable.film_roll);
				v.findViewById(R.id.levelId).setVisibility(View.GONE);
				break;
			case 6:
				v.findViewById(R.id.reel_base).setBackgroundResource(R.drawable.props);
				v.findViewById(R.id.levelId).setVisibility(View.GONE);
				break;
			case 7:
				v.findViewById(R.id.reel_base).setBackgroundResource(R.drawable.oscar_icon);
				v.findViewById(R.id.levelId).setVisibility(View.GONE);
				break;
			case 5:
				v.findViewById(R.id.reel_base).setBackgroundResource(R.drawable.fame_frame);
				v.findViewById(R.id.levelId).setVisibility(View.GONE);
				break;
			case 21:
				v.findViewById(R.id.reel_base).setBackgroundResource(R.drawable.hard_icon);
				v.findViewById(R.id.levelId).setVisibility(View.GONE);
				break;
			default:
				v.findViewById(R.id.reel_base).setBackgroundResource(R.drawable.reel_base);
				v.findViewById(R.id.levelId).setVisibility(View.VISIBLE);
				break;
			}

			return v;
		}
	}

	/**
	 * Without a network it only shows a toast. Otherwise it opens the purchase popup and registers
	 * this activity to be notified when a purchase completes.
	 */
	private void buySuperHardLevel() {
		if (LogoQuizUtil.isNetworkAvailable(getApplicationContext())) {
			Intent intent = new Intent(CategoriesBonusActivity.this, PopupActivity.class);
			intent.putExtra("POPUP_TYPE", (byte) 6);
			intent.putExtra("INAPP_TYPE", 5);
			startActivity(intent);
			InAppHelper.registerPurchaseHandler(CategoriesBonusActivity.this);
		} else {
			Toast.makeText(getApplicationContext(), "No Internet!. You require internet to buy. Please check your internet and try again.", Toast.LENGTH_LONG).show();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Detaches drawable callbacks from the list tree before the references to the adapter and
		// levels are dropped.
		unbindDrawables(findViewById(R.id.category_listview));
		adapter = null;
		levels.clear();
		levels = null;
		if (lockPopupLayout != null) {
			unbindDrawables(lockPopupLayout);
			lockPopupLayout = null;
		}
		((RelativeLayout) findViewById(R.id.category_play_parent_layout)).removeAllViews();
		// Each receiver was registered once in onCreate, so each is unregistered once here.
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

	
	/**
	 * Recursively clears background callbacks so drawables stop referencing their views. ListView
	 * and other AdapterViews throw UnsupportedOperationException from removeAllViews, which is
	 * caught so the walk still finishes.
	 */
	private void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			try {
				((ViewGroup) view).removeAllViews();
			} catch (UnsupportedOperationException e) {
			}
		}
	}

	/*
	 * @see android.app.Activity#onStart()
	 */
	@Override
	protected void onStart() {
		super.onStart();
		EasyTracker.getInstance(this).activityStart(this);
		FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
	}

	/*
	 * @see android.app.Activity#onStop()
	 */
	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
		EasyTracker.getInstance(this).activityStop(this);
		// Captures the scroll row that onResume restores.
		firstVisibleRow = categoryListView.getFirstVisiblePosition();
	}
	

	@Override
	public void OnPurchaseComplete(String productID) {
		// The bonus levels are reloaded on the UI thread, where the adapter reads them.
		new Handler().post(new Runnable() {
			@Override
			public void run() {
				getLevels();
				adapter.notifyDataSetChanged();
			}
		});
		
	}

}
