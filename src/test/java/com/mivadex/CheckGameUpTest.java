/*
 * Runs the bufan update check against a local HttpServer that the JVM's HTTP proxy properties
 * point at. The server answers paths under GAME_PATH from the files map, gives 404 for every other
 * path, and logs each request path. Each test forces checkDown on, launches, and polls until the
 * stub player has a game URL. It then reads what the app saved under the yqGame files folder:
 * which manifest entries were fetched, whether the configs were saved after a failure, and what a
 * later start asks for.
 */
package com.mivadex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.egret.egretnativeandroid.EgretNativeAndroid;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/**
 * The update check in channel bufan. A local server stands in for the asset server at BuFan's source URL: the JVM's
 * proxy settings send the app's requests to it, so none leaves this machine.
 */
@RunWith(RobolectricTestRunner.class)
public class CheckGameUpTest {

    private static final String GAME_PATH = "/gzlh/game/";
    private static final String SERVER_MANIFEST = "{\"initial\":[\"libs/modules/egret/egret.min.js\",\"libs/new.js\"],"
            + "\"game\":[\"main.min.js\",\"js/game2.js\",\"../escape.js\"]}";
    private static final String SERVER_RES = "{\"resources\":[{\"name\":\"bg_jpg\",\"type\":\"image\",\"url\":\"assets/bg.jpg\"},"
            + "{\"name\":\"hero_png\",\"type\":\"image\",\"url\":\"assets/hero.png\"}]}";

    private HttpServer server;
    private final Map<String, String> files = new HashMap<>();
    /**
     * Synchronized because the server's handler thread adds to it while the test thread reads and
     * clears it.
     */
    private final List<String> requested = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startAssetServer() throws Exception {
        files.put("manifest.json", SERVER_MANIFEST);
        files.put("resource/default.res.json", SERVER_RES);
        // Each body names its own path, so a saved file shows which entry it came from. Entries
        // not put here, such as egret.min.js or bg.jpg, would be answered 404.
        for (String path : new String[] {"libs/new.js", "js/game2.js", "resource/assets/hero.png", "../escape.js"}) {
            files.put(path, "content of " + path);
        }
        // Port 0 lets the system pick a free port, which the proxy port property reads back below.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String path = exchange.getRequestURI().getPath();
            requested.add(path);
            // Through a proxy the request line carries an absolute URL, and getPath keeps only its
            // path; anything outside GAME_PATH gets a null body.
            String body = path.startsWith(GAME_PATH) ? files.get(path.substring(GAME_PATH.length())) : null;
            byte[] bytes = body == null ? new byte[0] : body.getBytes(StandardCharsets.UTF_8);
            // A length of -1 sends the 404 with no body; for a 200 it is the exact byte count.
            exchange.sendResponseHeaders(body == null ? 404 : 200, body == null ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
        // These properties are JVM-wide and apply to plain http URLs, so any such request the app
        // makes, to any host, reaches this server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.getAddress().getPort()));
    }

    @After
    public void stopAssetServer() {
        // Cleared after each test so no later test's HTTP traffic is sent to a stopped server.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop(0);
    }

    /** Starts the app with its update check on, until the game shows. */
    private MainActivity startWithUpdateCheck() throws Exception {
        ActivityController<MainActivity> controller = AppRun.launch("bufan");
        // Set before create, since the update check must be on when onCreate runs; the label
        // asserted next is the one it shows.
        ReflectionHelpers.setField(controller.get(), "checkDown", true);
        MainActivity activity = controller.create().get();
        assertEquals("检测版本更新...", ((TextView) activity.findViewById(R.id.m_label)).getText().toString());

        EgretNativeAndroid player = AppRun.player(activity);
        // Polls for up to 500 × 20 ms, that is ten seconds, idling the main looper each time so
        // callbacks posted from other threads run and can start the game.
        for (int i = 0; i < 500 && player.gameUrl == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("https://tool.egret-labs.org/Weiduan/game/bufan.html", player.gameUrl);
        return activity;
    }

    private File saved(String path) {
        // Downloads are stored under yqGame in a folder for the scheme, then the URL's host, then
        // its path.
        return new File(gameFiles(), "http/203.0.113.10/gzlh/game/" + path);
    }

    private static File gameFiles() {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), "yqGame");
    }

    @Test
    public void downloadsWhatIsNewWithinTheGameFolderSavesTheConfigsAndStartsTheGame() throws Exception {
        startWithUpdateCheck();

        for (String path : new String[] {"libs/new.js", "js/game2.js", "resource/assets/hero.png"}) {
            assertEquals("content of " + path, read(saved(path)));
        }
        assertFalse("a bundled file is not fetched", requested.contains(GAME_PATH + "main.min.js"));
        // "../escape.js" resolves to /gzlh/escape.js, outside GAME_PATH; it must be neither
        // requested nor written outside the game folder.
        assertFalse("an entry leading out of the folder is not fetched", requested.contains("/gzlh/escape.js"));
        assertFalse(new File(gameFiles(), "http/203.0.113.10/gzlh/escape.js").exists());
        // Compared with JSONObject's own serialization, because the saved config is the parsed
        // JSON written back out, not the server's raw text.
        assertEquals(new JSONObject(SERVER_MANIFEST).toString(), read(saved("manifest.json")));
        assertEquals(new JSONObject(SERVER_RES).toString(), read(saved("resource/default.res.json")));
    }

    @Test
    public void aSecondStartReadsTheSavedConfigsAndDownloadsNothing() throws Exception {
        startWithUpdateCheck();
        requested.clear();

        startWithUpdateCheck();
        // Gives any late download time to appear in requested before the list is checked.
        Thread.sleep(200);
        // Sorted because the order in which requests arrive is not fixed; only the two configs may
        // be asked for.
        assertEquals(Arrays.asList(GAME_PATH + "manifest.json", GAME_PATH + "resource/default.res.json"), sorted(requested));
    }

    @Test
    public void aFailedRequestStartsTheGameAndLeavesTheConfigsForTheNextStart() throws Exception {
        // With manifest.json answering 404 the game still starts, and nothing listed in the
        // manifest is downloaded.
        files.remove("manifest.json");
        startWithUpdateCheck();
        assertFalse(saved("libs/new.js").exists());

        files.put("manifest.json", SERVER_MANIFEST);
        // Second start: new.js arrives but game2.js fails. The file that arrived is kept, while
        // the configs stay unsaved so the next start checks again.
        files.remove("js/game2.js");
        startWithUpdateCheck();
        assertEquals("content of libs/new.js", read(saved("libs/new.js")));
        assertFalse(saved("manifest.json").exists());
    }

    private static List<String> sorted(List<String> list) {
        List<String> copy = new ArrayList<>(list);
        Collections.sort(copy);
        return copy;
    }

    private static String read(File file) throws Exception {
        return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
    }
}
