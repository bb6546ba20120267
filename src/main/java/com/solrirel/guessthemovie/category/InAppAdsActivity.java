/*
 * Shows a full-screen purchase offer for one product and plays a chained entry animation for it.
 * The texts, rows, character image and product all come from an InappAdSettings passed in the
 * launching intent. onCreate hides the animated views, fills in the texts and prices, and starts
 * the chain. Each animation's end listener then starts the next step: header, small character,
 * second dialog, offer frame, staggered rows, prices (with an old-price cross-out when
 * discounted), new price, quit text and close button. A tap on the price asks the store to buy the
 * product. Showing, closing and each purchase result bump a per-product counter in UserDetails and
 * log an analytics event, and closing or any purchase result finishes the activity.
 */
package com.solrirel.guessthemovie.category;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.solrirel.guessthemovie.AdsCharacterImageView;
import com.solrirel.guessthemovie.Constants;
import com.solrirel.guessthemovie.FlurryEnums;
import com.solrirel.guessthemovie.FlurryStats;
import com.solrirel.guessthemovie.InappAdSettings;
import com.solrirel.guessthemovie.JuneFlurryHandler;
import com.solrirel.guessthemovie.R;
import com.solrirel.guessthemovie.Typefaces;
import com.solrirel.guessthemovie.Utils;
import com.solrirel.guessthemovie.billing.StoreItem;
import com.solrirel.guessthemovie.billing.StoreManager;
import com.junesoftware.inapphelper_version3.GenericStoreActivity;
import com.junesoftware.inapphelper_version3.GenericStoreItem;
import com.junesoftware.inapphelper_version3.GenericStoreItemManager;

import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;

/**
 * Purchases go through the inherited buyProduct. getStoreItemManager supplies store items and
 * prices, and forwards purchase results to purchaseFailed and purchaseSuccessfull.
 */
