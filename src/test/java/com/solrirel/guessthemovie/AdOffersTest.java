/*
 * Drives the ad offers through a host activity: each offer call asks the manager for an
 * out-of-hints or locked-level offer and builds the screen from the intent it started. The tests
 * check the premium offer's views. They also check that tapping the price while billing is unpaid
 * records a failed buy and grants nothing, and that out-of-hints offers come in a fixed order,
 * three of each, until none is left.
 */
package com.solrirel.guessthemovie;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import com.solrirel.guessthemovie.billing.StoreItem;
import com.solrirel.guessthemovie.category.InAppAdsActivity;
import com.solrirel.guessthemovie.category.InAppAdsManager;
import com.solrirel.guessthemovie.category.UserDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static com.solrirel.guessthemovie.category.InAppAdsManager.InappAdType.OutOfHintsAds;
import static com.solrirel.guessthemovie.category.InAppAdsManager.InappAdType.ShowUnLockLevelAds;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** The ad offer InAppAdsManager picks, shown by InAppAdsActivity. */
@RunWith(RobolectricTestRunner.class)
public class AdOffersTest {

	private Activity host;

	/**
	 * Runs before and after each test, so static state from one test never reaches the next.
	 */
	@Before
	@After
	public void fresh() throws Exception {
		Fresh.all();
	}

	@Before
	public void host() {
		host = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** Asks for an offer as the out-of-hints path does and opens the screen it starts, or null. */
	private InAppAdsActivity offer(InAppAdsManager.InappAdType type) {
		// A false return means no offer was chosen; otherwise the started intent, which carries
		// the settings extra, builds the offer screen.
		if (!new InAppAdsManager().showIntentAds(host, type))
			return null;
		return Robolectric.buildActivity(InAppAdsActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** The value of one parameter in each logged analytics event of that name, in order. */
	private static List<String> logged(String event, String param) {
		// For a message such as 'InAppHintsAdsShown {POP=2, Type=x}' and the param POP, the
		// pattern keeps 2; messages of other events are skipped.
		List<String> values = new ArrayList<String>();
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FlurryAgent"))
			if (item.msg.startsWith(event + " "))
				values.add(item.msg.replaceAll(".*[{ ]" + param + "=([^,}]*).*", "$1"));
		return values;
	}

	@Test
	public void outOfHintsOfferShowsThePremiumPackBuysUnpaidAndLogsTheClose() {
		InAppAdsActivity ad = offer(OutOfHintsAds);
		ImageView header = (ImageView) ad.findViewById(R.id.hint_header_image);
		assertEquals(R.drawable.ads_header_premium, shadowOf(header.getDrawable()).getCreatedFromResId());
		ImageView character = (ImageView) ad.findViewById(R.id.ads_character_view);
		assertNotNull(((BitmapDrawable) character.getDrawable()).getBitmap());
		assertEquals("Unlimited Hints", text(ad, R.id.row_first_text));
		assertEquals("No Ads", text(ad, R.id.row_second_text));
		assertEquals("All Levels Unlocked", text(ad, R.id.row_third_text));
		assertEquals("$2.99", text(ad, R.id.new_price));
		assertEquals("No thanks. I'm with the machines.", text(ad, R.id.quit_text));

		UserDetails user = UserDetails.getInstance(ad);
		// Fresh sets billing to unpaid, so the buy fails: the screen closes, the failed product is
		// stored, and the starting 25 hints stay.
		ad.findViewById(R.id.new_price).performClick();
		assertTrue(ad.isFinishing());
		assertEquals(StoreItem.BUY_PREMIUM, user.getStorePurchaseFailed());
		assertFalse(user.isPremiumUser());
		assertEquals(25, user.getHints());

		ad = offer(OutOfHintsAds);
		// Closing without buying counts one closed premium offer.
		ad.findViewById(R.id.in_app_ad_close_btn).performClick();
		assertTrue(ad.isFinishing());
		assertEquals(1, user.getInAppPremiumAdsClosedCount());
	}

	@Test
	public void outOfHintsOffersComeInOrderUpToTheirCapsThenStop() {
		String[] order = { StoreItem.BUY_PREMIUM, StoreItem.BUY_HINTS, StoreItem.BUY_PREMIUM_DISCOUNTED,
				StoreItem.BUY_HINTS_DISCOUNT };
		// Twelve offers in all: each of the four products three times, in this order.
		for (String sku : order) {
			for (int i = 0; i < 3; i++) {
				InAppAdsActivity ad = offer(OutOfHintsAds);
				assertNotNull(sku + " #" + i, ad);
				InappAdSettings settings = (InappAdSettings) ad.getIntent().getSerializableExtra("AD_SETTINGS");
				assertEquals(sku + " #" + i, sku, settings.getInappProductId());
				// buy on the first premium and the second hints offer; billing answers unpaid
				boolean buy = sku.equals(StoreItem.BUY_PREMIUM) && i == 0 || sku.equals(StoreItem.BUY_HINTS) && i == 1;
				ad.findViewById(buy ? R.id.new_price : R.id.in_app_ad_close_btn).performClick();
			}
		}
		// POP counts the showings of one kind from 1, so three offers of that kind log 1, 2 and 3.
		assertEquals(Arrays.asList("1", "2", "3"), logged("InAppHintsAdsShown", "POP"));
		assertEquals(Arrays.asList("1", "2", "3"), logged("InAppPremiumDiscountAdsShown", "POP"));
		// each failed buy is recorded and sent with its own product
		assertEquals(StoreItem.BUY_HINTS, UserDetails.getInstance(host).getStorePurchaseFailed());
		// The premium buy failed first and the hints buy second; the log keeps both in that order,
		// while the stored failure holds only the later one.
		assertEquals(Arrays.asList(StoreItem.BUY_PREMIUM, StoreItem.BUY_HINTS),
				logged("InAppStorePurchaesFailed", "Type"));
		// A thirteenth request finds none left, since bought and closed offers both count toward
		// the caps.
		assertNull(offer(OutOfHintsAds));
		// a locked level still gets an offer once the out-of-hints ones are used up
		assertNotNull(offer(ShowUnLockLevelAds));
	}
}
