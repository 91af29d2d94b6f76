/*
 * Drives GameActivity, the host game screen, through its public methods and buttons, and checks
 * what each one stores, shows or sends back. The tests cover settings loaded at start, timed
 * alerts kept in UserPrefers until posted as notifications, and the notification service's polling
 * thread. They also cover the help and web pages, roles and servers of the logged-in user, the pay
 * channel list, a single-item purchase, and the confirm dialog shown on back. Answers to the game
 * are read through driver.lastUnityMessage as "Object.method: argument" strings, and purchases are
 * driven through PayTest's Billing helper.
 */
package com.fg.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.fg.platform.activity.FgSingleGooglePlayActivity;
import com.fg.platform.app.FGAppInfo;
import com.fg.sdk.FGLib;
import com.fg.sdk.dto.FGRoleIdInfo;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The host app's own jobs, each through GameActivity as the game calls it. */
@RunWith(RobolectricTestRunner.class)
public class GameActivityTest extends AppTest {

    @Test
    public void startLoadsTheSettingsAndKeepsTheGame() {
        assertFalse(game.isFinishing());
        // The game code is read from the settings loaded when the game screen starts.
        assertEquals("yhzjtw", FGAppInfo.getInstance().getGameCode(game));
    }

    @Test
    public void timedAlertIsStoredThenNotifiedOnce() {
        // Timed alerts live as entries in this preferences file, keyed by title.
        SharedPreferences prefs = game.getSharedPreferences("UserPrefers", Context.MODE_PRIVATE);
        // a value with no time, met before "Energy": it can never fire and must not hold the others back
        prefs.edit().putString("Sale", "A sale is on").commit();
        // A time of 0 is not stored, as the assertion on "ignored" below requires.
        game.addTimeAlertEvent("ignored", "never", 0);
        // Stored with a time of 1; the 15-second wait below gives the service time to post it.
        game.addTimeAlertEvent("Energy", "Your energy is full", 1);
        assertTrue(driver.until(() -> prefs.contains("Energy"), 5000));
        assertFalse(prefs.contains("ignored"));
        NotificationManager manager = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one notification, titled Energy; the timeless Sale entry produces none.
        assertTrue(driver.until(() -> shadowOf(manager).size() == 1, 15000));
        assertEquals("Energy", shadowOf(shadowOf(manager).getAllNotifications().get(0)).getContentTitle());
        // the alert is removed once it is posted, so it never fires again
        assertTrue(driver.until(() -> !prefs.contains("Energy"), 2000));
        // The entry without a time is removed rather than left in the file.
        assertFalse(prefs.contains("Sale"));
    }

    @Test
    public void destroyingTheNotificationServiceEndsItsPolling() throws InterruptedException {
        // Takes a snapshot of the poller threads already alive, so that only the thread started by
        // this service is counted.
        Set<Thread> pollers = pollers();
        // startCommand(0, 1) passes flags 0 and start id 1.
        ServiceController<NotificationService> service = Robolectric.buildService(NotificationService.class).create().startCommand(0, 1);
        Set<Thread> started = pollers();
        started.removeAll(pollers);
        assertEquals(1, started.size());
        service.destroy();
        Thread poller = started.iterator().next();
        // Allows up to 2 seconds for the thread to end after destroy; if it is still alive after
        // that, the test fails.
        poller.join(2000);
        assertFalse(poller.isAlive());
    }

