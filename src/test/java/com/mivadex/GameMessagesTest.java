/*
 * Plays the game's side through the stub player's callFromGame and checks two things. The first is
 * what MainActivity hands the QYManager stub: sign-in state, orders and role reports. The second
 * is what the activity sends back, which the stub records in sentToGame. Before each test the
 * activity is fully set up in channel qianyou. Paths that end in System.exit run under exitStatus,
 * which turns the exit into an exception that carries its status.
 */
package com.mivadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.view.KeyEvent;

import com.pgame.sdkall.QYManager;

import java.security.Permission;
import java.util.List;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The game's "sendToNative" messages, in channel qianyou as the manifest gives it, unless a test says otherwise. */
@RunWith(RobolectricTestRunner.class)
public class GameMessagesTest {

    private MainActivity activity;
    private EgretNativeAndroid player;
    /**
     * The same singleton the activity uses. Its lists only grow, so checks read the last entry or
     * compare counts, never absolute sizes.
     */
    private final QYManager sdk = QYManager.getInstace();

    @Before
    public void launch() {
        start("qianyou");
    }

    private void start(String channel) {
        // setup runs create, start and resume; the stub SDK answers init at once, so the player is
        // running before any message is sent.
        activity = AppRun.launch(channel).setup().get();
        player = AppRun.player(activity);
    }

    private void send(String message) {
        // Calls the interface the activity registered under "sendToNative"; the stub throws
        // NullPointerException if nothing was registered under that name.
        player.callFromGame("sendToNative", message);
    }

    private String lastSentToGame() {
        List<String> sent = player.sentToGame;
        return sent.get(sent.size() - 1);
    }

    @Test
    public void initSignsInAndASecondInitReplaysTheLogin() throws Exception {
        send("{\"type\":\"init\"}");

        String login = lastSentToGame();
        assertTrue(login, login.startsWith("sendToJS:"));
        // The stub records each message as interface name, a colon, then the message, so the JSON
        // follows "sendToJS:".
        JSONObject json = new JSONObject(login.substring("sendToJS:".length()));
        assertEquals("login", json.getString("type"));
        assertEquals(sdk.userId, json.getString("userId"));
        for (String key : new String[] {"platformId", "platformUserId", "timestamp", "sign"}) {
            assertFalse(key, json.getString(key).isEmpty());
        }
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());

