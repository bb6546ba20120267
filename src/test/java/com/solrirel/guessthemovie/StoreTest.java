/*
 * Opens PopupActivity as the store (popup type 6, in-app type 5) and checks prices, failed and
 * paid purchases and the close count through UserDetails, toasts and logs. Purchases go through
 * the static GenericStoreActivity.billing: without a hook they fail, and PAID makes them succeed
 * by calling the manager's success callback directly. Each SKU in the loop is bought once unpaid,
 * then once with PAID, and its grants are read back after a UserDetails restart.
 */
package com.solrirel.guessthemovie;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.junesoftware.inapphelper_version3.Billing;
import com.junesoftware.inapphelper_version3.GenericStoreActivity;
import com.solrirel.guessthemovie.billing.StoreItem;
import com.solrirel.guessthemovie.category.UserDetails;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.*;

/** The store popup, and what each SKU grants. */
@RunWith(RobolectricTestRunner.class)
public class StoreTest {

	/** Test-only billing that answers paid. */
	static final Billing PAID = (activity, manager, item) -> manager.onPurchaseSuccessfull(item);

	/**
	 * Running before and after keeps stored purchases and the static billing hook from carrying
	 * into other tests; the SKU loop also relies on Fresh.all to undo PAID for the next SKU.
	 */
	@Before
	@After
	public void fresh() throws Exception {
		Fresh.all();
	}

	private PopupActivity openStore() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PopupActivity.class);
		// Put as a byte, because an int extra would not be seen by a byte read such as
		// getByteExtra.
		intent.putExtra("POPUP_TYPE", (byte) 6);
		intent.putExtra("INAPP_TYPE", 5);
		return Robolectric.buildActivity(PopupActivity.class, intent).setup().get();
	}

	private static String text(PopupActivity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	@Test
	public void storeShowsProductPricesBuysUnpaidAndCountsTheClose() {
		PopupActivity store = openStore();
		assertEquals("$0.99", text(store, R.id.hint_price_text));
		assertEquals("$1.99", text(store, R.id.unlockall_price_text));
		assertEquals("$2.99", text(store, R.id.premium_price_text));
		assertEquals("25", text(store, R.id.hint_text));

		UserDetails user = UserDetails.getInstance(store);
		int[] rows = { R.id.store_hint_layout, R.id.store_unlock_layout, R.id.store_premium_layout };
		// Each row's purchase fails under the default billing and shows one toast, so three taps
		// give three toasts and no hints beyond the starting 25.
		for (int row : rows) {
			store.findViewById(row).performClick();
			assertEquals("PURCHASE FAILED", ShadowToast.getTextOfLatestToast());
		}
		assertEquals(3, ShadowToast.shownToastCount());
		assertEquals(25, user.getHints());
		assertFalse(user.isAllLevelsUnlocked(store));

		// Closing counts one cancel, kept both as the in-app count string and as the store count
		// int.
		store.findViewById(R.id.close).performClick();
		assertTrue(store.isFinishing());
		assertEquals("1", user.getInAppCancelledCount());
		assertEquals(1, user.getStoreCancelledCount(store));
	}

	/** Level 1 has one of its 6 logos answered, level 2 all of its 6: one level is completed. */
	@Test
	public void storeTapCountsOnlyFullyAnsweredLevelsAsCompleted() {
		// One logo of level 1 and every logo of level 2 are answered directly in the database
		// before the store opens.
		QuestionsDataSource quiz = new QuestionsDataSource(RuntimeEnvironment.getApplication(), false);
		quiz.open();
		quiz.updateLogoStatusById(1);
		quiz.unlockAllLogos(2);
		quiz.close();
		openStore().findViewById(R.id.store_unlock_layout).performClick();
		List<ShadowLog.LogItem> logged = ShadowLog.getLogsForTag("JuneFlurryHandlerPARAMS");
		// The trailing comma keeps a count such as 10 or 12 from matching.
		assertTrue(logged.get(0).msg, logged.get(0).msg.contains("levelsCompletedCount=1,"));
	}

	@Test
	public void eachSkuGrantsNothingUnpaidAndItsOwnPackPaid() throws Exception {
		// sku, hints added, premium, unlock-all, unlock-all discounted
		Object[][] skus = {
				{ StoreItem.BUY_PREMIUM, 0, true, false, false },
				{ StoreItem.BUY_PREMIUM_DISCOUNTED, 0, true, false, false },
				{ StoreItem.BUY_UNLOCK_ALL, 40, false, true, false },
				{ StoreItem.BUY_UNLOCK_ALL_DISCOUNT, 0, false, false, true },
				{ StoreItem.BUY_HINTS, 25, false, false, false },
				{ StoreItem.BUY_HINTS_TWO, 25, false, false, false },
				{ StoreItem.BUY_HINTS_DISCOUNT, 25, false, false, false } };
		Context app = RuntimeEnvironment.getApplication();
		for (Object[] sku : skus) {
			// Both stores, plain and secured, are cleared before Fresh.all, so each SKU starts
			// from 25 hints and no purchases.
			app.getSharedPreferences(UserDetails.PREFERENCE, 0).edit().clear().commit();
			app.getSharedPreferences(".GTM_API_KEYS", 0).edit().clear().commit();
			Fresh.all();
			PopupActivity store = openStore();
			// The first buy runs before PAID is set and must grant nothing.
			store.buyProduct(store.getStoreItemManager().getStoreItem((String) sku[0]));
			UserDetails user = UserDetails.getInstance(store);
			assertEquals(sku[0].toString(), 25, user.getHints());
			assertFalse(sku[0].toString(), user.isPremiumUser() || user.isAllLevelsUnlocked(store));

			GenericStoreActivity.billing = PAID;
			store.buyProduct(store.getStoreItemManager().getStoreItem((String) sku[0]));
			// Restarting UserDetails rereads storage, so the grants must have been saved, not only
			// held in memory.
			Fresh.restartUserDetails();
			user = UserDetails.getInstance(app);
			// For example BUY_UNLOCK_ALL expects 25 + 40 = 65 hints and only the unlock-all flag,
			// while each hint pack expects 50.
			assertEquals(sku[0].toString(), 25 + (Integer) sku[1], user.getHints());
			assertEquals(sku[0].toString(), sku[2], user.isPremiumUser());
			assertEquals(sku[0].toString(), sku[3], user.hasPurchasedUnlockAllLevels(app));
			assertEquals(sku[0].toString(), sku[4], user.hasPurchasedUnlockAllLevelsDiscounted(app));
			// The open store's hint label is updated in place after the paid buy.
			assertEquals(sku[0].toString(), 25 + (Integer) sku[1] + "", text(store, R.id.hint_text));
		}
	}
}
