/*
 * Checks, through AppRun and the fields the stub player records, what launch and the lifecycle set
 * up in MainActivity. The cases are: the game page for each channel, the preload folder, the
 * player's layout as the content view, the two cases that start no game, and that resume and pause
 * reach the player.
 */
package com.mivadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.view.ViewGroup;

import com.mivadex.qianyou.MyApplication;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private static final String GAME = "https://tool.egret-labs.org/Weiduan/game/";

    @Test
    public void launchesInChannelQianYou() {
        MainActivity activity = AppRun.launch("qianyou").setup().get();
        // the game is shown only once the SDK's init answers 0
        EgretNativeAndroid player = AppRun.player(activity);
        System.out.println("game URL: " + player.gameUrl);

        assertTrue(RuntimeEnvironment.getApplication() instanceof MyApplication);
        // The launcher intent resolves to MainActivity, so launch starts the same activity the
        // device launcher would.
        assertEquals(MainActivity.class.getName(), AppRun.launchIntent.getComponent().getClassName());
        assertEquals(GAME + "qianYouApk2.html", player.gameUrl);
        // Preloaded files go to yqGame in the files folder, with a trailing slash; CheckGameUpTest
        // reads saved downloads from there.
        assertEquals(activity.getFilesDir().getPath() + "/yqGame/", player.config.preloadPath);
        // The player's root layout is the first view under content, so the activity shows the
        // player's layout directly.
        assertSame(player.getRootFrameLayout(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0));
    }

    @Test
    public void launchesInChannelBuFanWithoutSdk() {
        // create alone is enough here: with no SDK init to wait for, the URL is set during
        // onCreate.
        MainActivity activity = AppRun.launch("bufan").create().get();

        assertEquals(GAME + "bufan.html", AppRun.player(activity).gameUrl);
    }

    @Test
    public void deviceWithoutOpenGlEs2ShowsNoGame() {
        ActivityController<MainActivity> controller = AppRun.launch("qianyou");
        // Lowered after launch has set 2.0 and before create, since the check runs in onCreate;
        // 0x10000 is ES 1.0.
        AppRun.setGlEsVersion(0x10000);
        MainActivity activity = controller.create().get();

        assertEquals("This device does not support OpenGL ES 2.0.", ShadowToast.getTextOfLatestToast());
        // A null URL means initialize was never called.
        assertNull(AppRun.player(activity).gameUrl);
    }

    @Test
    public void channelWithoutSdkShowsNoGame() {
        MainActivity activity = AppRun.launch("xinghui").setup().get();

        assertEquals("No SDK for channel xinghui.", ShadowToast.getTextOfLatestToast());
        assertNull(AppRun.player(activity).gameUrl);
    }

    @Test
    public void resumeTurnsLandscapeAndResumesThePlayerPausePausesIt() {
        ActivityController<MainActivity> controller = AppRun.launch("qianyou").setup();
        EgretNativeAndroid player = AppRun.player(controller.get());

        // Resume also asks for landscape; the player's state follows the activity's resume and
        // pause.
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, controller.get().getRequestedOrientation());
        assertEquals("resumed", player.state);
        controller.pause();
        assertEquals("paused", player.state);
    }
}
