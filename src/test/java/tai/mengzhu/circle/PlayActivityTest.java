/*
 * Tests the play screen's download button against a local HTTP server that serves five bytes at
 * /v/a.mp4 and answers 500 everywhere else. Each test opens PlayActivity with a BzModel carrying a
 * URL, taps "下载" and reads the dialog that follows; requests shows that a repeat download fetches
 * nothing. The cases are a success with media scanning and the back button, a server error, and a
 * permission prompt followed by a grant through settings.
 */
package tai.mengzhu.circle;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static tai.mengzhu.circle.Screens.*;

import android.content.Intent;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaScannerConnection;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;

import tai.mengzhu.circle.activty.PlayActivity;
import tai.mengzhu.circle.entity.BzModel;

@RunWith(RobolectricTestRunner.class)
public class PlayActivityTest {
    private static final byte[] VIDEO = {1, 2, 3, 4, 5};
    /**
     * Incremented on the server's thread and read on the test thread.
     */
    private final AtomicInteger requests = new AtomicInteger();
    private HttpServer server;
    private PlayActivity activity;

    @Before
    public void serve() throws Exception {
        // Port 0 lets the system pick a free port; url() reads the one actually bound.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            requests.incrementAndGet();
            boolean found = exchange.getRequestURI().getPath().equals("/v/a.mp4");
            // A length of -1 means no body, which matches the empty write on failure.
            exchange.sendResponseHeaders(found ? 200 : 500, found ? VIDEO.length : -1);
            exchange.getResponseBody().write(found ? VIDEO : new byte[0]);
            exchange.close();
        });
        server.start();
    }

    @After
    public void stop() {
        server.stop(0);
    }

    private String url(String path) {
        return "http://127.0.0.1:" + server.getAddress().getPort() + path;
    }

    private ActivityController<PlayActivity> open(String url) {
        BzModel model = new BzModel("海边", url, null, null, 0, null);
        ActivityController<PlayActivity> controller = Robolectric.buildActivity(PlayActivity.class,
                new Intent().putExtra("pos", model)).setup();
        activity = controller.get();
        return controller;
    }

    private String download() throws InterruptedException {
        withText(activity.getWindow().getDecorView(), "下载").performClick();
        // Success ends with "~" and failure or already-downloaded ends with "！", so either marker
        // ends the wait whatever the outcome.
        idleUntil(() -> dialog().contains("~") || dialog().contains("！"));
        return dialog();
    }

    @Test
    public void downloadsOnceIntoTheDownloadFolderAndBackCloses() throws Exception {
        open(url("/v/a.mp4"));
        assertTrue(texts(activity.getWindow().getDecorView()).contains("海边"));

        assertTrue(download().contains("下载成功~"));
        String path = App.getContext().getDownloadPath() + "//127.0.0.1:" + server.getAddress().getPort() + "/v/a.mp4";
        assertArrayEquals(VIDEO, Files.readAllBytes(new File(path).toPath()));
        assertTrue(ShadowMediaScannerConnection.getSavedPaths().contains(path));

        assertTrue(download().contains("已下载！"));
        // The repeat tap reports "已下载！" without another request.
        assertEquals(1, requests.get());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aServerErrorShowsDownloadFailed() throws Exception {
        open(url("/gone.mp4"));
        assertTrue(download().contains("下载失败！"));
    }

    @Test
    public void withoutPermissionAsksFirstThenDownloads() throws Exception {
        // Set before opening so the screen's first check sees all-files access refused.
        allFilesAccess(false);
        ActivityController<PlayActivity> controller = open(url("/v/a.mp4"));
        withText(activity.getWindow().getDecorView(), "下载").performClick();
        settle();
        assertTrue(dialog().contains("需要获取存储权限，用于获保存下载文件"));
        tapInDialog("确认");
        // After the grant, the screen must go on with the download by itself.
        grantThroughSettings(controller);
        idleUntil(() -> dialog().contains("下载成功~"));
    }
}
