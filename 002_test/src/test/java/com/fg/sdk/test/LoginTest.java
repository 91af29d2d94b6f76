/*
 * Tests the login flows from GameActivity.sdkLogin to the sdkLoginCallback message the game
 * receives, with the app talking to driver.server. The flows are guest login and the automatic
 * next login, the guest binding bar, a rejected stored session, registration and member login,
 * password change, the snackbar, the SDK test screen, Facebook login, device linking and account
 * switching. awaitLogin counts every message sent to the game, so the tests expect login callbacks
 * in order, and an unchanged count shows that a login did not happen. tearDown clears the preset
 * Facebook login result because it is static.
 */
package com.fg.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.fg.platform.app.FGAppInfo;
import com.fg.platform.test.FGSDKTest;
import com.fg.platform.test.TestActivity;
import com.fg.platform.view.FGLoginSnackbar;
import com.fg.sdk.FGLib;
import com.fg.sdk.dto.FGInfoUser;
import com.fg.utils.ResLoader;

import java.util.Collections;
import java.util.HashMap;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadows.ShadowToast;

/** The login jobs, from GameActivity.sdkLogin to what the game receives, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest extends AppTest {
    /**
     * Prefix of every login callback message; awaitLogin splits the rest into its pipe-separated
     * fields.
     */
    private static final String LOGIN = "Music.sdkLoginCallback: ";

    @After
    public void tearDown() {
        LoginManager.setLoginResult(null);
    }

    private void openLoginScreen() {
        game.sdkLogin();
        assertTrue(driver.until(() -> driver.screen().equals("FgLoginActivity"), 5000));
    }

    /** userId|sessionId|loginType|token, once the game has received it */
    private String[] awaitLogin(int count) {
        // Waits up to 8 seconds for exactly count messages to the game, then requires the latest
        // to be a login callback; "Music.sdkLoginCallback: u|s|2|t" yields [u, s, 2, t].
        assertTrue(driver.until(() -> driver.unityMessages.size() == count, 8000));
        String message = driver.lastUnityMessage();
        assertTrue(message, message.startsWith(LOGIN));
        return message.substring(LOGIN.length()).split("\\|");
    }

    @Test
    public void guestLoginIsStoredAndTheNextStartLogsInWithoutAScreen() {
        openLoginScreen();
        // fg_sw opens the guest tip dialog, and its fg_tip_btn confirms the guest login.
        driver.click("fg_sw");
        assertEquals(ResLoader.getString(game, "fg_login_tour_dialog_message"), ((TextView) driver.view("fg_tip_message")).getText().toString());
        driver.click("fg_tip_btn");
        String[] user = awaitLogin(1);
        // The login type field is 2 for a guest here, 3 after registration and 1 for Facebook in
        // the tests below.
        assertEquals("2", user[2]);
        assertEquals(user[0], FGAppInfo.getInstance().getUserRecord(game).get(0).getUserId());

        // A stored guest logs in again on sdkLogin without a login screen.
        game.sdkLogin();
        String[] again = awaitLogin(2);
        assertEquals(user[0], again[0]);
        assertFalse(driver.screen(), driver.screen().startsWith("FgLogin"));
    }

    @Test
    public void anUnboundGuestIsOfferedBindingOverTheGame() {
        openLoginScreen();
        driver.click("fg_sw");
        driver.click("fg_tip_btn");
        awaitLogin(1);
        // The binding bar is a view added directly to the window manager, so it is found among the
        // shadowed window views by its button.
        WindowManager windows = (WindowManager) game.getApplication().getSystemService(Context.WINDOW_SERVICE);
        View bar = null;
        for (View view : ((ShadowWindowManagerImpl) Shadow.extract(windows)).getViews()) {
            if (ResLoader.findView(game, view, "fg_login_binding_btn") != null) {
                bar = view;
            }
        }
        TextView text = (TextView) ResLoader.findView(game, bar, "fg_login_binding_text");
        // The bar's text names the guest account, which contains guest_.
        assertTrue(text.getText().toString(), text.getText().toString().contains("guest_"));
        ResLoader.findView(game, bar, "fg_login_binding_btn").performClick();
        driver.step();
        assertEquals("FgRetrieveGuestAccountPanelActivity", driver.screen());
    }

    @Test
    public void anInvalidStoredTokenDeletesTheRecordAndOpensTheLoginScreen() {
        openLoginScreen();
        driver.click("fg_sw");
        driver.click("fg_tip_btn");
        awaitLogin(1);
        FGInfoUser stored = FGAppInfo.getInstance().getUserInfo(game);
        // A changed session id makes the stored login fail on the next sdkLogin.
        stored.setSessionid("stale");
        FGLib.getInstance().saveUserInfo(game, stored);

        game.sdkLogin();
        assertTrue(driver.until(() -> driver.screen().equals("FgLoginActivity"), 8000));
        // The stored record is deleted, and no second login message reaches the game.
        assertTrue(FGAppInfo.getInstance().getUserRecord(game).isEmpty());
        assertEquals(1, driver.unityMessages.size());
    }

    @Test
    public void registerThenMemberLoginWithTheRightPasswordOnly() {
        openLoginScreen();
        driver.register("alice@example.com", "secret12");
        String[] registered = awaitLogin(1);
        assertEquals("3", registered[2]);

        game.sdkLogout();
        openLoginScreen();
        // Registering the same address again is refused with a toast, and back leaves that screen.
        driver.register("alice@example.com", "secret12");
        assertTrue(driver.until(() -> "Account already exists".equals(ShadowToast.getTextOfLatestToast()), 5000));
        driver.back();

        driver.click("fg_gamedreamer");
        driver.type("fg_account", "alice@example.com");
        driver.type("fg_pssword", "wrong123");
        driver.click("fg_login");
        assertTrue(driver.until(() -> "Wrong password".equals(ShadowToast.getTextOfLatestToast()), 5000));
        // A wrong password sends nothing to the game, so there is still only one message.
        assertEquals(1, driver.unityMessages.size());

        driver.type("fg_pssword", "secret12");
        driver.click("fg_login");
        // The right password logs in as the same user id that registered.
        assertEquals(registered[0], awaitLogin(2)[0]);
    }

    @Test
    public void aMemberChangesThePasswordOnlyWithAMatchingConfirmation() {
        openLoginScreen();
        driver.register("dave@example.com", "secret12");
        HashMap<String, String> info = new HashMap<>();
        info.put("userId", awaitLogin(1)[0]);
        info.put("serverCode", "1");
        // Opens the member centre for that user on server 1 with an empty listener.
        FGSDKTest.getIntance().renneFenGameCenter(game, info, () -> { });
        driver.step();
        driver.click("fg_member_center_modify_password");
        driver.type("fg_enter_original_password", "secret12");
        driver.type("fg_enter_new_password", "newpass12");
        driver.type("fg_confirm_new_password", "newpass21");
        driver.click("fg_confirm");
        // The mismatch is reported as soon as confirm is clicked; the form is then submitted again
        // with a matching confirmation.
        assertEquals(ResLoader.getString(game, "fg_password_unequals"), ShadowToast.getTextOfLatestToast());
        driver.type("fg_confirm_new_password", "newpass12");
        driver.click("fg_confirm");
        assertTrue(driver.until(() -> "Password changed".equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    @Test
    public void aSecondSnackbarMessageWhileTheBarShowsKeepsOneBarThatStillGoes() {
        FGLoginSnackbar bar = new FGLoginSnackbar(game);
        bar.showToast("guest_1");
        bar.showToast("guest_2");
        // A second message while the first bar shows still leaves a single bar, and that bar goes
        // away within 5 seconds.
        assertEquals(1, bars());
        assertTrue(driver.until(() -> bars() == 0, 5000));
    }

    /**
     * Counts the window views that contain the binding button, that is, the bars currently shown.
     */
    private long bars() {
        ShadowWindowManagerImpl windows = Shadow.extract(game.getApplication().getSystemService(Context.WINDOW_SERVICE));
        return windows.getViews().stream().filter(view -> ResLoader.findView(game, view, "fg_login_binding_btn") != null).count();
    }

    @Test
    public void theSdkTestScreensServerCheckWaitsForTheLogin() {
        // Both permissions are granted before TestActivity starts, and the login screen then opens
        // over it.
        shadowOf(game.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        game.startActivity(new Intent(game, TestActivity.class));
        driver.step();
        assertEquals("FgLoginActivity", driver.screen());
        // Index 1 of the driver's activity list holds the screen under the login screen; pressing
        // its server check must not finish it while no login has happened.
        Activity test = driver.activities.get(1).get();
        ResLoader.findView(test, test.getWindow().getDecorView(), "fg_check_server").performClick();
        assertFalse(test.isFinishing());
    }

    @Test
    public void facebookLoginUsesTheSignInResult() {
        openLoginScreen();
        driver.click("fg_fackbook");
        // No login result is preset here, so sign-in is cancelled and the login screen stays.
        driver.until(() -> false, 500);
        assertEquals("cancelled sign-in leaves the screen", "FgLoginActivity", driver.screen());

        LoginManager.setLoginResult(new LoginResult(new AccessToken("fb-42", Collections.singleton("public_profile"))));
        driver.click("fg_fackbook");
        // With a token preset, the Facebook button logs in with type 1.
        assertEquals("1", awaitLogin(1)[2]);
    }

    @Test
    public void linkDeviceBindsTheGuestToFacebook() {
        openLoginScreen();
        driver.click("fg_sw");
        driver.click("fg_tip_btn");
        awaitLogin(1);
        LoginManager.setLoginResult(new LoginResult(new AccessToken("fb-7", Collections.singleton("public_profile"))));
        // Opens the link screen, where fg_fb_icon uses the preset result and reports 0 to the
        // game.
        game.sdkLinkDevice();
        driver.step();
        driver.click("fg_fb_icon");
        assertTrue(driver.until(() -> "Music.sdkLinkDeviceCallback: 0".equals(driver.lastUnityMessage()), 5000));
    }

    @Test
    public void switchAccountPicksAStoredAccount() {
        openLoginScreen();
        driver.register("bob@example.com", "secret12");
        String[] bob = awaitLogin(1);

        game.sdkLogin();
        // the stored account is offered with a switch button before it logs in
        assertTrue(driver.until(() -> driver.dialog() != null, 3000));
        // fg_loading_btn on the dialog opens the switch screen instead of logging in, and fg_play
        // there picks the stored account.
        driver.click("fg_loading_btn");
        assertEquals("FgLoginSwitchActivity", driver.screen());
        driver.click("fg_play");
        assertEquals(bob[0], awaitLogin(2)[0]);
    }
}
