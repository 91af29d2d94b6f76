/*
 * Robolectric tests call the game-facing FGSDKTest methods for the server check, server choice,
 * member centre and customer service, then check what reaches the game's listeners and what the
 * screens show. setUp logs in as a guest for each test. gameInfo builds the userId and serverCode
 * map those calls take. The screen, list and text checks go through driver lookups by id name.
 * GoneImages is a content provider registered at the MediaStore authority, so the image picker
 * finds a listed image whose file does not exist.
 */
package com.fg.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.AdapterView;
import android.widget.TextView;

import com.fg.platform.app.FGAppInfo;
import com.fg.platform.dto.FGBindingUserRecord;
import com.fg.platform.test.FGSDKTest;
import com.fg.sdk.dto.Server;
import com.fg.sdk.listener.RenneFenCheckServerControlByGameListener;
import com.fg.utils.ResLoader;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

/** Server check and choice, member centre and customer service, called through FGSDKTest as a game calls them. */
@RunWith(RobolectricTestRunner.class)
public class ServicesTest extends AppTest {
    private String userId;

    @Before
    public void setUp() {
        // This id goes into every gameInfo map, so each call refers to the player logged in for
        // that test.
        userId = driver.loginAsGuest(game);
    }

    private HashMap<String, String> gameInfo(String serverCode) {
        HashMap<String, String> map = new HashMap<>();
        map.put("userId", userId);
        map.put("serverCode", serverCode);
        return map;
    }

    private String text(String idName) {
        return ((TextView) driver.view(idName)).getText().toString();
    }

    private boolean listed(String idName, int count) {
        // This waits for an exact count, not just a non-empty list. A list that loads too many
        // entries fails the test.
        return driver.until(() -> ((AdapterView<?>) driver.view(idName)).getCount() == count, 5000);
    }

    @Test
    public void gameControlledServerCheckReportsTheServerOrTheNotice() {
        List<String> results = new ArrayList<>();
        // Successes add the server's name and failures add the message, both to one list, so the
        // order of results shows which call gave which.
        RenneFenCheckServerControlByGameListener listener = new RenneFenCheckServerControlByGameListener() {
            @Override
            public void onCheckServerSuccess(Server server) {
                results.add(server.getServername());
            }

            @Override
            public void onCheckServerFail(String failMsg) {
                results.add(failMsg);
            }
        };
        FGSDKTest.getIntance().renneFenCheckServer(game, gameInfo("1"), listener);
        // Waiting for the first result before the second call keeps the order of the list fixed.
        assertTrue(driver.until(() -> results.size() == 1, 5000));
        FGSDKTest.getIntance().renneFenCheckServer(game, gameInfo("3"), listener);
        assertTrue(driver.until(() -> results.size() == 2, 5000));
        // Server "1" must pass the check, and server "3" must fail with the maintenance notice as
        // its message.
        assertEquals(Arrays.asList("Server 1", "Server 3 is under maintenance until 12:00."), results);
        // The game-controlled check must answer through the listener only, without opening any
        // screen.
        assertEquals("GameActivity", driver.screen());
    }

    @Test
    public void pickedServerReachesTheListener() {
        Server[] picked = new Server[1];
        // The map is empty, so the server grid is asked for with no userId or server code.
        FGSDKTest.getIntance().renneFenServer(game, new HashMap<>(), server -> picked[0] = server);
        driver.step();
        assertTrue(listed("fg_service_grid", 1));
        driver.clickItem("fg_service_grid", 0);
        // Tapping the grid's only entry must give the listener server code "2" and close the grid.
        assertEquals("2", picked[0].getServercode());
        assertEquals("GameActivity", driver.screen());
    }

    private String takeGift() {
        assertTrue(listed("fg_gridview", 2));
        driver.clickItem("fg_gridview", 0);
        assertTrue(driver.until(() -> !text("fg_get_gift_serial_number").isEmpty(), 5000));
        String shown = text("fg_get_gift_serial_number");
        driver.click("fg_header_back");
        // The serial is the last space-separated word of the shown text: "Serial ABC" gives "ABC".
        return shown.substring(shown.lastIndexOf(' ') + 1);
    }

