/*
 * Checks rules that the SDK screens rely on, each through the screen or singleton that uses it. A
 * network failure reaches the registration screen only on the second try. The chosen server is
 * kept per user id. A system message record is stored once and keeps its read state. Emulator data
 * carries an empty IMEI when the phone-state permission is refused. Every test uses the game and
 * driver fields inherited from AppTest.
 */
package com.fg.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.fg.platform.app.FGAppInfo;
import com.fg.platform.db.FGSystemMessageRecordDb;
import com.fg.platform.dto.FGServerInfo;
import com.fg.platform.dto.FGUserServer;
import com.fg.platform.util.FGUtil;
import com.fg.sdk.FGLib;
import com.fg.sdk.dto.FGInfoUser;
import com.fg.utils.ResLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The rules the SDK's screens rest on, through the screens that use them. */
@RunWith(RobolectricTestRunner.class)
public class FrameworkTest extends AppTest {

    @Test
    public void aNetworkFailureReachesTheScreenOnlyAtTheSecondTry() {
        game.sdkLogin();
        assertTrue(driver.until(() -> driver.screen().equals("FgLoginActivity"), 5000));
        driver.click("fg_zc");
        driver.type("fg_account", "erin@example.com");
        driver.type("fg_pssword", "secret12");
        driver.type("fg_pssword_confirm", "secret12");
        // Stopping the server makes the registration request fail, while the filled form stays so
        // the button can be clicked twice.
        driver.server.stop();
        String failure = ResLoader.getString(game, "fg_network_fail");

        driver.click("fg_reg");
        // Waits 1.5 seconds on a condition that never holds, giving the first attempt time to
        // finish; its toast must not be the failure text yet.
        driver.until(() -> false, 1500);
        assertNotEquals(failure, ShadowToast.getTextOfLatestToast());
        driver.click("fg_reg");
        assertTrue(driver.until(() -> failure.equals(ShadowToast.getTextOfLatestToast()), 5000));
        assertEquals("FgRegistActivity", driver.screen());
    }

    @Test
    public void theUsersServerIsStoredPerUser() {
        FGInfoUser user = new FGInfoUser();
        user.setUserid("u1");
        user.setSessionid("s1");
        FGLib.getInstance().saveUserInfo(game, user);
        // A freshly saved user has no stored server yet.
        assertNull(FGAppInfo.getInstance().getServer(game));

        FGServerInfo info = new FGServerInfo();
        info.setServercode("7");
        info.setServerName("Seven");
        info.setAddress("10.0.0.7");
        info.setStatus(1);
        // The server is saved under u1, the current user, so getServer returns it.
        FGAppInfo.getInstance().saveUserServer(game, new FGUserServer("u1", info));
        assertEquals("7", FGAppInfo.getInstance().getServer(game).getServercode());
        assertEquals("Seven", FGAppInfo.getInstance().getServer(game).getServerName());
        assertEquals("10.0.0.7", FGAppInfo.getInstance().getServer(game).getAddress());

        // Saving the same object as u2 makes u2 current; u1's server does not carry over, so
        // getServer is null again.
        user.setUserid("u2");
        FGLib.getInstance().saveUserInfo(game, user);
        assertNull(FGAppInfo.getInstance().getServer(game));
    }

    @Test
    public void aSystemMessageIsRecordedOnceAndThenMarkedRead() {
        FGAppInfo.getInstance().saveSystemMessage(game, 41);
        // Saving id 41 twice leaves one row.
        FGAppInfo.getInstance().saveSystemMessage(game, 41);
        assertEquals(1, new FGSystemMessageRecordDb(game, false).query().size());
        assertEquals(FGSystemMessageRecordDb.NOTREAD, FGAppInfo.getInstance().isReadSystemMessage(game, 41));
        FGAppInfo.getInstance().updateSystemMessage(game, 41, FGSystemMessageRecordDb.READ);
        // Saving again after marking the message read keeps READ instead of resetting it to
        // NOTREAD.
        FGAppInfo.getInstance().saveSystemMessage(game, 41);
        assertEquals(FGSystemMessageRecordDb.READ, FGAppInfo.getInstance().isReadSystemMessage(game, 41));
    }

    @Test
    public void emulatorDataLeavesTheImeiEmptyWithoutThePhoneStatePermission() {
        // Refuses READ_PHONE_STATE on the shadowed telephony service, so androidIMEI must be the
        // empty string.
        shadowOf((TelephonyManager) game.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        assertEquals("", FGUtil.getAndroidEmulatorData(game).get("androidIMEI"));
    }
}
