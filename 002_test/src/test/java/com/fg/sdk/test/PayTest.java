/*
 * Robolectric tests run the SDK's payment flows from the game's own calls and check the charge
 * callback that reaches the Unity side. setUp logs in as a guest, enters server "1" and selects a
 * role, so every test starts as a player with a role. Google Play purchases go to Billing, an
 * in-process billing service that playReady registers for the Play bind intent. Billing records
 * the sku the SDK asks for in buying, and pay() plays the player's confirmation back into the
 * activity. Its owned list is shared by pay, getPurchases and consumePurchase, so the SDK's
 * consuming of a purchase shows up as that list emptying.
 */
package com.fg.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.vending.billing.IInAppBillingService;
import com.fg.platform.test.FGSDKTest;
import com.fg.sdk.listener.RenneFenPayListener;
import com.google.android.gms.common.GoogleApiAvailability;
import com.rennefen.yhzjtw.ad5.R;
import com.twm.pt.gamecashflow.TWMGameCash;
import com.twm.pt.gamecashflow.model.Result;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The pay jobs, from the game's call to what the game receives, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PayTest extends AppTest {
    /**
     * Tests compare the last Unity message with this by equals, so they require the charge
     * callback with nothing after the ": ".
     */
    private static final String CHARGED = "Music.sdkChargeCallback: ";
    private String userId;
    private final Billing billing = new Billing("gem_330");

    @Before
    public void setUp() {
        // Kept so the order lookup in checkPurchaseRestoresAndCreditsAnUnconsumedPurchase opens
        // the member centre for the same player.
        userId = driver.loginAsGuest(game);
        game.sdkEnterServer("1");
        // The role is selected only after the enter-server callback has answered with code 0.
        assertTrue(driver.until(() -> "Music.sdkEnterServerCallback: 0".equals(driver.lastUnityMessage()), 5000));
        game.sdkSelectRole("7", "Hero", "12");
        driver.step();
    }

    @After
    public void tearDown() {
        // TWMGameCash keeps its result statically, so this puts back the cancel result after
        // ttzFromTheChannelListIsPaid sets a success, keeping it out of later tests.
        TWMGameCash.setResult(Result.PAY_CANCEL, 0);
    }

    /** Play services are up and the Play store's billing service answers the bind. */
    static void playReady(Billing billing) {
        // 0 is the success code of Play services' ConnectionResult, so the SDK sees Play services
        // as usable.
        GoogleApiAvailability.setAvailability(0);
        Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
        // Robolectric connects a bindService call to billing only when the SDK's intent matches
        // this action and package.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
                new ComponentName("com.android.vending", "InAppBillingService"), billing);
    }

    private boolean listed(String listId) {
        // A non-empty list is taken as the sign that the screen has loaded its entries.
        return ((AdapterView<?>) driver.view(listId)).getCount() > 0;
    }

    @Test
    public void chargeItemBuysThatItemOnPlay() {
        playReady(billing);
        game.sdkChargeItem("gem330");
        // Both conditions are needed, because the screen can open before the SDK has called
        // getBuyIntent.
        assertTrue(driver.until(() -> driver.screen().equals("FgSingleGooglePlayActivity") && billing.buying != null, 15000));
        // The game asked for "gem330", so this checks that the SDK turned it into the Play sku
        // "gem_330".
        assertEquals("gem_330", billing.buying);
        billing.pay(driver.top());
        assertTrue(driver.until(() -> CHARGED.equals(driver.lastUnityMessage()), 15000));
    }

    @Test
    public void playFromTheChannelListPaysTheItemsPoints() {
        playReady(billing);
        game.sdkChargeLevel("12");
        assertTrue(driver.until(() -> driver.screen().equals("FgPayActivity") && listed("fg_pay_list"), 5000));
        // Entry 0 of the channel list leads to Google Play; the ttz test shows that entry 1 leads
        // to FgTtzActivity.
        driver.clickItem("fg_pay_list", 0);
        assertTrue(driver.until(() -> driver.screen().equals("FgGooglePlayActivity") && listed("fg_gp_list"), 15000));
        int[] points = {0};
        RenneFenPayListener gameListener = FGSDKTest.getIntance().getRenneFenPayListener();
        // The wrapper still passes each result to the game's own listener. "points[0] = point"
        // evaluates to point, so that listener gets the same value while the test keeps a copy.
        FGSDKTest.getIntance().setRenneFenPayListener((paid, point) -> gameListener.onPayResult(paid, points[0] = point));
        driver.clickItem("fg_gp_list", 0);
        assertTrue(driver.until(() -> billing.buying != null, 5000));
        billing.pay(driver.top());
        assertTrue(driver.until(() -> CHARGED.equals(driver.lastUnityMessage()), 15000));
        // 330 is the point count the test requires for the one sku that Billing sells.
        assertEquals(330, points[0]);
    }

    @Test
    public void ttzFromTheChannelListIsPaid() {
        // This run binds no Play service, so only TWMGameCash's success result can produce the
        // charge callback.
        TWMGameCash.setResult(Result.PAY_SUCCESS, 150);
        game.sdkChargeLevel("12");
        assertTrue(driver.until(() -> driver.screen().equals("FgPayActivity") && listed("fg_pay_list"), 5000));
        driver.clickItem("fg_pay_list", 1);
        assertTrue(driver.until(() -> driver.screen().equals("FgTtzActivity") && listed("fg_ttz_list"), 5000));
        driver.clickItem("fg_ttz_list", 1);
        assertTrue(driver.until(() -> CHARGED.equals(driver.lastUnityMessage()), 15000));
    }

    @Test
    public void checkPurchaseRestoresAndCreditsAnUnconsumedPurchase() {
        playReady(billing);
        // owned.size() is 0 here, so this purchase carries orderId "GPA.1" and purchaseToken
        // "token.1", the way Play would report an unconsumed purchase.
        billing.owned.add(billing.purchase());
        FGSDKTest.getIntance().renneFenCheckPurchase(game);
        // An empty owned list means the SDK called consumePurchase with "token.1" and got 0.
        assertTrue(driver.until(() -> driver.screen().equals("GameActivity") && billing.owned.isEmpty(), 15000));
        // the player's order record shows it paid
        HashMap<String, String> player = new HashMap<>();
        player.put("userId", userId);
        player.put("serverCode", "1");
        FGSDKTest.getIntance().renneFenGameCenter(game, player, null);
        driver.step();
        driver.click("fg_member_center_order_inquiry");
        assertTrue(driver.until(() -> driver.screen().equals("FgOrderDetailActivity") && listed("fg_order_list"), 5000));
        ExpandableListView orders = (ExpandableListView) driver.view("fg_order_list");
        // Expanding group 0 puts its detail row directly under the group row.
        orders.expandGroup(0);
        driver.step();
        // Child 0 is the group's own row, so child 1 is the first detail row.
        View detail = orders.getChildAt(1);
        assertEquals("Status: Success", ((TextView) detail.findViewById(R.id.fg_status)).getText().toString());
        assertTrue(((TextView) detail.findViewById(R.id.fg_currency)).getText().toString().contains("4.99 USD"));
    }

    /** The Play store's billing service as this test sets it: sells one sku and keeps what is bought until consumed. */
    static class Billing extends IInAppBillingService.Stub {
        final String sku;
        /**
         * Each entry is a purchase JSON string. pay() and tests add to it, and consumePurchase
         * removes from it.
         */
        final ArrayList<String> owned = new ArrayList<>();
        /**
         * Stays null until the SDK calls getBuyIntent. Tests use that to know the buy request has
         * been made.
         */
        String buying;

        Billing(String sku) {
            this.sku = sku;
        }

        String purchase() {
            // Numbering by owned.size() + 1 gives each new purchase its own order id and token.
            // With one purchase already owned, the next gets "GPA.2" and "token.2". A
            // purchaseState of 0 means purchased in Play billing v3.
            return new JSONObject().fluentPut("orderId", "GPA." + (owned.size() + 1)).fluentPut("productId", sku)
                    .fluentPut("purchaseState", 0).fluentPut("purchaseToken", "token." + (owned.size() + 1)).toJSONString();
        }

        /** The player confirms the purchase on the Play screen that the activity opened. */
        void pay(Activity activity) {
            String purchase = purchase();
            // The purchase is added before the result is delivered, so a getPurchases call made
            // while the activity handles it already lists it.
            owned.add(purchase);
            // The result goes back under the request code of the activity's last
            // startIntentSenderForResult, so pay() needs an activity that has launched the buy
            // intent.
            shadowOf(activity).callOnActivityResult(shadowOf(activity).getLastIntentSenderRequest().requestCode,
                    Activity.RESULT_OK, new Intent().putExtra("INAPP_PURCHASE_DATA", purchase));
        }

        @Override
        public int isBillingSupported(int apiVersion, String packageName, String type) {
            // 0 is Play billing's OK response, so billing always counts as supported.
            return 0;
        }

        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            // Details are returned only for the one sku sold. A request without it gets an empty
            // DETAILS_LIST, and each detail holds only productId.
            if (skusBundle.getStringArrayList("ITEM_ID_LIST").contains(sku)) {
                details.add(new JSONObject().fluentPut("productId", sku).toJSONString());
            }
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("DETAILS_LIST", details);
            return bundle;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            // This sku is the parameter, not the field, so buying holds whatever the SDK asked for
            // even when it is not the sku sold.
            buying = sku;
            Bundle bundle = new Bundle();
            // Nothing resolves this PURCHASE intent in the test; pay() delivers the result itself.
            // FLAG_IMMUTABLE is given because Android 12 and later require a mutability flag.
            bundle.putParcelable("BUY_INTENT", PendingIntent.getActivity(RuntimeEnvironment.getApplication(), 0,
                    new Intent("com.android.vending.billing.PURCHASE"), PendingIntent.FLAG_IMMUTABLE));
            return bundle;
        }

        @Override
        public Bundle getPurchases(int apiVersion, String packageName, String type, String continuationToken) {
            // One item entry per owned purchase, all for the same sku: two owned purchases give
            // [gem_330, gem_330].
            ArrayList<String> skus = new ArrayList<>(Collections.nCopies(owned.size(), sku));
            Bundle bundle = new Bundle();
            bundle.putStringArrayList("INAPP_PURCHASE_ITEM_LIST", skus);
            // A copy, so a later consumePurchase does not change a list the SDK already holds.
            bundle.putStringArrayList("INAPP_PURCHASE_DATA_LIST", new ArrayList<>(owned));
            // The signatures are the sku strings, one per purchase, so all three lists have the
            // same length.
            bundle.putStringArrayList("INAPP_DATA_SIGNATURE_LIST", new ArrayList<>(skus));
            return bundle;
        }

        @Override
        public int consumePurchase(int apiVersion, String packageName, String purchaseToken) {
            // Every owned purchase whose JSON contains the token is removed. 0 is OK and 8 is Play
            // billing's item-not-owned code.
            return owned.removeIf(purchase -> purchase.contains(purchaseToken)) ? 0 : 8;
        }
    }
}