    @Test
    public void memberCentreGivesAGiftOnceMarksAMessageReadAndTellsOfALogout() {
        boolean[] loggedOut = {false};
        FGSDKTest.getIntance().renneFenGameCenter(game, gameInfo("1"), () -> loggedOut[0] = true);
        driver.step();
        // Taking the same gift twice must show the same serial, so a second take gives the earlier
        // serial rather than a new gift.
        assertEquals(takeGift(), takeGift());

        assertTrue(driver.until(() -> {
            // The click is repeated inside until because the button opens the messages screen only
            // after they have loaded.
            driver.click("fg_member_btn_info"); // opens once the messages are in
            return driver.screen().equals("FgGameSystemMessageActivity");
        }, 5000));
        driver.clickItem("fg_listview", 0);
        driver.back();
        // Opening message 0 and coming back must change its row's read label to the "readed"
        // string.
        assertEquals(ResLoader.getString(game, "fg_system_message_readed"), text("fg_read"));
        driver.back();

        driver.click("fg_member_btn_loginout");
        // Checked without waiting, so the logout callback must run during the click.
        assertTrue(loggedOut[0]);
    }

    @Test
    public void anEmptyStoredEmailIsOfferedForBinding() {
        FGBindingUserRecord record = new FGBindingUserRecord();
        record.setUserId(userId);
        // A single space is stored as the email, and the button must still open the binding
        // screen, so a blank email counts as none.
        record.setUserEmailName(" ");
        FGAppInfo.getInstance().saveUserBindingAccount(game, record);
        FGSDKTest.getIntance().renneFenGameCenter(game, gameInfo("1"), () -> { });
        driver.step();
        driver.click("fg_member_center_Safety_email_btn");
        assertEquals("FgLoginBindingEmailActivity", driver.screen());
    }

    /** The media store lists an image whose file is gone. */
    public static class GoneImages extends ContentProvider {
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[] {"/sdcard/DCIM/gone.jpg"});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** Customer service, as a player with a role opens it, at a new question. */
    private void openNewQuestion() {
        game.sdkSelectRole("r1", "Hero", "12");
        FGSDKTest.getIntance().renneFenCs(game, gameInfo("1"));
        driver.step();
        driver.click("fg_online");
        driver.click("fg_new_question");
    }

    @Test
    public void imagesWhoseFilesAreGoneAreNoImagesAndTheFolderTapWaits() {
        // With external storage reported as mounted, the SDK goes on to query MediaStore, which
        // the next line routes to GoneImages.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        Robolectric.setupContentProvider(GoneImages.class, MediaStore.AUTHORITY);
        openNewQuestion();
        driver.click("fg_select_img");
        // Because the only listed image has no file, the picker must show its no-image message in
        // a dialog instead of any images.
        assertTrue(driver.until(() -> dialogShows("fg_msg"), 5000));
        assertEquals(ResLoader.getString(game, "fg_cs_online_not_img"), text("fg_msg"));
        // The folder choice is tapped on the view itself, and the selection screen must still
        // open.
        driver.view("fg_choose_dir").performClick();
        assertEquals("FgCsOnlineEditSelectImgActivity", driver.screen());
    }

    private boolean dialogShows(String idName) {
        int id = game.getResources().getIdentifier(idName, "id", game.getPackageName());
        // isShowing is checked because Robolectric's shown-dialog list can still hold dialogs that
        // have since been dismissed.
        return ShadowDialog.getShownDialogs().stream().anyMatch(dialog -> dialog.isShowing() && dialog.findViewById(id) != null);
    }

    @Test
    public void customerServiceShowsTheQuestionAndTheReplyAsWritten() {
        openNewQuestion();
        driver.click("fg_question_type");
        // Picks the second entry of the question-type list dialog.
        driver.clickItem("select_dialog_listview", 1);
        driver.type("fg_title", "Payment missing");
        driver.type("fg_content", "I paid but got no gems");
        driver.click("fg_commit");
        assertTrue(driver.until(() -> driver.screen().equals("FgCsOnlineActivity"), 5000));
        assertTrue(listed("fg_question_list", 1));
        // With exactly one question listed, the fg_title view found is that question's title.
        assertEquals("Payment missing", text("fg_title"));

        driver.clickItem("fg_question_list", 0);
        // The detail list starts with the question alone, and sending the reply must make it two
        // entries.
        assertTrue(listed("fg_detail_list", 1));
        driver.type("fg_reply_content", "Here is my order number GD123");
        driver.click("fg_send");
        assertTrue(listed("fg_detail_list", 2));
        AdapterView<?> detail = (AdapterView<?>) driver.view("fg_detail_list");
        // Row 1 is built straight from the adapter with no view to reuse, so the check does not
        // depend on which rows are laid out.
        TextView reply = (TextView) ResLoader.findView(game, detail.getAdapter().getView(1, null, detail), "fg_content");
        assertEquals("Here is my order number GD123", reply.getText().toString());
    }
}
