/*
 * Runs the click-stream pipeline end to end. Taps are recorded, written to a log file when the
 * screen turns off, and uploaded in batches by a RemoteService bound to the app; the test server
 * stores each batch under "click_events". startTheAppsService plays Android's part in starting and
 * binding that service. Between tests, unbind disconnects it and clears FileEventManager's
 * instance. Pointing the proxy at a closed port makes uploads fail, and holding the store's
 * monitor delays the server, to show that events stay in the file until an upload succeeds.
 */
package com.lorvelia.clickstream;

import static com.lorvelia.testing.Screens.open;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.lorvelia.assistant.activity.R;
import com.lorvelia.clickstream.core.LogFileUtils;
import com.lorvelia.clickstream.entity.UserEvent;
import com.lorvelia.clickstream.remote.RemoteApiHolder;
import com.lorvelia.clickstream.remote.RemoteService;
import com.lorvelia.clickstream.storage.GsonRequest;
import com.lorvelia.clickstream.storage.HttpUrlConnectionStack;
import com.lorvelia.steward.TMainActivity;
import com.lorvelia.steward.ui.guide.TGuideActivity;
import com.lorvelia.testing.Backend;
import com.lorvelia.testing.Screen;
import com.lorvelia.testing.BackendTest;
import com.lorvelia.testing.Screens;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import org.junit.After;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;