public class InAppAdsActivity extends GenericStoreActivity implements
		View.OnClickListener {

	private ImageView headerImage, smallCharImage, bigCharImage;
	private TextView dialogFirstText, dialogThirdText, offerText,
			firstRowText, secondRowText, thirdRowText, oldPriceText,
			newPriceText, quitText;
	/**
	 * Log tag taken from the runtime class name, so a subclass would log under its own name.
	 */
	private String TAG = this.getClass().getCanonicalName();
	private Typeface mTypeface = null;
	/**
	 * Code reads this array by position: [0] big character, [1] close button, [2] prices parent,
	 * [3] what-you-get layout, [4] second dialog, [6] header, [7] first dialog, [8] offer star.
	 * Reordering it changes which view each animation step drives.
	 */
	private int[] view_ids = { R.id.in_app_actor_big_image,
			R.id.in_app_ad_close_btn, R.id.ads_prices_parent_layout,
			R.id.ads_what_u_get_layout, R.id.second_dialog,
			R.id.ads_character_view, R.id.ads_header_layout,
			R.id.first_dialog, R.id.offer_star_layout, R.id.quit_text,
			R.id.ads_unlimited_hints_layout, R.id.ads_no_ads_layout,
			R.id.ads_unlimited_hints_layout };
	/**
	 * Every view listed here is cast to TextView in onCreate to get the Futura typeface, so only
	 * TextView ids may be added.
	 */
	private int[] textview_ids = { R.id.first_dialog, R.id.second_dialog,
			R.id.offer_text, R.id.row_first_text, R.id.row_second_text,
			R.id.row_third_text, R.id.old_price, R.id.new_price, R.id.quit_text };
	private Animation offerFadeInAnim = null, inAnimation = null,
			viewFadeInAnim = null, lineBounceAnimation = null;
	private Animation secondDialogAnim = null, secondScreenAnim = null,
			firstDialogAnim = null, offerRowAnim = null,
			closeBtnAnimation = null, charInAnimation = null,
			quitTextAnim = null, offerRowLastAnim = null,
			dialogFadeOutAnim = null, frameAnim = null, smallCharAnim = null;
	private BitmapDrawable drawable = null;

	private AnimationDrawable adAnimation = null;
	/**
	 * Hidden at creation; the price steps of the chain reveal them.
	 */
	private int[] price_ids = { R.id.old_price, R.id.cross_line,
			R.id.new_price_layout };
	/**
	 * The order here sets the stagger order of the offer rows and the fallback row order in
	 * startOfferLayoutAnim.
	 */
	private int[] offerLayoutIds = { R.id.ads_unlimited_hints_layout,
			R.id.ads_no_ads_layout, R.id.ads_levels_unlocked_layout };
	private InappAdSettings adSettings = null;
	/**
	 * The first string fills the first dialog view and is later replaced by the second string in
	 * that same view. The third string goes into the second dialog view.
	 */
	private String firstDialogString, thirdDialogString, secondDialogString;
	private StoreManager storeManager = null;

	/**
	 * Message 1 swaps the first dialog's text to the second dialog string. Message 2 starts the
	 * first dialog's fade-out. Both are posted with delays from bringFirstDialog.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			if (msg.what == 1) {
				startDialogTextAnimation(secondDialogString);
			} else if (msg.what == 2) {
				startDialogGoAnim();
			}
		}
	};
	AnimationDrawable animDrawable = null;

	@Override
	protected void onStart() {
		super.onStart();
		// Paired with onEndSession in onStop so each visible period of the activity is one
		// analytics session.
		FlurryAgent.onStartSession(this, Constants.FLURRY_API_KEY);
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryAgent.onEndSession(this);
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Constants.setValues(this);
		setContentView(R.layout.in_app_ads_layout_updated);
		overridePendingTransition(R.anim.pull_right_out, R.anim.pull_right_in);
		mTypeface = Typefaces.get(this, "fonts/FuturaExtended.ttf");
		// Everything animated starts hidden so each step can fade or slide it in; the chain sets
		// VISIBLE as steps finish.
		for (int viewId : view_ids) {
			findViewById(viewId).setVisibility(View.INVISIBLE);
		}
		for (int viewId : price_ids) {
			findViewById(viewId).setVisibility(View.INVISIBLE);
		}
		// The what-you-get layout is the one entry of view_ids shown from the start.
		findViewById(view_ids[3]).setVisibility(View.VISIBLE);

		for (int textViewId : textview_ids) {
			((TextView) (findViewById(textViewId))).setTypeface(mTypeface);
		}

		for (int viewId : offerLayoutIds) {
			findViewById(viewId).setVisibility(View.INVISIBLE);
		}

		headerImage = (ImageView) findViewById(R.id.hint_header_image);
		dialogFirstText = (TextView) findViewById(R.id.first_dialog);
		dialogThirdText = (TextView) findViewById(R.id.second_dialog);
		offerText = (TextView) findViewById(R.id.offer_text);
		firstRowText = (TextView) findViewById(R.id.row_first_text);
		secondRowText = (TextView) findViewById(R.id.row_second_text);
		thirdRowText = (TextView) findViewById(R.id.row_third_text);
		oldPriceText = (TextView) findViewById(R.id.old_price);
		newPriceText = (TextView) findViewById(R.id.new_price);
		quitText = (TextView) findViewById(R.id.quit_text);
		smallCharImage = (ImageView) findViewById(R.id.ads_character_view);
		bigCharImage = (ImageView) findViewById(R.id.in_app_actor_big_image);

		findViewById(R.id.new_price_layout).setOnClickListener(this);
		findViewById(R.id.in_app_ad_close_btn).setOnClickListener(this);
		findViewById(R.id.new_price).setOnClickListener(this);

		// The launching intent must carry an InappAdSettings under "AD_SETTINGS"; it is
		// dereferenced immediately below.
		adSettings = (InappAdSettings) getIntent().getSerializableExtra(
				"AD_SETTINGS");
		Utils.log(TAG, "AdSettings:-----" + adSettings.toString());

		// The header image is looked up by the drawable name held in the settings title rather
		// than by a compiled resource id.
		headerImage
				.setImageResource(getResources().getIdentifier(
						adSettings.getTitle(), "drawable", getPackageName()));
		offerText.setText(adSettings.getOfferText());

		firstDialogString = new String(adSettings.getFirstDialogMessage());
		secondDialogString = new String(adSettings.getSecondDialogMessage());
		thirdDialogString = new String(adSettings.getThirdDialogMessage());

		// The second dialog view gets its text now, so it is already filled when bringSecondDialog
		// fades it in.
		dialogThirdText.setText("" + thirdDialogString);

		findViewById(R.id.offer_details_layout).setVisibility(View.INVISIBLE);
		// Enabled rows stay INVISIBLE so they keep their layout space until their fade-in.
		// Disabled rows become GONE, which the fallback in startOfferLayoutAnim uses to tell them
		// apart.
		if (adSettings.isShowUnlimitedHintsButton()) {
			firstRowText.setText("" + adSettings.getHintsText());
			findViewById(R.id.ads_unlimited_hints_layout).setVisibility(
					View.INVISIBLE);
		} else {
			findViewById(R.id.ads_unlimited_hints_layout).setVisibility(
					View.GONE);
		}
		if (adSettings.isShowNoAdsButton()) {
			secondRowText.setText("" + adSettings.getNoAdsText());
			findViewById(R.id.ads_no_ads_layout).setVisibility(
					View.INVISIBLE);
		} else {
			findViewById(R.id.ads_no_ads_layout).setVisibility(View.GONE);
		}
		if (adSettings.isShowUnlockLevelsButton()) {
			thirdRowText.setText("" + adSettings.getUnlockAllText());
			findViewById(R.id.ads_levels_unlocked_layout).setVisibility(
					View.INVISIBLE);
		} else {
			findViewById(R.id.ads_levels_unlocked_layout)
					.setVisibility(View.GONE);
		}

		// A paid game never shows the no-ads row, even when the settings enable all three rows;
		// startOfferLayoutAnim's third branch matches this case.
		if (Constants.isGamePaid && adSettings.isShowUnlimitedHintsButton()
				&& adSettings.isShowNoAdsButton()
				&& adSettings.isShowUnlockLevelsButton()) {
			findViewById(R.id.ads_no_ads_layout).setVisibility(View.GONE);
		}
		// For a discounted product the old price is that of its full-price counterpart. For
		// example, BUY_HINTS_DISCOUNT shows BUY_HINTS's price as the old price and its own price
		// as the new one.
		if (adSettings.isDiscountPurchase()) {
			if (adSettings.getInappProductId().equalsIgnoreCase(
					StoreItem.BUY_PREMIUM_DISCOUNTED)) {
				oldPriceText.setText(getStoreItemManager().getStoreItem(
						StoreItem.BUY_PREMIUM).getPrice());
			} else if (adSettings.getInappProductId().equalsIgnoreCase(
					StoreItem.BUY_UNLOCK_ALL_DISCOUNT)) {
				oldPriceText.setText(getStoreItemManager().getStoreItem(
						StoreItem.BUY_UNLOCK_ALL).getPrice());
			} else if (adSettings.getInappProductId().equalsIgnoreCase(
					StoreItem.BUY_HINTS_DISCOUNT)) {
				oldPriceText.setText(getStoreItemManager().getStoreItem(
						StoreItem.BUY_HINTS).getPrice());
			}
		}

		// The new price is always the configured product's own store price, discounted or not.
		newPriceText.setText(""
				+ getStoreItemManager().getStoreItem(
						adSettings.getInappProductId()).getPrice());
		if (adSettings.isDiscountPurchase()) {
			findViewById(R.id.cross_line).setVisibility(View.VISIBLE);
		} else {
			findViewById(R.id.cross_line).setVisibility(View.GONE);
		}
		quitText.setText(adSettings.getQuitText());
		// With the hints row as the only row, it is centred in both directions.
		if (adSettings.isShowUnlimitedHintsButton()
				&& !adSettings.isShowNoAdsButton()
				&& !adSettings.isShowUnlockLevelsButton()) {
			((LinearLayout) findViewById(R.id.ads_unlimited_hints_layout))
					.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
		}
		Bitmap logoBitmap = null;
		try {
			// Reads the small character image from assets. On an IOException the stack trace is
			// printed and the bitmap stays null.
			InputStream charImageStream = getAssets().open(
					"all_png_sequence/" + adSettings.getCharacterName());
			logoBitmap = BitmapFactory.decodeStream(charImageStream, new Rect(10, 10,
					10, 10), null);
			charImageStream.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		// A null bitmap from a failed read leaves the small character view with no image.
		smallCharImage.setImageBitmap(logoBitmap);
		// Starts the entry chain; the rest of the screen appears through the animation listeners.
		startSecondScreenAnim();

		// Add flurry tracking for in app purchace ads.
		UserDetails details = UserDetails.getInstance(this);
		FlurryStats stats = new FlurryStats();
		FlurryEnums event = null;
		// Only the five listed product ids are counted. Any other id leaves the event null and the
		// stats empty when logged below.
		if (adSettings.getInappProductId().equalsIgnoreCase(
				StoreItem.BUY_HINTS)) {
			Utils.log(TAG, "----------------Buy Hints In app shown!!!!!!!!!!!!!!!");
			details.incrementInAppHintsAdsShownCount();
			stats.setInAppHintsShownCount(details.getInAppHintsAdsShownCount());
			event = FlurryEnums.INAPP_HINTS_ADS_SHOWN;
		} else if (adSettings.getInappProductId().equalsIgnoreCase(
				StoreItem.BUY_HINTS_DISCOUNT)) {
			details.incrementInAppHintsDiscountAdsShownCount();
			stats.setInAppHintsDiscountShownCount(details
					.getInAppHintsDiscountAdsShownCount());
			event = FlurryEnums.INAPP_HINTS_DISCOUNT_ADS_SHOWN;
		} else if (adSettings.getInappProductId().equalsIgnoreCase(
				StoreItem.BUY_PREMIUM)) {
			details.incrementInAppPremiumAdsShownCount();
			stats.setInAppPremiumShownCount(details
					.getInAppPremiumAdsShownCount());
			event = FlurryEnums.INAPP_PREMIUM_ADS_SHOWN;
		} else if (adSettings.getInappProductId().equalsIgnoreCase(
				StoreItem.BUY_PREMIUM_DISCOUNTED)) {
			details.incrementInAppPremiumDiscountAdsShownCount();
			stats.setInAppPremiumDiscountShownCount(details
					.getInAppPremiumDiscountAdsShownCount());
			event = FlurryEnums.INAPP_PREMIUM_DISCOUNT_ADS_SHOWN;
		} else if (adSettings.getInappProductId().equalsIgnoreCase(
				StoreItem.BUY_UNLOCK_ALL)) {
			details.incrementInAppUlockAllAdsShownCount();
			stats.setInAppUnlockAllShownCount(details
					.getInAppUnlockAllAdsShownCount());
			event = FlurryEnums.INAPP_UNLOCKALL_ADS_SHOWN;
		}
		JuneFlurryHandler.logEvent(this, event, stats);

	}

	/**
	 * Decodes an asset from all_png_sequence scaled down toward the big character view's frame. It
	 * reads the image size first, then decodes again with a sample size from
	 * calculateInSampleSize. Returns null if either read throws IOException.
	 */
	public Bitmap getDownSampledBitmap(Context mContext, String imageName) {
		BitmapFactory.Options opts = new BitmapFactory.Options();
		// With inJustDecodeBounds only outWidth and outHeight are filled; no pixels are decoded.
		opts.inJustDecodeBounds = true;
		// bigCharImage must be an AdsCharacterImageView here; getFrameSize supplies the target
		// size.
		RectF frame = ((AdsCharacterImageView) bigCharImage).getFrameSize();
		try {
			BitmapFactory.decodeStream(
					getAssets().open("all_png_sequence/" + imageName), null,
					opts);
			int imgWidth = opts.outWidth;
			int imgHeight = opts.outHeight;
			int maxSize = 0;
			if (imgWidth < imgHeight) {
				maxSize = imgWidth;
			} else {
				maxSize = imgHeight;
			}
			double maxDim = 0;
			if (frame.width() < frame.height()) {
				maxDim = frame.width();
			} else {
				maxDim = frame.height();
			}

			@SuppressWarnings("unused")
			int scale = (int) (maxDim / maxSize);

			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inSampleSize = calculateInSampleSize(opts,
					(int) frame.width(), (int) frame.height());

			InputStream drawableIs = getAssets().open(
					"all_png_sequence/" + imageName);
			// The Rect argument only receives nine-patch padding from BitmapFactory; its initial
			// values do not crop the image.
			return BitmapFactory.decodeStream(drawableIs, new Rect(10,
					10, 10, 10), options);
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Doubles the sample size while both half-dimensions divided by it stay above the request,
	 * then returns twice the result. For example, a 1000x800 image for a 200x200 frame: 500/1>200
	 * and 400/1>200 give 2, then 400/2>200 fails, so 2 is reached and 4 is returned. An image no
	 * larger than the request gives 2.
	 */
	private int calculateInSampleSize(BitmapFactory.Options options,
			int reqWidth, int reqHeight) {
		// Raw height and width of image
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		if (height > reqHeight || width > reqWidth) {

			final int halfHeight = height / 2;
			final int halfWidth = width / 2;

			while ((halfHeight / inSampleSize) > reqHeight
					&& (halfWidth / inSampleSize) > reqWidth) {
				inSampleSize *= 2;
			}
			Utils.log(TAG, "SMPLING SIZE" + inSampleSize);
		}
		return (inSampleSize * 2);
	}

	/**
	 * Builds a one-shot frame animation with one downsampled frame per asset name, each shown for
	 * 100 ms. The result is also stored in adAnimation.
	 */
	private AnimationDrawable setInAppAdAnimation(String[] charImgArray) {
		adAnimation = new AnimationDrawable();
		for (int index = 0; index < charImgArray.length; index++) {
			adAnimation
					.addFrame(new BitmapDrawable(getResources(),
							getDownSampledBitmap(this, charImgArray[index])),
							100);
		}
		adAnimation.setOneShot(true);
		return adAnimation;
	}

	// Each step of the entry animation starts the next one when it ends.
	private void startSecondScreenAnim() {
		// The header slides in from the top over 200 ms and is marked VISIBLE only when the slide
		// ends. startDialogGoAnim also re-enters the chain here.
		secondScreenAnim = AnimationUtils.loadAnimation(this,
				R.anim.from_top_in_anim);
		secondScreenAnim.setDuration(200);
		findViewById(view_ids[6]).startAnimation(secondScreenAnim);
		secondScreenAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				findViewById(view_ids[6]).setVisibility(View.VISIBLE);
				fadeInSmallChar();

			}
		});

	}

	/**
	 * Fill before and after hold the fade's start alpha until it runs and its end alpha
	 * afterwards, since the view's visibility is not changed here.
	 */
	private void fadeInSmallChar() {
		Animation anim1 = AnimationUtils.loadAnimation(this,
				R.anim.dialog_fade_in_anim);
		anim1.setDuration(200);
		anim1.setFillAfter(true);
		anim1.setFillBefore(true);
		smallCharImage.startAnimation(anim1);
		anim1.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				bringSecondDialog();
			}
		});

	}

	/**
	 * The second dialog fades in over 200 ms and holds its end state through setFillAfter; its end
	 * starts the offer frame.
	 */
	protected void bringSecondDialog() {
		secondDialogAnim = AnimationUtils.loadAnimation(this,
				R.anim.dialog_fade_in_anim);
		secondDialogAnim.setDuration(200);
		secondDialogAnim.setFillAfter(true);
		findViewById(view_ids[4]).startAnimation(secondDialogAnim);
		secondDialogAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startOfferFrameAnim();
			}
		});

	}

	/**
	 * Reached only on the discounted path, after the cross-line bounce; it then leads to the new
	 * price like the plain path.
	 */
	private void startOfferStarAnim() {
		offerFadeInAnim = AnimationUtils.loadAnimation(this,
				R.anim.dialog_fade_in_anim);
		offerFadeInAnim.setDuration(500);
		offerFadeInAnim.setFillAfter(true);
		findViewById(view_ids[8]).startAnimation(offerFadeInAnim);
		offerFadeInAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				findViewById(view_ids[8]).setVisibility(View.VISIBLE);
				startNewPriceAnim();
			}
		});
	}

	/**
	 * The offer details frame fades in over 500 ms before any offer row appears.
	 */
	private void startOfferFrameAnim() {
		frameAnim = AnimationUtils
				.loadAnimation(this, R.anim.dialog_fade_in_anim);
		frameAnim.setDuration(500);
		frameAnim.setFillAfter(true);
		findViewById(R.id.offer_details_layout).startAnimation(frameAnim);
		frameAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startOfferLayoutAnim();
			}
		});

	}

	/**
	 * A one-second fade-in of the big character. When it ends, the frame animation in animDrawable
	 * starts, the first dialog string is set and bringFirstDialog runs.
	 */
	private void startCharacterFadeInAnim() {
		charInAnimation = AnimationUtils.loadAnimation(this,
				R.anim.character_fade_in_anim);
		findViewById(view_ids[0]).startAnimation(charInAnimation);
		charInAnimation.setDuration(1000);
		charInAnimation.setFillAfter(true);
		charInAnimation.setFillBefore(true);
		charInAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				animDrawable.start();
				startDialogTextAnimation(firstDialogString);
				bringFirstDialog();
			}
		});
	}

	/**
	 * Picks which offer rows to fade in, staggered, and continues to the price steps once the last
	 * row finishes.
	 */
	private void startOfferLayoutAnim() {
		int[] offerTextLayoutIds = null;
		if (adSettings.isShowUnlimitedHintsButton()
				&& !adSettings.isShowNoAdsButton()
				&& !adSettings.isShowUnlockLevelsButton()) {
			offerTextLayoutIds = new int[] { R.id.ads_unlimited_hints_layout };
			findViewById(R.id.ads_levels_unlocked_layout).setVisibility(
					View.GONE);
			findViewById(R.id.ads_no_ads_layout).setVisibility(View.GONE);

		} else if (adSettings.isShowUnlimitedHintsButton()
				&& adSettings.isShowNoAdsButton()
				&& adSettings.isShowUnlockLevelsButton() && !Constants.isGamePaid) {
			// All three rows enabled in an unpaid game: all of offerLayoutIds, in its order.
			offerTextLayoutIds = offerLayoutIds;
		} else if (Constants.isGamePaid
				&& adSettings.isShowUnlimitedHintsButton()
				&& adSettings.isShowNoAdsButton()
				&& adSettings.isShowUnlockLevelsButton()) {
			// Same settings in a paid game skip the no-ads row, which onCreate already made GONE.
			offerTextLayoutIds = new int[] { R.id.ads_unlimited_hints_layout,
					R.id.ads_levels_unlocked_layout };

		} else {
			// Any other mix animates the rows onCreate kept in the layout, in their order.
			int count = 0;
			offerTextLayoutIds = new int[offerLayoutIds.length];
			for (int vId : offerLayoutIds) {
				if (findViewById(vId).getVisibility() != View.GONE) {
					offerTextLayoutIds[count++] = vId;
				}
			}
			// Trims the array to the rows actually found. For example, hints and unlock enabled
			// with no-ads GONE gives count 2 and two ids.
			offerTextLayoutIds = Arrays.copyOf(offerTextLayoutIds, count);
		}

		for (int index = 0; index < offerTextLayoutIds.length; index++) {
			final int vId = offerTextLayoutIds[index];
			offerRowAnim = AnimationUtils.loadAnimation(this,
					R.anim.dialog_fade_in_anim);
			offerRowAnim.setDuration(300);
			offerRowAnim.setFillAfter(true);
			// Rows start 200 ms apart and each runs 300 ms, so with three rows the last one ends
			// 700 ms after the first begins.
			offerRowAnim.setStartOffset(index * 200);

			findViewById(vId).startAnimation(offerRowAnim);
			offerRowAnim.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					findViewById(vId).setVisibility(View.VISIBLE);
					// Every row end hides the cross line again; startOldPriceCrossAnim shows it
					// once its bounce ends.
					findViewById(R.id.cross_line).setVisibility(View.INVISIBLE);
				}
			});
			// Keeps the last row's animation so the next listener can be attached to it alone.
			offerRowLastAnim = offerRowAnim;
		}
		// An Animation holds one listener, so this replaces the per-row listener on the last row's
		// animation. Its end shows the prices parent and starts the price step instead.
		offerRowLastAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				findViewById(view_ids[2]).setVisibility(View.VISIBLE);
				startPriceLayoutAnim();
			}
		});

	}

	private void startPriceLayoutAnim() {

		// Without a discount the old price layout is dropped and the new price is centred, then
		// the new price fades in straight away.
		if (!adSettings.isDiscountPurchase()) {
			findViewById(R.id.old_price_layout).setVisibility(View.GONE);
			RelativeLayout newPriceLayout = (RelativeLayout) findViewById(R.id.new_price_layout);
			newPriceLayout.setGravity(Gravity.CENTER);
			newPriceLayout.setVisibility(View.VISIBLE);
			newPriceText.setVisibility(View.VISIBLE);
			newPriceText.setGravity(Gravity.CENTER);
			startNewPriceAnim();
		} else {
			// Discounted path: the old price fades in, then the cross line bounces over it, then
			// the offer star appears, then the new price.
			View animatingView = findViewById(R.id.old_price);

			inAnimation = AnimationUtils.loadAnimation(this,
					R.anim.dialog_fade_in_anim);
			inAnimation.setFillAfter(true);

			animatingView.startAnimation(inAnimation);
			inAnimation.setAnimationListener(new AnimationListener() {

				@Override
				public void onAnimationStart(Animation animation) {

				}

				@Override
				public void onAnimationRepeat(Animation animation) {

				}

				@Override
				public void onAnimationEnd(Animation animation) {
					startOldPriceCrossAnim();
				}

			});
		}

	}

	/**
	 * Both price paths end here. The new price fades in over 500 ms and then the quit text
	 * follows.
	 */
	private void startNewPriceAnim() {
		View animatingView = findViewById(R.id.new_price_layout);
		viewFadeInAnim = AnimationUtils.loadAnimation(this,
				R.anim.dialog_fade_in_anim);
		viewFadeInAnim.setDuration(500);
		viewFadeInAnim.setFillBefore(true);
		viewFadeInAnim.setFillAfter(true);

		animatingView.startAnimation(viewFadeInAnim);
		viewFadeInAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				findViewById(R.id.new_price_layout).setVisibility(View.VISIBLE);
				findViewById(R.id.new_price).setVisibility(View.VISIBLE);
				// Now show Quit text
				showQuitTextAnimation();
			}
		});
	}

	/**
	 * The bounce waits 500 ms after the old price has appeared, then runs for 300 ms.
	 */
	protected void startOldPriceCrossAnim() {
		lineBounceAnimation = AnimationUtils.loadAnimation(this,
				R.anim.crossline_bouce_anim);
		lineBounceAnimation.setDuration(300);
		lineBounceAnimation.setStartOffset(500);
		lineBounceAnimation.setFillAfter(true);
		findViewById(R.id.cross_line).startAnimation(lineBounceAnimation);
		lineBounceAnimation.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				findViewById(R.id.cross_line).setVisibility(View.VISIBLE);
				startOfferStarAnim();
			}
		});

	}

	/**
	 * The final step of the chain; nothing follows the end of the quit text animation.
	 */
	private void showQuitTextAnimation() {
		quitTextAnim = AnimationUtils.loadAnimation(this,
				R.anim.from_bottom_in_anim);
		quitTextAnim.setDuration(200);
		quitTextAnim.setFillAfter(true);
		findViewById(R.id.quit_text).startAnimation(quitTextAnim);
		quitTextAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

				// The close button slides in from the start of the quit text animation, so the two
				// appear together and the button's 100 ms run finishes first.
				closeBtnAnimation = AnimationUtils.loadAnimation(
						InAppAdsActivity.this, R.anim.from_bottom_in_anim);
				closeBtnAnimation.setDuration(100);
				closeBtnAnimation.setFillAfter(true);
				findViewById(view_ids[1]).startAnimation(closeBtnAnimation);

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

			}
		});

	}

	/**
	 * Fades in the first dialog over 700 ms, then schedules the text swap and fade-out through the
	 * handler.
	 */
	private void bringFirstDialog() {
		firstDialogAnim = AnimationUtils.loadAnimation(this,
				R.anim.dialog_fade_in_anim);
		findViewById(view_ids[7]).startAnimation(firstDialogAnim);
		firstDialogAnim.setDuration(700);
		firstDialogAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				findViewById(view_ids[7]).setVisibility(View.VISIBLE);

				// Message 2 (at 2 s) starts a fade-out that waits a further 4 s. Message 1 (at 3
				// s) swaps the text while the dialog is still showing, so the second string is
				// visible for about 3 s before it fades.
				handler.sendEmptyMessageDelayed(1, 3000); // bring second
															// dialog
															// message
				handler.sendEmptyMessageDelayed(2, 2000); // start fade out
															// of first dialog
															// msg.

			}
		});

	}

	/**
	 * Sets the text at once; no animation runs here.
	 */
	private void startDialogTextAnimation(String dialogString) {
		dialogFirstText.setText(dialogString);
	}

	/**
	 * Fades the first dialog out after a 4000 ms offset, then shrinks the big character onto the
	 * small character's place and restarts the entry chain from the header.
	 */
	private void startDialogGoAnim() {
		dialogFadeOutAnim = AnimationUtils.loadAnimation(this,
				R.anim.fade_out_anim);
		dialogFadeOutAnim.setStartOffset(4000);
		findViewById(view_ids[7]).startAnimation(dialogFadeOutAnim);
		dialogFadeOutAnim.setAnimationListener(new AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				// GONE removes the first dialog from layout so it no longer takes space during the
				// rest of the chain.
				findViewById(view_ids[7]).setVisibility(View.GONE);
				smallCharAnim = goToSmallCharAnim(view_ids[0]);
				findViewById(view_ids[0]).startAnimation(smallCharAnim);
				smallCharAnim.setAnimationListener(new AnimationListener() {

					@Override
					public void onAnimationStart(Animation animation) {

					}

					@Override
					public void onAnimationRepeat(Animation animation) {

					}

					@Override
					public void onAnimationEnd(Animation animation) {
						startSecondScreenAnim();
					}
				});

			}
		});

	}

	/**
	 * Builds a one-second move-and-shrink from the given view onto the small character view, using
	 * measured sizes and on-screen positions. It needs a pass of layout to have run first.
	 */
	private Animation goToSmallCharAnim(int animatingViewID) {
		View animatingView = findViewById(animatingViewID);
		View view = findViewById(R.id.ads_character_view);

		// The scale is the size ratio of target to source. For example, a 100 px tall small view
		// and a 400 px tall big view give scaleY 0.25.
		float scaleX = (float) view.getMeasuredWidth()
				/ animatingView.getMeasuredWidth();
		float scaleY = (float) view.getMeasuredHeight()
				/ animatingView.getMeasuredHeight();
		Utils.log("VIEW DIMENSIOn", "view.getMeasureWidth() ::"
				+ view.getMeasuredWidth() + " view.getMeasureheight()"
				+ view.getMeasuredHeight());

		Utils.log("ANIMATING view dimension", "animatingView.getMeasureWidth() ::"
				+ animatingView.getMeasuredWidth()
				+ " animatingView.getMeasureheight()"
				+ animatingView.getMeasuredHeight());

		DisplayMetrics metrics = new DisplayMetrics();
		WindowManager windowManager = (WindowManager) view.getContext()
				.getSystemService(Context.WINDOW_SERVICE);
		windowManager.getDefaultDisplay().getMetrics(metrics);
		int[] xy2 = new int[2];
		// Screen coordinates are used so the offset holds even when the two views sit in different
		// parents.
		view.getLocationOnScreen(xy2);
		int[] xy = new int[2];
		animatingView.getLocationOnScreen(xy);

		int xDest = metrics.widthPixels;
		int xOffset = xDest - view.getMeasuredWidth();

		int halfViewHeight = (int) (view.getMeasuredHeight() / 2.0f);
		// Both offsets are divided by scaleY, the same factor the set scales by. With scaleY 0.25,
		// a 300 px gap becomes a 1200 px translation.
		Animation translateAnimation = new TranslateAnimation(0, (xy2[0] - xy[0])* 1 / scaleY, 0, (xy2[1] - xy[1])* 1 / scaleY);
		Utils.log(TAG, " TO X " + (xy2[0] - xy[0]) + " new X " + (xy2[0] - xy[0])
						* 1 / scaleX);
		translateAnimation.setDuration(1000);
		translateAnimation.setFillAfter(true);
		translateAnimation.setInterpolator(new AccelerateDecelerateInterpolator());

		// SCALE AMINATION
		Utils.log("COIN SCALING FACTOR", "SCALEX ::" + scaleX + " SCALE Y"
				+ scaleY);
		// Scaling by scaleY on both axes with the pivot at the top-left corner keeps the aspect
		// ratio and keeps the corner as the anchor point.
		Animation scaleAnim = new ScaleAnimation(1.0f, scaleY, 1.0f, scaleY, 0.0f, 0.0f);

		scaleAnim.setDuration(1000);
		scaleAnim.setFillAfter(true);
		scaleAnim.setInterpolator(new AccelerateDecelerateInterpolator());

		// false lets each child keep its own AccelerateDecelerateInterpolator instead of sharing
		// the set's.
		AnimationSet set = new AnimationSet(false);
		set.addAnimation(translateAnimation);
		set.addAnimation(scaleAnim);
		set.setFillAfter(true);

		return set;
	}

	@Override
	public void onClick(View v) {
		// Only the new price text and the close button are handled; other views with this
		// listener, such as the new price layout, reach neither branch.
		int viewId = v.getId();
		Utils.log(TAG, "onClick  ONCLICK!!!!!!!");
		if (viewId == R.id.new_price) {
			Utils.log(TAG, "INSIDE NEW PRICE ONCLICK!!!!!!!");
			Utils.log(TAG, "PURCAHSE VIA IN_APP ADS:-------------PURCHASE");
			Utils.log(TAG,
					"adsetting.getInappProductId value:----"
							+ adSettings.getInappProductId());
			// Buys the configured product, which may be the discounted variant shown as the new
			// price.
			buyProduct(getStoreItemManager().getStoreItem(
					adSettings.getInappProductId()));

		} else if (viewId == R.id.in_app_ad_close_btn) {
			// Closing goes through onBackPressed so the close button and the back key log the same
			// closed event.
			onBackPressed();
		}
	}

	/**
	 * Created lazily and reused, so every call in this activity sees the same StoreManager.
	 */
	@Override
	public GenericStoreItemManager getStoreItemManager() {
		if (storeManager == null) {
			storeManager = new StoreManager(this) {
				@Override
				public void onPurchaseFailed(GenericStoreItem storeItem) {
					// Each callback lets the StoreManager run its own handling before the activity
					// logs and finishes.
					super.onPurchaseFailed(storeItem);
					InAppAdsActivity.this.purchaseFailed(storeItem);
				}

				@Override
				public void onPurchaseSuccessfull(GenericStoreItem storeItem) {
					super.onPurchaseSuccessfull(storeItem);
					InAppAdsActivity.this.purchaseSuccessfull(storeItem);
				}
			};
		}
		return storeManager;
	}

	@Override
	public void onBackPressed() {
		Utils.log(TAG, "INSIDE THE ONBACKPRESSED!!!!!!!!!");
		super.onBackPressed();
		// Overrides the exit transition after the system back handling has begun to finish the
		// activity.
		overridePendingTransition(R.anim.push_right_in, R.anim.push_right_out);
		// Add to flurry for ads closed.
		UserDetails details = UserDetails.getInstance(this);
		FlurryStats stats = new FlurryStats();
		FlurryEnums event = null;
		// Mirrors the shown-count branches in onCreate, counting a close for the same five
		// products; any other id logs a null event.
		if (adSettings.getInappProductId().equalsIgnoreCase(
				StoreItem.BUY_HINTS)) {
			details.incrementInAppHintsAdsClosedCount();
			stats.setInAppHintsClosedCount(details.getInAppHintsAdsClosedCount());
			event = FlurryEnums.INAPP_HINTS_ADS_CLOSED;
		} else if (adSettings.getInappProductId().equalsIgnoreCase(
				StoreItem.BUY_HINTS_DISCOUNT)) {
			details.incrementInAppHintsDiscountAdsClosedCount();
			stats.setInAppHintsDiscountClosedCount(details
					.getInAppHintsDiscountAdsClosedCount());
			event = FlurryEnums.INAPP_HINTS_DISCOUNT_ADS_CLOSED;
		} else if (adSettings.getInappProductId().equalsIgnoreCase(
				StoreItem.BUY_PREMIUM)) {
			details.incrementInAppPremiumAdsClosedCount();
			stats.setInAppPremiumClosedCount(details
					.getInAppPremiumAdsClosedCount());
			event = FlurryEnums.INAPP_PREMIUM_ADS_CLOSED;
		} else if (adSettings.getInappProductId().equalsIgnoreCase(
				StoreItem.BUY_PREMIUM_DISCOUNTED)) {
			details.incrementInAppPremiumDiscountAdsClosedCount();
			stats.setInAppPremiumDiscountClosedCount(details
					.getInAppPremiumDiscountAdsClosedCount());
			event = FlurryEnums.INAPP_PREMIUM_DISCOUNT_ADS_CLOSED;
		} else if (adSettings.getInappProductId().equalsIgnoreCase(
				StoreItem.BUY_UNLOCK_ALL)) {
			details.incrementInAppUnlockAllAdsClosedCount();
			stats.setInAppUnlockAllClosedCount(details
					.getInAppUnlockAllAdsClosedCount());
			event = FlurryEnums.INAPP_UNLOCKALL_ADS_CLOSED;
		}
		JuneFlurryHandler.logEvent(this, event, stats);
		finish();
		Utils.log(TAG, "after finish INSIDE THE ONBACKPRESSED!!!!!!!!!");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		com.solrirel.guessthemovie.multiplayergame.network.utility.Utils
				.unbindDrawables(findViewById(R.id.ad_root_layout));
		bigCharImage.removeCallbacks(null);
		handler.removeCallbacks(null);
		// Drops the pending dialog messages 1 and 2, so neither runs after the activity is
		// destroyed.
		handler.removeCallbacksAndMessages(null);
		finish();
	}

	/**
	 * Counts a successful purchase under the ad's configured product, not the storeItem passed in,
	 * logs it and closes the offer.
	 */
	public void purchaseSuccessfull(GenericStoreItem storeItem) {
		UserDetails details = UserDetails.getInstance(this);
		FlurryStats stats = new FlurryStats();
		FlurryEnums event = null;
		Utils.log(TAG, "PURCAHSE SUCCESFUL:----------");
		if (adSettings.getInappProductId().equalsIgnoreCase(
				StoreItem.BUY_HINTS)) {
			details.incrementInAppHintsAdsPurchaseSuccessCount();
			stats.setInAppHintsPurchaseSuccess(details
					.getInAppHintsAdsPurchaseSuccessCount());
			event = FlurryEnums.INAPP_HINTS_ADS_PURCHASE;
		} else if (adSettings.getInappProductId().equalsIgnoreCase(
				StoreItem.BUY_HINTS_DISCOUNT)) {
			details.incrementInAppHintsDiscountAdsPurchaseSuccessCount();
			stats.setInAppHintsDiscountPurchaseSuccess(details
					.getInAppHintsDiscountAdsPurchaseSuccessCount());
			event = FlurryEnums.INAPP_HINTS_DISCOUNT_PURCHASE;
		} else if (adSettings.getInappProductId().equalsIgnoreCase(
				StoreItem.BUY_PREMIUM)) {
			details.incrementInAppPremiumAdsPurchaseSuccessCount();
			stats.setInAppPremiumPurchaseSuccess(details
					.getInAppsPremiumAdsPurchaseSuccessCount());
			event = FlurryEnums.INAPP_PREMIUM_ADS_PURCHASE;
		} else if (adSettings.getInappProductId().equalsIgnoreCase(
				StoreItem.BUY_PREMIUM_DISCOUNTED)) {
			details.incrementInAppPremiumDiscountPurchaseSuccessCount();
			stats.setInAppPremiumDiscountPurchaseSuccess(details
					.getInAppPremiumDiscountPurchaseSuccessCount());
			event = FlurryEnums.INAPP_PREMIUM_DISCOUNT_ADS_PURCHASE;
		} else if (adSettings.getInappProductId().equalsIgnoreCase(
				StoreItem.BUY_UNLOCK_ALL)) {
			details.incrementInAppUnlockAllAdsPurchaseSuccessCount();
			stats.setInAppUnlockAllPurchaseSuccess(details
					.getInAppUnlockAllAdsPurchaseSuccessCount());
			event = FlurryEnums.INAPP_UNLOCKALL_ADS_PURCHASE;
		}
		JuneFlurryHandler.logEvent(this, event, stats);
		finish();
		Utils.log(TAG, "AFter finish in THE PURCHASE successss!!!!!!!!!");
	}

	/**
	 * Unlike the other handlers there is no per-product branch: the product id is stored in
	 * UserDetails as the failed purchase and one failure event is logged for every product.
	 */
	public void purchaseFailed(GenericStoreItem storeItem) {
		Utils.log(TAG, "INSIDE THE PURCHASE FAILED!!!!!!!!!");

		String productId = adSettings.getInappProductId();
		UserDetails details = UserDetails.getInstance(this);
		FlurryStats stats = new FlurryStats();
		details.setStorePurchaseFailed(this, productId);
		stats.setInAppPurchaseFailed(details.getStorePurchaseFailed());
		FlurryEnums event = FlurryEnums.INAPP_STORE_PURCHASE_FAILED;
		JuneFlurryHandler.logEvent(this, event, stats);
		finish();
		Utils.log(TAG, "after finish INSIDE THE PURCHASE FAILED!!!!!!!!!");
	}

}
