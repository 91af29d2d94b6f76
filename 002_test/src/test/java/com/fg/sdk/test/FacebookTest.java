/*
 * Exercises the Facebook share, invitable-friends and invite calls of FGSDKTest. The answer each
 * call gets is preset through static setters on the Facebook SDK classes LoginManager,
 * ShareDialog, GraphRequest and GameRequestDialog. Every callback appends to one shared list, and
 * awaitResult waits for that list to reach a given size, so a test that makes several calls reads
 * its answers by call order. setUp presets a login granting public_profile and user_friends, and
 * tearDown clears every preset so static state cannot carry into the next test.
 */
package com.fg.sdk.test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.AccessToken;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.facebook.share.Sharer;
import com.facebook.share.widget.GameRequestDialog;
import com.facebook.share.widget.ShareDialog;
import com.fg.platform.test.FGSDKTest;
import com.fg.sdk.dto.FGFBFriend;
import com.fg.sdk.invite.FGFaceBookInviteFrisResult;
import com.fg.sdk.invite.FGFacebookInviteFrisContent;
import com.fg.sdk.share.FGShareFacebookContent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Facebook share and invite through FGSDKTest as a game calls it, the Facebook stand-ins answering as each test sets them. */
@RunWith(RobolectricTestRunner.class)
public class FacebookTest extends AppTest {
    /**
     * Every callback adds to this list, so its size counts the answers received so far, and an
     * answer's index is its call order minus one.
     */
    private final List<Object> results = new ArrayList<>();

    @Before
    public void setUp() {
        // Grants user_friends along with public_profile, so friend-list calls get past the
        // permission step unless a test replaces this result.
        LoginManager.setLoginResult(new LoginResult(new AccessToken("fb-7", Arrays.asList("public_profile", "user_friends"))));
    }

    @After
    public void tearDown() {
        // These setters are static, so a value left here would answer calls made in the next test.
        LoginManager.setLoginResult(null);
        AccessToken.setCurrentAccessToken(null);
        ShareDialog.setResult(null);
        GraphRequest.setResponse(null);
        GameRequestDialog.setResult(null);
    }

    /**
     * Waits up to 5 seconds for exactly count answers and returns the latest; with count 2 it
     * returns results.get(1), the second call's answer, and the test fails if the size never
     * equals count.
     */
    private Object awaitResult(int count) {
        assertTrue(driver.until(() -> results.size() == count, 5000));
        return results.get(count - 1);
    }

    @Test
    public void shareReportsSuccessThenCancel() {
        FGShareFacebookContent content = new FGShareFacebookContent();
        content.setTitle("T");
        content.setDescription("D");
        content.setImageURL("http://img.sdkhost.example/a.png");
        content.setLinkUrl("http://www.sdkhost.example/");
        // A result carrying a post id makes the share report 200; after the result is cleared, the
        // same call reports 302.
        ShareDialog.setResult(new Sharer.Result("post-1"));
        FGSDKTest.getIntance().renneFenFacebookShare(game, content, results::add);
        assertEquals(200, awaitResult(1));
        ShareDialog.setResult(null);
        FGSDKTest.getIntance().renneFenFacebookShare(game, content, results::add);
        assertEquals(302, awaitResult(2));
    }

    @Test
    public void invitableFriendsComeFromTheGraphAnswer() throws JSONException {
        // A single friend whose picture URL sits under picture.data.url; the assertions expect it
        // flattened into getPictureUrl.
        GraphRequest.setResponse(new GraphResponse(new JSONObject("{\"data\":[{\"id\":\"f1\",\"name\":\"Ann\","
                + "\"picture\":{\"data\":{\"url\":\"http://img.sdkhost.example/f1.png\"}}}]}")));
        FGSDKTest.getIntance().renneFenFBGetInvitableFriList(game, results::add);
        @SuppressWarnings("unchecked")
        List<FGFBFriend> friends = (List<FGFBFriend>) awaitResult(1);
        assertEquals(1, friends.size());
        assertEquals("f1", friends.get(0).getId());
        assertEquals("Ann", friends.get(0).getName());
        assertEquals("http://img.sdkhost.example/f1.png", friends.get(0).getPictureUrl());
    }

    @Test
    public void aGraphErrorGivesAnEmptyListAndADeclinedFriendsPermissionEndsTheRequest() {
        // No Graph response is preset here, so the call reports an empty list and the game screen
        // stays in front.
        FGSDKTest.getIntance().renneFenFBGetInvitableFriList(game, results::add);
        assertEquals(Collections.emptyList(), awaitResult(1));
        assertEquals("GameActivity", driver.screen());

        // Clearing the current token makes the next call log in again, this time with a login that
        // lacks user_friends.
        AccessToken.setCurrentAccessToken(null);
        LoginManager.setLoginResult(new LoginResult(new AccessToken("fb-7", Arrays.asList("public_profile"))));
        FGSDKTest.getIntance().renneFenFBGetInvitableFriList(game, results::add);
        assertTrue(driver.until(() -> driver.screen().equals("GameActivity"), 3000));
        // Still one answer, because the second call ends without calling back.
        assertEquals(1, results.size());
    }

    @Test
    public void inviteReportsTheInvitedIds() {
        // The invite runs after a guest login and entering server 1, once the game has been told
        // the server was entered with code 0.
        driver.loginAsGuest(game);
        game.sdkEnterServer("1");
        assertTrue(driver.until(() -> "Music.sdkEnterServerCallback: 0".equals(driver.lastUnityMessage()), 5000));
        FGFBFriend friend = new FGFBFriend();
        friend.setId("f1");
        FGFacebookInviteFrisContent content = new FGFacebookInviteFrisContent();
        content.setTitle("T");
        content.setMessage("M");
        content.setInvitedFriList(Arrays.asList(friend));
        // The dialog result lists f1 as invited, so the callback should carry 200, that id list
        // and a count of 1.
        GameRequestDialog.setResult(new GameRequestDialog.Result("req-1", Arrays.asList("f1")));
        FGSDKTest.getIntance().renneFenFBInviteFriends(game, content, results::add);
        FGFaceBookInviteFrisResult result = (FGFaceBookInviteFrisResult) awaitResult(1);
        assertEquals(200, result.getCode());
        assertEquals(Arrays.asList("f1"), result.getInvitedFriendsIdList());
        assertEquals(1, result.getNumOfInvited());
    }
}