public class ClickStreamTest extends BackendTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Android starts the service the app asked for at its start and hands the app its binder. */
    private void startTheAppsService() {
        // The steps follow the system's order: take the service intent the app started, let queued
        // work run, create and start the service, then hand its binder to the app's connection.
        Intent asked = Screen.startedService(RemoteService.class);
        Screens.idle();
        RemoteService service = Robolectric.buildService(RemoteService.class, asked).create().startCommand(0, 1).get();
        RemoteApiHolder.connection.onServiceConnected(new ComponentName(app, RemoteService.class), service.onBind(asked));
    }

    @After
    public void unbind() {
        // startTheAppsService creates a new service in each test, so the connection is told that
        // this one is gone.
        RemoteApiHolder.connection.onServiceDisconnected(new ComponentName(app, RemoteService.class));
        // The next test's service keeps its logs in its own files, as a new process does.
        ReflectionHelpers.setStaticField(FileEventManager.class, "instance", null);
    }

    private void screenOff() {
        // Screen-off is the trigger that writes pending taps to the file and attempts an upload.
        // Idling runs the receiver before returning.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        Screens.idle();
    }

    /**
     * Collects eventName from each entry of the batch's userEvents array, in order, so that
     * batches compare as lists.
     */
    private static List<String> events(JsonElement batch) {
        List<String> names = new ArrayList<>();
        for (JsonElement e : batch.getAsJsonObject().getAsJsonArray("userEvents")) names.add(e.getAsJsonObject().get("eventName").getAsString());
        return names;
    }

    @Test
    public void theTapsOfAScreenWaitInTheFileWhileTheServerCannotBeReachedThenGoInOneBatchOnce() throws Exception {
        JsonArray batches = server.store().array("click_events");
        startTheAppsService();
        Robolectric.buildActivity(TMainActivity.class).setup();
        TGuideActivity guide = open(TGuideActivity.class, new Intent(app, TGuideActivity.class));
        guide.findViewById(R.id.txt_login).performClick();
        guide.findViewById(R.id.txt_register).performClick();

        screenOff();
        // The first screen-off writes the two taps to the event log. The wait ends once that file
        // is non-empty.
        Backend.await(() -> new File(FileEventManager.eventLogPath).length() > 0);

        String proxyPort = System.getProperty("http.proxyPort");
        // Port 0 binds a free port, and closing the socket leaves nothing listening there. With
        // the proxy pointed at that port, requests through the proxy are refused.
        try (ServerSocket closed = new ServerSocket(0)) {
            System.setProperty("http.proxyPort", String.valueOf(closed.getLocalPort()));
        }
        screenOff();
        // user.log is made anew by each upload, so it may be missing for a moment
        Backend.await(() -> String.valueOf(LogFileUtils.readFile(FileEventManager.userLogPath)).contains("3001225_9_1_4"));
        assertTrue(LogFileUtils.readFile(FileEventManager.userLogPath).contains("3001225_9_1_3"));

        // With the proxy port restored, the next screen-off reaches the server. The server gets
        // the failed taps and the new tap as one batch of three events, in the order they were
        // tapped.
        System.setProperty("http.proxyPort", proxyPort);
        guide.findViewById(R.id.txt_login).performClick();
        screenOff();
        Backend.await(() -> batches.size() == 1);
        assertEquals(List.of("3001225_9_1_3", "3001225_9_1_4", "3001225_9_1_3"), events(batches.get(0)));
        // the app has the server's answer: the header is written anew, without the batch
        Backend.await(() -> !new String(Files.readAllBytes(new File(FileEventManager.eventLogPath).toPath()), "UTF-8").contains("3001225_9_1_4"));

        // A later tap goes out in a batch of its own, so the earlier events were not sent twice.
        guide.findViewById(R.id.txt_register).performClick();
        screenOff();
        Backend.await(() -> batches.size() == 2);
        assertEquals(List.of("3001225_9_1_4"), events(batches.get(1)));
    }

    @Test
    public void aTapDuringAPageVisitLeavesThePagesVisitToBeSavedAtItsLeave() {
        startTheAppsService();
        ClickStreamApi tracker = RemoteClickStream.getInstance();
        // pageStart reaches the tracker asynchronously, so the test waits until the current event
        // name is the page before tapping. Counting the rows first lets the row added at the
        // page's leave be found by index.
        tracker.pageStart("PicturePage", "1_20250_4_10001");
        Backend.await(() -> "PicturePage".equals(ClickStreamBase.currentEventName));
        int saved = DataSupport.count(UserEvent.class);
        tracker.recordContextEvent(app, "3001225_9_1_5");
        tracker.pageLeave("PicturePage");

        // One new UserEvent row appears, and it keeps the page's visit resource even though a tap
        // came in between.
        Backend.await(() -> DataSupport.count(UserEvent.class) == saved + 1);
        assertEquals("1_20250_4_10001", DataSupport.findAll(UserEvent.class).get(saved).getVisitResource());
    }

    @Test
    public void aGetRequestWithParamsIsSentAsAGet() throws Exception {
        // One pending connection on the loopback address is all the test needs. The future reads
        // only the request line and answers 204, so that executeRequest can return.
        try (ServerSocket site = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            CompletableFuture<String> requestLine = CompletableFuture.supplyAsync(() -> {
                try (Socket client = site.accept()) {
                    String line = new BufferedReader(new InputStreamReader(client.getInputStream(), "UTF-8")).readLine();
                    client.getOutputStream().write("HTTP/1.1 204 No Content\r\n\r\n".getBytes("UTF-8"));
                    return line;
                } catch (Exception e) {
                    throw new RuntimeException(e);
                }
            });
            new HttpUrlConnectionStack().executeRequest(new GsonRequest<String>(Map.of("page", "1"),
                    "http://127.0.0.1:" + site.getLocalPort() + "/list", 0, String.class, null));
            // The params map does not turn the request into a POST: the request line is a GET for
            // /list, with no query.
            assertEquals("GET /list HTTP/1.1", requestLine.get());
        }
    }

    @Test
    public void aBatchOnItsWayStaysInTheFileUntilTheServerHasIt() throws Exception {
        JsonArray batches = server.store().array("click_events");
        startTheAppsService();
        Robolectric.buildActivity(TMainActivity.class).setup();
        TGuideActivity guide = open(TGuideActivity.class, new Intent(app, TGuideActivity.class));
        guide.findViewById(R.id.txt_login).performClick();
        screenOff();
        Backend.await(() -> new File(FileEventManager.eventLogPath).length() > 0);

        File header = new File(FileEventManager.eventLogPath);
        // While the store is locked, the second screen-off's upload cannot finish, yet the header
        // file must already hold the tap. After the block is left, the batch arrives, and only
        // then is the tap removed from the header.
        synchronized (server.store()) { // the server takes the batch only once the block is left
            screenOff();
            Backend.await(() -> new String(Files.readAllBytes(header.toPath()), "UTF-8").contains("3001225_9_1_3"));
        }
        Backend.await(() -> batches.size() == 1);
        Backend.await(() -> !new String(Files.readAllBytes(header.toPath()), "UTF-8").contains("3001225_9_1_3"));
    }
}
