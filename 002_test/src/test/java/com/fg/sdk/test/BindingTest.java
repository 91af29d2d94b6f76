package com.fg.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.TextView;

import com.fg.platform.test.FGSDKTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Binding, guest retrieval and password recovery, from GameActivity to what the game receives, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class BindingTest extends AppTest {

    private void awaitToast(String text) {
        assertTrue(text, driver.until(() -> text.equals(ShadowToast.getTextOfLatestToast()), 5000));
    }

    /**
     * count is the total number of game messages expected so far; for example, the second login
     * waits for size 2.
     */
    private void awaitLogin(int count) {
        assertTrue(driver.until(() -> driver.unityMessages.size() == count, 8000));
        // The message is also the failure text, so a failed check shows what the game last got.
        assertTrue(driver.lastUnityMessage(), driver.lastUnityMessage().startsWith("Music.sdkLoginCallback: "));
    }

    private void openMemberLogin() {
        game.sdkLogin();
        assertTrue(driver.until(() -> driver.screen().equals("FgLoginActivity"), 5000));
        driver.click("fg_gamedreamer");
    }

    /** The e-mail step with the code the server sent, then the password step. */
    private void verifyEmailAndSetPassword(String email, String next, String password) {
        driver.type("fg_enter_email", email);
        driver.click("fg_get_verification_code");
        assertTrue(driver.until(() -> driver.codes.containsKey(email), 5000));
        driver.type("fg_enter_verification_code", driver.codes.get(email));
        driver.click(next);
        // The "Verified" toast marks the code as accepted before the password fields are filled.
        awaitToast("Verified");
        driver.type("fg_enter_new_password", password);
        driver.type("fg_confirm_new_password", password);
        driver.click("fg_confirm");
    }

    @Test
    public void forgottenPasswordIsResetByEmail() {
        game.sdkLogin();
        assertTrue(driver.until(() -> driver.screen().equals("FgLoginActivity"), 5000));
        // Registering logs in at once, and that login is the first game message.
        driver.register("alice@example.com", "secret12");
        awaitLogin(1);
        game.sdkLogout();

        openMemberLogin();
        driver.click("fg_forget_password");
        verifyEmailAndSetPassword("alice@example.com", "fg_email_next", "newpass1");
        awaitToast("Password reset");
        // The old password must now be refused before the new one is accepted.
        driver.type("fg_pssword", "secret12");
        driver.click("fg_login");
        awaitToast("Wrong password");
        driver.type("fg_pssword", "newpass1");
        driver.click("fg_login");
        awaitLogin(2);
    }

    @Test
    public void aRetrievedGuestIsBoundByEmailAndLogsInWithIt() {
        String userId = driver.loginAsGuest(game);
        game.sdkLogout();
        openMemberLogin();
        driver.click("fg_retrieve_guest_account");
        driver.type("fg_guest_account_UID", userId);
        // The guest's recovery code was printed when the guest was created, keyed by its user id.
        driver.type("fg_recovery_code", driver.codes.get(userId));
        driver.click("fg_next");
        assertTrue(driver.until(() -> driver.screen().equals("FgRetrieveGuestAccountPanelActivity"), 5000));
        driver.click("fg_email_icon");
        driver.type("fg_enter_email", "carol@example.com");
        driver.click("fg_email_confirm");
        driver.type("fg_enter_new_password", "secret12");
        driver.type("fg_confirm_new_password", "secret12");
        driver.click("fg_confirm");

        // Two activities remain, the game at the bottom and the member login on top, and the bound
        // address is shown in the account field.
        assertTrue(driver.until(() -> driver.activities.size() == 2 && driver.screen().equals("FgMemberLoginActivity"), 5000));
        assertEquals("carol@example.com", ((TextView) driver.view("fg_account")).getText().toString());
        driver.type("fg_pssword", "secret12");
        driver.click("fg_login");
        awaitLogin(2);
        // The login after binding must carry the guest's user id, the part of the message before
        // the first "|".
        assertTrue(driver.lastUnityMessage().startsWith("Music.sdkLoginCallback: " + userId + "|"));
    }

    @Test
    public void linkDeviceByEmailTellsTheGame() {
        driver.loginAsGuest(game);
        game.sdkLinkDevice();
        // sdkLinkDevice starts a screen; step creates it so that its icon can be clicked.
        driver.step();
        driver.click("fg_email_icon");
        verifyEmailAndSetPassword("bob@example.com", "fg_next", "secret12");
        assertTrue(driver.until(() -> "Music.sdkLinkDeviceCallback: 0".equals(driver.lastUnityMessage()), 5000));
        // Once linking succeeds, the screens opened for it have closed and the game is on top
        // again.
        assertEquals("GameActivity", driver.screen());
    }

    @Test
    public void closingTheSnackbarsBindPanelKeepsTheGame() {
        FGSDKTest.getIntance().setBindListener(null); // as at a fresh start: no game asked for a bind result
        driver.loginAsGuest(game);
        driver.click("fg_login_binding_btn");
        assertEquals("FgRetrieveGuestAccountPanelActivity", driver.screen());
        driver.click("fg_header_back");
        assertEquals("GameActivity", driver.screen());
        // The panel's back button closes only the panel, and the game activity keeps running.
        assertFalse(game.isFinishing());
    }
}