        // A second init causes no new sign-in: the activity resends the same login message, which
        // gives two messages and still one toast.
        send("{\"type\":\"init\"}");
        assertEquals(2, player.sentToGame.size());
        assertEquals(login, lastSentToGame());
        assertEquals("no new sign-in", 1, ShadowToast.shownToastCount());
    }

    @Test
    public void logoutSignsOutSendsBackAndTheNextInitSignsInAfresh() {
        send("{\"type\":\"init\"}");
        send("{\"type\":\"logout\"}");

        assertNull(sdk.userId);
        assertEquals("sendToJS:{\"type\":\"back\"}", lastSentToGame());

        send("{\"type\":\"init\"}");
        assertTrue(lastSentToGame().contains("\"type\":\"login\""));
        assertEquals("signed in twice", 2, ShadowToast.shownToastCount());
    }

    @Test
    public void logoutWhileSignedOutOnlyToasts() {
        send("{\"type\":\"logout\"}");

        assertEquals("您还没登录呢", ShadowToast.getTextOfLatestToast());
        assertTrue(player.sentToGame.isEmpty());
    }

    @Test
    public void logoutRaisedBySdkSendsTheGameBack() {
        send("{\"type\":\"init\"}");
        // Calls the activity's listener directly, as the SDK would on its own logout; the app must
        // clear the sign-in and send back just as for the game's logout.
        sdk.listener.onLogout(0);

        assertNull(sdk.userId);
        assertEquals("sendToJS:{\"type\":\"back\"}", lastSentToGame());
    }

    @Test
    public void payHandsTheSdkTheOrder() {
        send("{\"type\":\"pay\",\"price\":6,\"extend_info\":\"cb-1\",\"productId\":\"order-1\",\"productName\":\"60元宝\","
                + "\"shopId\":\"shop-6\",\"roleId\":\"r1\",\"roleName\":\"Liu\",\"noticeUrl\":\"http://pay.example/n\",\"rate\":100}");

        // Traced mapping: price 6 becomes money, extend_info becomes callBackStr, productId
        // becomes cpOrderId and shopId becomes productId. payType 1, moreCharge 0, gameGold and
        // exStr come from the activity, not the message.
        assertEquals("money=6, callBackStr=cb-1, cpOrderId=order-1, productName=60元宝, productId=shop-6, roleId=r1, "
                + "roleName=Liu, noticeUrl=http://pay.example/n, rate=100, payType=1, moreCharge=0, gameGold=元宝, exStr=ext",
                sdk.orders.get(sdk.orders.size() - 1).toString());
    }

    @Test
    public void payLackingAKeyIsNotSent() {
        int orders = sdk.orders.size();
        // productName is missing here; the unchanged count shows no order reached the SDK.
        send("{\"type\":\"pay\",\"price\":6,\"extend_info\":\"cb-1\",\"productId\":\"order-1\",\"shopId\":\"shop-6\","
                + "\"roleId\":\"r1\",\"roleName\":\"Liu\",\"noticeUrl\":\"http://pay.example/n\",\"rate\":100}");

        assertEquals(orders, sdk.orders.size());
    }

    @Test
    public void reportHandsTheSdkTheRole() {
        send("{\"type\":\"report\",\"dataType\":2,\"gamemoney\":\"100\",\"level\":\"12\",\"partyName\":\"P\","
                + "\"rolechangeTime\":\"t2\",\"roleCTime\":\"t1\",\"user_id\":\"u9\",\"roleName\":\"Liu\",\"serverId\":\"s1\","
                + "\"serviceName\":\"S One\",\"vip\":\"3\"}");

        // dataType 2 arrives as infoType 1. user_id fills roleId, gamemoney fills balance,
        // serviceName fills serverName, rolechangeTime fills roleUpLevelTime and roleCTime fills
        // createRoleTime.
        assertEquals("infoType=1, balance=100, roleLevel=12, partyName=P, roleUpLevelTime=t2, createRoleTime=t1, "
                + "roleId=u9, roleName=Liu, serverId=s1, serverName=S One, vip=3",
                sdk.roleReports.get(sdk.roleReports.size() - 1).toString());
    }

    @Test
    public void exitGameExitsThePlayerAndTheApp() {
        assertEquals(0, exitStatus(() -> send("{\"type\":\"exitGame\"}")));
        // The trap stops the run at System.exit, so the player must have been exited before the
        // app's exit call.
        assertEquals("exited", player.state);
    }

    @Test
    public void backInQianYouExitsOnceTheSdkPromptIsConfirmed() {
        // The stub confirms the exit prompt at once, so one back press runs the whole path: SDK
        // destroyed, player exited, status 0.
        assertEquals(0, exitStatus(() -> activity.onBackPressed()));
        assertTrue(sdk.destroyed);
        assertEquals("exited", player.state);
    }

    @Test
    public void backKeyInTestPackageBuFanExitsAtOnce() {
        // Relaunches in bufan, replacing the qianyou activity that launch created.
        start("bufan");

        assertEquals(0, exitStatus(() -> activity.onKeyDown(KeyEvent.KEYCODE_BACK,
                new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK))));
        assertEquals("exited", player.state);
    }

    @Test
    public void messagesItDoesNotNameAreIgnoredAndTheAppGoesOn() {
        // Bad JSON, an unknown type and "valid" each get no answer and no toast; the init after
        // them shows the handler still works.
        send("not json");
        send("{\"type\":\"dance\"}");
        send("{\"type\":\"valid\"}");
        assertTrue(player.sentToGame.isEmpty());
        assertEquals(0, ShadowToast.shownToastCount());

        send("{\"type\":\"init\"}");
        assertTrue(lastSentToGame().contains("\"type\":\"login\""));
    }

    /**
     * Extends SecurityException so checkExit can throw it unchecked, carrying the status that
     * System.exit was given.
     */
    private static class ExitTrapped extends SecurityException {
        final int status;

        ExitTrapped(int status) {
            this.status = status;
        }
    }

    /** Runs the action with System.exit trapped, and answers the status that it exited with. */
    @SuppressWarnings("removal")
    private static int exitStatus(Runnable action) {
        SecurityManager before = System.getSecurityManager();
        // System.exit asks the installed security manager first, so checkExit throws before the
        // JVM halts.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkExit(int status) {
                throw new ExitTrapped(status);
            }

            // Grants every other permission, so neither the action nor the reset in finally is
            // stopped by a permission check.
            @Override
            public void checkPermission(Permission perm) {
            }
        });
        try {
            action.run();
            // Reached only if the action returns without calling System.exit.
            fail("the app did not exit");
            return -1;
        } catch (ExitTrapped e) {
            return e.status;
        } finally {
            System.setSecurityManager(before);
        }
    }
}