    /**
     * Collects every live thread that is a NotificationService.MessageThread, found through
     * Thread.getAllStackTraces.
     */
    private static Set<Thread> pollers() {
        Set<Thread> pollers = new HashSet<>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread instanceof NotificationService.MessageThread) {
                pollers.add(thread);
            }
        }
        return pollers;
    }

    @Test
    public void helpPageIsReusedAndClosingTellsTheGame() {
        game.OpenHelpView("http://help.sdkhost.example/a");
        driver.step();
        // A second OpenHelpView must reuse this same activity and load the new URL into it.
        HelpViewActivity help = (HelpViewActivity) driver.top();
        game.OpenHelpView("http://help.sdkhost.example/b");
        driver.step();
        assertSame(help, driver.top());
        // The page's WebView is the second child of the Line01 layout.
        WebView web = (WebView) ((LinearLayout) help.findViewById(com.rennefen.yhzjtw.ad5.R.id.Line01)).getChildAt(1);
        assertEquals("http://help.sdkhost.example/b", shadowOf(web).getLastLoadedUrl());
        driver.click("closeBtn");
        // Closing sends sdkCloseHelpViewCallback with an empty argument and returns to the game
        // screen.
        assertEquals("Music.sdkCloseHelpViewCallback: ", driver.lastUnityMessage());
        assertEquals("GameActivity", driver.screen());
    }

    @Test
    public void aHelpPageTheGameClosedIsOpenedAfreshNextTime() {
        game.OpenHelpView("http://help.sdkhost.example/a");
        driver.step();
        HelpViewActivity help = (HelpViewActivity) driver.top();
        // Closing through the static instance, as the game does, means the next OpenHelpView must
        // create a new activity instead of reusing the finished one.
        HelpViewActivity.instance.CloseHelpView();
        driver.step();
        game.OpenHelpView("http://help.sdkhost.example/b");
        driver.step();
        assertEquals("HelpViewActivity", driver.screen());
        assertNotSame(help, driver.top());
        // Closes the new page so that it does not stay over the game.
        driver.click("closeBtn");
    }

    @Test
    public void backLeavesTheHelpPageAsItsCloseButtonDoes() {
        game.OpenHelpView("http://help.sdkhost.example/a");
        driver.step();
        // Back sends the same close callback as the close button, and the next OpenHelpView opens
        // the page again.
        driver.back();
        assertEquals("Music.sdkCloseHelpViewCallback: ", driver.lastUnityMessage());
        game.OpenHelpView("http://help.sdkhost.example/b");
        driver.step();
        assertEquals("HelpViewActivity", driver.screen());
    }

    @Test
    public void gameButtonsBuyTheSingleItemAndLogOut() {
        driver.loginAsGuest(game);
        game.sdkEnterServer("1");
        assertTrue(driver.until(() -> "Music.sdkEnterServerCallback: 0".equals(driver.lastUnityMessage()), 5000));
        game.sdkSelectRole("r1", "Hero", "12");
        // Prepares item ld_1 through PayTest so the purchase flow has a product to buy.
        PayTest.Billing billing = new PayTest.Billing("ld_1");
        PayTest.playReady(billing);
        driver.view("single_pay").performClick();
        // peekNextStartedActivity reads the intent started by single_pay without consuming it; its
        // serialized map must carry proItemid LD1.
        Intent purchase = shadowOf(game.getApplication()).peekNextStartedActivity();
        assertEquals(FgSingleGooglePlayActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("LD1", ((HashMap<?, ?>) purchase.getSerializableExtra("PROXY_INTENT_DATA")).get("proItemid"));
        // Waits for the billing flow to begin a purchase, then pays it from the top activity.
        assertTrue(driver.until(() -> billing.buying != null, 15000));
        billing.pay(driver.top());
        // The purchase ends with a toast showing 120 points paid, and the game screen back in
        // front.
        assertTrue(driver.until(() -> "支付点数：120".equals(String.valueOf(ShadowToast.getTextOfLatestToast())), 15000));
        assertEquals("GameActivity", driver.screen());
        // After the logout button, sdkLogin shows the login screen again instead of logging in
        // silently.
        driver.click("logout");
        game.sdkLogin();
        assertTrue(driver.until(() -> driver.screen().equals("FgLoginActivity"), 5000));
    }

    @Test
    public void webPageShowsTheUrl() {
        game.StartWebView("http://news.sdkhost.example/", "extra");
        driver.step();
        assertEquals("WebViewActivity", driver.screen());
        WebView web = (WebView) ((LinearLayout) driver.top().findViewById(com.rennefen.yhzjtw.ad5.R.id.Line01)).getChildAt(1);
        assertEquals("http://news.sdkhost.example/", shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void rolesAreStoredForTheLoggedInUserAndLogoutForgetsHim() {
        String userId = driver.loginAsGuest(game);
        // sdkCreateRole stores the role under the user id that loginAsGuest returned.
        game.sdkCreateRole("r1", "Hero");
        driver.step();
        assertEquals("Hero", FGLib.getInstance().getRoleInfo(game, userId).getRoleName());
        game.sdkSelectRole("r1", "Hero", "12");
        driver.step();
        // sdkSelectRole records the chosen role id and level for the app.
        FGRoleIdInfo role = FGAppInfo.getInstance().getRoleInfo(game);
        assertEquals("r1", role.getRoleId());
        assertEquals("12", role.getLevel());
        game.sdkLogout();
        driver.step();
        // Logout clears the stored user info.
        assertNull(FGAppInfo.getInstance().getUserInfo(game));
    }

    @Test
    public void enteringAServerStoresItAndChargingListsThePayChannels() {
        driver.loginAsGuest(game);
        game.sdkEnterServer("1");
        assertTrue(driver.until(() -> "Music.sdkEnterServerCallback: 0".equals(driver.lastUnityMessage()), 5000));
        // Entering server 1 stores it as the current server by the time the callback with 0
        // arrives.
        assertEquals("1", FGAppInfo.getInstance().getServer(game).getServercode());

        game.sdkSelectRole("r1", "Hero", "12");
        game.sdkChargeLevel("12");
        // Waits both for the pay screen and for its channel grid to have at least one entry before
        // clicking.
        assertTrue(driver.until(() -> driver.screen().equals("FgPayActivity")
                && ((android.widget.GridView) driver.view("fg_pay_list")).getCount() > 0, 5000));
        // Google Play, the first channel, answers unpaid here: no Play services
        driver.clickItem("fg_pay_list", 0);
        assertEquals("GooglePlayServices is unavailable", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksBeforeLeavingAndCancelKeepsTheGame() {
        // Back on the game screen opens a confirm dialog instead of finishing.
        driver.back();
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(tip.isShowing());
        // The negative button dismisses the dialog and the game keeps running.
        tip.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        driver.step();
        assertFalse(tip.isShowing());
        assertFalse(game.isFinishing());
    }
}
